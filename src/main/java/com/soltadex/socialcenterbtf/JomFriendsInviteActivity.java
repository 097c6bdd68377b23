/*
 * Collects e-mail addresses and a message, checks each address on the client, then posts both to
 * the JomSocial friend/invite task. The click handler splits the address field only to validate
 * it; `invite()` then sends the whole field text unchanged. A loading dialog is shown before the
 * request and hidden in both the response and error callbacks. The screen closes only when the
 * server answers with code 200.
 */
package com.soltadex.socialcenterbtf;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** Invites people by e-mail (comma separated addresses) with a message. */
public class JomFriendsInviteActivity extends JomMasterActivity {

    /**
     * Address field (validated, then sent as typed) and free-text message field; both are bound in
     * `initComponents`.
     */
    private SmartEditText edtInviteEmails, edtInviteText;

    @Override
    public int getLayoutID() {
        return R.layout.jom_friends_invite;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        edtInviteEmails = (SmartEditText) findViewById(R.id.edtInviteEmails);
        edtInviteText = (SmartEditText) findViewById(R.id.edtInviteText);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        findViewById(R.id.btnInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String email : edtInviteEmails.getText().toString().split("[,;\\s]+")) {
                    if (!SmartUtils.emailValidator(email)) {
                        // The first invalid token puts the error on the field and returns, so no
                        // request is sent.
                        edtInviteEmails.setError(getString(R.string.friends_invite_emails));
                        return;
                    }
                }
                SmartUtils.hideSoftKeyboard(JomFriendsInviteActivity.this);
                invite();
            }
        });
    }

    private void invite() {
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "inviteFriends");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "invite");
            jsonObject.put("taskData", new JSONObject().put("emails", edtInviteEmails.getText().toString().trim())
                    .put("message", edtInviteText.getText().toString().trim()));
        } catch (JSONException e) {
            // On a `JSONException` only the stack trace is printed, and the request still goes out
            // with whatever keys were already put.
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                // The server's "message" is shown as a toast for every response code; `optString`
                // yields an empty string when the key is absent.
                SmartUtils.tong(JomFriendsInviteActivity.this, response.optString("message"));
                // Only code 200 closes the screen; any other code keeps the typed addresses and
                // message so the user can retry.
                if (responseCode == 200) {
                    finish();
                }
            }

            @Override
            public void onResponseError() {
                // The error path only hides the dialog and shows nothing to the user.
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.friends_invite));
        // The toolbar's up arrow finishes with the shared-element transition instead of the plain
        // back behaviour.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
