package com.smart.framework;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Base of every tab page: setLayoutView() (or, when null, setLayoutId()) gives the view, then the hooks run. */
public abstract class SmartFragment extends Fragment {

	public abstract int setLayoutId();

	public abstract View setLayoutView();

	public abstract void initComponents(View currentView);

	public abstract void prepareViews(View currentView);

	public abstract void setActionListeners(View currentView);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setLayoutView();
		if (view == null) {
			view = inflater.inflate(setLayoutId(), container, false);
		}
		initComponents(view);
		prepareViews(view);
		setActionListeners(view);
		return view;
	}
}
