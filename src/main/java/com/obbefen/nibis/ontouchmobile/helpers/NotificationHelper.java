/*
 * Posts status-bar notifications and plays the default notification sound through the app-wide
 * context. The shorter notify overloads pass false for the sound and vibration flags they leave
 * out, so every notify call ends in the five-argument method.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.app.App;

public class NotificationHelper {

    public static void notify(int id, String title, String message, boolean sound, boolean vibration) {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(App.getContext(), "notification");
        // Auto-cancel removes the notification once the user taps it.
        notification
                .setSmallIcon(R.drawable.ic_location_notification_message_24dp)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        if (sound) {
            notification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        if (vibration) {
            // The pattern alternates off and on times in milliseconds: wait 1000, vibrate 500,
            // wait 1000, vibrate 500.
            notification.setVibrate(new long[] {1000, 500, 1000, 500});
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Big text style lets a long message expand beyond one line.
            notification.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }

        NotificationManager notificationManager =
                (NotificationManager)App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // If the system service is unavailable, nothing is posted. Posting again with the same id
        // replaces the earlier notification.
        if (notificationManager != null) {
            notificationManager.notify(id, notification.build());
        }
    }

    public static void notify(int id, String title, String message, boolean sound) {
        notify(id, title, message, sound, false);
    }

    public static void notify(int id, String title, String message) {
        notify(id, title, message, false, false);
    }

    public static void soundNotification() {
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone ringtone = RingtoneManager.getRingtone(App.getContext(), uri);
            // Plays the sound directly without posting a notification. Any exception, including
            // one from a null ringtone, is printed and swallowed.
            ringtone.play();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
