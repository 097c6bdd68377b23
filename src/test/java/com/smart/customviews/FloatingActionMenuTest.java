/*
 * Builds a menu holding one custom button under Robolectric and checks its open and close cycle.
 * Clicking the menu's second child shows the view that holds the item. After the menu is measured
 * and laid out, a touch at (10,10) hides that view again. The toggle listener must see open and
 * then close, in that order. hideMenu and showMenu switch the menu's own visibility.
 */
package com.smart.customviews;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import com.soltadex.socialcenterbtf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatingActionMenuTest {

	@Test
	public void mainButtonOpensItemsAndTouchBesideThemCloses() {
		Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		FloatingActionMenu menu = new FloatingActionMenu(context);
		FloatingActionButtonCustom item = new FloatingActionButtonCustom(context);
		menu.addView(item);
		// Called by hand because nothing inflates this menu from XML, so the framework never calls
		// it here.
		menu.onFinishInflate();
		final List<Boolean> toggles = new ArrayList<>();
		menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
			@Override
			public void onMenuToggle(boolean opened) {
				toggles.add(opened);
			}
		});
		menu.setClosedOnTouchOutside(true);
		// The item's parent is read after onFinishInflate; that parent's visibility is what marks
		// the menu open or closed in the asserts below.
		View column = (View) item.getParent();
		assertEquals(View.GONE, column.getVisibility());

		// The test treats child index 1 as the main button, and its click must open the menu.
		menu.getChildAt(1).performClick();
		// Measuring and laying out the menu gives its children real bounds, so the touch below can
		// be judged against where the items are.
		menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 1000, 1000);
		assertEquals(View.VISIBLE, column.getVisibility());

		// A press at (10,10), with close-on-touch-outside turned on, must close the menu and fire
		// the second toggle.
		menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, column.getVisibility());
		assertEquals(Arrays.asList(true, false), toggles);

		// These act on the whole menu rather than the item column.
		menu.hideMenu(true);
		assertEquals(View.GONE, menu.getVisibility());
		menu.showMenu(true);
		assertEquals(View.VISIBLE, menu.getVisibility());
	}

}
