/*
 * Exercises the video details screen: its fields, the play, share and report actions, likes, the
 * comment thread and the owner-only menu. open builds the screen for a video id and waits until
 * the uploader's name is filled in, which marks the details as loaded. The other static helpers
 * read views by id, look up videos and comments directly in the server's db, answer the photo
 * picker and confirm the latest alert dialog. VideoAddTest reuses open, video and text. Each test
 * starts from VideoTabsTest.reset and compares what the screen shows with the db records it
 * changed.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.common.SoltadexVideoPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {

    @Before
    public void setUp() throws Exception {
        VideoTabsTest.reset();
    }

    /**
     * title is only passed as an extra. The wait relies on txtVideoUploadedBy staying empty until
     * the loaded details arrive.
     */
    static JomVideoDetailsActivity open(String id, String title) {
        Intent i = new Intent().putExtra("IN_VIDEO_ID", id).putExtra("IN_VIDEO_TITLE", title).putExtra("IN_USERID", "0");
        JomVideoDetailsActivity a = Robolectric.buildActivity(JomVideoDetailsActivity.class, i).setup().get();
        StandIn.idleUntil(() -> text(a, R.id.txtVideoUploadedBy).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static RecyclerView comments(Activity a) {
        return a.findViewById(R.id.rvVideoComments);
    }

    /** The comment rows' views with the given id, in order. */
    static List<View> row(Activity a, int id) {
        VideoTabsTest.texts(comments(a), R.id.txtCommentTitle);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < comments(a).getChildCount(); i++) out.add(comments(a).getChildAt(i).findViewById(id));
        return out;
    }

    /**
     * Linear search by numeric id that returns the live db object, or null once the video has been
     * removed.
     */
    static JSONObject video(int id) throws Exception {
        JSONArray all = StandIn.server().db.getJSONArray("videos");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getInt("id") == id) return all.getJSONObject(i);
        return null;
    }

    static JSONArray videoComments() throws Exception {
        return StandIn.server().db.getJSONArray("videoComments");
    }

    /** Taps the photo button and answers the picker with a small file. */
    static File pickPhoto(Activity a) throws Exception {
        // Three bytes are enough, since only the file's name is checked after sending.
        File photo = File.createTempFile("pic", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        a.findViewById(R.id.btnPostPhoto).performClick();
        // Answers whichever picker the photo button started, with RESULT_OK and the file's Uri.
        shadowOf(a).receiveResult(shadowOf(a).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    /**
     * Assumes the latest dialog is an AlertDialog; any other dialog type would fail the cast.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void detailsShowTheVideoAndPlayIt() throws Exception {
        JomVideoDetailsActivity a = open("1", "Bob's band live");
        assertEquals("Bob's band live", text(a, R.id.txtTitle));
        assertEquals("Bob Brown", text(a, R.id.txtVideoUploadedBy));
        assertEquals("Music", text(a, R.id.txtVideoCategory));
        assertEquals("Leeds", text(a, R.id.txtVideoLocation));
        assertEquals("1 like", text(a, R.id.txtVideoLikeCount));
        assertEquals("2 comments", text(a, R.id.txtVideoCommentCount));
        // The seeded video shows one like, two comments and four views.
        assertEquals("4", text(a, R.id.txtVideoViewsCount));
        StandIn.idleUntil(() -> VideoTabsTest.texts(comments(a), R.id.txtCommentTitle).size() == 2);

        a.findViewById(R.id.imgVideoPlay).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(SoltadexVideoPlayer.class.getName(), play.getComponent().getClassName());
        // Play starts SoltadexVideoPlayer with the stored url.
        assertEquals(video(1).getString("url"), play.getStringExtra("IN_VIDEO_URL"));

        a.findViewById(R.id.imgVideoShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        // Share goes through a chooser, so the shared text sits on the intent wrapped in
        // EXTRA_INTENT. That text is the server url followed by videos/1.
        assertEquals(StandIn.server().url() + "videos/1", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        a.findViewById(R.id.imgVideoReport).performClick();
        EditText message = null;
        // The report dialog's message box is found among its touchable views; if there is more
        // than one EditText, the last one wins.
        for (View v : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables())
            if (v instanceof EditText) message = (EditText) v;
        message.setText("Too loud");
        confirm();
        StandIn.idleUntil(() -> StandIn.server().db.has("reports")
                && StandIn.server().db.getJSONArray("reports").toString().contains("Too loud"));
        // The first stored report references video 1.
        assertEquals("1", StandIn.server().db.getJSONArray("reports").getJSONObject(0).getString("id"));
    }

    @Test
    public void likeAndUnlikeTheVideo() throws Exception {
        JomVideoDetailsActivity a = open("1", "Bob's band live");
        a.findViewById(R.id.imgVideoLike).performClick();
        // Video 1 starts with one like, and the first tap takes it to 0 like, so the logged-in
        // user already liked it. The second tap stores that user's id, 1, again.
        StandIn.idleUntil(() -> text(a, R.id.txtVideoLikeCount).equals("0 like"));
        assertEquals(0, video(1).getJSONArray("likes").length());
        a.findViewById(R.id.imgVideoLike).performClick();
        StandIn.idleUntil(() -> text(a, R.id.txtVideoLikeCount).equals("1 like"));
        assertEquals(1, video(1).getJSONArray("likes").getInt(0));
    }

    @Test
    public void writeCommentsWithAPhotoEditLikeAndRemoveThem() throws Exception {
        JomVideoDetailsActivity a = open("1", "Bob's band live");
        StandIn.idleUntil(() -> row(a, R.id.txtCommentTitle).size() == 2);

        // The photo preview becomes visible as soon as the picker returns.
        File photo = pickPhoto(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frmPhotoPreview).getVisibility());
        ((EditText) a.findViewById(R.id.edtComments)).setText("Nice one");
        a.findViewById(R.id.btnSend).performClick();
        StandIn.idleUntil(() -> row(a, R.id.txtCommentTitle).size() == 3);
        assertEquals("3 comments", text(a, R.id.txtVideoCommentCount));
        // The new comment is appended as the third record, with the photo stored under its file
        // name.
        JSONObject added = videoComments().getJSONObject(2);
        assertEquals("Nice one", added.getString("comment"));
        assertTrue(added.getString("image").endsWith(photo.getName()));

        // Edit on the second row loads its text into the input. Send then replaces that comment
        // rather than adding one.
        row(a, R.id.btnEdit).get(1).performClick();
        assertEquals("Loved it", text(a, R.id.edtComments));
        ((EditText) a.findViewById(R.id.edtComments)).setText("Loved it, really");
        a.findViewById(R.id.btnSend).performClick();
        StandIn.idleUntil(() -> ((TextView) row(a, R.id.txtCommentTitle).get(1)).getText().toString().equals("Loved it, really"));

        TextView like = (TextView) row(a, R.id.btnLikeUnlike).get(0);
        like.performClick();
        // Liking the first comment flips its button to Unlike and shows a one-like count. A second
        // tap empties the likes, and the label returns to Like.
        StandIn.idleUntil(() -> videoComments().getJSONObject(0).getJSONArray("likes").length() == 1);
        assertEquals("Unlike", ((TextView) row(a, R.id.btnLikeUnlike).get(0)).getText().toString());
        StandIn.idleUntil(() -> row(a, R.id.txtCommentLikeCount).get(0).getVisibility() == View.VISIBLE);
        assertEquals("1 like", ((TextView) row(a, R.id.txtCommentLikeCount).get(0)).getText().toString());
        row(a, R.id.btnLikeUnlike).get(0).performClick();
        StandIn.idleUntil(() -> videoComments().getJSONObject(0).getJSONArray("likes").length() == 0);
        assertEquals("Like", ((TextView) row(a, R.id.btnLikeUnlike).get(0)).getText().toString());

        // The second comment's like count opens a screen for comment 102, and the first comment's
        // author name opens user 3.
        row(a, R.id.txtCommentLikeCount).get(1).performClick();
        assertEquals("102", shadowOf(a).getNextStartedActivity().getStringExtra("IN_COMMENT_ID"));
        row(a, R.id.txtCommentUserName).get(0).performClick();
        assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("IN_USERID"));

        // The first row's remove button is hidden. The third row, the comment just added, can be
        // removed after confirming.
        assertEquals(View.GONE, row(a, R.id.btnRemove).get(0).getVisibility());
        row(a, R.id.btnRemove).get(2).performClick();
        confirm();
        StandIn.idleUntil(() -> row(a, R.id.txtCommentTitle).size() == 2);
        assertEquals(2, videoComments().length());
    }

    @Test
    public void aCancelledPhotoIsNotSentWithTheComment() throws Exception {
        JomVideoDetailsActivity a = open("1", "Bob's band live");
        StandIn.idleUntil(() -> row(a, R.id.txtCommentTitle).size() == 2);
        pickPhoto(a);
        // Cancel drops the picked photo, so the comment is sent with an empty image field.
        a.findViewById(R.id.btnCancel).performClick();
        ((EditText) a.findViewById(R.id.edtComments)).setText("No photo after all");
        a.findViewById(R.id.btnSend).performClick();
        StandIn.idleUntil(() -> row(a, R.id.txtCommentTitle).size() == 3);
        assertEquals("", videoComments().getJSONObject(2).getString("image"));
    }

    @Test
    public void commentsPageWithoutRepeats() throws Exception {
        // Adds seven comments on video 3, with ids 201 to 207 and texts c1 to c7.
        for (int i = 1; i <= 7; i++)
            videoComments().put(new JSONObject().put("id", 200 + i).put("video", 3).put("actor", 2).put("comment", "c" + i)
                    .put("image", "").put("created", "2024-05-01 10:0" + i).put("likes", new JSONArray()));
        JomVideoDetailsActivity a = open("3", "Alice's garden");
        StandIn.idleUntil(() -> VideoTabsTest.texts(comments(a), R.id.txtCommentTitle).size() == 7);
        // Twenty more calls to VideoTabsTest.texts follow. Afterwards the adapter must still hold
        // exactly seven items in c1 to c7 order, so whatever those calls trigger must not add
        // repeats.
        for (int i = 0; i < 20; i++) VideoTabsTest.texts(comments(a), R.id.txtCommentTitle);
        StandIn.idleUntil(() -> comments(a).getAdapter().getItemCount() == 7);
        assertEquals("[c1, c2, c3, c4, c5, c6, c7]", VideoTabsTest.texts(comments(a), R.id.txtCommentTitle).toString());
    }

    @Test
    public void ownerMenuSetsProfileVideoShowsThumbnailAndRemoves() throws Exception {
        JomVideoDetailsActivity a = open("3", "Alice's garden");
        shadowOf(a).clickMenuItem(R.id.action_set_profile_video);
        // Setting the profile video stores id 3 on the first user record.
        StandIn.idleUntil(() -> StandIn.server().db.getJSONArray("users").getJSONObject(0).optInt("profileVideo") == 3);

        shadowOf(a).clickMenuItem(R.id.action_fetch_thumbnail);
        Dialog thumb = ShadowDialog.getLatestDialog();
        assertTrue(thumb.isShowing());
        // The thumbnail dialog closes from its own close view.
        thumb.findViewById(R.id.closeFetchPage).performClick();
        assertFalse(thumb.isShowing());

        shadowOf(a).clickMenuItem(R.id.action_video_remove);
        confirm();
        // Removing finishes the screen and deletes the record, so video returns null.
        StandIn.idleUntil(a::isFinishing);
        assertEquals(null, video(3));
    }

    @Test
    public void othersVideosHideTheOwnerMenu() throws Exception {
        JomVideoDetailsActivity a = open("1", "Bob's band live");
        // The menu is built and prepared by hand on a RoboMenu, so item visibility can be read
        // directly after onPrepareOptionsMenu.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        // For another member's video the edit and remove items are hidden, while fetch thumbnail
        // stays visible.
        assertFalse(menu.findItem(R.id.action_video_edit).isVisible());
        assertFalse(menu.findItem(R.id.action_video_remove).isVisible());
        assertTrue(menu.findItem(R.id.action_fetch_thumbnail).isVisible());
    }
}
