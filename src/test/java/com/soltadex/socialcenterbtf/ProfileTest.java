/*
 * Robolectric tests of the member profile screens: the profile page, the about page and the edit
 * form. open builds any screen with an IN_USERID extra, and text reads a TextView. Each test logs
 * in and waits with StandIn.idleUntil for the loaded name or fields. It then checks which buttons
 * show, which activity a click starts and with which extras, or what the edit form saves into the
 * user's profile on the server. Alice's own profile is opened as "1" and her own about page as
 * "0".
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.soltadex.socialcenterbtf.FriendsTabTest.user;
import static com.soltadex.socialcenterbtf.HomeStreamTest.has;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * setup() drives create through resume and visible, so the screen is running when this
     * returns.
     */
    static <T extends Activity> T open(Class<T> screen, String userId) {
        Intent intent = new Intent().putExtra("IN_USERID", userId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Assumes id names a TextView in a; a missing view makes this throw NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherMembersProfileLeadsToTheirScreens() {
        StandIn.loginAs("alice", "alice123");
        JomProfileActivity profile = open(JomProfileActivity.class, "2");
        // The name fills in only after the profile's request returns, so the test waits for it.
        StandIn.idleUntil(() -> text(profile, R.id.txtName).equals("Bob Brown"));
        assertEquals(profile.getString(R.string.is_friend), text(profile, R.id.txtFriendStatus));
        assertFalse(profile.findViewById(R.id.btnPreferences).isShown());
        // buttons and screens are parallel arrays: button i must start screen i, and each passes
        // Bob's id "2" on.
        int[] buttons = {R.id.btnAbout, R.id.btnFriends, R.id.btnEvents, R.id.btnVideos, R.id.btnAlbums};
        Class<?>[] screens = {JomUserInfoActivity.class, JomUserFriendsActivity.class, JomUserEventsActivity.class, JomUserVideosActivity.class, JomUserAlbumsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            profile.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(profile).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals("2", started.getStringExtra("IN_USERID"));
        }
    }

    @Test
    public void ownProfileOffersPreferencesAndEdit() {
        StandIn.loginAs("alice", "alice123");
        JomProfileActivity profile = open(JomProfileActivity.class, "1");
        StandIn.idleUntil(() -> text(profile, R.id.txtName).equals("Alice Adams"));
        profile.findViewById(R.id.btnPreferences).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(JomPreferencesActivity.class.getName(), started.getComponent().getClassName());
        // The preferences intent carries "0", not the "1" the profile was opened with.
        assertEquals("0", started.getStringExtra("IN_USERID"));
        profile.findViewById(R.id.btnEditProfile).performClick();
        assertEquals(JomEditProfileActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheFieldsTheMemberSharesAndOwnCanBeEdited() {
        StandIn.loginAs("alice", "alice123");
        JomUserInfoActivity bob = open(JomUserInfoActivity.class, "2");
        LinearLayout form = bob.findViewById(R.id.lnr_form);
        // Bob's about form shows his city, gender and address but not his birth date, and its edit
        // menu item is hidden.
        StandIn.idleUntil(() -> has(form, "Hamburg") && has(form, "Male") && has(form, "Jungfernstieg 7, Hamburg"));
        assertFalse(has(form, "1985-09-30"));
        assertFalse(((Toolbar) bob.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_edit).isVisible());

        // Opened with "0", the about page shows Alice's own fields, birth date included, and
        // offers edit.
        JomUserInfoActivity own = open(JomUserInfoActivity.class, "0");
        StandIn.idleUntil(() -> has(own.findViewById(R.id.lnr_form), "1990-04-12"));
        assertTrue(((Toolbar) own.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_edit).isVisible());
        shadowOf(own).clickMenuItem(R.id.action_edit);
        assertEquals(JomEditProfileActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfileSavesTheFields() throws Exception {
        StandIn.loginAs("erin", "erin123");
        ActivityController<JomEditProfileActivity> c = Robolectric.buildActivity(JomEditProfileActivity.class).setup();
        JomEditProfileActivity edit = c.get();
        LinearLayout form = edit.findViewById(R.id.lnrEditForm);
        // The edit form is built after a load, so the test waits for its 10 child views before
        // reaching any of them by index.
        StandIn.idleUntil(() -> form.getChildCount() == 10);
        ((EditText) form.getChildAt(7)).setText("Bremen");
        // Child 7 is the city. Saving writes "Bremen" as the first value of profile field "4", and
        // field "1" must survive the save.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        StandIn.idleUntil(edit::isFinishing);
        // A finished save returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Bremen", user(5).getJSONObject("profile").getJSONArray("4").getString(0));
        assertTrue(user(5).getJSONObject("profile").has("1"));
    }

    @Test
    public void editProfileKeepsTheAddressCoordinates() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomEditProfileActivity edit = Robolectric.buildActivity(JomEditProfileActivity.class).setup().get();
        LinearLayout form = edit.findViewById(R.id.lnrEditForm);
        StandIn.idleUntil(() -> form.getChildCount() == 10);
        ((EditText) form.getChildAt(9)).setText("Alexanderplatz 2, Berlin");
        // Child 9 is the address. The saved field "5" holds a JSON text whose name changes while
        // the latitude stays 52.52.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        StandIn.idleUntil(edit::isFinishing);
        JSONObject address = new JSONObject(user(1).getJSONObject("profile").getJSONArray("5").getString(0));
        assertEquals("Alexanderplatz 2, Berlin", address.getString("name"));
        assertEquals("52.52", address.getString("latitude"));
    }
}
