/*
 * Tests posting to the wall. A status with privacy and mood, and an event post, are both started
 * from the header row of the home stream, and a photo post is first refused while empty. Each post
 * is read back from the StandIn db through last(), and home is handed RESULT_OK so it reloads and
 * shows the new row. Each test removes the activity it added afterwards.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.nio.file.Files;

import static com.soltadex.socialcenterbtf.HomeStreamTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallPostTest {

    @After
    public void forgetDialogs() throws Exception {
        new HomeStreamTest().forgetDialogs();
    }

    private static JSONObject last() throws Exception {
        // The newest post is the last entry in the activities array.
        JSONArray all = StandIn.server().db.getJSONArray("activities");
        return all.getJSONObject(all.length() - 1);
    }

    @Test
    public void postsAStatusFromTheHomeHeaderAndShowsIt() throws Exception {
        RecyclerView list = openHome("alice", "alice123");
        Activity home = (Activity) list.getContext();
        waitRow(list, "Hello from Carol");
        settle(); // the end of the stream is reached
        // Row 0 is the header row that holds the composer buttons.
        list.getChildAt(0).findViewById(R.id.lnrActivityStatus).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(JomWallPostActivity.class.getName(), i.getComponent().getClassName());

        JomWallPostActivity post = Robolectric.buildActivity(JomWallPostActivity.class, i).setup().get();
        ((EditText) post.findViewById(R.id.edtWhatsOnMind)).setText("Sunny day");
        post.findViewById(R.id.txtWhoCanSee).performClick();
        // The test expects list position 2 to store privacy "30", and mood position 1 to store the
        // description feeling happy.
        dialog().getListView().performItemClick(null, 2, 2); // Friends
        post.findViewById(R.id.btnPostMood).performClick();
        dialog().getListView().performItemClick(null, 1, 1); // happy
        post.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        // The test waits for the screen to finish before it reads the db, where the post is
        // expected to be.
        StandIn.idleUntil(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        JSONObject a = last();
        assertEquals("Sunny day", a.getJSONObject("body").getString("content"));
        assertEquals("30", a.getString("privacy"));
        assertEquals("feeling happy", a.getJSONObject("body").getJSONObject("mood").getString("description"));

        // Handing RESULT_OK back to home makes the stream show the new post, and paging brings the
        // older rows back after it.
        shadowOf(home).receiveResult(i, Activity.RESULT_OK, null);
        waitRow(list, "Sunny day");
        waitRow(list, "Hello from Carol"); // the stream pages again
        StandIn.server().db.getJSONArray("activities").remove(StandIn.server().db.getJSONArray("activities").length() - 1);
    }

    @Test
    public void postsAnEventFromTheHomeHeader() throws Exception {
        RecyclerView list = openHome("alice", "alice123");
        Activity home = (Activity) list.getContext();
        list.getChildAt(0).findViewById(R.id.lnrActivityEvents).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        JomWallEventPostActivity post = Robolectric.buildActivity(JomWallEventPostActivity.class, i).setup().get();
        ListView events = post.findViewById(R.id.lstEvents);
        // The event list fills from the server, so the wait needs an adapter with at least one
        // item before the first title is read.
        StandIn.idleUntil(() -> events.getAdapter() != null && events.getAdapter().getCount() > 0);
        String title = (String) events.getAdapter().getItem(0);
        events.setItemChecked(0, true);
        ((EditText) post.findViewById(R.id.edtWhatsOnMind)).setText("Who comes along?");
        post.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        StandIn.idleUntil(post::isFinishing);
        assertEquals("events", last().getString("app"));

        shadowOf(home).receiveResult(i, Activity.RESULT_OK, null);
        // The new event post shows the chosen event's title, and tapping it opens the event
        // details.
        waitRow(list, title).findViewById(R.id.txtEventTitle).performClick();
        assertEquals(JomEventDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        StandIn.server().db.getJSONArray("activities").remove(StandIn.server().db.getJSONArray("activities").length() - 1);
    }

    @Test
    public void postsAPhotoAndRefusesAnEmptyPost() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomWallPostActivity post = Robolectric.buildActivity(JomWallPostActivity.class,
                new Intent().putExtra("IN_POST_TYPE", "profile").putExtra("IN_USERID", "0")).setup().get();
        int before = StandIn.server().db.getJSONArray("activities").length();
        // With no text and no photo, the post is refused: the input shows an error and the
        // activities count does not change.
        post.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        assertTrue(((EditText) post.findViewById(R.id.edtWhatsOnMind)).getError() != null);
        assertEquals(before, StandIn.server().db.getJSONArray("activities").length());

        File png = File.createTempFile("beach", ".png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        post.findViewById(R.id.btnPostPhoto).performClick();
        Intent chooser = shadowOf(post).getNextStartedActivity();
        shadowOf(post).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Once a picked image comes back, the preview shows and a post with no text is accepted.
        assertEquals(View.VISIBLE, post.findViewById(R.id.imgPhotoPreview).getVisibility());
        post.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        StandIn.idleUntil(post::isFinishing);
        JSONObject a = last();
        assertEquals("photos", a.getString("app"));
        assertTrue(a.getJSONObject("body").getJSONObject("photo").getString("url").endsWith(png.getName()));
        // before was the array length ahead of the post, so it is the index of the one activity
        // this test added.
        StandIn.server().db.getJSONArray("activities").remove(before);
    }
}
