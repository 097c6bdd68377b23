/*
 * Covers adding videos by link and by upload, paging another user's list, editing a video and
 * tagging friends. Each test starts from VideoTabsTest.reset and opens a screen with Robolectric.
 * When a screen asks for a result, the test builds the requested activity from that same intent,
 * fills it and waits for it to finish. It then hands the result back with receiveResult. last
 * reads the newest video straight from the server's db. form waits until the category spinner has
 * an adapter, so later selections land on loaded entries.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoAddTest {

    @Before
    public void setUp() throws Exception {
        VideoTabsTest.reset();
    }

    /**
     * New videos are appended, so the newest is the final array element; this throws if the array
     * is empty.
     */
    static JSONObject last() throws Exception {
        JSONArray all = StandIn.server().db.getJSONArray("videos");
        return all.getJSONObject(all.length() - 1);
    }

    /**
     * Builds the activity from the intent the caller was asked to start, so extras such as
     * IN_POST_TYPE reach the form unchanged.
     */
    static <T extends Activity> T form(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        StandIn.idleUntil(() -> ((Spinner) a.findViewById(R.id.spnVideoCategory)).getAdapter() != null);
        return a;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void userVideosAddByLinkAndOpenOne() throws Exception {
        // Opened with no IN_USERID extra, and the add button is expected to be visible, unlike on
        // the other member's page below.
        JomUserVideosActivity a = Robolectric.buildActivity(JomUserVideosActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rvVideos);
        VideoTabsTest.waitRows(list, 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fabAddVideo).getVisibility());
        a.findViewById(R.id.fabAddVideo).performClick();
        VideoTabsTest.pick("Link a video");
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(JomVideoLinkActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals("user", asked.intent.getStringExtra("IN_POST_TYPE"));

        JomVideoLinkActivity link = form(JomVideoLinkActivity.class, asked.intent);
        link.findViewById(R.id.btnSaveVideo).performClick();
        // Saving the empty form must not add a video, so the count stays at the nine that reset
        // leaves.
        assertEquals(9, StandIn.server().db.getJSONArray("videos").length());
        type(link, R.id.edtVideoLink, StandIn.server().url() + "media/new.mp4");
        type(link, R.id.edtVideoTitle, "New clip");
        ((Spinner) link.findViewById(R.id.spnVideoCategory)).setSelection(2);
        ((Spinner) link.findViewById(R.id.spnVideoPrivacy)).setSelection(2);
        // Spinner position 2 is expected to be stored as category "3" and privacy "30". A linked
        // video is stored as ready at once.
        link.findViewById(R.id.btnSaveVideo).performClick();
        StandIn.idleUntil(link::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(link).getResultCode());
        JSONObject added = last();
        assertEquals("New clip", added.getString("title"));
        assertEquals("3", added.getString("category"));
        assertEquals("30", added.getString("privacy"));
        assertEquals("ready", added.getString("status"));

        // Handing RESULT_OK back makes the list reload, now with four rows and the new video
        // first.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, null);
        VideoTabsTest.waitRows(list, 4);
        assertEquals("New clip", VideoTabsTest.titles(list).get(0));
        list.getChildAt(0).performClick();
        // The tapped row's details intent carries the new video's id.
        assertEquals(added.getString("id"), shadowOf(a).getNextStartedActivity().getStringExtra("IN_VIDEO_ID"));
    }

    @Test
    public void anotherUsersVideosPageWithoutAdding() throws Exception {
        // Each of the four copies of video 4 is reparsed from its JSON text, so changing its id
        // and title leaves the original untouched. The copies get ids 21 to 24 and titles numbered
        // 1 to 4.
        for (int i = 1; i <= 4; i++) StandIn.server().db.getJSONArray("videos").put(new JSONObject(VideoDetailsTest.video(4).toString())
                .put("id", 20 + i).put("title", "Bob " + i));
        JomUserVideosActivity a = Robolectric.buildActivity(JomUserVideosActivity.class, new Intent().putExtra("IN_USERID", "2")).setup().get();
        RecyclerView list = a.findViewById(R.id.rvVideos);
        // With IN_USERID 2 the first page holds five rows, and scrolling to the end loads the
        // sixth. The four copies come first, highest id first, followed by the two seeded videos.
        VideoTabsTest.waitRows(list, 5);
        VideoTabsTest.scrollToEnd(list);
        VideoTabsTest.waitRows(list, 6);
        assertEquals("[Bob 4, Bob 3, Bob 2, Bob 1, Drum solo, Bob's band live]", VideoTabsTest.titles(list).toString());
        // Another member's page hides the add button.
        assertEquals(View.GONE, a.findViewById(R.id.fabAddVideo).getVisibility());
    }

    @Test
    public void uploadAFileToAnEventAndOpenTheEventsVideos() throws Exception {
        // IN_EVENT_UPLOAD_VIDEO is "1", and the upload form is expected to receive "event" as
        // IN_POST_TYPE.
        Intent in = new Intent().putExtra("IN_EVENT_ID", "201").putExtra("IN_EVENT_UPLOAD_VIDEO", "1").putExtra("IN_EVENT_TITLE", "Meetup");
        JomEventVideosActivity event = Robolectric.buildActivity(JomEventVideosActivity.class, in).setup().get();
        RecyclerView list = event.findViewById(R.id.lstEventVideos);
        VideoTabsTest.waitRows(list, 1);
        event.findViewById(R.id.fabAddEventVideo).performClick();
        VideoTabsTest.pick("Upload a video");
        ShadowActivity.IntentForResult asked = shadowOf(event).getNextStartedActivityForResult();
        assertEquals("event", asked.intent.getStringExtra("IN_POST_TYPE"));

        JomVideoUploadActivity upload = form(JomVideoUploadActivity.class, asked.intent);
        File clip = File.createTempFile("clip", ".mp4");
        // Four bytes are enough, since the test only checks that the file is sent and stored under
        // its name.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        upload.findViewById(R.id.btnBrowse).performClick();
        // The browse click starts a picker for a result, and answering it with the temp file's Uri
        // selects that file.
        shadowOf(upload).receiveResult(shadowOf(upload).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        type(upload, R.id.edtVideoTitle, "Meetup from my phone");
        upload.findViewById(R.id.btnSaveVideo).performClick();
        StandIn.idleUntil(upload::isFinishing);
        JSONObject added = last();
        // Unlike a linked video, an uploaded one is stored as pending and tied to event 201.
        assertEquals("pending", added.getString("status"));
        assertEquals("201", added.getString("event"));
        assertTrue(added.getString("url").endsWith(clip.getName()));

        // The event list's first row opens details with video id 9 and passes the event id on.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(event).getNextStartedActivity();
        assertEquals("9", details.getStringExtra("IN_VIDEO_ID"));
        assertEquals("201", details.getStringExtra("IN_EVENT_ID"));
    }

    @Test
    public void editAVideoFromItsDetails() throws Exception {
        JomVideoDetailsActivity details = VideoDetailsTest.open("3", "Alice's garden");
        shadowOf(details).clickMenuItem(R.id.action_video_edit);
        Intent asked = shadowOf(details).getNextStartedActivityForResult().intent;
        JomVideoEditVideoActivity edit = form(JomVideoEditVideoActivity.class, asked);
        // The form is prefilled from the stored video, with the category spinner at position 0.
        assertEquals("Alice's garden", ((EditText) edit.findViewById(R.id.edtVideoTitle)).getText().toString());
        assertEquals(0, ((Spinner) edit.findViewById(R.id.spnVideoCategory)).getSelectedItemPosition());
        type(edit, R.id.edtVideoTitle, "Alice's summer garden");
        ((Spinner) edit.findViewById(R.id.spnVideoCategory)).setSelection(1);
        ((Spinner) edit.findViewById(R.id.spnVideoPrivacy)).setSelection(3);
        // Positions 1 and 3 are expected to be stored as category "2" and privacy "40". Together
        // with the link test, this means the stored category is the spinner position plus one.
        edit.findViewById(R.id.btnSaveVideo).performClick();
        StandIn.idleUntil(edit::isFinishing);
        JSONObject v = VideoDetailsTest.video(3);
        assertEquals("Alice's summer garden", v.getString("title"));
        assertEquals("2", v.getString("category"));
        assertEquals("40", v.getString("privacy"));
    }

    @Test
    public void tagFriendsInAVideo() throws Exception {
        JomVideoDetailsActivity details = VideoDetailsTest.open("3", "Alice's garden");
        // Tapping the tag count asks the tag picker for a result.
        details.findViewById(R.id.txtVideoTagsCount).performClick();
        Intent asked = shadowOf(details).getNextStartedActivityForResult().intent;
        JomVideoTagsActivity tags = Robolectric.buildActivity(JomVideoTagsActivity.class, asked).setup().get();
        ListView list = tags.findViewById(R.id.lstTags);
        // Exactly one friend is offered for tagging.
        StandIn.idleUntil(() -> list.getCount() == 1);
        assertEquals("Bob Brown", list.getItemAtPosition(0));
        // Picking that entry stores user id 2 as the video's first tag and sets a result intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        StandIn.idleUntil(() -> shadowOf(tags).getResultIntent() != null);
        assertEquals(2, VideoDetailsTest.video(3).getJSONArray("tags").getInt(0));

        // Passing the tag screen's code and intent back updates the count text to one tag.
        shadowOf(details).receiveResult(asked, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("1 tag", VideoDetailsTest.text(details, R.id.txtVideoTagsCount));
    }
}
