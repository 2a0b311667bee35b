/*
 * Robolectric tests that drive the lock screen's settings list and the screens it opens, as a user
 * would: the lock switch, the combination entry, the wallpaper grid, the user guide, the store
 * links, the home-screen widget and the permission prompts. Each test starts a fresh activity,
 * then checks three kinds of effect: what landed in the "lock_prefs" preferences, which activities
 * or services were started or stopped, and which toast or dialog appeared. The helpers started()
 * and drain() consume Robolectric's queue of activities started for result. After a search, only
 * entries it did not pass over remain for later lookups.
 */
package com.dravozo.royal.door.lock.screen.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * What the settings screen does, driven as a user would drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set again before every test, so each test reads the preferences and started services of its
     * own run.
     */
    private Application app;

    @Before
    public void setUp() {
        // Robolectric's shadow media player needs info for any data source it is handed; this
        // gives every source a 100 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; assertions read this file, so every key checked below is one the
        // screens under test write here.
        return app.getSharedPreferences("lock_prefs", 0);
    }

    private SetttingActivity startSettings() {
        // setup() runs create, start, resume and makes the window visible, so anything the
        // settings screen asks for on launch is already queued on return.
        return Robolectric.buildActivity(SetttingActivity.class).setup().get();
    }

    private View row(SetttingActivity settings, int position) {
        // Builds the row through the adapter with no view to reuse, so each call inflates and
        // binds a fresh row. Positions used here are 0 lock switch, 1 reset combination, 2
        // wallpaper, 3 sound, 4 twelve-hour clock, 5 user guide, 6 rate us, 7 more apps.
        ListView list = (ListView) settings.findViewById(R.id.setting_list);
        return list.getAdapter().getView(position, null, list);
    }

    /** The latest activity started for the given action or class, skipping later ones. */
    private ShadowActivity.IntentForResult started(Activity activity, String name) {
        // Each call removes one entry from the queue, so skipped entries are lost; null comes back
        // once the queue is empty and nothing matched.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            Intent intent = next.intent;
            // Matches either an implicit intent by action (store links, system settings pages) or
            // an explicit one by target class name.
            if (name.equals(intent.getAction()) || intent.getComponent() != null && name.equals(intent.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private void drain(Activity activity) {
        // Empties the queue so later checks see only activities started after this point.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
        }
    }

    private void enter(SetPatternActivity pattern, int first, int second, int third, int fourth) {
        // Sets all four bars, then taps imageView1, which the combination screen takes as
        // submitting the entry.
        pattern.firstSeekBar.setProgress(first);
        pattern.secondSeekBar.setProgress(second);
        pattern.thirldSeekBar.setProgress(third);
        pattern.fourSeekBar.setProgress(fourth);
        pattern.imageView1.performClick();
    }

    private void assertBarsZeroed(SetPatternActivity pattern) {
        // SeekBar progress never goes below zero, so a sum of zero means all four bars were reset.
        assertEquals(0, pattern.firstSeekBar.getProgress() + pattern.secondSeekBar.getProgress()
                + pattern.thirldSeekBar.getProgress() + pattern.fourSeekBar.getProgress());
    }

    @Test
    public void tickingTheLockSetsAConfirmedCombinationAndEnablesTheLock() {
        SetttingActivity settings = startSettings();
        // Ticking the box on an unset lock opens combination entry with request code 0 and "which"
        // set to "1st".
        row(settings, 0).findViewById(R.id.isEnabled).performClick();
        ShadowActivity.IntentForResult request = started(settings, SetPatternActivity.class.getName());
        assertEquals(0, request.requestCode);
        assertEquals("1st", request.intent.getStringExtra("which"));

        SetPatternActivity pattern = Robolectric.buildActivity(SetPatternActivity.class, request.intent).setup().get();
        enter(pattern, 10, 20, 30, 40);
        // After the first entry the bars reset and the prompt asks for confirmation, but nothing
        // is saved yet.
        assertBarsZeroed(pattern);
        assertEquals("Please Confirm the New\nLock Combination", pattern.imageView3.getText().toString());
        assertFalse(prefs().contains("firstSeekBar"));
        enter(pattern, 10, 20, 30, 40);
        // A matching second entry closes the screen, stores the four values and sets isPassword.
        assertTrue(pattern.isFinishing());
        assertEquals(10, prefs().getInt("firstSeekBar", 0));
        assertEquals(20, prefs().getInt("secondSeekBar", 0));
        assertEquals(30, prefs().getInt("thirldSeekBar", 0));
        assertEquals(40, prefs().getInt("fourSeekBar", 0));
        assertTrue(prefs().getBoolean("isPassword", false));

        // Hands the combination screen's own result code back to settings; only this result turns
        // isActivate on, starts ScreenLockService and shows the toast.
        shadowOf(settings).receiveResult(request.intent, shadowOf(pattern).getResultCode(), null);
        assertTrue(prefs().getBoolean("isActivate", false));
        assertEquals(ScreenLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Lock screen enabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backingOutOfTheCombinationLeavesTheLockOffAndUnticked() {
        SetttingActivity settings = startSettings();
        row(settings, 0).findViewById(R.id.isEnabled).performClick();
        ShadowActivity.IntentForResult request = started(settings, SetPatternActivity.class.getName());
        // A cancelled result must leave the lock off, start no service and show the box unticked
        // when the row is bound again.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(prefs().getBoolean("isActivate", false));
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(((CheckBox) row(settings, 0).findViewById(R.id.isEnabled)).isChecked());
    }

    @Test
    public void aRecycledSwitchRowShowsAndStoresOnlyItsOwnSetting() {
        SetttingActivity settings = startSettings();
        ListView list = (ListView) settings.findViewById(R.id.setting_list);
        // Binds row 3 (sound) and ticks it, then reuses the same view for row 4 to check the box
        // state is rebound from its own key.
        View view = list.getAdapter().getView(3, null, list);
        CheckBox box = (CheckBox) view.findViewById(R.id.isEnabled);
        box.performClick();
        assertTrue(list.getAdapter().getView(3, view, list) == view && box.isChecked());
        // If rebinding fired the old listener, or the box kept its tick, the sound state would
        // leak into is_12; both asserts below catch that.
        list.getAdapter().getView(4, view, list);
        assertFalse(box.isChecked());
        assertTrue(prefs().getBoolean("isSound", false));
        assertFalse(prefs().getBoolean("is_12", false));
    }

    @Test
    public void aConfirmationThatDiffersStoresNothingAndStartsOver() {
        // Opens the combination screen directly with the same extra the settings screen sends for
        // first-time setup.
        Intent intent = new Intent(app, SetPatternActivity.class).putExtra("which", "1st");
        SetPatternActivity pattern = Robolectric.buildActivity(SetPatternActivity.class, intent).setup().get();
        enter(pattern, 10, 20, 30, 40);
        // Differs from the first entry only in the last bar (41 against 40), enough to be
        // rejected.
        enter(pattern, 10, 20, 30, 41);
        assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
        assertBarsZeroed(pattern);
        // The prompt returns to first-entry wording and the screen stays open, so the attempt
        // starts over.
        assertEquals("Please Enter the New Lock\nCombination", pattern.imageView3.getText().toString());
        assertFalse(pattern.isFinishing());
        assertFalse(prefs().contains("firstSeekBar"));
        // The next tap takes a new first entry again.
        enter(pattern, 5, 5, 5, 5);
        assertEquals("Please Confirm the New\nLock Combination", pattern.imageView3.getText().toString());
    }

    @Test
    public void untickingTheLockDisablesIt() {
        // Written before launch so row 0 binds as ticked and the click unticks it.
        prefs().edit().putBoolean("isActivate", true).commit();
        SetttingActivity settings = startSettings();
        row(settings, 0).findViewById(R.id.isEnabled).performClick();
        assertFalse(prefs().getBoolean("isActivate", true));
        // Unticking stops the service directly, with no combination screen in between.
        assertEquals(ScreenLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Lock screen disabled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resettingThePasswordStoresTheNewCombinationAndLeavesTheLockAsItWas() {
        SetttingActivity settings = startSettings();
        // Tapping the row itself, not a box, opens combination entry with request code 1.
        row(settings, 1).performClick();
        ShadowActivity.IntentForResult request = started(settings, SetPatternActivity.class.getName());
        assertEquals(1, request.requestCode);
        SetPatternActivity pattern = Robolectric.buildActivity(SetPatternActivity.class, request.intent).setup().get();
        enter(pattern, 7, 8, 9, 10);
        enter(pattern, 7, 8, 9, 10);
        assertEquals(10, prefs().getInt("fourSeekBar", 0));

        // Even after the new combination is stored, the result for request 1 neither writes
        // isActivate nor shows any toast.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertFalse(prefs().contains("isActivate"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void choosingAWallpaperStoresItsIndex() {
        SetttingActivity settings = startSettings();
        row(settings, 2).performClick();
        Intent intent = started(settings, SetThemeActivity.class.getName()).intent;
        SetThemeActivity theme = Robolectric.buildActivity(SetThemeActivity.class, intent).setup().get();
        ViewGroup grid = (ViewGroup) theme.findViewById(R.id.themeGrid);
        // The grid holds eight wallpapers; tapping index 5 stores 5 under theme_bg and closes the
        // picker.
        assertEquals(8, grid.getChildCount());
        grid.getChildAt(5).performClick();
        assertEquals(5, prefs().getInt("theme_bg", -1));
        assertTrue(theme.isFinishing());
    }

    @Test
    public void soundAndTwelveHourSwitchesStoreTheirFlagsAndSwitchRowsOpenNothing() {
        SetttingActivity settings = startSettings();
        View sound = row(settings, 3).findViewById(R.id.isEnabled);
        sound.performClick();
        assertTrue(prefs().getBoolean("isSound", false));
        sound.performClick();
        assertFalse(prefs().getBoolean("isSound", true));
        row(settings, 4).findViewById(R.id.isEnabled).performClick();
        assertTrue(prefs().getBoolean("is_12", false));

        // Cleared first so the null check below covers only what the row taps start.
        drain(settings);
        // The switch rows respond to their boxes; tapping the row body opens nothing.
        for (int position : new int[]{0, 3, 4}) {
            row(settings, position).performClick();
        }
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
    }

    @Test
    public void theUserGuideShowsFourPagesAndOpensByItselfOnlyOnce() {
        SetttingActivity settings = startSettings();
        // Read with a default of true, so it passes whether the key is absent or already true.
        assertTrue(prefs().getBoolean("isFirstTime", true));
        row(settings, 5).performClick();
        Intent intent = started(settings, UserGuidActivity.class.getName()).intent;
        UserGuidActivity guide = Robolectric.buildActivity(UserGuidActivity.class, intent).setup().get();
        // Opening the guide clears the flag.
        assertFalse(prefs().getBoolean("isFirstTime", true));

        ViewPager pager = (ViewPager) guide.findViewById(R.id.container);
        assertEquals(4, pager.getAdapter().getCount());
        int[] pages = {R.drawable.ugbg1, R.drawable.ugbg2, R.drawable.ugbg3, R.drawable.ugbg4};
        for (int i = 0; i < pages.length; i++) {
            pager.setCurrentItem(i, false);
            // Lets the pager commit its fragment transaction so the page fragment exists before it
            // is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // The pager's adapter tags each page fragment as "android:switcher:" plus container id
            // plus position.
            Fragment page = guide.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + i);
            assertEquals(pages[i], shadowOf(((ImageView) page.getView()).getDrawable()).getCreatedFromResId());
        }

        drain(settings);
        // With the flag now false, a second launch of settings must not open the guide by itself.
        SetttingActivity again = startSettings();
        assertNull(started(again, UserGuidActivity.class.getName()));
    }

    @Test
    public void rateUsAndMoreAppsOpenTheStore() {
        SetttingActivity settings = startSettings();
        row(settings, 6).performClick();
        Intent rate = started(settings, Intent.ACTION_VIEW).intent;
        // The rate link points at this app's own store page by package name.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());
        row(settings, 7).performClick();
        Intent more = started(settings, Intent.ACTION_VIEW).intent;
        assertEquals("market://search?q=pub:Example+Studio", more.getDataString());
    }

    @Test
    public void theWidgetShowsItsButtonAndATapOpensTheSettings() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Robolectric's widget manager creates an instance of Widget with the button layout and
        // returns its id, so the bound button can be clicked.
        int widgetId = widgets.createWidget(Widget.class, R.layout.widget_button_layout);
        View button = widgets.getViewFor(widgetId).findViewById(R.id.widget_button);
        button.performClick();
        // The tap sends its intent through the main looper, so the looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SetttingActivity.class.getName(), started.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as a widget.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void missingPermissionsAreAskedForAndARefusalAskedAgainOrSentToSettings() {
        SetttingActivity settings = startSettings();
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        String[] all = {Manifest.permission.CAMERA, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG};
        // On launch all three permissions are asked for together under request code 1010.
        assertEquals(1010, request.requestCode);
        assertArrayEquals(all, request.requestedPermissions);

        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // Only READ_SMS is marked as needing a rationale. Of the two denied, only it is asked for
        // again; READ_CALL_LOG, denied with no rationale, is not.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_SMS, true);
        settings.onRequestPermissionsResult(1010, all, new int[]{granted, denied, denied});
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS}, shadowOf(settings).getLastRequestedPermission().requestedPermissions);

        // Camera denied with no rationale brings up the "Permission Alert" dialog; its neutral
        // button opens this app's details page in system settings.
        settings.onRequestPermissionsResult(1010, all, new int[]{denied, granted, granted});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Alert", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult details = started(settings, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals(1010, details.requestCode);
        assertEquals("package:" + app.getPackageName(), details.intent.getDataString());
    }

    @Test
    public void overlayAndWriteSettingsResultsAreHandled() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Marks the write-settings op as errored so the screen finds it cannot write settings and
        // asks on launch; the shadow also reports no overlay permission.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        SetttingActivity settings = startSettings();
        // Started last, so found first.
        Intent overlay = started(settings, Settings.ACTION_MANAGE_OVERLAY_PERMISSION).intent;
        Intent writeSettings = started(settings, Settings.ACTION_MANAGE_WRITE_SETTINGS).intent;

        // Set before each result so the handler sees the matching overlay state when it runs.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(settings).receiveResult(overlay, Activity.RESULT_OK, null);
        assertTrue(prefs().getBoolean("window_permission_check", false));
        ShadowSettings.setCanDrawOverlays(false);
        // Without the permission the flag is stored false and the user is warned.
        shadowOf(settings).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        assertFalse(prefs().getBoolean("window_permission_check", true));
        assertEquals("Please Give Permission Otherwise App Will Not Work..!!", ShadowToast.getTextOfLatestToast());

        // A cancelled write-settings result sends the user straight back to that page under
        // request code 103.
        shadowOf(settings).receiveResult(writeSettings, Activity.RESULT_CANCELED, null);
        ShadowActivity.IntentForResult again = started(settings, Settings.ACTION_MANAGE_WRITE_SETTINGS);
        assertEquals(103, again.requestCode);
    }

    @Test
    public void theDrawerTestScreenShowsItsLayout() {
        TestDrawerActivity drawer = Robolectric.buildActivity(TestDrawerActivity.class).setup().get();
        // Only checks that the drawer test screen's root view is a SlidingUpPanelLayout.
        assertTrue(shadowOf(drawer).getContentView() instanceof SlidingUpPanelLayout);
    }
}
