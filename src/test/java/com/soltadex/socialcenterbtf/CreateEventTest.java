/*
 * Drives the create-event form from the events screen through a successful submit. The form builds
 * its rows after setup, and each row carries a ContentValues tag whose "name" identifies the
 * field. The helpers find rows and their input boxes by that name and not by position. The test
 * fills the inputs that need dialogs or other screens, checks the empty-title guard and the
 * dependent checkbox rows, and then reads the stored event back from the server.
 */
package com.soltadex.socialcenterbtf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.smart.common.SoltadexMapAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static com.soltadex.socialcenterbtf.EventListsTest.event;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateEventTest {

    /**
     * Every child of the form must carry a ContentValues tag; any other tag makes the cast fail.
     * An unknown name throws an AssertionError carrying that name.
     */
    private static View row(Activity a, String name) {
        LinearLayout form = a.findViewById(R.id.lnr_form);
        for (int i = 0; i < form.getChildCount(); i++)
            if (name.equals(((ContentValues) form.getChildAt(i).getTag()).getAsString("name"))) return form.getChildAt(i);
        throw new AssertionError(name);
    }

    private static EditText edit(Activity a, String name, int id) {
        // The id picks which kind of box the row holds: plain, map or clickable.
        return row(a, name).findViewById(id);
    }

    @Test
    public void formChecksItsFieldsAndCreatesTheEvent() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomEventsActivity events = Robolectric.buildActivity(JomEventsActivity.class).setup().get();
        events.findViewById(R.id.fabAddEvent).performClick();
        Activity a = Robolectric.buildActivity(JomCreateEventActivity.class, shadowOf(events).getNextStartedActivity()).setup().get();
        // The wait for more than ten rows makes sure the form has been built before any field is
        // looked up.
        StandIn.idleUntil(() -> ((LinearLayout) a.findViewById(R.id.lnr_form)).getChildCount() > 10);

        // a required field left empty stops the submit, whatever the fields after it
        shadowOf(a).clickMenuItem(R.id.action_submit);
        assertNotNull(edit(a, "title", R.id.edtInputBox).getError());
        // The empty title sets an error on its box and stops the submit before any dialog shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        edit(a, "title", R.id.edtInputBox).setText("Book Club");
        // The location permission is granted first, so that the map icon starts the address
        // screen. Its result map's "address" entry fills the map box.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        row(a, "location").findViewById(R.id.imgMap).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(SoltadexMapAddress.class.getName(), map.getComponent().getClassName());
        HashMap<String, String> address = new HashMap<>();
        address.put("address", "Old Town Hall, Bremen");
        shadowOf(a).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("MAP_ADDRESSS_DATA", address));
        assertEquals("Old Town Hall, Bremen", edit(a, "location", R.id.edtInputBoxMap).getText().toString());

        for (String name : new String[]{"startdate", "enddate"}) {
            // Each date field opens a date dialog and then a time dialog. The looper is idled
            // after each OK, because the next dialog or the text update only happens then.
            edit(a, name, R.id.edtInputBoxClickable).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(2031, 0, 15);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(name.equals("startdate") ? 19 : 21, 30);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The box shows the date and time without seconds; the end field takes 21:30 and the start
        // field 19:30.
        assertEquals("2031-01-15 21:30", edit(a, "enddate", R.id.edtInputBoxClickable).getText().toString());

        // the member box follows the admin box
        CheckBox photosAdmin = row(a, "photopermission-admin").findViewById(R.id.checkboxValue);
        // Unticking the admin photo box hides the member box and the recent-photos row.
        photosAdmin.setChecked(false);
        assertEquals(View.GONE, row(a, "photopermission-member").findViewById(R.id.checkboxValue).getVisibility());
        assertEquals(View.GONE, row(a, "eventrecentphotos").getVisibility());

        edit(a, "audience", R.id.edtInputBoxClickable).performClick();
        AlertDialog audience = (AlertDialog) ShadowDialog.getLatestDialog();
        // Ticking choices 0 and 2 and pressing OK fills the box with their values joined by a
        // comma.
        audience.getListView().performItemClick(null, 0, 0);
        audience.getListView().performItemClick(null, 2, 2);
        audience.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("friends,colleagues", edit(a, "audience", R.id.edtInputBoxClickable).getText().toString());

        shadowOf(a).clickMenuItem(R.id.action_submit);
        // Submitting shows a new alert after the server call. The check against the audience
        // dialog keeps the wait from matching that older one.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() != audience);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The neutral button closes the alert, and the screen then finishes with RESULT_OK.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        JSONObject e = event("Book Club");
        assertEquals("Old Town Hall, Bremen", e.getString("location"));
        // The server stores the start time with seconds added.
        assertEquals("2031-01-15 19:30:00", e.getString("startdate"));
        assertEquals("friends,colleagues", e.getString("audience"));
        // The created event is the last server row, and it is removed again once checked.
        org.json.JSONArray all = StandIn.server().db.getJSONArray("events");
        all.remove(all.length() - 1);
    }
}
