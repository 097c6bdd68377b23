/*
 * Robolectric tests for the groups list (its all, mine and pending tabs), the group hub and
 * joining, plus helpers that the other group tests reuse. group() and has() read the stub server's
 * JSON store, choose() drives list dialogs, tab() reaches a tab's RecyclerView through the
 * ViewPager and fragment manager, and openGroup() opens a hub after login. Tests change the store
 * before or while a screen is live, then wait for rows to appear or vanish and check the stored
 * arrays.
 */
package com.soltadex.socialcenterbtf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltadex.stub.SocialServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static com.soltadex.socialcenterbtf.HomeStreamTest.row;
import static com.soltadex.socialcenterbtf.HomeStreamTest.settle;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitGone;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Finds a stored group by numeric id and returns the object held in the groups array, so
     * changes made to it are seen by screens loaded afterwards; returns null if the id is absent.
     */
    static JSONObject group(int id) throws Exception {
        JSONArray a = StandIn.server().db.getJSONArray("groups");
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("id") == id) return a.getJSONObject(i);
        return null;
    }

    /**
     * Returns true when the array under key holds v. org.json's getInt also parses numeric
     * strings, so ids stored as strings still match; a missing key throws JSONException.
     */
    static boolean has(JSONObject o, String key, int v) throws Exception {
        JSONArray a = o.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) if (a.getInt(i) == v) return true;
        return false;
    }

    /** Picks item which of the list dialog on screen. */
    static void choose(int which) {
        // Waits for a showing support AlertDialog, clicks position `which` on its ListView with no
        // view and the position as the id, then waits for the dialog to close.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getListView().performItemClick(null, which, which);
        StandIn.idleUntil(() -> !d.isShowing());
    }

    /**
     * The pager is switched first so the fragment for that page exists. The fragment manager is
     * then searched for the first fragment of the requested class and its rvGroupsList is
     * returned; if none is found, an AssertionError names the class.
     */
    static RecyclerView tab(JomGroupsActivity groups, int index, Class<? extends Fragment> type) {
        ((ViewPager) groups.findViewById(R.id.view_pager)).setCurrentItem(index);
        for (Fragment f : groups.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return f.getView().findViewById(R.id.rvGroupsList);
        throw new AssertionError("no tab " + type);
    }

    /**
     * Logs in, opens the hub with the id as a string IN_GROUP_ID extra, and returns only once
     * lnrGroupDetail is visible, which the tests treat as the group having loaded.
     */
    static JomGroupDetailActivity openGroup(String user, String pass, int id) {
        StandIn.loginAs(user, pass);
        JomGroupDetailActivity hub = Robolectric.buildActivity(JomGroupDetailActivity.class,
                new Intent().putExtra("IN_GROUP_ID", String.valueOf(id))).setup().get();
        StandIn.idleUntil(() -> hub.findViewById(R.id.lnrGroupDetail).getVisibility() == View.VISIBLE);
        return hub;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsLoadSortFilterPageAndOpenAGroupOrItsOwner() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomGroupsActivity groups = Robolectric.buildActivity(JomGroupsActivity.class).setup().get();
        // My Groups (index 1) leaves out group 5 until user 1 is added to its members; a refresh
        // must then bring that group in.
        RecyclerView mine = tab(groups, 1, JomMyGroupsFragment.class);
        waitRow(mine, "Hikers Club");
        assertTrue(row(mine, "Book Readers") != null);
        assertNull(row(mine, "Cyclists"));
        group(5).getJSONArray("members").put(1);
        // SwipeRefreshLayout keeps its listener in the private field mListener. It is read by
        // reflection from the list's parent so the refresh callback can be fired directly, which
        // depends on that field name.
        java.lang.reflect.Field refresh = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) refresh.get(mine.getParent())).onRefresh();
        waitRow(mine, "Cyclists");

        RecyclerView all = tab(groups, 0, JomAllGroupsFragment.class);
        waitRow(all, "Art Studio");
        // The category filter must become visible on the all-groups tab, and the test waits for it
        // before tapping it.
        StandIn.idleUntil(() -> groups.spCategoryFilter.getVisibility() == View.VISIBLE);
        all.scrollBy(0, 10000);
        waitRow(all, "Hikers Club");
        // Sort item 1 and then category item 1 are chosen. After sorting, Art Studio is still
        // listed; the category filter then drops it and Book Readers while keeping Hikers Club and
        // Cyclists.
        groups.findViewById(R.id.spSortFilter).performClick();
        choose(1);
        waitRow(all, "Art Studio");
        groups.spCategoryFilter.performClick();
        choose(1);
        waitGone(all, "Art Studio");
        waitRow(all, "Hikers Club");
        assertTrue(row(all, "Cyclists") != null);
        assertNull(row(all, "Book Readers"));

        // Tapping a row opens its hub with group id "5" as a string. Tapping the avatar opens the
        // owner's profile under IN_USERID, which here is user 2.
        row(all, "Cyclists").performClick();
        Intent open = shadowOf(groups).getNextStartedActivity();
        assertEquals(JomGroupDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("IN_GROUP_ID"));
        row(all, "Cyclists").findViewById(R.id.imgGroupAvatar).performClick();
        assertEquals("2", shadowOf(groups).getNextStartedActivity().getStringExtra("IN_USERID"));

        // The search menu item must start a search with IN_SEARCH_TYPE set to "groups".
        groups.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        assertEquals("groups", shadowOf(groups).getNextStartedActivity().getStringExtra("IN_SEARCH_TYPE"));
    }

    @Test
    public void pendingInvitationsAreAcceptedOrRejected() throws Exception {
        // User 1 is invited to group 4, giving the pending tab a second row next to the invitation
        // for group 3.
        group(4).getJSONArray("invited").put(1);
        StandIn.loginAs("alice", "alice123");
        JomGroupsActivity groups = Robolectric.buildActivity(JomGroupsActivity.class).setup().get();
        RecyclerView pending = tab(groups, 2, JomPendingGroupsFragment.class);
        // Accepting moves the user into group 3's members and removes the row. Rejecting removes
        // the row and must leave the user in neither members nor invited of group 4.
        waitRow(pending, "Chess Masters").findViewById(R.id.lnrGroupPendingAccept).performClick();
        waitGone(pending, "Chess Masters");
        assertTrue(has(group(3), "members", 1));
        row(pending, "Photo Walks").findViewById(R.id.lnrGroupPendingReject).performClick();
        waitGone(pending, "Photo Walks");
        assertFalse(has(group(4), "members", 1) || has(group(4), "invited", 1));
    }

    @Test
    public void twoInvitationsAcceptedBeforeTheFirstAnswerBothLeaveTheList() throws Exception {
        // User 5 is invited to groups 1 and 3, and both accept buttons are clicked before either
        // answer is handled. Both rows must still leave the list and both memberships must be
        // stored.
        group(1).getJSONArray("invited").put(5);
        group(3).getJSONArray("invited").put(5);
        StandIn.loginAs("erin", "erin123");
        JomGroupsActivity groups = Robolectric.buildActivity(JomGroupsActivity.class).setup().get();
        RecyclerView pending = tab(groups, 2, JomPendingGroupsFragment.class);
        waitRow(pending, "Hikers Club");
        row(pending, "Chess Masters").findViewById(R.id.lnrGroupPendingAccept).performClick();
        row(pending, "Hikers Club").findViewById(R.id.lnrGroupPendingAccept).performClick();
        waitGone(pending, "Chess Masters");
        waitGone(pending, "Hikers Club");
        assertTrue(has(group(1), "members", 5) && has(group(3), "members", 5));
    }

    @Test
    public void aSortLeftOnAnotherTabIsDroppedWithItsLabel() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomGroupsActivity groups = Robolectric.buildActivity(JomGroupsActivity.class).setup().get();
        waitRow(tab(groups, 1, JomMyGroupsFragment.class), "Hikers Club");
        // Sort item 2 is chosen while My Groups is showing. The all tab, after a category is
        // picked, must then list Cyclists ahead of Hikers Club.
        groups.findViewById(R.id.spSortFilter).performClick();
        choose(2);
        RecyclerView all = tab(groups, 0, JomAllGroupsFragment.class);
        StandIn.idleUntil(() -> groups.spCategoryFilter.getVisibility() == View.VISIBLE);
        groups.spCategoryFilter.performClick();
        choose(1);
        waitGone(all, "Art Studio");
        assertTrue(all.getChildAdapterPosition(waitRow(all, "Cyclists")) < all.getChildAdapterPosition(row(all, "Hikers Club")));
    }

    @Test
    public void theHubShowsTheGroupAndOpensItsScreens() throws Exception {
        // Group 2 opened by this user must show its stored title, an info line naming the owner,
        // and a hidden join button.
        JomGroupDetailActivity hub = openGroup("alice", "alice123", 2);
        assertEquals("Book Readers", text(hub, R.id.txtGroupDetailTitle));
        assertTrue(text(hub, R.id.txtGroupDetailInfo).contains("Alice Adams"));
        assertEquals(View.GONE, hub.findViewById(R.id.btnGroupJoin).getVisibility());

        // Each link id is paired by index with the screen it must start. The loop taps each one in
        // turn and takes the next started intent, so both arrays must keep the same length and
        // order.
        int[] ids = {R.id.txtGroupInfo, R.id.txtGroupMembers, R.id.txtGroupRequests, R.id.txtGroupAnnouncements, R.id.txtGroupAlbums,
                R.id.txtGroupEvents, R.id.txtGroupInvite, R.id.txtGroupEdit};
        Class<?>[] screens = {JomGroupInfoActivity.class, JomGroupBannedMembersActivity.class, JomGroupInvitationsActivity.class,
                JomGroupAnnouncementsActivity.class, JomGroupAlbumsActivity.class, JomGroupEventActivity.class,
                JomGroupEventInviteFriendsActivity.class, JomEditGroupActivity.class};
        Intent[] started = new Intent[ids.length];
        for (int i = 0; i < ids.length; i++) {
            hub.findViewById(ids[i]).performClick();
            started[i] = shadowOf(hub).getNextStartedActivity();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        // The extras each screen needs are checked by index: the member list gets
        // IN_GROUP_IS_JOIN, requests get IN_GROUPID, announcements get the create flag, albums get
        // the group id, events get CAN_CREATE_EVENT and invite gets IN_UNIQUEID.
        assertEquals("1", started[1].getStringExtra("IN_GROUP_IS_JOIN"));
        assertEquals("2", started[2].getStringExtra("IN_GROUPID"));
        assertEquals("1", started[3].getStringExtra("IN_CREATE_ANNOUNCEMENT"));
        assertEquals("2", started[4].getStringExtra("IN_GROUP_ID"));
        assertEquals("1", started[5].getStringExtra("CAN_CREATE_EVENT"));
        assertEquals("2", started[6].getStringExtra("IN_UNIQUEID"));

        // The info screen shows the description and the category's name rather than its id.
        JomGroupInfoActivity info = Robolectric.buildActivity(JomGroupInfoActivity.class, started[0]).setup().get();
        assertEquals("We read and talk about books.", text(info, R.id.txtGroupDescription));
        assertEquals("Hobbies", text(info, R.id.txtGroupCategory));

        // Discussion rows fill lnrGroupDiscussions after loading. The title view's grandparent is
        // the row that is clicked, and it must open discussion 1.
        StandIn.idleUntil(() -> hub.findViewById(R.id.lnrGroupDiscussions).findViewById(R.id.txtAnnouncementTitle) != null);
        ((View) hub.findViewById(R.id.lnrGroupDiscussions).findViewById(R.id.txtAnnouncementTitle).getParent().getParent()).performClick();
        Intent discussion = shadowOf(hub).getNextStartedActivity();
        assertEquals(JomGroupDiscussionDetailsActivity.class.getName(), discussion.getComponent().getClassName());
        assertEquals("1", discussion.getStringExtra("IN_DISCUSSION_ID"));

        // Adding a discussion uses the same title-and-message dialog as announcements, and the new
        // title must then appear in the discussions block.
        hub.findViewById(R.id.txtGroupAddDiscussion).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        fillCreateDialog(d, "Favourite authors", "Who do you like?");
        StandIn.idleUntil(() -> HomeStreamTest.has(hub.findViewById(R.id.lnrGroupDiscussions), "Favourite authors"));
    }

    /** Fills the title and message of the announcement/discussion dialog and presses OK. */
    static void fillCreateDialog(Dialog d, String title, String message) {
        // Takes the first EditText found in the dialog's window and uses its parent as the form,
        // so the title must be that parent's first child and the message its second.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.widget.EditText) find(d.getWindow().getDecorView())).getParent();
        ((TextView) form.getChildAt(0)).setText(title);
        ((TextView) form.getChildAt(1)).setText(message);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order; it returns
     * null when the tree holds no EditText.
     */
    static View find(View v) {
        if (v instanceof android.widget.EditText) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void joinAnOpenGroupAskToJoinAPrivateOneAndAcceptAnInvitation() throws Exception {
        // Joining open group 3 hides the join button and adds user 2 to members.
        JomGroupDetailActivity hub = openGroup("bob", "bob123", 3);
        hub.findViewById(R.id.btnGroupJoin).performClick();
        StandIn.idleUntil(() -> hub.findViewById(R.id.btnGroupJoin).getVisibility() == View.GONE);
        assertTrue(has(group(3), "members", 2));

        // With approvals set to "1" on group 5, a join must instead put user 3 on the waiting list
        // and show the waiting label.
        group(5).put("approvals", "1");
        JomGroupDetailActivity privateGroup = openGroup("carol", "carol123", 5);
        privateGroup.findViewById(R.id.btnGroupJoin).performClick();
        StandIn.idleUntil(() -> privateGroup.findViewById(R.id.txtGroupWaiting).getVisibility() == View.VISIBLE);
        assertTrue(has(group(5), "waiting", 3));

        // An invited user sees the join button relabelled to accept the invitation. Pressing it
        // makes them a member and shows the invite link.
        group(1).getJSONArray("invited").put(3);
        JomGroupDetailActivity invited = openGroup("carol", "carol123", 1);
        assertEquals(invited.getString(R.string.group_accept_invitation), text(invited, R.id.btnGroupJoin));
        invited.findViewById(R.id.btnGroupJoin).performClick();
        StandIn.idleUntil(() -> invited.findViewById(R.id.txtGroupInvite).getVisibility() == View.VISIBLE);
        assertTrue(has(group(1), "members", 3));
    }
}
