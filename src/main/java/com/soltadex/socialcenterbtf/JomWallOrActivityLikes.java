package com.soltadex.socialcenterbtf;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** Who liked a post (IN_WALL_ID) or a comment (IN_COMMENT_ID); a tap opens the profile. */
public class JomWallOrActivityLikes extends JomMasterActivity {
    private ListView lstLikes;
    private SmartTextView txtNoLikes;
    private final ArrayList<String> userIds = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.jom_wall_likes;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        lstLikes = (ListView) findViewById(R.id.lstLikes);
        txtNoLikes = (SmartTextView) findViewById(R.id.txtNoLikes);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        getLikes();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        lstLikes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoProfile(userIds.get(position));
            }
        });
    }

    private void getLikes() {
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomWallOrActivityLikes.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getLikes");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "getLikes");
            JSONObject taskData = new JSONObject();
            if (getIntent().getStringExtra("IN_COMMENT_ID") != null) {
                taskData.put("commentID", getIntent().getStringExtra("IN_COMMENT_ID"));
            } else {
                taskData.put("wallID", getIntent().getStringExtra("IN_WALL_ID"));
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                ArrayList<String> names = new ArrayList<>();
                userIds.clear();
                if (responseCode == 200) {
                    try {
                        JSONArray users = response.getJSONArray("users");
                        for (int i = 0; i < users.length(); i++) {
                            names.add(users.getJSONObject(i).getString("user_name"));
                            userIds.add(users.getJSONObject(i).getString("user_id"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                txtNoLikes.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                lstLikes.setAdapter(new ArrayAdapter<>(JomWallOrActivityLikes.this, android.R.layout.simple_list_item_1, names));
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
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.wall_likes_title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
