/*
 * Tests how the login screen handles a Facebook login without contacting Facebook. The button is
 * checked only for starting Facebook's own activity. The step after the Graph answer is invoked by
 * reflection with hand-built Graph data, and the screen it starts is followed through the chooser
 * and the existing-member screens. The second Facebook login then checks that the link stored in
 * the stub server's users lands straight on the home screen.
 */
package com.soltadex.src;

import android.content.Intent;

import com.facebook.FacebookActivity;
import com.soltadex.socialcenterbtf.JomHomeActivity;
import com.soltadex.socialcenterbtf.R;
import com.soltadex.socialcenterbtf.StandIn;
import com.soltadex.stub.SocialServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /** Runs what the login screen does with the Graph answer (the Facebook dialog and Graph call need Facebook). */
    private static Intent facebookLogin(JSONObject graph) throws Exception {
        SoltadexLoginActivity login = LoginTest.openLogin();
        // performFacebookLogin is private, so reflection with setAccessible is the only way to
        // call it from the test.
        Method afterGraph = SoltadexLoginActivity.class.getDeclaredMethod("performFacebookLogin", JSONObject.class);
        afterGraph.setAccessible(true);
        afterGraph.invoke(login, graph);
        // Whatever screen the login step starts is returned for the caller to check.
        return LoginTest.started(login);
    }

    private static String usernameWithFbid(SocialServer server, String fbid) throws Exception {
        JSONArray users = server.db.getJSONArray("users");
        // optString gives "" for users with no fbid, so they never match a real fbid; null means
        // nobody is linked yet.
        for (int i = 0; i < users.length(); i++) if (fbid.equals(users.getJSONObject(i).optString("fbid"))) return users.getJSONObject(i).getString("username");
        return null;
    }

    @Test
    public void facebookButtonStartsFacebooksLoginScreen() {
        // Called only to set up the stub server; the button test needs no server data.
        StandIn.server();
        SoltadexLoginActivity login = LoginTest.openLogin();
        login.findViewById(R.id.btnFbLogin).performClick();
        // Facebook's screen is started for a result, so it is read from the for-result queue.
        assertEquals(FacebookActivity.class.getName(), shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void unknownFacebookUserChoosesMemberOfSiteAndIsLinkedThenLoggedInNextTime() throws Exception {
        SocialServer server = StandIn.server();
        // The picture url points at the stub server, so any image fetch stays local.
        JSONObject graph = new JSONObject().put("id", "fb-1001").put("name", "Ivy Irwin").put("email", "ivy@example.com")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", server.url() + "img/ivy.png")));

        // fblogin answers 703 (no linked account), so the user chooses between a new account and an existing one.
        Intent chooser = facebookLogin(graph);
        assertEquals(SoltadexFacebookUser.class.getName(), chooser.getComponent().getClassName());
        SoltadexFacebookUser choose = Robolectric.buildActivity(SoltadexFacebookUser.class, chooser).setup().get();
        choose.findViewById(R.id.btnMemberOfSite).performClick();
        SoltadexFacebookExistingUser member = Robolectric.buildActivity(SoltadexFacebookExistingUser.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        LoginTest.type(member, R.id.edtUserName, "bob");
        LoginTest.type(member, R.id.edtPassword, "bob123");
        member.findViewById(R.id.btnLogin).performClick();
        assertEquals(JomHomeActivity.class.getName(), LoginTest.started(member).getComponent().getClassName());
        // Logging in as bob stores fb-1001 on bob's user record.
        assertEquals("bob", usernameWithFbid(server, "fb-1001"));
        // The saved login request must not contain the typed password.
        assertFalse(LoginTest.prefs("loginReqObject").contains("bob123"));

        // The next Facebook login finds the linked account.
        assertEquals(JomHomeActivity.class.getName(), facebookLogin(graph).getComponent().getClassName());
        // The second login stores the linked account's username, not the Facebook name.
        assertEquals("bob", LoginTest.prefs("username"));
    }
}
