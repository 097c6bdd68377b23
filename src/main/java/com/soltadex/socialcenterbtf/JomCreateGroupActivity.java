/*
 * Builds a group creation form from a field list fetched from the server and sends the user's
 * entries back through the same addGroup task. prepareViews calls getGroupForm, whose response
 * fills `fields` and then createGroupForm, which inflates one row per field into lnr_form and tags
 * each row with that field's ContentValues. The submit menu item runs createNewGroup, which walks
 * the rows in order, reads each widget by the tagged field's type, validates it and writes the
 * value back into the tagged ContentValues before posting them. Some checkbox rows are linked, so
 * an admin permission box unchecks and enables or disables its member counterpart. The map icon
 * and onActivityResult share editMapAddress to fill an address from the map screen.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexMapAddress;
import com.smart.customviews.CustomClickListener;
import com.smart.customviews.SmartCheckBox;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartSpinner;
import com.smart.customviews.SmartTextView;
import com.smart.customviews.TagsEditText;
import com.smart.framework.AlertNeutral;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JomCreateGroupActivity extends JomMasterActivity{
	
	/**
	 * Created in initComponents; getGroupForm's response listener uses it to turn the "fields"
	 * array into rows of ContentValues.
	 */
	private SmartCaching smartCaching;
	/**
	 * Container for the generated rows; both createNewGroup and the admin checkbox listeners find
	 * fields by scanning its children and reading each child's tag.
	 */
	private LinearLayout lnr_form;
	/**
	 * Stays "0" when the intent carries no IN_GROUP_ID; any other value is sent as uniqueID in
	 * both requests.
	 */
	private String IN_GROUP_ID;
	/**
	 * Rows of the server form, one ContentValues per field, in server order; createGroupForm
	 * builds the views in this same order. Replaced whole by each getGroupForm response.
	 */
	private ArrayList<ContentValues> fields = new ArrayList<>();
	/**
	 * Keys read from each field's ContentValues, then the "type" values matched case-insensitively
	 * to pick a widget layout; "datetime", "hidden", "tags" and "checkbox" are matched as literals
	 * instead.
	 */
	private final String TYPE = "type";
	private final String TEXT = "text";
	private final String NUMBER = "number";
	private final String MAP = "map";
	private final String TEXTAREA = "textarea";
	private final String DATE = "date";
	private final String TIME = "time";
	private final String SELECT = "select";
	private final String MULTIPLESELECT = "multipleselect";
	private final String VALUE = "value";
	private final String OPTIONS = "options";
	private final String CAPTION = "caption";
	private final String REQUIRED = "required";
	/**
	 * Field names whose checkboxes are wired together in createGroupForm; the admin and approvals
	 * boxes control the member and hideGroup boxes.
	 */
	private final String HIDEGROUP = "hideGroup";
	private final String APPROVALS = "approvals";
	private final String PHOTOPERMISSION_ADMIN = "photopermission-admin";
	private final String PHOTOPERMISSION_MEMBER = "photopermission-member";
	private final String VIDEOPERMISSION_ADMIN = "videopermission-admin";
	private final String VIDEOPERMISSION_MEMBER = "videopermission-member";
	private final String EVENTPERMISSION_ADMIN = "eventpermission-admin";
	private final String EVENTPERMISSION_MEMBER = "eventpermission-member";
	private final String GROUPDISCUSSIONFILESHARING = "groupdiscussionfilesharing";
	private final String DISCUSSORDERING = "discussordering";
	/**
	 * Field names that get a numeric keyboard and must be greater than zero on submit.
	 */
	private final String GROUPRECENTPHOTOS = "grouprecentphotos";
	private final String GROUPRECENTVIDEOS = "grouprecentvideos";
	private final String GROUPRECENTEVENTS = "grouprecentevents";
	private final String GROUPANNOUNCEMENTFILESHARING = "groupannouncementfilesharing";

	@Override
	public int getLayoutID() {
		return R.layout.jom_add_event_group;
	}

	@Override
	public void initComponents() {
		super.initComponents();
		getIntentData();
		smartCaching = new SmartCaching(this);
		lnr_form = (LinearLayout) findViewById(R.id.lnr_form);
	}

	@Override
	public void prepareViews() {
	    getGroupForm();
	}

	@Override
	public void setActionListeners() {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_submit,menu);
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId()==R.id.action_submit) {
			SmartUtils.hideSoftKeyboard(JomCreateGroupActivity.this);
			createNewGroup();
		}else{
			return super.onOptionsItemSelected(item);
		}
			return true;
	}
	
	@Override
	public void manageAppBar(ActionBar actionBar,Toolbar toolbar,ActionBarDrawerToggle actionBarDrawerToggle){
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDefaultDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(R.drawable.ic_window_close_white_24dp);
		SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
		txtTitleToolbar.setText(getString(R.string.add_group));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				supportFinishAfterTransition();
			}
		});
	}

	//Custom-Mathods
	
	private void getIntentData(){
		// Reads the extra once and falls back to "0" so later equals calls never see null.
		IN_GROUP_ID = getIntent().getStringExtra("IN_GROUP_ID") == null ? "0" : getIntent().getStringExtra("IN_GROUP_ID");
	}
	
	/**
	 * Loads the form definition; reads IN_GROUP_ID, so getIntentData must have run first. The
	 * loading dialog is hidden on every outcome, but only a 200 response builds the form.
	 */
	private void getGroupForm() {
		SmartUtils.showLoadingDialog(this);
		// Column names handed to parseResponse as its third argument; createNewGroup later parses
		// the OPTIONS value of a select field as a JSON array string.
		final String[] unNormalizedFields = new String[]{OPTIONS, "privacy"};
		HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getGroupForm");
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
		JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("extName", "jomsocial");
		    jsonObject.put("extView", "group");
		    jsonObject.put("extTask", "addGroup");
		    JSONObject taskData = new JSONObject();
		    // A failure inside this block is swallowed, so the request is still sent with whatever
		    // taskData holds at that point.
		    try{
			    if(!IN_GROUP_ID.equals("0"))
			    	taskData.put("uniqueID", IN_GROUP_ID);
			    // "1" asks the addGroup task for the field definitions; createNewGroup sends "0"
			    // with the values instead.
			    taskData.put("fields", "1");
			}catch (Throwable e){}
		    jsonObject.put("taskData", taskData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
			@Override
			public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
				if (responseCode == 200) {
					try {
						// parseResponse returns a map keyed by the table name passed in, so the
						// rows are fetched back under the same "groupFormTable" key.
						HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("fields"), "groupFormTable", unNormalizedFields);
						fields = result.get("groupFormTable");
						// Any exception while parsing or building is only printed, which leaves
						// the form empty or partly built.
						createGroupForm();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				SmartUtils.hideLoadingDialog();
			}

			@Override
			public void onResponseError() {
				SmartUtils.hideLoadingDialog();
			}
		});
		SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
	}
	
	/**
	 * Validates every row and, only if none fails, posts the collected values. A failure that ends
	 * in break stops the scan at that row. The number checks and the terms checkbox only clear
	 * validationFlag and keep scanning, so several inline errors can show at once. Values are
	 * written into each row's tagged ContentValues, which are the same objects held in `fields`.
	 */
	private void createNewGroup() {
		boolean validationFlag = true;
		ArrayList<ContentValues> groupFields = new ArrayList<ContentValues>();
		int size = lnr_form.getChildCount();
		for (int i = 0; i < size; i++) {
			View view = lnr_form.getChildAt(i);
			// The tag set in createGroupForm; rows without a tag are skipped.
			ContentValues field = (ContentValues) view.getTag();
			SmartEditText edtValue = null;
			// The first chain only picks which edit box holds the value; the second chain below,
			// starting with SELECT, decides how the row is validated and collected.
			if(field!=null){
				if(field.getAsString(TYPE).equalsIgnoreCase(TEXT)){
					edtValue = (SmartEditText) view.findViewById(R.id.edtInputBox);
				}else if(field.getAsString(TYPE).equalsIgnoreCase(TEXTAREA)){
					edtValue = (SmartEditText) view.findViewById(R.id.edtInputArea);
				}else if(field.getAsString(TYPE).equalsIgnoreCase(MAP)){
					edtValue = (SmartEditText) view.findViewById(R.id.edtInputBoxMap);
				}else if(field.getAsString(TYPE).equalsIgnoreCase(DATE) || field.getAsString(TYPE).equalsIgnoreCase(TIME) || field.getAsString(TYPE).equalsIgnoreCase("datetime")){
					edtValue = (SmartEditText) view.findViewById(R.id.edtInputBoxClickable);
				}else if(field.getAsString(TYPE).equalsIgnoreCase(MULTIPLESELECT)){
					edtValue = (SmartEditText) view.findViewById(R.id.edtInputBoxClickable);
				}else if(field.getAsString(TYPE).equalsIgnoreCase(NUMBER)){
					edtValue = (SmartEditText) view.findViewById(R.id.edtInputBox);
					
					Pattern pattern;
	                Matcher matcher;

	                // With the ^ and $ anchors this accepts one to three digits with no leading
	                // zero, so "7" and "250" pass while "0", "012" and "1000" fail.
	                pattern = Pattern.compile("^([1-9][0-9]{0,2})?(\\[0-9]?)?$");
	                matcher = pattern.matcher(edtValue.getText().toString());

	  			    // Empty input gets the "value required" error even when the field is not
	  			    // marked required.
	  			    if (edtValue.getText().toString().trim()!= null && edtValue.getText().toString().trim().length() > 0){
	                    if (!matcher.find()){
	      			       validationFlag = false;
	    			       edtValue.setError(getString(R.string.validation_numeric_value_required));
	                    }
	  			    }else if (edtValue.getText().toString().trim()== null || edtValue.getText().toString().trim().length() <= 0){
				           edtValue.setError(getString(R.string.validation_value_required));
				           validationFlag = false;
	  		        }
	  			    
					// For the three recent-item counts a value such as "0" fails the pattern
					// first, and then this check replaces that error with the greater-than-zero
					// message.
					if ((field.getAsString("name").toString().trim().equalsIgnoreCase(GROUPRECENTPHOTOS)
							|| field.getAsString("name").toString().trim().equalsIgnoreCase(GROUPRECENTVIDEOS) 
							|| field.getAsString("name").toString().trim().equalsIgnoreCase(GROUPRECENTEVENTS))
							&& edtValue.getText().toString().trim().matches("[0-9]{1,3}")
  			    			&& ((Integer.parseInt(edtValue.getText().toString().trim())) <= 0)) {
  			    		edtValue.setError(getString(R.string.validation_value_greater_than_zero));
  			    		validationFlag = false;
  			    	}
					edtValue.requestFocus();
				}
				// The selected spinner position indexes the options array, so the adapter's item
				// order must match OPTIONS; the chosen option's "value" becomes the field value.
				if(field.getAsString(TYPE).equalsIgnoreCase(SELECT)){
					SmartSpinner spnValue = (SmartSpinner) view.findViewById(R.id.spnDropDownBox);
					try {
						JSONArray options = new JSONArray(field.getAsString(OPTIONS));
						field.put(VALUE, options.getJSONObject(spnValue.getSelectedItemPosition()).getString(VALUE));
						// A blank option value only fails when the field is required. The break
						// ends the whole row scan, not only the try block.
						if(options.getJSONObject(spnValue.getSelectedItemPosition()).getString(VALUE).toString().trim().length() <=0 && field.get(REQUIRED).equals("1")){
							showErrorSnackBar(JomCreateGroupActivity.this, getString(R.string.plz_select_any)+" "+field.getAsString("caption").toLowerCase().toString(), Snackbar.LENGTH_LONG);
                            validationFlag = false;
							break;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
					
					groupFields.add(field);
				}else if(field.getAsString(TYPE).equalsIgnoreCase("hidden")){
					field.put(VALUE,field.getAsString(VALUE));
					groupFields.add(field);
				}else if(field.getAsString(TYPE).equalsIgnoreCase("tags")){
					field.put(VALUE, ((TagsEditText) view.findViewById(R.id.edtTags)).getText().toString());
					groupFields.add(field);
				}else if(field.getAsString(TYPE).equalsIgnoreCase("checkbox")){
					// The terms box is checked but never sent; every other checkbox is sent as "1"
					// or "0".
					if (field.getAsString("name").equalsIgnoreCase("formterms")) {
						if(!((SmartCheckBox) view.findViewById(R.id.checkboxValue)).isChecked()){
							validationFlag = false;
							SmartUtils.showSnackBar(JomCreateGroupActivity.this, getString(R.string.accept_terms_and_condition),Snackbar.LENGTH_SHORT);
						}
					}else{
						field.put(VALUE, ((SmartCheckBox) view.findViewById(R.id.checkboxValue)).isChecked() ? "1" : "0");
						groupFields.add(field);
					}
				}else if(edtValue!=null){
					// Requires REQUIRED to be present on every text-like row, because
					// get(REQUIRED).equals is called on it directly.
					if (edtValue.getText().toString().trim().length() <= 0 && field.get(REQUIRED).equals("1")) {
						// Multi-select rows open a dialog instead of taking typed text, so they
						// report through a snackbar; other types show an inline error on the box.
						if(field.getAsString(TYPE).equalsIgnoreCase(MULTIPLESELECT)){
							if(field.getAsString("name").equalsIgnoreCase("field_category") && edtValue.getText().toString().trim().equals("0")){
								showErrorSnackBar(JomCreateGroupActivity.this, getString(R.string.plz_select_any_valid)+" "+field.getAsString("caption").toLowerCase().toString(), Snackbar.LENGTH_LONG);
							}else{
							    showErrorSnackBar(JomCreateGroupActivity.this, getString(R.string.plz_select_any)+" "+field.getAsString("caption").toLowerCase().toString(), Snackbar.LENGTH_LONG);
							}
						}else{
							edtValue.setError(getString(R.string.validation_value_required));
						}
						validationFlag = false;
						break;
					}else if(edtValue.getText().toString().trim().length() > 0 && field.get(REQUIRED).equals("1") && field.getAsString(TYPE).equalsIgnoreCase(MULTIPLESELECT) && field.getAsString("name").equals("field_category") && edtValue.getText().toString().trim().equals("0")){
						showErrorSnackBar(JomCreateGroupActivity.this, getString(R.string.plz_select_any_valid)+" "+field.getAsString("caption").toLowerCase().toString(), Snackbar.LENGTH_LONG);
						validationFlag = false;
						break;
					}else if(field.getAsString("name").equalsIgnoreCase("field_phone") && edtValue.getText().toString().trim().length() < 10){
						validationFlag = false;
	    			    edtValue.setError(field.getAsString("caption")+" "+getString(R.string.should_10_digit));
	    			    break;
					}else if(field.getAsString("name").equalsIgnoreCase("field_fax") && edtValue.getText().toString().trim().length() < 8){
						validationFlag = false;
	    			    edtValue.setError(field.getAsString("caption")+" "+getString(R.string.should_8_digit));
	    			    break;
					}else if(field.getAsString("name").equalsIgnoreCase("field_email") && edtValue.getText().toString().length() > 0 && !SmartUtils.emailValidator(edtValue.getText().toString()) && field.get(REQUIRED).equals("1")){
	    				edtValue.setError(getString(R.string.validation_invalid_email));
	    				validationFlag = false;
	    				break;
	    			}
					// Only rows that pass every check get the trimmed text stored and are queued
					// for sending.
					field.put(VALUE, edtValue.getText().toString().trim());
					groupFields.add(field);
				} 
			}
		}
		// Any failed check leaves this false, so nothing is sent and the user stays on the form.
		if (validationFlag) {
			SmartUtils.showProgressDialog(JomCreateGroupActivity.this, getString(R.string.dialog_loading_please_wait), true);
			HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
			requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
			requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
			requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "submitNewGroup");
			requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
			JSONObject jsonObject = new JSONObject();
	        try {
				jsonObject.put("extName", "jomsocial");
			    jsonObject.put("extView", "group");
			    jsonObject.put("extTask", "addGroup");
			    JSONObject taskData = new JSONObject();
			    try{
				    if(!IN_GROUP_ID.equals("0"))
				    	taskData.put("uniqueID", IN_GROUP_ID);
				    taskData.put("fields", "0");
				    // Each collected field becomes a taskData entry keyed by its "name"; a later
				    // field with the same name overwrites the earlier one.
				    for (ContentValues contentValues : groupFields) {
				    	taskData.put(contentValues.getAsString("name"), contentValues.getAsString("value"));
					}
				}catch (Throwable e){}
			    jsonObject.put("taskData", taskData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
			requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
				@Override
				public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
					// The dialog is hidden first so every response path releases it; responses
					// other than 200 do nothing further.
					SmartUtils.hideProgressDialog();
					try {
						if (responseCode == 200) {
							String msg;
					        // A server "message" is shown as is; otherwise the built-in
					        // created-group text is used.
					        if(response.has("message"))
					        	msg = response.getString("message");
					        else
					            msg = getString(R.string.group_created_message);
					        
							SmartUtils.getOKDialog(JomCreateGroupActivity.this, getString(R.string.app_name), msg,getString(R.string.jom_okay_dialog_caption), false, new AlertNeutral() {

								@Override
								public void NeutralMathod(
										DialogInterface dialog, int id) {
									// Runs only when the user dismisses the dialog: flags a
									// reload, returns RESULT_OK to the caller and closes.
									SmartUtils.setIsReloadRequired(true);
									setResult(RESULT_OK);
									JomCreateGroupActivity.this.supportFinishAfterTransition();
								}
							});
						}
					} catch (JSONException e) {
						// A JSON error while reading the reply closes the screen without the
						// dialog or RESULT_OK.
						JomCreateGroupActivity.this.supportFinishAfterTransition();
						e.printStackTrace();
					}
				}

				@Override
				public void onResponseError() {
					SmartUtils.hideProgressDialog();
				}
			});
			SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
		}
		
	}
	
	/**
	 * Inflates one row per field in `fields` order and tags each row with its ContentValues, which
	 * createNewGroup and the checkbox listeners read back. Required fields get " *" after the
	 * caption. Types not matched here, such as "hidden" or "tags", get no row, so createNewGroup
	 * never sees them.
	 */
	private void createGroupForm() {
		LayoutInflater inflater = LayoutInflater.from(JomCreateGroupActivity.this);
		for (int j = 0; j < fields.size(); j++) {
			final ContentValues field = fields.get(j);
			if (field.getAsString(TYPE).equalsIgnoreCase(NUMBER)) {
				View fieldView = inflater.inflate(R.layout.inputbox_field_view, null);
				SmartTextView text = ((SmartTextView) fieldView.findViewById(R.id.txtInputBox));
				text.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
				if( field.getAsString(REQUIRED).equalsIgnoreCase("1") ){
					text.setText(field.getAsString(CAPTION) + " *");
				}else{
					text.setText(field.getAsString(CAPTION));
				}
				SmartEditText edit = ((SmartEditText) fieldView.findViewById(R.id.edtInputBox));
				// The raw input type brings up a numeric keyboard; the digit rules are enforced
				// only on submit.
				edit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
				if (field.getAsString(VALUE).toString().trim().length() > 0) {
					edit.setText(field.getAsString(VALUE));
				}else{
					edit.setText(field.getAsString(VALUE));
				}
				fieldView.setTag(field);
				lnr_form.addView(fieldView);
			} else if (field.getAsString(TYPE).equalsIgnoreCase(TEXT)) {
				View fieldView = inflater.inflate(R.layout.inputbox_field_view, null);
				SmartTextView text = ((SmartTextView) fieldView.findViewById(R.id.txtInputBox));
				if( field.getAsString(REQUIRED).equalsIgnoreCase("1") ){
					text.setText(field.getAsString(CAPTION) + " *");
				}else{
					text.setText(field.getAsString(CAPTION));
				}
				SmartEditText edit = ((SmartEditText) fieldView.findViewById(R.id.edtInputBox));
				if (field.get(VALUE).toString().trim().length() > 0) {
					edit.setText(field.getAsString(VALUE));
				}else{
					edit.setText(field.getAsString(VALUE));
				}
				if (field.getAsString("name").equalsIgnoreCase(GROUPRECENTPHOTOS)
						|| field.getAsString("name").equalsIgnoreCase(GROUPRECENTVIDEOS)
						|| field.getAsString("name").equalsIgnoreCase(GROUPRECENTEVENTS)) {
					// These recent-item counts arrive as text fields but are limited to numeric
					// entry here.
					edit.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
				fieldView.setTag(field);
				lnr_form.addView(fieldView);
			} else if (field.getAsString(TYPE).equalsIgnoreCase(TEXTAREA)) {
				View fieldView = inflater.inflate(R.layout.inputarea_field_view, null);
				SmartTextView text = ((SmartTextView) fieldView.findViewById(R.id.txtInputArea));
				if( field.getAsString(REQUIRED).equalsIgnoreCase("1") ){
					text.setText(field.getAsString(CAPTION) + " *");
				}else{
					text.setText(field.getAsString(CAPTION));
				}
				SmartEditText edit = ((SmartEditText) fieldView.findViewById(R.id.edtInputArea));
				if (field.get(VALUE).toString().trim().length() > 0) {
					edit.setText(field.getAsString(VALUE));
				}
				fieldView.setTag(field);
				lnr_form.addView(fieldView);
			} else if (field.getAsString(TYPE).equalsIgnoreCase(SELECT)) {
				View fieldView = inflater.inflate(R.layout.spinner_field_view, null);
				SmartTextView text = ((SmartTextView) fieldView.findViewById(R.id.txtDropDownBox));
				if( field.getAsString(REQUIRED).equalsIgnoreCase("1") ){
					text.setText(field.getAsString(CAPTION) + " *");
				}else{
					text.setText(field.getAsString(CAPTION));
				}
				SmartSpinner spnDropDown = ((SmartSpinner) fieldView.findViewById(R.id.spnDropDownBox));
				SmartUtils.MyCustomAdapter spinnerAdapter = SmartUtils.getSpinnerAdapter(JomCreateGroupActivity.this, field); 
				spnDropDown.setAdapter(spinnerAdapter);
				// The adapter's default position is applied first; the country lookup below
				// overrides it only if it succeeds.
				spnDropDown.setSelection(spinnerAdapter.getDefaultPosition());
				// Pre-selects the option whose value equals the looked-up country name, ignoring
				// case, or index 0 if none matches. Any failure in the lookup, such as a null
				// address, leaves the default selection.
				if(field.getAsString(CAPTION).equalsIgnoreCase(getString(R.string.country))){
			    	try {
						Address address = SmartUtils.getAddressFromLatLong(JomCreateGroupActivity.this, 0.0, 0.0);
				    	String country = address.getCountryName();
						  int selectedIndex=0;
							JSONArray jsonArray = new JSONArray(field.getAsString(OPTIONS));
							int optionSize = jsonArray.length();
							for (int k = 0; k < optionSize; k++) {
								JSONObject options = (JSONObject) jsonArray.get(k);
								if(options.getString("value").equalsIgnoreCase(country)){
									selectedIndex = k;
									break;
								}
							}
							spnDropDown.setSelection(selectedIndex);
					} catch (Throwable e) {
						e.printStackTrace();
					}
			    }
				fieldView.setTag(field);
				lnr_form.addView(fieldView);
			} else if (field.getAsString(TYPE).equalsIgnoreCase(MAP)) {
				View fieldView = inflater.inflate(R.layout.inputboxmap_field_view, null);
				SmartTextView text = ((SmartTextView) fieldView.findViewById(R.id.txtInputBoxMap));
				if( field.getAsString(REQUIRED).equalsIgnoreCase("1") ){
					text.setText(field.getAsString(CAPTION) + " *");
				}else{
					text.setText(field.getAsString(CAPTION));
				}
				final SmartEditText edit = ((SmartEditText) fieldView.findViewById(R.id.edtInputBoxMap));
				ImageView imgMap = (ImageView) fieldView.findViewById(R.id.imgMap);
				if (field.get(VALUE).toString().trim().length() > 0) {
					edit.setText(field.getAsString(VALUE));
				}else{
					// Only empty map fields are prefilled. For the state field the admin area has
					// the country name and postal code removed, so "Bavaria 80331" with postal
					// code "80331" becomes "Bavaria " with the trailing space kept; any failure
					// leaves the box empty.
					if(field.getAsString(CAPTION).equalsIgnoreCase(getString(R.string.state))){
						try {
							Address address = SmartUtils.getAddressFromLatLong(JomCreateGroupActivity.this, 0.0, 0.0);
							edit.setText(address.getAdminArea().replace(address.getCountryName()==null?"":address.getCountryName(), "").replace(address.getPostalCode()==null?"":address.getPostalCode(), ""));
						} catch (Throwable e) {
					    	edit.setText("");
						}
				    }else if(field.getAsString(CAPTION).equalsIgnoreCase(getString(R.string.city_town))){
				    	try {
				    		edit.setText(SmartUtils.getAddressFromLatLong(JomCreateGroupActivity.this, 0.0, 0.0).getSubAdminArea());
						} catch (Throwable e) {
							edit.setText("");
						}
				    }else{
							edit.setText(field.getAsString(VALUE));
					}
				}
				imgMap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores which box should receive the address before the map screen opens;
						// onActivityResult writes into this reference.
						editMapAddress = edit;
						// Without location permission the click only requests it, so the user has
						// to tap again after granting.
						if (isFineLocationPermitted()) {
							Intent intent = new Intent(JomCreateGroupActivity.this, SoltadexMapAddress.class);
							startActivityForResult(intent, GET_ADDRESS_FROM_MAP);
						}else{
                            requestFineLocation();
						}
					}
				});
				fieldView.setTag(field);
				lnr_form.addView(fieldView);
			} else if (field.getAsString(TYPE).equalsIgnoreCase("datetime")) {
				View fieldView = inflater.inflate(R.layout.inputboxclickable_field_view, null);
				SmartTextView text = ((SmartTextView) fieldView.findViewById(R.id.txtInputBoxClickable));
				if( field.getAsString(REQUIRED).equalsIgnoreCase("1") ){
					text.setText(field.getAsString(CAPTION) + " *");
				}else{
					text.setText(field.getAsString(CAPTION));
				}
				SmartEditText edit = ((SmartEditText) fieldView.findViewById(R.id.edtInputBoxClickable));
				edit.setText(field.getAsString(VALUE));
				edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						// Opens the picker seeded with the current text; a picked value replaces
						// the text and clears any error set on submit.
						SmartUtils.getDateTimeDialog(JomCreateGroupActivity.this, ((SmartEditText) v).getText().toString(), new CustomClickListener() {
							@Override
							public void onClick(String value) {
								((SmartEditText) v).setText(value);
								((SmartEditText) v).setError(null);
							}
						}, getString(R.string.date_time_format));
					}
				});
				fieldView.setTag(field);
				lnr_form.addView(fieldView);
			}else if (field.getAsString(TYPE).equalsIgnoreCase(MULTIPLESELECT)) {
				View fieldView = inflater.inflate(R.layout.inputboxclickable_field_view, null);
				SmartTextView text = ((SmartTextView) fieldView.findViewById(R.id.txtInputBoxClickable));
				if( field.getAsString(REQUIRED).equalsIgnoreCase("1") ){
					text.setText(field.getAsString(CAPTION) + " *");
				}else{
					text.setText(field.getAsString(CAPTION));
				}
				SmartEditText edit = ((SmartEditText) fieldView.findViewById(R.id.edtInputBoxClickable));
				edit.setText(field.getAsString(VALUE));
				edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
				   		// The dialog gets the caption, the raw OPTIONS string and the current
				   		// text; its result replaces the box text unchanged.
				   		SmartUtils.getMultiSelectionDialog(JomCreateGroupActivity.this, field.getAsString(CAPTION), field.getAsString(OPTIONS), ((SmartEditText) v).getText().toString(), new CustomClickListener() {
							@Override
							public void onClick(String value) {
								((SmartEditText) v).setText(value);
							}
						});
					}
				});
				fieldView.setTag(field);
				lnr_form.addView(fieldView);
			}else if(field.getAsString(TYPE).equalsIgnoreCase("checkbox")) {
				View fieldView = inflater.inflate(R.layout.checkbox_field_view, null);
				final SmartCheckBox checkbox = (SmartCheckBox) fieldView.findViewById(R.id.checkboxValue);
				if (field.getAsString("name").equalsIgnoreCase(DISCUSSORDERING)
						|| field.getAsString("name").equalsIgnoreCase(GROUPDISCUSSIONFILESHARING)) {
                    checkbox.setText(field.get("caption") + " " + getString(R.string.group_discussion));
				}else if(field.getAsString("name").equalsIgnoreCase(GROUPANNOUNCEMENTFILESHARING)){
					checkbox.setText(field.getAsString(CAPTION) + " " + getString(R.string.group_announcement));
				}else{
					checkbox.setText(field.getAsString(CAPTION));
				}
				// Only "1" checks the box; any other non-empty value unchecks it, and an empty
				// value leaves the layout default.
				if (field.getAsString(VALUE).toString().trim().length() > 0) {
					checkbox.setChecked(field.getAsString(VALUE).toString().equals("1") ? true : false);
				}
				// Member-side boxes and hideGroup start enabled only when they are already
				// checked; their admin or approvals box enables them later.
				if (field.getAsString("name").equalsIgnoreCase(PHOTOPERMISSION_MEMBER)
						|| field.getAsString("name").equalsIgnoreCase(VIDEOPERMISSION_MEMBER)
						||field.getAsString("name").equalsIgnoreCase(HIDEGROUP)
						||field.getAsString("name").equalsIgnoreCase(EVENTPERMISSION_MEMBER)
						) {
					if(checkbox.isChecked()){
					   checkbox.setEnabled(true);
					}else{
					   checkbox.setEnabled(false);
					}
				}
				// The outer `field` picks which controlling box changed; inside each loop a new
				// local `field` copies a row's tag to find the matching dependent box. Checking
				// the controller unchecks and enables the dependent box, unchecking it unchecks
				// and disables it, and the scan stops at the first match.
				checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if(field.getAsString("name").equalsIgnoreCase(PHOTOPERMISSION_ADMIN)){
							 int size = lnr_form.getChildCount();
                             for (int i = 0; i < size; i++) {
                            	View view = lnr_form.getChildAt(i);
                            	// A copy of the row's tag, so the name lookup does not change the
                            	// shared ContentValues.
                            	ContentValues field = new ContentValues();
                            	field.putAll((ContentValues) view.getTag());
                            	SmartCheckBox chbValue =  (SmartCheckBox) view.findViewById(R.id.checkboxValue);
    							if (field.getAsString("name").equalsIgnoreCase(PHOTOPERMISSION_MEMBER) 
    									&& isChecked) {
    								chbValue.setChecked(false);
									chbValue.setEnabled(true); 
									break;
	    						}else if(field.getAsString("name").equalsIgnoreCase(PHOTOPERMISSION_MEMBER)){
	    							chbValue.setChecked(false);
	    							chbValue.setEnabled(false); 
	    							break;
	    						}
							}
                             
                         }else if(field.getAsString("name").equalsIgnoreCase(VIDEOPERMISSION_ADMIN)){
                        	 int size = lnr_form.getChildCount();
                             for (int i = 0; i < size; i++) {
                            	View view = lnr_form.getChildAt(i);
                            	ContentValues field = new ContentValues();
                            	field.putAll((ContentValues) view.getTag());
                            	SmartCheckBox chbValue =  (SmartCheckBox) view.findViewById(R.id.checkboxValue);
    							if (field.getAsString("name").equalsIgnoreCase(VIDEOPERMISSION_MEMBER) 
    									&& isChecked) {
    								chbValue.setChecked(false);
									chbValue.setEnabled(true); 
									break;
	    						}else if(field.getAsString("name").equalsIgnoreCase(VIDEOPERMISSION_MEMBER) && !isChecked){
	    							chbValue.setChecked(false);
	    							chbValue.setEnabled(false); 
	    							break;
	    						}
							}
                         }else if(field.getAsString("name").equalsIgnoreCase(EVENTPERMISSION_ADMIN)){
                        	 int size = lnr_form.getChildCount();
                             for (int i = 0; i < size; i++) {
                            	View view = lnr_form.getChildAt(i);
                            	ContentValues field = new ContentValues();
                            	field.putAll((ContentValues) view.getTag());
                            	SmartCheckBox chbValue =  (SmartCheckBox) view.findViewById(R.id.checkboxValue);
    							if (field.getAsString("name").equalsIgnoreCase(EVENTPERMISSION_MEMBER) 
    									&& isChecked) {
    								chbValue.setChecked(false);
									chbValue.setEnabled(true); 
									break;
	    						}else if(field.getAsString("name").equalsIgnoreCase(EVENTPERMISSION_MEMBER) && !isChecked){
	    							chbValue.setChecked(false);
	    							chbValue.setEnabled(false); 
	    							break;
	    						}
							}
                         }else if(field.getAsString("name").equalsIgnoreCase(APPROVALS)){
                        	 int size = lnr_form.getChildCount();
                             for (int i = 0; i < size; i++) {
                            	View view = lnr_form.getChildAt(i);
                            	ContentValues field = new ContentValues();
                            	field.putAll((ContentValues) view.getTag());
                            	SmartCheckBox chbValue =  (SmartCheckBox) view.findViewById(R.id.checkboxValue);
    							if (field.getAsString("name").equalsIgnoreCase(HIDEGROUP) 
    									&& isChecked) {
    								chbValue.setChecked(false);
									chbValue.setEnabled(true); 
									break;
	    						}else if(field.getAsString("name").equalsIgnoreCase(HIDEGROUP)&& !isChecked){
	    							chbValue.setChecked(false);
	    							chbValue.setEnabled(false); 
	    							break;
	    						}
							}
                         }
					}
				});
				fieldView.setTag(field);
				lnr_form.addView(fieldView);
			}
		}
	}
	
	/**
	 * Request code for the map screen; onActivityResult compares against it.
	 */
	private static final int GET_ADDRESS_FROM_MAP = 1;
	/**
	 * Set by the last tapped map icon; only one map address box can be waiting for a result at a
	 * time.
	 */
	private SmartEditText editMapAddress;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Results other than RESULT_OK are dropped here and never passed to the superclass.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == GET_ADDRESS_FROM_MAP) {
				// The map screen returns a serialized map whose "address" entry is copied into the
				// box chosen by the last map icon tap.
				editMapAddress.setText((CharSequence) ((HashMap) data.getSerializableExtra("MAP_ADDRESSS_DATA")).get("address"));
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * The context must be a SmartActivity, since both its snackbar container and setSnackbar are
	 * reached through a cast. Shows the message with a red background and 15-size white text, then
	 * hands the snackbar to the activity.
	 */
	public void showErrorSnackBar(Context context,String message,int length)
	{
		final Snackbar snackbar = Snackbar.make(((SmartActivity)context).getSnackBarContainer(), message, length);
	    final View snackBarView = snackbar.getView();
	    snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red));
	    TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
	    tv.setTextSize(15);
	    tv.setTextColor(Color.WHITE);
	    snackbar.show();
	    ((SmartActivity)context).setSnackbar(snackbar);
	}

}
