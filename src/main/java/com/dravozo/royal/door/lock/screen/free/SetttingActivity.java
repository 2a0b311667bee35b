/*
 * Settings screen for the lock-screen app. It builds an eight-row list whose switches and taps
 * drive the password lock, sound and clock-format preferences stored in the private "lock_prefs"
 * file. On creation it records the screen size, asks for runtime, write-settings and overlay
 * permissions, loads ads and may open the user guide. Turning the lock on goes through
 * SetPatternActivity under request code 0, and only onActivityResult then sets isActivate and
 * starts ScreenLockService; turning it off stops the service at once. Runtime permission requests
 * and the app-details settings screen both use code 1010, so a return from either re-enters the
 * permission checks.
 */
package com.dravozo.royal.door.lock.screen.free;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.store.Store;

import java.util.ArrayList;

public class SetttingActivity extends Activity implements ListRowClick, ListRowEnableDisable {
	private static final int REQUEST_READ_CALL_SMS = 100;
	private static final int REQUEST_WINDOW_ALERT = 101;
	/**
	 * Static so that the static MyPermissionCode can write to it; each onCreate assigns it again.
	 */
	private static SharedPreferences sharedpreferences;

	static boolean lockEnable = false;
	/**
	 * Created and given its first load in onCreate, then reused by InitAdmobInterstitial, which
	 * shows it once loaded and always asks for the next ad.
	 */
	private PublisherInterstitialAd interstitialAd;
	boolean isPerPD1;
	boolean isPerPD2;
	boolean isPerPD3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_layout);
		// Runs first so that Constant.screenWidth and screenHeight are set before getSize or
		// AppLayoutParam scale anything.
		getScreenSize();
		permissionCheckingMultiple();
		// On API 23 and later, opens the system write-settings screen for this package when that
		// access is missing; the return arrives as request code 103 in onActivityResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(this)) {
				try {
					Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
					i.setData(Uri.parse("package:" + getPackageName()));
					startActivityForResult(i, 103);
				}
				catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		// Must be set before MyPermissionCode and the preference reads below.
		sharedpreferences = getSharedPreferences("lock_prefs",MODE_PRIVATE);
		InitAdmobBanner();
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitail));
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		// These values seed the switches, and a missing key reads as false, so a fresh install
		// shows the lock, sound and 12-hour switches off.
		boolean isLockEnable = sharedpreferences.getBoolean("isActivate", false);
		boolean isSoundEnable = sharedpreferences.getBoolean("isSound", false);
		boolean is12FormateEnable = sharedpreferences.getBoolean("is_12", false);

		ListView settingList = (ListView) findViewById(R.id.setting_list);
		TextView setTxt = (TextView) findViewById(R.id.settingTxt);
		Typeface setTxtFont = Typeface.createFromAsset(getAssets(),"MyriadPro-Regular_0.otf");
		setTxt.setTypeface(setTxtFont);


		// Parallel arrays with one entry per row, in the same order as the positions handled in
		// ListItemOnClick (for example 4 is the time-format row). The loop runs to iconList.length
		// (8), so every other array needs at least eight entries.
		int[] iconList = {R.drawable.lock,R.drawable.password,R.drawable.icon_wallpaper, R.drawable.sound
				,R.drawable.time,R.drawable.user_guid,R.drawable.feedback, R.drawable.more};
		String[] textList = {"Active Password","Reset Password","Choose a New Wallpaper","Sound On/Off","Time Formate/12","User Guid","Rate Us","More Apps"};
		boolean[] isSwitchVisible = {true,false,false,true,true,false,false,false};
		// Only rows 0, 3 and 4 have visible switches, so only those take a stored value.
		boolean[] isSwitchEnable = {isLockEnable,false,false, isSoundEnable,is12FormateEnable,false,false,false};
		int[] rowHeight = {11 ,11 ,11 ,11 ,11 ,11,11,11,11};
		int[] dividerHeight = {1,1,1,1,1,1,1,1,1};
		ArrayList<SettingModel> valuesList= new ArrayList<SettingModel>();
		for (int i = 0; i < iconList.length; i++) {
			valuesList.add(new SettingModel(textList[i], isSwitchEnable[i], iconList[i], isSwitchVisible[i], rowHeight[i], dividerHeight[i]));
		}

		// The activity implements ListRowClick and ListRowEnableDisable, which supply the
		// ListItemOnClick and checkBoxOnClick callbacks below.
		SettingAdapter settingAdapter = new SettingAdapter(SetttingActivity.this, this, R.layout.setting_list_view_item, valuesList);
		settingList.setAdapter(settingAdapter);

		MyPermissionCode(this);
		// isFirstTime defaults to true, and UserGuidActivity commits it as false when created, so
		// the guide opens on its own only until it has been shown once.
		if (sharedpreferences.getBoolean("isFirstTime", true)) {
			Intent intent = new Intent(this, UserGuidActivity.class);
			startActivity(intent);
		}

		// The store is chosen before start() runs the check.
		new com.rampo.updatechecker.UpdateChecker(this);
		UpdateChecker.setStore(Store.GOOGLE_PLAY);
		UpdateChecker.start();

        final NativeExpressAdView mAdView;
        mAdView = (NativeExpressAdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	}

	/**
	 * Builds RelativeLayout params sized as screen percentages through getSize and centred
	 * vertically. Width scales by screen width, while height and all four margins scale by screen
	 * height, so a margin of 2 on a 1920-pixel-high screen is 38 pixels.
	 */
	public RelativeLayout.LayoutParams AppLayoutParam(float height, float width, float left_corner
			, float top_corner, float right_corner, float bottom_corner, View view)
	{
		RelativeLayout.LayoutParams layoutparameter=new RelativeLayout.LayoutParams(getSize("w",width),getSize("h", height));
		layoutparameter.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		layoutparameter.setMargins(getSize("h", left_corner), getSize("h", top_corner), getSize("h", right_corner), getSize("h", bottom_corner));
		return layoutparameter;
	}

	/**
	 * Decides whether the app may draw over other apps: on API 23 and later from
	 * Settings.canDrawOverlays, and below that from the SYSTEM_ALERT_WINDOW permission state. When
	 * allowed, it records window_permission_check as true. Otherwise it opens the overlay settings
	 * page under REQUEST_WINDOW_ALERT (101), which onActivityResult handles; before API 23 it
	 * requests the permission through ActivityCompat, whose answer goes to
	 * onRequestPermissionsResult instead.
	 */
	public static void MyPermissionCode(Activity mActivity) {
		boolean canDrawOverlays = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			canDrawOverlays = Settings.canDrawOverlays(mActivity);
		}
		else if(ContextCompat.checkSelfPermission(mActivity,
					Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED)
			canDrawOverlays = true;

		if(canDrawOverlays)
			sharedpreferences.edit().putBoolean("window_permission_check",true).commit();
		else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + mActivity.getPackageName()));
				mActivity.startActivityForResult(intent, REQUEST_WINDOW_ALERT);
			}
			else
				ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, REQUEST_WINDOW_ALERT);
		}
	}
	/**
	 * Turns a percentage of the screen into whole pixels. "w" scales by Constant.screenWidth and
	 * any other string by Constant.screenHeight. The cast truncates: 11% of a 1080-pixel width is
	 * 118.8, returned as 118.
	 */
	public int getSize(String s,float percent)
	{
		float size = 0;
		if (s.equals("w"))
		{
			size=(percent/100);
			size=size* Constant.screenWidth;
		}
		else
		{
			size=(percent/100);
			size=size*Constant.screenHeight;
		}
		return (int) size;
	}

	/**
	 * Handles row taps by position, in textList order. Rows 0 and 3 have no branch here. Reset
	 * Password (1) uses request code 1, which has no branch in onActivityResult, so its result is
	 * not acted on.
	 */
	@Override
	public void ListItemOnClick(int pos) {
		if (pos == 1) {
			Intent intent =  new Intent(this, SetPatternActivity.class).putExtra("which", "1st");
			startActivityForResult(intent, 1);
			InitAdmobInterstitial();
			return;
		}
		if (pos == 2) {
			Intent intent = new Intent(this, SetThemeActivity.class);
			startActivity(intent);
			return;
		}
		// Positions 1 and 2 return early; the rest are separate ifs, but only one of them can
		// match a given position.
		if(pos == 4)
			onTimeFormat();
		if(pos == 5){
			Intent intent = new Intent(this, UserGuidActivity.class);
			startActivity(intent);
		}
		if(pos == 6){
			onRateUsClick();
		}
		if(pos == 7){
			onMoreAppsClick();
		}
	}

	/**
	 * Reads the default display's pixel size into the Constant fields that getSize scales against.
	 */
	public void getScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Constant.screenWidth = dm.widthPixels;
		Constant.screenHeight = dm.heightPixels;
		Log.e("MainActivity","width="+Constant.screenWidth+" height="+Constant.screenHeight);
	}


	@Override
	public void checkBoxOnClick(boolean isChecked) {

		// Enabling waits for the password setup to return RESULT_OK under request code 0.
		// Disabling takes effect at once.
		if(isChecked){
			InitAdmobInterstitial();
			Intent intent =  new Intent(this, SetPatternActivity.class);
			intent.putExtra("which", "1st");
			startActivityForResult(intent, 0);
		}

		else{
			sharedpreferences.edit().putBoolean("isActivate", false).commit();
			stopService(new Intent(this, ScreenLockService.class));
			Toast.makeText(getBaseContext(),"Lock screen disabled", Toast.LENGTH_SHORT).show();
		}
	}

	public void onMoreAppsClick(){
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Studio"));
		startActivity(i);
	}

	public void onRateUsClick(){
		// Opens this package's own store listing through a market: URI.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
		startActivity(i);
	}

	/**
	 * Shows or loads an interstitial, then sets is_12 to true if it is false or missing.
	 * TimeAndDateSetter reads this same key to pick the 12-hour clock.
	 */
	public void onTimeFormat(){
		InitAdmobInterstitial();
		boolean is12 = sharedpreferences.getBoolean("is_12", false);
		if(!is12)
			sharedpreferences.edit().putBoolean("is_12", true).commit();
	}

	/**
	 * Toggles the lock from the stored isActivate flag rather than from a switch. When the lock is
	 * on, it disables it directly; when it is off, it starts the same request-code-0 password flow
	 * as checkBoxOnClick.
	 */
	public void onActivate(){
		if(sharedpreferences.getBoolean("isActivate", false))
		{
			sharedpreferences.edit().putBoolean("isActivate", false).commit();
			stopService(new Intent(this, ScreenLockService.class));
			Toast.makeText(getBaseContext(),"Lock screen disabled", Toast.LENGTH_SHORT).show();
		}
		else
		{
			InitAdmobInterstitial();
			Intent intent =  new Intent(this, SetPatternActivity.class);
			startActivityForResult(intent.putExtra("which", "1st"), 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1010 comes back from the app-details settings screen opened by
		// show_permission_force_alert, and the runtime permissions are checked again.
		if (requestCode == 1010) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				permissionCheckingMultiple();
			}
		}
		else if(requestCode == 0 && resultCode == RESULT_OK){
			// RESULT_OK is tested before the plain code-0 branch, so only a completed password
			// setup turns the lock on and starts ScreenLockService.
			sharedpreferences.edit().putBoolean("isActivate", true).commit();
			startService(new Intent(this, ScreenLockService.class));
			Toast.makeText(getBaseContext(),"Lock screen enabled", Toast.LENGTH_SHORT).show();
		}
		else if(requestCode == 0){
			// Backed out with no combination saved: the lock stays off and its switch unticks.
			SettingAdapter adapter = (SettingAdapter) ((ListView) findViewById(R.id.setting_list)).getAdapter();
			// getItem(0) is the Active Password row, the first one built in onCreate.
			adapter.getItem(0).isEnable = false;
			adapter.notifyDataSetChanged();
		}
		else if (requestCode == 103 && resultCode == RESULT_OK) {
			//  granted
		}
		else if (requestCode == 103 && resultCode == RESULT_CANCELED) {
			// ask for the write-settings permission again
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Reopens the write-settings screen after each cancel while the access is still
				// missing.
				if (!Settings.System.canWrite(this)) {
					try {
						Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
						i.setData(Uri.parse("package:" + getPackageName()));
						startActivityForResult(i, 103);
					}
					catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		}
		else if (requestCode == REQUEST_WINDOW_ALERT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Overlay result from MyPermissionCode. The flag is stored either way, so
			// window_permission_check reflects the latest answer.
			if (Settings.canDrawOverlays(this)) {
				Log.d("TAG", "CODE_SYSTEM_ALERT_WINDOW success");
				sharedpreferences.edit().putBoolean("window_permission_check",true).commit();
			}
			else {
				sharedpreferences.edit().putBoolean("window_permission_check",false).commit();
				Toast.makeText(getApplicationContext(), "Please Give Permission Otherwise App Will Not Work..!!", Toast. LENGTH_SHORT).show();
			}
		}
	}


	private void InitAdmobBanner() {
	}

	/**
	 * Shows the interstitial only when one has finished loading, then requests another. When none
	 * is ready it just starts a load, so the first calls after onCreate may show nothing.
	 */
	private void InitAdmobInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		}
		else
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
	}

	/**
	 * Confirm-quit dialog that back and outside taps cannot dismiss. Yes finishes the activity, No
	 * closes the dialog, and Rate us opens the store listing.
	 */
	public void exit(){
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setIcon(getResources().getDrawable(R.drawable.app_icon));
		alertDialog.setCancelable(false);
		alertDialog.setTitle("Are you sure to Quit!");
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				finish();
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Rate us", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Falls back to the store's web page for this package when no installed app
				// handles the market: URI.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplication().getPackageName())));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplication().getPackageName())));
				}
			}
		});
		alertDialog.show();
	}


	/**
	 * Shown for a denied permission whose rationale check returns false. Go to Settings opens this
	 * app's details page under 1010, so returning runs permissionCheckingMultiple again; Cancel
	 * ends the whole process.
	 */
	public void show_permission_force_alert(String permission_auth_name)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Permission Alert");
		alertDialog.setMessage("Please give "+permission_auth_name+" Permission First");
		alertDialog.setCancelable(false);
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"Go to Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(
						android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", getPackageName(), null);
				intent.setData(uri);
				startActivityForResult(intent, 1010);
			}
		});

		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				System.exit(0);
			}
		});
		alertDialog.show();
	}
	/**
	 * Requests one permission again under 1010 if it is still not granted, and does nothing below
	 * API 23.
	 */
	public void permissionCheckingMultiple2(String permission)
	{
		int permissionState = ContextCompat.checkSelfPermission(getApplicationContext(),permission);
		if (permissionState != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				requestPermissions(new String[]{permission},1010);
		}
	}

	/**
	 * If any of the camera, SMS-reading or call-log permissions is missing, requests all three
	 * together under 1010; below API 23 it only checks.
	 */
	public  void permissionCheckingMultiple(){
		int getCAMERAPermission = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA);
		int getReadSmsPermission = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_SMS);
		int getReadCallLogPermission = ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_CALL_LOG);

		if (getCAMERAPermission != PackageManager.PERMISSION_GRANTED || getReadSmsPermission!= PackageManager.PERMISSION_GRANTED || getReadCallLogPermission!= PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_SMS, Manifest.permission.READ_CALL_LOG},1010);
		}
	}


	/**
	 * Handles only 1010 and stops at the first denied entry: results [granted, denied, denied] act
	 * on index 1 alone. If a rationale should be shown, that permission is asked for again, which
	 * leads back here with a new result; otherwise the force alert opens. An empty result array,
	 * as Android gives for a cancelled request, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode)
		{
			case 1010:
			{
				Log.e("SetttingActivity","onActivityResult onRequest:"+requestCode);
				if (grantResults.length > 0) {
					for (int i = 0; i < grantResults.length ; i++) {
						if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
							{
								if(shouldShowRequestPermissionRationale(permissions[i]))
								{
									permissionCheckingMultiple2(permissions[i]);
								}
								else
									show_permission_force_alert(permissions[i]);
							}
							break;
						}
					}
				}
			}
			break;
		}
	}
}
