/*
 * Drives the wall video screen end to end against the stub social server, once for an uploaded
 * file and once for a pasted link. Each test logs in, opens the screen with intent extras that
 * pick the upload mode, and acts through views, dialogs and the post menu item. It then waits
 * until the screen finishes and reads the last entry of the server's activities array to check the
 * posted video attachment. That entry is removed after it is read, so other tests' rows are
 * unaffected.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallVideoLinkTest {

    @After
    public void forgetDialogs() throws Exception {
        // Delegates after-test dialog cleanup to HomeStreamTest's forgetDialogs.
        new HomeStreamTest().forgetDialogs();
    }

    @Test
    public void uploadsAVideoFile() throws Exception {
        StandIn.loginAs("alice", "alice123");
        Intent i = new Intent().putExtra("IN_POST_TYPE", "profile").putExtra("IN_USERID", "0").putExtra("IN_UPLOAD_TYPE", "videoUpload");
        JomWallVideoLinkActivity screen = Robolectric.buildActivity(JomWallVideoLinkActivity.class, i).setup().get();
        // The category panel turning visible is taken as the sign that the upload screen is ready
        // for browsing.
        StandIn.idleUntil(() -> screen.findViewById(R.id.lnrCategoryView).getVisibility() == View.VISIBLE);
        // A three-byte file with an .mp4 suffix is enough, since only its name is checked at the
        // end.
        java.io.File mp4 = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(mp4.toPath(), new byte[]{1, 2, 3});
        screen.findViewById(R.id.btnBrowse).performClick();
        AlertDialog d = HomeStreamTest.dialog();
        // Position 1 and id 1 of the browse dialog's list; the picker intent it starts is read
        // back on the next line.
        d.getListView().performItemClick(null, 1, 1); // pick a file
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // Returns the temp file's Uri as a RESULT_OK answer to the picker, which the screen takes
        // as the chosen video.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(mp4)));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        // Comparing against d skips the browse dialog, which may still be the latest one; only a
        // new AlertDialog ends the wait.
        StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        HomeStreamTest.dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // "uploaded"
        StandIn.idleUntil(screen::isFinishing);
        JSONArray all = StandIn.server().db.getJSONArray("activities");
        // The newest activity is appended last, so the post just made is at length - 1.
        JSONObject a = all.getJSONObject(all.length() - 1);
        all.remove(all.length() - 1);
        JSONObject video = a.getJSONObject("body").getJSONArray("attachments").getJSONObject(0).getJSONObject("video");
        // An uploaded file gets an empty video_id, unlike a linked video.
        assertEquals("", video.getString("video_id"));
        // The stored url keeps the temp file's name, so the suffix check ties the post to this
        // upload.
        assertTrue(video.getString("url").endsWith(mp4.getName()));
    }

    @Test
    public void crawlsALinkAndPostsTheVideo() throws Exception {
        StandIn.loginAs("alice", "alice123");
        // The videoLinking mode shows a link field instead of browse, and typing a link starts the
        // crawl.
        Intent i = new Intent().putExtra("IN_POST_TYPE", "profile").putExtra("IN_USERID", "0").putExtra("IN_UPLOAD_TYPE", "videoLinking");
        JomWallVideoLinkActivity screen = Robolectric.buildActivity(JomWallVideoLinkActivity.class, i).setup().get();
        ((EditText) screen.findViewById(R.id.edtVideoLink)).setText("https://www.youtube.com/watch?v=abcdefghijk");
        // The video card appears only once the crawl has answered.
        StandIn.idleUntil(() -> screen.findViewById(R.id.cardVideoView).getVisibility() == View.VISIBLE);
        // The 11 characters after "v=" become the video id, and the stub titles the video with it.
        assertEquals("Video abcdefghijk", ((TextView) screen.findViewById(R.id.txtVideoTitle)).getText().toString());
        ((EditText) screen.findViewById(R.id.edtWhatsOnMind)).setText("Watch this");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_post));
        StandIn.idleUntil(screen::isFinishing);
        // The screen reports RESULT_OK to its caller when the post succeeds.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        JSONArray all = StandIn.server().db.getJSONArray("activities");
        JSONObject a = all.getJSONObject(all.length() - 1);
        all.remove(all.length() - 1); // its row would fetch the thumbnail from the video site
        // A linked video is posted under the videos.linking app.
        assertEquals("videos.linking", a.getString("app"));
        assertEquals("Watch this", a.getJSONObject("body").getString("content"));
        assertEquals("abcdefghijk", a.getJSONObject("body").getJSONArray("attachments").getJSONObject(0).getJSONObject("video").getString("video_id"));
    }
}
