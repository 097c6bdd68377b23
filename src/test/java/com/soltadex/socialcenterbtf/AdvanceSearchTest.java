/*
 * Drives the advance-search form and its result screen under Robolectric, waiting with
 * StandIn.idleUntil wherever the list or a dialog changes only after posted work has run. Each
 * helper goes through header, which lays the list out again and takes position 0: the row that
 * holds the criterion spinner, the value inputs and the add button. Every helper therefore needs
 * the adapter to exist first. The first test builds criteria through that header, checks what the
 * search intent carries, and then opens the result screen with that same intent. The second test
 * builds the intent by hand and works the actions on one result row.
 */
package com.soltadex.socialcenterbtf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;

import static com.soltadex.socialcenterbtf.FriendsTabTest.confirm;
import static com.soltadex.socialcenterbtf.FriendsTabTest.has;
import static com.soltadex.socialcenterbtf.FriendsTabTest.pick;
import static com.soltadex.socialcenterbtf.FriendsTabTest.user;
import static com.soltadex.socialcenterbtf.HomeStreamTest.layout;
import static com.soltadex.socialcenterbtf.HomeStreamTest.row;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvanceSearchTest {

    /**
     * Returns null until the list has laid out a view for position 0, so callers can use it inside
     * an idle condition.
     */
    static View header(RecyclerView list) {
        layout(list);
        return list.getLayoutManager().findViewByPosition(0);
    }

    /**
     * Switches the header to the criterion at the given spinner position; the value inputs change
     * with it, so settle runs before any of them is touched.
     */
    static void field(RecyclerView list, int position) {
        ((Spinner) header(list).findViewById(R.id.spCriteria)).setSelection(position);
        settle(list);
    }

    /** Lays out and idles until the spinners have told their selections. */
    static void settle(RecyclerView list) {
        // layout also serves as the boolean condition here, so each of the three passes lays the
        // list out and idles until that pass reports done.
        for (int i = 0; i < 3; i++) StandIn.idleUntil(() -> layout(list));
    }

    static void add(RecyclerView list, String shown) {
        // The count is taken before the click, so the wait below passes only once exactly one more
        // row has been added. waitRow then checks that the new row shows the expected text.
        int count = list.getAdapter().getItemCount();
        header(list).findViewById(R.id.btnAddCriteria).performClick();
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == count + 1);
        waitRow(list, shown);
    }

    /** Types the date into the box and takes it from the date dialog. */
    static void date(RecyclerView list, int box, String date) {
        // The text is typed first and the click then opens the date dialog, which confirm accepts.
        EditText edit = header(list).findViewById(box);
        edit.setText(date);
        edit.performClick();
        confirm();
    }

    @Test
    public void buildCriteriaAndSearch() {
        StandIn.loginAs("henry", "henry123");
        JomAdvanceSearchActivity search = Robolectric.buildActivity(JomAdvanceSearchActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.lstAdvanceSearch);
        // The adapter and its header row come after setup has returned, so both are waited for
        // before any helper touches them.
        StandIn.idleUntil(() -> list.getAdapter() != null && header(list) != null);
        settle(list);

        // With no criterion added, search shows the validation toast and starts nothing.
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals(search.getString(R.string.jom_tong_search_btn_validation_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((Spinner) header(list).findViewById(R.id.spOptions)).setSelection(1);
        settle(list);
        add(list, "Female");

        // Criterion 2 takes a from and a to date; the added row shows both values joined by a
        // comma.
        field(list, 2);
        date(list, R.id.txtValueFrom, "1980-01-01");
        date(list, R.id.txtValueTo, "1992-12-31");
        add(list, "1980-01-01,1992-12-31");

        // Criterion 3 opens a multi-choice dialog. Ticking item 0 and pressing OK gives a row that
        // shows "Music".
        field(list, 3);
        header(list).findViewById(R.id.txtValueMultiSelect).performClick();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getListView().performItemClick(null, 0, 0);
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> !d.isShowing());
        add(list, "Music");

        // Criterion 4 is typed text. That row is added and then removed again, which leaves three
        // criteria for the set size checked below.
        field(list, 4);
        ((EditText) header(list).findViewById(R.id.txtValue)).setText("Ham");
        add(list, "Ham");
        row(list, "Ham").findViewById(R.id.btnRemove).performClick();
        StandIn.idleUntil(() -> row(list, "Ham") == null);

        // Match-any becomes the "or" operator and the avatar box becomes "1". The set's own text
        // is the assertion message, so a wrong size shows what was sent.
        search.findViewById(R.id.radio_match_any).performClick();
        search.findViewById(R.id.chbMemberWithAvatar).performClick();
        search.findViewById(R.id.btnSearch).performClick();
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals("or", started.getStringExtra("IN_OPERATOR"));
        assertEquals("1", started.getStringExtra("IN_AVATARONLY"));
        assertEquals(started.getSerializableExtra("IN_SELECTEDARRAY").toString(), 3, ((HashSet<?>) started.getSerializableExtra("IN_SELECTEDARRAY")).size());

        // The result screen is built from the intent the form started, so it searches with exactly
        // the criteria built above.
        JomAdvanceSearchResultActivity result = Robolectric.buildActivity(JomAdvanceSearchResultActivity.class, started).setup().get();
        RecyclerView found = result.findViewById(R.id.rvResultList);
        waitRow(found, "Alice Adams");
        waitRow(found, "Bob Brown");
        waitRow(found, "Carol Clark");

        // back on the form, a row's remove takes that row's criterion
        row(list, "1980-01-01,1992-12-31").findViewById(R.id.btnRemove).performClick();
        // The date row is gone while the multi-choice row is still there, so remove acts on its
        // own row's criterion and not on whatever sits at a fixed position.
        assertNull(row(list, "1980-01-01,1992-12-31"));
        assertNotNull(row(list, "Music"));
    }

    @Test
    public void resultsOfferFriendshipBlockIgnoreAndTheProfile() throws Exception {
        StandIn.loginAs("henry", "henry123");
        // One criterion with the same keys the form sends (fieldid, field, condition, fieldType,
        // value), which asks for city text containing "ham".
        HashMap<String, String> city = new HashMap<>();
        city.put("fieldid", "4");
        city.put("field", "FIELD_CITY");
        city.put("condition", "contain");
        city.put("fieldType", "text");
        city.put("value", "ham");
        HashSet<HashMap<String, String>> criteria = new HashSet<>();
        criteria.add(city);
        Intent intent = new Intent().putExtra("IN_OPERATOR", "and").putExtra("IN_AVATARONLY", "0").putExtra("IN_SELECTEDARRAY", criteria);
        JomAdvanceSearchResultActivity result = Robolectric.buildActivity(JomAdvanceSearchResultActivity.class, intent).setup().get();
        RecyclerView found = result.findViewById(R.id.rvResultList);
        // Sending a request stores the logged-in user's id, 8, in user 2's requests. The row's
        // button then shows the sent label, and a second press takes the request back out.
        waitRow(found, "Bob Brown").findViewById(R.id.btnAddAsFriend).performClick();
        confirm();
        StandIn.idleUntil(() -> has(user(2), "requests", 8));
        waitRow(found, result.getString(R.string.friend_request_sent)).findViewById(R.id.btnAddAsFriend).performClick();
        confirm();
        StandIn.idleUntil(() -> !has(user(2), "requests", 8));

        // Block and ignore are each picked from the row's options menu and confirmed; each one
        // puts user 2 into user 8's matching list.
        row(found, "Bob Brown").findViewById(R.id.btnOptions).performClick();
        pick(R.id.action_block_user);
        confirm();
        StandIn.idleUntil(() -> has(user(8), "blocked", 2));
        row(found, "Bob Brown").findViewById(R.id.btnOptions).performClick();
        pick(R.id.action_ignore);
        confirm();
        StandIn.idleUntil(() -> has(user(8), "ignored", 2));

        // Tapping the row opens a profile with the row's user id as a string.
        row(found, "Bob Brown").performClick();
        assertEquals("2", shadowOf(result).getNextStartedActivity().getStringExtra("IN_USERID"));
    }
}
