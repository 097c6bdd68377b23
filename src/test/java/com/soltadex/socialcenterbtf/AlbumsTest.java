/*
 * Exercises the album screens against the server data held by StandIn: the tabbed album list, an
 * album's paged photos, the photo viewer, album creation with a photo upload, and the choice of a
 * profile cover. The helpers read the grid by scanning laid-out children for their title views,
 * and they count albums straight from the server's JSON to know how many cells to expect. Two
 * tests point the app's domain at a dead port so that a load fails. Each of them calls
 * StandIn.server() in a finally block, which also runs when the wait fails. Tests that add rows to
 * the server's activity stream remove them again at the end.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.framework.SmartApplication;
import com.soltadex.stub.SocialServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    /** The album titles the grid shows, laid out tall so that every loaded cell has a view. */
    static List<String> titles(RecyclerView list) {
        // Children with no title view are skipped, so any other view type the grid holds is left
        // out of the list.
        HomeStreamTest.layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.txtAlbumTitle);
            if (t != null) titles.add(t.getText().toString());
        }
        return titles;
    }

    static View cell(RecyclerView list, String title) {
        // This helper does not lay the list out, so it only sees cells that an earlier titles call
        // has already placed. It returns the first match, or null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.txtAlbumTitle);
            if (t != null && t.getText().toString().equals(title)) return list.getChildAt(i);
        }
        return null;
    }

    static int albums(String filter) throws Exception {
        JSONArray all = StandIn.server().db.getJSONArray("albums");
        int n = 0;
        // With a null filter every album counts. Otherwise only albums whose JSON has that key
        // count, for example "groupid" for the group tab.
        for (int i = 0; i < all.length(); i++) if (filter == null || all.getJSONObject(i).has(filter)) n++;
        return n;
    }

    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        // extras are read as key, value pairs. An odd count makes extras[i + 1] go out of range on
        // the last key.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void albumTabsLoadPageSortAndOpenAnAlbum() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomAlbumsActivity screen = open(JomAlbumsActivity.class);
        RecyclerView all = tab(screen, JomAllAlbumsFragment.class).getView().findViewById(R.id.lstAlbums);
        int count = albums(null);
        assertTrue(count > 5); // more than a page: the second page comes on scroll
        // The wait ends only when the cell count equals the whole server table, so it also covers
        // the page loaded on scroll.
        StandIn.idleUntil(() -> titles(all).size() == count);
        View drafts = cell(all, "Drafts");
        assertEquals("by Carol Clark", ((TextView) drafts.findViewById(R.id.txAlbumBy)).getText().toString());
        assertEquals("0 hit", ((TextView) drafts.findViewById(R.id.txtAlbumViewCount)).getText().toString());

        // The sort control opens a list dialog. Item 1 re-sorts the grid, and the wait needs both
        // the new first title and a full reload before comparing.
        screen.findViewById(R.id.spSortFilter).performClick();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        sort.getListView().performItemClick(null, 1, 1); // Alphabetical
        StandIn.idleUntil(() -> titles(all).get(0).equals("Drafts") && titles(all).size() == count);
        List<String> sorted = new ArrayList<>(titles(all));
        // The expected order is the shown titles sorted case-insensitively, so the test checks the
        // screen's sort without knowing every title in advance.
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        assertEquals(sorted, titles(all));

        cell(all, "Holidays").performClick();
        // Opening an album passes its server id and title as string extras.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(JomAlbumsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("IN_ALBUM_ID"));
        assertEquals("Holidays", detail.getStringExtra("IN_ALBUM_TITLE"));

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        RecyclerView groups = tab(screen, JomAlbumsGroupFragment.class).getView().findViewById(R.id.lstAlbums);
        StandIn.idleUntil(() -> titles(groups).size() == albums("groupid") && titles(groups).contains("Team day"));
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(3);
        RecyclerView events = tab(screen, JomAlbumsEventFragment.class).getView().findViewById(R.id.lstAlbums);
        StandIn.idleUntil(() -> titles(events).size() == albums("eventid") && titles(events).contains("Launch party"));
        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        RecyclerView mine = tab(screen, JomMyAlbumsFragment.class).getView().findViewById(R.id.lstAlbums);
        StandIn.idleUntil(() -> titles(mine).contains("Holidays") && !titles(mine).contains("Pets") && !titles(mine).contains("Team day"));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomAlbumsActivity screen = open(JomAlbumsActivity.class);
        RecyclerView all = tab(screen, JomAllAlbumsFragment.class).getView().findViewById(R.id.lstAlbums);
        StandIn.idleUntil(() -> titles(all).contains("Holidays"));
        // Setting refreshing does not call the listener, so the private listener is read by
        // reflection and called directly. This runs the same code a pull would.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) all.getParent();
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME = "http://127.0.0.1:1/"; // nothing listens there
        try {
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
            StandIn.idleUntil(() -> !swipe.isRefreshing());
        } finally {
            StandIn.server();
        }
    }

    static <F extends Fragment> F tab(JomAlbumsActivity screen, Class<F> type) {
        // Returns the first fragment of that type. A tab the pager has not created yet ends in the
        // AssertionError.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no tab " + type);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void albumShowsItsPhotosInPagesAndOpensOneInTheViewer() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomAlbumsDetailActivity album = open(JomAlbumsDetailActivity.class, "IN_USERID", "0", "IN_ALBUM_ID", "1", "IN_ALBUM_TITLE", "Holidays");
        // The album opens with two photo pages. The wait needs the first page's data and the
        // hidden overlay, because both come in after setup.
        StandIn.idleUntil(() -> album.getPhotoFragmetStack().size() == 2 && album.getPhotoFragmetStack().get(0).getPhotoData() != null
                && album.findViewById(R.id.pbrOverlay).getVisibility() == View.GONE);
        // Six photos on page one and one on page two make seven in all.
        assertEquals(6, album.getPhotoFragmetStack().get(0).getPhotoData().size());
        assertEquals(View.VISIBLE, album.findViewById(R.id.fabUploadPhoto).getVisibility());

        ((ViewPager) album.findViewById(R.id.vpAlbumPhotos)).setCurrentItem(1);
        JomAlbumPhotosFragment page2 = album.getPhotoFragmetStack().get(1);
        StandIn.idleUntil(() -> page2.getPhotoData() != null && page2.getPhotoData().size() == 1);
        RecyclerView grid = page2.getView().findViewById(R.id.lstAlbumPhotos);
        HomeStreamTest.layout(grid);
        grid.getChildAt(0).findViewById(R.id.imgAlbumPhoto).performClick();

        // The viewer gets the whole album list, and the tapped photo's index counts across pages:
        // the first photo on page two is index 6 of 7. That is why its title reads "7 of 7".
        Intent photos = shadowOf(album).getNextStartedActivity();
        assertEquals(JomAlbumPhotosDetailActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(6, photos.getIntExtra("IN_SELECTED_INDEX", -1));
        assertEquals(7, ((ArrayList<ContentValues>) photos.getSerializableExtra("IN_PHOTO_LIST")).size());
        JomAlbumPhotosDetailActivity viewer = Robolectric.buildActivity(JomAlbumPhotosDetailActivity.class, photos).setup().get();
        assertEquals("7 of 7", ((TextView) viewer.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Fado night", ((TextView) viewer.findViewById(R.id.txtPhotoCaption)).getText().toString());
        ((ViewPager) viewer.findViewById(R.id.vpPhotos)).setCurrentItem(0);
        assertEquals("1 of 7", ((TextView) viewer.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Beach", ((TextView) viewer.findViewById(R.id.txtPhotoCaption)).getText().toString());
    }

    @Test
    public void aFailedPhotoPageStillLiftsTheOverlay() {
        StandIn.loginAs("alice", "alice123");
        // Only create runs with the working domain, so the album request is already made. The
        // domain is switched before start and resume, and the overlay must still hide after the
        // photo page fails.
        ActivityController<JomAlbumsDetailActivity> controller = Robolectric.buildActivity(JomAlbumsDetailActivity.class,
                new Intent().putExtra("IN_USERID", "0").putExtra("IN_ALBUM_ID", "1").putExtra("IN_ALBUM_TITLE", "Holidays")).create();
        SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME = "http://127.0.0.1:1/"; // the album is asked for already; its photo page fails
        try {
            JomAlbumsDetailActivity album = controller.start().postCreate(null).resume().visible().get();
            StandIn.idleUntil(() -> album.findViewById(R.id.pbrOverlay).getVisibility() == View.GONE);
        } finally {
            StandIn.server();
        }
    }

    @Test
    public void createsAnAlbumAndUploadsAPhotoIntoIt() throws Exception {
        StandIn.loginAs("bob", "bob123");
        SocialServer s = StandIn.server();
        // The stream size is taken first so the upload's new activity can be found at that index
        // afterwards.
        int streamSize = s.db.getJSONArray("activities").length();
        JomCreateAlbumActivity create = open(JomCreateAlbumActivity.class);
        // Pressing create with an empty name sets an error on the name box.
        create.findViewById(R.id.btnCreateAlbum).performClick();
        assertNotNull(((EditText) create.findViewById(R.id.edtAlbumName)).getError());
        ((EditText) create.findViewById(R.id.edtAlbumName)).setText("Road trip");
        ((EditText) create.findViewById(R.id.edtAlbumLocation)).setText("Coast");
        create.findViewById(R.id.btnCreateAlbum).performClick();
        // Creating finishes the screen with RESULT_OK. The new album is the last server row, owned
        // by user 2, the logged-in user.
        StandIn.idleUntil(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        JSONArray all = s.db.getJSONArray("albums");
        JSONObject made = all.getJSONObject(all.length() - 1);
        assertEquals("Road trip", made.getString("name"));
        assertEquals(2, made.getInt("user"));

        JomAlbumsDetailActivity album = open(JomAlbumsDetailActivity.class, "IN_USERID", "0", "IN_ALBUM_ID", made.getString("id"), "IN_ALBUM_TITLE", "Road trip");
        // A new album has no photos, so the empty-state text shows.
        StandIn.idleUntil(() -> album.findViewById(R.id.txtNoPhotos).getVisibility() == View.VISIBLE);
        album.findViewById(R.id.fabUploadPhoto).performClick();
        // The upload button asks for content with a result; the test answers with a file URI in
        // the cache directory.
        Intent pick = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(album.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload is done once the first page reloads with one photo.
        StandIn.idleUntil(() -> album.getPhotoFragmetStack().get(0).getPhotoData() != null
                && album.getPhotoFragmetStack().get(0).getPhotoData().size() == 1);
        assertEquals(View.GONE, album.findViewById(R.id.txtNoPhotos).getVisibility());
        // the upload also shows in the stream; taken back out so the stream tests see their own rows
        JSONArray stream = s.db.getJSONArray("activities");
        assertEquals(streamSize + 1, stream.length());
        assertEquals("added a photo to Road trip", stream.getJSONObject(streamSize).getJSONObject("body").getString("content"));
        stream.remove(streamSize);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void picksAnAlbumPhotoAsTheProfileCover() throws Exception {
        StandIn.loginAs("alice", "alice123");
        JomProfileActivity profile = open(JomProfileActivity.class);
        profile.findViewById(R.id.btnProfileCover).performClick();
        // The cover button starts the user's albums for a result and flags it as cover picking
        // with "1".
        Intent toAlbums = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("1", toAlbums.getStringExtra("IN_PROFILE_COVER"));
        JomUserAlbumsActivity albums = Robolectric.buildActivity(JomUserAlbumsActivity.class, toAlbums).setup().get();
        RecyclerView list = albums.findViewById(R.id.lstUserAlbums);
        StandIn.idleUntil(() -> titles(list).contains("Holidays"));
        cell(list, "Holidays").performClick();
        // In that mode, tapping an album starts the cover chooser for a result instead of the
        // album detail.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(JomSetCoverActivity.class.getName(), pick.intent.getComponent().getClassName());

        JomSetCoverActivity cover = Robolectric.buildActivity(JomSetCoverActivity.class, pick.intent).setup().get();
        RecyclerView photos = cover.findViewById(R.id.lstCoverPhotos);
        // layout returns a boolean, so the condition also lays the seven cells out before one is
        // tapped.
        StandIn.idleUntil(() -> photos.getAdapter() != null && photos.getAdapter().getItemCount() == 7 && HomeStreamTest.layout(photos));
        photos.getChildAt(1).findViewById(R.id.imgAlbumPhoto).performClick();
        StandIn.idleUntil(cover::isFinishing);
        // Tapping the second photo returns its URL in IN_COVER and saves it as the first server
        // user's cover.
        String url = shadowOf(cover).getResultIntent().getStringExtra("IN_COVER");
        assertTrue(url.endsWith("photos/2.png"));
        assertEquals(url, StandIn.server().db.getJSONArray("users").getJSONObject(0).getString("cover"));

        // The albums screen passes the cover result on by finishing with RESULT_OK.
        shadowOf(albums).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cover).getResultIntent());
        assertTrue(albums.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        // The profile's result carries no data, yet its cover image must end up tagged with the
        // new URL that the server now holds.
        shadowOf(profile).receiveResult(toAlbums, Activity.RESULT_OK, null);
        StandIn.idleUntil(() -> url.equals(profile.findViewById(R.id.imgProfileCover).getTag(com.androidquery.util.Constants.TAG_URL)));
    }

    @Test
    public void groupEventAndUserAlbumScreensListTheirAlbums() throws Exception {
        StandIn.loginAs("alice", "alice123");
        // The group screen lists only albums of that group. Its add button is shown because the
        // create-album extra is "1", and it passes the group id on to the create screen.
        JomGroupAlbumsActivity group = open(JomGroupAlbumsActivity.class, "IN_GROUP_ID", "1", "IN_GROUP_TITLE", "Hikers", "IN_GROUP_CREATE_ALBUM", "1");
        RecyclerView groupList = group.findViewById(R.id.lstGroupAlbums);
        StandIn.idleUntil(() -> titles(groupList).contains("Team day") && !titles(groupList).contains("Launch party"));
        group.findViewById(R.id.fabAddGroupAlbum).performClick();
        Intent create = shadowOf(group).getNextStartedActivity();
        assertEquals(JomCreateAlbumActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("1", create.getStringExtra("IN_GROUP_ID"));

        JomEventAlbumsActivity event = open(JomEventAlbumsActivity.class, "IN_EVENT_ID", "201", "IN_EVENT_TITLE", "Launch");
        RecyclerView eventList = event.findViewById(R.id.lstEventAlbums);
        StandIn.idleUntil(() -> titles(eventList).contains("Launch party") && !titles(eventList).contains("Team day"));

        JomUserAlbumsActivity bobs = open(JomUserAlbumsActivity.class, "IN_USERID", "2");
        RecyclerView bobList = bobs.findViewById(R.id.lstUserAlbums);
        StandIn.idleUntil(() -> titles(bobList).contains("Pets") && !titles(bobList).contains("Holidays"));
        // Another user's album list hides the add button.
        assertEquals(View.GONE, bobs.findViewById(R.id.fabAddAlbum).getVisibility());
    }

    @Test
    public void aPhotoInTheStreamOpensInTheViewer() throws Exception {
        JSONArray stream = StandIn.server().db.getJSONArray("activities");
        // Adds a photo activity in album 2 to the server stream. The finally block takes the last
        // row back out even if an assertion fails.
        stream.put(new JSONObject("{id:98,actor:2,app:'photos',privacy:'10',created:'2024-06-02 10:00',likes:[],comments:[],"
                + "body:{content:'added a photo to Pets',photo:{id:'8',album_id:'2',caption:'Rex',url:'" + StandIn.server().url() + "photos/8.png'}}}"));
        try {
            RecyclerView list = HomeStreamTest.openHome("alice", "alice123");
            HomeStreamTest.waitRow(list, "added a photo to Pets").findViewById(R.id.imgContentImage).performClick();
            // The home list's context is the activity that started the viewer.
            Intent photos = shadowOf((Activity) list.getContext()).getNextStartedActivity();
            assertEquals(JomAlbumPhotosDetailActivity.class.getName(), photos.getComponent().getClassName());
            // From the stream, the viewer gets only the tapped photo with its album id, so it
            // reads "1 of 1".
            assertEquals("2", photos.getStringExtra("IN_ALBUM_ID"));
            JomAlbumPhotosDetailActivity viewer = Robolectric.buildActivity(JomAlbumPhotosDetailActivity.class, photos).setup().get();
            assertEquals("1 of 1", ((TextView) viewer.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals("Rex", ((TextView) viewer.findViewById(R.id.txtPhotoCaption)).getText().toString());
        } finally {
            stream.remove(stream.length() - 1);
        }
    }
}
