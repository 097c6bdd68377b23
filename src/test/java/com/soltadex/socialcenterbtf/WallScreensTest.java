/*
 * Tests the screens around a post in the home stream: the likers list and the profiles it opens,
 * an empty likers list, location editing, sharing with a message, and a post opened from a
 * notification. The helpers come from HomeStreamTest, the data lives in the StandIn db, and the
 * share test removes the activity it creates.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import static com.soltadex.socialcenterbtf.HomeStreamTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallScreensTest {

    @After
    public void forgetDialogs() throws Exception {
        new HomeStreamTest().forgetDialogs();
    }

    @Test
    public void likeCountOpensTheLikersAndTheirProfiles() throws Exception {
        RecyclerView list = openHome("alice", "alice123");
        Activity home = (Activity) list.getContext();
        waitRow(list, "My first post").findViewById(R.id.txtWallOrActivityLikeCount).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(JomWallOrActivityLikes.class.getName(), i.getComponent().getClassName());
        JomWallOrActivityLikes likes = Robolectric.buildActivity(JomWallOrActivityLikes.class, i).setup().get();
        ListView lst = likes.findViewById(R.id.lstLikes);
        // The wait ends when the list holds one liker. That liker is listed by display name, and
        // tapping the entry opens a profile.
        StandIn.idleUntil(() -> lst.getAdapter() != null && lst.getAdapter().getCount() == 1);
        assertEquals("Bob Brown", lst.getAdapter().getItem(0));
        lst.performItemClick(null, 0, 0);
        assertEquals(JomProfileActivity.class.getName(), shadowOf(likes).getNextStartedActivity().getComponent().getClassName());

        // The likes of comment 1 are empty, so the screen shows txtNoLikes instead.
        JomWallOrActivityLikes none = Robolectric.buildActivity(JomWallOrActivityLikes.class, new Intent().putExtra("IN_COMMENT_ID", "1")).setup().get();
        StandIn.idleUntil(() -> none.findViewById(R.id.txtNoLikes).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editsTheLocationOfAPost() throws Exception {
        JSONObject mine = post(1, "{content:'Trip', address:{location:'Rome', latitude:'41.9', longitude:'12.5'}}");
        StandIn.loginAs("alice", "alice123");
        // The location and coordinates arrive as extras, and the edit box starts with the location
        // passed in.
        Intent i = new Intent().putExtra("IN_APPID", mine.getString("id")).putExtra("IN_LOCATION", "Rome")
                .putExtra("IN_LATITUDE", "41.9").putExtra("IN_LONGITUDE", "12.5");
        JomEditLocationtActivity edit = Robolectric.buildActivity(JomEditLocationtActivity.class, i).setup().get();
        EditText location = edit.findViewById(R.id.edtLocation);
        assertEquals("Rome", location.getText().toString());
        location.setText("Milan");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        StandIn.idleUntil(edit::isFinishing);
        // Only the location text changes: latitude stays 41.9 because only the location box was
        // edited.
        assertEquals("Milan", mine.getJSONObject("body").getJSONObject("address").getString("location"));
        assertEquals("41.9", mine.getJSONObject("body").getJSONObject("address").getString("latitude"));
    }

    @Test
    public void sharesAPostFromTheStream() throws Exception {
        RecyclerView list = openHome("alice", "alice123");
        Activity home = (Activity) list.getContext();
        waitRow(list, "Weekend hike").findViewById(R.id.imgWallOrActivityShare).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        // The share button opens the notification details screen, with IN_IS_SHARE "1" selecting
        // share mode.
        assertEquals("1", i.getStringExtra("IN_IS_SHARE"));
        JomNotificationsDetailsActivity share = Robolectric.buildActivity(JomNotificationsDetailsActivity.class, i).setup().get();
        // The wait runs until the shared post's full content, hashtag included, has loaded.
        StandIn.idleUntil(() -> ((TextView) share.findViewById(R.id.txtWallOrActivityContent)).getText().toString().equals("Weekend hike #outdoors"));
        ((EditText) share.findViewById(R.id.edtShareMessage)).setText("Look at this");
        share.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        StandIn.idleUntil(share::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        JSONArray all = StandIn.server().db.getJSONArray("activities");
        JSONObject shared = all.getJSONObject(all.length() - 1);
        // A share is stored as a new activity whose app is profile.status.share.
        assertEquals("profile.status.share", shared.getString("app"));

        shadowOf(home).receiveResult(i, Activity.RESULT_OK, null);
        waitRow(list, "Look at this");
        // Removes the shared activity so the seeded stream is the same as before.
        all.remove(all.length() - 1);
    }

    @Test
    public void aNotifiedPostShowsWithItsComments() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomNotificationsDetailsActivity post = Robolectric.buildActivity(JomNotificationsDetailsActivity.class,
                new Intent().putExtra("ACTIVITY_ID", "6")).setup().get();
        TextView counts = post.findViewById(R.id.txtWallOrActivityCommentCount);
        StandIn.idleUntil(() -> counts.getText().toString().contains("1 comments"));
        // Opened without IN_IS_SHARE, the screen keeps the share block hidden.
        assertEquals(View.GONE, post.findViewById(R.id.lnrShare).getVisibility());
        counts.performClick();
        Intent comments = shadowOf(post).getNextStartedActivity();
        assertEquals(JomWallOrActivityDetailsActivity.class.getName(), comments.getComponent().getClassName());
        // The comment count opens the details screen for the same id, 6.
        assertEquals("6", comments.getStringExtra("IN_WALL_ID"));
    }
}
