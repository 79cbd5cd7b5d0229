/*
 * Lets the user edit, test and save the API base URL held in MobAppSettings. The field starts from
 * the stored value. Test sends the field's current text to OnTouchApi.TestApi and shows a green or
 * red banner through one of two callbacks. Any edit hides that banner, so it never describes a URL
 * other than the one on screen. Save writes the text back to the settings, invalidates the API,
 * returns to the splash screen and closes this screen.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;

import java.util.concurrent.Callable;

public class ApiSettingsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_api_settings);
        final MobAppSettings settings = MobAppSettings.get();

        final EditText apiUrl = findViewById(R.id.api_settings_url);
        final TextView apiResult = findViewById(R.id.api_settings_test_result);
        apiUrl.setText(settings.apiUrl);
        findViewById(R.id.api_settings_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings are saved before InvalidateApi and ReturnToSplash run, so the new
                // URL is already stored when the API is dropped and the splash screen starts
                // again.
                settings.apiUrl = apiUrl.getText().toString();
                MobAppSettings.save(settings);
                OnTouchApi.InvalidateApi();
                App.ReturnToSplash();
                ApiSettingsActivity.this.finish();
            }
        });
        findViewById(R.id.api_settings_test_api).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The test uses the unsaved text in the field, not settings.apiUrl, so a URL can
                // be tried before it is committed; the first callback runs on success and the
                // second on failure.
                OnTouchApi.TestApi(apiUrl.getText().toString(), new Callable<Void>() {
                    @Override
                    public Void call() {
                        apiResult.setBackgroundColor(ApiSettingsActivity.this.getResources().getColor(R.color.colorGreen));
                        apiResult.setText(R.string.api_test_ok);
                        apiResult.setVisibility(View.VISIBLE);
                        return null;
                    }
                }, new Callable<Void>() {
                    @Override
                    public Void call() {
                        apiResult.setBackgroundColor(ApiSettingsActivity.this.getResources().getColor(R.color.colorRed));
                        apiResult.setText(R.string.api_test_bad);
                        apiResult.setVisibility(View.VISIBLE);
                        return null;
                    }
                });
            }
        });
        apiUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides an earlier test result; INVISIBLE keeps the banner's space, so
                // the layout does not shift.
                apiResult.setVisibility(View.INVISIBLE);
            }
        });
    }
}
