package com.soltadex.src;

import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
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
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to mail the username of the account with the typed email. SoltadexResendActivation
 * reuses it for the activation code.
 */
public class SoltadexForgotUsername extends SoltadexCoreMaster
{

	private TextInputLayout	tilEmail;
	private SmartEditText	edtEmail;
	private SmartButton		btnSend;
	private SmartButton		btnCancel;


	@Override
	public int getLayoutID() {
		return R.layout.soltadex_forgot_username;
	}


	/** The envelope's task. */
	protected String getTask() {
		return "forgotUsername";
	}


	protected int getTitleID() {
		return R.string.forget_username;
	}


	@Override
	public void initComponents() {
		tilEmail = (TextInputLayout)findViewById(R.id.tilEmail);
		edtEmail = (SmartEditText)findViewById(R.id.edtEmail);
		btnSend = (SmartButton)findViewById(R.id.btnSend);
		btnCancel = (SmartButton)findViewById(R.id.btnCancel);
	}


	@Override
	public void setActionListeners() {
		clearErrorOnTyping(tilEmail, edtEmail);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				supportFinishAfterTransition();
			}
		});
		btnSend.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				SmartUtils.hideSoftKeyboard(SoltadexForgotUsername.this);
				String email = edtEmail.getText().toString().trim();
				if (TextUtils.isEmpty(email)) {
					tilEmail.setError(getString(R.string.validation_value_required));
				} else if (!SmartUtils.emailValidator(email)) {
					tilEmail.setError(getString(R.string.validation_invalid_email));
				} else {
					tilEmail.setError(null);
					send(email);
				}
			}
		});
	}


	private void send(String email) {
		SmartUtils.showLoadingDialog(this);
		HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<REQUEST_METHOD_PARAMS, Object>();
		requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, this);
		requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
		requestParams.put(REQUEST_METHOD_PARAMS.TAG, getTask());
		requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task", getTask());
			jsonObject.put("taskData", new JSONObject().put("email", email));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
		requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, finishOnSuccess(this));
		SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
	}


	/** On 200 shows the server's message and closes the screen; otherwise shows its message in the error bar. */
	static SmartWebManager.OnResponseReceivedListener finishOnSuccess(final SoltadexCoreMaster screen) {
		return new SmartWebManager.OnResponseReceivedListener()
		{
			@Override
			public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
				SmartUtils.hideLoadingDialog();
				String message = response.optString("message");
				if (responseCode == 200) {
					SmartUtils.ting(screen, message);
					screen.supportFinishAfterTransition();
				} else {
					SoltadexLoginActivity.showErrorSnackBar(screen, message, Snackbar.LENGTH_LONG);
				}
			}


			@Override
			public void onResponseError() {
				SmartUtils.hideLoadingDialog();
			}
		};
	}


	/** Clears the field's error once it is emptied or typing starts in it again. */
	static void clearErrorOnTyping(final TextInputLayout til, final SmartEditText edt) {
		edt.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (TextUtils.isEmpty(edt.getText().toString()))
					til.setError(null);
			}


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}


			@Override
			public void afterTextChanged(Editable s) {}
		});
	}


	@Override
	public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		((SmartTextView)toolbar.findViewById(R.id.txtTitle)).setText(getString(getTitleID()));
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				supportFinishAfterTransition();
			}
		});
	}
}
