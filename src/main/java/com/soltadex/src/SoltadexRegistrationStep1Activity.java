package com.soltadex.src;

import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
 * Sign up: name, username, email and password make a new account; on success the screen closes with the
 * server's message so that the user logs in.
 */
public class SoltadexRegistrationStep1Activity extends SoltadexCoreMaster
{

	private TextInputLayout	tilName, tilUserName, tilEmail, tilPassword, tilRetypePassword;
	private SmartEditText	edtName, edtUserName, edtEmail, edtPassword, edtRetypePassword;
	private SmartButton		btnRegister;
	private SmartButton		btnCancel;


	@Override
	public int getLayoutID() {
		return R.layout.soltadex_registration;
	}


	@Override
	public void initComponents() {
		tilName = (TextInputLayout)findViewById(R.id.tilName);
		edtName = (SmartEditText)findViewById(R.id.edtName);
		tilUserName = (TextInputLayout)findViewById(R.id.tilUserName);
		edtUserName = (SmartEditText)findViewById(R.id.edtUserName);
		tilEmail = (TextInputLayout)findViewById(R.id.tilEmail);
		edtEmail = (SmartEditText)findViewById(R.id.edtEmail);
		tilPassword = (TextInputLayout)findViewById(R.id.tilPassword);
		edtPassword = (SmartEditText)findViewById(R.id.edtPassword);
		tilRetypePassword = (TextInputLayout)findViewById(R.id.tilRetypePassword);
		edtRetypePassword = (SmartEditText)findViewById(R.id.edtRetypePassword);
		btnRegister = (SmartButton)findViewById(R.id.btnRegister);
		btnCancel = (SmartButton)findViewById(R.id.btnCancel);
	}


	@Override
	public void setActionListeners() {
		SoltadexForgotUsername.clearErrorOnTyping(tilName, edtName);
		SoltadexForgotUsername.clearErrorOnTyping(tilUserName, edtUserName);
		SoltadexForgotUsername.clearErrorOnTyping(tilEmail, edtEmail);
		SoltadexForgotUsername.clearErrorOnTyping(tilPassword, edtPassword);
		SoltadexForgotUsername.clearErrorOnTyping(tilRetypePassword, edtRetypePassword);
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				supportFinishAfterTransition();
			}
		});
		btnRegister.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				SmartUtils.hideSoftKeyboard(SoltadexRegistrationStep1Activity.this);
				boolean validationFlag = required(tilName, edtName);
				validationFlag &= required(tilUserName, edtUserName);
				if (!required(tilEmail, edtEmail)) {
					validationFlag = false;
				} else if (!SmartUtils.emailValidator(edtEmail.getText().toString().trim())) {
					tilEmail.setError(getString(R.string.validation_invalid_email));
					validationFlag = false;
				}
				if (!required(tilPassword, edtPassword) | !required(tilRetypePassword, edtRetypePassword)) {
					validationFlag = false;
				} else if (!edtRetypePassword.getText().toString().equals(edtPassword.getText().toString())) {
					tilRetypePassword.setError(getString(R.string.validation_password_not_match));
					validationFlag = false;
				}
				if (validationFlag)
					register();
			}
		});
	}


	/** Shows "required" on an empty field, else clears its error; true if it has a value. */
	private boolean required(TextInputLayout til, SmartEditText edt) {
		if (TextUtils.isEmpty(edt.getText().toString().trim())) {
			til.setError(getString(R.string.validation_value_required));
			return false;
		}
		til.setError(null);
		return true;
	}


	private void register() {
		SmartUtils.showLoadingDialog(this);
		HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<REQUEST_METHOD_PARAMS, Object>();
		requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, this);
		requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
		requestParams.put(REQUEST_METHOD_PARAMS.TAG, "registration");
		requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("task", "registration");
			JSONObject taskData = new JSONObject();
			taskData.put("name", edtName.getText().toString().trim());
			taskData.put("username", edtUserName.getText().toString().trim());
			taskData.put("email", edtEmail.getText().toString().trim());
			taskData.put("password", edtPassword.getText().toString().trim());
			jsonObject.put("taskData", taskData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
		requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, SoltadexForgotUsername.finishOnSuccess(this));
		SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
	}


	@Override
	public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
		actionBar.setDisplayHomeAsUpEnabled(true);
		((SmartTextView)toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.registration_title));
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				supportFinishAfterTransition();
			}
		});
	}
}
