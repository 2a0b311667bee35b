package com.dravozo.royal.door.lock.screen.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base of LockScreenActivity: the lock screen lives in wrapperView, a full-screen overlay window
 * (what the overlay permission asked for in SetttingActivity is for), and this class feeds its
 * clock, missed call and SMS, and battery widgets. No content view is set here, because
 * LockScreenActivity requests its window feature after calling onCreate.
 */
public class ScreenLockActivity extends Activity {
    protected int layout;
    protected ViewGroup wrapperView;
    protected SharedPreferences prefs;
    private final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("lock_prefs", MODE_PRIVATE);
        wrapperView = new FrameLayout(this);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        getWindowManager().addView(wrapperView, params);
    }

    @Override
    protected void onDestroy() {
        for (BroadcastReceiver receiver : receivers) {
            unregisterReceiver(receiver);
        }
        receivers.clear();
        getWindowManager().removeView(wrapperView);
        super.onDestroy();
    }

    /**
     * Registers a receiver that onDestroy unregisters; returns the sticky broadcast, if any.
     */
    private Intent register(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        return registerReceiver(receiver, filter);
    }

    /**
     * Shows the time and date now and again on every time tick, time change and time zone change.
     */
    protected void initClockWidget(TextView tvTime, TextView tvDate, Typeface typeface) {
        tvTime.setTypeface(typeface);
        tvDate.setTypeface(typeface);
        final TimeAndDateSetter timeAndDateSetter = new TimeAndDateSetter(this, tvTime, tvDate);
        timeAndDateSetter.setTimeAndDate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                timeAndDateSetter.setTimeAndDate();
            }
        }, filter);
    }

    /**
     * Draws the count of new missed calls on phoneView's icon and of unread SMS on smsView's, in
     * textColor and textStyle (a Typeface style); with hideWhenNone a view with nothing to count
     * is hidden.
     */
    protected void initLogsWidget(ImageView phoneView, ImageView smsView, int textColor, int textStyle, boolean hideWhenNone) {
        int missedCalls = count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
                String.valueOf(CallLog.Calls.MISSED_TYPE), "1");
        int unreadSms = count(Uri.parse("content://sms/inbox"), "read = ?", "0");
        showCount(phoneView, missedCalls, textColor, textStyle, hideWhenNone);
        showCount(smsView, unreadSms, textColor, textStyle, hideWhenNone);
    }

    /**
     * A query that is refused or that no provider answers counts 0.
     */
    private int count(Uri uri, String selection, String... selectionArgs) {
        try (Cursor cursor = getContentResolver().query(uri, null, selection, selectionArgs, null)) {
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        }
    }

    private void showCount(ImageView view, int count, int textColor, int textStyle, boolean hideWhenNone) {
        if (count == 0 && hideWhenNone) {
            view.setVisibility(View.GONE);
            return;
        }
        Drawable icon = view.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.defaultFromStyle(textStyle));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bitmap.getHeight() / 2f);
        canvas.drawText(String.valueOf(count), bitmap.getWidth() / 2f, bitmap.getHeight() * 0.7f, paint);
        view.setImageBitmap(bitmap);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Fills batteryLayout with the level icon (a level-list set to the battery percent), the
     * percent in textColor at textSize sp, and chargingIcon shown only while plugged in, padding dp
     * apart; they follow every battery change.
     */
    protected void initBatteryWidget(LinearLayout batteryLayout, int levelIcons, int chargingIcon, int padding, int textSize,
                                     int textColor) throws XmlPullParserException, IOException {
        final ImageView levelView = new ImageView(this);
        levelView.setImageDrawable(Drawable.createFromXml(getResources(), getResources().getXml(levelIcons)));
        final TextView levelText = new TextView(this);
        levelText.setTextColor(textColor);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        int paddingPx = Math.round(padding * getResources().getDisplayMetrics().density);
        levelText.setPadding(paddingPx, 0, paddingPx, 0);
        final ImageView chargingView = new ImageView(this);
        chargingView.setImageResource(chargingIcon);
        batteryLayout.addView(levelView);
        batteryLayout.addView(levelText);
        batteryLayout.addView(chargingView);
        BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                        / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                levelView.setImageLevel(percent);
                levelText.setText(percent + "%");
                boolean charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
                chargingView.setVisibility(charging ? View.VISIBLE : View.GONE);
            }
        };
        Intent battery = register(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            batteryReceiver.onReceive(this, battery);
        }
    }
}
