/*
 * Tests the post details screen reached from a notification, and its comment box. The first test
 * opens seeded activity 6 as a notification, follows the comment count into the details list,
 * likes the post and comments on it, then restores the seeded likes and comments in a finally
 * block. The second picks a photo, cancels it, and checks that the comment it sends has no image.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.soltadex.socialcenterbtf.HomeStreamTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallDetailsTest {

    @After
    public void forgetDialogs() throws Exception {
        new HomeStreamTest().forgetDialogs();
    }

    @Test
    public void aNotifiedPostOpensWithItsCommentsAndIsLikedAndCommented() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomNotificationsDetailsActivity note = Robolectric.buildActivity(JomNotificationsDetailsActivity.class,
                new Intent().putExtra("ACTIVITY_ID", "6")).setup().get();
        StandIn.idleUntil(() -> has(note.findViewById(R.id.txtWallOrActivityCommentCount), "1 comments"));
        note.findViewById(R.id.txtWallOrActivityCommentCount).performClick();
        Intent i = shadowOf(note).getNextStartedActivity();
        JomWallOrActivityDetailsActivity details = Robolectric.buildActivity(JomWallOrActivityDetailsActivity.class, i).setup().get();
        RecyclerView list = details.findViewById(R.id.recycler_view);
        // The details list shows the post, its mood line and its seeded comment as separate rows.
        waitRow(list, "My first post");
        waitRow(list, "feeling happy");
        waitRow(list, "Nice!");

        JSONArray likes = activity("My first post #hello").getJSONArray("likes");
        try {
            row(list, "My first post").findViewById(R.id.imgWallOrActivityLikeUnlike).performClick();
            // The seeded post has one like, so the user's like brings it to 2.
            waitRow(list, "2 likes");
            assertEquals(2, activity("My first post #hello").getJSONArray("likes").length());

            ((EditText) details.findViewById(R.id.edtComments)).setText("Thanks Bob");
            details.findViewById(R.id.btnSend).performClick();
            waitRow(list, "Thanks Bob");
        } finally {
            // Puts the saved likes array back and removes the comment at index 1, which is the one
            // this test added.
            activity("My first post #hello").put("likes", likes).getJSONArray("comments").remove(1);
        }
    }

    @Test
    public void aCancelledPictureIsNotSentWithTheComment() throws Exception {
        JSONObject post = post(2, "{content:'Picture this'}");
        StandIn.loginAs("alice", "alice123");
        JomWallOrActivityDetailsActivity details = Robolectric.buildActivity(JomWallOrActivityDetailsActivity.class,
                new Intent().putExtra("IN_WALL_ID", post.getString("id"))).setup().get();
        RecyclerView list = details.findViewById(R.id.recycler_view);
        waitRow(list, "Picture this");
        java.io.File png = java.io.File.createTempFile("snap", ".png");
        details.findViewById(R.id.btnPostPhoto).performClick();
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Cancel drops the picked photo, so the comment sent next is stored without an image key.
        details.findViewById(R.id.btnCancel).performClick();
        ((EditText) details.findViewById(R.id.edtComments)).setText("No picture after all");
        details.findViewById(R.id.btnSend).performClick();
        waitRow(list, "No picture after all");
        assertFalse(post.getJSONArray("comments").getJSONObject(0).has("image"));
    }
}
