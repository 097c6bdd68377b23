package com.smart.customviews;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows labels; a row whose type (the second list) is "group" is a section title that cannot be
 * picked. The ids list is accepted as callers pass it.
 */
public class SmartSpinnerAdapter extends ArrayAdapter<String> {

	private final ArrayList<String> types;

	public SmartSpinnerAdapter(Context context, ArrayList<String> labels, ArrayList<String> types, ArrayList<String> ids) {
		super(context, android.R.layout.simple_spinner_item, labels);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.types = types;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return position >= types.size() || !"group".equalsIgnoreCase(types.get(position));
	}

}
