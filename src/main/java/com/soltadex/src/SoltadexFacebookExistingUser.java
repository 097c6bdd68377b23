/*
 * Activity that logs in a user who arrived with Facebook profile data, either automatically when
 * it opens or by linking that profile to a site account typed into the form. getIntentData parses
 * the profile from the launching Intent and, if it is non-empty, authenticateUserWithFacebook
 * sends an "fblogin" request with regopt "0" that uses the Facebook name and id as credentials.
 * The login button checks both fields and sends the same task with regopt "1" and the typed
 * username and password. A 200 response on either path saves the user data and request in shared
 * preferences, then loadGlobalConfigurations fetches the app configuration, caches menus and moves
 * on to the next screen.
 */
package com.soltadex.src;

import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.soltadex.socialcenterbtf.JomConfigurations;
import com.soltadex.socialcenterbtf.JomHomeActivity;
import com.soltadex.socialcenterbtf.R;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexScreenHolder;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets a user who signed in with Facebook log in with an existing site account.
 */
public class SoltadexFacebookExistingUser extends SoltadexCoreMaster 
{
	
	private SmartButton	btnLogin;
	private SmartEditText	edtUserName,edtPassword;
	/**
	 * Parsed Facebook profile shared by both login paths; it stays null if parsing fails, and then
	 * the button handler's facebook.getString throws into the Throwable catch, so no request is
	 * sent.
	 */
	private JSONObject facebook = null;
	/**
	 * Read once from the Intent; at the end of configuration loading it picks between returning to
	 * a stored launch activity and opening the default landing screen.
	 */
	private boolean IS_VIRTUEMART_LOGIN = false;

	/**
	 * Created in initComponents and used only by loadGlobalConfigurations to cache moods and menus
	 * from the configuration response.
	 */
	private SmartCaching smartCaching;
	private TextInputLayout tilUserName, tilPassword;
	@Override
	public int getLayoutID() {
		return R.layout.soltadex_facebook_existing_site_user;
	}

	@Override
	public void initComponents()
	{
		super.initComponents();
		// May already send the automatic login request here, before the form views are looked up;
		// that request does not touch the views.
		getIntentData();
		smartCaching = new SmartCaching(this);
		tilUserName=(TextInputLayout) findViewById(R.id.tilUserName);
		edtUserName=(SmartEditText)findViewById(R.id.edtUserName);
		tilPassword=(TextInputLayout) findViewById(R.id.tilPassword);
		edtPassword=(SmartEditText)findViewById(R.id.edtPassword);
		btnLogin=(SmartButton)findViewById(R.id.btnLogin);
	}

	@Override
	public void setActionListeners()
	{
		super.setActionListeners();
		btnLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SmartUtils.hideSoftKeyboard(SoltadexFacebookExistingUser.this);

				// Both fields are checked on their own, so an empty username and an empty password
				// show their errors together.
				boolean validationFlag = true;
				if(TextUtils.isEmpty(edtUserName.getText().toString())){
					validationFlag = false;
					tilUserName.setError(getString(R.string.validation_value_required));
				}
				if(TextUtils.isEmpty(edtPassword.getText().toString())){
					validationFlag = false;
					tilPassword.setError(getString(R.string.validation_value_required));
				}
				if(validationFlag)
				{

					SmartUtils.removeCookie();
					SmartUtils.showLoadingDialog(SoltadexFacebookExistingUser.this);
					HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
					requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, SoltadexFacebookExistingUser.this/*context*/);
					requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
					requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "performLogin"/* tag */);
					requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("task", "fblogin");
						JSONObject taskData = new JSONObject();
						// Any failure while building taskData, such as a null profile or a missing
						// "name" or "id", hides the loading dialog and returns, so nothing is
						// sent.
						try {
							taskData.put("name", facebook.getString("name"));
							taskData.put("username",edtUserName.getText().toString().trim());
							taskData.put("password",edtPassword.getText().toString().trim());
							// optString gives an empty string when the profile has no email, so a
							// missing email does not abort the request.
							taskData.put("email", facebook.optString("email"));
							// The picture URL is optional; if any level is missing the error is
							// only logged and "bigpic" is left out.
							try {
								taskData.put("bigpic",facebook.getJSONObject("picture").getJSONObject("data").getString("url"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							taskData.put("fbid", facebook.getString("id"));
							// The automatic path sends "0" here; apart from this flag and the
							// typed credentials, both paths build the same task.
							taskData.put("regopt", "1");
							taskData.put("type", "android");
							// Sends an empty token when no "gcmRegId" preference is stored.
							taskData.put("devicetoken", SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString ("gcmRegId", ""));
							taskData.put("lat", SmartUtils.getLatitude());
							taskData.put("long", SmartUtils.getLongitude());
						} catch (Throwable t) {
							t.printStackTrace();
							SmartUtils.hideLoadingDialog();
							return;
						}
						jsonObject.put("taskData", taskData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
					requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener()
					{
						@Override
						public void onResponseReceived(JSONObject response,boolean isValidResponse, int responseCode)
						{
							SmartUtils.hideLoadingDialog();
							// Only responseCode decides success; isValidResponse is not read.
							if(responseCode==200)
							{
								try 
								{
									JSONObject userData = response.getJSONObject("userData");
									SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences ("loggedInUserData", userData.toString());
								} 
								catch (Exception e1) 
								{
									e1.printStackTrace();
								}
								try 
								{
									// The password is taken out of the same request object that
									// was sent, so the copy saved as "loginReqObject" has no
									// password.
									jsonObject.getJSONObject("taskData").remove("password");
									SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("loginReqObject", jsonObject.toString());
									// Stores the typed username, while the automatic path stores
									// the username returned in userData.
									SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("username", edtUserName.getText().toString().trim());
									SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("isLoggedOut", false);
								} 
								catch (Exception e) 
								{
									e.printStackTrace();
								}

								// Runs even if saving the user data above failed, because each
								// save has its own catch.
								loadGlobalConfigurations();

							}
							else
							{
								SmartUtils.tong(SoltadexFacebookExistingUser.this, "Please provide Valid credentials");
							}
						}

						@Override
						public void onResponseError() 
						{
							//Some Error Occur
							SmartUtils.hideLoadingDialog();
						}
					});

					SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);

				}
			}
		});
	}

	/**
	 * Reads the launch extras; when parsing the profile throws, the exception is only logged and
	 * no automatic login starts.
	 */
	private void getIntentData() {

		if (getIntent().hasExtra("IS_VIRTUEMART_LOGIN"))
			IS_VIRTUEMART_LOGIN = getIntent().getBooleanExtra("IS_VIRTUEMART_LOGIN", false);

		try {
			facebook=new JSONObject(getIntent().getStringExtra("IN_FACEBOOK_DATA"));
			// An empty object such as "{}" has length 0, so it skips the automatic login and
			// leaves only the form.
			if (facebook!=null && facebook.length()>0) {
				authenticateUserWithFacebook(facebook);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Sends the "applicationConfig" task with device, application id and a screen density name. A
	 * 200 reply fills JomConfigurations, saves the landing screen, caches moods and menus, and the
	 * menu cache callback decides where to go next.
	 */
	private void loadGlobalConfigurations() {
		// Passed with the menus to cacheResponse at the end of the response handler.
		String unNormalizedFields[] = { "menu", "sliders", "menuitem",
				"options", "privacy", "screens" };

		HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,this);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"getConfiguration");
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL,SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME/* URL */);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task", "applicationConfig");
			JSONObject taskData = new JSONObject();
			try {
				taskData.put("device", "android");
				taskData.put("application", "2");
				// Maps the exact density bucket to a name, e.g. densityDpi 480 equals
				// DENSITY_XXHIGH and sends "xxhdpi"; values that match no case, such as 400, hit
				// default and send no "type".
				switch (getResources().getDisplayMetrics().densityDpi) {
				case DisplayMetrics.DENSITY_LOW:
					taskData.put("type", "ldpi");
					break;

				case DisplayMetrics.DENSITY_MEDIUM:
					taskData.put("type", "mdpi");
					break;

				case DisplayMetrics.DENSITY_HIGH:
					taskData.put("type", "hdpi");
					break;

				case DisplayMetrics.DENSITY_XHIGH:
					taskData.put("type", "xhdpi");
					break;

				case DisplayMetrics.DENSITY_XXHIGH:
					taskData.put("type", "xxhdpi");
					break;

				case DisplayMetrics.DENSITY_XXXHIGH:
					taskData.put("type", "xxxhdpi");
					break;

				default:
					break;
				}
			} catch (Throwable t) {
			}
			jsonObject.put("taskData", taskData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
		requestParams.put(
				SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
				new SmartWebManager.OnResponseReceivedListener() {
					@Override
					public void onResponseReceived(JSONObject response,
							boolean isValidResponse, int responseCode) {
						// Hides the progress dialog shown by authenticateUserWithFacebook; the
						// button path has already hidden its loading dialog.
						SmartUtils.hideProgressDialog();
						if (responseCode == 200) {
							try {
								// The avatar and landing screen settings are only read when the global config loads
								try {
									// Nested tries: a missing "offsetLocation" throws to the outer
									// catch, so the avatar and landing-screen settings below are
									// skipped too.
									JSONObject configuration = response.getJSONObject(
											"configuration")
											.getJSONObject("globalconfig");

									JomConfigurations.setServerTimeZone(configuration.getString("offsetLocation"));

									try {
										// Both avatars share one try, so a missing "defaultAvatar"
										// also skips the female avatar.
										JomConfigurations
												.setDefaultAvatar(configuration
														.getString("defaultAvatar"));
										
										JomConfigurations
										.setDefaultAvatarFemale(configuration
												.getString("defaultAvatarFemale"));
									} catch (Exception l) {
									}
									
									try {
										if (configuration.has("default_landing_screen")) {
											JSONObject landing_screen = configuration.getJSONObject("default_landing_screen");
											// Turns the server's "itemview" into a class name
											// through originalScreens and stores the whole
											// landing_screen object, which is later passed as the
											// TO_INSTANCE extra.
											SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("defaultLandingScreen", SoltadexScreenHolder.originalScreens.get(landing_screen.getString("itemview")));
											SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("lastActivityIntent",landing_screen.toString());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} catch (Exception f) {
								}
								
								try 
								{
									// Setters run in order and the first missing key stops the
									// rest, e.g. without "isVideoUpload" only createEvent and
									// createGroup are set.
									JSONObject obj = response.getJSONObject("configuration").getJSONObject("extentionconfig").getJSONObject("jomsocial");

									JomConfigurations.setCreateEvent(obj.getString("createEvent"));

									JomConfigurations.setCreateGroup(obj.getString("createGroup"));

									JomConfigurations.setIsVideoUpload(obj.getString("isVideoUpload"));

									JomConfigurations.setVideoUploadSize(obj.getInt("videoUploadSize"));

									JomConfigurations.setIsPhotoUpload(obj.getString("isPhotoUpload"));

									JomConfigurations.setPhotoUploadSize(obj.getInt("PhotoUploadSize"));

									JomConfigurations.setIsEnableTerms(obj.getString("isEnableTerms"));
								} 
								catch (Exception e) {
									e.printStackTrace();
								}

								try 
								{
									// Collects the "value" of each report type; one bad entry
									// drops the whole list, because setReportTypes is never
									// reached.
									JSONArray array = response.getJSONObject("configuration").getJSONArray("reportType");
									ArrayList<String> values = new ArrayList<>();
									for (int i = 0; i < array.length(); i++)
										values.add(array.getJSONObject(i).get("value").toString());
									JomConfigurations.setReportTypes(values);
								} 
								catch (Throwable t) 
								{
									t.printStackTrace();
								}

								//Cache Moods
								try {
									// Moods are cached without a listener, and a failure is only
									// logged.
									smartCaching.cacheResponse(response.getJSONObject("configuration").getJSONArray("MoodDetails"), "moods");
								} catch (Throwable e) {
									e.printStackTrace();
								}

								// Not in its own try: if "menus" is missing, the JSONException
								// goes to the outer catch, onParsed never runs and the screen
								// stays open. Navigation happens only once the menus are parsed.
								smartCaching.cacheResponse(response.getJSONObject("configuration").getJSONArray("menus"), "menus",
										true, new SmartCaching.OnResponseParsedListener() {
											@Override
											public void onParsed(HashMap<String, ArrayList<ContentValues>> mapTableNameAndData) {

												// The stored launch activity is cleared before it is
												// started, so it is used only once; without one the
												// screen just finishes.
												if (IS_VIRTUEMART_LOGIN) {
													String launchActivityIntent = SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("launchActivityIntent", "");
													if (!TextUtils.isEmpty(launchActivityIntent)) 
													{
														SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("launchActivityIntent", "");
														Intent intent = new Intent();
														intent.setClassName(SoltadexFacebookExistingUser.this, launchActivityIntent);
														startActivity(intent);
														supportFinishAfterTransition();
													} 
													else 
														supportFinishAfterTransition();
												} 
												else
												{
													try {
														Intent intent = new Intent();
														// With no landing screen saved, the class name is
														// empty; startActivity then throws
														// ActivityNotFoundException and the catch opens
														// JomHomeActivity instead.
														intent.setClassName(SoltadexFacebookExistingUser.this, SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString(
																"defaultLandingScreen", ""));
														// If the landing activity is already in the task,
														// the activities above it are removed instead of a
														// second copy being stacked.
														intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														intent.putExtra("TO_INSTANCE", SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString(
																"lastActivityIntent", ""));
														startActivity(intent);
													} catch (Exception e) {
														Intent intent = new Intent(
																SoltadexFacebookExistingUser.this,
																JomHomeActivity.class);
														startActivity(intent);
													}
												}

												supportFinishAfterTransition();
											}

										}, unNormalizedFields);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onResponseError() {
						SmartUtils.hideProgressDialog();
					}
				});
		
		SmartWebManager.getInstance(getApplicationContext())
				.addToRequestQueueMultipart(requestParams, null, "",
						false);
	}
	

	@Override
	public void manageAppBar(ActionBar actionBar,Toolbar toolbar,ActionBarDrawerToggle actionBarDrawerToggle)
	{
		actionBar.setDisplayHomeAsUpEnabled(true);
		SmartTextView txtTitleToolbar = (SmartTextView)toolbar.findViewById(R.id.txtTitle);
		txtTitleToolbar.setText(getString(R.string.facebook_existing_site_member));
		// The toolbar navigation button closes this screen with its exit transition.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				supportFinishAfterTransition();
			}
		});
	}
	
	
	/**
	 * Automatic login attempt that uses the Facebook name as username and the Facebook id as
	 * password. Its progress dialog stays open through the configuration request unless this call
	 * does not return 200.
	 */
	private void authenticateUserWithFacebook(JSONObject facebook) {
		Log.v("YYY", "New User Call Init");
		SmartUtils.showProgressDialog(SoltadexFacebookExistingUser.this, getString(R.string.dialog_loading_please_wait), true);
		HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, SoltadexFacebookExistingUser.this/*context*/);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "performFacebookLogin"/* tag */);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task", "fblogin");
			JSONObject taskData = new JSONObject();
			try {
				taskData.put("name", facebook.getString("name"));
				taskData.put("username", facebook.getString("name"));
				taskData.put("password", facebook.getString("id"));
				taskData.put("email", facebook.optString("email"));
				try {
					taskData.put("bigpic",facebook.getJSONObject("picture").getJSONObject("data").getString("url"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				taskData.put("fbid", facebook.getString("id"));
				taskData.put("regopt", "0");
				taskData.put("type", "android");
				taskData.put("devicetoken", SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString ("gcmRegId", ""));
				taskData.put("lat", SmartUtils.getLatitude());
				taskData.put("long", SmartUtils.getLongitude());
			} catch (Throwable t) {
			}
			jsonObject.put("taskData", taskData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
		requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener()
		{
			@Override
			public void onResponseReceived(JSONObject response,boolean isValidResponse, int responseCode) {

				if(responseCode==200){

					try {
						JSONObject userData = response.getJSONObject("userData");
						SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences ("loggedInUserData", userData.toString());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					try 
					{
						SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("loginReqObject", jsonObject.toString());
						// The username saved here comes from the server's userData, not from the
						// request.
						SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("username", response.getJSONObject("userData").getString("username"));
						SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("isLoggedOut", false);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}

					loadGlobalConfigurations();

				}
				else
				{
					// A non-200 reply only closes the dialog, with no message, leaving the form
					// for a manual login.
					SmartUtils.hideProgressDialog();
				}

			}

			@Override
			public void onResponseError() {
				SmartUtils.hideProgressDialog();
			}
		});

		// Sends with the last flag set to true, while the button path passes false.
		SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
	}
	
}
