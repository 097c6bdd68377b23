/*
 * Drives the per-row options menu of the home stream and checks each action's effect in the
 * server's db. The tests reuse HomeStreamTest's static helpers to seed a post, open the home list
 * and find rows. options taps a row's options button and picks a popup entry, and ok confirms the
 * dialog that opens. Because the server and its db persist across the run, records a test flags
 * are stripped again before it ends. The @After hook clears dialogs left over from the test.
 */
package com.soltadex.socialcenterbtf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.soltadex.socialcenterbtf.HomeStreamTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StreamRowActionsTest {

    @After
    public void forgetDialogs() throws Exception {
        // forgetDialogs is an instance method of HomeStreamTest, so a throwaway instance is made
        // just to call it.
        new HomeStreamTest().forgetDialogs();
    }

    /**
     * text selects the row by its visible text, and waitRow must find it before the click; item
     * names the popup entry to choose.
     */
    private static void options(RecyclerView list, String text, String item) throws Exception {
        waitRow(list, text).findViewById(R.id.btnWallOrActivityOptions).performClick();
        popup(item);
    }

    private static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void reportsChangesPrivacyAndEditsAPost() throws Exception {
        // post returns the stored activity object itself, so the waits below can watch its fields
        // change as the server handles each request.
        JSONObject mine = post(1, "{content:'Draft of mine'}");
        RecyclerView list = openHome("alice", "alice123");
        options(list, "Photos coming soon", "Report");
        editText(dialog().getWindow().getDecorView()).setText("Not nice");
        ok(dialog());
        // The seeded row with that text is stored with id 7, which the report must reference. The
        // reports array exists only once a report is filed.
        StandIn.idleUntil(() -> StandIn.server().db.has("reports"));
        JSONObject report = StandIn.server().db.getJSONArray("reports").getJSONObject(0);
        assertEquals("7", report.getString("id"));
        assertEquals("Not nice", report.getString("message"));

        options(list, "Draft of mine", "Privacy");
        // The dialog's entry at position 2 is expected to be stored as privacy value "30".
        dialog().getListView().performItemClick(null, 2, 2); // Friends
        StandIn.idleUntil(() -> mine.getString("privacy").equals("30"));

        options(list, "Draft of mine", "Edit");
        editText(dialog().getWindow().getDecorView()).setText("Final of mine");
        ok(dialog());
        // The edit is checked both in the stored body and in the list, which must redraw the row
        // with the new text.
        StandIn.idleUntil(() -> mine.getJSONObject("body").getString("content").equals("Final of mine"));
        waitRow(list, "Final of mine");
    }

    @Test
    public void deletesAndHidesPosts() throws Exception {
        JSONObject mine = post(1, "{content:'Delete me'}");
        RecyclerView list = openHome("alice", "alice123");
        options(list, "Delete me", "Delete");
        ok(dialog());
        waitGone(list, "Delete me");
        // Delete removes the stored activity, so activity returns null. Hide, below, keeps the
        // record and adds the viewer's id to hiddenFor.
        assertNull(activity("Delete me"));

        options(list, "Weekend hike", "Hide");
        waitGone(list, "Weekend hike");
        assertEquals("[1]", activity("Weekend hike #outdoors").getJSONArray("hiddenFor").toString());
        // The flag is removed again so later tests sharing the server see the seed unchanged. The
        // post being kept must not have been hidden along with the other row.
        activity("Weekend hike #outdoors").remove("hiddenFor");
        assertFalse(mine.has("hiddenFor"));

        options(list, "Hello from Carol", "Hide all from Carol Clark");
        ok(dialog());
        waitGone(list, "Hello from Carol");
        JSONObject alice = StandIn.server().db.getJSONArray("users").getJSONObject(0);
        // Hiding everything from an author adds that author's id, 3, to the first user's ignored
        // list, and the author's row disappears.
        assertEquals("[3]", alice.getJSONArray("ignored").toString());
        alice.remove("ignored");
    }

    @Test
    public void removesTheMoodAndChangesTheLocation() throws Exception {
        post(1, "{content:'Moody', mood:{description:'feeling sad', image:'x.png'}, address:{location:'Paris', latitude:'48.85', longitude:'2.35'}}");
        RecyclerView list = openHome("alice", "alice123");
        // The mood description shows in the row until Remove mood deletes body.mood.
        waitRow(list, "feeling sad");
        options(list, "Moody", "Remove mood");
        waitGone(list, "feeling sad");
        assertFalse(activity("Moody").getJSONObject("body").has("mood"));

        options(list, "Moody", "Edit location");
        Intent edit = shadowOf(list.getContext() instanceof android.app.Activity ? (android.app.Activity) list.getContext() : null).getNextStartedActivity();
        // Edit location does not change the post; it opens the location editor with the current
        // place and coordinates as extras.
        assertEquals(JomEditLocationtActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Paris", edit.getStringExtra("IN_LOCATION"));
        assertEquals("48.85", edit.getStringExtra("IN_LATITUDE"));

        options(list, "Moody", "Delete location");
        waitGone(list, "Paris");
        assertFalse(activity("Moody").getJSONObject("body").has("address"));
        // Deleting the location removes body.address and its text from the row, but the row itself
        // stays.
        assertTrue(row(list, "Moody") != null);
    }
}
