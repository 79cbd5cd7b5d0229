/*
 * Registers the order notification channel when the process starts, keeps the application context
 * in a static field and initialises DBFlow. Static helpers then use that context to open the login
 * or splash screen from code that has no activity of its own, so getContext, ReturnToLogin and
 * ReturnToSplash all need onCreate to have run first.
 */
package com.obbefen.nibis.ontouchmobile.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obbefen.nibis.ontouchmobile.activities.LoginActivity;
import com.obbefen.nibis.ontouchmobile.activities.SplashActivity;
import com.obbefen.nibis.ontouchmobile.helpers.StaticRep;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class App extends Application {

    /**
     * Assigned once in onCreate from getApplicationContext and null before that, so it is not tied
     * to any single activity's lifetime.
     */
    private static Context context;

    public static  String DeviceId;

    /**
     * One shared instance; CurrentOrderFragment reads the selected POS unit id from it.
     */
    public static final StaticRep StaticRep = new StaticRep();

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
        App.context = getApplicationContext();
        // DBFlow must be initialised here, before any model query such as the DeleteAll calls in
        // OnTouchDb runs.
        FlowManager.init(new FlowConfig.Builder(this).build());
    }

    public static Context getContext() {
        return App.context;
    }

    public static void   ReturnToLogin()
    {
        Intent intent = new Intent();
        intent.setClass(App.getContext(),LoginActivity.class);
        intent.setAction(LoginActivity.class.getName());
        // NEW_TASK is required because the start comes from the application context rather than an
        // activity; CLEAR_TOP drops any activities above an existing login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    public static void   ReturnToSplash()
    {
        Intent intent = new Intent();
        intent.setClass(App.getContext(),SplashActivity.class);
        intent.setAction(SplashActivity.class.getName());
        // CLEAR_TASK with NEW_TASK empties the whole task before the splash screen starts, so Back
        // cannot return to screens that were showing deleted data.
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getContext().startActivity(intent);
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // "notification" is the channel id that notifications must be posted under; "Orders"
            // is the label users see in the system settings.
            NotificationChannel channel = new NotificationChannel("notification", "Orders", importance);
            channel.setDescription("Order notifications");
            channel.enableVibration(true);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
