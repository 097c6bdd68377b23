/*
 * Hosts a four-page tabbed home screen: a ViewPager backed by TabsPagerAdapter holds the
 * activities, friends, messages and notifications fragments, and a TabLayout with custom icon
 * views mirrors it. The base class's hooks drive setup in order: initComponents finds views,
 * prepareViews wires the pager to the tabs and picks the starting tab from intent extras, and
 * setActionListeners attaches the floating menus. Page changes decide which of two floating menus
 * is shown and reload the friends list. Counts stored in shared preferences under
 * friendNotification, messageNotification and globalNotification drive the tab badges and which
 * friends-menu buttons are visible.
 */
package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.smart.customviews.FloatingActionButtonCustom;
import com.smart.customviews.FloatingActionMenu;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;

import org.json.JSONObject;

public class JomHomeActivity extends JomMasterActivity {

    /**
     * The adapter's getItem creates these lazily and caches them here, so each page reuses one
     * instance. Each field stays null until the pager first asks for that page.
     */
    private JomActivitiesFragment jomActivitiesFragment;
    private JomFriendsFragment jomFriendsFragment;
    private JomMessagesFragment jomMessagesFragment;
    private JomNotificationsFragment jomNotificationsFragment;
    private TabsPagerAdapter mAdapter;
    private TabLayout mTabLayout;
    private ViewPager mPager;
    private ProgressBar progressBar;

    /**
     * Request codes for startActivityForResult. onActivityResult routes on these values: 1 goes to
     * the messages fragment, and 3 or 4 go to the activities fragment.
     */
    private final int COMPOSE_MESSAGE = 1;
    private final int WALL_POST = 3;
    private final int POST_COMMENT = 4;

    /**
     * Floating menu shown only while the friends page (1) is current.
     */
    private FloatingActionMenu fabMenuFriends;
    private FloatingActionButtonCustom fabPendingApprovals;
    private FloatingActionButtonCustom fabMembers;
    private FloatingActionButtonCustom fabFriends;
    private FloatingActionButtonCustom fabInviteFriends;
    private FloatingActionButtonCustom fabAdvanceSearch;
    private FloatingActionButtonCustom fabRequestSent;
    /**
     * True once the user has chosen a list from the friends menu. While it is false, opening the
     * menu recomputes which buttons show from the stored friend count. It is reset to false
     * whenever page 1 is selected.
     */
    private boolean friendsListPicked;

    /**
     * Floating menu shown only while the messages page (2) is current.
     */
    private FloatingActionMenu fabMenuMessages;
    private FloatingActionButtonCustom fabComposeMessage;
    private FloatingActionButtonCustom fabSentMessage;

    @Override
    public int getLayoutID() {
        return R.layout.jom_home_activity;
    }

    @Override
    public void initComponents() {
        super.initComponents();

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // With only four pages, a limit of 4 keeps every created page alive, so switching tabs
        // does not rebuild fragments.
        mPager.setOffscreenPageLimit(4);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        fabMenuFriends = (FloatingActionMenu) findViewById(R.id.fabMenuFriends);
        // Lets a tap outside the expanded menu close it.
        fabMenuFriends.setClosedOnTouchOutside(true);
        fabPendingApprovals = (FloatingActionButtonCustom) findViewById(R.id.fabPendingApprovals);
        fabRequestSent = (FloatingActionButtonCustom) findViewById(R.id.fabRequestSent);
        fabMembers = (FloatingActionButtonCustom) findViewById(R.id.fabMembers);
        fabFriends = (FloatingActionButtonCustom) findViewById(R.id.fabFriends);
        fabInviteFriends = (FloatingActionButtonCustom) findViewById(R.id.fabInviteFriends);
        fabAdvanceSearch = (FloatingActionButtonCustom) findViewById(R.id.fabAdvanceSearch);

        fabMenuMessages = (FloatingActionMenu) findViewById(R.id.fabMenuMessages);
        fabMenuMessages.setClosedOnTouchOutside(true);
        fabComposeMessage = (FloatingActionButtonCustom) findViewById(R.id.fabComposeMessage);
        fabSentMessage = (FloatingActionButtonCustom) findViewById(R.id.fabSentMessage);

        // Starts with both floating menus hidden, which matches page 0. The delayed re-sync inside
        // corrects this if the pager opens on another page.
        updateFloatingView(0);
        fabRequestSent.setVisibility(View.GONE);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();

        // Refreshes the three tab badges from the stored counts. Any failure is caught inside
        // updateTabLayout.
        updateTabLayout();

        mPager.setAdapter(mAdapter);
        // setupWithViewPager creates one tab per adapter page (four). setupTabIcons then reaches
        // them through getTabAt(0..3), so this must come first.
        mTabLayout.setupWithViewPager(mPager);
        // The custom views must exist before the selection code below calls
        // getCustomView().setSelected.
        setupTabIcons();
        // Extends TabLayoutOnPageChangeListener, so the base class keeps the tab indicator in step
        // and this class adds menu and friends-list handling.
        mPager.addOnPageChangeListener(new PageChangeListener(mTabLayout));

        // Chooses the starting tab. A TO_INSTANCE JSON extra wins over a TO_ACTIVITY string, and
        // with neither extra the first tab is marked. Marking a custom view selected drives its
        // icon selector. setCurrentItem is needed only for pages other than 0, since the pager
        // already starts there.
        try {
            if (getIntent().getStringExtra("TO_INSTANCE") != null) {
                // Malformed JSON or a missing "itemview" key throws JSONException, which the catch
                // below turns into a fallback to tab 0.
                JSONObject row = new JSONObject(getIntent().getStringExtra("TO_INSTANCE"));
                // The substring tests run in this order, so an itemview containing both "home" and
                // "JomFriendList" lands on tab 0. An itemview matching none of them leaves no tab
                // view marked.
                if (row.getString("itemview").contains("home")) {
                    mTabLayout.getTabAt(0).getCustomView().setSelected(true);
                } else if (row.getString("itemview").contains("JomActivities")) {
                    mTabLayout.getTabAt(0).getCustomView().setSelected(true);
                } else if (row.getString("itemview").contains("JomFriendList")) {
                    mTabLayout.getTabAt(1).getCustomView().setSelected(true);
                    mPager.setCurrentItem(1);
                } else if (row.getString("itemview").contains("JomMessage")) {
                    mTabLayout.getTabAt(2).getCustomView().setSelected(true);
                    mPager.setCurrentItem(2);
                }
            } else if (getIntent().getStringExtra("TO_ACTIVITY") != null) {
                // This is an exact, case-insensitive match, unlike the substring tests above. Any
                // other value leaves no tab view marked.
                if (getIntent().getStringExtra("TO_ACTIVITY").equalsIgnoreCase("home")) {
                    mTabLayout.getTabAt(0).getCustomView().setSelected(true);
                } else if (getIntent().getStringExtra("TO_ACTIVITY").equalsIgnoreCase("JomFriendList")) {
                    mTabLayout.getTabAt(1).getCustomView().setSelected(true);
                    mPager.setCurrentItem(1);
                }
            } else {
                mTabLayout.getTabAt(0).getCustomView().setSelected(true);
            }
        } catch (Exception e) {
            // Any failure while reading the extras falls back to marking tab 0.
            mTabLayout.getTabAt(0).getCustomView().setSelected(true);
        }
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        fabMenuFriends.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // This acts only when the menu opens and no list has been picked yet. A stored
                // count above 0, e.g. "2", hides the pending-approvals button, because page 1 then
                // shows that list; a count of 0 hides the friends button instead. A non-numeric
                // stored value makes Integer.parseInt throw NumberFormatException.
                if (opened && !friendsListPicked) {
                    int friendsCount = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("friendNotification", "0"));
                    if (friendsCount > 0) {
                        fabFriends.setVisibility(View.VISIBLE);
                        fabPendingApprovals.setVisibility(View.GONE);
                        fabRequestSent.setVisibility(View.VISIBLE);
                    } else {
                        fabFriends.setVisibility(View.GONE);
                        fabPendingApprovals.setVisibility(View.VISIBLE);
                        fabRequestSent.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        fabComposeMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the open menu with animation before leaving the screen.
                fabMenuMessages.toggle(true);
                Intent composeIntent = new Intent(JomHomeActivity.this, JomMessageComposeActivity.class);
                // Started for a result with COMPOSE_MESSAGE, so that a successful send reaches the
                // messages fragment through onActivityResult.
                startActivityForResult(composeIntent, COMPOSE_MESSAGE);
            }
        });

        fabSentMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenuMessages.toggle(true);
                Intent sentMessagesIntent = new Intent(JomHomeActivity.this, JomSentMessagesActivity.class);
                // Started with plain startActivity, so no result is routed back.
                startActivity(sentMessagesIntent);
            }
        });

        fabMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenuFriends.toggle(true);
                Intent membersIntent = new Intent(JomHomeActivity.this, JomMembersActivity.class);
                startActivity(membersIntent);
            }
        });

        // Each of the three list buttons hides itself and shows the other two, so the menu offers
        // the lists not currently shown. The update argument selects the list: 0 from fabFriends,
        // 1 from this button and 2 from fabRequestSent.
        fabPendingApprovals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabFriends.setVisibility(View.VISIBLE);
                fabPendingApprovals.setVisibility(View.GONE);
                fabRequestSent.setVisibility(View.VISIBLE);
                fabMenuFriends.toggle(true);
                // Stops the menu-open handler from overwriting this choice until page 1 is
                // selected again.
                friendsListPicked = true;
                // jomFriendsFragment is assigned by getItem(1), or read back from the pager when it
                // restored the page. This menu is shown only on page 1, where that fragment exists.
                getFriendsFragment().update(1);
            }
        });

        fabRequestSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabFriends.setVisibility(View.VISIBLE);
                fabPendingApprovals.setVisibility(View.VISIBLE);
                fabRequestSent.setVisibility(View.GONE);
                fabMenuFriends.toggle(true);
                friendsListPicked = true;
                getFriendsFragment().update(2);
            }
        });

        fabFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabFriends.setVisibility(View.GONE);
                fabPendingApprovals.setVisibility(View.VISIBLE);
                fabRequestSent.setVisibility(View.VISIBLE);
                fabMenuFriends.toggle(true);
                friendsListPicked = true;
                getFriendsFragment().update(0);
            }
        });

        fabInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenuFriends.toggle(true);
                Intent inviteIntent = new Intent(JomHomeActivity.this, JomFriendsInviteActivity.class);
                startActivity(inviteIntent);
            }
        });

        fabAdvanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fabMenuFriends.toggle(true);
                Intent inviteIntent = new Intent(JomHomeActivity.this, JomAdvanceSearchActivity.class);
                startActivity(inviteIntent);
            }
        });
    }

    /**
     * Returns the cached friends fragment, or otherwise asks the adapter for position 1.
     * FragmentStatePagerAdapter.instantiateItem returns the fragment it already holds for that
     * position, or calls getItem(1), which creates it.
     */
    private JomFriendsFragment getFriendsFragment() {
        if (jomFriendsFragment == null) {
            jomFriendsFragment = (JomFriendsFragment) mAdapter.instantiateItem(mPager, 1);
        }
        return jomFriendsFragment;
    }

    private void setupTabIcons() {
        // Each tab gets its own inflated copy of one item layout. That layout holds the icon and
        // the txtBadgeCount view that updateTabLayout uses, and only the icon selector differs
        // between tabs.
        LayoutInflater inflater = LayoutInflater.from(this);
        View tabOne = inflater.inflate(R.layout.jom_home_tab_item, null);
        ((ImageView) tabOne.findViewById(R.id.imgTab))
                .setBackgroundResource(R.drawable.jom_activities_tab_selector);
        mTabLayout.getTabAt(0).setCustomView(tabOne);

        View tabTwo = inflater.inflate(R.layout.jom_home_tab_item, null);
        ((ImageView) tabTwo.findViewById(R.id.imgTab))
                .setBackgroundResource(R.drawable.jom_friends_tab_selector);
        mTabLayout.getTabAt(1).setCustomView(tabTwo);

        View tabThree = inflater.inflate(R.layout.jom_home_tab_item, null);
        ((ImageView) tabThree.findViewById(R.id.imgTab))
                .setBackgroundResource(R.drawable.jom_messages_tab_selector);
        mTabLayout.getTabAt(2).setCustomView(tabThree);

        View tabFour = inflater.inflate(R.layout.jom_home_tab_item, null);
        ((ImageView) tabFour.findViewById(R.id.imgTab))
                .setBackgroundResource(R.drawable.jom_notification_tab_selector);
        mTabLayout.getTabAt(3).setCustomView(tabFour);
    }

    /**
     * Supplies the four pages. FragmentStatePagerAdapter calls getItem only when it has no
     * fragment for a position, and the cached fields make repeat calls return the same instance.
     */
    private class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creating any page refreshes the options menu, so onPrepareOptionsMenu re-evaluates
            // the search item.
            JomHomeActivity.this.invalidateOptionsMenu();
            SmartFragment fragment = null;

            if (position == 0) {
                if (jomActivitiesFragment == null) {
                    jomActivitiesFragment = new JomActivitiesFragment();
                }
                fragment = jomActivitiesFragment;
            } else if (position == 1) {
                if (jomFriendsFragment == null) {
                    // The stored friend count sets both the fragment's pending-approval flag and
                    // the friends-menu buttons. For example, "5" gives JomFriendsFragment(true)
                    // with the pending-approvals button hidden, while "0" gives false with the
                    // friends button hidden.
                    int friendsCount = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("friendNotification", "0"));
                    if (friendsCount > 0) {
                        jomFriendsFragment = new JomFriendsFragment(true);
                        fabFriends.setVisibility(View.VISIBLE);
                        fabPendingApprovals.setVisibility(View.GONE);
                        fabRequestSent.setVisibility(View.VISIBLE);
                    } else {
                        jomFriendsFragment = new JomFriendsFragment(false);
                        fabFriends.setVisibility(View.GONE);
                        fabPendingApprovals.setVisibility(View.VISIBLE);
                        fabRequestSent.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A cached fragment is reused, but its flag and the buttons are reset from the
                    // current count, which may have changed since the fragment was created.
                    int friendsCount = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("friendNotification", "0"));
                    if (friendsCount > 0) {
                        jomFriendsFragment.setApprovalPending(true);
                        fabFriends.setVisibility(View.VISIBLE);
                        fabPendingApprovals.setVisibility(View.GONE);
                        fabRequestSent.setVisibility(View.VISIBLE);
                    } else {
                        jomFriendsFragment.setApprovalPending(false);
                        fabFriends.setVisibility(View.GONE);
                        fabPendingApprovals.setVisibility(View.VISIBLE);
                        fabRequestSent.setVisibility(View.VISIBLE);
                    }
                }
                fragment = jomFriendsFragment;
            } else if (position == 2) {
                if (jomMessagesFragment == null) {
                    jomMessagesFragment = new JomMessagesFragment();
                }
                fragment = jomMessagesFragment;
            } else if (position == 3) {
                if (jomNotificationsFragment == null) {
                    jomNotificationsFragment = new JomNotificationsFragment();
                }
                fragment = jomNotificationsFragment;
            }

            // Any position outside 0 to 3 would return null. getCount keeps the pager from asking
            // for one.
            return fragment;
        }

        @Override
        public int getCount() {
            return 4; //No of Tabs
        }
    }

    /**
     * Gives tabs 1, 2 and 3 a badge when their stored count parses above 0 and hides it otherwise.
     * For example, messageNotification "7" shows "7" on the messages tab; the badge displays the
     * stored string, not the parsed number. Tab 0 has no badge. Any exception, including a
     * non-numeric count or a missing view, is caught and printed.
     */
    public void updateTabLayout() {
        try {
            int friendsCount;
            SmartTextView txtBadgeCount;

            friendsCount = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("friendNotification", "0"));
            if (friendsCount > 0) {
                txtBadgeCount = (SmartTextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.txtBadgeCount);
                txtBadgeCount.setVisibility(View.VISIBLE);
                txtBadgeCount.setText(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("friendNotification", ""));
            } else {
                txtBadgeCount = (SmartTextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.txtBadgeCount);
                txtBadgeCount.setVisibility(View.GONE);
            }

            int messageCount = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("messageNotification", "0"));
            if (messageCount > 0) {
                txtBadgeCount = (SmartTextView) mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.txtBadgeCount);
                txtBadgeCount.setText(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("messageNotification", ""));
                txtBadgeCount.setVisibility(View.VISIBLE);
            } else {
                txtBadgeCount = (SmartTextView) mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.txtBadgeCount);
                txtBadgeCount.setVisibility(View.GONE);
            }

            int notificationCount = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("globalNotification", "0"));
            if (notificationCount > 0) {
                txtBadgeCount = (SmartTextView) mTabLayout.getTabAt(3).getCustomView().findViewById(R.id.txtBadgeCount);
                txtBadgeCount.setVisibility(View.VISIBLE);
                txtBadgeCount.setText(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("globalNotification", ""));
            } else {
                txtBadgeCount = (SmartTextView) mTabLayout.getTabAt(3).getCustomView().findViewById(R.id.txtBadgeCount);
                txtBadgeCount.setVisibility(View.GONE);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    class PageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
        public PageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // Switches the floating menus at once for the new page and schedules a re-check a
            // second later.
            updateFloatingView(position);

            if (position == 1) {
                // Entering the friends page lets onPrepareOptionsMenu show the search action and
                // re-enables the menu-open recomputation. It also reloads the default list: 1 when
                // the count is above 0, otherwise 0. If the fragment does not exist yet, getItem
                // sets it up from the same count.
                JomHomeActivity.this.invalidateOptionsMenu();
                friendsListPicked = false;
                if (jomFriendsFragment != null) {
                    int friendsCount = Integer.parseInt(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("friendNotification", "0"));
                    if (friendsCount > 0) {
                        jomFriendsFragment.update(1);
                    } else {
                        jomFriendsFragment.update(0);
                    }
                }
            }
        }
    }

    /**
     * Makes the same menu choice as the overload but reads the pager's current page. It schedules
     * nothing, so the delayed re-sync ends here.
     */
    public void updateFloatingView() {
        int position = mPager.getCurrentItem();
        if (position == 1) {
            fabMenuMessages.hideMenu(true);
            fabMenuFriends.showMenu(true);
        } else if (position == 2) {
            fabMenuFriends.hideMenu(true);
            fabMenuMessages.showMenu(true);
        } else {
            fabMenuFriends.hideMenu(true);
            fabMenuMessages.hideMenu(true);
        }
    }

    /**
     * The friends menu shows only on page 1 and the messages menu only on page 2; neither shows
     * elsewhere. Each call, including each page change, posts its own delayed re-sync on the
     * calling thread's looper.
     */
    public void updateFloatingView(int position) {
        if (position == 1) {
            fabMenuMessages.hideMenu(true);
            fabMenuFriends.showMenu(true);

        } else if (position == 2) {
            fabMenuFriends.hideMenu(true);
            fabMenuMessages.showMenu(true);
        } else {
            fabMenuFriends.hideMenu(true);
            fabMenuMessages.hideMenu(true);
        }

        // Re-sync the menus with the pager's actual page after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateFloatingView();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are forwarded, and only to a fragment that already exists. A
        // cancelled compose, or a code not listed here, stops after the base class has seen it.
        if (resultCode == RESULT_OK) {
            if (requestCode == WALL_POST) {
                if (jomActivitiesFragment != null)
                    jomActivitiesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == POST_COMMENT) {
                if (jomActivitiesFragment != null)
                    jomActivitiesFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == COMPOSE_MESSAGE) {
                if (jomMessagesFragment != null)
                    jomMessagesFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the search_friends item, and onPrepareOptionsMenu decides
        // whether it is visible.
        getMenuInflater().inflate(R.menu.menu_jom_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOk;

        int id = item.getItemId();
        // Opens member search and passes "members" as IN_SEARCH_TYPE. Returning true marks the
        // item handled; other items go to the base class.
        if (id == R.id.search_friends) {
            Intent intentSearch = new Intent(JomHomeActivity.this, JomSearchActivity.class);
            intentSearch.putExtra("IN_SEARCH_TYPE", "members");
            startActivity(intentSearch);
            isOk = true;
        } else {
            isOk = super.onOptionsItemSelected(item);
        }

        return isOk;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search item is hidden by default and shown only while page 1 is current. This runs
        // again after each invalidateOptionsMenu call.
        menu.findItem(R.id.search_friends).setVisible(false);
        if (mPager.getCurrentItem() == 1) {
            menu.findItem(R.id.search_friends).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        // Only the toolbar title text is set here. The action bar and drawer toggle are not
        // touched.
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.home));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the stored counts on every return to this screen, so the badges reflect changes
        // made while it was in the background.
        updateTabLayout();
    }

    public void askLocation() {
        // Delegates to the inherited checkLocationSettings.
        checkLocationSettings();
    }
}
