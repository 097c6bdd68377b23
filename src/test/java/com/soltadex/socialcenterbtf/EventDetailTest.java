/*
 * Robolectric tests drive the event detail screen against the server data reached through StandIn.
 * Each test logs in, opens event 201 and waits for the title to load. The tests then check the
 * fields shown and the answer buttons, and they follow the intents the hub buttons start into the
 * info, albums, videos, invite, cover and member screens. Helpers click a view and read back the
 * next started intent, or open a member row's popup and pick its first item. Several tests put
 * changed values back into the event's server data before they end.
 */
package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import static com.soltadex.socialcenterbtf.EventListsTest.event;
import static com.soltadex.socialcenterbtf.EventListsTest.layout;
import static com.soltadex.socialcenterbtf.EventListsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    /**
     * Logs in before the activity is built, so its first load runs as that user. The title extra
     * is always "Summer Concert", whatever eventId is passed.
     */
    private JomEventDetailActivity open(String user, String pass, String eventId) {
        StandIn.loginAs(user, pass);
        Intent intent = new Intent().putExtra("IN_EVENT_ID", eventId).putExtra("IN_EVENT_TITLE", "Summer Concert");
        JomEventDetailActivity a = Robolectric.buildActivity(JomEventDetailActivity.class, intent).setup().get();
        // Returns only once the title view has text, which the tests take as the sign that the
        // event's details have arrived.
        StandIn.idleUntil(() -> ((TextView) a.findViewById(R.id.txtEventTitle)).getText().length() > 0);
        return a;
    }

    /**
     * Works for any TextView by id, buttons included, since a button's label is its text.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the hub's button starts. */
    private static Intent tap(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        // Robolectric yields null when the click started nothing, and each call takes one intent
        // off the queue, so consecutive taps are checked in the order they were made.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void detailShowsTheEventAndTakesTheAnswer() throws Exception {
        JomEventDetailActivity a = open("carol", "carol123", "201");
        // Carol's seeded answer shows as Maybe Going, and Going (2) counts the guests already
        // going; for her the cover button is GONE.
        assertEquals("2030-07-01 18:00 - 2030-07-01 22:00", text(a, R.id.txtEventDate));
        assertEquals("City Park, Berlin", text(a, R.id.txtEventLocation));
        assertEquals("Your answer: Maybe Going", text(a, R.id.txtEventAnswer));
        assertEquals("Going (2)", text(a, R.id.btnEventGoing));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.btnEventCover).getVisibility());

        // Answering Going raises the count from 2 to 3 and stores "1" under key "3" in the event's
        // guests on the server.
        a.findViewById(R.id.btnGoing).performClick();
        StandIn.idleUntil(() -> text(a, R.id.txtEventAnswer).equals("Your answer: Going"));
        assertEquals("Going (3)", text(a, R.id.btnEventGoing));
        assertEquals("1", event("Summer Concert").getJSONObject("guests").getString("3"));
        // Restores the seeded value of key "3" so the event's guest list is back to how it
        // started.
        event("Summer Concert").getJSONObject("guests").put("3", "3");

        a.findViewById(R.id.txtEventUserName).performClick();
        // Tapping the user name on the detail screen starts a profile screen carrying IN_USERID
        // "1".
        assertEquals("1", shadowOf(a).getNextStartedActivity().getStringExtra("IN_USERID"));
    }

    @Test
    public void hubOpensTheEventsScreensWithTheirExtras() throws Exception {
        JomEventDetailActivity a = open("alice", "alice123", "201");
        Intent info = tap(a, R.id.btnEventInfo);
        // The info screen is built from the very intent the hub started, so this proves those
        // extras alone are enough to load the description, category and admin.
        JomEventInfoActivity infoScreen = Robolectric.buildActivity(JomEventInfoActivity.class, info).setup().get();
        assertEquals("Bring a blanket. Free entry.", text(infoScreen, R.id.txtEventDescription));
        assertEquals("Music", text(infoScreen, R.id.txtEventCategory));
        assertEquals("Alice Adams", text(infoScreen, R.id.txtEventAdmin));

        // Each hub button starts its screen with the event id or title; here the album and video
        // intents also carry "1" flags for creating an album and uploading a video.
        Intent albums = tap(a, R.id.btnEventAlbums);
        assertEquals(JomEventAlbumsActivity.class.getName(), albums.getComponent().getClassName());
        assertEquals("201", albums.getStringExtra("IN_EVENT_ID"));
        assertEquals("1", albums.getStringExtra("IN_EVENT_CREATE_ALBUM"));
        Intent videos = tap(a, R.id.btnEventVideos);
        assertEquals(JomEventVideosActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("1", videos.getStringExtra("IN_EVENT_UPLOAD_VIDEO"));
        assertEquals("Summer Concert", videos.getStringExtra("IN_EVENT_TITLE"));
        Intent invite = tap(a, R.id.btnEventInvite);
        assertEquals(JomGroupEventInviteFriendsActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("201", invite.getStringExtra("IN_UNIQUEID"));
        JomGroupEventInviteFriendsActivity inviting = Robolectric.buildActivity(JomGroupEventInviteFriendsActivity.class, invite).setup().get();
        HomeStreamTest.waitRow(inviting.findViewById(R.id.rvSelectFriends), "Bob Brown");
        // Selecting all and sending must leave the event's invited list exactly [2] on the server.
        inviting.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_selectall));
        inviting.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_send));
        StandIn.idleUntil(() -> event("Summer Concert").optJSONArray("invited").toString().equals("[2]"));

        // The cover button opens the albums screen in profile cover mode.
        Intent cover = tap(a, R.id.btnEventCover);
        assertEquals(JomEventAlbumsActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals("1", cover.getStringExtra("IN_PROFILE_COVER"));
        // The server's cover is changed before the result is delivered, so only a reload after
        // RESULT_OK can put the new URL into the image view's TAG_URL tag.
        event("Summer Concert").put("cover", StandIn.server().url() + "photos/10.png");
        shadowOf(a).receiveResult(cover, android.app.Activity.RESULT_OK, null);
        StandIn.idleUntil(() -> (StandIn.server().url() + "photos/10.png").equals(a.findViewById(R.id.imgEventCover).getTag(com.androidquery.util.Constants.TAG_URL)));
        // Drops the cover again so the event has none, as in the seed.
        event("Summer Concert").remove("cover");
    }

    /** Opens the options of the member's row and picks the first item shown: item is the one expected. */
    private static void popup(RecyclerView list, String name, String item) {
        // Laying the list out first makes every row a child before the search.
        rows(list);
        // Every row whose texts contain the name gets its options tapped, so the name should match
        // exactly one row.
        for (int i = 0; i < list.getChildCount(); i++)
            if (EventListsTest.texts(list.getChildAt(i)).contains(name)) list.getChildAt(i).findViewById(R.id.btnOptions).performClick();
        // Idling the main looper lets the popup window appear before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.view.View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group that holds it as its first
        // child.
        ListView menu = (ListView) (content instanceof ListView ? content : ((android.view.ViewGroup) content).getChildAt(0));
        assertEquals(item, ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        menu.performItemClick(null, 0, 0);
    }

    @Test
    public void adminSetsAnAdminRemovesAGuestAndMailsTheGuests() throws Exception {
        JomEventDetailActivity a = open("alice", "alice123", "201");
        // The Going button starts the members screen for going guests; it is titled Going and
        // shows two rows.
        JomEventMembersActivity going = Robolectric.buildActivity(JomEventMembersActivity.class, tap(a, R.id.btnEventGoing)).setup().get();
        assertEquals("Going", ((TextView) going.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = going.findViewById(R.id.lstEventMembers);
        StandIn.idleUntil(() -> layout(list).getChildCount() == 2);
        // Making Bob an admin appends his id, turning the seeded admins [1] into [1,2].
        popup(list, "Bob Brown", "Set as event admin");
        StandIn.idleUntil(() -> event("Summer Concert").getJSONArray("admins").toString().equals("[1,2]"));

        // The mail action opens a dialog with a title field and a message field.
        shadowOf(going).clickMenuItem(R.id.action_send_mail);
        AlertDialog mail = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.edtEventSendMailTitle)).setText("Doors open");
        // a message left empty keeps the dialog, and the title typed, open
        mail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog still shows after the idle, which proves the send with no message was
        // refused.
        assertTrue(mail.isShowing());
        ((EditText) mail.findViewById(R.id.edtEventSendMailMessage)).setText("Doors open at 17:30");
        mail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With a message filled in, the send goes through; the test waits for the server to record
        // that message for Bob's mail address.
        StandIn.idleUntil(() -> "Doors open at 17:30".equals(StandIn.server().mailTo("bob@example.com")));

        // The Maybe button starts the same members screen; it lists Carol alone.
        JomEventMembersActivity maybe = Robolectric.buildActivity(JomEventMembersActivity.class, tap(a, R.id.btnEventMaybe)).setup().get();
        RecyclerView maybeList = maybe.findViewById(R.id.lstEventMembers);
        StandIn.idleUntil(() -> layout(maybeList).getChildCount() == 1);
        // Remove asks for confirmation; its positive button deletes guest key "3", and the row
        // then leaves the list.
        popup(maybeList, "Carol Clark", "Remove from event");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> !event("Summer Concert").getJSONObject("guests").has("3"));
        StandIn.idleUntil(() -> layout(maybeList).getChildCount() == 0);
        // Puts back the single admin and Carol's seeded answer.
        event("Summer Concert").put("admins", new JSONArray("[1]")).getJSONObject("guests").put("3", "3");
    }
}
