package com.dravozo.royal.door.lock.screen.free;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Shows the eight door backgrounds; a tap stores its index as theme_bg, which LockScreenActivity
 * reads to pick every per-theme drawable, and closes the screen.
 */
public class SetThemeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_theme);
        // The children of themeGrid are bg1 to bg8 in order, so a child's index is its theme.
        ViewGroup themeGrid = (ViewGroup) findViewById(R.id.themeGrid);
        for (int i = 0; i < themeGrid.getChildCount(); i++) {
            final int theme = i;
            themeGrid.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSharedPreferences("lock_prefs", MODE_PRIVATE).edit().putInt("theme_bg", theme).commit();
                    finish();
                }
            });
        }
    }
}
