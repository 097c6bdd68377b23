/*
 * Completes a Facebook sign-up for a new member by reading the Facebook profile JSON from the
 * launching intent. When terms are not enabled it submits the profile at once; otherwise it shows
 * a form prefilled from the profile where the user picks a username, confirms the email and
 * accepts the terms. Submitting posts an "fblogin" task, and a 200 reply stores the returned user
 * data in shared preferences before a second "applicationConfig" request loads settings, report
 * types, moods and menus. After the menus are cached the activity opens either a stored launch
 * activity or the default landing screen and finishes. The facebook field is shared by
 * getIntentData, prepareViews and the create button, so it must be parsed in initComponents before
 * the other two use it.
 */
package com.soltadex.src;

import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltadex.socialcenterbtf.JomConfigurations;
import com.soltadex.socialcenterbtf.JomGroupsActivity;
import com.soltadex.socialcenterbtf.R;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexScreenHolder;
import com.smart.common.SoltadexSpannable;
import com.smart.common.SoltadexWebClientActivity;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartCheckBox;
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

public class SoltadexFacebookNewUser extends SoltadexCoreMaster {

    /**
     * Parsed profile from the IN_FACEBOOK_DATA extra; it stays null if parsing throws.
     * prepareViews then leaves the form empty, and a create request would carry an empty taskData,
     * since both swallow the resulting exception.
     */
    private JSONObject facebook = null;
    /**
     * Whether or not activity is called from Virtumart Login
     */
    private boolean IS_VIRTUEMART_LOGIN = false;

    private TextInputLayout tilUserName;
    private TextInputLayout tilEmail;
    private SmartEditText edtName;
    private SmartEditText edtUserName;
    private SmartEditText edtEmail;
    /**
     * Holds the terms checkbox and text. It is made visible only when
     * JomConfigurations.isEnableTerms() equals "1", and the create button checks the box only
     * while this row is visible.
     */
    private LinearLayout lnrTermsNCondition;
    private SmartTextView txtTermsNCondition;
    private SmartCheckBox chkTermsNCondition;
    private SmartButton btnCreate;
    /**
     * Created in initComponents and used after the configuration reply to cache the moods and
     * menus arrays.
     */
    private SmartCaching smartCaching;

    @Override
    public int getLayoutID() {
        return R.layout.soltadex_facebook_new_user;
    }

    /**
     * Reads the intent before binding any view. When terms are disabled, the automatic login in
     * getIntentData therefore runs while edtUserName and edtEmail are still null, and the request
     * falls back to the Facebook name and email.
     */
    @Override
    public void initComponents() {
        super.initComponents();

        getIntentData();
        smartCaching = new SmartCaching(this);

        edtName = (SmartEditText) findViewById(R.id.edtName);
        tilUserName = (TextInputLayout) findViewById(R.id.tilUserName);
        tilEmail = (TextInputLayout) findViewById(R.id.tilEmail);
        edtUserName = (SmartEditText) findViewById(R.id.edtUserName);
        edtEmail = (SmartEditText) findViewById(R.id.edtEmail);
        lnrTermsNCondition = (LinearLayout) findViewById(R.id.lnrTermsNCondition);
        txtTermsNCondition = (SmartTextView) findViewById(R.id.txtTermsNCondition);
        chkTermsNCondition = (SmartCheckBox) findViewById(R.id.chkTermsNCondition);
        btnCreate = (SmartButton) findViewById(R.id.btnCreate);

        lnrTermsNCondition = (LinearLayout) findViewById(R.id.lnrTermsNCondition);
        txtTermsNCondition = (SmartTextView) findViewById(R.id.txtTermsNCondition);

        // LinkMovementMethod lets the clickable span added by addClickablePart receive taps;
        // without it the terms phrase would be styled but would not respond.
        txtTermsNCondition.setMovementMethod(new LinkMovementMethod());
        // Joins the two terms strings, parses them as HTML, and makes only the second string
        // clickable.
        txtTermsNCondition.setText(addClickablePart(Html.fromHtml(getString(R.string.terms_n_condition_first) + "  " + getString(R.string.terms_n_condition_second))), TextView.BufferType.SPANNABLE);
        // Only a value equal to "1", ignoring case, shows the terms row; otherwise its visibility
        // stays as the layout defines it.
        if ("1".equalsIgnoreCase(JomConfigurations.isEnableTerms())) {
            lnrTermsNCondition.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefills the form from the Facebook profile: the display name goes into edtName, the
     * username field ends up empty, and the email is copied in.
     */
    @Override
    public void prepareViews() {
        super.prepareViews();

        try {
            edtName.setText(facebook.getString("name"));
            edtUserName.setText(facebook.getString("name"));
            // Clearing right after setting leaves the username blank, so the click handler's empty
            // check makes the user type one.
            edtUserName.setText("");
            edtEmail.setText(facebook.getString("email"));
            try {

                // If the profile has no email key, getString above throws first and the field
                // stays editable. Only an empty or whitespace-only email value reaches this check
                // and disables the field.
                if (edtEmail.getText().toString().trim().length() <= 0) {
                    edtEmail.setEnabled(false);
                }

            } catch (Exception je) {
                je.printStackTrace();
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }


    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        // Username and email are checked as an else-if chain, so each click reports only the first
        // failing field. For example, an empty username sets tilUserName's error and skips both
        // email checks.
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValidate = true;

                if (TextUtils.isEmpty(edtUserName.getText().toString())) {
                    isValidate = false;
                    tilUserName.setError(getString(R.string.validation_value_required));
                } else if (TextUtils.isEmpty(edtEmail.getText().toString())) {
                    isValidate = false;
                    tilEmail.setError(getString(R.string.validation_value_required));
                } else if (!SmartUtils.emailValidator(edtEmail.getText().toString())) {
                    isValidate = false;
                    tilEmail.setError(getString(R.string.validation_invalid_email));
                }

                // The terms check is separate from the chain, so an empty username and an
                // unchecked box both block the request and both messages appear.
                if (lnrTermsNCondition.getVisibility() == View.VISIBLE) {
                    if (!chkTermsNCondition.isChecked()) {
                        isValidate = false;
                        SmartUtils.showSnackBar(SoltadexFacebookNewUser.this, getString(R.string.accept_terms_and_condition), Snackbar.LENGTH_SHORT);
                    }
                }

                // By now the views are bound, so the request takes the username and email from the
                // fields rather than from the profile.
                if (isValidate) {
                    authenticateUserWithFacebook(facebook);
                }
            }
        });
    }

    /**
     * Reads the virtuemart flag and parses the profile. When the profile has at least one key and
     * terms are not enabled, the login is sent immediately without any user input.
     */
    private void getIntentData() {
        // check is redirect from virtuemart login or not.
        if (getIntent().hasExtra("IS_VIRTUEMART_LOGIN")) {
            IS_VIRTUEMART_LOGIN = getIntent().getBooleanExtra("IS_VIRTUEMART_LOGIN", false);
        }

        try {
            facebook = new JSONObject(getIntent().getStringExtra("IN_FACEBOOK_DATA"));
            if (facebook != null && facebook.length() > 0 && !"1".equalsIgnoreCase(JomConfigurations.isEnableTerms())) {
                authenticateUserWithFacebook(facebook);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Authenticate with facebook and receive user object.
     *
     * @param facebook Facebook data
     */
    private void authenticateUserWithFacebook(JSONObject facebook) {
        Log.v("YYY", "New User Call Init");
        // On a successful login the dialog stays up across both requests. It is hidden on a
        // non-200 or failed login reply, or when the configuration reply arrives.
        SmartUtils.showProgressDialog(this, getString(R.string.dialog_loading_please_wait), true);

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "performFacebookLogin");
        // Every request in this activity goes to the same DOMAIN_NAME endpoint and is
        // distinguished by the "task" value in its JSON body.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task", "fblogin");


            // Any exception while filling taskData is swallowed and the partial object is still
            // sent, stopping at the first put that throws. For example, a profile without "id"
            // sends only name and username.
            final JSONObject taskData = new JSONObject();
            try {
                taskData.put("name", facebook.getString("name"));
                // edtUserName is null only on the automatic path from getIntentData; there the
                // Facebook display name doubles as the username.
                taskData.put("username", edtUserName == null ? facebook.getString("name") : edtUserName.getText().toString().trim());
                // The Facebook id is sent twice, as password here and as fbid below.
                taskData.put("password", facebook.getString("id"));
                taskData.put("email", edtEmail == null ? facebook.getString("email") : edtEmail.getText().toString().trim());
                try {
                    // The picture URL sits at picture.data.url and is optional. If it is absent,
                    // the error is logged and the remaining fields are still filled.
                    taskData.put("bigpic", facebook.getJSONObject("picture").getJSONObject("data").getString("url"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                taskData.put("fbid", facebook.getString("id"));
                taskData.put("regopt", "2");
                taskData.put("type", "android");
                taskData.put("devicetoken",
                        SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("gcmRegId", ""));
                taskData.put("lat", SmartUtils.getLatitude());
                taskData.put("long", SmartUtils.getLongitude());
            } catch (Throwable throwable) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Only the HTTP status decides success; isValidResponse is not consulted.
                if (responseCode == 200) {
                    try {
                        try {
                            // If userData is missing, this inner catch logs it, but the username
                            // write below throws too. Control then jumps to the outer catch, so
                            // isLoggedOut is not reset, yet loadGlobalConfigurations still runs.
                            JSONObject userData = response.getJSONObject("userData");
                            SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("loggedInUserData", userData.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The whole request body built above, including the id sent as password,
                        // is saved as a string under loginReqObject.
                        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("loginReqObject", jsonObject.toString());
                        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("username", response.getJSONObject("userData").getString("username"));
                        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("isLoggedOut", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The configuration request reuses the progress dialog that is still open; its
                    // own reply hides it.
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

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Load application global configuration.
     */
    private void loadGlobalConfigurations() {
        // Key names handed to cacheResponse together with the menus array once the configuration
        // reply arrives.
        String[] unNormalizedFields = new String[]{
                "menu", "sliders", "menuitem", "options", "privacy", "screens"
        };

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getConfiguration");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task", "applicationConfig");


            final JSONObject taskData = new JSONObject();
            try {
                taskData.put("device", "android");
                taskData.put("application", "2");
                // Sends the screen density bucket as type. A density outside the six listed
                // constants, such as DENSITY_TV or DENSITY_420, sends no type key at all.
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
                }
            } catch (Throwable throwable) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Hidden as soon as any reply arrives and before parsing. On a non-200 status
                // nothing else happens and the activity stays open.
                SmartUtils.hideProgressDialog();
                if (responseCode == 200) {
                    try {
                        try {

                            // A missing configuration or globalconfig object, or a missing
                            // offsetLocation, drops silently to the empty catch and skips the
                            // avatar and landing-screen steps.
                            JSONObject globalConfig = response.getJSONObject("configuration").getJSONObject("globalconfig");

                            JomConfigurations.setServerTimeZone(globalConfig.getString("offsetLocation"));
                            try {

                                // If defaultAvatar is missing, defaultAvatarFemale is skipped as
                                // well; both failures are ignored.
                                JomConfigurations.setDefaultAvatar(globalConfig.getString("defaultAvatar"));
                                JomConfigurations.setDefaultAvatarFemale(globalConfig.getString("defaultAvatarFemale"));

                            } catch (Exception je) {
                            }
                            try {
                                if (globalConfig.has("default_landing_screen")) {
                                    // This local shadows the request body jsonObject of the
                                    // enclosing method inside this block.
                                    JSONObject jsonObject = globalConfig.getJSONObject("default_landing_screen");
                                    // The itemview name is mapped through
                                    // SoltadexScreenHolder.originalScreens to a class name, which
                                    // the menu callback later passes to setClassName. The whole
                                    // landing object is kept as lastActivityIntent.
                                    SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("defaultLandingScreen",
                                            SoltadexScreenHolder.originalScreens.get(jsonObject.getString("itemview")));
                                    SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("lastActivityIntent", jsonObject.toString());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // Settings are read in order, and the first missing key aborts the
                            // rest; for example, without createGroup only createEvent is updated.
                            // isEnableTerms here is the same setting that drives the terms row and
                            // the auto-login.
                            JSONObject extentionconfig = response.getJSONObject("configuration")
                                    .getJSONObject("extentionconfig").getJSONObject("jomsocial");
                            JomConfigurations.setCreateEvent(extentionconfig.getString("createEvent"));
                            JomConfigurations.setCreateGroup(extentionconfig.getString("createGroup"));
                            JomConfigurations.setIsVideoUpload(extentionconfig.getString("isVideoUpload"));
                            JomConfigurations.setVideoUploadSize(extentionconfig.getInt("videoUploadSize"));
                            JomConfigurations.setIsPhotoUpload(extentionconfig.getString("isPhotoUpload"));
                            JomConfigurations.setPhotoUploadSize(extentionconfig.getInt("PhotoUploadSize"));
                            JomConfigurations.setIsEnableTerms(extentionconfig.getString("isEnableTerms"));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // Keeps each entry's value field as a string. An entry without value
                            // aborts the loop, and setReportTypes is then never called.
                            JSONArray reportArray = response.getJSONObject("configuration").getJSONArray("reportType");
                            ArrayList<String> reportTypes = new ArrayList<String>();
                            for (int i = 0; i < reportArray.length(); i++) {
                                reportTypes.add(reportArray.getJSONObject(i).get("value").toString());
                            }
                            JomConfigurations.setReportTypes(reportTypes);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        try {
                            JSONArray jsonArray = response.getJSONObject("configuration").getJSONArray("MoodDetails");
                            // Moods are cached without a callback, and a failure here is only
                            // logged.
                            smartCaching.cacheResponse(jsonArray, "moods");

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        // Save Menus and then open latest landing screen.
                        JSONArray menusArray = response.getJSONObject("configuration").getJSONArray("menus");
                        // Navigation waits for onParsed, so the next screen opens only after the
                        // menus have been cached.
                        smartCaching.cacheResponse(menusArray, "menus", true, new SmartCaching.OnResponseParsedListener() {
                            @Override
                            public void onParsed(HashMap<String, ArrayList<ContentValues>> mapTableNameAndData) {
                                // On the virtuemart path a non-empty stored class is cleared
                                // before it is started, so it is resumed only once; an empty value
                                // just closes this screen.
                                if (IS_VIRTUEMART_LOGIN) {
                                    String className = SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("launchActivityIntent", "");
                                    if (!TextUtils.isEmpty(className)) {
                                        SmartApplication.REF_SMART_APPLICATION.writeSharedPreferences("launchActivityIntent", "");
                                        Intent virtuemartActivity = new Intent();
                                        virtuemartActivity.setClassName(SoltadexFacebookNewUser.this, className);
                                        startActivity(virtuemartActivity);
                                        SoltadexFacebookNewUser.this.supportFinishAfterTransition();
                                    } else {
                                        SoltadexFacebookNewUser.this.supportFinishAfterTransition();
                                    }
                                } else {
                                    try {
                                        Log.v("@#$333", " Not in IS Virtumart Login ");
                                        Intent i = new Intent();
                                        // The class name is the landing screen saved from the
                                        // configuration reply. If building or starting the intent
                                        // throws, for example because no activity matches,
                                        // JomGroupsActivity opens instead.
                                        i.setClassName(SoltadexFacebookNewUser.this, SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("defaultLandingScreen", ""));
                                        if (SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("defaultLandingScreen", "") == null) {
                                            Log.v("@#$333", " SP Default Lannding SCreen Value  Giving Null value ");
                                        }
                                        Log.v("@#$333", " SP Default Lannding SCreen Value  " + SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("defaultLandingScreen", ""));
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // The landing JSON saved from globalconfig travels as the
                                        // TO_INSTANCE extra, or an empty string if none was
                                        // stored.
                                        i.putExtra("TO_INSTANCE", SmartApplication.REF_SMART_APPLICATION.readSharedPreferences().getString("lastActivityIntent", ""));
                                        startActivity(i);
                                    } catch (Exception e) {
                                        Intent menuActivityIntent = new Intent(SoltadexFacebookNewUser.this, JomGroupsActivity.class);
                                        startActivity(menuActivityIntent);
                                    }
                                }
                                // Runs after either branch, so this activity closes whenever
                                // onParsed is reached.
                                SoltadexFacebookNewUser.this.supportFinishAfterTransition();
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

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Finds the first occurrence of the second terms string in the plain text and marks that range
     * with an accent-colored clickable span. If the string is not found, the text comes back
     * unstyled. For example, a 6-character string found at index 40 gets a span from 40 to 46.
     */
    private SpannableStringBuilder addClickablePart(Spanned strSpanned) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(getString(R.string.terms_n_condition_second))) {
            ssb.setSpan(new SoltadexSpannable(getResources().getColor(R.color.accent), true) {
                            @Override
                            public void onClick(View widget) {
                                try {
                                    // Each tap on the span shows a loading dialog and fetches the
                                    // terms text again; nothing is cached between taps.
                                    SmartUtils.showLoadingDialog(SoltadexFacebookNewUser.this);

                                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, SoltadexFacebookNewUser.this);
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getTermsCondition");
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                                    // The request body is prebuilt as a JSON string by
                                    // JomConfigurations.getTermsObject(). A malformed string
                                    // throws before the request is queued, and the error is only
                                    // logged.
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, new JSONObject(JomConfigurations.getTermsObject()));

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                        @Override
                                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                            SmartUtils.hideLoadingDialog();

                                            // On 200 the termsNcondition string opens in
                                            // SoltadexWebClientActivity under the terms header;
                                            // any other status only closes the dialog.
                                            if (responseCode == 200) {
                                                try {
                                                    Intent intent = new Intent(SoltadexFacebookNewUser.this, SoltadexWebClientActivity.class);
                                                    intent.putExtra("IN_CONTENT", response.getString("termsNcondition"));
                                                    intent.putExtra("IN_HEADER_TITLE", getString(R.string.header_terms_n_condition));
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onResponseError() {
                                            SmartUtils.hideLoadingDialog();
                                        }
                                    });

                                    SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, str.indexOf(getString(R.string.terms_n_condition_second)), str.indexOf(getString(R.string.terms_n_condition_second))
                                + getString(R.string.terms_n_condition_second).length(),
                    0);

        }
        return ssb;
    }

    /**
     * Shows the up arrow and routes the toolbar's navigation tap to supportFinishAfterTransition,
     * which closes this screen without sending any request.
     */
    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle mDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);

        toolbar.setTitle(getString(R.string.facebook_new_member));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoltadexFacebookNewUser.this.supportFinishAfterTransition();
            }
        });
    }
}
