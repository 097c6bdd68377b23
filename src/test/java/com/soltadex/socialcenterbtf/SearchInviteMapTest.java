/*
 * Robolectric tests of three screens used as alice: keyword search over members and groups, the
 * e-mail invite form, and the members map list. search opens the search screen for a type, types
 * the keyword and presses search. Results arrive asynchronously, so tests wait on the list count
 * before clicking a row and reading the started intent. The invite test reads the mail the StandIn
 * server received for each address. The map test passes its members to the screen as ContentValues
 * in the intent.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchInviteMapTest {

    /**
     * The type goes into IN_SEARCH_TYPE before setup, and search is pressed at once, so callers
     * only wait for results.
     */
    static JomSearchActivity search(String type, String keyword) {
        JomSearchActivity search = Robolectric.buildActivity(JomSearchActivity.class, new Intent().putExtra("IN_SEARCH_TYPE", type)).setup().get();
        ((EditText) search.findViewById(R.id.edtSearch)).setText(keyword);
        search.findViewById(R.id.btnSearch).performClick();
        return search;
    }

    @Test
    public void searchMembersAndGroupsByKeyword() {
        StandIn.loginAs("alice", "alice123");
        JomSearchActivity members = search("members", "car");
        ListView list = members.findViewById(R.id.lstSearchResult);
        // The keyword "car" must match exactly one member, shown by name.
        StandIn.idleUntil(() -> list.getCount() == 1 && list.getItemAtPosition(0).equals("Carol Clark"));
        // A null view, position 0 and id 0 are enough to reach the item listener.
        list.performItemClick(null, 0, 0);
        Intent profile = shadowOf(members).getNextStartedActivity();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("IN_USERID"));

        JomSearchActivity none = search("members", "zzz");
        // A keyword with no match shows the no-result text.
        StandIn.idleUntil(() -> none.findViewById(R.id.txtNoResult).getVisibility() == View.VISIBLE);

        JomSearchActivity groups = search("groups", "chess");
        ListView found = groups.findViewById(R.id.lstSearchResult);
        StandIn.idleUntil(() -> found.getCount() == 1 && found.getItemAtPosition(0).equals("Chess Masters"));
        found.performItemClick(null, 0, 0);
        assertEquals(JomGroupDetailActivity.class.getName(), shadowOf(groups).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteByEmailWithAMessage() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomFriendsInviteActivity invite = Robolectric.buildActivity(JomFriendsInviteActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.edtInviteEmails)).setText("not-an-address");
        invite.findViewById(R.id.btnInvite).performClick();
        // An invalid address sets an error on the field, and the test goes on in the same screen.
        assertNotNull(((EditText) invite.findViewById(R.id.edtInviteEmails)).getError());

        ((EditText) invite.findViewById(R.id.edtInviteEmails)).setText("zoe@example.com, yan@example.com");
        ((EditText) invite.findViewById(R.id.edtInviteText)).setText("Join us");
        // Each of the two comma-separated addresses is sent the message text, and the screen
        // finishes after sending.
        invite.findViewById(R.id.btnInvite).performClick();
        StandIn.idleUntil(invite::isFinishing);
        assertEquals("Join us", StandIn.server().mailTo("yan@example.com"));
        assertEquals("Join us", StandIn.server().mailTo("zoe@example.com"));
    }

    @Test
    public void mapListsTheMembersWithTheirAddresses() {
        StandIn.loginAs("alice", "alice123");
        ContentValues bob = new ContentValues();
        bob.put("user_id", "2");
        bob.put("user_name", "Bob Brown");
        bob.put("address", "Jungfernstieg 7, Hamburg");
        bob.put("latitude", "53.55");
        bob.put("longitude", "9.99");
        ContentValues erin = new ContentValues();
        erin.put("user_id", "5");
        erin.put("user_name", "Erin Evans");
        // Erin has an empty address and no coordinates, which is what the no-address label check
        // needs.
        erin.put("address", "");
        ArrayList<ContentValues> members = new ArrayList<>();
        members.add(bob);
        members.add(erin);
        // IN_MAPLIST carries the ArrayList of ContentValues, which are Parcelable.
        Intent intent = new Intent().putExtra("IN_MAPLIST", members).putExtra("IN_MAP_HEADER", "Members").putExtra("IN_SHOW_BUBBLE", true);
        JomFriendsMapActivity map = Robolectric.buildActivity(JomFriendsMapActivity.class, intent).setup().get();
        ListView list = map.findViewById(R.id.lstMapMembers);
        // A row with an address joins name and address with a newline and adds the coordinates in
        // parentheses. A row without one ends with the friends_map_no_address string.
        assertEquals("Bob Brown\nJungfernstieg 7, Hamburg (53.55, 9.99)", list.getItemAtPosition(0));
        assertTrue(list.getItemAtPosition(1).toString().endsWith(map.getString(R.string.friends_map_no_address)));
        list.performItemClick(null, 0, 0);
        // Tapping row 0 opens Bob's profile by his user_id.
        assertEquals("2", shadowOf(map).getNextStartedActivity().getStringExtra("IN_USERID"));
    }
}
