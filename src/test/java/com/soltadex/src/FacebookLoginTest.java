package com.soltadex.src;

import android.content.Intent;
import android.widget.EditText;

import com.soltadex.socialcenterbtf.JomHomeActivity;
import com.soltadex.socialcenterbtf.R;
import com.soltadex.socialcenterbtf.StandIn;
import com.soltadex.stub.SocialServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /** Runs what the login screen does with the Graph answer (the Facebook dialog and Graph call need Facebook). */
    private static Intent facebookLogin(JSONObject graph) throws Exception {
        SoltadexLoginActivity login = LoginTest.openLogin();
        Method afterGraph = SoltadexLoginActivity.class.getDeclaredMethod("performFacebookLogin", JSONObject.class);
        afterGraph.setAccessible(true);
        afterGraph.invoke(login, graph);
        return LoginTest.started(login);
    }

    private static int usersWithFbid(SocialServer server, String fbid) throws Exception {
        JSONArray users = server.db.getJSONArray("users");
        int n = 0;
        for (int i = 0; i < users.length(); i++) n += fbid.equals(users.getJSONObject(i).optString("fbid")) ? 1 : 0;
        return n;
    }

    @Test
    public void unknownFacebookUserIsRegisteredThenLoggedInAndPrefilledNextTime() throws Exception {
        SocialServer server = StandIn.server();
        JSONObject graph = new JSONObject().put("id", "fb-1001").put("name", "Ivy Irwin").put("email", "ivy@example.com")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", server.url() + "img/ivy.png")));

        // fblogin answers 703 (no linked account), so the screen registers the Facebook user.
        assertEquals(JomHomeActivity.class.getName(), facebookLogin(graph).getComponent().getClassName());
        assertEquals(1, usersWithFbid(server, "fb-1001"));
        assertEquals("Ivy Irwin", LoginTest.prefs("username"));
        assertEquals("Ivy Irwin", ((EditText) LoginTest.openLogin().findViewById(R.id.edtUserName)).getText().toString());

        // The next Facebook login finds the linked account.
        assertEquals(JomHomeActivity.class.getName(), facebookLogin(graph).getComponent().getClassName());
        assertEquals(1, usersWithFbid(server, "fb-1001"));
    }
}
