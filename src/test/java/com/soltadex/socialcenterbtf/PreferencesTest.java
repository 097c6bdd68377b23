/*
 * Robolectric tests of the preferences screen, logged in as grace, with the saved results read
 * through FriendsTabTest.user(7). One test changes a spinner, a checkbox and a text field in the
 * privacy settings list and then saves. The other uses each member row's options menu to take a
 * member off the blocked or ignored list, and opens a member's profile.
 */
package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.soltadex.socialcenterbtf.FriendsTabTest.confirm;
import static com.soltadex.socialcenterbtf.FriendsTabTest.has;
import static com.soltadex.socialcenterbtf.FriendsTabTest.pick;
import static com.soltadex.socialcenterbtf.FriendsTabTest.user;
import static com.soltadex.socialcenterbtf.HomeStreamTest.row;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitGone;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void changeAndSaveTheSettings() {
        StandIn.loginAs("grace", "grace123");
        JomPreferencesActivity prefs = Robolectric.buildActivity(JomPreferencesActivity.class).setup().get();
        RecyclerView settings = prefs.findViewById(R.id.rvPrivacySettings);
        Spinner profile = (Spinner) waitRow(settings, "Who can see my profile").findViewById(R.id.spnDropDownBox);
        // Position 2 of the drop-down must be stored as "30" in prefs.privacyProfileView, and the
        // checkbox click turns the e-mail setting to "false".
        profile.setSelection(2);
        ((CheckBox) row(settings, "Receive system e-mails").findViewById(R.id.checkbox)).performClick();
        ((EditText) row(settings, "My status line").findViewById(R.id.txtValue)).setText("Out hiking");
        // One idle pass lets queued work run before the save item is clicked.
        StandIn.idleUntil(() -> true);
        shadowOf(prefs).clickMenuItem(R.id.action_save);
        // Saving is asynchronous, so each stored value is awaited on its own.
        StandIn.idleUntil(() -> user(7).getJSONObject("prefs").getString("privacyProfileView").equals("30"));
        StandIn.idleUntil(() -> user(7).getJSONObject("prefs").getString("notifyEmailSystem").equals("false"));
        StandIn.idleUntil(() -> user(7).getJSONObject("prefs").getString("profileStatus").equals("Out hiking"));
    }

    @Test
    public void unblockAndUnignoreMembersAndOpenOne() {
        StandIn.loginAs("grace", "grace123");
        JomPreferencesActivity prefs = Robolectric.buildActivity(JomPreferencesActivity.class).setup().get();
        RecyclerView members = prefs.findViewById(R.id.rvMembersList);
        // Opens Henry Hill's options menu, picks the block action and confirms. From this list,
        // that action drops the row and takes 8 out of user 7's blocked entries.
        waitRow(members, "Henry Hill").findViewById(R.id.btnOptions).performClick();
        pick(R.id.action_block_user);
        confirm();
        waitGone(members, "Henry Hill");
        StandIn.idleUntil(() -> !has(user(7), "blocked", 8));

        row(members, "Ivan Ivanov").performClick();
        Intent profile = shadowOf(prefs).getNextStartedActivity();
        // The row tap opens Ivan's profile with user id 9, and the ignore action then clears 9
        // from ignored.
        assertEquals("9", profile.getStringExtra("IN_USERID"));
        row(members, "Ivan Ivanov").findViewById(R.id.btnOptions).performClick();
        pick(R.id.action_ignore);
        confirm();
        waitGone(members, "Ivan Ivanov");
        StandIn.idleUntil(() -> !has(user(7), "ignored", 9));
    }
}
