/*
 * Tests the video screens under Robolectric, with the StandIn db reseeded before each test. The
 * helpers give a RecyclerView a fixed size so its rows exist as child views, then read their
 * titles, wait until the adapter and the laid-out rows agree, or scroll to the end to make the
 * list load its next page. The tests open the tabs from the side menu, page and refresh the
 * all-videos grid, filter by category and sort order, page the pending tab, and run a search whose
 * results panel fills and then hides.
 */
package com.soltadex.socialcenterbtf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTabsTest {

    /** Logs alice in with the video data as seeded. */
    static void reset() throws Exception {
        StandIn.loginAs("alice", "alice123");
        // The {site} placeholder is replaced with the server's url before parsing, so links in the
        // seed point at the running server. Each top-level key then overwrites the db entry of the
        // same name, which undoes what earlier tests added or changed.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/seed-video.json")), "UTF-8")
                .replace("{site}", StandIn.server().url()));
        for (Iterator<String> k = seed.keys(); k.hasNext(); ) {
            String key = k.next();
            StandIn.server().db.put(key, seed.get(key));
        }
    }

    @Before
    public void setUp() throws Exception {
        reset();
    }

    /** The texts of id in the laid-out rows of a list. */
    static List<String> texts(RecyclerView list, int id) {
        // An exact 480 by 8000 pixel size makes the list lay out as many rows as fit, so they can
        // be read as children. Rows past that height would be missed, and rows without the id view
        // are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    static List<String> titles(RecyclerView list) {
        return texts(list, R.id.txtVideoTitle);
    }

    /** Idles until the list shows n rows. */
    static void waitRows(RecyclerView list, int n) {
        // Both checks are needed: the adapter count shows that the data arrived, and the title
        // count shows that those rows were laid out and can be read or clicked.
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n && titles(list).size() == n);
    }

    /** Scrolls the list to its end (it pages when the end is reached). */
    static void scrollToEnd(RecyclerView list) {
        // Shrinking the list to 300 pixels makes its content taller than the list, so the large
        // scrollBy really moves it to the last row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.scrollBy(0, 100000);
    }

    /** Picks an item of the latest list dialog. */
    static void pick(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog can be either a support or a framework AlertDialog, so both casts are
        // handled. If no item's toString matches, nothing is clicked.
        ListView lv = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
        for (int i = 0; i < lv.getCount(); i++)
            if (lv.getItemAtPosition(i).toString().equals(item)) lv.performItemClick(lv.getChildAt(i), i, i);
    }

    /** The grid of the tab at page (showing it). */
    static RecyclerView grid(JomVideosActivity a, int page) {
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(page);
        // Page 0 maps to JomAllVideosFragment and every other page maps to
        // JomPendingVideosFragment. The method returns null when no such fragment is attached.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if ((page == 0 ? JomAllVideosFragment.class : JomPendingVideosFragment.class).isInstance(f))
                return f.getView().findViewById(R.id.rvVideos);
        return null;
    }

    @Test
    public void sideMenuOpensTheVideoTabs() throws Exception {
        JomHomeActivity home = Robolectric.buildActivity(JomHomeActivity.class).setup().get();
        ListView menu = home.findViewById(R.id.lstSideMenu);
        for (int i = 0; i < menu.getCount(); i++)
            if (menu.getItemAtPosition(i).equals("Videos")) menu.performItemClick(null, i, i);
        assertEquals(JomVideosActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allTabLoadsPagesRefreshesAndOpensAVideo() throws Exception {
        JomVideosActivity a = Robolectric.buildActivity(JomVideosActivity.class).setup().get();
        RecyclerView list = grid(a, 0);
        // The first load gives 5 rows. Waiting for 7 after the scroll shows that the next page was
        // added to those rows rather than replacing them.
        waitRows(list, 5);
        assertEquals("Meetup highlights", titles(list).get(0));
        scrollToEnd(list);
        waitRows(list, 7);
        assertEquals("Bob's band live", titles(list).get(6));

        // Renaming the third stored video changes only the server copy, so the new title can
        // appear only through a reload.
        StandIn.server().db.getJSONArray("videos").getJSONObject(2).put("title", "Alice's new garden");
        // SwipeRefreshLayout keeps its listener in the private mListener field and has no getter,
        // so the listener is read by reflection and called the way a pull would call it. The
        // list's parent must be that layout.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.getParent())).onRefresh();
        StandIn.idleUntil(() -> titles(list).contains("Alice's new garden"));

        list.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(JomVideoDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("9", started.getStringExtra("IN_VIDEO_ID"));
        assertEquals("Meetup highlights", started.getStringExtra("IN_VIDEO_TITLE"));
    }

    @Test
    public void sortAndCategoryFilterTheTabs() throws Exception {
        JomVideosActivity a = Robolectric.buildActivity(JomVideosActivity.class).setup().get();
        RecyclerView list = grid(a, 0);
        waitRows(list, 5);
        a.findViewById(R.id.spCategoryFilter).performClick();
        pick("Music");
        // Picking Music cuts the five rows to three, and the filter view then shows the name that
        // was picked.
        waitRows(list, 3);
        assertEquals("Music", ((TextView) a.findViewById(R.id.spCategoryFilter)).getText().toString());
        a.findViewById(R.id.spSortFilter).performClick();
        pick("Most Viewed");
        StandIn.idleUntil(() -> titles(list).get(0).equals("Cat on the piano"));
        assertEquals("[Cat on the piano, Bob's band live, Drum solo]", titles(list).toString());

        // Each new pending video is a copy of VideoDetailsTest.video(7), copied through toString
        // so the entries are separate objects, with ids 21 to 25.
        for (int i = 1; i <= 5; i++) StandIn.server().db.getJSONArray("videos").put(new JSONObject(VideoDetailsTest.video(7).toString())
                .put("id", 20 + i).put("title", "Raw " + i));
        RecyclerView pending = grid(a, 1);
        waitRows(pending, 5);
        scrollToEnd(pending);
        waitRows(pending, 6);
        // The sixth row, reached only by paging, is a seeded title.
        assertEquals("Holiday raw cut", titles(pending).get(5));
    }

    @Test
    public void searchFillsTheResultsAndClearingHidesThem() throws Exception {
        JomVideosActivity a = Robolectric.buildActivity(JomVideosActivity.class).setup().get();
        SearchView search = a.findViewById(R.id.searchVideos);
        search.setQuery("music", true);
        RecyclerView results = a.findViewById(R.id.frmSearch).findViewById(R.id.rvVideos);
        waitRows(results, 1);
        assertEquals("Cat on the piano", titles(results).get(0));
        // Six copies of video(2) get ids 21 to 26. The expected order, Clip 6 down to Clip 1,
        // means the highest id comes first, so the first row is id 26.
        for (int i = 1; i <= 6; i++) StandIn.server().db.getJSONArray("videos").put(new JSONObject(VideoDetailsTest.video(2).toString())
                .put("id", 20 + i).put("title", "Clip " + i));
        search.setQuery("clip", true);
        waitRows(results, 5);
        scrollToEnd(results);
        waitRows(results, 6);
        assertEquals("[Clip 6, Clip 5, Clip 4, Clip 3, Clip 2, Clip 1]", titles(results).toString());
        results.getChildAt(0).performClick();
        assertEquals("26", shadowOf(a).getNextStartedActivity().getStringExtra("IN_VIDEO_ID"));
        search.setQuery("nothing like this", true);
        // A query with no match leaves the results list without an adapter.
        StandIn.idleUntil(() -> results.getAdapter() == null);
        search.setQuery("", false);
        assertEquals(View.GONE, a.findViewById(R.id.frmSearch).getVisibility());
    }
}
