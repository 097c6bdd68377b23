/*
 * Robolectric tests for the per-group management screens: member administration, join requests,
 * announcements, friend invitations, and the hub's links to events, albums and cover choice. Each
 * test logs in through StandIn, builds one screen with intent extras, waits for named rows in its
 * RecyclerView, and acts on them through option menus, buttons and confirm dialogs. It then checks
 * the stub server's JSON store (groups, users, notifications and sent mail) for the effect. Some
 * tests first edit that store directly, adding a waiting member, announcements or an event, so the
 * screen loads them on start.
 */
package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static com.soltadex.socialcenterbtf.FriendsTabTest.confirm;
import static com.soltadex.socialcenterbtf.FriendsTabTest.pick;
import static com.soltadex.socialcenterbtf.GroupsTest.fillCreateDialog;
import static com.soltadex.socialcenterbtf.GroupsTest.group;
import static com.soltadex.socialcenterbtf.GroupsTest.has;
import static com.soltadex.socialcenterbtf.HomeStreamTest.row;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitGone;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    /**
     * Builds the extras that most group screens read: the id under IN_GROUPID and a fixed title,
     * which is not matched to the id and is not checked by these tests.
     */
    static Intent groupScreen(String id) {
        return new Intent().putExtra("IN_GROUPID", id).putExtra("IN_GROUP_TITLE", "Book Readers");
    }

    /**
     * Looks up a stored user by numeric id and returns null if none matches; it is used to read a
     * user's blocked and ignored arrays.
     */
    static JSONObject user(int id) throws Exception {
        JSONArray a = StandIn.server().db.getJSONArray("users");
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("id") == id) return a.getJSONObject(i);
        return null;
    }

    /**
     * Opens a row's options menu and picks the item with this id through the shared pick helper.
     * The row must already be on screen, or row() yields null and the click throws.
     */
    static void options(RecyclerView list, String name, int item) {
        row(list, name).findViewById(R.id.btnOptions).performClick();
        pick(item);
    }

    @Test
    public void membersAndBannedMembersAreManagedByTheAdmin() throws Exception {
        StandIn.loginAs("alice", "alice123");
        // The member list is opened for group 2 with IN_GROUP_IS_JOIN set to "1". Waiting for the
        // last expected row shows the list has loaded.
        JomGroupBannedMembersActivity members = Robolectric.buildActivity(JomGroupBannedMembersActivity.class,
                groupScreen("2").putExtra("IN_GROUP_IS_JOIN", "1")).setup().get();
        RecyclerView list = members.findViewById(R.id.lstGroupMembers);
        waitRow(list, "Dave Dunn");
        // The logged-in user's own row must hide its options button.
        assertEquals(View.GONE, row(list, "Alice Adams").findViewById(R.id.btnOptions).getVisibility());

        // Set-as-admin works as a toggle. Choosing it once shows the administrator label and adds
        // user 2 to the group's admins; choosing it again hides the label and removes that id.
        options(list, "Bob Brown", R.id.action_setas_group_admin);
        StandIn.idleUntil(() -> row(list, "Bob Brown").findViewById(R.id.txtGroupAdministrator).getVisibility() == View.VISIBLE);
        assertTrue(has(group(2), "admins", 2));
        options(list, "Bob Brown", R.id.action_setas_group_admin);
        StandIn.idleUntil(() -> row(list, "Bob Brown").findViewById(R.id.txtGroupAdministrator).getVisibility() == View.GONE);
        assertFalse(has(group(2), "admins", 2));

        // Block and ignore each need a confirm. They are checked on the acting user's record (id
        // 1) rather than on the group, and the target id 2 must appear in its blocked and ignored
        // arrays.
        options(list, "Bob Brown", R.id.action_block_user);
        confirm();
        StandIn.idleUntil(() -> GroupsTest.has(user(1), "blocked", 2));
        options(list, "Bob Brown", R.id.action_ignore);
        confirm();
        StandIn.idleUntil(() -> GroupsTest.has(user(1), "ignored", 2));

        // Banning and removing each need a confirm and must take the row out of the list; after
        // the removal, id 7 must also be gone from the group's members.
        options(list, "Dave Dunn", R.id.action_ban_from_group);
        confirm();
        waitGone(list, "Dave Dunn");
        assertFalse(has(group(2), "banned", 4));

        options(list, "Grace Green", R.id.action_remove_from_group);
        confirm();
        waitGone(list, "Grace Green");
        assertFalse(has(group(2), "members", 7));
    }

    @Test
    public void joinRequestsAreApprovedOrRejected() throws Exception {
        // User 8 is put on group 2's waiting list before the screen opens, so the list holds a
        // second request to reject.
        group(2).getJSONArray("waiting").put(8);
        StandIn.loginAs("alice", "alice123");
        JomGroupInvitationsActivity requests = Robolectric.buildActivity(JomGroupInvitationsActivity.class, groupScreen("2")).setup().get();
        RecyclerView list = requests.findViewById(R.id.lstEventInvitations);
        // Accepting needs no confirm and moves user 3 into members. Rejecting asks first and must
        // leave user 8 in neither waiting nor members.
        waitRow(list, "Carol Clark").findViewById(R.id.btnAccept).performClick();
        waitGone(list, "Carol Clark");
        assertTrue(has(group(2), "members", 3));
        row(list, "Henry Hill").findViewById(R.id.btnReject).performClick();
        confirm();
        waitGone(list, "Henry Hill");
        assertFalse(has(group(2), "waiting", 8) || has(group(2), "members", 8));
    }

    @Test
    public void announcementsPageAreCreatedAndOpen() throws Exception {
        // Five announcements with ids 100 to 104 are appended before the screen opens, making the
        // list long enough that the seeded announcement is reached only by scrolling.
        JSONArray seeded = group(2).getJSONArray("announcements");
        for (int i = 0; i < 5; i++)
            seeded.put(new JSONObject().put("id", 100 + i).put("title", "Notice " + i).put("message", "Text " + i).put("user", 1).put("date", "2024-06-0" + (i + 1) + " 10:00"));
        StandIn.loginAs("alice", "alice123");
        // IN_CREATE_ANNOUNCEMENT "1" is passed with the group extras, and the create button is
        // used at the end of the test.
        JomGroupAnnouncementsActivity announcements = Robolectric.buildActivity(JomGroupAnnouncementsActivity.class,
                groupScreen("2").putExtra("IN_CREATE_ANNOUNCEMENT", "1")).setup().get();
        RecyclerView list = announcements.findViewById(R.id.lstAnnouncement);
        waitRow(list, "Notice 4");
        // After scrolling to the bottom, the seeded announcement must be present. Tapping it
        // starts the details screen, whose message is checked once it has loaded.
        list.scrollBy(0, 10000);
        waitRow(list, "Meeting on Friday").performClick();
        Intent open = shadowOf(announcements).getNextStartedActivity();
        assertEquals(JomGroupAnnouncementDetailsActivity.class.getName(), open.getComponent().getClassName());
        JomGroupAnnouncementDetailsActivity detail = Robolectric.buildActivity(JomGroupAnnouncementDetailsActivity.class, open).setup().get();
        StandIn.idleUntil(() -> ((TextView) detail.findViewById(R.id.txtAnnouncementMessage)).getText().toString().equals("We meet at the library at six."));

        // The announcement created through the shared title-and-message dialog must appear once
        // the list is scrolled back to its first position.
        announcements.findViewById(R.id.fabCreateAnnouncements).performClick();
        fillCreateDialog(ShadowDialog.getLatestDialog(), "Bring snacks", "Everyone brings one.");
        list.scrollToPosition(0);
        waitRow(list, "Bring snacks");
    }

    @Test
    public void inviteFriendsAndAddressesWithAMessage() throws Exception {
        StandIn.loginAs("bob", "bob123");
        // The invite screen takes the group id under IN_UNIQUEID, and a friend who is already
        // invited shows the invited label.
        JomGroupEventInviteFriendsActivity invite = Robolectric.buildActivity(JomGroupEventInviteFriendsActivity.class,
                new Intent().putExtra("IN_UNIQUEID", "6")).setup().get();
        RecyclerView list = invite.findViewById(R.id.rvSelectFriends);
        waitRow(list, "Alice Adams");
        assertEquals(View.VISIBLE, row(list, "Carol Clark").findViewById(R.id.txtInvited).getVisibility());
        // A friend is ticked and the list is then filtered by name; the tick must survive
        // filtering while non-matching rows drop out.
        row(list, "Alice Adams").findViewById(R.id.chkSelectFriend).performClick();
        assertTrue(((CheckBox) row(list, "Alice Adams").findViewById(R.id.chkSelectFriend)).isChecked());
        ((EditText) invite.findViewById(R.id.editSearch)).setText("Alice");
        StandIn.idleUntil(() -> row(list, "Alice Adams") != null && row(list, "Carol Clark") == null);
        assertTrue(((CheckBox) row(list, "Alice Adams").findViewById(R.id.chkSelectFriend)).isChecked());
        ((EditText) invite.findViewById(R.id.edtInviteByEmail)).setText("zoe@example.com");
        ((EditText) invite.findViewById(R.id.edtInviteMessage)).setText("Come along");
        // With an email address and a message added, sending must finish the screen. It must also
        // add user 1 to group 6's invited list, mail the message text to that address and write a
        // notification naming the group.
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        StandIn.idleUntil(invite::isFinishing);
        assertTrue(has(group(6), "invited", 1));
        assertEquals("Come along", StandIn.server().mailTo("zoe@example.com"));
        assertTrue(StandIn.server().db.getJSONArray("notifications").toString().contains("invited you to join Art Studio"));
    }

    @Test
    public void selectAllAndNoneDecideWhoIsInvited() throws Exception {
        StandIn.loginAs("bob", "bob123");
        JomGroupEventInviteFriendsActivity invite = Robolectric.buildActivity(JomGroupEventInviteFriendsActivity.class,
                new Intent().putExtra("IN_UNIQUEID", "5")).setup().get();
        RecyclerView list = invite.findViewById(R.id.rvSelectFriends);
        // One friend is ticked and select-none then clears the selection, so send must show no new
        // dialog; the count of shown dialogs is compared before and after.
        waitRow(list, "Alice Adams").findViewById(R.id.chkSelectFriend).performClick();
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.action_none));
        int dialogs = ShadowDialog.getShownDialogs().size();
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // After select-all, sending goes through and user 1 ends up invited to group 5.
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.action_selectall));
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        StandIn.idleUntil(invite::isFinishing);
        assertTrue(has(group(5), "invited", 1));
    }

    @Test
    public void theGroupsEventsAndAlbumsOpenFromTheHubAndTheCoverIsPicked() throws Exception {
        // A copy of the first stored event is appended with id 90, a new title and groupID "1", so
        // group 1 has an event with the other seeded fields.
        StandIn.server().db.getJSONArray("events").put(new JSONObject(StandIn.server().db.getJSONArray("events").getJSONObject(0).toString())
                .put("id", 90).put("title", "Hikers Picnic").put("groupID", "1"));
        JomGroupDetailActivity hub = GroupsTest.openGroup("bob", "bob123", 1);
        hub.findViewById(R.id.txtGroupEvents).performClick();
        JomGroupEventActivity events = Robolectric.buildActivity(JomGroupEventActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        View picnic = waitRow((RecyclerView) events.findViewById(R.id.lstGroupEvents), "Hikers Picnic");
        // The event time is shown in 12-hour form with AM or PM.
        assertEquals("06:00 PM", ((TextView) picnic.findViewById(R.id.txtEventTime)).getText().toString());
        // The add buttons on both the events screen and the albums screen pass the group id on as
        // IN_GROUP_ID.
        events.findViewById(R.id.fabAddGroupEvent).performClick();
        assertEquals("1", shadowOf(events).getNextStartedActivity().getStringExtra("IN_GROUP_ID"));

        hub.findViewById(R.id.txtGroupAlbums).performClick();
        JomGroupAlbumsActivity albums = Robolectric.buildActivity(JomGroupAlbumsActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        waitRow((RecyclerView) albums.findViewById(R.id.lstGroupAlbums), "Team day");
        albums.findViewById(R.id.fabAddGroupAlbum).performClick();
        assertEquals("1", shadowOf(albums).getNextStartedActivity().getStringExtra("IN_GROUP_ID"));

        // The cover link reuses the albums screen with IN_PROFILE_COVER set to "1". There, tapping
        // an album starts the set-cover screen, and a RESULT_OK reply carrying IN_COVER must make
        // the picker finish.
        hub.findViewById(R.id.txtGroupCover).performClick();
        Intent toCover = shadowOf(hub).getNextStartedActivity();
        assertEquals("1", toCover.getStringExtra("IN_PROFILE_COVER"));
        JomGroupAlbumsActivity picker = Robolectric.buildActivity(JomGroupAlbumsActivity.class, toCover).setup().get();
        waitRow((RecyclerView) picker.findViewById(R.id.lstGroupAlbums), "Team day").performClick();
        Intent toSetCover = shadowOf(picker).getNextStartedActivity();
        assertEquals(JomSetCoverActivity.class.getName(), toSetCover.getComponent().getClassName());
        shadowOf(picker).receiveResult(toSetCover, android.app.Activity.RESULT_OK, new Intent().putExtra("IN_COVER", "x"));
        assertTrue(picker.isFinishing());
    }
}
