/*
 * Logs in on LoginActivity with typed passwords against the test server. typeAndLogin stores
 * settings, starts the screen, types the password and taps login. Each test then checks what ended
 * up in App.StaticRep and which screen, if any, was started. A good password signs the user in and
 * opens PreMainActivity, a blank one is stopped before any request, and a refused one shows the
 * server's message.
 */
package com.obbefen.nibis.ontouchmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.obbefen.nibis.ontouchmobile.activities.LoginActivity;
import com.obbefen.nibis.ontouchmobile.activities.PreMainActivity;
import com.google.gson.Gson;
import com.obbefen.nibis.ontouchmobile.api.OnTouchApi;
import com.obbefen.nibis.ontouchmobile.app.App;
import com.obbefen.nibis.ontouchmobile.model.MobAppSettings;

import org.junit.Test;

/** J2: log in with a password on LoginActivity. */
public class LoginTest extends AppTestBase {

    private LoginActivity typeAndLogin(String password) {
        // Settings are stored before the screen starts, so the login request has a server address.
        configure();
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void passwordLogsInAndOpensPreMain() {
        LoginActivity login = typeAndLogin(WAITER_PASSWORD);
        // The login reply arrives asynchronously, so the test waits until a started activity is
        // recorded.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(PreMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("Marko Marić", App.StaticRep.getCurrentUser().fullName);
        assertEquals(202, App.StaticRep.getCurrentUser().externalId);
        // The stored token carries the "bearer " prefix, ready to send as it is.
        assertTrue(App.StaticRep.getToken().startsWith("bearer "));
        // After a successful login the field is cleared and the button is usable again.
        assertEquals("", ((EditText) login.findViewById(R.id.login_password)).getText().toString());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void emptyPasswordMarksFieldRequired() {
        // Spaces alone count as empty, so the field is marked and no auth is stored.
        LoginActivity login = typeAndLogin("   ");

        EditText password = login.findViewById(R.id.login_password);
        assertEquals(login.getString(R.string.field_required), password.getError().toString());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(App.StaticRep.getAuth());
        assertNull(nextStarted(login));
    }

    @Test
    public void refusedPasswordShowsServerMessage() {
        LoginActivity login = typeAndLogin("9999");
        // The refusal is shown in a snackbar, which exists only after the reply, so the test waits
        // for its view.
        waitFor(() -> login.findViewById(R.id.snackbar_text) != null);

        // The snackbar shows the server's own refusal text.
        assertEquals("Wrong password", ((TextView) login.findViewById(R.id.snackbar_text)).getText().toString());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(App.StaticRep.getAuth());
        assertNull(nextStarted(login));

        // A server address the request can't start with fails at once, and the button stays usable.
        MobAppSettings.save(new Gson().fromJson(setupText().replace("http://", ""), MobAppSettings.class));
        // The stored apiUrl loses its scheme; InvalidateApi drops the cached API so the next
        // request is built from the new address.
        OnTouchApi.InvalidateApi();
        ((EditText) login.findViewById(R.id.login_password)).setText(WAITER_PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // It is checked right after the click with no waiting, so the failure must be handled at
        // once and leave the button enabled.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertNull(App.StaticRep.getAuth());
    }
}
