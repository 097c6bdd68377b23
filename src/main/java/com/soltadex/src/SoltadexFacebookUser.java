/*
 * Shows a Facebook profile's picture and name, taken from a JSON string passed in the launching
 * Intent, and offers two buttons that forward the same JSON and a boolean flag to either a
 * new-user or an existing-user screen. initComponents reads the Intent extras into the facebook
 * and IS_VIRTUEMART_LOGIN fields before looking up the views. prepareViews then fills the image
 * and welcome text from facebook. The click handlers pass both fields on unchanged.
 */
package com.soltadex.src;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;

import com.androidquery.AQuery;
import com.soltadex.socialcenterbtf.R;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartTextView;

import org.json.JSONObject;

/**
 * The Class SoltadexFacebookUser.
 */
public class SoltadexFacebookUser extends SoltadexCoreMaster {

	/**
	 * a_query instance of aQuery.
	 */
	private AQuery aQuery;

	/** The Facebook. */
	private JSONObject facebook = null;

	/** The Is virtuemart login. */
	private boolean IS_VIRTUEMART_LOGIN = false;

	/** The IvFacebook user. */
	private RoundedImageView imgFacebookUser;

	/** The Txt welcome. */
	private SmartTextView txtWelcome;

	/** The Btn new user. */
	private SmartButton btnNewUser;

	/** The Btn member of site. */
	private SmartButton btnMemberOfSite;

	@Override
	public int getLayoutID() {
		return R.layout.soltadex_facebook_user;
	}

	@Override
	public void initComponents() {
		super.initComponents();
		// Runs first because prepareViews and both click handlers read the fields it fills.
		getIntentData();

		aQuery = new AQuery(this);

		imgFacebookUser = (RoundedImageView) findViewById(R.id.imgFacebookUser);
		txtWelcome = (SmartTextView) findViewById(R.id.txtWelcome);
		btnNewUser = (SmartButton) findViewById(R.id.btnNewUser);
		btnMemberOfSite = (SmartButton) findViewById(R.id.btnMemberOfSite);
	}

	@Override
	public void prepareViews() {
		super.prepareViews();
		try {
			// Expects a nested object shaped like picture.data.url. A missing key, or a null
			// facebook, throws here; the exception is logged and the image is left unset.
			JSONObject picture = facebook.getJSONObject("picture").getJSONObject("data");
			// The two true arguments turn on AQuery's memory and file caching for the downloaded
			// image.
			aQuery.id(imgFacebookUser).image(picture.getString("url"), true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The welcome string resource is a format pattern. The profile name fills its
			// placeholder, and the result is rendered as HTML. Any failure is swallowed, and the
			// text stays as the layout set it.
			txtWelcome.setText(Html.fromHtml(String.format(getString(R.string.facebook_welcome), facebook.getString("name"))));
		} catch (Throwable e) {

		}
	}

	@Override
	public void setActionListeners() {
		btnNewUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Intent intent = new Intent(SoltadexFacebookUser.this, SoltadexFacebookNewUser.class);
				// Uses the same extra keys this screen reads in getIntentData, so the next screen
				// can parse the data the same way.
				intent.putExtra("IN_FACEBOOK_DATA", facebook.toString());
				intent.putExtra("IS_VIRTUEMART_LOGIN", IS_VIRTUEMART_LOGIN);
				startActivity(intent);
			}
		});
		btnMemberOfSite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Intent intent = new Intent(SoltadexFacebookUser.this, SoltadexFacebookExistingUser.class);
				intent.putExtra("IN_FACEBOOK_DATA", facebook.toString());
				intent.putExtra("IS_VIRTUEMART_LOGIN", IS_VIRTUEMART_LOGIN);
				startActivity(intent);
			}
		});
	}

	/**
	 * Gets the intent data.
	 */
	private void getIntentData() {
		try {
			// A missing or malformed extra throws; the exception is logged and facebook keeps its
			// initial null.
			facebook = new JSONObject(getIntent().getStringExtra("IN_FACEBOOK_DATA"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Falls back to false when the extra is absent.
		IS_VIRTUEMART_LOGIN = getIntent().getBooleanExtra("IS_VIRTUEMART_LOGIN", false);
	}

	@Override
	public void manageAppBar(ActionBar actionbar, Toolbar toolbar, ActionBarDrawerToggle drawerToggle) {
		actionbar.setDisplayHomeAsUpEnabled(true);
		SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
		txtTitleToolbar.setText(getString(R.string.facebook_connect));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
					supportFinishAfterTransition();
			}
		});
	}


}
