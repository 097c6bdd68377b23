package com.soltadex.socialcenterbtf;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.framework.SmartUtils;
import com.soltadex.stub.SocialServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeStreamTest {

    // ---- helpers shared with the other wall tests

    /** Forgets the loading/progress dialogs a test left open (SmartUtils keeps them in statics across tests). */
    @After
    public void forgetDialogs() throws Exception {
        // Both names are private static fields reached by reflection; a null receiver works only
        // because they are static, and if a field is renamed, getDeclaredField throws
        // NoSuchFieldException from this hook.
        for (String name : new String[]{"loadingDialog", "progressDialog"}) {
            Field f = SmartUtils.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * Logs in before building the activity, so the activity starts with that session.
     */
    static RecyclerView openHome(String user, String pass) {
        StandIn.loginAs(user, pass);
        JomHomeActivity home = Robolectric.buildActivity(JomHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The wait ends once the adapter holds more than two items, meaning the header plus at
        // least two rows. layout(list) always returns true, so its only job here is to lay the
        // list out on each poll.
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2 && layout(list));
        return list;
    }

    /** Lays the list out tall, so that every loaded row has a view. */
    static boolean layout(RecyclerView list) {
        // EXACTLY specs fix the size at 480 by 6000 px whatever the parent would allow, so
        // RecyclerView has room to bind views for many rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return true;
    }

    /** The row whose text (at any depth) contains text, or null. */
    static View row(RecyclerView list, String text) {
        layout(list);
        // Only attached child views are searched, so an item the adapter holds but that has no
        // laid-out view counts as absent.
        for (int i = 0; i < list.getChildCount(); i++) if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    static boolean has(View v, String text) {
        // Text in hidden or gone TextViews never matches, so for example a hidden like count
        // counts as absent. The match is a substring test, so "hike" also finds longer text.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    static View waitRow(RecyclerView list, String text) {
        // row() runs once for the wait and again for the return value, so the caller gets the view
        // attached after the last layout.
        StandIn.idleUntil(() -> row(list, text) != null);
        return row(list, text);
    }

    /** Idles for a while, so that requests in flight (e.g. the next page) are answered. */
    static void settle() {
        // The deadline is 700 ms of wall-clock time ahead, so a call always takes at least that
        // long.
        long end = System.currentTimeMillis() + 700;
        StandIn.idleUntil(() -> System.currentTimeMillis() > end);
    }

    static void waitGone(RecyclerView list, String text) {
        StandIn.idleUntil(() -> row(list, text) == null);
    }

    static JSONObject activity(String content) throws Exception {
        SocialServer s = StandIn.server();
        // Linear scan by exact body content that returns the first match. A body without content
        // reads as an empty string.
        for (int i = 0; i < s.db.getJSONArray("activities").length(); i++) {
            JSONObject a = s.db.getJSONArray("activities").getJSONObject(i);
            if (a.getJSONObject("body").optString("content").equals(content)) return a;
        }
        return null;
    }

    /** A new activity of actor, newest of all, with this body. */
    static JSONObject post(int actor, String body) throws Exception {
        SocialServer s = StandIn.server();
        // The id is the table length plus 1000, so a table of 7 rows gives id 1007. The body is
        // parsed from the given text, so malformed JSON throws JSONException.
        JSONObject a = new JSONObject("{actor:" + actor + ",app:'profile',privacy:'10',created:'2030-01-01 10:00',likes:[],comments:[]}")
                .put("id", s.db.getJSONArray("activities").length() + 1000).put("body", new JSONObject(body));
        // The new activity is appended in place to the shared table, and nothing here removes it.
        s.db.getJSONArray("activities").put(a);
        return a;
    }

    static EditText editText(View v) {
        // Depth-first search that returns the first EditText in child order, or null if there is
        // none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    static AlertDialog dialog() {
        // Throws ClassCastException if the latest dialog is not an AlertDialog, and returns null
        // if no dialog has been shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the item titled title in the popup menu that is showing. */
    @SuppressWarnings("unchecked")
    static void popup(String title) throws Exception {
        // A popup menu lives in its own window outside the activity's view tree. The window
        // manager's private root list is therefore read by reflection to reach the popup's list
        // view.
        Class<?> g = Class.forName("android.view.WindowManagerGlobal");
        Object global = g.getMethod("getInstance").invoke(null);
        Field f = g.getDeclaredField("mViews");
        f.setAccessible(true);
        // The roots are copied first so that a click that dismisses the popup and removes its root
        // cannot change the list being iterated.
        List<View> roots = new ArrayList<>((List<View>) f.get(global));
        for (View root : roots) {
            AbsListView lv = find(root);
            if (lv == null) continue;
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                Object item = lv.getAdapter().getItem(i);
                if (item instanceof MenuItem && title.equals(String.valueOf(((MenuItem) item).getTitle()))) {
                    // The position i is passed as both position and id, and the view argument is
                    // null.
                    lv.performItemClick(null, i, i);
                    return;
                }
            }
        }
        // Reached when no open window holds a list with a menu item of exactly that title.
        throw new AssertionError("no popup item " + title);
    }

    static AbsListView find(View v) {
        // Depth-first search that returns only the first AbsListView found under the given view.
        if (v instanceof AbsListView) return (AbsListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView lv = find(((ViewGroup) v).getChildAt(i));
                if (lv != null) return lv;
            }
        return null;
    }

    // ---- tests

    @Test
    public void loadsRefreshesAndPagesTheStream() throws Exception {
        RecyclerView list = openHome("alice", "alice123");
        // newest first; carol's only-me note is not shown to alice
        waitRow(list, "Coffee with friends");
        // the tall layout shows the whole first page, so the next page comes at once
        waitRow(list, "Hello from Carol");
        assertNull(row(list, "Note to self"));
        assertEquals(8, list.getAdapter().getItemCount()); // header + 7 rows

        StandIn.server().db.getJSONArray("activities").put(new JSONObject("{id:99,actor:2,app:'profile',privacy:'10',created:'2024-06-01 10:00',"
                + "body:{content:'Fresh from Bob'},likes:[],comments:[]}"));
        SwipeRefreshLayout swipe = list.getRootView().findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Setting refreshing
        // first and then calling onRefresh directly replaces a pull gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        waitRow(list, "Fresh from Bob");
        // The activity must stop the spinner itself, and waiting for that also makes sure the
        // refresh response was handled.
        StandIn.idleUntil(() -> !swipe.isRefreshing());
        // Undoes the insert made above.
        StandIn.server().db.getJSONArray("activities").remove(8);
    }

    @Test
    public void filtersTheStream() throws Exception {
        RecyclerView list = openHome("alice", "alice123");
        waitRow(list, "Hello from Carol");
        // Lets the second page finish loading, because a filter picked while a page is in flight
        // is skipped, as the next test checks.
        settle();
        // Child 0 is the header row, which holds the filter button.
        list.getChildAt(0).findViewById(R.id.btnFilterBy).performClick();
        dialog().findViewById(R.id.btnMyFriends).performClick();
        waitGone(list, "Coffee with friends");
        waitRow(list, "Weekend hike");
        assertNull(row(list, "Hello from Carol"));

        list.getChildAt(0).findViewById(R.id.btnFilterBy).performClick();
        AlertDialog d = dialog();
        d.findViewById(R.id.btnSearch).performClick(); // an empty keyword does nothing
        // A dialog still showing is how the test checks that the empty keyword did nothing.
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.edtKeyword)).setText("hike");
        d.findViewById(R.id.btnSearch).performClick();
        waitGone(list, "Only my friends");
        assertTrue(row(list, "Weekend hike") != null);
        // Two items: the header plus the one matching row.
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.btnFilterBy).performClick();
        d = dialog();
        ((android.widget.Spinner) d.findViewById(R.id.spnFilterBy)).setSelection(1); // hashtag
        ((EditText) d.findViewById(R.id.edtKeyword)).setText("nosuchtag");
        d.findViewById(R.id.btnSearch).performClick();
        StandIn.idleUntil(() -> list.getAdapter().getItemCount() == 1); // nothing found: the header alone

        list.getChildAt(0).findViewById(R.id.btnFilterBy).performClick();
        dialog().findViewById(R.id.btnAllStream).performClick();
        waitRow(list, "Coffee with friends");
    }

    @Test
    public void aFilterPickedWhileAPageLoadsLeavesNoDialogOpen() throws Exception {
        RecyclerView list = openHome("alice", "alice123");
        // the next page is on its way, so the filter is skipped
        list.getChildAt(0).findViewById(R.id.btnFilterBy).performClick();
        dialog().findViewById(R.id.btnMyFriends).performClick();
        waitRow(list, "Hello from Carol");
        settle();
        // Once the page has loaded and the stream has settled, the latest dialog must be closed,
        // even though the filter was skipped.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theAuthorsNameOpensTheirProfile() throws Exception {
        RecyclerView list = openHome("alice", "alice123");
        // Clicking the author's name starts the profile activity, and the author's id is passed as
        // a string extra.
        waitRow(list, "Weekend hike").findViewById(R.id.txtWallOrActivityUserName).performClick();
        android.content.Intent i = org.robolectric.Shadows.shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(JomProfileActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("IN_USERID"));
    }

    @Test
    public void likesAndUnlikesARow() throws Exception {
        RecyclerView list = openHome("alice", "alice123");
        View r = waitRow(list, "Photos coming soon");
        r.findViewById(R.id.imgWallOrActivityLikeUnlike).performClick();
        // Waits until the like count text starts with "1", then checks the stored likes next.
        StandIn.idleUntil(() -> ((TextView) row(list, "Photos coming soon").findViewById(R.id.txtWallOrActivityLikeCount)).getText().toString().startsWith("1"));
        // The likes array holds liker ids, so "[1]" means exactly one like, by user id 1.
        assertEquals("[1]", activity("Photos coming soon").getJSONArray("likes").toString());
        row(list, "Photos coming soon").findViewById(R.id.imgWallOrActivityLikeUnlike).performClick();
        // Both sides must settle: no likes left on the server and the count view no longer
        // visible.
        StandIn.idleUntil(() -> activity("Photos coming soon").getJSONArray("likes").length() == 0
                && row(list, "Photos coming soon").findViewById(R.id.txtWallOrActivityLikeCount).getVisibility() != View.VISIBLE);
        // The like button's selected state shows whether the row is liked, so it must be cleared
        // after the unlike.
        assertFalse(row(list, "Photos coming soon").findViewById(R.id.imgWallOrActivityLikeUnlike).isSelected());
    }
}
