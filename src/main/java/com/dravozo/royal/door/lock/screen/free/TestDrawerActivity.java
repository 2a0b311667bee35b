/*
 * Activity that only inflates the test_layout2 layout when created, with no state or behaviour of
 * its own.
 */
package com.dravozo.royal.door.lock.screen.free;

import android.app.Activity;
import android.os.Bundle;

public class TestDrawerActivity extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_layout2);
    }

}
