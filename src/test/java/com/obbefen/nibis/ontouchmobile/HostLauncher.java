/*
 * Follows the app's own navigation from its launcher intent. Each loop pass builds the activity
 * the current intent names, runs the main looper until it is idle, prints the screen and takes
 * that screen's next started activity as the next intent. The QR screen is the only one given
 * input, so the run gets past setup without a camera. The loop ends once a screen starts nothing
 * further.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.obbefen.nibis.ontouchmobile.activities.QrActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here, Robolectric: App from the manifest, a device id as a phone has
 * one, then the manifest's launcher activity and each activity the app asks for after it. The QR
 * screen gets the setup text (-Dsetup, default: the back-office stand-in on 127.0.0.1:8080) as the
 * scanner would hand it over. Prints every screen reached. Run as the README says; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class HostLauncher {

    @Test
    public void launch() {
        // The device id is written before any activity is built, so every screen that reads it
        // finds a value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5f3c2a9e7b1d4c60");
        // A -Dsetup system property replaces the default JSON; the default points the app at port
        // 8080 on the local machine.
        String setup = System.getProperty("setup", "{\"apiUrl\":\"http://127.0.0.1:8080/\","
                + "\"companyIdentifier\":\"OBB-DEMO-7F3A\",\"companyName\":\"Caffe Bar Demo\"}");

        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // The loop ends when the package has no launch intent or a screen starts no further
        // activity.
        while (intent != null) {
            Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            // Idling runs posted main-thread work, so starts that a screen queues after setup are
            // recorded before the next intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen reached: " + screen.getClass().getSimpleName());
            if (screen instanceof QrActivity) {
                ((EditText) screen.findViewById(R.id.qr_text)).setText(setup);
                screen.findViewById(R.id.qr_apply).performClick();
            }
            // getNextStartedActivity removes the intent it returns, so each start is followed
            // once.
            intent = shadowOf(screen).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component; a class missing from the classpath becomes an
            // IllegalStateException that ends the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
