/*
 * Walks the forgot-password screen through its three panels with a single Next button: email, then
 * username with the mailed token, then the new password. Each step first checks the empty or bad
 * input errors, then the stub server's refusal, before moving on. The test adds its own user to
 * the stub database and checks the changed password on that same object.
 */
package com.soltadex.src;

import android.view.View;
import android.widget.TextView;

import com.soltadex.socialcenterbtf.R;
import com.soltadex.socialcenterbtf.StandIn;
import com.soltadex.stub.SocialServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.soltadex.src.LoginTest.error;
import static com.soltadex.src.LoginTest.snackbar;
import static com.soltadex.src.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void resetsThePasswordInThreeSteps() throws Exception {
        SocialServer server = StandIn.server();
        // An account of this test's own, so that the seeded users keep their passwords.
        JSONObject gina = new JSONObject().put("id", 90).put("username", "gina").put("password", "old").put("name", "Gina Green")
                .put("email", "gina@example.com").put("avatar", "").put("active", true)
                .put("friends", new JSONArray()).put("requests", new JSONArray());
        // JSONArray.put stores the object itself, so the server's password change is visible
        // through gina.
        server.db.getJSONArray("users").put(gina);

        SoltadexForgotPassword screen = Robolectric.buildActivity(SoltadexForgotPassword.class).setup().get();
        // One button drives all three steps; only its label changes on the last.
        View next = screen.findViewById(R.id.btnNext);
        next.performClick();
        assertEquals(screen.getString(R.string.validation_value_required), error(screen, R.id.tilEmail));
        // "gina" has no @, so it fails the format check without a request.
        type(screen, R.id.edtEmail, "gina");
        next.performClick();
        assertEquals(screen.getString(R.string.validation_invalid_email), error(screen, R.id.tilEmail));
        type(screen, R.id.edtEmail, "gina@example.com");
        next.performClick();
        // The step 2 panel turns visible only after the server accepts the email.
        StandIn.idleUntil(() -> screen.findViewById(R.id.lntStep2).getVisibility() == View.VISIBLE);

        // An empty step 2 reports required on both username and token.
        next.performClick();
        assertEquals(screen.getString(R.string.validation_value_required), error(screen, R.id.tilUserName));
        assertEquals(screen.getString(R.string.validation_value_required), error(screen, R.id.tilToken));
        type(screen, R.id.edtUserName, "gina");
        type(screen, R.id.edtToken, "wrong");
        next.performClick();
        // A wrong token is refused by the server and keeps the screen on step 2.
        StandIn.idleUntil(() -> "Invalid username or token".equals(snackbar(screen)));
        // The token is the one the stub server mailed to gina.
        type(screen, R.id.edtToken, server.mailTo("gina@example.com"));
        next.performClick();
        StandIn.idleUntil(() -> screen.findViewById(R.id.lntStep3).getVisibility() == View.VISIBLE);
        // On step 3 the button reads as finish.
        assertEquals(screen.getString(R.string.resetpassword_finish), ((TextView) next).getText().toString());

        type(screen, R.id.edtPassword, "new-secret");
        type(screen, R.id.edtRetypePassword, "other");
        next.performClick();
        // A mismatched retype is caught on the screen before any request.
        assertEquals(screen.getString(R.string.validation_password_not_match), error(screen, R.id.tilRetypePassword));
        type(screen, R.id.edtRetypePassword, "new-secret");
        next.performClick();
        StandIn.idleUntil(screen::isFinishing);
        // The screen finishes only after the server stored the new password.
        assertEquals("new-secret", gina.getString("password"));
    }
}
