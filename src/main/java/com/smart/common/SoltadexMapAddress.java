/*
 * An activity that collects an address and its coordinates from three text fields and returns them
 * to the caller. initComponents finds the fields and fills in latitude and longitude from
 * SmartUtils. The submit item checks that the address is not blank, puts the three trimmed strings
 * into a HashMap and finishes with RESULT_OK. The toolbar's close button finishes without setting
 * a result.
 */
package com.smart.common;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartUtils;
import com.soltadex.socialcenterbtf.JomMasterActivity;
import com.soltadex.socialcenterbtf.R;

import java.util.HashMap;

/**
 * The address picker. Map drawing is a renderer, so the address and its coordinates are typed as
 * text; the result is a HashMap {address, latitude, longitude} in "MAP_ADDRESSS_DATA".
 */
public class SoltadexMapAddress extends JomMasterActivity {

	private SmartEditText edtMapAddress, edtMapLatitude, edtMapLongitude;

	@Override
	public int getLayoutID() {
		return R.layout.soltadex_map_address;
	}

	@Override
	public int getDrawerLayoutID() {
		return 0;
	}

	@Override
	public void initComponents() {
		super.initComponents();
		edtMapAddress = (SmartEditText) findViewById(R.id.edtMapAddress);
		edtMapLatitude = (SmartEditText) findViewById(R.id.edtMapLatitude);
		edtMapLongitude = (SmartEditText) findViewById(R.id.edtMapLongitude);
		// The coordinates are prefilled as text, so the user need only type the address; whatever
		// the fields hold on submit is returned.
		edtMapLatitude.setText(String.valueOf(SmartUtils.getLatitude()));
		edtMapLongitude.setText(String.valueOf(SmartUtils.getLongitude()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_submit, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.action_submit) {
			// Menu items other than submit go to the superclass.
			return super.onOptionsItemSelected(item);
		}
		if (edtMapAddress.getText().toString().trim().length() == 0) {
			edtMapAddress.setError(getString(R.string.validation_value_required));
			// Returning true consumes the click, so the screen stays open until an address is
			// given.
			return true;
		}
		HashMap<String, String> address = new HashMap<String, String>();
		address.put("address", edtMapAddress.getText().toString().trim());
		// Latitude and longitude are not checked and may be empty strings.
		address.put("latitude", edtMapLatitude.getText().toString().trim());
		address.put("longitude", edtMapLongitude.getText().toString().trim());
		// HashMap is Serializable, so it travels as one extra; the reader must use the key exactly
		// as spelled here.
		setResult(RESULT_OK, new Intent().putExtra("MAP_ADDRESSS_DATA", address));
		finish();
		return true;
	}

	@Override
	public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_window_close_white_24dp);
		((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(R.string.map_address);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				supportFinishAfterTransition();
			}
		});
	}
}
