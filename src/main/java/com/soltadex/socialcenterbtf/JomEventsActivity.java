package com.soltadex.socialcenterbtf;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.View;
import android.view.ViewGroup;

import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartUtils;

import org.json.JSONArray;

/**
 * The events tabs (all, mine, past, pending), the category filter of the all tab and the way to
 * create an event.
 */
public class JomEventsActivity extends JomMasterActivity {

    private ViewPager mPager;
    private TabLayout mTabLayout;
    private SmartTextView spCategoryFilter;
    private FloatingActionButton fabAddEvent;
    private String[] categories_ids;
    private String[] categories_values;
    private JomAllEventsFragment allEventsFragment;
    private JomMyEventsFragment myEventsFragment;

    @Override
    public int getLayoutID() {
        return R.layout.jom_events;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        spCategoryFilter = (SmartTextView) findViewById(R.id.spCategoryFilter);
        fabAddEvent = (FloatingActionButton) findViewById(R.id.fabAddEvent);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        mPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
        mPager.setOffscreenPageLimit(4);
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        fabAddEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JomEventsActivity.this, JomCreateEventActivity.class));
            }
        });
        spCategoryFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(JomEventsActivity.this).setItems(categories_values, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spCategoryFilter.setText(categories_values[which]);
                        mPager.setCurrentItem(0);
                        allEventsFragment.filterAllEvents(categories_ids[which]);
                    }
                }).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by the create form when an event was added.
        if (SmartUtils.isReloadRequired()) {
            SmartUtils.setIsReloadRequired(false);
            if (mPager.getCurrentItem() == 0 && allEventsFragment != null) {
                allEventsFragment.update();
            } else if (mPager.getCurrentItem() == 1 && myEventsFragment != null) {
                myEventsFragment.update();
            }
        }
    }

    /**
     * Called by the all tab with the categories of each answer; the first one is shown until the
     * user picks another.
     */
    public void prepareFilters(JSONArray categories) {
        if (categories_ids != null) {
            return;
        }
        try {
            categories_ids = new String[categories.length()];
            categories_values = new String[categories.length()];
            for (int i = 0; i < categories.length(); i++) {
                categories_ids[i] = categories.getJSONObject(i).getString("id");
                categories_values[i] = categories.getJSONObject(i).getString("name");
            }
            spCategoryFilter.setText(categories_values[0]);
            spCategoryFilter.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            categories_ids = null;
            e.printStackTrace();
        }
    }

    @Override
    public void manageAppBar(ActionBar mActionBar, Toolbar toolbar, ActionBarDrawerToggle mDrawerToggle) {
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.events_title));
    }

    public class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return allEventsFragment = new JomAllEventsFragment();
            } else if (i == 1) {
                return myEventsFragment = new JomMyEventsFragment();
            } else if (i == 2) {
                return new JomPastEventsFragment();
            }
            return new JomPendingEventsFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                allEventsFragment = (JomAllEventsFragment) item;
            } else if (position == 1) {
                myEventsFragment = (JomMyEventsFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int[] titles = {R.string.all, R.string.my, R.string.events_past, R.string.pending};
            return getString(titles[position]);
        }
    }
}
