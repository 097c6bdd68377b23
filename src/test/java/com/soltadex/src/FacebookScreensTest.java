/*
 * Tests the three screens that follow an unlinked Facebook login: the chooser, the new-user screen
 * and the existing-user screen. Each screen is opened straight from an intent that carries the
 * Graph data as a JSON string, the same extras the chooser forwards. Results are read from the
 * stub server's users, found by fbid, and from shared preferences. Landing means the home screen
 * started with the JomActivities item. Terms settings are static configuration, so the test that
 * enables them is undone after every test.
 */
package com.soltadex.src;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.TextView;

import com.smart.common.SoltadexWebClientActivity;
import com.smart.framework.SmartApplication;
import com.soltadex.socialcenterbtf.JomConfigurations;
import com.soltadex.socialcenterbtf.JomHomeActivity;
import com.soltadex.socialcenterbtf.R;
import com.soltadex.socialcenterbtf.StandIn;
import com.soltadex.stub.SocialServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.soltadex.src.LoginTest.error;
import static com.soltadex.src.LoginTest.prefs;
import static com.soltadex.src.LoginTest.snackbar;
import static com.soltadex.src.LoginTest.started;
import static com.soltadex.src.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacebookScreensTest {
    /**
     * Replaced before each test by setUp.
     */
    private SocialServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
    }

    @After
    public void tearDown() {
        // Terms are static settings; without this reset the terms test would leave them on for
        // later tests.
        JomConfigurations.setIsEnableTerms(null);
        JomConfigurations.setTermsObject(null);
    }

    /** Graph data as the login screen gets them from Facebook. */
    private JSONObject graph(String id, String name, String email) throws Exception {
        // Each id gets its own picture url on the stub server, such as img/fb-2001.png.
        return new JSONObject().put("id", id).put("name", name).put("email", email)
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", server.url() + "img/" + id + ".png")));
    }

    private static <T extends Activity> T open(Class<T> screen, JSONObject graph) {
        // IS_VIRTUEMART_LOGIN false matches what the chooser forwards, so screens opened here
        // behave as if reached from it.
        Intent intent = new Intent().putExtra("IN_FACEBOOK_DATA", graph.toString()).putExtra("IS_VIRTUEMART_LOGIN", false);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private JSONObject userWithFbid(String fbid) throws Exception {
        JSONArray users = server.db.getJSONArray("users");
        // Returns the whole record, so callers can check username and email; null while nothing is
        // linked.
        for (int i = 0; i < users.length(); i++) if (fbid.equals(users.getJSONObject(i).optString("fbid"))) return users.getJSONObject(i);
        return null;
    }

    private static void assertLanded(Activity screen) throws Exception {
        // Waits for the next started screen and consumes it, so each call checks a new launch.
        Intent intent = started(screen);
        assertEquals(JomHomeActivity.class.getName(), intent.getComponent().getClassName());
        // TO_INSTANCE is a JSON string whose itemview picks the home screen's first content.
        assertEquals("JomActivities", new JSONObject(intent.getStringExtra("TO_INSTANCE")).getString("itemview"));
    }

    @Test
    public void chooserWelcomesTheUserAndPassesTheDataOnToEachScreen() throws Exception {
        JSONObject graph = graph("fb-2001", "Fay Fox", "fay@example.com");
        SoltadexFacebookUser chooser = open(SoltadexFacebookUser.class, graph);
        assertEquals("Welcome, Fay Fox!", ((TextView) chooser.findViewById(R.id.txtWelcome)).getText().toString());
        // buttons[i] must open screens[i]; the two arrays are kept in the same order.
        int[] buttons = {R.id.btnNewUser, R.id.btnMemberOfSite};
        Class<?>[] screens = {SoltadexFacebookNewUser.class, SoltadexFacebookExistingUser.class};
        for (int i = 0; i < buttons.length; i++) {
            chooser.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(chooser).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(graph.toString(), intent.getStringExtra("IN_FACEBOOK_DATA"));
            // The default is true, so this only passes when the extra is present and false.
            assertFalse(intent.getBooleanExtra("IS_VIRTUEMART_LOGIN", true));
        }
    }

    @Test
    public void newUserIsRegisteredFromTheFacebookDataAndLands() throws Exception {
        // With terms off, opening the screen alone registers the user and lands, with no clicks.
        assertLanded(open(SoltadexFacebookNewUser.class, graph("fb-2002", "Gus Green", "gus@example.com")));
        assertEquals("gus@example.com", userWithFbid("fb-2002").getString("email"));
        // The stored username is the Facebook name, since nothing was typed.
        assertEquals("Gus Green", prefs("username"));
    }

    @Test
    public void termsMustBeAcceptedAndTheTypedUsernameAndEmailAreRegistered() throws Exception {
        JomConfigurations.setIsEnableTerms("1");
        // The terms object tells the screen which server task returns the terms text.
        JomConfigurations.setTermsObject(new JSONObject().put("task", "getTermsCondition").toString());
        SoltadexFacebookNewUser screen = open(SoltadexFacebookNewUser.class, graph("fb-2003", "Hal Hill", "hal@example.com"));
        // 0 is View.VISIBLE, so the terms row shows only when terms are enabled.
        assertEquals(0, screen.findViewById(R.id.lnrTermsNCondition).getVisibility());

        TextView terms = screen.findViewById(R.id.txtTermsNCondition);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        Intent page = started(screen);
        assertEquals(SoltadexWebClientActivity.class.getName(), page.getComponent().getClassName());
        // The page gets the terms text fetched from the stub configuration as its content.
        assertEquals(server.db.getJSONObject("configuration").getString("terms"), page.getStringExtra("IN_CONTENT"));

        type(screen, R.id.edtUserName, "hal");
        screen.findViewById(R.id.btnCreate).performClick();
        StandIn.idleUntil(() -> screen.getString(R.string.accept_terms_and_condition).equals(snackbar(screen)));
        // A refused create leaves the Facebook id unlinked.
        assertNull(userWithFbid("fb-2003"));
        ((CheckBox) screen.findViewById(R.id.chkTermsNCondition)).setChecked(true);
        // The second typing replaces "hal", so the registered username must be hal.h.
        type(screen, R.id.edtUserName, "hal.h");
        type(screen, R.id.edtEmail, "hal.h@example.com");
        screen.findViewById(R.id.btnCreate).performClick();
        assertLanded(screen);
        assertEquals("hal.h", userWithFbid("fb-2003").getString("username"));
        assertEquals("hal.h@example.com", userWithFbid("fb-2003").getString("email"));
        assertEquals("hal.h", prefs("username"));
    }

    @Test
    public void existingUserLinksTheirAccountWithUsernameAndPassword() throws Exception {
        JSONObject graph = graph("fb-2004", "Alice A.", "alice.fb@example.com");
        SoltadexFacebookExistingUser screen = open(SoltadexFacebookExistingUser.class, graph);
        screen.findViewById(R.id.btnLogin).performClick();
        assertEquals(screen.getString(R.string.validation_value_required), error(screen, R.id.tilUserName));
        // Both fields report required from one click.
        assertEquals(screen.getString(R.string.validation_value_required), error(screen, R.id.tilPassword));

        type(screen, R.id.edtUserName, "alice");
        type(screen, R.id.edtPassword, "wrong");
        screen.findViewById(R.id.btnLogin).performClick();
        StandIn.idleUntil(() -> "Please provide Valid credentials".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A failed login starts no screen and stores no link.
        assertNull(userWithFbid("fb-2004"));

        type(screen, R.id.edtPassword, "alice123");
        screen.findViewById(R.id.btnLogin).performClick();
        assertLanded(screen);
        assertEquals("alice", userWithFbid("fb-2004").getString("username"));
        assertEquals("alice", prefs("username"));

        // Next time the linked account logs in as soon as the screen opens.
        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("username", "");
        // With fb-2004 now linked, opening the screen lands without any click.
        assertLanded(open(SoltadexFacebookExistingUser.class, graph));
        assertEquals("alice", prefs("username"));
    }
}
