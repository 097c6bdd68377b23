/*
 * Robolectric tests of the home screen's notifications tab, run as Nora (user 520) against the
 * StandIn server's JSON db. Each test seeds users, groups, events and notifications with the
 * helpers below, then opens tab 3 through openNotifications. It then checks paging, the activity a
 * row tap starts, or how an accept or reject button changes the seeded group or event objects.
 * Seeding must come before openNotifications because the tab loads when opened. Switching to tab 0
 * and back to tab 3 reloads it. tearDown runs MessagesTest.cleanUp after each test.
 */
package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.soltadex.socialcenterbtf.MessagesTest.has;
import static com.soltadex.socialcenterbtf.MessagesTest.layout;
import static com.soltadex.socialcenterbtf.MessagesTest.row;
import static com.soltadex.socialcenterbtf.MessagesTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private JomHomeActivity home;

    /** A notification to user 520 (Nora) from actor. */
    private static void notify(int actor, String type, String message, JSONObject details, JSONObject metadata) throws Exception {
        // The new id is the last entry's id plus one, so a last id of 12 gives 13. The
        // notifications array must already hold at least one entry, since on an empty array
        // getJSONObject(-1) throws.
        JSONArray all = StandIn.server().db.getJSONArray("notifications");
        all.put(new JSONObject().put("id", all.getJSONObject(all.length() - 1).getInt("id") + 1).put("to", 520).put("actor", actor)
                .put("type", type).put("message", message).put("date", "2024-05-10 10:00").put("details", details).put("metadata", metadata));
    }

    /**
     * Adds a group whose owner, only member and only admin is admin. invited and waiting are JSON
     * array texts such as "[520]", parsed into arrays. The same object is put in the db and
     * returned, so tests can assert on the server's later changes to it.
     */
    private static JSONObject group(int id, int admin, String invited, String waiting) throws Exception {
        JSONObject g = new JSONObject().put("id", id).put("title", "Group " + id).put("owner", admin).put("members", new JSONArray().put(admin))
                .put("admins", new JSONArray().put(admin)).put("banned", new JSONArray()).put("invited", new JSONArray(invited)).put("waiting", new JSONArray(waiting));
        StandIn.server().db.getJSONArray("groups").put(g);
        return g;
    }

    /**
     * Adds an event with one admin, where guests maps a user id string to a status string. As with
     * group, the stored object is returned so later asserts see the server's changes.
     */
    private static JSONObject event(int id, int admin, JSONObject guests) throws Exception {
        JSONObject e = new JSONObject().put("id", id).put("title", "Event " + id).put("admins", new JSONArray().put(admin)).put("guests", guests);
        StandIn.server().db.getJSONArray("events").put(e);
        return e;
    }

    /** Logs Nora in and opens home's notifications tab. */
    private RecyclerView openNotifications() {
        StandIn.loginAs("u520", "pw");
        home = Robolectric.buildActivity(JomHomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        RecyclerView list = home.findViewById(R.id.lstNotifications);
        // The tab's first load is asynchronous, so this waits for the adapter. It then returns the
        // list after MessagesTest.layout with 3000, which the row lookups rely on.
        StandIn.idleUntil(() -> list.getAdapter() != null);
        return layout(list, 3000);
    }

    /** Taps the accept or reject button of the row with text, then waits for the row to go. */
    private static void answer(RecyclerView list, String text, int button) {
        HomeStreamTest.settle(); // the loads and the paging request that a layout starts end first
        // The count is taken only after settling. That way before - 1 is reached by the removal
        // alone, and rows from a late page cannot mask it.
        int before = list.getAdapter().getItemCount();
        row(list, text).findViewById(button).performClick();
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == before - 1);
        assertNull(row(layout(list, 3000), text));
    }

    @After
    public void tearDown() throws Exception {
        MessagesTest.cleanUp();
    }

    @Test
    public void loadsPagesAndReloadsFromTheFirstPage() throws Exception {
        user(520, "Nora North");
        user(521, "Olaf Ode");
        // Eight like notifications from Olaf, with ids following the last seeded one and texts
        // ending in "post 1" to "post 8".
        for (int i = 1; i <= 8; i++)
            notify(521, "profile.stream.like", "Olaf Ode likes post " + i, new JSONObject().put("actID", "1"), new JSONObject());
        RecyclerView list = openNotifications();
        // Each poll scrolls far down, so the list keeps asking for the next page until all 8 are
        // loaded.
        StandIn.idleUntil(() -> {
            layout(list, 200).scrollBy(0, 5000);
            return list.getAdapter().getItemCount() == 8;
        });
        // After a pause, one more scroll past the end must leave the count at 8, so a further page
        // request at the end adds no duplicate or extra rows.
        Thread.sleep(300);
        layout(list, 200).scrollBy(0, 5000);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 8);
        for (int i = 1; i <= 8; i++) assertTrue(row(layout(list, 5000), "post " + i) != null);

        // A ninth notification is added after the load. Reselecting tab 0 and then tab 3 must
        // reload from the first page, so the newest one is the first child.
        notify(521, "profile.stream.like", "Olaf Ode likes post 9", new JSONObject().put("actID", "1"), new JSONObject());
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        StandIn.idleUntil(() -> has(layout(list, 3000).getChildAt(0), "post 9"));
    }

    @Test
    public void rowTapOpensTheScreenItNames() throws Exception {
        user(520, "Nora North", 521);
        user(521, "Olaf Ode", 520);
        // Three notifications of different types, each expected to start a different screen.
        notify(521, "inbox.create.message", "Olaf Ode sent you a message",
                new JSONObject().put("chat_id", "7").put("messageID", "9").put("recipientCount", "1").put("msgBody", "Lunch"), new JSONObject());
        notify(521, "profile.like", "Olaf Ode likes your profile", new JSONObject(), new JSONObject());
        notify(521, "groups.wall.create", "Olaf Ode posted in Climbers", new JSONObject().put("groupID", "4"), new JSONObject().put("group_name", "Climbers"));
        RecyclerView list = openNotifications();

        // getNextStartedActivity takes the intent started by the tap just made, so each check
        // matches its own tap.
        row(list, "sent you a message").performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(JomMessageConversations.class.getName(), chat.getComponent().getClassName());
        // The chat id and subject come from the message notification's chat_id and msgBody
        // details.
        assertEquals("7", chat.getStringExtra("IN_CHAT_ID"));
        assertEquals("Lunch", chat.getStringExtra("IN_SUBJECT"));
        row(list, "likes your profile").performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opened is the actor's, 521.
        assertEquals("521", profile.getStringExtra("IN_USERID"));
        row(list, "posted in Climbers").performClick();
        Intent group = shadowOf(home).getNextStartedActivity();
        assertEquals(JomGroupDetailActivity.class.getName(), group.getComponent().getClassName());
        // The group id comes from details.groupID and the title from metadata.group_name.
        assertEquals("4", group.getStringExtra("IN_GROUP_ID"));
        assertEquals("Climbers", group.getStringExtra("IN_GROUP_TITLE"));
    }

    @Test
    public void acceptsAndRejectsInvitations() throws Exception {
        user(520, "Nora North");
        user(521, "Olaf Ode");
        // Olaf (521) admins both groups and both events, and Nora (520) is invited to all four,
        // with her guest status starting as "0".
        JSONObject hikers = group(520, 521, "[520]", "[]"), chess = group(521, 521, "[520]", "[]");
        JSONObject run = event(520, 521, new JSONObject().put("520", "0")), quiz = event(521, 521, new JSONObject().put("520", "0"));
        notify(521, "groups.invite", "Join Group 520", new JSONObject().put("groupID", "520"), new JSONObject().put("group_name", "Group 520"));
        notify(521, "groups.invite", "Join Group 521", new JSONObject().put("groupID", "521"), new JSONObject().put("group_name", "Group 521"));
        notify(521, "events.invite", "Come to Event 520", new JSONObject().put("eventID", "520"), new JSONObject().put("event_title", "Event 520"));
        notify(521, "events.invite", "Come to Event 521", new JSONObject().put("eventID", "521"), new JSONObject().put("event_title", "Event 521"));
        RecyclerView list = openNotifications();
        // Invitation rows show the accept and reject panel.
        assertEquals(View.VISIBLE, row(list, "Join Group 520").findViewById(R.id.lnrGroupInvitation).getVisibility());

        answer(list, "Join Group 520", R.id.btnInvitationAccept);
        // Accepting appends Nora after the admin in the group's members.
        assertEquals("[521,520]", hikers.getJSONArray("members").toString());
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(0).select();
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(3).select();
        // After the reload the accepted invitation must not come back: three rows remain and the
        // next invitation is present.
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 3 && row(layout(list, 3000), "Join Group 521") != null);
        assertNull(row(list, "Join Group 520"));
        answer(list, "Join Group 521", R.id.btnInvitationReject);
        assertEquals("[521]", chess.getJSONArray("members").toString());
        // Rejecting leaves members unchanged and removes Nora from invited.
        assertEquals("[]", chess.getJSONArray("invited").toString());
        answer(list, "Come to Event 520", R.id.btnInvitationAccept);
        // The event answers are read from guests: accept sets Nora's entry to "1" and reject sets
        // it to "2".
        assertEquals("1", run.getJSONObject("guests").getString("520"));
        answer(list, "Come to Event 521", R.id.btnInvitationReject);
        assertEquals("2", quiz.getJSONObject("guests").getString("520"));
    }

    @Test
    public void approvesAndRejectsJoinRequests() throws Exception {
        user(520, "Nora North");
        user(521, "Olaf Ode");
        user(522, "Pia Page");
        // Here Nora (520) owns the group and admins the event. Olaf and Pia are both in waiting
        // and both have guest status "4".
        JSONObject club = group(520, 520, "[]", "[521,522]");
        JSONObject fair = event(520, 520, new JSONObject().put("520", "1").put("521", "4").put("522", "4"));
        notify(521, "groups.member.join", "Olaf Ode asks to join Group 520", new JSONObject().put("groupID", "520"), new JSONObject().put("group_name", "Group 520"));
        notify(522, "groups.member.join", "Pia Page asks to join Group 520", new JSONObject().put("groupID", "520"), new JSONObject().put("group_name", "Group 520"));
        notify(521, "event.join.request", "Olaf Ode asks to come to Event 520", new JSONObject().put("eventID", "520"), new JSONObject().put("event_title", "Event 520"));
        notify(522, "event.join.request", "Pia Page asks to come to Event 520", new JSONObject().put("eventID", "520"), new JSONObject().put("event_title", "Event 520"));
        RecyclerView list = openNotifications();

        answer(list, "Olaf Ode asks to join", R.id.btnInvitationAccept);
        answer(list, "Pia Page asks to join", R.id.btnInvitationReject);
        // Approving adds Olaf to members, and after both answers waiting is empty.
        assertEquals("[520,521]", club.getJSONArray("members").toString());
        assertEquals("[]", club.getJSONArray("waiting").toString());
        answer(list, "Olaf Ode asks to come", R.id.btnInvitationAccept);
        answer(list, "Pia Page asks to come", R.id.btnInvitationReject);
        // Approving an event request sets the guest entry to "1", while rejecting removes the key.
        assertEquals("1", fair.getJSONObject("guests").getString("521"));
        assertFalse(fair.getJSONObject("guests").has("522"));
    }
}
