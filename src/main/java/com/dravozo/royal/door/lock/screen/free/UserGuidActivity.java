/*
 * Shows a four-page user guide in a ViewPager, where each page is a FragmentViewPager built from a
 * tag and a background drawable. Creating it commits isFirstTime as false in lock_prefs, which
 * stops SetttingActivity from opening the guide on later launches.
 */
package com.dravozo.royal.door.lock.screen.free;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

public class UserGuidActivity extends FragmentActivity {
	private static SharedPreferences sharedpreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_guid);

		sharedpreferences = getSharedPreferences("lock_prefs",MODE_PRIVATE);
		// Committed on creation rather than on finishing, so a guide left partway through still
		// counts as seen.
		sharedpreferences.edit().putBoolean("isFirstTime", false).commit();

		ViewPager viewPager = (ViewPager) findViewById(R.id.container);
		viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
	}

	private class MyPagerAdapter extends FragmentPagerAdapter
	{

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position)
			{
				case 0:
				fragment = FragmentViewPager.newInstance("f1", R.drawable.ugbg1);
				break;
				case 1:
				fragment = FragmentViewPager.newInstance("f2",R.drawable.ugbg2);
				break;
				case 2:
				fragment = FragmentViewPager.newInstance("f3",R.drawable.ugbg3);
				break;
				// Position 3, the last of the four pages getCount reports, falls to this default.
				default:
				fragment = FragmentViewPager.newInstance("f4",R.drawable.ugbg4);
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 4;
		}
	}
}
