/*
 * Lets the user set a four-number lock combination on four seek bars and confirm it by entering it
 * twice. onProgressChanged copies each bar's progress into valueofseekBar. In "1st" mode, the
 * first tap on imageView1 stores those values in matchvalueofseekBar and zeroes the bars. The
 * second tap compares the new entry with the stored one: a match writes the four values and an
 * isPassword flag to the "lock_prefs" preferences, returns RESULT_OK and closes, while a mismatch
 * starts over. A banner ad and an interstitial ad are loaded as well.
 */
package com.dravozo.royal.door.lock.screen.free;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class SetPatternActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

SharedPreferences prefs;
	
	MediaPlayer mediaPlayer;
	/**
	 * Bars first, second, thirld and four map to indexes 0 to 3 in both arrays.
	 */
	SeekBar firstSeekBar, secondSeekBar, thirldSeekBar, fourSeekBar;
	
	/**
	 * valueofseekBar follows the live bar positions; matchvalueofseekBar holds the first entry
	 * while it waits for confirmation.
	 */
	Integer[] valueofseekBar,matchvalueofseekBar;
	
	TextView imageView1, imageView3;
	String values;
	
	ImageView newdoor;

	int value=0;
	
	private PublisherInterstitialAd interstitialAd;
	
	/**
	 * False while the first entry is expected, true while the confirming entry is expected.
	 */
	boolean isConfirming;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main2);
		
		isConfirming = false;
		
		Log.e("Test for git", "This is set Pattern Activity..!!");
		
		prefs = getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
		// This one editor is used later by the click handler, and its puts only take effect at
		// commit.
		final SharedPreferences.Editor editor = prefs.edit();
		
		firstSeekBar = (SeekBar) findViewById(R.id.firstSeekBar);
		secondSeekBar = (SeekBar) findViewById(R.id.secondSeekBar);
		thirldSeekBar = (SeekBar) findViewById(R.id.thirldSeekBar);
		newdoor = (ImageView) findViewById(R.id.newdoor);
		fourSeekBar = (SeekBar) findViewById(R.id.fourSeekBar);
		
		mediaPlayer = MediaPlayer.create(SetPatternActivity.this, R.raw.click);
		
		imageView1 = (TextView) findViewById(R.id.imageView1);
		imageView3 = (TextView) findViewById(R.id.imageView3);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "GOTHAM-LIGHT.OTF");
		imageView1.setTypeface(tf);
		imageView3.setTypeface(tf);
		
		// The mode comes from the launching intent; the click handler acts only when it is "1st".
		values = getIntent().getStringExtra("which");
		
		// Each array has four slots, one per bar, filled by index.
		valueofseekBar = new Integer[]{0,0,0,0};
		matchvalueofseekBar = new Integer[]{0,0,0,0};
		
		if (values.equals("1st")) {
			imageView3.setText("Please Enter the New\nLock Combination");
		}
		
		InitAdmobBanner();
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitail));		
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		
		firstSeekBar.setOnSeekBarChangeListener(this);
		secondSeekBar.setOnSeekBarChangeListener(this);
		thirldSeekBar.setOnSeekBarChangeListener(this);
		fourSeekBar.setOnSeekBarChangeListener(this);		
		
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (values.equals("1st")) {
					if(!isConfirming) {						
						// First tap: keep the entry, for example 3,5,1,7, as the value to confirm.
						matchvalueofseekBar[0] = firstSeekBar.getProgress();
						matchvalueofseekBar[1] = secondSeekBar.getProgress();
						matchvalueofseekBar[2] = thirldSeekBar.getProgress();
						matchvalueofseekBar[3] = fourSeekBar.getProgress();
						
						// Zeroing a bar that is not already at zero fires onProgressChanged, so
						// valueofseekBar also returns to all zeros before the second entry.
						firstSeekBar.setProgress(0);
						secondSeekBar.setProgress(0);
						thirldSeekBar.setProgress(0);
						fourSeekBar.setProgress(0);
						
						isConfirming = true;
						imageView3.setText("Please Confirm the New\nLock Combination");
						
					} else {
						
						// Second tap: the live values are checked against the first entry, so
						// entering 3,5,1,7 again passes.
						if(compareArray(matchvalueofseekBar, valueofseekBar)) {
							
							// The interstitial is shown only if it has finished loading, before
							// the screen closes.
							InitAdmobInterstitial();
							
							editor.putInt("firstSeekBar", valueofseekBar[0]);
							editor.putInt("secondSeekBar", valueofseekBar[1]);
							editor.putInt("thirldSeekBar", valueofseekBar[2]);
							editor.putInt("fourSeekBar", valueofseekBar[3]);
							
							editor.putBoolean("isPassword", true);							
							// commit writes synchronously, so the combination is stored before the
							// caller receives RESULT_OK.
							editor.commit();
							
							setResult(RESULT_OK);
							finish();
							
						} else {
							Toast.makeText(getApplicationContext(), "Wrong Passcode", Toast.LENGTH_SHORT).show();
							imageView3.setText("Please Enter the New Lock\nCombination");
							// On a mismatch the first step starts again with zeroed bars, and the
							// next tap stores a new entry.
							firstSeekBar.setProgress(0);
							secondSeekBar.setProgress(0);
							thirldSeekBar.setProgress(0);
							fourSeekBar.setProgress(0);
							
							values = "1st";
							isConfirming = false;
						}
						
					}
				}
			}
		});
		
	}

	/**
	 * Returns false if the lengths differ, otherwise checks each index pair in order and returns
	 * false at the first pair that fails; both arrays here are built with four elements.
	 */
	private boolean compareArray(Object[] ar1, Object[] ar2) {
        //First check if they're the same size
        if(ar1.length != ar2.length){
            return false;
        }else {
            //Then check whether corresponding items are the same
            for(int i = 0; i < ar1.length; i++){
                if(ar1[i] != ar2[i]){
                    return false;
                }
            }
        }
        return true;
    }
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		// The click sound plays on every progress change, including resets made in code.
		mediaPlayer.start();
		// Routes by view id so one listener serves all four bars.
		switch (seekBar.getId()) {
		case R.id.firstSeekBar:
			valueofseekBar[0] = progress;
			break;
		case R.id.secondSeekBar:
			valueofseekBar[1] = progress;
			break;
		case R.id.thirldSeekBar:
			valueofseekBar[2] = progress;
			break;
		case R.id.fourSeekBar:
			valueofseekBar[3] = progress;
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDestroy() {
		// Frees the player created in onCreate.
		mediaPlayer.release();
		super.onDestroy();
	}
	
	
	
	private void InitAdmobBanner() {
		AdView mAdView = (AdView) findViewById(R.id.adViewBottom);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	
	/**
	 * Shows the ad only once one has loaded, and in either case requests another so a later call
	 * may find one ready.
	 */
	private void InitAdmobInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		} else {
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		}
	}
}
