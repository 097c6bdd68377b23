/*
 * Tests the login screen and holds the package-private helpers that the other account and Facebook
 * tests share: opening the login screen, typing into a field, reading a field error or a snackbar,
 * waiting for a started screen and reading shared preferences. logInThroughTheScreen runs a whole
 * login and checks the landing intent and the saved user data, so a later test can prove that an
 * account works. The tests cover the prefilled username, the required-field and wrong-password
 * cases, and the links to the other account screens.
 */
package com.soltadex.src;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.framework.SmartApplication;
import com.soltadex.socialcenterbtf.JomHomeActivity;
import com.soltadex.socialcenterbtf.R;
import com.soltadex.socialcenterbtf.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Sets up the stub server before each test.
        StandIn.server();
    }

    static SoltadexLoginActivity openLogin() {
        return Robolectric.buildActivity(SoltadexLoginActivity.class).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String error(Activity a, int tilId) {
        // Returns null when the field has no error, so callers can tell it apart from a text.
        CharSequence e = ((TextInputLayout) a.findViewById(tilId)).getError();
        return e == null ? null : e.toString();
    }

    static String snackbar(Activity a) {
        // snackbar_text is the design library's snackbar view, and it is null while no snackbar is
        // on screen.
        TextView t = a.findViewById(R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /** Idles until the screen starts another one, and returns that intent. */
    static Intent started(final Activity a) {
        // peek leaves the intent queued, so the get below still returns it and consumes it for the
        // next call.
        StandIn.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Logs in as the given user and checks that the landing screen opens with the configured item. */
    static void logInThroughTheScreen(String user, String password) throws Exception {
        SoltadexLoginActivity login = openLogin();
        type(login, R.id.edtUserName, user);
        type(login, R.id.edtPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
        Intent intent = started(login);
        assertEquals(JomHomeActivity.class.getName(), intent.getComponent().getClassName());
        // TO_INSTANCE holds JSON whose itemview names the home screen's first content.
        assertEquals("JomActivities", new JSONObject(intent.getStringExtra("TO_INSTANCE")).getString("itemview"));
        assertTrue(login.isFinishing());
        // A successful login saves the user's data as JSON in preferences.
        assertEquals(user, new JSONObject(prefs("loggedInUserData")).getString("username"));
    }

    static String prefs(String key) {
        // Returns null for a missing key.
        return SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString(key, null);
    }

    @Test
    public void prefillsTheLastUsernameAndLogsInToTheLandingScreen() throws Exception {
        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("username", "alice");
        // The login screen fills the username field from the saved username preference.
        assertEquals("alice", ((EditText) openLogin().findViewById(R.id.edtUserName)).getText().toString());

        logInThroughTheScreen("alice", "alice123");
        assertEquals("alice", prefs("username"));
        // The saved login request must not keep the password.
        assertFalse(prefs("loginReqObject").contains("alice123"));
        // The default is true, so this fails unless login stored isLoggedOut as false.
        assertFalse(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getBoolean("isLoggedOut", true));
    }

    @Test
    public void emptyFieldsAreRequiredAndAWrongPasswordShowsTheServersMessage() {
        SoltadexLoginActivity login = openLogin();
        // Clears the username explicitly, so the click starts with both fields empty.
        type(login, R.id.edtUserName, "");
        login.findViewById(R.id.btnLogin).performClick();
        String required = login.getString(R.string.validation_value_required);
        assertEquals(required, error(login, R.id.tilUserName));
        assertEquals(required, error(login, R.id.tilPassword));

        type(login, R.id.edtUserName, "alice");
        type(login, R.id.edtPassword, "wrong");
        login.findViewById(R.id.btnLogin).performClick();
        StandIn.idleUntil(() -> "Invalid username or password".equals(snackbar(login)));
        // A refused login starts no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void linksOpenTheirScreens() {
        SoltadexLoginActivity login = openLogin();
        // links[i] must open screens[i]; each click's intent is consumed before the next.
        int[] links = {R.id.btnForgetUserName, R.id.btnForgetPassword, R.id.btnResendActivationCode, R.id.btnSignUp};
        Class<?>[] screens = {SoltadexForgotUsername.class, SoltadexForgotPassword.class, SoltadexResendActivation.class,
                SoltadexRegistrationStep1Activity.class};
        for (int i = 0; i < links.length; i++) {
            login.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
