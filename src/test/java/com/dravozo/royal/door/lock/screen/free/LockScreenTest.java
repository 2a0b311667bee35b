package com.dravozo.royal.door.lock.screen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * What the lock screen does: ScreenLockService shows LockScreenActivity, which runs on ScreenLockActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;
    private final TimeZone defaultZone = TimeZone.getDefault();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(defaultZone);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("lock_prefs", 0);
    }

    private void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void storeCombination(int first, int second, int third, int fourth) {
        prefs().edit().putInt("firstSeekBar", first).putInt("secondSeekBar", second)
                .putInt("thirldSeekBar", third).putInt("fourSeekBar", fourth).commit();
    }

    private void slide(LockScreenActivity lock, int first, int second, int third, int fourth) {
        lock.firstSeekBar.setProgress(first);
        lock.secondSeekBar.setProgress(second);
        lock.thirldSeekBar.setProgress(third);
        lock.fourSeekBar.setProgress(fourth);
    }

    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /**
     * The overlay window is not drawn here, so the frames that would move the drawer (its
     * computeScroll) are run by hand.
     */
    private void settle(SlidingUpPanelLayout drawer) {
        for (int frame = 0; frame < 3; frame++) {
            idle(1);
            drawer.computeScroll();
        }
    }

    private <T extends View> T find(LockScreenActivity lock, int id) {
        return (T) lock.wrapperView.findViewById(id);
    }

    private static int resourceOf(android.graphics.drawable.Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void theServiceShowsTheLockWhenTheScreenGoesOffUntilItStops() {
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create();
        assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 1));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, shown).setup().get();
        assertTrue(lock.wrapperView.isAttachedToWindow());

        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theRightCombinationOpensTheDoorAndRemovesTheLockCountingUnlocks() {
        storeCombination(10, 20, 30, 40);
        for (int expectedCount : new int[]{1, 2, 3, 0}) {
            ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
            LockScreenActivity lock = controller.get();
            slide(lock, 10, 20, 30, 40);
            touch(find(lock, R.id.openscreenLock));
            View door = find(lock, R.id.mylock);
            assertEquals(View.GONE, door.getVisibility());
            assertTrue(door.getAnimation() != null);
            idle(2);
            assertTrue(lock.isFinishing());
            assertEquals(expectedCount, prefs().getInt("showadCount", -1));
            controller.destroy();
            idle(0);
            assertFalse(lock.wrapperView.isAttachedToWindow());
        }
    }

    @Test
    public void aWrongCombinationKeepsTheLock() {
        storeCombination(10, 20, 30, 40);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        slide(lock, 10, 20, 30, 41);
        touch(find(lock, R.id.openscreenLock));
        idle(2);
        assertEquals(View.GONE, find(lock, R.id.bell).getVisibility());
        assertEquals(View.VISIBLE, find(lock, R.id.mylock).getVisibility());
        assertFalse(lock.isFinishing());
        assertFalse(prefs().contains("showadCount"));
    }

    /** Sets the default time zone so that the local hour is the given one now. */
    private static void makeLocalHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
    }

    @Test
    public void theClockShowsTheTimeAndFollowsTimeTicksAndTheTwelveHourRules() {
        makeLocalHour(15);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        TextView time = find(lock, R.id.tvTime);
        TextView date = find(lock, R.id.tvDate);
        assertTrue(time.getText().toString(), time.getText().toString().matches("15:\\d\\d"));
        Calendar now = Calendar.getInstance();
        assertTrue(date.getText().toString(), date.getText().toString().matches("[A-Z][a-z]{2}, " + now.get(Calendar.DAY_OF_MONTH) + " [A-Z][a-z]{2}"));

        prefs().edit().putBoolean("is_12", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle(0);
        assertTrue(time.getText().toString(), time.getText().toString().matches("03:\\d\\dPM"));

        String[][] twelveHour = {{"0", "12:\\d\\dAM"}, {"12", "12:\\d\\dPM"}, {"9", "09:\\d\\dAM"}};
        for (String[] hourAndTime : twelveHour) {
            makeLocalHour(Integer.parseInt(hourAndTime[0]));
            new TimeAndDateSetter(app, time, date).setTimeAndDate();
            assertTrue(time.getText().toString(), time.getText().toString().matches(hourAndTime[1]));
        }
    }

    /** Call log and SMS inbox in SQLite, so that the queries' selections really filter. */
    public static class LogsProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (type INTEGER, new INTEGER)");
            db.execSQL("CREATE TABLE inbox (read INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            return "sms".equals(uri.getAuthority()) ? "inbox" : "calls";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert(table(uri), null, values);
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private void insertCall(int type, int isNew) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.TYPE, type);
        call.put(CallLog.Calls.NEW, isNew);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }

    private void insertSms(int read) {
        ContentValues sms = new ContentValues();
        sms.put("read", read);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
    }

    private static boolean showsColor(ImageView view, int color) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void missedCallsAndUnreadSmsAreCountedOnTheirIconsAndHiddenWhenNone() {
        Robolectric.setupContentProvider(LogsProvider.class, "call_log");
        Robolectric.setupContentProvider(LogsProvider.class, "sms");
        insertCall(CallLog.Calls.MISSED_TYPE, 0);
        insertCall(CallLog.Calls.INCOMING_TYPE, 1);
        insertSms(1);
        LockScreenActivity none = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertEquals(View.GONE, find(none, R.id.ivPhone).getVisibility());
        assertEquals(View.GONE, find(none, R.id.ivMesg).getVisibility());

        insertCall(CallLog.Calls.MISSED_TYPE, 1);
        insertSms(0);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        ImageView phone = find(lock, R.id.ivPhone);
        ImageView sms = find(lock, R.id.ivMesg);
        assertEquals(View.VISIBLE, phone.getVisibility());
        assertEquals(View.VISIBLE, sms.getVisibility());
        assertTrue(showsColor(phone, Color.parseColor("#b79671")));
        assertTrue(showsColor(sms, Color.parseColor("#b79671")));
    }

    @Test
    public void theBatteryWidgetShowsLevelPercentAndChargingState() {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        LinearLayout battery = find(lock, R.id.batteryLayout);
        Intent changed = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
        app.sendBroadcast(changed);
        idle(0);
        ImageView level = (ImageView) battery.getChildAt(0);
        assertEquals(50, level.getDrawable().getLevel());
        assertEquals(R.drawable.battery_mid, resourceOf(level.getDrawable().getCurrent()));
        assertEquals("50%", ((TextView) battery.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, battery.getChildAt(2).getVisibility());

        app.sendBroadcast(changed.putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        idle(0);
        assertEquals(View.GONE, battery.getChildAt(2).getVisibility());
    }

    @Test
    public void theDrawerTogglesStartFromAndChangeTheSystemState() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.enable();
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
        LockScreenActivity lock = controller.get();

        touch(find(lock, R.id.bell));
        settle(lock.sliding_layout);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, lock.sliding_layout.getPanelState());
        int[] toggles = {R.id.wifi_btn, R.id.blutooth_btn, R.id.rotate_btn, R.id.sound_btn};
        boolean[] startChecked = {false, true, true, true};
        for (int i = 0; i < toggles.length; i++) {
            android.widget.CheckBox toggle = find(lock, toggles[i]);
            assertEquals(startChecked[i], toggle.isChecked());
            toggle.performClick();
        }
        assertTrue(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        find(lock, R.id.tourch_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, lock.mCamera.getParameters().getFlashMode());
        find(lock, R.id.tourch_btn).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, lock.mCamera.getParameters().getFlashMode());

        ((android.widget.SeekBar) find(lock, R.id.sbBrightness)).setProgress(120);
        assertEquals(120, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        find(lock, R.id.data_connection_btn).performClick();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

        Camera torch = lock.mCamera;
        controller.destroy();
        assertTrue(shadowOf(torch).isReleased());
    }

    /** Wifi as a device turns it on: enabling first, not at once. */
    @Implements(WifiManager.class)
    public static class ShadowSlowWifiManager extends ShadowWifiManager {
        @Implementation
        protected boolean setWifiEnabled(boolean enabled) {
            setWifiState(enabled ? WifiManager.WIFI_STATE_ENABLING : WifiManager.WIFI_STATE_DISABLING);
            return true;
        }
    }

    @Test
    @Config(shadows = ShadowSlowWifiManager.class)
    public void theWifiToggleStaysTickedWhileWifiIsEnabling() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        android.widget.CheckBox toggle = find(lock, R.id.wifi_btn);
        toggle.performClick();
        assertTrue(toggle.isChecked());
        assertEquals(WifiManager.WIFI_STATE_ENABLING, wifi.getWifiState());
    }

    @Test
    public void calculatorAndCameraCollapseTheDrawerAndOpenAfterTheNextUnlock() {
        int[] toggles = {R.id.calc_btn, R.id.camera_btn};
        for (int toggle : toggles) {
            LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
            touch(find(lock, R.id.bell));
            settle(lock.sliding_layout);
            assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, lock.sliding_layout.getPanelState());
            find(lock, toggle).performClick();
            settle(lock.sliding_layout);
            assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, lock.sliding_layout.getPanelState());
            touch(find(lock, R.id.openscreenLock));
            idle(2);
            assertTrue(lock.isFinishing());
            Intent opened = shadowOf(lock).getNextStartedActivity();
            if (toggle == R.id.calc_btn) {
                assertTrue(opened.hasCategory(Intent.CATEGORY_APP_CALCULATOR));
            } else {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, opened.getAction());
            }

            // Unticked again before the unlock, the app is not opened.
            lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
            find(lock, toggle).performClick();
            find(lock, toggle).performClick();
            touch(find(lock, R.id.openscreenLock));
            idle(2);
            assertTrue(lock.isFinishing());
            assertNull(shadowOf(lock).getNextStartedActivity());
        }
    }

    @Test
    public void theThemePicksTheDoorTimeAndSliderBackgrounds() {
        int[][] themeDoorTimeSlider = {
                {-1, R.drawable.bg4, R.drawable.time_bg4, R.drawable.slider_bg2},
                {7, R.drawable.bg8, R.drawable.time_bg8, R.drawable.slider_bg8}};
        for (int[] expected : themeDoorTimeSlider) {
            if (expected[0] >= 0) {
                prefs().edit().putInt("theme_bg", expected[0]).commit();
            }
            LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
            assertEquals(expected[1], resourceOf(find(lock, R.id.doorView).getBackground()));
            assertEquals(expected[2], resourceOf(find(lock, R.id.dateLayout).getBackground()));
            assertEquals(expected[3], resourceOf(find(lock, R.id.llsb4).getBackground()));
        }
    }

    @Test
    public void soundsPlayOnlyWhenSoundIsOn() {
        for (boolean soundOn : new boolean[]{true, false}) {
            prefs().edit().putBoolean("isSound", soundOn).commit();
            storeCombination(50, 50, 50, 50);
            LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
            lock.firstSeekBar.setProgress(5);
            touch(find(lock, R.id.openscreenLock));
            assertEquals(soundOn, shadowOf(lock.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
            assertEquals(soundOn, shadowOf(lock.mediaPlayer1).getState() == ShadowMediaPlayer.State.STARTED);
        }
    }
}
