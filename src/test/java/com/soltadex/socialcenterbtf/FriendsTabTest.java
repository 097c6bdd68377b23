/*
 * Robolectric tests exercise the Friends tab of the home screen. They switch between friends,
 * pending requests and sent requests, and they accept, reject and cancel requests against the
 * server's user data. Its static helpers, reused by other test classes, look a user up by id,
 * check whether an id is in one of a user's lists, press the positive button of the dialog on
 * screen, and pick an item from the popup on screen.
 */
package com.soltadex.socialcenterbtf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.soltadex.socialcenterbtf.HomeStreamTest.row;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitGone;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitRow;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest {

    // ---- helpers shared with the other people tests

    static JSONObject user(int id) throws Exception {
        // Searches the server's users linearly by numeric id and returns null when none matches.
        JSONArray users = StandIn.server().db.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) if (users.getJSONObject(i).getInt("id") == id) return users.getJSONObject(i);
        return null;
    }

    static boolean has(JSONObject u, String list, int id) {
        // A missing list counts as not containing the id; optInt turns a non-number entry into 0.
        JSONArray a = u.optJSONArray(list);
        for (int i = 0; a != null && i < a.length(); i++) if (a.optInt(i) == id) return true;
        return false;
    }

    /** Presses the positive button of the dialog on screen. */
    static void confirm() {
        // Waits until a dialog is showing, then handles either the support or the platform
        // AlertDialog.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Returns only after the dialog is dismissed, so the checks that follow see the result of
        // the action.
        StandIn.idleUntil(() -> !d.isShowing());
    }

    /** Picks the item of the popup menu on screen. */
    static void pick(int itemId) {
        // Only the latest popup window is searched.
        PopupWindow w = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(w.getContentView());
        // Every item with a matching id is clicked, not just the first one.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) list.performItemClick(null, i, i);
    }

    static ListView find(View v) {
        // Depth-first search that returns the first ListView found, or null.
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    @Test
    public void friendsPendingAndSentListsWithTheirActions() throws Exception {
        JomHomeActivity home = HomeScreenTest.logInToHome("frank", "frank123");
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = home.findViewById(R.id.rvFriends);
        waitRow(list, "Grace Green"); // two requests wait, so the tab opens on them
        // The friends button switches the list to friends, where Erin shows and the pending Grace
        // does not.
        home.findViewById(R.id.fabFriends).performClick();
        waitRow(list, "Erin Evans");
        assertNull(row(list, "Grace Green"));

        home.findViewById(R.id.fabPendingApprovals).performClick();
        waitRow(list, "Grace Green");
        // Rejecting Henry removes his request without adding a friend, as the second check below
        // shows.
        waitRow(list, "Henry Hill").findViewById(R.id.btnReject).performClick();
        waitGone(list, "Henry Hill");
        row(list, "Grace Green").findViewById(R.id.btnAccept).performClick();
        waitGone(list, "Grace Green");
        // Accepting Grace puts each user on the other's friends list.
        assertTrue(has(user(6), "friends", 7) && has(user(7), "friends", 6));
        assertFalse(has(user(6), "requests", 8) || has(user(6), "friends", 8));

        // Cancelling the sent request needs confirmation and removes it from Ivan's requests; once
        // no rows are left, the empty view shows.
        home.findViewById(R.id.fabRequestSent).performClick();
        waitRow(list, "Ivan Ivanov").findViewById(R.id.btnAddAsFriend).performClick();
        confirm();
        waitGone(list, "Ivan Ivanov");
        assertFalse(has(user(9), "requests", 6));
        StandIn.idleUntil(() -> home.findViewById(R.id.txtNoFriends).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theFriendsTabComesBackWhenHomeIsRecreated() throws Exception {
        StandIn.loginAs("alice", "alice123");
        // The home screen is destroyed and rebuilt after setup, and the friends list must still
        // load on the new instance.
        JomHomeActivity home = Robolectric.buildActivity(JomHomeActivity.class).setup().recreate().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitRow(home.findViewById(R.id.rvFriends), "Bob Brown");
    }
}
