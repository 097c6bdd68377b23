package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.soltadex.socialcenterbtf.FriendsTabTest.confirm;
import static com.soltadex.socialcenterbtf.FriendsTabTest.has;
import static com.soltadex.socialcenterbtf.FriendsTabTest.pick;
import static com.soltadex.socialcenterbtf.FriendsTabTest.user;
import static com.soltadex.socialcenterbtf.HomeStreamTest.row;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitGone;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MembersTest {

    static JomMembersActivity open(String user, String pass) {
        // Logs in before building the activity, so the activity starts with that session.
        StandIn.loginAs(user, pass);
        return Robolectric.buildActivity(JomMembersActivity.class).setup().get();
    }

    @Test
    public void membersPageAndTheAdministratorFeaturesBlocksIgnoresAndBans() throws Exception {
        JomMembersActivity members = open("alice", "alice123");
        RecyclerView list = members.findViewById(R.id.rvMembersList);
        waitRow(list, "Judy Jones").findViewById(R.id.btnOptions).performClick();
        pick(R.id.action_feature_this);
        confirm();
        // user(10) reads member 10 from the server table, and the wait ends when its featured flag
        // becomes true.
        StandIn.idleUntil(() -> user(10).optBoolean("featured"));

        row(list, "Judy Jones").findViewById(R.id.btnOptions).performClick();
        pick(R.id.action_block_user);
        confirm();
        // Checks that the acting user's (1) blocked list now holds member 10. Ignoring then adds
        // the same id to the ignored list.
        StandIn.idleUntil(() -> has(user(1), "blocked", 10));
        row(list, "Judy Jones").findViewById(R.id.btnOptions).performClick();
        pick(R.id.action_ignore);
        confirm();
        StandIn.idleUntil(() -> has(user(1), "ignored", 10));

        row(list, "Kim King").findViewById(R.id.btnOptions).performClick();
        pick(R.id.action_ban_user);
        confirm();
        // A banned member drops out of the list. getBoolean throws if the banned flag is missing
        // from the record.
        waitGone(list, "Kim King");
        assertTrue(user(11).getBoolean("banned"));
    }

    @Test
    public void addAFriendWithAMessageCancelItAndOpenAProfile() throws Exception {
        JomMembersActivity members = open("alice", "alice123");
        RecyclerView list = members.findViewById(R.id.rvMembersList);
        waitRow(list, "Henry Hill").findViewById(R.id.btnAddAsFriend).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtAddFriendMessage)).setText("Hello Henry");
        confirm();
        // The row shows the friend_request_sent text once the request has been stored.
        waitRow(list, members.getString(R.string.friend_request_sent));
        // The request is recorded on the recipient, user 8, and the typed message is carried in a
        // notification.
        assertTrue(has(user(8), "requests", 1));
        assertTrue(StandIn.server().db.getJSONArray("notifications").toString().contains("Hello Henry"));

        // Pressing the same button again cancels the request, and the wait ends when user 8 no
        // longer lists requester 1.
        row(list, "Henry Hill").findViewById(R.id.btnAddAsFriend).performClick();
        confirm();
        StandIn.idleUntil(() -> !has(user(8), "requests", 1));

        // A click on the row itself, not on a button, opens the profile with the member id as a
        // string extra.
        row(list, "Henry Hill").performClick();
        Intent profile = shadowOf(members).getNextStartedActivity();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("8", profile.getStringExtra("IN_USERID"));
    }

    @Test
    public void menuOpensTheSearchAndTheMapOfTheLoadedMembers() {
        JomMembersActivity members = open("alice", "alice123");
        RecyclerView list = members.findViewById(R.id.rvMembersList);
        waitRow(list, "Judy Jones");
        shadowOf(members).clickMenuItem(R.id.action_search);
        // The IN_SEARCH_TYPE extra tells the search screen what kind of search to run.
        assertEquals("members", shadowOf(members).getNextStartedActivity().getStringExtra("IN_SEARCH_TYPE"));
        shadowOf(members).clickMenuItem(R.id.action_show_map);
        Intent map = shadowOf(members).getNextStartedActivity();
        assertEquals(JomFriendsMapActivity.class.getName(), map.getComponent().getClassName());
        // The map list must have as many entries as the adapter has items, so every loaded member
        // is passed to the map.
        assertEquals(list.getAdapter().getItemCount(), ((ArrayList<?>) map.getSerializableExtra("IN_MAPLIST")).size());
        assertFalse(map.getStringExtra("IN_MAP_HEADER").isEmpty());
    }
}
