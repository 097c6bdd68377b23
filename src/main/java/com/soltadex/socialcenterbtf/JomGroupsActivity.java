/*
 * Shows a three-tab pager of group lists (all, my, pending), with sort and category labels that
 * open pick lists and pass the chosen values to the fragment on the visible tab. The inner adapter
 * stores each tab's fragment in an activity field, and refreshes that field when the pager
 * instantiates a page, so the dialog callbacks, onResume and onActivityResult reach the live
 * fragment. Category choices exist only after prepareFilters receives a JSON array, and the
 * category label stays hidden until then. The create-group result and a shared reload flag trigger
 * an update on the current tab.
 */
package com.soltadex.socialcenterbtf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;

import org.json.JSONArray;

public class JomGroupsActivity extends JomMasterActivity {

    private ViewPager mPager;
    private TabsPagerAdapter mAdapter;
    private String[] sort_options;
    private String[] sort_values;
    private String[] categories_ids;
    private String[] categories_values;
    private SmartTextView spSortFilter;
    public SmartTextView spCategoryFilter;
    private FloatingActionButton fabAddGroup;
    /**
     * Current filter state. The category id is kept when the sort changes, so both values are sent
     * together to the all-groups tab.
     */
    private String IN_SORT_TYPE = "latest";
    private String IN_CATEGORY_ID = "0";
    private JomAllGroupsFragment allGroupsFragment;
    private JomMyGroupsFragment myGroupsFragment;
    private JomPendingGroupsFragment pendingGroupsFragment;
    private TabLayout mTabLayout;
    /**
     * Request code passed to the create-group screen and checked again in onActivityResult.
     */
    private final int CREATE_GROUP = 1;

    @Override
    public int getLayoutID() {
        return R.layout.jom_group;
    }

    @Override
    public void initComponents() {
        super.initComponents();

        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.view_pager);
        spCategoryFilter = (SmartTextView) findViewById(R.id.spCategoryFilter);
        spSortFilter = (SmartTextView) findViewById(R.id.spSortFilter);
        fabAddGroup = (FloatingActionButton) findViewById(R.id.fabAddGroup);
        // Hidden at start because categories_ids and categories_values stay null until
        // prepareFilters fills them.
        spCategoryFilter.setVisibility(View.GONE);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();

        mPager.setAdapter(mAdapter);
        // A limit of 3 on each side covers all three pages, so every tab fragment stays attached
        // while swiping and the cached fragment fields stay usable.
        mPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mPager);
        mPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        // Opens on the "my" tab, index 1, not the first tab.
        mPager.setCurrentItem(1);

        sort_options = getResources().getStringArray(R.array.group_sort_options);
        sort_values = getResources().getStringArray(R.array.group_sort_values);
        // Only the label changes here; IN_SORT_TYPE keeps its initial value until the user picks
        // an option or resetSortFilter runs.
        spSortFilter.setText(sort_options[0]);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_jom_group, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isToReturn;

        // Search opens the search screen with the type "groups"; every other menu item goes to the
        // parent handler.
        if (item.getItemId() == R.id.action_search) {
            Intent intentSearch = new Intent(this, JomSearchActivity.class);
            intentSearch.putExtra("IN_SEARCH_TYPE", "groups");
            startActivity(intentSearch);
            isToReturn = true;
        } else {
            isToReturn = super.onOptionsItemSelected(item);
        }

        return isToReturn;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before updating, so one set of the flag causes one refresh. Only
        // tabs 0 and 1 are refreshed; the pending tab is not.
        if (SmartUtils.isReloadRequired()) {
            SmartUtils.setIsReloadRequired(false);
            if (mPager.getCurrentItem() == 0) {
                if (allGroupsFragment != null)
                    allGroupsFragment.update();
            } else if (mPager.getCurrentItem() == 1) {
                if (myGroupsFragment != null)
                    myGroupsFragment.update();
            }
        }

    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        fabAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addGroupIntent = new Intent(JomGroupsActivity.this, JomCreateGroupActivity.class);
                // The result arrives in onActivityResult under CREATE_GROUP.
                startActivityForResult(addGroupIntent, CREATE_GROUP);
            }
        });

        spCategoryFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(JomGroupsActivity.this);
                builder.setItems(categories_values, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both category arrays, which prepareFilters fills in the
                        // same loop, so names and ids line up. Only the all-groups tab is filtered
                        // immediately; on other tabs the id is just stored for a later sort pick
                        // on tab 0.
                        IN_CATEGORY_ID = categories_ids[which];
                        spCategoryFilter.setText(categories_values[which]);
                        if (mPager.getCurrentItem() == 0) {
                            if (allGroupsFragment != null)
                                allGroupsFragment.filterAllGroups(IN_SORT_TYPE, IN_CATEGORY_ID);
                        }
                    }
                });
                builder.show();
            }
        });

        spSortFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JomGroupsActivity.this);
                builder.setItems(sort_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // sort_values and sort_options are parallel resource arrays: picking index
                        // 2 sends sort_values[2] and shows sort_options[2]. The all tab gets sort
                        // plus category, while the my and pending tabs get the sort only.
                        IN_SORT_TYPE = sort_values[which];
                        spSortFilter.setText(sort_options[which]);
                        if (mPager.getCurrentItem() == 0) {
                            if (allGroupsFragment != null)
                                allGroupsFragment.filterAllGroups(IN_SORT_TYPE, IN_CATEGORY_ID);
                        } else if (mPager.getCurrentItem() == 1) {
                            if (myGroupsFragment != null)
                                myGroupsFragment.filterMyGroups(IN_SORT_TYPE);
                        } else if (mPager.getCurrentItem() == 2) {
                            if (pendingGroupsFragment != null)
                                pendingGroupsFragment.filterPendingGroups(IN_SORT_TYPE);
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * The label and IN_SORT_TYPE both go back to the first option.
     */
    public void resetSortFilter() {
        // No fragment is told about the reset, so the caller must reload the list itself.
        IN_SORT_TYPE = sort_values[0];
        spSortFilter.setText(sort_options[0]);
    }

    /**
     * Shows the label first, then reads "name" and "id" from each object and replaces both arrays.
     * Any JSON error hides the label again. For example, [{"id":"3","name":"Sports"}] gives ids
     * ["3"], names ["Sports"] and the label "Sports", but IN_CATEGORY_ID stays "0" until the user
     * picks a category.
     */
    public void prepareFilters(JSONArray categories) {
        try {
            showCategoryFilter();
            categories_values = new String[categories.length()];
            categories_ids = new String[categories.length()];
            for (int i = 0; i < categories.length(); i++) {
                categories_values[i] = categories.getJSONObject(i).getString("name");
                categories_ids[i] = categories.getJSONObject(i).getString("id");
            }
            // With an empty category array this index throws, and the catch hides the filter.
            spCategoryFilter.setText(categories_values[0]);
        } catch (Exception e) {
            e.printStackTrace();
            hideCategoryFilter();
        }
    }

    public void hideCategoryFilter() {
        spCategoryFilter.setVisibility(View.GONE);
    }

    public void showCategoryFilter() {
        spCategoryFilter.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful create, the my tab is updated if it is visible. Otherwise the pager
        // only switches to tab 1, with no update call here.
        if (resultCode == RESULT_OK && requestCode == CREATE_GROUP) {
            if (mPager.getCurrentItem() == 1) {
                if (myGroupsFragment != null)
                    myGroupsFragment.update();
            } else
                mPager.setCurrentItem(1);
        }
    }

    @Override
    public void manageAppBar(ActionBar mActionBar, Toolbar toolbar, ActionBarDrawerToggle mDrawerToggle) {
        // Only the toolbar's title text is set; the action bar and drawer toggle passed in are
        // left untouched.
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.group));
    }

    public class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Reuses the cached fragment if one exists, and on every call replaces its arguments
            // with the defaults "latest" and "0", not the activity's current filter values.
            SmartFragment fragment = null;
            if (i == 0) {
                if (allGroupsFragment == null) {
                    allGroupsFragment = new JomAllGroupsFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("IN_SORT_TYPE", "latest");
                bundle.putString("IN_CATEGORY_ID", "0");
                allGroupsFragment.setArguments(bundle);
                fragment = allGroupsFragment;
            } else if (i == 1) {
                if (myGroupsFragment == null) {
                    myGroupsFragment = new JomMyGroupsFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putString("IN_SORT_TYPE", "latest");
                bundle.putString("IN_CATEGORY_ID", "0");
                myGroupsFragment.setArguments(bundle);
                fragment = myGroupsFragment;
            } else if (i == 2) {
                if (pendingGroupsFragment == null) {
                    pendingGroupsFragment = new JomPendingGroupsFragment();
                }
                Bundle bundle=new Bundle();
                bundle.putString("IN_SORT_TYPE", "latest");
                bundle.putString("IN_CATEGORY_ID", "0");
                pendingGroupsFragment.setArguments(bundle);
                fragment = pendingGroupsFragment;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter can return a fragment restored from saved state without
            // calling getItem, so the fields are reassigned here to the instance the pager
            // actually shows. Any position other than 0 or 1 is cast as pending; with getCount
            // fixed at 3, that position is only 2.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0)
                allGroupsFragment = (JomAllGroupsFragment) fragment;
            else if (position == 1)
                myGroupsFragment = (JomMyGroupsFragment) fragment;
            else
                pendingGroupsFragment = (JomPendingGroupsFragment) fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Maps position 0 to all, 1 to my and 2 to pending; any other position gets no title.
            return ((position == 1) ? getString(R.string.my) :
                    ((position == 0) ? getString(R.string.all) : (position == 2) ? getString(R.string.pending) : null));
        }
    }
}
