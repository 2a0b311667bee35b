package com.dravozo.royal.door.lock.screen.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start: the manifest's launcher activity, as the host starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsTheSettingsListAndOpensTheGuideOnFirstRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("lock_prefs", 0).edit()
                .putBoolean("isActivate", true).putBoolean("isSound", false).putBoolean("is_12", true).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        ListAdapter adapter = list.getAdapter();
        String[] labels = {"Active Password", "Reset Password", "Choose a New Wallpaper", "Sound On/Off",
                "Time Formate/12", "User Guid", "Rate Us", "More Apps"};
        assertEquals(labels.length, adapter.getCount());
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < labels.length; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.item_name)).getText().toString());
            rows.add(row);
        }
        assertTrue(((CheckBox) rows.get(0).findViewById(R.id.isEnabled)).isChecked());
        assertFalse(((CheckBox) rows.get(3).findViewById(R.id.isEnabled)).isChecked());
        assertTrue(((CheckBox) rows.get(4).findViewById(R.id.isEnabled)).isChecked());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.isEnabled).getVisibility());

        List<String> started = new ArrayList<String>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(UserGuidActivity.class.getName()));
    }
}
