/*
 * Tests the messaging screens: the home activity's inbox tab, a conversation and its reply box,
 * composing to a picked friend, the sent list, and adding members to a conversation. Each test
 * logs in through StandIn and builds every activity itself. Intents and results are passed between
 * activities by hand with getNextStartedActivity and receiveResult, because Robolectric only
 * records started activities. Rows are found by text after layout(list, height) makes the
 * RecyclerView bind child views. Tests may insert users and chats with ids of 500 or more, and the
 * @After hook deletes those rows and notifications addressed to such users.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.soltadex.stub.SocialServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    // ---- helpers shared with the notification and friend-picker tests

    /** A user of the tests' own (id >= 500, password "pw"), friends with the given ids; cleanUp() removes it. */
    static JSONObject user(int id, String name, int... friends) throws Exception {
        // friends is built by parsing Arrays.toString output: ids 501 and 502 give "[501, 502]",
        // which is valid JSON array text, and no ids give "[]".
        JSONObject u = new JSONObject().put("id", id).put("username", "u" + id).put("password", "pw").put("name", name)
                .put("email", "u" + id + "@example.com").put("avatar", "").put("active", true).put("requests", new JSONArray())
                .put("friends", new JSONArray(Arrays.toString(friends)));
        // Appended to the shared users table; cleanUp() removes it later through the id >= 500
        // rule.
        StandIn.server().db.getJSONArray("users").put(u);
        return u;
    }

    /** Drops what the tests added (rows with id >= 500, notifications to such users) so other tests see the seed. */
    static void cleanUp() throws Exception {
        JSONObject db = StandIn.server().db;
        for (String table : new String[]{"users", "groups", "events", "chats", "notifications"}) {
            JSONArray rows = db.getJSONArray(table);
            // Walks backwards so that remove(i) does not shift rows still to be checked. optInt
            // gives 0 for rows without a to field, but getInt throws for a row without an id.
            for (int i = rows.length() - 1; i >= 0; i--)
                if (rows.getJSONObject(i).getInt("id") >= 500 || rows.getJSONObject(i).optInt("to") >= 500) rows.remove(i);
        }
    }

    /** Lays the list out (height px) so that its rows have views. */
    static RecyclerView layout(RecyclerView list, int height) {
        // The height is a parameter, so a short 150 px list can be made to show only a few rows
        // and force views to be recycled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    /** The shown row whose text (at any depth) contains text, or null. */
    static View row(RecyclerView list, String text) {
        // Does not lay the list out, so callers pass it through layout(list, h) first, often
        // inside the same expression.
        for (int i = 0; i < list.getChildCount(); i++) if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    static boolean has(View v, String text) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.txtTitle)).getText().toString();
    }

    static JSONObject lastNotificationTo(int user) throws Exception {
        JSONArray all = StandIn.server().db.getJSONArray("notifications");
        // Scans from the end, so the newest notification to that user id is returned, or null if
        // there is none.
        for (int i = all.length() - 1; i >= 0; i--) if (all.getJSONObject(i).getInt("to") == user) return all.getJSONObject(i);
        return null;
    }

    @After
    public void tearDown() throws Exception {
        cleanUp();
    }

    @Test
    public void messagesTabOpensAConversationAndSendsAReply() throws Exception {
        StandIn.loginAs("alice", "alice123");
        // The TO_INSTANCE extra is JSON text with an itemview key, and it makes the home activity
        // show the messages tab that is read below.
        Intent toMessages = new Intent().putExtra("TO_INSTANCE", "{\"itemview\":\"JomMessage\"}");
        JomHomeActivity home = Robolectric.buildActivity(JomHomeActivity.class, toMessages).setup().get();
        RecyclerView inbox = home.findViewById(R.id.rvMessages);
        // layout() returns the list, so the list can be laid out and searched in one polling
        // expression.
        StandIn.idleUntil(() -> row(layout(inbox, 2000), "Hiking on Saturday") != null);
        assertTrue(has(row(inbox, "Hiking on Saturday"), "Bob Brown"));

        row(inbox, "Hiking on Saturday").performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(JomMessageConversations.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("IN_CHAT_ID"));

        JomMessageConversations chat = Robolectric.buildActivity(JomMessageConversations.class, open).setup().get();
        RecyclerView messages = chat.findViewById(R.id.rvMessages);
        StandIn.idleUntil(() -> row(layout(messages, 2000), "Are you coming on Saturday?") != null);
        assertEquals("Hiking on Saturday", title(chat));

        chat.findViewById(R.id.btnReply).performClick();
        // An empty reply is refused on the spot with the required-value error on the field.
        assertEquals(chat.getString(R.string.validation_value_required), ((EditText) chat.findViewById(R.id.edtReply)).getError());
        type(chat, R.id.edtReply, "Yes, see you there");
        chat.findViewById(R.id.btnReply).performClick();
        StandIn.idleUntil(() -> row(layout(messages, 2000), "Yes, see you there") != null);
        // After sending, the reply box is cleared, and the other member, user 2, receives a
        // notification whose details hold the chat id.
        assertEquals("", ((EditText) chat.findViewById(R.id.edtReply)).getText().toString());
        JSONObject told = lastNotificationTo(2);
        assertEquals("inbox.create.message", told.getString("type"));
        assertEquals("1", told.getJSONObject("details").getString("chat_id"));
    }

    @Test
    public void composeSendsToAChosenFriendAndTheTabShowsIt() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomHomeActivity home = Robolectric.buildActivity(JomHomeActivity.class).setup().get();
        home.findViewById(R.id.fabComposeMessage).performClick();
        // Compose is started for a result, and the test later hands RESULT_OK back to the home
        // activity by hand.
        ShadowActivity.IntentForResult composeStart = shadowOf(home).getNextStartedActivityForResult();
        JomMessageComposeActivity compose = Robolectric.buildActivity(JomMessageComposeActivity.class, composeStart.intent).setup().get();
        TextView recipients = compose.findViewById(R.id.txtRecipients);

        // Sending with nothing filled in puts the required-value error on both the recipients and
        // subject fields.
        compose.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        String required = compose.getString(R.string.validation_value_required);
        assertEquals(required, recipients.getError());
        assertEquals(required, ((EditText) compose.findViewById(R.id.edtSubject)).getError());

        recipients.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        JomSelectFriendsActivity select = Robolectric.buildActivity(JomSelectFriendsActivity.class, pick.intent).setup().get();
        RecyclerView friends = select.findViewById(R.id.rvSelectFriends);
        StandIn.idleUntil(() -> row(layout(friends, 2000), "Bob Brown") != null);
        row(friends, "Bob Brown").findViewById(R.id.chkSelectFriend).performClick();
        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        // Passes the picker's result code and data to the compose activity, as Android would when
        // the picker returns.
        shadowOf(compose).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("Bob Brown", recipients.getText().toString());

        type(compose, R.id.edtSubject, "Book club");
        type(compose, R.id.edtMessage, "Friday at six?");
        compose.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        // The wait ends when the compose activity finishes itself after a successful send.
        StandIn.idleUntil(compose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(compose).getResultCode());

        // RESULT_OK with no data is enough here to make the home activity reload its inbox.
        shadowOf(home).receiveResult(composeStart.intent, Activity.RESULT_OK, null);
        RecyclerView inbox = home.findViewById(R.id.rvMessages);
        StandIn.idleUntil(() -> row(layout(inbox, 2000), "Book club") != null);
        assertTrue(has(row(inbox, "Book club"), "Friday at six?"));
        assertEquals("Book club", lastNotificationTo(2).getJSONObject("details").getString("msgBody"));
    }

    @Test
    public void sentMessagesListWhatTheUserWrote() {
        StandIn.loginAs("bob", "bob123");
        JomSentMessagesActivity sent = Robolectric.buildActivity(JomSentMessagesActivity.class).setup().get();
        RecyclerView list = sent.findViewById(R.id.rvMessages);
        StandIn.idleUntil(() -> row(layout(list, 2000), "Are you coming on Saturday?") != null);
        assertTrue(has(row(list, "Are you coming on Saturday?"), "Alice Adams"));
        row(list, "Are you coming on Saturday?").performClick();
        // The sent list opens the same conversation id, 1, as the inbox row.
        assertEquals("1", shadowOf(sent).getNextStartedActivity().getStringExtra("IN_CHAT_ID"));
    }

    @Test
    public void addsFriendsToAConversationWithTicksKeptWhileScrolling() throws Exception {
        // User 500 has seven friends, 501 to 507, and each of them has only 500 as a friend. The
        // chat created below already holds 500 and 501.
        user(500, "Mia Moss", 501, 502, 503, 504, 505, 506, 507);
        // (char)('A' + id - 501) names them Pal A to Pal G, so 503 becomes Pal C.
        for (int id = 501; id <= 507; id++) user(id, "Pal " + (char) ('A' + id - 501), 500);
        StandIn.server().db.getJSONArray("chats").put(new JSONObject().put("id", 500).put("subject", "Trip").put("members", new JSONArray("[500,501]"))
                .put("messages", new JSONArray().put(new JSONObject().put("id", 500).put("from", 501).put("body", "Who comes?").put("date", "2024-05-09 10:00"))));
        StandIn.loginAs("u500", "pw");
        JomMessageConversations chat = Robolectric.buildActivity(JomMessageConversations.class,
                new Intent().putExtra("IN_CHAT_ID", "500")).setup().get();
        StandIn.idleUntil(() -> row(layout(chat.findViewById(R.id.rvMessages), 2000), "Who comes?") != null);
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_member));
        Intent start = shadowOf(chat).getNextStartedActivity();
        // The add-member screen gets the current members as string ids, so it can leave them out.
        assertEquals(new ArrayList<>(Arrays.asList("500", "501")), start.getStringArrayListExtra("IN_USER_IDS"));

        JomConversationAddMember add = Robolectric.buildActivity(JomConversationAddMember.class, start).setup().get();
        RecyclerView list = add.findViewById(R.id.rvSelectFriends);
        StandIn.idleUntil(() -> row(layout(list, 2000), "Pal E") != null);
        // Pal A (501) is already a member and must not be offered.
        assertFalse(has(list, "Pal A"));
        ((CheckBox) row(list, "Pal B").findViewById(R.id.chkSelectFriend)).performClick();
        // A 150 px viewport shows only a few rows, so scrolling 5000 px recycles views. Waiting
        // for 6 items means all non-members, 502 to 507, are loaded.
        layout(list, 150).scrollBy(0, 5000);
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 6);
        list.scrollBy(0, -5000);
        layout(list, 150);
        // After scrolling back, a shown row's box is ticked only if the row is Pal B, so a
        // recycled view must not keep a stale tick.
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            assertEquals(has(r, "Pal B"), ((CheckBox) r.findViewById(R.id.chkSelectFriend)).isChecked());
        }

        // The search filters the list to one row, and the earlier tick on Pal B must survive the
        // filter, as the final member list shows.
        type(add, R.id.editSearch, "Pal G");
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1 && row(layout(list, 2000), "Pal G") != null);
        ((CheckBox) row(list, "Pal G").findViewById(R.id.chkSelectFriend)).performClick();
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        StandIn.idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals(JomMessageConversations.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // The new chat is the last row of the table, and its members are the old two plus the
        // ticked 502 (Pal B) and 507 (Pal G), in that order.
        assertEquals("[500,501,502,507]", StandIn.server().db.getJSONArray("chats").getJSONObject(
                StandIn.server().db.getJSONArray("chats").length() - 1).getJSONArray("members").toString());
    }
}
