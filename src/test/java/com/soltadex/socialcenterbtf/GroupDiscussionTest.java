/*
 * Robolectric tests drive the discussion details screen of group 2 through replies, images, files
 * and the discussion's own menu actions. Each result is checked in the server data behind StandIn.
 * Helpers build the screen with the group and discussion extras, wait for its title, find a
 * discussion in group 2 by id, and write small temporary files. Picking a photo or file is done by
 * answering the started chooser with a file Uri. Tests that need data of their own first append a
 * discussion to group 2.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.framework.SmartApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.soltadex.socialcenterbtf.FriendsTabTest.confirm;
import static com.soltadex.socialcenterbtf.GroupsTest.fillCreateDialog;
import static com.soltadex.socialcenterbtf.GroupsTest.group;
import static com.soltadex.socialcenterbtf.GroupsTest.has;
import static com.soltadex.socialcenterbtf.HomeStreamTest.row;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitGone;
import static com.soltadex.socialcenterbtf.HomeStreamTest.waitRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupDiscussionTest {

    static JSONObject discussion(int id) throws Exception {
        // Looks only in group 2 and returns the live server entry, or null if the id is absent.
        JSONArray ds = group(2).getJSONArray("discussions");
        for (int i = 0; i < ds.length(); i++) if (ds.getJSONObject(i).getInt("id") == id) return ds.getJSONObject(i);
        return null;
    }

    static JomGroupDiscussionDetailsActivity start(int id) {
        // Builds the screen without waiting, so its details may still be loading when it returns.
        return Robolectric.buildActivity(JomGroupDiscussionDetailsActivity.class, new Intent()
                .putExtra("IN_GROUPID", "2").putExtra("IN_GROUP_TITLE", "Book Readers").putExtra("IN_DISCUSSION_ID", String.valueOf(id))).setup().get();
    }

    static JomGroupDiscussionDetailsActivity open(String user, String pass, int id) {
        StandIn.loginAs(user, pass);
        JomGroupDiscussionDetailsActivity d = start(id);
        // A non-empty title is taken as the sign that the details have loaded.
        StandIn.idleUntil(() -> ((TextView) d.findViewById(R.id.txtDiscussionDetailsTitle)).getText().length() > 0);
        return d;
    }

    static File file(String name) throws Exception {
        // createTempFile uses the name as the suffix, so the path ends with it, for example ".png"
        // or "minutes.txt", which the later checks on names and URLs rely on.
        File f = File.createTempFile("group", name);
        // Three bytes give the upload some content.
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    @Test
    public void repliesArePostedWithAnImageEditedLikedAndDeleted() throws Exception {
        JomGroupDiscussionDetailsActivity d = open("alice", "alice123", 1);
        assertTrue(((TextView) d.findViewById(R.id.txtDiscussionDetailsTitle)).getText().toString().startsWith("Next book"));
        RecyclerView replies = d.findViewById(R.id.lstReplies);
        // Liking the first reply adds the viewer's id, making its likes [1].
        waitRow(replies, "A novel, please").findViewById(R.id.txtDiscussionRepliesLikeUnlike).performClick();
        StandIn.idleUntil(() -> discussion(1).getJSONArray("replies").getJSONObject(0).getJSONArray("likes").toString().equals("[1]"));

        d.findViewById(R.id.btnPostPhoto).performClick();
        // The photo button starts a chooser; answering it with a file Uri shows the preview.
        Intent chooser = shadowOf(d).getNextStartedActivity();
        shadowOf(d).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(".png"))));
        assertEquals(View.VISIBLE, d.findViewById(R.id.frmPhotoPreview).getVisibility());
        ((EditText) d.findViewById(R.id.edtComments)).setText("Try poetry");
        // Send posts the typed reply together with the picked image, and the server keeps the .png
        // ending in its imageUrl.
        d.findViewById(R.id.btnSend).performClick();
        waitRow(replies, "Try poetry");
        JSONArray all = discussion(1).getJSONArray("replies");
        assertTrue(all.getJSONObject(all.length() - 1).getString("imageUrl").endsWith(".png"));

        // Edit loads the reply into the same input, and Send then updates it instead of adding a
        // new one.
        row(replies, "Try poetry").findViewById(R.id.txtDiscussionRepliesEdit).performClick();
        ((EditText) d.findViewById(R.id.edtComments)).setText("Try short poems");
        d.findViewById(R.id.btnSend).performClick();
        waitRow(replies, "Try short poems");

        row(replies, "Try short poems").findViewById(R.id.txtDiscussionRepliesRemove).performClick();
        confirm();
        waitGone(replies, "Try short poems");
        // After the removal only the seeded reply is left.
        assertEquals(1, discussion(1).getJSONArray("replies").length());
    }

    @Test
    public void repliesBelowADeletedOneAreDeletedAndEditedAndARecycledRowDropsItsImage() throws Exception {
        JSONArray seeded = new JSONArray();
        // Four replies with ids 91 to 94 and timestamps one second apart; only the fourth gets an
        // image URL.
        for (int i = 1; i <= 4; i++) seeded.put(new JSONObject().put("id", 90 + i).put("user", 1).put("message", "Reply " + i)
                .put("timestamp", 1714644000 + i).put("likes", new JSONArray()));
        seeded.getJSONObject(3).put("imageUrl", StandIn.server().url() + "img/reply4.png");
        group(2).getJSONArray("discussions").put(new JSONObject().put("id", 51).put("title", "Replies").put("message", "Four replies").put("user", 1)
                .put("date", "2024-05-03 10:00").put("isLocked", "0").put("replies", seeded).put("files", new JSONArray()));
        JomGroupDiscussionDetailsActivity d = open("alice", "alice123", 51);
        RecyclerView replies = d.findViewById(R.id.lstReplies);
        waitRow(replies, "Reply 1");

        RecyclerView.Adapter adapter = replies.getAdapter();
        // One holder is bound twice, as happens when a row is recycled. Position 0 shows an image,
        // which only the reply with imageUrl has, and the image must be hidden again after
        // rebinding to position 1.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(replies, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imgAttached).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.imgAttached).getVisibility());

        // Deleting Reply 3 and then Reply 2 leaves Replies 1 and 4. The edit after that must still
        // reach Reply 1, which is entry 0 of the server's array.
        row(replies, "Reply 3").findViewById(R.id.txtDiscussionRepliesRemove).performClick();
        confirm();
        waitGone(replies, "Reply 3");
        row(replies, "Reply 2").findViewById(R.id.txtDiscussionRepliesRemove).performClick();
        confirm();
        waitGone(replies, "Reply 2");
        waitRow(replies, "Reply 1").findViewById(R.id.txtDiscussionRepliesEdit).performClick();
        ((EditText) d.findViewById(R.id.edtComments)).setText("Reply one");
        d.findViewById(R.id.btnSend).performClick();
        waitRow(replies, "Reply one");
        assertEquals("Reply one", discussion(51).getJSONArray("replies").getJSONObject(0).getString("message"));
        assertEquals(2, discussion(51).getJSONArray("replies").length());
    }

    @Test
    public void filesAreListedOpenedUploadedAndDeleted() throws Exception {
        JomGroupDiscussionDetailsActivity d = open("alice", "alice123", 1);
        // The upload button starts a chooser; the returned file is uploaded, and its name appears
        // in the discussion's files on the server.
        d.findViewById(R.id.fabUploadFile).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        shadowOf(d).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("minutes.txt"))));
        StandIn.idleUntil(() -> discussion(1).getJSONArray("files").toString().contains("minutes.txt"));

        d.findViewById(R.id.txtDiscussionDetailsFiles).performClick();
        RecyclerView files = null;
        // The files list sits in a dialog, so every shown dialog is searched and the last one
        // holding the list is used.
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.findViewById(R.id.lstGroupFiles) != null) files = shown.findViewById(R.id.lstGroupFiles);
        waitRow(files, "minutes.txt");
        // Tapping a file starts ACTION_VIEW on a URL that ends with files/ and its name.
        row(files, "booklist.txt").performClick();
        Intent view = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().toString().endsWith("files/booklist.txt"));
        // The remove button deletes the file from the server's list.
        row(files, "booklist.txt").findViewById(R.id.btnFileRemove).performClick();
        StandIn.idleUntil(() -> !discussion(1).getJSONArray("files").toString().contains("booklist.txt"));
    }

    @Test
    public void theDiscussionIsEditedLockedSharedJoinedAndDeleted() throws Exception {
        StandIn.loginAs("alice", "alice123");
        SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME = "http://127.0.0.1:1/"; // the details fail to load
        JomGroupDiscussionDetailsActivity early = start(1);
        StandIn.server();
        // Share and files are tapped after the details failed to load, and neither may start an
        // activity.
        early.findViewById(R.id.imgDiscussionShare).performClick();
        early.findViewById(R.id.txtDiscussionDetailsFiles).performClick();
        assertEquals(null, shadowOf(early).getNextStartedActivity());

        JomGroupDiscussionDetailsActivity d = open("alice", "alice123", 1);
        // The edit action reuses the create dialog; saving updates both the shown title and the
        // server's title.
        d.onOptionsItemSelected(new RoboMenuItem(R.id.action_discussion_edit));
        fillCreateDialog(ShadowDialog.getLatestDialog(), "Next book club pick", "What shall we read next?");
        StandIn.idleUntil(() -> ((TextView) d.findViewById(R.id.txtDiscussionDetailsTitle)).getText().toString().equals("Next book club pick"));
        assertEquals("Next book club pick", discussion(1).getString("title"));

        // Lock toggles isLocked to "1" and shows the locked label; a second toggle sets it back to
        // "0".
        d.onOptionsItemSelected(new RoboMenuItem(R.id.action_lock_unlock));
        StandIn.idleUntil(() -> d.findViewById(R.id.txtDiscussionLocked).getVisibility() == View.VISIBLE);
        assertEquals("1", discussion(1).getString("isLocked"));
        d.onOptionsItemSelected(new RoboMenuItem(R.id.action_lock_unlock));
        StandIn.idleUntil(() -> "0".equals(discussion(1).getString("isLocked")));

        d.findViewById(R.id.imgDiscussionShare).performClick();
        // Share starts a chooser whose EXTRA_INTENT carries text ending with the discussion's
        // path.
        Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("groups/2/discussions/1"));

        // A visitor sees the join bar, and joining puts id 9 on group 2's waiting list.
        JomGroupDiscussionDetailsActivity visitor = open("ivan", "ivan123", 1);
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.join_now_layout).getVisibility());
        visitor.findViewById(R.id.btn_join_now).performClick();
        StandIn.idleUntil(() -> has(group(2), "waiting", 9));

        // A fresh discussion 50 is deleted so that the seeded discussion 1 stays.
        group(2).getJSONArray("discussions").put(new JSONObject().put("id", 50).put("title", "Old topic").put("message", "Remove me").put("user", 1)
                .put("date", "2024-05-03 10:00").put("isLocked", "0").put("replies", new JSONArray()).put("files", new JSONArray()));
        JomGroupDiscussionDetailsActivity old = open("alice", "alice123", 50);
        old.onOptionsItemSelected(new RoboMenuItem(R.id.action_discussion_delete));
        confirm();
        // Deleting finishes the screen and removes the entry from the server.
        StandIn.idleUntil(old::isFinishing);
        assertEquals(null, discussion(50));
    }
}
