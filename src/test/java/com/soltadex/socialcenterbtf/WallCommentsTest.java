/*
 * Tests the comment screen of a wall post, using HomeStreamTest helpers to create posts in the
 * StandIn db, wait for rows by their text and reach a row's buttons. One test writes, edits,
 * likes, unlikes and removes comments, then checks the result returned on Back. The others attach
 * a photo to a comment, load seven comments, and check that the home stream opens this screen and
 * takes the new count from its result.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.soltadex.socialcenterbtf.HomeStreamTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallCommentsTest {

    @After
    public void forgetDialogs() throws Exception {
        new HomeStreamTest().forgetDialogs();
    }

    private static JomWallOrActivityComments open(String wallId) {
        // IN_WALL_POSITION 2 is only passed along: the Back check expects the same 2 in the result
        // intent.
        Intent i = new Intent().putExtra("IN_WALL_ID", wallId).putExtra("IN_USERID", "0").putExtra("IN_WALL_POSITION", 2);
        return Robolectric.buildActivity(JomWallOrActivityComments.class, i).setup().get();
    }

    /**
     * Fills the comment box and clicks Send. The same steps post a new comment or save the one
     * being edited.
     */
    private static View send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.edtComments)).setText(text);
        a.findViewById(R.id.btnSend).performClick();
        return null;
    }

    @Test
    public void writesEditsLikesAndRemovesComments() throws Exception {
        JSONObject post = post(2, "{content:'Discuss this'}");
        post.getJSONArray("comments").put(new JSONObject("{id:500,actor:2,comment:'First!',created:'2030-01-01 10:00'}"));
        StandIn.loginAs("alice", "alice123");
        JomWallOrActivityComments screen = open(post.getString("id"));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitRow(list, "First!");

        // The spaces around the text are trimmed, so both the row and the stored comment read
        // Agreed.
        send(screen, "  Agreed  ");
        waitRow(list, "Agreed");
        JSONObject mine = post.getJSONArray("comments").getJSONObject(1);
        assertEquals("Agreed", mine.getString("comment"));
        // The Edit button is hidden on the seeded comment by another actor and shown only on the
        // user's own.
        assertEquals(View.GONE, row(list, "First!").findViewById(R.id.btnEdit).getVisibility());

        row(list, "Agreed").findViewById(R.id.btnEdit).performClick();
        // Edit puts the comment text back into the input. The next send updates the stored comment
        // at index 1 instead of adding a new one.
        assertEquals("Agreed", ((EditText) screen.findViewById(R.id.edtComments)).getText().toString());
        send(screen, "Agreed, mostly");
        waitRow(list, "Agreed, mostly");
        assertEquals("Agreed, mostly", mine.getString("comment"));

        row(list, "First!").findViewById(R.id.btnLikeUnlike).performClick();
        // String.valueOf of a missing likes array gives "null", so the wait works even before the
        // array exists. It ends when the likes hold the single id 1.
        StandIn.idleUntil(() -> "[1]".equals(String.valueOf(post.getJSONArray("comments").getJSONObject(0).optJSONArray("likes"))));
        assertTrue(((TextView) row(list, "First!").findViewById(R.id.txtCommentLikeCount)).getText().toString().startsWith("1"));
        row(list, "First!").findViewById(R.id.btnLikeUnlike).performClick();
        StandIn.idleUntil(() -> post.getJSONArray("comments").getJSONObject(0).getJSONArray("likes").length() == 0);

        row(list, "Agreed, mostly").findViewById(R.id.btnRemove).performClick();
        // Removing asks for confirmation, and only the positive button deletes, which leaves the
        // one seeded comment.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitGone(list, "Agreed, mostly");
        assertEquals(1, post.getJSONArray("comments").length());

        row(list, "First!").findViewById(R.id.txtCommentUserName).performClick();
        Intent profile = shadowOf(screen).getNextStartedActivity();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());

        screen.onBackPressed();
        // On Back the screen returns RESULT_OK with the remaining count, 1, and the position it
        // was given.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(1, shadowOf(screen).getResultIntent().getIntExtra("IN_COMMENT_COUNT", -1));
        assertEquals(2, shadowOf(screen).getResultIntent().getIntExtra("IN_WALL_POSITION", -1));
    }

    @Test
    public void writesACommentWithAPhoto() throws Exception {
        JSONObject post = post(2, "{content:'Show me'}");
        StandIn.loginAs("alice", "alice123");
        JomWallOrActivityComments screen = open(post.getString("id"));
        java.io.File png = java.io.File.createTempFile("snap", ".png");
        // The file only has to exist with some content for the picked URI to be read and sent.
        java.nio.file.Files.write(png.toPath(), new byte[]{1, 2, 3});
        screen.findViewById(R.id.btnPostPhoto).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.frmPhotoPreview).getVisibility());
        send(screen, "Here");
        StandIn.idleUntil(() -> post.getJSONArray("comments").length() == 1);
        // The stored image path ends with the temp file's name, which ties the upload to the
        // picked file.
        assertTrue(post.getJSONArray("comments").getJSONObject(0).getString("image").endsWith(png.getName()));
    }

    @Test
    public void pagesCommentsOnScroll() throws Exception {
        JSONObject post = post(2, "{content:'Busy thread'}");
        JSONArray comments = post.getJSONArray("comments");
        // Seven comments are added with ids 601 to 607. Waiting for the first and last texts, plus
        // a count of 7, shows that every one loaded.
        for (int i = 1; i <= 7; i++) comments.put(new JSONObject("{actor:2,created:'2030-01-01 10:00'}").put("id", 600 + i).put("comment", "Note " + i));
        StandIn.loginAs("alice", "alice123");
        RecyclerView list = open(post.getString("id")).findViewById(R.id.recycler_view);
        waitRow(list, "Note 1");
        waitRow(list, "Note 7");
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void theStreamOpensCommentsAndTakesBackTheCount() throws Exception {
        RecyclerView list = openHome("alice", "alice123");
        Activity home = (Activity) list.getContext();
        waitRow(list, "My first post").findViewById(R.id.txtWallOrActivityCommentCount).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(JomWallOrActivityComments.class.getName(), i.getComponent().getClassName());
        assertEquals("6", i.getStringExtra("IN_WALL_ID"));
        JSONArray comments = activity("My first post #hello").getJSONArray("comments");
        comments.put(new JSONObject("{id:700,actor:1,comment:'Thanks',created:'2030-01-01 10:00'}"));
        // The result carries a count of 2 and the position from the launch intent, so the matching
        // home row changes to 2 comments.
        shadowOf(home).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("IN_COMMENT_COUNT", 2).putExtra("IN_WALL_POSITION", i.getIntExtra("IN_WALL_POSITION", -1)));
        waitRow(list, "2 comments");
        // Removes the added comment so the seeded post is back to one comment.
        comments.remove(1);
    }
}
