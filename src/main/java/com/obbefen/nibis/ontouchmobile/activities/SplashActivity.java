/*
 * Startup screen that clears old stored data, records the device's Android id, then forwards to
 * login when saved settings hold a company identifier, or to the QR screen otherwise. It finishes
 * itself in both branches, so Back does not return to it.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.dbrepository.OnTouchDb;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OnTouchDb.DeleteOldData();

        // The id is kept both in App.DeviceId and in the static repository.
        App.DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        App.StaticRep.setDeviceId(App.DeviceId);

        MobAppSettings mobAppSettings = MobAppSettings.get();
        // Settings that exist but lack a company identifier also lead to the QR screen.
        if (mobAppSettings != null && mobAppSettings.companyIdentifier != null) {
            App.StaticRep.setCompanyIdentifier(mobAppSettings.companyIdentifier);
            Intent login = new Intent(this, LoginActivity.class);
            startActivity(login);
            finish();
        }
        else {
            Intent qrActivity = new Intent(this, QrActivity.class);
            startActivity(qrActivity);
            finish();
        }
    }
}
