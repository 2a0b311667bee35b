package com.dravozo.royal.door.lock.screen.free;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * A single button widget; a tap sends a broadcast with no action back to this class, which opens
 * the settings screen.
 */
public class Widget extends AppWidgetProvider{

    private void updateWidget(Context context) throws InterruptedException {


        // We need an Intent to perform a broadcast from the widget to your
        // app.
        Intent intent = new Intent(context, Widget.class);
        // The broadcast has no action, so onReceive sends it to updateWidget.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, intent, 0);


        // The RemoteViews class is used to work with the widget's layout.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_button_layout);
        remoteViews.setOnClickPendingIntent(R.id.widget_button, pendingIntent);


        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // activity.
        Intent launchApp = new Intent(context, SetttingActivity.class);
        launchApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchApp);

        // Use an AppWidgetManager to update the widget.
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);

        ComponentName AppWidget = new ComponentName(context, getClass());

        appWidgetManager.updateAppWidget(AppWidget, remoteViews);


    }



    @Override
    public void onReceive(Context context, Intent intent) {
        // System widget broadcasts always carry an action, so only the button tap gets here; super
        // still handles the system updates.
        if(intent.getAction() == null)
        {
            try {
                updateWidget(context);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        super.onReceive(context, intent);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0, new Intent(context, Widget.class), 0);


        // Get the layout for the App Widget and attach an on-click listener
        // to the button
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_button_layout);
        remoteViews.setOnClickPendingIntent(R.id.widget_button, pendingIntent);


        // Tell the AppWidgetManager to perform an update on the current app
        // widget
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
    }
}
