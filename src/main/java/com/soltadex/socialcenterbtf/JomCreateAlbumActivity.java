package com.soltadex.socialcenterbtf;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** A new album of the user, or of the group IN_GROUP_ID or event IN_EVENT_ID; RESULT_OK once made. */
public class JomCreateAlbumActivity extends JomMasterActivity {
    private EditText edtAlbumName, edtAlbumDescription, edtAlbumLocation;

    @Override
    public int getLayoutID() {
        return R.layout.jom_create_album;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        edtAlbumName = (EditText) findViewById(R.id.edtAlbumName);
        edtAlbumDescription = (EditText) findViewById(R.id.edtAlbumDescription);
        edtAlbumLocation = (EditText) findViewById(R.id.edtAlbumLocation);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        findViewById(R.id.btnCreateAlbum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtAlbumName.getText().toString().trim().length() == 0) {
                    edtAlbumName.setError(getString(R.string.album_name));
                } else {
                    createAlbum();
                }
            }
        });
    }

    private void createAlbum() {
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "createAlbum");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "createAlbum");
            JSONObject taskData = new JSONObject();
            taskData.put("name", edtAlbumName.getText().toString().trim());
            taskData.put("description", edtAlbumDescription.getText().toString().trim());
            taskData.put("location", edtAlbumLocation.getText().toString().trim());
            taskData.putOpt("groupID", getIntent().getStringExtra("IN_GROUP_ID"));
            taskData.putOpt("eventID", getIntent().getStringExtra("IN_EVENT_ID"));
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                SmartUtils.ting(JomCreateAlbumActivity.this, response.optString("message"));
                if (responseCode == 200) {
                    setResult(RESULT_OK);
                    finish();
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
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.create_album));
    }
}
