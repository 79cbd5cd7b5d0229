/*
 * Walks the first start of the app. With no stored settings the splash screen sends the user to
 * the QR screen, and a setup text typed there is saved and leads to login. A second splash start
 * then goes straight to login because settings now exist. A setup text lacking the server address
 * is refused and stores nothing.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.obbefen.nibis.ontouchmobile.activities.LoginActivity;
import com.obbefen.nibis.ontouchmobile.activities.QrActivity;
import com.obbefen.nibis.ontouchmobile.activities.SplashActivity;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;

import org.junit.Test;

/** J1: first start through the splash and the QR setup. */
public class FirstStartTest extends AppTestBase {

    @Test
    public void firstStartStoresScannedSettingsAndOpensLogin() {
        SplashActivity splash = start(SplashActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(QrActivity.class.getName(), next.getComponent().getClassName());

        QrActivity qr = start(QrActivity.class);
        ((EditText) qr.findViewById(R.id.qr_text)).setText(setupText());
        // Tapping apply reads the text field, as it would after a scan.
        qr.findViewById(R.id.qr_apply).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted(qr).getComponent().getClassName());
        MobAppSettings stored = MobAppSettings.get();
        assertEquals(COMPANY_IDENTIFIER, stored.companyIdentifier);
        // The stored apiUrl is the test server's address with its running port, so setupText must
        // be built from that server.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/", stored.apiUrl);

        SplashActivity again = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void setupTextWithoutServerAddressIsRefused() {
        QrActivity qr = start(QrActivity.class);
        ((EditText) qr.findViewById(R.id.qr_text)).setText("{\"companyIdentifier\":\"" + COMPANY_IDENTIFIER + "\"}");
        // This text has a companyIdentifier but no apiUrl.
        qr.findViewById(R.id.qr_apply).performClick();

        // No started activity and no stored settings: the refusal leaves the QR screen open.
        assertNull(nextStarted(qr));
        assertNull(MobAppSettings.get());
    }
}
