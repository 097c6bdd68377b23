/*
 * Robolectric tests cover the events screen's tabs, the category filter with paging, pending
 * invitations and one user's events list. All of them read from the server data behind StandIn.
 * Shared helpers, which other test classes also use, lay a RecyclerView out on a tall fixed area,
 * flatten each row into its visible texts joined by "|", and find an event object in the server
 * data by title so tests can edit it and then set it back. Rows are compared as whole strings, so
 * the order and visibility of every text view in a row matter.
 */
package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltadex.stub.SocialServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventListsTest {

    /** The list of the tab fragment of this class, laid out tall so that every row has a view. */
    static RecyclerView list(FragmentActivity a, Class<?> tab) {
        // Takes the first attached fragment of the given class; the fragments of other tabs are
        // skipped.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return layout(f.getView().findViewById(R.id.lstEvent));
        // Fails with the tab's class name when the pager has not attached that fragment yet.
        throw new AssertionError(tab.getSimpleName());
    }

    static RecyclerView layout(RecyclerView list) {
        // An EXACTLY measure of 480 by 20000 pixels followed by layout gives the list real bounds.
        // The list then creates a child for every row that fits in that height, which
        // getChildCount and getChildAt rely on.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list;
    }


    /** The texts of the list's rows, one line a row: the visible texts joined by "|". */
    static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        layout(list);
        // For example, a row with visible texts 01 Jul 2030 and Summer Concert and one GONE text
        // view adds "01 Jul 2030|Summer Concert|" and a newline.
        for (int i = 0; i < list.getChildCount(); i++) sb.append(texts(list.getChildAt(i))).append('\n');
        return sb.toString();
    }

    static String texts(View v) {
        // Any view that is not VISIBLE hides its whole subtree. A TextView, buttons included, ends
        // the walk with its text and a "|".
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Children are visited in order, depth first; views that are neither text nor group add
        // nothing.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static JSONObject event(String title) throws Exception {
        JSONArray all = StandIn.server().db.getJSONArray("events");
        // Returns the live object in the server's events array, so a put on it changes what the
        // server serves. The first title match wins, and null means there is none.
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).getString("title").equals(title)) return all.getJSONObject(i);
        return null;
    }

    private JomEventsActivity open() {
        StandIn.loginAs("alice", "alice123");
        // TO_INSTANCE carries a JSON string that names the JomEvents item view.
        Intent intent = new Intent().putExtra("TO_INSTANCE", "{\"itemview\":\"JomEvents\"}");
        return Robolectric.buildActivity(JomEventsActivity.class, intent).setup().get();
    }

    @Test
    public void allTabListsUpcomingEventsWithDatesAndFiltersByCategoryOnEveryPage() throws Exception {
        // unlisted: Chess Night (not alice's) is left out, Trail Run (alice invited) stays
        for (String t : new String[]{"Chess Night", "Trail Run"}) event(t).put("unlisted", "1");
        JomEventsActivity a = open();
        // With the marks in place the All tab holds two rows, Trail Run first, each listing date
        // or dates, title, place and organiser.
        StandIn.idleUntil(() -> rows(list(a, JomAllEventsFragment.class)).split("\n").length == 2);
        assertEquals("10 Aug 2030|11 Aug 2030|Trail Run|Harz|Germany|Bob Brown|\n"
                + "01 Jul 2030|Summer Concert|City Park|Berlin|Alice Adams|\n", rows(list(a, JomAllEventsFragment.class)));
        // The unlisted marks are removed before the category part, which needs Trail Run listed.
        for (String t : new String[]{"Chess Night", "Trail Run"}) event(t).remove("unlisted");

        // six more sports events: two pages of the Sports category
        SocialServer s = StandIn.server();
        // Each race copies Trail Run, and with it its category, under ids 101 to 106 and titles
        // Race 1 to Race 6. Each race gets a guests map of its own rather than the one copied from
        // Trail Run.
        for (int i = 1; i <= 6; i++)
            s.db.getJSONArray("events").put(new JSONObject(event("Trail Run").toString()).put("id", 100 + i).put("title", "Race " + i)
                    .put("guests", new JSONObject("{\"2\":\"1\"}")));
        TextView filter = a.findViewById(R.id.spCategoryFilter);
        assertEquals("All categories", filter.getText().toString());
        filter.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the category dialog is Sports, as the next assert confirms.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals("Sports", filter.getText().toString());
        // the end of page 1 is in view, so page 2 follows, still of Sports
        RecyclerView all = list(a, JomAllEventsFragment.class);
        // Waiting for 7 items, Trail Run plus six races, proves that the next page was loaded
        // under the same Sports filter.
        StandIn.idleUntil(() -> layout(all).getAdapter().getItemCount() == 7);
        String sports = rows(all);
        assertEquals(7, sports.split("\n").length);
        // Race 6 must come first and Trail Run last.
        assertTrue(sports, sports.startsWith("10 Aug 2030|11 Aug 2030|Race 6|") && sports.endsWith("|Trail Run|Harz|Germany|Bob Brown|\n"));

        // Tapping the first row starts the details screen with id 106 and title Race 6.
        all.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(JomEventDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("106", started.getStringExtra("IN_EVENT_ID"));
        assertEquals("Race 6", started.getStringExtra("IN_EVENT_TITLE"));
        // Removing index 4 six times drops the six entries after the first four, which are the
        // added races only when the seed holds four events.
        for (int i = 0; i < 6; i++) s.db.getJSONArray("events").remove(4);
    }

    @Test
    public void categoryFilterWorksAfterTheScreenIsRecreated() throws Exception {
        StandIn.loginAs("alice", "alice123");
        Intent intent = new Intent().putExtra("TO_INSTANCE", "{\"itemview\":\"JomEvents\"}");
        // recreate() destroys and rebuilds the activity after setup, so the filter is exercised on
        // the new instance.
        JomEventsActivity a = Robolectric.buildActivity(JomEventsActivity.class, intent).setup().recreate().get();
        TextView filter = a.findViewById(R.id.spCategoryFilter);
        StandIn.idleUntil(() -> filter.getVisibility() == View.VISIBLE);
        filter.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Picking Sports leaves only Trail Run in the All tab, because no races are added in this
        // test.
        StandIn.idleUntil(() -> rows(list(a, JomAllEventsFragment.class)).equals("10 Aug 2030|11 Aug 2030|Trail Run|Harz|Germany|Bob Brown|\n"));
    }

    @Test
    public void myPastAndPendingTabsAndAnInvitationAccepted() throws Exception {
        JomEventsActivity a = open();
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 is the My events tab, whose last two rows are Spring Meetup and then Summer
        // Concert.
        StandIn.idleUntil(() -> rows(list(a, JomMyEventsFragment.class)).endsWith("01 Mar 2024|Spring Meetup|Cafe Blau|Hamburg|Alice Adams|\n"
                + "01 Jul 2030|Summer Concert|City Park|Berlin|Alice Adams|\n"));
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(2);
        // Page 2, Past events, starts with Spring Meetup.
        StandIn.idleUntil(() -> rows(list(a, JomPastEventsFragment.class)).startsWith("01 Mar 2024|Spring Meetup|"));

        ((android.support.v4.view.ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Page 3 is Pending, where Trail Run waits as an invitation.
        RecyclerView pending = list(a, JomPendingEventsFragment.class);
        StandIn.idleUntil(() -> rows(pending).startsWith("10 Aug 2030|11 Aug 2030|Trail Run|"));
        // Accepting empties the pending list and stores "1" under guests key "1"; the seed value
        // "0" is put back afterwards.
        pending.getChildAt(0).findViewById(R.id.txtEventPendingAccept).performClick();
        StandIn.idleUntil(() -> pending.getAdapter().getItemCount() == 0);
        assertEquals("1", event("Trail Run").getJSONObject("guests").getString("1"));
        event("Trail Run").getJSONObject("guests").put("1", "0");
    }

    @Test
    public void userEventsListsOneUsersEventsWithTheTimeOfOneDayEvents() throws Exception {
        StandIn.loginAs("alice", "alice123");
        // Lists the events of user "3". Chess Night shows a time, 07:00 PM, in place of an end
        // date.
        JomUserEventsActivity a = Robolectric.buildActivity(JomUserEventsActivity.class, new Intent().putExtra("IN_USERID", "3")).setup().get();
        RecyclerView list = a.findViewById(R.id.lstEvent);
        StandIn.idleUntil(() -> rows(list).equals("05 Sep 2030|07:00 PM|Chess Night|Library|Munich|Carol Clark|\n"));
        // Nothing has been started before the tap, so the intent read next comes from the row
        // click.
        assertNull(shadowOf(a).getNextStartedActivity());
        list.getChildAt(0).performClick();
        assertNotNull(shadowOf(a).getNextStartedActivity().getStringExtra("IN_EVENT_ID"));
    }
}
