/*
 * Runs a full-screen lock screen that opens only when four sliders are set to a stored combination
 * and the handle image is then touched. Each slider's progress goes into one array, and each touch
 * on the handle compares that array with the combination read from preferences at creation. On a
 * match an opening animation plays, every fourth opening flags an interstitial ad, and the
 * activity then launches the camera or calculator requested from the pull-down panel, or simply
 * finishes. On a mismatch the handle swings back. The panel, opened by touching the bell or the
 * top image, holds toggles that write mobile data, Wi-Fi, Bluetooth, auto-rotate, torch and ringer
 * state straight to the system, plus a slider that sets system brightness.
 */
package com.dravozo.royal.door.lock.screen.free;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The activity itself listens to the four combination seek bars, the handle's touches, all eight
 * toggle boxes and the panel's state changes; the brightness bar, the bell and the top image use
 * their own anonymous listeners.
 */
public class LockScreenActivity extends ScreenLockActivity implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, SlidingUpPanelLayout.PanelSlideListener {
    /**
     * Package and class of the data usage screen that openSetting starts when the reflective
     * mobile data call cannot find its method.
     */
    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String SETTINGS_CLASS_DATA_USAGE_SETTINGS = "com.android.settings.Settings$DataUsageSummaryActivity";
    /**
     * Guard so a touch on the bell or top image expands the panel only once per opening;
     * onPanelStateChanged clears it when the panel goes from COLLAPSED to DRAGGING.
     */
    private boolean mSliderOpened = false;
    /**
     * Requests recorded by the camera and calculator toggles; they take effect only when an unlock
     * animation ends, and the camera wins if both are set.
     */
    private boolean isCameraOpened = false;
    private boolean isCalculatorOpened = false;
    /**
     * Set on every fourth successful unlock; InitAdmobInterstitial does nothing while it is false.
     */
    private boolean showAd = false;
    public static final String CALCULATOR_PACKAGE = "com.google.android.calculator";
    public static final String CALCULATOR_CLASS = "com.google.android.calculator.Calculator";
    SeekBar firstSeekBar, secondSeekBar, thirldSeekBar, fourSeekBar;
    AudioManager audioManager;
    /**
     * Current positions of the four combination bars, in the order first, second, thirld, four;
     * onProgressChanged updates them and they start at zero.
     */
    Integer[] valueofseekBar;
    /**
     * Stored combination, filled from prefs in onCreate; a key with no stored value keeps its 0.
     */
    Integer[] matchvalueofseekBar;
    private CheckBox data_connection_btn, wifi_btn, blutooth_btn, rotate_btn, tourch_btn, sound_btn, calc_btn, camera_btn;
    RelativeLayout relativeLayout1, dateLayout;
    private RelativeLayout lockLayout;
    ImageView doorView, openscreenLock, bell, topImage;
    RelativeLayout llsb1, llsb2, llsb3, llsb4;
    /**
     * mediaPlayer plays on each combination bar change, mediaPlayer1 on each handle touch event
     * and mediaPlayer2 when the opening animation starts, each only while prefs holds "isSound" as
     * true.
     */
    MediaPlayer mediaPlayer, mediaPlayer1, mediaPlayer2;
    /**
     * mAnimation keeps the bell's swing so that a failed attempt in onTouch can cancel it.
     */
    private Animation mAnimation, mAnimation2;
    WifiManager wifiManager;
    BluetoothAdapter bluetoothAdapter;
    Camera.Parameters parameters;
    Camera cam;
    Intent cameraIntent;
    /**
     * Torch camera, opened on the first torch-on and kept until onDestroy releases it.
     */
    Camera mCamera = null;
    SurfaceHolder mHolder;
    int brightness;
    SeekBar brightnessSeekBar;
    SlidingUpPanelLayout sliding_layout;
    private RelativeLayout dragableLayout;
    SharedPreferences sharedpreferences;
    private PublisherInterstitialAd interstitialAd;
    /**
     * Display size in pixels from getScreenSize; getSize reads these, so they must be measured
     * before any layout params are built.
     */
    int screenWidth, screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before the window's content is set up, which is
        // why this comes straight after super.onCreate and before the inflate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //hide statusbar
        // All setup runs in one try: any exception, from a missing view to a theme index outside
        // 0..7, is only logged and leaves every later step undone.
        try {
            layout = R.layout.activity_start_new;
            View.inflate(this, layout, wrapperView);
            // Must run before AppLayoutParam2 and AppLayoutParam3 below, which size views as
            // percentages of the pixel values it stores.
            getScreenSize();
            mAnimation2 = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.translate_animation);
            sharedpreferences = getSharedPreferences("lock_prefs", MODE_PRIVATE);
            // Theme index from "lock_prefs", default 3; it indexes every eight-entry array below,
            // so it has to stay within 0..7.
            int theme_id = sharedpreferences.getInt("theme_bg", 3);
            int theme_drawable_bg[] = {R.drawable.bg1, R.drawable.bg2, R.drawable.bg3, R.drawable.bg4, R.drawable.bg5, R.drawable.bg6, R.drawable.bg7, R.drawable.bg8};
            int stoper_drawable_bg[] = {R.drawable.stoper1, R.drawable.stoper1, R.drawable.stoper1, R.drawable.stoper1, R.drawable.stoper1, R.drawable.stoper1, R.drawable.stoper1, R.drawable.stoper1};
            int time_bg_drawable_bg[] = {R.drawable.time_bg1, R.drawable.time_bg2, R.drawable.time_bg3, R.drawable.time_bg4, R.drawable.time_bg5, R.drawable.time_bg6, R.drawable.time_bg7, R.drawable.time_bg8};
            int seekbar_drawable_bg[] = {R.drawable.slider_bg1, R.drawable.slider_bg2, R.drawable.slider_bg1, R.drawable.slider_bg2, R.drawable.slider_bg1, R.drawable.slider_bg2, R.drawable.slider_bg1, R.drawable.slider_bg8};
            // Bottom margin per theme, as a percentage of screen height, shared by the pattern
            // area and the date area.
            float patter_margin_bottom[] = {11.0f, 12.5f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f, 12.0f};
            TextView tvTime = (TextView) wrapperView.findViewById(R.id.tvTime);
            TextView tvDate = (TextView) wrapperView.findViewById(R.id.tvDate);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "GOTHAM-LIGHT.OTF");
            initClockWidget(tvTime, tvDate, typeface);
            ImageView ivPhone = (ImageView) wrapperView.findViewById(R.id.ivPhone);
            ImageView ivMesg = (ImageView) wrapperView.findViewById(R.id.ivMesg);
            int textColor = Color.parseColor("#b79671");
            initLogsWidget(ivPhone, ivMesg, textColor, 1, true);
            LinearLayout batteryLayout = (LinearLayout) wrapperView.findViewById(R.id.batteryLayout);
            initBatteryWidget(batteryLayout, R.xml.charge_level_icons, R.drawable.powerrr, 4, 10, Color.WHITE);
            // The interstitial starts loading here so it may already be loaded when
            // InitAdmobInterstitial asks for it after an unlock.
            interstitialAd = new PublisherInterstitialAd(LockScreenActivity.this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitail));
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());

            //// Slider Coding...............................
            sliding_layout = (SlidingUpPanelLayout) wrapperView.findViewById(R.id.sliding_layout);
            sliding_layout.addPanelSlideListener(this);
            // Panel dragging starts disabled, so the panel opens only through the bell and top
            // image; onPanelStateChanged enables touch once it is expanded.
            sliding_layout.setTouchEnabled(false);
            bell = (ImageView) wrapperView.findViewById(R.id.bell);
            topImage = (ImageView) wrapperView.findViewById(R.id.topImage);
            // ACTION_DOWN or a hover move expands the panel once per opening; returning false
            // leaves the event unconsumed.
            bell.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                        if (!mSliderOpened) {
                            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            mSliderOpened = true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!mSliderOpened) {
                            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            mSliderOpened = true;
                        }
                    }
                    return false;
                }
            });

            // Same expansion rule as the bell, so either image opens the panel.
            topImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                        if (!mSliderOpened) {
                            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            mSliderOpened = true;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (!mSliderOpened) {
                            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            mSliderOpened = true;
                        }
                    }
                    return false;
                }
            });

            RelativeLayout draweMainLayout = (RelativeLayout) wrapperView.findViewById(R.id.draweMainLayout);
            // The empty listener makes the drawer area clickable, so taps on it are consumed
            // instead of reaching the views behind it.
            draweMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            brightnessSeekBar = (SeekBar) wrapperView.findViewById(R.id.sbBrightness);
            try {
                Drawable thumb = getResources().getDrawable(R.drawable.brightness_thumb);
                brightnessSeekBar.setThumb(thumb);
                // The bar starts at the current system level, or 0 if the setting cannot be read.
                brightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);

                brightnessSeekBar.setProgress(brightness);
                brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Manual mode is set before each write so that the written level is shown
                        // rather than an automatic one; a failure there is ignored and the level
                        // is written anyway.
                        try {
                            android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        } catch (Exception e) {
                        }
                        android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                        try {
                            android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });
            } catch (Exception e) {
                // This catch covers only the brightness thumb, the reading and the listener; the
                // rest of onCreate still runs.
                Log.e("LockScreenActivity", "brightness Exception is: " + e);
            }

            llsb1 = (RelativeLayout) wrapperView.findViewById(R.id.llsb1);
            llsb2 = (RelativeLayout) wrapperView.findViewById(R.id.llsb2);
            llsb3 = (RelativeLayout) wrapperView.findViewById(R.id.llsb3);
            llsb4 = (RelativeLayout) wrapperView.findViewById(R.id.llsb4);
            data_connection_btn = (CheckBox) wrapperView.findViewById(R.id.data_connection_btn);
            wifi_btn = (CheckBox) wrapperView.findViewById(R.id.wifi_btn);
            blutooth_btn = (CheckBox) wrapperView.findViewById(R.id.blutooth_btn);
            rotate_btn = (CheckBox) wrapperView.findViewById(R.id.rotate_btn);
            tourch_btn = (CheckBox) wrapperView.findViewById(R.id.tourch_btn);
            sound_btn = (CheckBox) wrapperView.findViewById(R.id.sound_btn);
            calc_btn = (CheckBox) wrapperView.findViewById(R.id.calc_btn);
            camera_btn = (CheckBox) wrapperView.findViewById(R.id.camera_btn);
            data_connection_btn.setOnCheckedChangeListener(this);
            wifi_btn.setOnCheckedChangeListener(this);
            blutooth_btn.setOnCheckedChangeListener(this);
            rotate_btn.setOnCheckedChangeListener(this);
            tourch_btn.setOnCheckedChangeListener(this);
            sound_btn.setOnCheckedChangeListener(this);
            calc_btn.setOnCheckedChangeListener(this);
            camera_btn.setOnCheckedChangeListener(this);
            // All four slider backgrounds take the same drawable for the chosen theme.
            llsb1.setBackgroundResource(seekbar_drawable_bg[theme_id]);
            llsb2.setBackgroundResource(seekbar_drawable_bg[theme_id]);
            llsb3.setBackgroundResource(seekbar_drawable_bg[theme_id]);
            llsb4.setBackgroundResource(seekbar_drawable_bg[theme_id]);


            relativeLayout1 = (RelativeLayout) wrapperView.findViewById(R.id.relativeLayout1);
            dateLayout = (RelativeLayout) wrapperView.findViewById(R.id.dateLayout);
            firstSeekBar = (SeekBar) wrapperView.findViewById(R.id.firstSeekBar);
            secondSeekBar = (SeekBar) wrapperView.findViewById(R.id.secondSeekBar);
            thirldSeekBar = (SeekBar) wrapperView.findViewById(R.id.thirldSeekBar);
            fourSeekBar = (SeekBar) wrapperView.findViewById(R.id.fourSeekBar);
            firstSeekBar.setThumb(getResources().getDrawable(stoper_drawable_bg[theme_id]));
            secondSeekBar.setThumb(getResources().getDrawable(stoper_drawable_bg[theme_id]));
            thirldSeekBar.setThumb(getResources().getDrawable(stoper_drawable_bg[theme_id]));
            fourSeekBar.setThumb(getResources().getDrawable(stoper_drawable_bg[theme_id]));
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // Example for theme 0 on a 1080 by 1920 screen: 1080 px wide, 480 px tall (25% of
            // 1920), bottom margin 11% of 1920, which truncates to 211 px.
            relativeLayout1.setLayoutParams(AppLayoutParam2(25.0f, 100.0f, 0.0f, 0.0f, 0.0f, patter_margin_bottom[theme_id], null));
            // Date area is 57% of the width and 21% of the height, with a top margin of 15% of the
            // height, and is aligned top and centred.
            dateLayout.setLayoutParams(AppLayoutParam3(21.0f, 57.0f, 0.0f, 15.0f, 0.0f, patter_margin_bottom[theme_id], null));
            dateLayout.setBackgroundResource(time_bg_drawable_bg[theme_id]);
            valueofseekBar = new Integer[]{0, 0, 0, 0};
            matchvalueofseekBar = new Integer[]{0, 0, 0, 0};
            doorView = (ImageView) wrapperView.findViewById(R.id.doorView);
            doorView.setBackgroundResource(R.drawable.doorr);
            // This background replaces the one set on the line before, so the theme drawable is
            // what shows.
            doorView.setBackgroundResource(theme_drawable_bg[theme_id]);
            openscreenLock = (ImageView) wrapperView.findViewById(R.id.openscreenLock);
            openscreenLock.setImageResource(R.drawable.handleeee);
            lockLayout = (RelativeLayout) wrapperView.findViewById(R.id.mylock);
            openscreenLock.setOnTouchListener(this);
            mediaPlayer = MediaPlayer.create(this, R.raw.click);
            mediaPlayer1 = MediaPlayer.create(this, R.raw.doorlock);
            mediaPlayer2 = MediaPlayer.create(this, R.raw.creakingdoor);
            firstSeekBar = (SeekBar) wrapperView.findViewById(R.id.firstSeekBar);
            secondSeekBar = (SeekBar) wrapperView.findViewById(R.id.secondSeekBar);
            thirldSeekBar = (SeekBar) wrapperView.findViewById(R.id.thirldSeekBar);
            fourSeekBar = (SeekBar) wrapperView.findViewById(R.id.fourSeekBar);
            firstSeekBar.setOnSeekBarChangeListener(this);
            secondSeekBar.setOnSeekBarChangeListener(this);
            thirldSeekBar.setOnSeekBarChangeListener(this);
            fourSeekBar.setOnSeekBarChangeListener(this);
            // The stored combination is read under one key per bar; only matching these four
            // values opens the lock in onTouch.
            matchvalueofseekBar[0] = prefs.getInt("firstSeekBar", matchvalueofseekBar[0]);
            matchvalueofseekBar[1] = prefs.getInt("secondSeekBar", matchvalueofseekBar[1]);
            matchvalueofseekBar[2] = prefs.getInt("thirldSeekBar", matchvalueofseekBar[2]);
            matchvalueofseekBar[3] = prefs.getInt("fourSeekBar", matchvalueofseekBar[3]);
            // Starts the bell swing and stores it in mAnimation, which a failed attempt later
            // cancels.
            animateDoorbell();
            // The toggle listeners are already attached, so any setChecked here that changes a box
            // also runs onCheckedChanged, which writes the same state back to the system; turning
            // wifi_btn on, for instance, calls setWifiEnabled(true).
            WifiStatus();
            BlueToothStatus();
            getSoundAudioProfile();
            getAutoRotateStatus();
            getSoundAudioProfile();
            NativeExpressAdView adView = (NativeExpressAdView) wrapperView.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            Log.e("LockScreen", "Exception is:" + e);
        }
    }

    // Toggles mobile data through the hidden setMobileDataEnabled method of the connectivity service.
    private void setMobileDataEnabled(Context context, boolean enabled) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        final ConnectivityManager conman = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getDeclaredField searches only the exact runtime class, not its superclasses, so a
        // manager whose mService field sits elsewhere fails here with NoSuchFieldException.
        final Class conmanClass = Class.forName(conman.getClass().getName());
        final Field connectivityManagerField = conmanClass
                .getDeclaredField("mService");
        connectivityManagerField.setAccessible(true);
        final Object connectivityManager = connectivityManagerField
                .get(conman);
        final Class connectivityManagerClass = Class.forName(connectivityManager.getClass().getName());
        // When the service object has no one-boolean method of this name, NoSuchMethodException
        // reaches onCheckedChanged, which then opens the data usage screen.
        final Method setMobileDataEnabledMethod = connectivityManagerClass
                .getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
        setMobileDataEnabledMethod.setAccessible(true);
        // Anything thrown inside the invoked method arrives wrapped in InvocationTargetException.
        setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
    }

    private void animateDoorbell() {
        mAnimation = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.swing_animation);
        bell.startAnimation(mAnimation);
    }

    /**
     * Returns false for arrays of different length; for equal length it returns true only if no
     * pair fails the != test, which on Integer elements compares references, not unboxed values.
     */
    private boolean compareArray(Object[] array1, Object[] array2) {
        boolean flag = false;
        if (array1.length == array2.length) {
            flag = true;
            for (int i = 0; i < array1.length; i++) {
                if (array1[i] != array2[i]) {
                    return false;
                }
            }
        }
        return flag;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (prefs.getBoolean("isSound", false))
            mediaPlayer.start();
        // Bars are told apart by view id; any other bar sharing this listener is ignored.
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

            default:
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
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (prefs.getBoolean("isSound", false)) {
            // Rewinding first makes each event play the sound from its start.
            mediaPlayer1.seekTo(0);
            mediaPlayer1.start();
        }
        // Turns from 0 to 30 degrees about a pivot at the view's left edge (absolute x 0) and 70%
        // of its height; fill-after keeps the turned pose.
        RotateAnimation rotate = new RotateAnimation(0, 30, RotateAnimation.ABSOLUTE, 0, RotateAnimation.RELATIVE_TO_SELF, 0.70f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(500);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        openscreenLock.startAnimation(rotate);
        // A match starts the opening animation; otherwise the handle is swung back from 30 to 0
        // degrees.
        if (compareArray(this.matchvalueofseekBar, this.valueofseekBar)) {
            Animation animation = AnimationUtils.loadAnimation(LockScreenActivity.this, R.anim.animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation arg0) {
                    // Example: stored counts 0, 1 and 2 become 1, 2 and 3; the unlock that reads 3
                    // resets it to 0 and sets showAd, so every fourth successful opening may show
                    // an ad.
                    int count = sharedpreferences.getInt("showadCount", 0);
                    if (count == 3) {
                        sharedpreferences.edit().putInt("showadCount", 0).commit();
                        showAd = true;
                    } else {
                        sharedpreferences.edit().putInt("showadCount", ++count).commit();
                    }
                    InitAdmobInterstitial();
                    // Camera takes precedence over calculator, and each of them finishes the
                    // activity itself.
                    if (isCameraOpened) {
                        openCamera();
                    } else {
                        if (isCalculatorOpened) {
                            openCalculatorApp();
                        } else
                            finish();
                    }
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationStart(Animation arg0) {
                    // The bell is stopped and hidden as soon as the opening starts.
                    LockScreenActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bell.clearAnimation();
                            bell.setVisibility(View.GONE);
                        }
                    });

                    if (prefs.getBoolean("isSound", false))
                        mediaPlayer2.start();
                }
            });
            lockLayout.startAnimation(animation);
            lockLayout.setVisibility(View.GONE);
        } else {
            // A failed attempt stops the bell swing and hides the bell; the ad is shown here only
            // if showAd is already true from an earlier opening.
            mAnimation.cancel();
            bell.setVisibility(View.GONE);
            InitAdmobInterstitial();
            RotateAnimation rotate2 = new RotateAnimation(30, 0, RotateAnimation.ABSOLUTE, 0, RotateAnimation.RELATIVE_TO_SELF, 0.70f);
            rotate2.setInterpolator(new LinearInterpolator());
            rotate2.setDuration(500);
            rotate2.setFillEnabled(true);
            rotate2.setFillAfter(true);
            openscreenLock.startAnimation(rotate2);
        }
        return true;
    }

    /**
     * First tries the launch intent for the Google calculator package; if starting it throws,
     * falls back to any app in the calculator category. If both fail, the activity finishes anyway,
     * since the lock is already hidden.
     */
    public void openCalculatorApp() {
        try {
            // getLaunchIntentForPackage returns null when the package is absent, so startActivity
            // throws and the category intent below is tried.
            Intent intent = getPackageManager().getLaunchIntentForPackage(CALCULATOR_PACKAGE);
            startActivity(intent);
            finish();
            return;
        } catch (Exception e) {
        }
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_APP_CALCULATOR);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Exception e) {
        }
        finish();
    }

    private void openCamera() {
        // The request is cleared before launching so it is not acted on twice.
        isCameraOpened = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output extra carries the path of the external images content Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());
        // Request code 0 is the one onActivityResult checks.
        this.startActivityForResult(intent, 0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code for request 0 ends the activity.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else {
                finish();
            }
        }
    }

    private void InitAdmobInterstitial() {
        // When loaded, the ad is shown and the next one requested at once; otherwise loading
        // starts so that a later call can show it.
        if (showAd) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
            } else {
                interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
            }
        }
    }

    /**
     * Width comes from screen width, while height and all four margins, left and right too, are
     * percentages of screen height; belowto adds an optional BELOW rule.
     */
    public RelativeLayout.LayoutParams AppLayoutParam(float h, float w, float mL, float mT, float mR, float mB, View belowto) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getSize("w", w), getSize("h", h));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if (belowto != null) {
            lp.addRule(RelativeLayout.BELOW, belowto.getId());
        }
        lp.setMargins(getSize("h", mL), getSize("h", mT), getSize("h", mR), getSize("h", mB));
        return lp;
    }

    /**
     * Same sizing as AppLayoutParam but aligned to the parent bottom; belowto is ignored.
     */
    public RelativeLayout.LayoutParams AppLayoutParam2(float h, float w, float mL, float mT, float mR, float mB, View belowto) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getSize("w", w), getSize("h", h));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        lp.setMargins(getSize("h", mL), getSize("h", mT), getSize("h", mR), getSize("h", mB));
        return lp;
    }

    /**
     * Same sizing, aligned to the parent top and centred horizontally; belowto is ignored.
     */
    public RelativeLayout.LayoutParams AppLayoutParam3(float h, float w, float mL, float mT, float mR, float mB, View belowto) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(getSize("w", w), getSize("h", h));
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.setMargins(getSize("h", mL), getSize("h", mT), getSize("h", mR), getSize("h", mB));
        return lp;
    }

    /**
     * "w" selects the screen width and any other string the height; the cast truncates, so 12.5%
     * of 1920 gives 240.
     */
    public int getSize(String s, float percent) {
        float size;
        if (s.equals("w"))
            size = percent / 100.0f * screenWidth;
        else
            size = percent / 100.0f * screenHeight;
        return (int) size;
    }

    public void getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // Pixel size of the default display, which getSize later reads through the two fields.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        Log.e("LockScreenActivity", "widthu=" + Constant.screenWidth + " heightu=" + Constant.screenHeight);
    }

    private void getAnonymouseBtnStatus() {

    }

    private void WifiStatus() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wifi that is still being enabled counts as on, so a tick is not undone while it starts.
        if (wifiManager.isWifiEnabled() || wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            wifi_btn.setChecked(true);
        } else {
            wifi_btn.setChecked(false);
        }
    }

    private void BlueToothStatus() {
        try {
            // getDefaultAdapter returns null on a device without Bluetooth; the resulting
            // exception is caught and the box is left unchanged.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter.isEnabled()) {
                blutooth_btn.setChecked(true);
            } else {
                blutooth_btn.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAutoRotateStatus() {
        try {
            // A value of 1 means auto-rotate is on; an unreadable setting reads as 0 and leaves
            // the box unchecked.
            int autoRotate = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
            if (autoRotate == 1) {
                rotate_btn.setChecked(true);
            } else {
                rotate_btn.setChecked(false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the listener set in onCreate with one that writes the level without first switching
     * brightness to manual mode.
     */
    public void adjustBrighNess() {
        brightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
        brightnessSeekBar.setProgress(brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void tourchEnaDis(boolean flash) {
        if (flash) {
            turnOnFlashLight();
        } else {
            turnOffFlashLight();
        }

    }

    public void turnOnFlashLight() {
        // Any torch already lit is switched off first; the camera is opened only once and reused
        // on later calls.
        turnOffFlashLight();
        if (mCamera == null) {
            mCamera = Camera.open();
            try {
                // An IOException here is only logged, and the preview is started anyway.
                mCamera.setPreviewDisplay(mHolder);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("LockScreenActivty", "errorwa is:" + e);
            }
            mCamera.startPreview();
        }
        parameters = mCamera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(parameters);
    }

    public void turnOffFlashLight() {
        // Does nothing until a camera has been opened; it switches torch to off but keeps the
        // camera open until onDestroy.
        if (mCamera == null) {
        } else {
            parameters = mCamera.getParameters();
            if (parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
            } else {
            }
        }
    }

    private void getSoundAudioProfile() {
        // A checked box means silent mode; vibrate and normal both leave it unchecked.
        int mod = audioManager.getRingerMode();
        if (mod == AudioManager.RINGER_MODE_SILENT) {
            sound_btn.setChecked(true);
        } else {
            sound_btn.setChecked(false);
        }
    }

    /**
     * Unchecking always restores normal mode, even if the phone was on vibrate before it was made
     * silent.
     */
    private void setSoundStatus(boolean value) {
        if (!value) {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases cam if it was set; the torch camera is mCamera, released in onDestroy.
        if (cam != null) {
            cam.release();
        }
    }

    /**
     * The torch camera and the sounds are held while the lock shows and let go with it; a player
     * is null when MediaPlayer.create failed or onCreate stopped early.
     */
    @Override
    protected void onDestroy() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        for (MediaPlayer player : new MediaPlayer[]{mediaPlayer, mediaPlayer1, mediaPlayer2}) {
            if (player != null) {
                player.release();
            }
        }
        super.onDestroy();
    }

    /**
     * Each toggle mirrors its state onto the system setting it names; calculator and camera only
     * record the request and collapse the panel, the app opening after the next successful unlock
     * unless the toggle is unchecked first.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(data_connection_btn)) {
            // CompoundButton notifies listeners only when its state changes, so setting the box to
            // its current value does not re-enter this method.
            data_connection_btn.setChecked(isChecked);
            try {
                setMobileDataEnabled(this, isChecked);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                // Only a missing method opens the data usage screen; every other failure is just
                // printed and the box stays as the user left it.
                openSetting();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else if (buttonView.equals(wifi_btn)) {
            wifi_btn.setChecked(isChecked);
            wifiManager.setWifiEnabled(isChecked);
            // Re-reads the state, and because WifiStatus counts enabling as on, the box stays
            // ticked while Wi-Fi starts.
            WifiStatus();
        } else if (buttonView.equals(blutooth_btn)) {
            blutooth_btn.setChecked(isChecked);
            if (isChecked) {
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }
        } else if (buttonView.equals(rotate_btn)) {
            rotate_btn.setChecked(isChecked);
            // Writes 1 for on and 0 for off, the same values getAutoRotateStatus reads.
            android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, isChecked ? 1 : 0);
        } else if (buttonView.equals(tourch_btn)) {
            tourch_btn.setChecked(isChecked);
            tourchEnaDis(isChecked);
        } else if (buttonView.equals(sound_btn)) {
            sound_btn.setChecked(isChecked);
            setSoundStatus(isChecked);
        } else if (buttonView.equals(calc_btn)) {
            calc_btn.setChecked(isChecked);
            isCalculatorOpened = isChecked;
            if (isChecked) {
                // Collapsing the panel returns the user to the lock, where the next successful
                // unlock opens the requested app.
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

        } else if (buttonView.equals(camera_btn)) {
            camera_btn.setChecked(isChecked);
            isCameraOpened = isChecked;
            if (isChecked) {
                sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    public void openSetting() {

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            // Explicit component for the data usage screen; if it cannot be found, the
            // ActivityNotFoundException is ignored and nothing opens.
            final ComponentName cn = new ComponentName(SETTINGS_PACKAGE, SETTINGS_CLASS_DATA_USAGE_SETTINGS);
            intent.setComponent(cn);
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Shows a one-button dialog whose OK only dismisses it.
     */
    public void show_alert() {
        AlertDialog alertDialog = new AlertDialog.Builder(LockScreenActivity.this).create();
        alertDialog.setMessage("Please Give Pattern To Open the Camera");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    private void attachSliderListener() {
        sliding_layout.addPanelSlideListener(this);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        Log.e("LockScreenAct", "Slider New States:" + newState + " && Previous:" + previousState);
        if (sliding_layout.getPanelHeight() <= 10) {
        }

        if (previousState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED) && newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
            // Clearing the guard lets the next bell or top image touch expand the panel again.
            mSliderOpened = false;
            sliding_layout.setTouchEnabled(false);
        } else if (newState.equals(SlidingUpPanelLayout.PanelState.EXPANDED) && previousState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
            sliding_layout.setTouchEnabled(true);
        }

        if (previousState.equals(SlidingUpPanelLayout.PanelState.EXPANDED) && newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
            sliding_layout.setTouchEnabled(true);
        } else if (newState.equals(SlidingUpPanelLayout.PanelState.COLLAPSED) && previousState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
            sliding_layout.setTouchEnabled(false);
        }

        if (previousState.equals(SlidingUpPanelLayout.PanelState.DRAGGING) && newState.equals(SlidingUpPanelLayout.PanelState.ANCHORED)) {
            sliding_layout.setTouchEnabled(false);
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        if (previousState.equals(SlidingUpPanelLayout.PanelState.ANCHORED) && newState.equals(SlidingUpPanelLayout.PanelState.DRAGGING)) {
            sliding_layout.setTouchEnabled(true);
            sliding_layout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }
}
