/*
 * Runs a three-step password reset inside one screen, using three card views whose visibility
 * marks the current step. Next validates the fields of the visible card and calls the matching
 * request method. Step 1 sends the email. Step 2 sends the username and token, then stores the
 * returned crypt and userid. Step 3 sends those stored values with the new password and closes the
 * screen on success. Each request posts a JSON body of the form {task: resetPassword, taskData:
 * {step, ...}} through SmartWebManager, and its response callback switches the visible card. The
 * activity also acts as a TextWatcher, clearing a field's error when the user starts typing into
 * it while it is empty.
 */
package com.soltadex.src;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.soltadex.socialcenterbtf.R;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.OnResponseReceivedListener;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class: SoltadexForgotPassword<br>
 * Use: forgot-password window to fetch forget password request
 */
public class SoltadexForgotPassword extends SoltadexCoreMaster implements TextWatcher {

    /** Parent CardView for Step 1. */
    private CardView lntStep1;

    /** Forgot password request field. */
    private TextInputLayout tilEmail;

    /** Forgot password request field. */
    private SmartEditText edtEmail;

    /** Parent CardView for Step 2. */
    private CardView lntStep2;

    /** Forgot password request field. */
    private TextInputLayout tilUserName;

    /** Forgot password request field. */
    private SmartEditText edtUserName;

    /** Forgot password request field. */
    private TextInputLayout tilToken;

    /** Forgot password request field. */
    private SmartEditText edtToken;

    /** Parent CardView for Step 3. */
    private CardView lntStep3;

    /** Forgot password request field. */
    private TextInputLayout tilPassword;

    /** Forgot password request field. */
    private SmartEditText edtPassword;

    /** Forgot password request field. */
    private TextInputLayout tilRetypePassword;

    /** Forgot password request field. */
    private SmartEditText edtRetypePassword;

    /** Next step button. */
    private SmartButton btnNext;

    /** Cancel button. */
    private SmartButton btnCancel;

    /**
     * Reset password crypt received in step 2.
     */
    private String resetPasswordCrypt = "";

    /**
     * Reset password user id received in step 2.
     */
    private String resetPasswordUserId = "";

    /**
     * Supplies the single layout that holds all three step cards and the shared Next and Cancel
     * buttons.
     */
    @Override
    public int getLayoutID() {
        return R.layout.soltadex_forget_reset_password;
    }

    @Override
    public void initComponents() {
        super.initComponents();

        lntStep1 = (CardView) findViewById(R.id.lntStep1);
        tilEmail = (TextInputLayout) findViewById(R.id.tilEmail);
        edtEmail = (SmartEditText) findViewById(R.id.edtEmail);

        lntStep2 = (CardView) findViewById(R.id.lntStep2);
        tilUserName = (TextInputLayout) findViewById(R.id.tilUserName);
        edtUserName = (SmartEditText) findViewById(R.id.edtUserName);
        tilToken = (TextInputLayout) findViewById(R.id.tilToken);
        edtToken = (SmartEditText) findViewById(R.id.edtToken);

        lntStep3 = (CardView) findViewById(R.id.lntStep3);
        tilPassword = (TextInputLayout) findViewById(R.id.tilPassword);
        edtPassword = (SmartEditText) findViewById(R.id.edtPassword);
        tilRetypePassword = (TextInputLayout) findViewById(R.id.tilRetypePassword);
        edtRetypePassword = (SmartEditText) findViewById(R.id.edtRetypePassword);

        btnNext = (SmartButton) findViewById(R.id.btnNext);
        btnCancel = (SmartButton) findViewById(R.id.btnCancel);

        // One watcher instance serves all five fields, so beforeTextChanged has to work out which
        // field changed.
        edtEmail.addTextChangedListener(this);
        edtUserName.addTextChangedListener(this);
        edtToken.addTextChangedListener(this);
        edtPassword.addTextChangedListener(this);
        edtRetypePassword.addTextChangedListener(this);

    }

    @Override
    public void prepareViews() {
        super.prepareViews();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                    supportFinishAfterTransition();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // Hides the keyboard before validation, so error hints and the loading dialog are
                // not covered.
                SmartUtils.hideSoftKeyboard(SoltadexForgotPassword.this);
                // Card visibility is the only record of the current step. Step 1 is tested first,
                // then step 2, and any other state is treated as step 3.
                if (lntStep1.getVisibility() == View.VISIBLE) {

                    boolean validationFlag = true;
                    // Empty is checked before format, so only one error shows on the email field.
                    // Errors set here stay until beforeTextChanged clears them.
                    if (TextUtils.isEmpty(edtEmail.getText().toString().trim())) {
                        tilEmail.setError(getString(R.string.validation_value_required));
                        validationFlag = false;
                    } else if (!SmartUtils.emailValidator(edtEmail.getText().toString().trim())) {
                        tilEmail.setError(getString(R.string.validation_invalid_email));
                        validationFlag = false;
                    }
                    if (validationFlag) {
                        forgotPasswordStep1();
                    }
                } else if (lntStep2.getVisibility() == View.VISIBLE) {

                    boolean validationFlag = true;
                    // Both fields are checked on their own rather than in an else-if chain, so
                    // both errors can show at once and the request is skipped if either fails.
                    if (TextUtils.isEmpty(edtUserName.getText().toString().trim())) {
                        tilUserName.setError(getString(R.string.validation_value_required));
                        validationFlag = false;
                    }
                    if (TextUtils.isEmpty(edtToken.getText().toString().trim())) {
                        tilToken.setError(getString(R.string.validation_value_required));
                        validationFlag = false;
                    }
                    if (validationFlag) {
                        forgotPasswordStep2();
                    }
                } else {
                    boolean validationFlag = true;
                    // This else-if chain reports only the first failing rule. The empty checks
                    // trim, but the match compares raw text, so "abc " against "abc" is reported
                    // as not matching.
                    if (TextUtils.isEmpty(edtPassword.getText().toString().trim())) {
                        tilPassword.setError(getString(R.string.validation_value_required));
                        validationFlag = false;
                    } else if (TextUtils.isEmpty(edtRetypePassword.getText().toString().trim())) {
                        tilRetypePassword.setError(getString(R.string.validation_value_required));
                        validationFlag = false;
                    } else if (!edtRetypePassword.getText().toString().equals(edtPassword.getText().toString())) {
                        tilRetypePassword.setError(getString(R.string.validation_password_not_match));
                        validationFlag = false;
                    }
                    if (validationFlag) {
                        forgotPasswordStep3();
                    }
                }
            }
        });
    }

    /**
     * Forgot password step1.
     */
    private void forgotPasswordStep1() {
        SmartUtils.showLoadingDialog(SoltadexForgotPassword.this);
        // Each step builds the same request map: the context, a JSON object response type, a tag,
        // the application's domain name as URL, the body and the listener.
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, SoltadexForgotPassword.this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getConfiguration");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task", "resetPassword");
            final JSONObject taskData = new JSONObject();
            try {
                taskData.put("step", "1");
                taskData.put("email", edtEmail.getText().toString().trim());
            } catch (Throwable ignored) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                // The two checks are independent. A valid response moves to step 2, and any status
                // other than 200 shows the fixed message through SmartUtils.ting. Both can run for
                // the same response.
                if (isValidResponse) {
                    lntStep1.setVisibility(View.GONE);
                    lntStep2.setVisibility(View.VISIBLE);
                    lntStep3.setVisibility(View.GONE);
                }
                if (responseCode != 200) {
                    SmartUtils.ting(SoltadexForgotPassword.this, "email may not be registered");
                }
            }

            @Override
            public void onResponseError() {
                // On error only the dialog is hidden; step 1 stays visible so the user can press
                // Next again.
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Forgot password step2.
     */
    private void forgotPasswordStep2() {
        SmartUtils.showLoadingDialog(this);
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, SoltadexForgotPassword.this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getConfiguration");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task", "resetPassword");
            final JSONObject taskData = new JSONObject();
            try {
                taskData.put("step", "2");
                // Both values are trimmed, matching the trimmed emptiness checks in the Next
                // handler.
                taskData.put("username", edtUserName.getText().toString().trim());
                taskData.put("token", edtToken.getText().toString().trim());
            } catch (Throwable ignored) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (isValidResponse) {
                    try {
                        // The crypt and userid are kept for step 3. If either key is missing, the
                        // exception is logged and the fields keep their earlier values (initially
                        // empty), yet the screen still advances.
                        resetPasswordCrypt = response.getString("crypt");
                        resetPasswordUserId = response.getString("userid");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    lntStep1.setVisibility(View.GONE);
                    lntStep2.setVisibility(View.GONE);
                    lntStep3.setVisibility(View.VISIBLE);
                    // Relabels the shared Next button, because step 3 is the last step.
                    btnNext.setText(getString(R.string.resetpassword_finish));
                }
            }

            @Override
            public void onResponseError() {
                // The step 2 card stays visible, so the username and token can be corrected and
                // resubmitted.
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Forgot password step3.
     */
    private void forgotPasswordStep3() {
        SmartUtils.showLoadingDialog(this);
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, SoltadexForgotPassword.this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getConfiguration");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("task", "resetPassword");
            final JSONObject taskData = new JSONObject();
            try {
                taskData.put("step", "3");
                // Sends the values saved from the step 2 response. The server therefore sees empty
                // strings if that response lacked them.
                taskData.put("crypt", resetPasswordCrypt);
                taskData.put("userid", resetPasswordUserId);
                // The password is trimmed here, although the match check in the Next handler
                // compared the untrimmed texts.
                taskData.put("password", edtPassword.getText().toString().trim());
            } catch (Throwable ignored) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (isValidResponse) {
                    // On success, shows the confirmation message and closes the screen. On an
                    // invalid response, the step 3 card simply stays.
                    SmartUtils.ting(SoltadexForgotPassword.this, getString(R.string.alert_message_forget_password));
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Matches s to a field by comparing hash codes, testing email, username, token, password
        // and retype in that order; the first match wins. The call comes before the edit, so the
        // emptiness test sees the old text. For example, with an error shown on an empty field,
        // typing "a" finds it empty and clears the error. If the field already held "x", the error
        // stays.
        if (edtEmail.getText().hashCode() == s.hashCode()) {
            if (TextUtils.isEmpty(edtEmail.getText().toString())) {
                tilEmail.setError(null);
            }
        } else if (edtUserName.getText().hashCode() == s.hashCode()) {
            if (TextUtils.isEmpty(edtUserName.getText().toString())) {
                tilUserName.setError(null);
            }
        } else if (edtToken.getText().hashCode() == s.hashCode()) {
            if (TextUtils.isEmpty(edtToken.getText().toString())) {
                tilToken.setError(null);
            }
        } else if (edtPassword.getText().hashCode() == s.hashCode()) {
            if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                tilPassword.setError(null);
            }
        } else if (edtRetypePassword.getText().hashCode() == s.hashCode()) {
            if (TextUtils.isEmpty(edtRetypePassword.getText().toString())) {
                tilRetypePassword.setError(null);
            }
        }
    }

    /**
     * Left empty; the TextWatcher interface requires it, and all error clearing happens before the
     * change.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Left empty for the same reason; nothing is checked once the edit is applied.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void manageAppBar(ActionBar actionbar, Toolbar toolbar, ActionBarDrawerToggle drawerToggle) {
        // Shows the up arrow and sets the toolbar title. Tapping navigation leaves the screen the
        // same way Cancel does.
        actionbar.setDisplayHomeAsUpEnabled(true);
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.forget_password));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                    supportFinishAfterTransition();
            }
        });
    }
}
