package com.soltadex.socialcenterbtf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.smart.customviews.SmartTextView;

public class JomAlbumsActivity extends JomMasterActivity {

    private ViewPager mPager;
    private TabLayout mTabLayout;
    private SmartTextView spSortFilter;
    private FloatingActionButton fabAddAlbum;
    private String[] sort_options;
    private String[] sort_values;
    private final Fragment[] tabs = new Fragment[4];
    private final int CREATE_ALBUM = 2;

    @Override
    public int getLayoutID() {
        return R.layout.jom_albums;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        spSortFilter = (SmartTextView) findViewById(R.id.spSortFilter);
        fabAddAlbum = (FloatingActionButton) findViewById(R.id.fabAddAlbum);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        sort_options = getResources().getStringArray(R.array.album_sort_options);
        sort_values = getResources().getStringArray(R.array.album_sort_values);
        spSortFilter.setText(sort_options[0]);
        mPager.setAdapter(new TabsPagerAdapter(getSupportFragmentManager()));
        mPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mPager);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        fabAddAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(JomAlbumsActivity.this, JomCreateAlbumActivity.class), CREATE_ALBUM);
            }
        });

        spSortFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(JomAlbumsActivity.this).setItems(sort_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        spSortFilter.setText(sort_options[which]);
                        sort(sort_values[which]);
                    }
                }).show();
            }
        });
    }

    private void sort(String sortType) {
        Fragment tab = tabs[mPager.getCurrentItem()];
        if (tab instanceof JomAllAlbumsFragment) {
            ((JomAllAlbumsFragment) tab).filterAllAlbums(sortType);
        } else if (tab instanceof JomMyAlbumsFragment) {
            ((JomMyAlbumsFragment) tab).filterMyAlbums(sortType);
        } else if (tab instanceof JomAlbumsGroupFragment) {
            ((JomAlbumsGroupFragment) tab).filterGroupAlbums(sortType);
        } else if (tab instanceof JomAlbumsEventFragment) {
            ((JomAlbumsEventFragment) tab).filterEventAlbums(sortType);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new album is the user's own: show it on the My tab.
        if (resultCode == RESULT_OK && requestCode == CREATE_ALBUM) {
            if (mPager.getCurrentItem() == 1 && tabs[1] != null) {
                ((JomMyAlbumsFragment) tabs[1]).update();
            } else {
                mPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void manageAppBar(ActionBar mActionBar, Toolbar toolbar, ActionBarDrawerToggle mDrawerToggle) {
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.albums_users));
    }

    public class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            if (tabs[i] == null) {
                tabs[i] = i == 0 ? new JomAllAlbumsFragment() : i == 1 ? new JomMyAlbumsFragment()
                        : i == 2 ? new JomAlbumsGroupFragment() : new JomAlbumsEventFragment();
                Bundle bundle = new Bundle();
                bundle.putString("IN_FILTER_TYPE", sort_values[0]);
                tabs[i].setArguments(bundle);
            }
            return tabs[i];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            tabs[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.all : position == 1 ? R.string.my : position == 2 ? R.string.group : R.string.album_events);
        }
    }
}
