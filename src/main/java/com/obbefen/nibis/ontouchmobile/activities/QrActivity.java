/*
 * Takes setup text from a field and parses it with Gson into MobAppSettings. Only when both apiUrl
 * and companyIdentifier are present does it save the settings, reset the API client and the stored
 * company identifier, then move to login and close itself. Invalid input shows a toast and leaves
 * the screen open so the text can be corrected.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.ToastHelper;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;

/**
 * First setup from the QR code's text: the JSON of MobAppSettings' apiUrl, companyIdentifier and
 * companyName. The camera scanner is a stand-in: a text field takes the scanned text and a button
 * applies it. Text that is not such JSON, or lacks apiUrl or companyIdentifier, is refused and
 * nothing is stored; otherwise the settings are stored and LoginActivity opens.
 */
public class QrActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);

        final EditText scannedText = findViewById(R.id.qr_text);

        findViewById(R.id.qr_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySetup(scannedText.getText().toString());
            }
        });
    }

    private void applySetup(String text) {
        MobAppSettings settings;
        try {
            // Gson returns null for empty input rather than throwing. Malformed text surfaces as
            // JsonParseException (JsonSyntaxException is a subclass). Both cases end with settings
            // being null.
            settings = new Gson().fromJson(text, MobAppSettings.class);
        } catch (JsonParseException ex) {
            settings = null;
        }

        if (settings == null || TextUtils.isEmpty(settings.apiUrl) || TextUtils.isEmpty(settings.companyIdentifier)) {
            ToastHelper.show(getString(R.string.qr_invalid), this);
            return;
        }

        MobAppSettings.save(settings);
        // As after ApiSettingsActivity saves: the client and the company identifier follow the
        // new settings.
        OnTouchApi.InvalidateApi();
        App.StaticRep.setCompanyIdentifier(settings.companyIdentifier);

        startActivity(new Intent(this, LoginActivity.class));
        // finish removes this screen from the back stack, so pressing Back on the login screen
        // does not return to setup.
        finish();
    }
}
