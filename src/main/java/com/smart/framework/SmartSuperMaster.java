/*
 * Fixes the order of a screen's setup in onCreate: preOnCreate, content and drawer, toolbar,
 * initComponents, manageAppBar, prepareViews, then setActionListeners. Subclasses override the
 * hooks and layout ids. drawerLayout and drawerToggle stay null when there is no drawer.
 */
package com.smart.framework;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.soltadex.socialcenterbtf.R;

/**
 * Base of every screen: builds the content (inside the side-menu drawer when getDrawerLayoutID()
 * is not 0), makes the layout's R.id.toolbar the action bar, then runs the screen's hooks.
 */
public abstract class SmartSuperMaster extends AppCompatActivity {

	/**
	 * Null unless getDrawerLayoutID() is non-zero. drawerToggle also needs R.id.toolbar in the
	 * layout.
	 */
	protected DrawerLayout drawerLayout;
	protected ActionBarDrawerToggle drawerToggle;

	public abstract int getLayoutID();

	/** A drawer layout holding R.id.drawerContent, where the screen goes, or 0 for none. */
	public int getDrawerLayoutID() {
		return 0;
	}

	public void preOnCreate() {}

	public void initComponents() {}

	public void prepareViews() {}

	public void setActionListeners() {}

	public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view is inflated, so it cannot look up views.
		preOnCreate();
		// Inflated without a parent, so the root's layout_* attributes are not applied from the
		// XML.
		View content = getLayoutInflater().inflate(getLayoutID(), null);
		if (getDrawerLayoutID() != 0) {
			// The screen goes inside R.id.drawerContent. A drawer layout without that id throws on
			// the next line.
			drawerLayout = (DrawerLayout) getLayoutInflater().inflate(getDrawerLayoutID(), null);
			((ViewGroup) drawerLayout.findViewById(R.id.drawerContent)).addView(content);
			setContentView(drawerLayout);
		} else {
			setContentView(content);
		}
		Toolbar toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			if (drawerLayout != null) {
				drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
				drawerLayout.addDrawerListener(drawerToggle);
				// Makes the toggle icon match the drawer's current open or closed state.
				drawerToggle.syncState();
			}
		}
		initComponents();
		// Runs after initComponents, so views found there are ready. It is skipped without a
		// toolbar, and its toggle is null without a drawer.
		if (toolbar != null) {
			manageAppBar(getSupportActionBar(), toolbar, drawerToggle);
		}
		prepareViews();
		setActionListeners();
	}

	public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
		private final int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Every side gets space, so two neighbouring items end up 2 × space apart.
			outRect.set(space, space, space, space);
		}
	}
}
