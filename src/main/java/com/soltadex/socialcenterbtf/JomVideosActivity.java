package com.soltadex.socialcenterbtf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartUtils;

import org.json.JSONArray;

/**
 * The video tabs: All and Pending (the user's videos not yet converted), with sort and category
 * filters, and a search whose results cover the tabs until the keyword is cleared.
 */
public class JomVideosActivity extends JomMasterActivity {

    private ViewPager mPager;
    private TabLayout mTabLayout;
    private SmartTextView spSortFilter, spCategoryFilter;
    private SearchView searchVideos;
    private FrameLayout frmSearch;
    private String[] sort_options, sort_values, categories_ids, categories_values;
    private String IN_SORT_TYPE = "latest";
    private String IN_CATEGORY_ID = "0";
    private JomAllVideosFragment allVideosFragment;
    private JomPendingVideosFragment pendingVideosFragment;
    private JomSearchVideosFragment searchVideosFragment;

    @Override
    public int getLayoutID() {
        return R.layout.jom_videos;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        spSortFilter = (SmartTextView) findViewById(R.id.spSortFilter);
        spCategoryFilter = (SmartTextView) findViewById(R.id.spCategoryFilter);
        searchVideos = (SearchView) findViewById(R.id.searchVideos);
        frmSearch = (FrameLayout) findViewById(R.id.frmSearch);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        mPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
        mPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mPager);
        sort_options = getResources().getStringArray(R.array.video_sort_options);
        sort_values = getResources().getStringArray(R.array.video_sort_values);
        spSortFilter.setText(sort_options[0]);
        searchVideosFragment = new JomSearchVideosFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.frmSearch, searchVideosFragment).commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SmartUtils.isReloadRequired()) {
            SmartUtils.setIsReloadRequired(false);
            if (mPager.getCurrentItem() == 0 && allVideosFragment != null && allVideosFragment.getView() != null)
                allVideosFragment.update();
            else if (mPager.getCurrentItem() == 1 && pendingVideosFragment != null && pendingVideosFragment.getView() != null)
                pendingVideosFragment.update();
        }
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        searchVideos.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (query.trim().length() > 0) {
                    searchVideosFragment.removeSearch();
                    frmSearch.setVisibility(View.VISIBLE);
                    searchVideosFragment.update(query.trim());
                    searchVideos.clearFocus();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.length() == 0 && frmSearch.getVisibility() == View.VISIBLE) {
                    searchVideosFragment.removeSearch();
                    frmSearch.setVisibility(View.GONE);
                }
                return true;
            }
        });

        spSortFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(JomVideosActivity.this).setItems(sort_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IN_SORT_TYPE = sort_values[which];
                        spSortFilter.setText(sort_options[which]);
                        filter();
                    }
                }).show();
            }
        });

        spCategoryFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(JomVideosActivity.this).setItems(categories_values, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IN_CATEGORY_ID = categories_ids[which];
                        spCategoryFilter.setText(categories_values[which]);
                        filter();
                    }
                }).show();
            }
        });
    }

    private void filter() {
        if (mPager.getCurrentItem() == 0)
            allVideosFragment.filterAllVideos(IN_SORT_TYPE, IN_CATEGORY_ID);
        else
            pendingVideosFragment.filterPendingVideos(IN_SORT_TYPE, IN_CATEGORY_ID);
    }

    /**
     * The categories a tab's list came with; the first entry is "all categories" (id "0").
     */
    public void prepareFilters(JSONArray categories) {
        try {
            categories_values = new String[categories.length() + 1];
            categories_ids = new String[categories.length() + 1];
            categories_values[0] = getString(R.string.all);
            categories_ids[0] = "0";
            for (int i = 0; i < categories.length(); i++) {
                categories_values[i + 1] = categories.getJSONObject(i).getString("name");
                categories_ids[i + 1] = categories.getJSONObject(i).getString("id");
            }
            for (int i = 0; i < categories_ids.length; i++) {
                if (categories_ids[i].equals(IN_CATEGORY_ID))
                    spCategoryFilter.setText(categories_values[i]);
            }
            spCategoryFilter.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.videos_title));
    }

    public class TabsPagerAdapter extends FragmentStatePagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Bundle bundle = new Bundle();
            bundle.putString("IN_SORT_TYPE", IN_SORT_TYPE);
            bundle.putString("IN_CATEGORY_ID", IN_CATEGORY_ID);
            if (i == 0) {
                allVideosFragment = new JomAllVideosFragment();
                allVideosFragment.setArguments(bundle);
                return allVideosFragment;
            }
            pendingVideosFragment = new JomPendingVideosFragment();
            pendingVideosFragment.setArguments(bundle);
            return pendingVideosFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            if (position == 0)
                allVideosFragment = (JomAllVideosFragment) fragment;
            else
                pendingVideosFragment = (JomPendingVideosFragment) fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.all : R.string.pending);
        }
    }
}
