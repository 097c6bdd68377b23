package com.soltadex.socialcenterbtf;

import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartSpinner;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Adds a video by its link (to the user's videos, or to an event's when IN_POST_TYPE is "event"),
 * with a title, description, category and privacy; finishes with RESULT_OK. The upload and edit
 * screens reuse this form.
 */
public class JomVideoLinkActivity extends JomMasterActivity {

    protected SmartEditText edtVideoLink, edtVideoFile, edtVideoTitle, edtVideoDescription;
    protected SmartSpinner spnVideoCategory, spnVideoPrivacy;
    protected JSONArray categories = new JSONArray();
    protected String IN_POST_TYPE, IN_EVENT_ID, selectedVideoPath;

    @Override
    public int getLayoutID() {
        return R.layout.jom_video_form;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        IN_POST_TYPE = getIntent().getStringExtra("IN_POST_TYPE") == null ? "user" : getIntent().getStringExtra("IN_POST_TYPE");
        IN_EVENT_ID = getIntent().getStringExtra("IN_EVENT_ID") == null ? "0" : getIntent().getStringExtra("IN_EVENT_ID");
        edtVideoLink = (SmartEditText) findViewById(R.id.edtVideoLink);
        edtVideoFile = (SmartEditText) findViewById(R.id.edtVideoFile);
        edtVideoTitle = (SmartEditText) findViewById(R.id.edtVideoTitle);
        edtVideoDescription = (SmartEditText) findViewById(R.id.edtVideoDescription);
        spnVideoCategory = (SmartSpinner) findViewById(R.id.spnVideoCategory);
        spnVideoPrivacy = (SmartSpinner) findViewById(R.id.spnVideoPrivacy);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        edtVideoLink.setVisibility(View.VISIBLE);
        getCategories();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        findViewById(R.id.btnSaveVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    saveVideo();
                }
            }
        });
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportFinishAfterTransition();
            }
        });
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(getTitleId()));
    }

    protected int getTitleId() {
        return R.string.videos_add_link;
    }

    protected boolean isValid() {
        if (TextUtils.isEmpty(edtVideoLink.getText().toString().trim())) {
            SmartUtils.showSnackBar(this, getString(R.string.videos_enter_link), Snackbar.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /** The task and its own fields. */
    protected String putTaskData(JSONObject taskData) throws JSONException {
        taskData.put("url", edtVideoLink.getText().toString().trim());
        return "linkVideo";
    }

    /** Called once the categories are in the spinner. */
    protected void onCategories() {
    }

    private void getCategories() {
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getVideoCategories");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "videoCategories");
            jsonObject.put("taskData", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    categories = response.optJSONArray("categories");
                    spnVideoCategory.setAdapter(SmartUtils.getSpinnerAdapter(JomVideoLinkActivity.this, categories));
                    onCategories();
                }
            }

            @Override
            public void onResponseError() {
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    private void saveVideo() {
        SmartUtils.showProgressDialog(this, getString(R.string.dialog_loading_please_wait), false);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "saveVideo");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject taskData = new JSONObject();
            taskData.put("title", edtVideoTitle.getText().toString().trim());
            taskData.put("description", edtVideoDescription.getText().toString().trim());
            if (categories.length() > spnVideoCategory.getSelectedItemPosition() && spnVideoCategory.getSelectedItemPosition() >= 0)
                taskData.put("categoryID", categories.getJSONObject(spnVideoCategory.getSelectedItemPosition()).getString("id"));
            taskData.put("privacy", getPrivacyCode(String.valueOf(spnVideoPrivacy.getSelectedItem())));
            if (IN_POST_TYPE.equals("event"))
                taskData.put("eventID", IN_EVENT_ID);
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", putTaskData(taskData));
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideProgressDialog();
                if (responseCode == 200) {
                    SmartUtils.setIsReloadRequired(true);
                    setResult(RESULT_OK);
                    supportFinishAfterTransition();
                } else {
                    SmartUtils.showSnackBar(JomVideoLinkActivity.this, response.optString("message"), Snackbar.LENGTH_LONG);
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, selectedVideoPath, "", false);
    }
}
