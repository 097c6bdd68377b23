/*
 * Shows a read-only profile form for the user id passed in the IN_USERID extra, or for id "0" when
 * no extra is given. Once the views are found, prepareViews sends a userDetail request. Each field
 * in the response is stamped with its group's name and cached into userinformationtable, and the
 * form is then rebuilt from that cache with one header per group and one row per field. Id "0"
 * shows every group and field and enables the edit action. Any other id hides fields whose privacy
 * value is "40" and hides groups that this leaves empty. A successful return from the edit screen
 * repeats the whole request.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.caching.SmartCaching;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JomUserInfoActivity extends JomMasterActivity {
	
	/**
	 * Container for the group headers and field rows; it is emptied at the start of every rebuild.
	 */
	private LinearLayout lnr_form;	
	/**
	 * Made visible only when a non-zero id has no visible field in any group.
	 */
	private SmartTextView txtNoInformation;
	/**
	 * Sent to the server and compared with "0" throughout to choose between the full view and the
	 * privacy-filtered view.
	 */
	private String IN_USERID;
	/**
	 * Cached rows of the group currently being built; replaced for each group in
	 * prepareUserInfoView.
	 */
	private ArrayList<ContentValues> fields = new ArrayList<ContentValues>();

	/**
	 * One row per distinct group_name read back from the cache.
	 */
	private ArrayList<ContentValues> groups = new ArrayList<ContentValues>();

	private SmartCaching smartCaching;

	/**
	 * Request code for the edit screen; onActivityResult reloads only for this code together with
	 * RESULT_OK.
	 */
	private final int UPDATE_PROFILE = 1;

	ArrayList<ContentValues> groupList = new ArrayList<ContentValues>();
	
	
	
	
	
	@Override
	public int getLayoutID() 
	{	
		return R.layout.jom_user_info; 
	}

	@Override
	public void initComponents() 
	{
		super.initComponents();
		// Read before anything else so IN_USERID is set before the request is built or the menu is
		// created.
		getIntentData();
		// Created here because the response handler writes into it and prepareUserInfoView reads
		// from it.
		smartCaching = new SmartCaching(this);	
		lnr_form = (LinearLayout) findViewById(R.id.lnr_form);
		txtNoInformation = (SmartTextView) findViewById(R.id.txtNoInformation);
	}

	@Override
	public void prepareViews() 
	{
		super.prepareViews();
		getUserInfo();
	}

	@Override
	public void setActionListeners() 
	{
		super.setActionListeners();
	}

	private void getUserInfo() 
	{ 
		SmartUtils.showLoadingDialog(this);
		
		// Passed to cacheResponse for these three columns, which hold nested JSON text that
		// prepareUserInfoView parses itself.
		final String[] unNormalizedFields = { "options","privacy", "value"};
		HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestMethodParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
		requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
		requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
		requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getUserInfo");
		requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

		// The body names the extension, view and task; taskData adds the user id plus the section
		// and form values.
		JSONObject outPutString = new JSONObject();
		try {
			outPutString.put("extName", "jomsocial");
			outPutString.put("extView", "user");
			outPutString.put("extTask", "userDetail");
			JSONObject taskData = new JSONObject();
			try {
				taskData.put("userID", IN_USERID);
				taskData.put("section", "0");	
				taskData.put("form", "1");
			} catch (Throwable e1) {
	            e1.printStackTrace();
	        }
			
			outPutString.put("taskData", taskData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, outPutString);
		requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener()
		{
			@Override
			public void onResponseReceived(JSONObject response, boolean isFromCache, int status) 
			{
				// The dialog is hidden for every status, but only 200 parses the body, so any
				// other status leaves the current form untouched.
				SmartUtils.hideLoadingDialog();
				if (status == 200) 
				{ 
					try
                    {
						
						// Expected shape: fields.group is an array of groups, each having a
						// group_name and a field array.
						JSONArray jsonArrayGroups = response.getJSONObject("fields").getJSONArray("group");
						
						for (int i = 0; i < jsonArrayGroups.length(); i++) 
						{
							JSONObject jsonObjGroup = jsonArrayGroups.getJSONObject(i);
							JSONArray jsonArrayFields = jsonObjGroup.getJSONArray("field");
				
							for (int j = 0; j < jsonArrayFields.length(); j++) 
							{
								final JSONObject jObjField = jsonArrayFields.getJSONObject(j);
								
								// For location fields the embedded name is only logged; a parse
								// failure is caught so the field is still tagged and cached.
								if (jObjField.getString("type").equalsIgnoreCase("location")) {
									try {
										JSONObject jsonObject = new JSONObject(jObjField.getString("value"));
										String address  = jsonObject.getString("name");
										Log.v("@@@TTT", " Address : "  + address);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								
								// The group name is copied onto every field so that getFields can
								// later select the cached rows for one group.
								jsonArrayFields.getJSONObject(j).put("group_name",
										jsonObjGroup.getString("group_name"));
							}
							// Called once per group, after all of that group's fields carry
							// group_name.
							smartCaching.cacheResponse(jsonArrayFields,"userinformationtable",unNormalizedFields);
						  }
						// The form is built from the cache rather than the response, so it must
						// run after every group is cached. An exception in any group skips both
						// this call and the menu refresh.
						prepareUserInfoView();
						invalidateOptionsMenu();
						
			        }
		            catch(Exception e)
		            {
		                e.printStackTrace();
		            }
				}
			}

			@Override
			public void onResponseError() {
				SmartUtils.hideLoadingDialog();
			}
		});

		SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestMethodParams, null, "", false);
	}


	private void getIntentData() {
		// A missing extra falls back to "0", which the rest of the class treats as the full,
		// editable view.
		IN_USERID =  getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
	}
	
	private void prepareUserInfoView() 
	{	
		groups = getFieldGroups();
		
		
		
		try
        {
			lnr_form.removeAllViews();				
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		LayoutInflater inflater =  LayoutInflater.from(this);
		View view;
		// Total of visible fields across all groups; it is used only for a non-zero id, to decide
		// whether to show the empty message.
		int finalCounter = 0;
		for(int i=0; i < groups.size(); i++)
		{
			view = inflater.inflate(R.layout.jom_readonly_group_view, null);
			SmartTextView textGroup = (SmartTextView) view.findViewById(R.id.txtGroupLable);
			fields = getFields(groups.get(i).getAsString("group_name"));
			 
			
			//Group entered
			int privacyCounter = 0;
			try {
				// For example, privacy values "40", "20", "40" give privacyCounter 1, so the
				// header is added and only the middle row follows it.
				if(!IN_USERID.equals("0")){
					//Check if user has something to show			
					for(int j = 0; j < fields.size(); j++){
						if(!(new JSONObject(fields.get(j).getAsString("privacy")).getString("value").equals("40"))){
							privacyCounter++;
						}						
					}
					finalCounter += privacyCounter;
					// if user has something to show , go ahead and add his information
					if(privacyCounter>0){
						textGroup.setText(groups.get(i).getAsString("group_name"));
						lnr_form.addView(view);								
					}
				}else{
					textGroup.setText(groups.get(i).getAsString("group_name"));
					lnr_form.addView(view);					 
				}				
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
			
			// Field rows are added only under a header that was itself added, or for id "0".
			if(IN_USERID.equals("0") || privacyCounter>0){
				//Fields Entered
				for(int j = 0; j < fields.size(); j++)
				{										
					ContentValues field = fields.get(j);	
					// Stays null if the privacy text is not valid JSON; under a non-zero id such a
					// row is then not added.
					String privacyValue = null;
					try {
						JSONObject privacyObj = new JSONObject(field.getAsString("privacy"));
						privacyValue = privacyObj.getString("value");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					view = inflater.inflate(R.layout.jom_readonly_field_view, null);
					final SmartTextView txtFieldName = (SmartTextView) view.findViewById(R.id.txtFieldName);
					txtFieldName.setText(field.getAsString("caption"));
					
					final SmartTextView txtFieldValue = (SmartTextView) view.findViewById(R.id.txtFieldValue);
					// The raw value is shown first and is kept if the option mapping below throws.
					txtFieldValue.setText(field.getAsString("value"));
					
					
					 //There is a list or value situation
					try
					{
						 // With options, the value is a comma list of option values mapped to
						 // their texts in option order. For example, "3,2" with options 1 Red, 2
						 // Green and 3 Blue gives "Green,Blue,", and the trailing comma is then
						 // trimmed.
						 JSONArray jsonArrayOptions = new JSONArray(field.getAsString("options")); 
						 String editValues = "";
						 
						 String matchedValues[] = field.getAsString("value").split(",");
						 if(jsonArrayOptions.length()>0){
							 for(int k = 0; k < jsonArrayOptions.length(); k++){								 
								 JSONObject jsonObject = jsonArrayOptions.getJSONObject(k);
								 for(int m = 0; m < matchedValues.length; m++){
									 if(jsonObject.getString("value").equals(matchedValues[m])){
										 editValues += jsonObject.getString("text") +",";
									 }
								 }
							 }
							 if(editValues.length()>0){
								 editValues = editValues.substring(0,editValues.length()-1); 	
							 }							 
						 }else{
							 // Without options, a value containing a brace is parsed as a JSON
							 // object after doubled single quotes are removed, and its name is
							 // shown. Any other value is shown as it is.
							 if(field.getAsString("value").contains("{")){
								 final String val = field.getAsString("value");
								 
									String val2 = val.replaceAll("''", "");
									JSONObject jObj = new JSONObject(val2); 									
									String name  = jObj.getString("name");
									Log.v("@@@WWE", " Val : "  + val2.toString());
									Log.v("@@@WWE", " Name : "  + name.toString());	
								 
								 
								 editValues = name; 
							 }else{
								editValues = field.getAsString("value"); 
							 }
							 
						 }
						 txtFieldValue.setText(editValues);	
						 
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
					 
					// Each row carries its cached ContentValues as its tag.
					view.setTag(field);
					
					// Rows whose privacy value is "40" or unreadable are built but not added
					// unless the id is "0".
					if(IN_USERID.equals("0") || (privacyValue != null && !privacyValue.equals("40"))){
						lnr_form.addView(view);	
					}										
				}
			}
			
		}
		
		// For id "0" the message stays hidden even when no group was added.
		if(!IN_USERID.equals("0")){
			if(finalCounter<=0){
				txtNoInformation.setVisibility(View.VISIBLE); 
			}			
		}
	}
	
	
	
	
	private ArrayList<ContentValues> getFields(String groupName)
	{		
		ArrayList<ContentValues> data = null;
		// Quotes in the group name are doubled so they stay inside the SQL literal
		String safeGroupName = groupName == null ? null : groupName.replace("'", "''");
		try {
			// Returns null if the query throws; the caller then fails on size and the form stays
			// as it was.
			data = smartCaching.getDataFromCache("userinformationtable", "SELECT * FROM userinformationtable where group_name='"+safeGroupName+"'");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return data;		
	}


	private ArrayList<ContentValues> getFieldGroups() 
	{
		ArrayList<ContentValues> data = null;
		
		try {
			smartCaching.getDataFromCache("userinformationtable", "SELECT " + "group_name" + " FROM userinformationtable");
			// Grouping by group_name yields one row per distinct name, which drives one header per
			// group.
			data = smartCaching.getDataFromCache("userinformationtable", "SELECT " + "group_name" + " FROM userinformationtable group by group_name");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	
		return  data;
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed edits leave the form as it is; only a successful result triggers a
		// fresh request.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case UPDATE_PROFILE:
				getUserInfo();
				break;
			default:
				break;
			}
		}
	}
	
	
	
	  @Override
   public boolean onCreateOptionsMenu(Menu menu) { 
       getMenuInflater().inflate(R.menu.menu_edit, menu);
			
		// Hidden by default and shown only for id "0"; invalidateOptionsMenu after each load
		// re-runs this method.
		menu.findItem(R.id.action_edit).setVisible(false);	
		if(IN_USERID.equals("0")){						
			try {
				menu.findItem(R.id.action_edit).setVisible(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			menu.findItem(R.id.action_edit).setVisible(false);
		}
       
       return true;
   } 
	  
	  @Override
		public boolean onOptionsItemSelected(MenuItem item) 
	  {
			// The edit action opens the edit screen and reports the item as handled; other items
			// go to the base class.
			boolean isSuper = true;

			int id = item.getItemId();
			if (id == R.id.action_edit) {
		        Intent editProfile = new Intent(JomUserInfoActivity.this,JomEditProfileActivity.class);
		        startActivityForResult(editProfile,UPDATE_PROFILE);
			} else {
				isSuper = super.onOptionsItemSelected(item);
			}

			return isSuper;
		}
	  
	  
	  @Override
		public void manageAppBar(ActionBar actionBar, Toolbar toolbar,
				ActionBarDrawerToggle toggle) {
			// A close icon replaces the usual up arrow, and tapping it finishes the activity with
			// any shared-element return transition.
			actionBar.setDisplayHomeAsUpEnabled(true);

			toolbar.setNavigationIcon(R.drawable.ic_window_close_white_24dp);
			SmartTextView txtTitleToolbar = (SmartTextView) toolbar
					.findViewById(R.id.txtTitle);
			txtTitleToolbar.setText(getString(R.string.about));
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					supportFinishAfterTransition();
				}
			});
		}
}
