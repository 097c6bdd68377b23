/*
 * Robolectric tests of the friend picker, run as Sam (530) with nine friends seeded through
 * MessagesTest.user. open runs the full lifecycle, while create stops after onCreate, which
 * already asks for the first page, so a test can change the domain before later pages load. pageTo
 * scrolls until the list reaches a row count. done presses done and returns the result intent,
 * whose selectedFriendIds and selectedFriend extras the tests check after selection, search,
 * select-all and none. tearDown runs MessagesTest.cleanUp.
 */
package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.smart.framework.SmartApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import static com.soltadex.socialcenterbtf.MessagesTest.has;
import static com.soltadex.socialcenterbtf.MessagesTest.layout;
import static com.soltadex.socialcenterbtf.MessagesTest.row;
import static com.soltadex.socialcenterbtf.MessagesTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectFriendsTest {

    /** Sam (530) with friends Pal A..G (531..537) and Zed Y, Zed Z (538, 539), logged in; the picker opened with the given ids. */
    private static JomSelectFriendsActivity open(String selectedIds) throws Exception {
        return create(selectedIds).start().postCreate(null).resume().visible().get();
    }

    /** The picker as open, only created: its first page is asked for. */
    private static ActivityController<JomSelectFriendsActivity> create(String selectedIds) throws Exception {
        // Sam lists all nine as friends, and each friend lists 530 back.
        user(530, "Sam Stone", 531, 532, 533, 534, 535, 536, 537, 538, 539);
        // Ids 531 to 537 become Pal A to Pal G, and 538 and 539 become Zed Y and Zed Z. For
        // example, 533 gives 'A' + 2, which is Pal C, and 539 gives 'Y' + 1, which is Zed Z.
        for (int id = 531; id <= 539; id++) user(id, id < 538 ? "Pal " + (char) ('A' + id - 531) : "Zed " + (char) ('Y' + id - 538), 530);
        StandIn.loginAs("u530", "pw");
        // Only create runs here, and the caller drives the rest of the lifecycle.
        return Robolectric.buildActivity(JomSelectFriendsActivity.class, new Intent().putExtra("IN_SELECTED_FRIEND_IDS", selectedIds)).create();
    }

    /** Scrolls until the list holds count rows. */
    private static void pageTo(RecyclerView list, int count) {
        StandIn.idleUntil(() -> {
            // Each poll lays the list out at 150 and scrolls to the end, which asks for the next
            // page. The null check covers the time before the first load sets an adapter.
            layout(list, 150).scrollBy(0, 5000);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
    }

    private static Intent done(JomSelectFriendsActivity select) {
        // Calls the menu handler directly with a RoboMenuItem. Done must finish the picker, and
        // the result intent then carries the choice.
        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        assertTrue(select.isFinishing());
        return shadowOf(select).getResultIntent();
    }

    @After
    public void tearDown() throws Exception {
        MessagesTest.cleanUp();
    }

    @Test
    public void pagesKeepsAPreselectedFriendAndSelectAllReachesTheResult() throws Exception {
        JomSelectFriendsActivity select = open("537");
        RecyclerView list = select.findViewById(R.id.rvSelectFriends);
        pageTo(list, 9);
        // The preselected id 537 is checked once its row arrives, and the other rows start
        // unchecked.
        assertTrue(((CheckBox) row(layout(list, 3000), "Pal G").findViewById(R.id.chkSelectFriend)).isChecked());
        assertFalse(((CheckBox) row(list, "Pal A").findViewById(R.id.chkSelectFriend)).isChecked());

        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_selectall));
        // The ids are sorted so the check does not depend on their order in the result.
        String[] ids = done(select).getStringExtra("selectedFriendIds").split(",");
        Arrays.sort(ids);
        assertEquals("[531, 532, 533, 534, 535, 536, 537, 538, 539]", Arrays.toString(ids));
    }

    @Test
    public void searchPagesItsOwnResultsAndNoneClearsTheChoice() throws Exception {
        JomSelectFriendsActivity select = open("");
        RecyclerView list = select.findViewById(R.id.rvSelectFriends);
        pageTo(list, 9);
        MessagesTest.type(select, R.id.editSearch, "pal");
        select.findViewById(R.id.btnSearch).performClick();
        // The search for "pal" pages on its own to the seven Pal rows, with no Zed rows.
        pageTo(list, 7);
        assertFalse(has(layout(list, 3000), "Zed"));

        ((CheckBox) row(list, "Pal A").findViewById(R.id.chkSelectFriend)).performClick();
        // None clears the checked Pal A. Then C is checked and D is checked twice, which unchecks
        // it, so only 533 and the name Pal C are returned.
        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_none));
        assertFalse(((CheckBox) row(layout(list, 3000), "Pal A").findViewById(R.id.chkSelectFriend)).isChecked());
        ((CheckBox) row(list, "Pal C").findViewById(R.id.chkSelectFriend)).performClick();
        ((CheckBox) row(list, "Pal D").findViewById(R.id.chkSelectFriend)).performClick();
        ((CheckBox) row(list, "Pal D").findViewById(R.id.chkSelectFriend)).performClick();
        Intent result = done(select);
        assertEquals("533", result.getStringExtra("selectedFriendIds"));
        assertEquals("Pal C", result.getStringExtra("selectedFriend"));
    }

    @Test
    public void aSearchShowsTheChoiceMadeBeforeIt() throws Exception {
        JomSelectFriendsActivity select = open("531");
        RecyclerView list = select.findViewById(R.id.rvSelectFriends);
        StandIn.idleUntil(() -> row(layout(list, 3000), "Pal B") != null);
        ((CheckBox) row(list, "Pal A").findViewById(R.id.chkSelectFriend)).performClick();
        ((CheckBox) row(layout(list, 3000), "Pal B").findViewById(R.id.chkSelectFriend)).performClick();
        RecyclerView.Adapter friends = list.getAdapter();
        MessagesTest.type(select, R.id.editSearch, "pal");
        select.findViewById(R.id.btnSearch).performClick();
        // The search swaps in a new adapter, and waiting for it keeps the test from reading the
        // old rows. The new rows must show the choice made before the search: A unchecked and B
        // checked.
        StandIn.idleUntil(() -> list.getAdapter() != friends && row(layout(list, 3000), "Pal B") != null);
        assertFalse(((CheckBox) row(list, "Pal A").findViewById(R.id.chkSelectFriend)).isChecked());
        assertTrue(((CheckBox) row(list, "Pal B").findViewById(R.id.chkSelectFriend)).isChecked());
        assertEquals("532", done(select).getStringExtra("selectedFriendIds"));
    }

    @Test
    public void selectAllSkipsTheLoadingRowAndAFailedPageIsAskedForAgain() throws Exception {
        ActivityController<JomSelectFriendsActivity> controller = create("");
        SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME = "http://127.0.0.1:1/"; // the first page is asked for already; the next fails
        JomSelectFriendsActivity select = controller.start().postCreate(null).resume().visible().get();
        RecyclerView list = select.findViewById(R.id.rvSelectFriends);
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);
        layout(list, 150).scrollBy(0, 5000);
        // The list holds five friends plus one more item. Select-all below returns only the five
        // friend ids, so the sixth item is not a friend row.
        assertEquals(6, list.getAdapter().getItemCount());
        select.onOptionsItemSelected(new RoboMenuItem(R.id.action_selectall));
        // The test calls StandIn.server() again before paging on and expects all nine rows, so the
        // failed page has to be asked for again.
        StandIn.server();
        pageTo(list, 9);
        String[] ids = done(select).getStringExtra("selectedFriendIds").split(",");
        Arrays.sort(ids);
        // Select-all covered only the friends loaded at that time, so the four paged in later stay
        // unselected.
        assertEquals("[531, 532, 533, 534, 535]", Arrays.toString(ids));
    }
}
