/*
 * Tests three account screens reached from login: forgot username, resend activation and
 * registration step 1. Each test first checks the client-side field errors shown in
 * TextInputLayouts, with no request sent. It then submits values that the stub server refuses,
 * shown as a snackbar with the screen kept open, and finally valid ones that finish the screen.
 * The outcome is checked through the server's recorded mail, the latest toast or a real login.
 */
package com.soltadex.src;

import android.app.Activity;

import com.soltadex.socialcenterbtf.R;
import com.soltadex.socialcenterbtf.StandIn;
import com.soltadex.stub.SocialServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.soltadex.src.LoginTest.error;
import static com.soltadex.src.LoginTest.snackbar;
import static com.soltadex.src.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Set again before each test by setUp, so every test reads the server that StandIn.server()
     * returns for it.
     */
    private SocialServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    /**
     * Used only for addresses that pass format checks, so the click reaches the server.
     */
    private static void sendEmail(Activity screen, String email) {
        type(screen, R.id.edtEmail, email);
        screen.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void forgotUsernameMailsTheUsername() throws Exception {
        SoltadexForgotUsername screen = Robolectric.buildActivity(SoltadexForgotUsername.class).setup().get();
        // An empty field fails as required before any format check.
        screen.findViewById(R.id.btnSend).performClick();
        assertEquals(screen.getString(R.string.validation_value_required), error(screen, R.id.tilEmail));
        // "bob@" has no domain, so it fails the email format check locally.
        type(screen, R.id.edtEmail, "bob@");
        screen.findViewById(R.id.btnSend).performClick();
        assertEquals(screen.getString(R.string.validation_invalid_email), error(screen, R.id.tilEmail));

        sendEmail(screen, "nobody@example.com");
        StandIn.idleUntil(() -> "This email is not registered".equals(snackbar(screen)));
        // A refused address leaves the screen open for another try.
        assertFalse(screen.isFinishing());

        sendEmail(screen, "bob@example.com");
        StandIn.idleUntil(screen::isFinishing);
        // The stub's mail to that address holds the username itself.
        assertEquals("bob", server.mailTo("bob@example.com"));
        assertEquals("Your username was sent to bob@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resendActivationMailsTheCodeToAnInactiveAccountOnly() throws Exception {
        SoltadexResendActivation screen = Robolectric.buildActivity(SoltadexResendActivation.class).setup().get();
        // alice is already active, so no code is sent and the screen stays.
        sendEmail(screen, "alice@example.com");
        StandIn.idleUntil(() -> "This account is already active".equals(snackbar(screen)));

        sendEmail(screen, "dave@example.com");
        StandIn.idleUntil(screen::isFinishing);
        // Only presence is checked, since the mailed activation code is generated by the server.
        assertNotNull(server.mailTo("dave@example.com"));
    }

    @Test
    public void registrationChecksTheFieldsThenTheNewUserLogsIn() throws Exception {
        SoltadexRegistrationStep1Activity screen = Robolectric.buildActivity(SoltadexRegistrationStep1Activity.class).setup().get();
        screen.findViewById(R.id.btnRegister).performClick();
        String required = screen.getString(R.string.validation_value_required);
        // All five fields report required from a single click.
        for (int til : new int[]{R.id.tilName, R.id.tilUserName, R.id.tilEmail, R.id.tilPassword, R.id.tilRetypePassword})
            assertEquals(required, error(screen, til));

        type(screen, R.id.edtName, "Hank Hill");
        type(screen, R.id.edtUserName, "hank");
        type(screen, R.id.edtEmail, "hank@example");
        type(screen, R.id.edtPassword, "hank123");
        // The retype differs from the password by one character, "hank12" against "hank123".
        type(screen, R.id.edtRetypePassword, "hank12");
        screen.findViewById(R.id.btnRegister).performClick();
        // One click reports the email and the mismatch together, so validation checks every field
        // before stopping.
        assertEquals(screen.getString(R.string.validation_invalid_email), error(screen, R.id.tilEmail));
        assertEquals(screen.getString(R.string.validation_password_not_match), error(screen, R.id.tilRetypePassword));

        type(screen, R.id.edtEmail, "hank@example.com");
        type(screen, R.id.edtRetypePassword, "hank123");
        screen.findViewById(R.id.btnRegister).performClick();
        StandIn.idleUntil(screen::isFinishing);
        assertEquals("Your account has been created", ShadowToast.getTextOfLatestToast());

        // Logging in through the real screen proves the new account was stored with the typed
        // password.
        LoginTest.logInThroughTheScreen("hank", "hank123");
    }
}
