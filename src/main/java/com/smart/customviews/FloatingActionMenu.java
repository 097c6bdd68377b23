/*
 * The menu's state is the opened flag: toggle flips it, shows or hides the items column, turns the
 * main button to 45 degrees when open, and tells the listener. The constructor adds the column and
 * the main button first, and onFinishInflate moves the inflated children into that column.
 * hideMenu and showMenu act on the whole view. onTouchEvent closes an open menu on a touch that no
 * child took.
 */
package com.smart.customviews;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A main round button in the bottom end corner that opens and closes the column of its XML
 * children (FloatingActionButtonCustom items) above it. Give it the screen area (match_parent) so
 * that a touch beside the open items can close it; while closed, touches there pass through.
 */
public class FloatingActionMenu extends LinearLayout {

	public interface OnMenuToggleListener {
		void onMenuToggle(boolean opened);
	}

	private final LinearLayout items;
	private final FloatingActionButton menuButton;
	private boolean opened, closedOnTouchOutside;
	private OnMenuToggleListener onMenuToggleListener;

	public FloatingActionMenu(Context context) {
		this(context, null);
	}

	public FloatingActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.BOTTOM | Gravity.END);
		items = new LinearLayout(context);
		items.setOrientation(VERTICAL);
		items.setGravity(Gravity.END);
		items.setVisibility(GONE);
		// The column is child 0 and the button child 1, both added before the XML children, which
		// therefore start at index 2.
		addView(items);
		menuButton = new FloatingActionButton(context);
		menuButton.setImageResource(android.R.drawable.ic_input_add);
		menuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(true);
			}
		});
		int margin = Math.round(16 * getResources().getDisplayMetrics().density);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, margin / 2, margin, margin);
		addView(menuButton, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Moves each XML child, in order, into the items column above the button.
		while (getChildCount() > 2) {
			View item = getChildAt(2);
			removeViewAt(2);
			items.addView(item);
		}
	}

	public void setClosedOnTouchOutside(boolean close) {
		closedOnTouchOutside = close;
	}

	public void setOnMenuToggleListener(OnMenuToggleListener listener) {
		onMenuToggleListener = listener;
	}

	public void toggle(boolean animate) {
		opened = !opened;
		items.setVisibility(opened ? VISIBLE : GONE);
		if (animate) {
			menuButton.animate().rotation(opened ? 45 : 0);
			if (opened) {
				items.setAlpha(0);
				// Only opening fades in; closing hides the items at once.
				items.animate().alpha(1);
			}
		} else {
			menuButton.setRotation(opened ? 45 : 0);
		}
		if (onMenuToggleListener != null)
			onMenuToggleListener.onMenuToggle(opened);
	}

	public void hideMenu(boolean animate) {
		if (opened)
			toggle(animate);
		// The menu is closed before it is hidden, so it reappears closed.
		setVisibility(GONE);
	}

	public void showMenu(boolean animate) {
		if (getVisibility() == VISIBLE)
			return;
		setVisibility(VISIBLE);
		if (animate) {
			setAlpha(0);
			animate().alpha(1);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches no child handled reach here; otherwise LinearLayout, not clickable, does
		// not consume them, so they pass through.
		if (opened && closedOnTouchOutside) {
			toggle(true);
			return true;
		}
		return super.onTouchEvent(event);
	}

}
