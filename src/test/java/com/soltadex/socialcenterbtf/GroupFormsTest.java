/*
 * Robolectric tests that drive the group create and edit forms from start to finish. A form is a
 * vertical list of rows, and each row is tagged with ContentValues whose "name" identifies it, so
 * field() finds a row and type(), submit() and ok() act on it. The create test fills every kind of
 * field, including a map screen whose result is passed back by hand and two kinds of picker
 * dialog. It checks that validation blocks submission twice, then reads the stored group from the
 * stub server's "groups" array and from the My Groups tab. The edit test starts from a saved group
 * and checks that both changed and untouched values reach the store.
 */
package com.soltadex.socialcenterbtf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.smart.common.SoltadexMapAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static com.soltadex.socialcenterbtf.GroupsTest.group;
import static com.soltadex.socialcenterbtf.GroupsTest.tab;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupFormsTest {

    /** The form row of the field with this name. */
    static View field(Activity form, String name) {
        // Scans the form container's children in order and returns the first whose tag is
        // ContentValues with a matching "name". Untagged rows are skipped. Null comes back while
        // the form is not yet built or when no such field exists, and waitForm relies on that.
        LinearLayout rows = form.findViewById(R.id.lnr_form);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ContentValues f = (ContentValues) rows.getChildAt(i).getTag();
            if (f != null && name.equals(f.getAsString("name"))) return rows.getChildAt(i);
        }
        return null;
    }

    /**
     * The form counts as ready once its "title" row exists, because both forms used here have one;
     * field lookups made before that would return null.
     */
    static void waitForm(Activity form) {
        StandIn.idleUntil(() -> field(form, "title") != null);
    }

    /**
     * Finds the named row, then the EditText with the given id inside it. The id depends on the
     * field kind: edtInputBox for text, edtInputArea for long text and edtInputBoxClickable for
     * picker fields. A missing row makes this throw NullPointerException.
     */
    static void type(Activity form, String name, int id, String text) {
        ((EditText) field(form, name).findViewById(id)).setText(text);
    }

    /**
     * Submitting goes through the activity's options handler with a fake menu item carrying the
     * submit id.
     */
    static void submit(Activity form) {
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
    }

    /**
     * Searches the stub server's stored groups for an exact title match and returns null when none
     * matches; the create test uses that null to show a blocked submit stored nothing.
     */
    static JSONObject groupTitled(String title) throws Exception {
        JSONArray a = StandIn.server().db.getJSONArray("groups");
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("title").equals(title)) return a.getJSONObject(i);
        return null;
    }

    /** Presses OK on the dialog on screen, whichever kind it is. */
    static void ok(int button) {
        // Waits for a showing dialog that is not a ProgressDialog, so a loading spinner shown
        // before the real prompt is not taken for it.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        Dialog d = ShadowDialog.getLatestDialog();
        // Handles both the support AlertDialog and the framework AlertDialog; any other Dialog
        // type fails the cast in the else branch.
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(button).performClick();
        else ((android.app.AlertDialog) d).getButton(button).performClick();
        // Waiting for this dialog to close lets the click's follow-up work finish before the
        // caller reads state. Because a closed dialog fails the showing check above, the next ok()
        // waits for a new dialog instead of reusing this one.
        StandIn.idleUntil(() -> !d.isShowing());
    }

    @Test
    public void createAGroupWithEveryKindOfFieldAndSeeItInMyGroups() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomGroupsActivity groups = Robolectric.buildActivity(JomGroupsActivity.class).setup().get();
        // The add button must start the create screen, and the same request intent later carries
        // the create result back to this list.
        groups.findViewById(R.id.fabAddGroup).performClick();
        Intent toCreate = shadowOf(groups).getNextStartedActivity();
        assertEquals(JomCreateGroupActivity.class.getName(), toCreate.getComponent().getClassName());

        JomCreateGroupActivity create = Robolectric.buildActivity(JomCreateGroupActivity.class, toCreate).setup().get();
        waitForm(create);
        // Submitting with only a description must leave the required title flagged with the
        // validation message.
        type(create, "description", R.id.edtInputArea, "We swim in the lake.");
        submit(create);
        assertEquals(create.getString(R.string.validation_value_required), ((EditText) field(create, "title").findViewById(R.id.edtInputBox)).getError());

        // Spinner position 0 is stored later as categoryid "1", and the ticked approvals box is
        // stored as "1".
        type(create, "title", R.id.edtInputBox, "Lake Swimmers");
        ((Spinner) field(create, "categoryid").findViewById(R.id.spnDropDownBox)).setSelection(0);
        ((CheckBox) field(create, "approvals").findViewById(R.id.checkboxValue)).setChecked(true);

        // Fine location is granted before the map icon is tapped, and the next started activity is
        // then read as the map picker's intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        field(create, "location").findViewById(R.id.imgMap).performClick();
        Intent toMap = shadowOf(create).getNextStartedActivity();
        SoltadexMapAddress map = Robolectric.buildActivity(SoltadexMapAddress.class, toMap).setup().get();
        // Submitting the map with no address must set an error on the address field.
        submit(map);
        assertNotNull(((EditText) map.findViewById(R.id.edtMapAddress)).getError());
        ((EditText) map.findViewById(R.id.edtMapAddress)).setText("Lake Road 1, Springfield");
        ((EditText) map.findViewById(R.id.edtMapLatitude)).setText("47.5");
        // With an address and latitude filled in, the picker returns RESULT_OK and a serializable
        // HashMap under MAP_ADDRESSS_DATA whose latitude is the typed string "47.5".
        submit(map);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent address = shadowOf(map).getResultIntent();
        assertEquals("47.5", ((HashMap<?, ?>) address.getSerializableExtra("MAP_ADDRESSS_DATA")).get("latitude"));
        // Robolectric does not pass results between separately built activities, so the map's
        // result is delivered to the create screen by hand, paired with the original request
        // intent.
        shadowOf(create).receiveResult(toMap, Activity.RESULT_OK, address);

        // Tapping the founded field opens two dialogs in a row, each confirmed with its positive
        // button. The field must then hold non-empty text, which is kept to compare with the
        // stored value.
        field(create, "founded").findViewById(R.id.edtInputBoxClickable).performClick();
        ok(DialogInterface.BUTTON_POSITIVE);
        ok(DialogInterface.BUTTON_POSITIVE);
        String founded = ((EditText) field(create, "founded").findViewById(R.id.edtInputBoxClickable)).getText().toString();
        assertTrue(founded.length() > 0);

        // The interests picker is a multi-choice list. Items 0 and 2 are toggled before
        // confirming, and the store later reads "Walking,Games", which is their labels joined by a
        // comma in list order.
        field(create, "interests").findViewById(R.id.edtInputBoxClickable).performClick();
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog multi = (AlertDialog) ShadowDialog.getLatestDialog();
        multi.getListView().performItemClick(multi.getListView().getChildAt(0), 0, 0);
        multi.getListView().performItemClick(multi.getListView().getChildAt(2), 2, 2);
        multi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.idleUntil(() -> !multi.isShowing());

        // The terms box is still unticked, so this submit must store nothing; after ticking it,
        // the second submit succeeds.
        submit(create);
        assertNull(groupTitled("Lake Swimmers"));
        ((CheckBox) field(create, "formterms").findViewById(R.id.checkboxValue)).setChecked(true);
        submit(create);
        // The success dialog is closed with its neutral button, after which the screen finishes
        // with RESULT_OK.
        ok(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        JSONObject made = groupTitled("Lake Swimmers");
        assertEquals("1", made.getString("categoryid"));
        assertEquals("Lake Road 1, Springfield", made.getString("location"));
        assertEquals(founded, made.getString("founded"));
        assertEquals("Walking,Games", made.getString("interests"));
        assertEquals("1", made.getString("approvals"));

        // RESULT_OK is fed back to the groups list on the create request, and the new group must
        // then appear as a row of the My Groups tab at index 1.
        shadowOf(groups).receiveResult(toCreate, Activity.RESULT_OK, null);
        RecyclerView mine = tab(groups, 1, JomMyGroupsFragment.class);
        waitRow(mine, "Lake Swimmers");
    }

    @Test
    public void editAGroupFromItsSavedValues() throws Exception {
        StandIn.loginAs("bob", "bob123");
        // The edit screen takes the group id as a string extra, and group 6 must load with its
        // saved title.
        JomEditGroupActivity edit = Robolectric.buildActivity(JomEditGroupActivity.class, new Intent().putExtra("IN_GROUP_ID", "6")).setup().get();
        waitForm(edit);
        assertEquals("Art Studio", ((EditText) field(edit, "title").findViewById(R.id.edtInputBox)).getText().toString());
        // The terms field belongs only to the create form and must be absent here.
        assertNull(field(edit, "formterms"));
        type(edit, "title", R.id.edtInputBox, "Art Studio Club");
        // Interests is typed straight into its clickable box as text, without using the picker.
        type(edit, "interests", R.id.edtInputBoxClickable, "Music");
        submit(edit);
        ok(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(edit.isFinishing());
        // Title and interests take the typed values while categoryid keeps its saved "3", so
        // untouched fields must be sent from the values that were loaded.
        assertEquals("Art Studio Club", group(6).getString("title"));
        assertEquals("3", group(6).getString("categoryid"));
        assertEquals("Music", group(6).getString("interests"));
    }
}
