/*
 * Robolectric tests for the home screen: its four tabs with count badges, the floating menus each
 * page swaps in, the intent extras that choose the opening tab, and the friends menu after the
 * activity is recreated. Most tests log in through StandIn and build the home activity directly.
 * The badge test instead goes through the login screen and builds the intent that screen starts.
 * Dialog state is cleared after every test.
 */
package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltadex.src.SoltadexLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @After
    public void forgetDialogs() throws Exception {
        // Runs HomeStreamTest's dialog cleanup through a fresh instance after every test here.
        new HomeStreamTest().forgetDialogs();
    }

    /**
     * Logs in through StandIn and builds the home screen with the given intent, without the login
     * screen.
     */
    private static JomHomeActivity open(Intent i) {
        StandIn.loginAs("alice", "alice123");
        return Robolectric.buildActivity(JomHomeActivity.class, i).setup().get();
    }

    /** Logs in through the login screen, whose answers carry the user's counts, and opens the screen it starts. */
    static JomHomeActivity logInToHome(String user, String password) {
        StandIn.server();
        SoltadexLoginActivity login = Robolectric.buildActivity(SoltadexLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Login counts as finished once the screen has queued its next activity. Peeking leaves
        // that intent in place, so getNextStartedActivity can take it to build the home screen.
        StandIn.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(JomHomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static TextView badge(JomHomeActivity home, int tab) {
        // Each tab uses a custom view whose txtBadgeCount shows the count. Tab 1 is friends and
        // tab 2 is messages, matching the pages chosen by the intent test below.
        return ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(tab).getCustomView().findViewById(R.id.txtBadgeCount);
    }

    private static String started(JomHomeActivity home) {
        // Takes the next started activity and returns its class name, so each call checks exactly
        // one launch.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsFourTabsWithIconsAndTheUsersCountsAsBadges() {
        JomHomeActivity home = logInToHome("alice", "alice123");
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // Tab 3 must have an icon background, and tabs 1 to 3 must show their counts with the
        // badges visible.
        assertEquals(4, tabs.getTabCount());
        assertNotNull(tabs.getTabAt(3).getCustomView().findViewById(R.id.imgTab).getBackground());
        assertEquals("1", badge(home, 1).getText().toString()); // carol's friend request
        assertEquals(View.VISIBLE, badge(home, 1).getVisibility());
        assertEquals("1", badge(home, 2).getText().toString()); // bob's message, unread
        assertEquals(View.VISIBLE, badge(home, 2).getVisibility());
        assertEquals("2", badge(home, 3).getText().toString()); // an event invitation, a join request
        assertEquals(View.VISIBLE, badge(home, 3).getVisibility());
    }

    @Test
    public void pagesSwapTheFloatingMenusWhichOpenTheirScreens() {
        JomHomeActivity home = open(new Intent());
        ViewPager pager = home.findViewById(R.id.viewpager);
        View friends = home.findViewById(R.id.fabMenuFriends), messages = home.findViewById(R.id.fabMenuMessages);
        // On page 0 both floating menus are hidden. Page 1 shows the friends menu and page 2 the
        // messages menu, each hiding the other.
        assertEquals(View.GONE, friends.getVisibility());
        assertEquals(View.GONE, messages.getVisibility());

        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, friends.getVisibility());
        assertEquals(View.GONE, messages.getVisibility());
        home.findViewById(R.id.fabMembers).performClick();
        assertEquals(JomMembersActivity.class.getName(), started(home));
        home.findViewById(R.id.fabAdvanceSearch).performClick();
        assertEquals(JomAdvanceSearchActivity.class.getName(), started(home));
        // The friends search item must start a search with IN_SEARCH_TYPE set to "members".
        home.onOptionsItemSelected(new RoboMenuItem(R.id.search_friends));
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(JomSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("members", search.getStringExtra("IN_SEARCH_TYPE"));

        pager.setCurrentItem(2);
        assertEquals(View.GONE, friends.getVisibility());
        assertEquals(View.VISIBLE, messages.getVisibility());
        home.findViewById(R.id.fabComposeMessage).performClick();
        assertEquals(JomMessageComposeActivity.class.getName(), started(home));
        home.findViewById(R.id.fabSentMessage).performClick();
        assertEquals(JomSentMessagesActivity.class.getName(), started(home));
    }

    @Test
    public void theIntentChoosesTheTab() {
        // TO_INSTANCE carries JSON whose itemview names the page, while TO_ACTIVITY carries a
        // plain key. Friends open page 1, messages page 2 and "home" page 0.
        assertEquals(1, ((ViewPager) open(new Intent().putExtra("TO_INSTANCE", "{\"itemview\":\"JomFriendList\"}")).findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(2, ((ViewPager) open(new Intent().putExtra("TO_INSTANCE", "{\"itemview\":\"JomMessage\"}")).findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, ((ViewPager) open(new Intent().putExtra("TO_ACTIVITY", "jomfriendlist")).findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(0, ((ViewPager) open(new Intent().putExtra("TO_ACTIVITY", "home")).findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void theFriendsMenuSwitchesListsAfterTheScreenIsRecreated() {
        StandIn.loginAs("alice", "alice123");
        // The controller is kept so the same activity can be recreated. Before recreating, the
        // friends page lists one name; afterwards fabFriends must switch the list to one
        // containing another name, so the menu still works after recreation.
        ActivityController<JomHomeActivity> controller = Robolectric.buildActivity(JomHomeActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        HomeStreamTest.waitRow(controller.get().findViewById(R.id.rvFriends), "Carol Clark");
        JomHomeActivity home = controller.recreate().get();
        home.findViewById(R.id.fabFriends).performClick();
        HomeStreamTest.waitRow(home.findViewById(R.id.rvFriends), "Bob Brown");
    }
}
