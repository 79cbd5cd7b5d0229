/*
 * Exercises the API settings screen end to end against a local back-office server. After login,
 * the server is replaced by a new one on another port. The screen's connection test is then run
 * against the old and the new address, the new one is saved, and the app is restarted through the
 * splash screen to log in again. Setup, login and looper waits come from AppTestBase.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.activities.ApiSettingsActivity;
import com.obbefen.nibis.ontouchmobile.activities.LoginActivity;
import com.obbefen.nibis.ontouchmobile.activities.SplashActivity;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;

import org.junit.Test;

import java.nio.file.Paths;

import backoffice.BackOfficeServer;

/** J13: the admin points the app at the back office's new address. */
public class ApiSettingsTest extends AppTestBase {

    @Test
    public void newAddressIsTestedSavedAndUsedAfterRestart() {
        configure();
        login(ADMIN_PASSWORD);
        String oldUrl = MobAppSettings.get().apiUrl;
        BackOfficeServer old = server;
        // Port 0 lets the system pick a free port. Starting the new server before stopping the old
        // one guarantees a different port, which the first connection test needs in order to fail.
        server = BackOfficeServer.start(0, Paths.get("stubs/backoffice/data.json"));
        old.stop();
        String newUrl = "http://127.0.0.1:" + server.getPort() + "/";

        ApiSettingsActivity settings = start(ApiSettingsActivity.class);
        EditText url = settings.findViewById(R.id.api_settings_url);
        TextView result = settings.findViewById(R.id.api_settings_test_result);
        assertEquals(oldUrl, url.getText().toString());

        settings.findViewById(R.id.api_settings_test_api).performClick();
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        // The old address gets no answer because its server is stopped, so the test result must
        // read as bad, with a red background.
        assertEquals(settings.getString(R.string.api_test_bad), result.getText().toString());
        assertEquals(settings.getResources().getColor(R.color.colorRed), ((ColorDrawable) result.getBackground()).getColor());

        url.setText(newUrl);
        // Editing the URL hides the previous result, so the next wait for VISIBLE cannot be
        // satisfied by the stale red result.
        assertEquals(View.INVISIBLE, result.getVisibility());
        settings.findViewById(R.id.api_settings_test_api).performClick();
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals(settings.getString(R.string.api_test_ok), result.getText().toString());
        assertEquals(settings.getResources().getColor(R.color.colorGreen), ((ColorDrawable) result.getBackground()).getColor());

        settings.findViewById(R.id.api_settings_save).performClick();
        assertEquals(newUrl, MobAppSettings.get().apiUrl);
        assertTrue(settings.isFinishing());
        // Saving leads to SplashActivity. A fresh splash then goes to login, and logging in again
        // afterwards only succeeds if the saved URL reaches the new server.
        assertEquals(SplashActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(),
                nextStarted(start(SplashActivity.class)).getComponent().getClassName());
        login(ADMIN_PASSWORD);
    }
}
