package com.soltadex.socialcenterbtf;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** Changes the location of post IN_APPID (IN_LOCATION, IN_LATITUDE, IN_LONGITUDE filled in); the stream reloads on return. */
public class JomEditLocationtActivity extends JomMasterActivity {
    private SmartEditText edtLocation;
    private SmartEditText edtLatitude;
    private SmartEditText edtLongitude;

    @Override
    public int getLayoutID() {
        return R.layout.jom_edit_location;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        edtLocation = (SmartEditText) findViewById(R.id.edtLocation);
        edtLatitude = (SmartEditText) findViewById(R.id.edtLatitude);
        edtLongitude = (SmartEditText) findViewById(R.id.edtLongitude);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        edtLocation.setText(getIntent().getStringExtra("IN_LOCATION"));
        edtLatitude.setText(getIntent().getStringExtra("IN_LATITUDE"));
        edtLongitude.setText(getIntent().getStringExtra("IN_LONGITUDE"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            if (edtLocation.getText().toString().trim().length() == 0) {
                edtLocation.setError(getString(R.string.wall_location_hint));
            } else {
                editLocation();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void editLocation() {
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomEditLocationtActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "editLocation");
            JSONObject taskData = new JSONObject();
            taskData.put("activityId", getIntent().getStringExtra("IN_APPID"));
            taskData.put("location", edtLocation.getText().toString().trim());
            taskData.put("latitude", edtLatitude.getText().toString().trim());
            taskData.put("longitude", edtLongitude.getText().toString().trim());
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    SmartUtils.setIsReloadRequired(true);
                    finish();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.wall_location_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
