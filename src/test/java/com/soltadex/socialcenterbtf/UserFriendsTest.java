/*
 * Checks a member's friends screen in two ways. It must list another member's friends, and
 * unfriending with the block box ticked must also block that person. The second test waits for
 * user 10's blocked list to gain 9. It then checks that neither user keeps the other as a friend
 * and that the row's button label returns to add-as-friend.
 */
package com.soltadex.socialcenterbtf;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.soltadex.socialcenterbtf.FriendsTabTest.confirm;
import static com.soltadex.socialcenterbtf.FriendsTabTest.has;
import static com.soltadex.socialcenterbtf.FriendsTabTest.user;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitRow;
import static com.soltadex.socialcenterbtf.ProfileTest.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserFriendsTest {

    @Test
    public void anotherMembersFriendsAreListed() {
        StandIn.loginAs("erin", "erin123");
        JomUserFriendsActivity friends = open(JomUserFriendsActivity.class, "6");
        waitRow(friends.findViewById(R.id.rvMembersList), "Erin Evans");
    }

    @Test
    public void unfriendWithTheBlockBoxAlsoBlocks() throws Exception {
        StandIn.loginAs("judy", "judy123");
        JomUserFriendsActivity friends = open(JomUserFriendsActivity.class, "0");
        RecyclerView list = friends.findViewById(R.id.rvMembersList);
        // The row's friend button opens the confirmation dialog. Its block box is ticked on the
        // next line, before confirm presses the positive button.
        waitRow(list, "Ivan Ivanov").findViewById(R.id.btnAddAsFriend).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.chkBlockUser)).setChecked(true);
        confirm();
        StandIn.idleUntil(() -> has(user(10), "blocked", 9));
        // The friendship must be gone in both directions, not only from the side of the user who
        // acted.
        assertFalse(has(user(10), "friends", 9) || has(user(9), "friends", 10));
        waitRow(list, friends.getString(R.string.add_as_friend));
        assertTrue(has(user(10), "blocked", 9));
    }
}
