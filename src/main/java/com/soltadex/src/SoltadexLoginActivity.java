/*
 * Runs the sign-in screen: a username and password form plus a Facebook sign-in, each posting a
 * JSON task to the single server address DOMAIN_NAME through SmartWebManager. A successful login
 * writes the user data, the request and the username to shared preferences, then chains into
 * loadGlobalConfigurations. That call fills JomConfigurations and caches moods and menus, and only
 * the menu-parse callback opens the next screen and finishes this activity. The Facebook path runs
 * from the button or the SDK dialog through onActivityResult, GetUserProfile and
 * performFacebookLogin, where a 703 reply hands off to a separate account-linking screen. The
 * progress dialog opened when a login starts stays up across the chained configuration request and
 * is hidden on its reply or on a failed step.
 */
package com.soltadex.src;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.soltadex.socialcenterbtf.JomConfigurations;
import com.soltadex.socialcenterbtf.JomHomeActivity;
import com.soltadex.socialcenterbtf.R;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexScreenHolder;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoltadexLoginActivity extends SoltadexCoreMaster
{

	/**
	 * Receives the Facebook login dialog's result; it is created in preOnCreate and fed only from
	 * onActivityResult, so the registered LoginManager callback fires only through that
	 * forwarding.
	 */
	private CallbackManager		callbackManager;

	private SmartTextView		btnFbLogin;
	private SmartTextView		btnForgetUserName;
	private SmartTextView		btnForgetPassword;
	private SmartTextView		btnResendActivationCode;
	private SmartCaching		smartCaching;
	private TextInputLayout	tilUserName;
	private SmartEditText	edtUserName;
	private TextInputLayout	tilPassword;
	private SmartEditText	edtPassword;
	private SmartButton		btnLogin;
	private SmartButton		btnSignUp;
	/**
	 * Token of the current Facebook session, taken from the SDK success callback or from
	 * AccessToken.getCurrentAccessToken when the button is tapped with a session already open.
	 */
	private AccessToken		mAccessToken;

	/**
	 * Result code handed back to the launching activity after a successful password login.
	 */
	private int					OKAY						= 1;

	/**
	 * Both read from the launching intent in getIntentData; IS_VIRTUEMART_LOGIN picks where a
	 * finished login goes and is forwarded to the Facebook linking screen.
	 */
	private String				IN_PROD_ID;
	private boolean			IS_VIRTUEMART_LOGIN	= false;
	public String				profileType					= "";
	/**
	 * Sent to the sign-up screen as text; String.valueOf yields "null" while this field holds no
	 * array.
	 */
	JSONArray					profileTypeArr;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features can only be requested before a content view is installed, so both window
		// calls come ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
	}


	@Override
	public int getLayoutID() {
		return R.layout.soltadex_login;
	}

	@Override
	public void preOnCreate() {
		super.preOnCreate();
		// Created before the callback is registered; LoginManager is a singleton, so this
		// registration ties the SDK's login result to this activity's handler.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>()
				{
					@Override
					public void onSuccess(LoginResult loginResult) {
						// Keeps the token and fetches the profile, which in turn drives the
						// server-side Facebook login.
						mAccessToken = loginResult.getAccessToken();
						GetUserProfile(mAccessToken);
					}


					@Override
					public void onCancel() {}


					@Override
					public void onError(FacebookException error) {

						SmartUtils.showSnackBar(SoltadexLoginActivity.this, error.getMessage(),
								Snackbar.LENGTH_LONG);
					}
				});
	}


	@Override
	public void initComponents() {

		// Intent extras are read first so the flags are set before any listener can start a login.
		getIntentData();
		smartCaching = new SmartCaching(this);
		tilUserName = (TextInputLayout)findViewById(R.id.tilUserName);
		edtUserName = (SmartEditText)findViewById(R.id.edtUserName);
		tilPassword = (TextInputLayout)findViewById(R.id.tilPassword);
		edtPassword = (SmartEditText)findViewById(R.id.edtPassword);
		btnLogin = (SmartButton)findViewById(R.id.btnLogin);
		btnSignUp = (SmartButton)findViewById(R.id.btnSignUp);
		btnForgetPassword = (SmartTextView)findViewById(R.id.btnForgetPassword);
		btnForgetUserName = (SmartTextView)findViewById(R.id.btnForgetUserName);
		btnResendActivationCode = (SmartTextView)findViewById(R.id.btnResendActivationCode);
		btnFbLogin = (SmartTextView)findViewById(R.id.btnFbLogin);
		// Prefills the username stored after the last successful login, or leaves the field empty
		// when none was stored.
		edtUserName.setText(SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString(
				"username", ""));
	}


	@Override
	public void prepareViews() {}


	@Override
	public void setActionListeners() {

		// The three help links each open their own screen with no extras.
		btnForgetUserName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SoltadexLoginActivity.this, SoltadexForgotUsername.class);
				startActivity(intent);
			}
		});
		btnForgetPassword.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SoltadexLoginActivity.this, SoltadexForgotPassword.class);
				startActivity(intent);
			}
		});
		btnResendActivationCode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SoltadexLoginActivity.this, SoltadexResendActivation.class);
				startActivity(intent);
			}
		});
		edtUserName.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Clears the field's error once it holds text; the error itself is set only by the
				// login button's validation.
				if (!TextUtils.isEmpty(edtUserName.getText().toString()))
					tilUserName.setError(null);
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}


			@Override
			public void afterTextChanged(Editable s) {}
		});
		edtPassword.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same rule as the username field: typing clears the error left by a failed
				// validation.
				if (!TextUtils.isEmpty(edtPassword.getText().toString()))
					tilPassword.setError(null);
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}


			@Override
			public void afterTextChanged(Editable s) {}
		});

		btnSignUp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent singupIntent = new Intent(SoltadexLoginActivity.this, SoltadexRegistrationStep1Activity.class);
				singupIntent.putExtra("profiletype", String.valueOf(profileTypeArr));
				startActivity(singupIntent);
			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				SmartUtils.hideSoftKeyboard(SoltadexLoginActivity.this);
				// Both fields are checked before returning, so each empty field shows its own
				// error in a single tap.
				boolean validationFlag = true;
				if (TextUtils.isEmpty(edtUserName.getText().toString())) {
					tilUserName.setError(getString(R.string.validation_value_required));
					validationFlag = false;
				}
				if (TextUtils.isEmpty(edtPassword.getText().toString())) {
					tilPassword.setError(getString(R.string.validation_value_required));
					validationFlag = false;
				}
				if (!validationFlag)
					return;
				// This dialog is not closed on success; it stays up through
				// loadGlobalConfigurations, which hides it when the configuration reply arrives.
				SmartUtils.showProgressDialog(SoltadexLoginActivity.this,
						getString(R.string.dialog_loading_please_wait), true);
				HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
				requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, SoltadexLoginActivity.this);
				requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
				requestParams.put(REQUEST_METHOD_PARAMS.TAG, "performLogin");
				requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
				// Final because the response listener later strips the password from this same
				// object and persists it; the body has the form {"task":"login","taskData":{...}}.
				final JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("task", "login");
					JSONObject taskData = new JSONObject();
					// Any failure while filling taskData is swallowed, so the request is still
					// sent with the fields put before the failure.
					try {
						taskData.put("username", edtUserName.getText().toString().trim());
						taskData.put("password", edtPassword.getText().toString().trim());
						taskData.put("lat", SmartUtils.getLatitude());
						taskData.put("long", SmartUtils.getLongitude());
						taskData.put("devicetoken", SmartApplication.REF_SMART_APPLICATION
								.readSharedPreferences().getString("gcmRegId", ""));
						taskData.put("type", "android");
					} catch (Throwable e) {}
					jsonObject.put("taskData", taskData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
				requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
						new SmartWebManager.OnResponseReceivedListener()
						{

							@Override
							public void onResponseReceived(JSONObject response, boolean isValidResponse,
									int responseCode) {
								// Only HTTP 200 counts as success; any other code goes to the
								// snackbar branch.
								if (responseCode == HttpURLConnection.HTTP_OK) {
									setResult(OKAY);
									try {
										// userData is stored in its own try, so a missing userData
										// still lets the request, username and logged-in flag be
										// saved below.
										JSONObject userData = response.getJSONObject("userData");
										SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
												"loggedInUserData",
												userData.toString());
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										// The password is removed from the shared request object
										// before it is written as loginReqObject, so the stored
										// copy keeps only the other taskData fields.
										jsonObject.getJSONObject("taskData").remove("password");
										SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
												"loginReqObject", jsonObject.toString());
										// This stored username is what initComponents prefills the
										// next time the screen opens.
										SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
												"username", edtUserName.getText().toString()
														.trim());
										SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
												"isLoggedOut", false);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Chains into the configuration request; leaving this screen
									// happens only from that request's menu parsing.
									loadGlobalConfigurations();
								} else {
									// Stays empty when the error body has no message, so an empty
									// snackbar is shown.
									String message = "";
									Log.v("@@@WWE", "response " + response);
									try {
										message = response.getString("message");
									} catch (JSONException je) {
										je.printStackTrace();
									}
									SmartUtils.hideProgressDialog();
									showErrorSnackBar(SoltadexLoginActivity.this, message, Snackbar.LENGTH_LONG);
								}
							}


							@Override
							public void onResponseError() {
								// Transport failures only close the dialog; no message is shown.
								SmartUtils.hideProgressDialog();
							}
						});
				// Queued with no file map and an empty string; the final false differs from
				// authenticateUserWithFacebook, which passes true.
				SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(
						requestParams, null, "", false);

			}
		});

		btnFbLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// An already open Facebook session skips the SDK dialog and goes straight to the
				// profile request.
				mAccessToken = AccessToken.getCurrentAccessToken();
				if (mAccessToken != null) {
					GetUserProfile(mAccessToken);
				} else {
					// The dialog's result returns through onActivityResult into callbackManager
					// and then the onSuccess callback registered in preOnCreate.
					LoginManager.getInstance().logInWithReadPermissions(SoltadexLoginActivity.this,
							Arrays.asList("public_profile", "email", "user_friends"));
				}
			}
		});
	}


	private void getIntentData() {
		// A missing extra becomes an empty string, so IN_PROD_ID is never null; the virtuemart
		// flag defaults to false.
		IN_PROD_ID = (getIntent().getStringExtra("IN_PROD_ID") == null ? "" : getIntent().getStringExtra(
				"IN_PROD_ID"));
		IS_VIRTUEMART_LOGIN = getIntent().getBooleanExtra("IS_VIRTUEMART_LOGIN", false);
	}


	/**
	 * Requests the application configuration and, on HTTP 200, applies it in independent steps,
	 * each in its own try so a missing section does not stop the later ones; the last step caches
	 * the menus and its parse callback navigates.
	 */
	private void loadGlobalConfigurations() {
		// Handed to SmartCaching with the menus, by these key names as they stand.
		final String[] unNormalizedFields = new String[] { "menu", "sliders", "menuitem", "options", "privacy",
				"screens" };
		HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
		requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, SoltadexLoginActivity.this);
		requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
		requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getConfiguration");
		requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task", "applicationConfig");
			JSONObject taskData = new JSONObject();
			try {
				taskData.put("device", "android");
				taskData.put("application", "2");
				// Maps the density bucket to an image-type name; for example densityDpi 480 equals
				// DENSITY_XXHIGH and sends "xxhdpi", while a value matching none of the six cases,
				// such as 420, sends no "type" key.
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
				}

			} catch (Throwable e) {}
			jsonObject.put("taskData", taskData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
		requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
				new SmartWebManager.OnResponseReceivedListener()
				{
					@Override
					public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
						// Hidden first, so the dialog closes on every reply code, including the
						// success path that continues below.
						SmartUtils.hideProgressDialog();
						if (responseCode == HttpURLConnection.HTTP_OK) {
							try {
								// globalconfig parsing has its own silent try: a missing
								// offsetLocation skips the avatars and landing screen too, but the
								// extension settings below still run.
								try {
									JSONObject globalConfig = response.getJSONObject("configuration").getJSONObject(
											"globalconfig");
									JomConfigurations.setServerTimeZone(globalConfig.getString("offsetLocation"));
									try {
										// Both avatars share one try, so a missing male avatar
										// also leaves the female one unset.
										JomConfigurations.setDefaultAvatar(globalConfig.getString("defaultAvatar"));
										JomConfigurations.setDefaultAvatarFemale(globalConfig
												.getString("defaultAvatarFemale"));
									} catch (Exception e) {}
									try {
										// Without this key, whatever landing screen was stored
										// earlier stays in the preferences.
										if (globalConfig.has("default_landing_screen")) {
											JSONObject launcherScreen = globalConfig
													.getJSONObject("default_landing_screen");
											// The itemview name is turned into an activity class
											// name through SoltadexScreenHolder.originalScreens;
											// the whole landing-screen JSON is kept as
											// lastActivityIntent for the TO_INSTANCE extra used
											// when navigating.
											SmartApplication.REF_SMART_APPLICATION
													.writeSharedPreferences(
															"defaultLandingScreen",
															SoltadexScreenHolder.originalScreens.get(launcherScreen
																	.getString("itemview")));
											SmartApplication.REF_SMART_APPLICATION
													.writeSharedPreferences(
															"lastActivityIntent",
															launcherScreen.toString());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								} catch (Exception e) {}
								// getString and getInt throw on a missing key, so the first absent
								// setting stops the setters after it; termsObject uses optString
								// and falls back to null instead of throwing.
								JSONObject configurationObj = response.getJSONObject("configuration")
										.getJSONObject("extentionconfig").getJSONObject("jomsocial");
								JomConfigurations.setCreateEvent(configurationObj.getString("createEvent"));
								JomConfigurations.setCreateGroup(configurationObj.getString("createGroup"));
								JomConfigurations.setIsVideoUpload(configurationObj.getString("isVideoUpload"));
								JomConfigurations.setVideoUploadSize(configurationObj.getInt("videoUploadSize"));
								JomConfigurations.setIsPhotoUpload(configurationObj.getString("isPhotoUpload"));
								JomConfigurations.setPhotoUploadSize(configurationObj.getInt("PhotoUploadSize"));
								JomConfigurations.setIsEnableTerms(configurationObj.getString("isEnableTerms"));
								JomConfigurations.setTermsObject(configurationObj.optString("termsObject", null));
							} catch (Exception e) {
								e.printStackTrace();
							}
							// report types
							try {
								JSONArray jsonReportType = response
										.getJSONObject("configuration").getJSONArray("reportType");
								ArrayList<String> reportValues = new ArrayList<String>();
								// Collects each entry's "value" as text in array order; the setter
								// runs only after the loop, so one bad entry leaves the report
								// types unchanged.
								for (int i = 0; i < jsonReportType.length(); i++) {
									reportValues.add(jsonReportType.getJSONObject(i).get("value").toString());
								}
								JomConfigurations.setReportTypes(reportValues);

							} catch (Throwable w) {
								w.printStackTrace();
							}

							try {
								// Moods are cached under "moods" apart from the menus, so a
								// missing MoodDetails does not block the menu step.
								smartCaching.cacheResponse(
										response.getJSONObject("configuration").getJSONArray("MoodDetails"), "moods");
							} catch (Throwable e) {
								e.printStackTrace();
							}

							try {
								// Navigation lives in this parse callback, so if menus is absent
								// or unreadable the screen stays open with the dialog already
								// hidden.
								smartCaching.cacheResponse(response.getJSONObject("configuration")
										.getJSONArray("menus"), "menus", true, new SmartCaching.OnResponseParsedListener()
								{

									@Override
									public void onParsed(HashMap<String, ArrayList<ContentValues>> mapTableNameAndData) {

										// For a store-flow login, a stored launchActivityIntent
										// class is opened once and the preference is blanked so it
										// is not reused; with none stored, the screen just closes
										// back to its caller.
										if (IS_VIRTUEMART_LOGIN) {
											String launchActivityClass = SmartApplication.REF_SMART_APPLICATION
													.readSharedPreferences().getString(
															"launchActivityIntent", "");
											if (!TextUtils.isEmpty(launchActivityClass)) {
												SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
														"launchActivityIntent", "");
												Intent intent = new Intent();
												intent.setClassName(SoltadexLoginActivity.this, launchActivityClass);
												startActivity(intent);
												supportFinishAfterTransition();
											} else
												supportFinishAfterTransition();
										} else {
											try {
												Intent intent = new Intent();
												// An empty or unknown defaultLandingScreen makes
												// startActivity throw ActivityNotFoundException,
												// which drops into the JomHomeActivity fallback.
												intent.setClassName(SoltadexLoginActivity.this, SmartApplication.REF_SMART_APPLICATION
														.readSharedPreferences().getString(
																"defaultLandingScreen", ""));
												// CLEAR_TOP brings an existing instance of the
												// landing screen forward instead of stacking a new
												// one above it.
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent.putExtra(
														"TO_INSTANCE",
														SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString(
																"lastActivityIntent", ""));
												startActivity(intent);
											} catch (Exception e) {
												Intent intent = new Intent(SoltadexLoginActivity.this,
														JomHomeActivity.class);
												startActivity(intent);
											}
										}
										// A "type" extra on the launching intent opens a further
										// target described by the "details" JSON after the main
										// screen; unreadable details JSON is only logged.
										if (getIntent().getStringExtra("type") != null) {
											try {
												ClickActionHelper.startActivityBackCustom(getIntent().getStringExtra("type"),
														new JSONObject(getIntent().getStringExtra("details")), SoltadexLoginActivity.this);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
										// Closes this screen after every branch once navigation
										// has been started.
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
						// A failed configuration request only closes the dialog; the user stays on
						// the login screen.
						SmartUtils.hideProgressDialog();
					}
				});

		// Same queue call and arguments as the password login.
		SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null,
				"", false);
	}


	@Override
	public void manageAppBar(ActionBar actionBar, Toolbar toolbar,
			ActionBarDrawerToggle actionBarDrawerToggle) {
		// Blanks the toolbar: no title, a black background and the logo replaced by a transparent
		// system drawable.
		actionBar.setDisplayShowTitleEnabled(false);
		Toolbar toolbar1 = (Toolbar)toolbar.findViewById(R.id.toolbar);
		toolbar1.setBackgroundColor(SoltadexLoginActivity.this.getResources().getColor(R.color.black));
		SmartTextView txtTitleToolbar  =  (SmartTextView)toolbar.findViewById(R.id.txtTitle);
		ImageView ivImageView = (ImageView)toolbar.findViewById(R.id.imgLogo);
		ivImageView.setImageDrawable(SoltadexLoginActivity.this.getResources().getDrawable(android.R.drawable.screen_background_dark_transparent));
		txtTitleToolbar.setText("");

	}


	/**
	 * Show snack error bar.
	 * 
	 * @param context
	 *          the context
	 * @param message
	 *          the message
	 * @param length
	 *          the length
	 */
	public static void showErrorSnackBar(Context context, String message, int length) {
		// The context is cast to SmartActivity both for the snackbar container and to hand the
		// snackbar back to the activity, so any other context type fails with a
		// ClassCastException.
		Snackbar snackBar = Snackbar.make(((SmartActivity)context).getSnackBarContainer(), message, length);
		View snackBarView = snackBar.getView();
		snackBarView.setBackgroundColor(ContextCompat.getColor(context, R.color.textPrimary));
		TextView tv = (TextView)snackBarView.findViewById(R.id.snackbar_text);
		tv.setTextSize(15f);
		tv.setTextColor(ContextCompat.getColor(context, R.color.defaultTextColor));
		snackBar.show();
		((SmartActivity)context).setSnackbar(snackBar);
	}


	/**
	 * Connect to the server after getting the profile information from the
	 * Facebook server.
	 * 
	 * @param currentAccessToken
	 *          the current access token
	 */
	private void GetUserProfile(AccessToken currentAccessToken) {
		// The callback hands the Graph "me" object straight to performFacebookLogin.
		GraphRequest request = GraphRequest.newMeRequest(currentAccessToken,
				new GraphRequest.GraphJSONObjectCallback()
				{
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						Log.v("@@@UserResponse:::", "profile received");
						performFacebookLogin(object);
					}
				});
		Bundle parameters = new Bundle();
		// picture.width(200) makes the profile carry picture.data.url, which performFacebookLogin
		// sends as bigpic.
		parameters.putString("fields", "id,name,email,picture.width(200)");
		request.setParameters(parameters);
		request.executeAsync();
	}


	/**
	 * @param facebook
	 *          the facebook
	 */
	private void performFacebookLogin(final JSONObject facebook) {
		// Sends the profile as task "fblogin" with regopt "0"; the Facebook name fills both name
		// and username, and the Facebook id fills both password and fbid.
		SmartUtils.showProgressDialog(this, getString(R.string.dialog_loading_connect_facebook), true);
		HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
		requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, this);
		requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
		requestParams.put(REQUEST_METHOD_PARAMS.TAG, "performFacebookLogin");
		requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task", "fblogin");
			JSONObject taskData = new JSONObject();
			try {
				if (facebook.has("name"))
					taskData.put("name", facebook.getString("name"));
				if (facebook.has("name"))
					taskData.put("username", facebook.getString("name"));
				if (facebook.has("id"))
					taskData.put("password", facebook.getString("id"));
				if (facebook.has("email"))
					taskData.put("email", facebook.getString("email"));
				try {
					// The picture has its own try, so a malformed picture object drops only
					// bigpic.
					if (facebook.has("picture"))
						taskData.put("bigpic",
								facebook.getJSONObject("picture").getJSONObject("data").getString("url"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Unlike the guarded fields above, id is read without a has check; if it is
				// absent, the JSONException skips regopt, type, device token and location, and the
				// outer catch only logs it.
				taskData.put("fbid", facebook.getString("id"));
				taskData.put("regopt", "0");
				taskData.put("type", "android");
				taskData.put("devicetoken", SmartApplication.REF_SMART_APPLICATION.readSharedPreferences()
						.getString("gcmRegId", ""));
				taskData.put("lat", SmartUtils.getLatitude());
				taskData.put("long", SmartUtils.getLongitude());
			} catch (Exception e) {
				e.printStackTrace();
			}
			jsonObject.put("taskData", taskData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
		requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
				new SmartWebManager.OnResponseReceivedListener()
				{
					@Override
					public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
						// 703: no account linked yet, the user chooses a new account or an existing one
						if (responseCode == 703) {
							SmartUtils.hideProgressDialog();
							Intent intent = new Intent(SoltadexLoginActivity.this, SoltadexFacebookUser.class);
							// The raw profile and the store flag go to the linking screen so it
							// has the same data this request used.
							intent.putExtra("IN_FACEBOOK_DATA", facebook.toString());
							intent.putExtra("IS_VIRTUEMART_LOGIN", IS_VIRTUEMART_LOGIN);
							startActivity(intent);
						} else if (responseCode == HttpURLConnection.HTTP_OK) {
							try {
								Log.v("YYY", "Existing User Detected ");
								try {
									// Stored in its own try, so missing userData still lets the
									// request object be written below.
									JSONObject userData = response.getJSONObject("userData");
									SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
											"loggedInUserData", userData.toString());
								} catch (Exception e) {
									e.printStackTrace();
								}
								SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
										"loginReqObject", jsonObject.toString());
								// The stored username comes from the server's userData, not the
								// Facebook name; it shares a try with the logged-in flag, so a
								// missing username also skips that flag.
								SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
										"username", response.getJSONObject("userData")
												.getString("username"));
								SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
										"isLoggedOut", false);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Runs even if the writes above failed; the dialog stays up until the
							// configuration reply.
							loadGlobalConfigurations();
						} else {
							// Other reply codes only close the dialog, with no message.
							SmartUtils.hideProgressDialog();
						}
					}


					@Override
					public void onResponseError() {
						SmartUtils.hideProgressDialog();
					}
				});

		SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null,
				"", false);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the SDK's login request code is forwarded to callbackManager; other results reach
		// only the base class.
		if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}


	private void authenticateUserWithFacebook(final JSONObject facebook) {
		Log.v("YYY", "New User Call");
		// Builds the same "fblogin" request as performFacebookLogin except regopt "2", silent
		// failure while filling taskData, no 703 branch and a final true on the queue call.
		SmartUtils.showProgressDialog(this, getString(R.string.dialog_loading_please_wait), true);
		HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
		requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, this);
		requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
		requestParams.put(REQUEST_METHOD_PARAMS.TAG, "performFacebookLogin");
		requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task", "fblogin");
			JSONObject taskData = new JSONObject();
			try {
				if (facebook.has("name"))
					taskData.put("name", facebook.getString("name"));
				if (facebook.has("name"))
					taskData.put("username", facebook.getString("name"));
				if (facebook.has("id"))
					taskData.put("password", facebook.getString("id"));
				if (facebook.has("email"))
					taskData.put("email", facebook.getString("email"));
				try {
					if (facebook.has("picture"))
						taskData.put("bigpic",
								facebook.getJSONObject("picture").getJSONObject("data").getString("url"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				taskData.put("fbid", facebook.getString("id"));
				taskData.put("regopt", "2");
				taskData.put("type", "android");
				taskData.put("devicetoken", SmartApplication.REF_SMART_APPLICATION.readSharedPreferences()
						.getString("gcmRegId", ""));
				taskData.put("lat", SmartUtils.getLatitude());
				taskData.put("long", SmartUtils.getLongitude());
			} catch (Throwable e) {}
			jsonObject.put("taskData", taskData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
		requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,
				new SmartWebManager.OnResponseReceivedListener()
				{
					@Override
					public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
						// HTTP 200 stores the same three preference keys as performFacebookLogin
						// before chaining into loadGlobalConfigurations, which keeps the dialog
						// up.
						if (responseCode == HttpURLConnection.HTTP_OK) {
							try {
								JSONObject userData = response.getJSONObject("userData");
								SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
										"loggedInUserData", userData.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
										"loginReqObject", jsonObject.toString());
								SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
										"username", response.getJSONObject("userData")
												.getString("username"));
								SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences(
										"isLoggedOut", false);
							} catch (Exception e) {
								e.printStackTrace();
							}
							loadGlobalConfigurations();
						} else {
							SmartUtils.hideProgressDialog();
						}
					}


					@Override
					public void onResponseError() {
						SmartUtils.hideProgressDialog();
					}
				});

		// Unlike the other requests in this class, the last argument here is true.
		SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null,
				"", true);
	}

}
