/*
 * Logs the user in with a password alone through AuthReq.Authorize. Pressing Enter or Done in the
 * password field clicks the login button. The click clears the field and disables the button, and
 * the button is enabled again on every outcome: empty input, the success callback, the error
 * callback or a thrown exception. Success sets the first-run flag in App.StaticRep and opens
 * PreMainActivity, and each failure path shows its message in a Snackbar.
 */
package com.obbefen.nibis.ontouchmobile.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.R;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.helpers.MessageCallable;
import com.obbefen.nibis.ontouchmobile.model.api.AuthReq;

import java.util.concurrent.Callable;

public class LoginActivity extends AppCompatActivity {
    private Button btnLogin;
    private EditText Password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btnLogin = findViewById(R.id.btn_login);
        Password = findViewById(R.id.login_password);

        Password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the event unconsumed, so the field's default action
                // handling still runs.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
                    btnLogin.performClick();
                return false;
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only password count as empty. The field is cleared
                // before validation, even when the check fails.
                String password = Password.getText().toString().trim();
                Password.setText("");
                btnLogin.setEnabled(false);

                if (checkRequiredFailed(password)) {
                    btnLogin.setEnabled(true);
                } else {
                    AuthReq req = new AuthReq();
                    // 2 = mobile application
                    req.applicationType = 2;
                    req.password = password;

                    try {
                        AuthReq.Authorize(req, new Callable<Void>() {
                            @Override
                            public Void call() {
                                btnLogin.setEnabled(true);
                                App.StaticRep.setFirstRun(true);

                                Intent intent = new Intent(LoginActivity.this, PreMainActivity.class);
                                startActivity(intent);
                                return null;
                            }
                        }, new MessageCallable() {
                            @Override
                            public Void call() {
                                btnLogin.setEnabled(true);
                                // The error callback supplies its own message. An empty message
                                // falls back to the generic login failure text in ShowError.
                                ShowError(this.getMessage());
                                return null;
                            }
                        });
                    } catch (Exception e) {
                        btnLogin.setEnabled(true);
                        ShowError(e.getMessage());
                    }
                }
            }
        });

        // The button is enabled only after both listeners are in place.
        btnLogin.setEnabled(true);
    }

    /**
     * Sets the field-required error on the password field and returns true when the trimmed
     * password is empty.
     */
    private boolean checkRequiredFailed(String password) {
        boolean failed = false;

        if (password.equals("")) {
            Password.setError(getResources().getString(R.string.field_required));
            failed = true;
        }

        return failed;
    }

    private void ShowError(String message) {
        // A null or empty message is replaced with the login_failed string.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.login_failed);
        }

        Snackbar snackbar = Snackbar.make(findViewById(R.id.login_root), message, Snackbar.LENGTH_LONG);

        View view = snackbar.getView();
        TextView txtv = view.findViewById(R.id.snackbar_text);
        // Colors the Snackbar's text with colorError.
        txtv.setTextColor(ContextCompat.getColor(this, R.color.colorError));

        snackbar.show();
    }
}
