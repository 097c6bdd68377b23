package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A video's tags: the user's friends (and those already tagged), checked when tagged; a tap tags or
 * untags. The tagged count goes back as IN_TAGGED_COUNT.
 */
public class JomVideoTagsActivity extends JomMasterActivity {

    private ListView lstTags;
    private JSONArray friends = new JSONArray();
    private String IN_VIDEO_ID;

    @Override
    public int getLayoutID() {
        return R.layout.jom_video_tags;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        IN_VIDEO_ID = getIntent().getStringExtra("IN_VIDEO_ID");
        lstTags = (ListView) findViewById(R.id.lstTags);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        SmartUtils.showLoadingDialog(this);
        send("videoTags", new JSONObject(), new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    friends = response.optJSONArray("friends");
                    ArrayList<String> names = new ArrayList<String>();
                    for (int i = 0; i < friends.length(); i++)
                        names.add(friends.optJSONObject(i).optString("name"));
                    lstTags.setAdapter(new ArrayAdapter<String>(JomVideoTagsActivity.this, android.R.layout.simple_list_item_multiple_choice, names));
                    for (int i = 0; i < friends.length(); i++)
                        lstTags.setItemChecked(i, friends.optJSONObject(i).optString("tagged").equals("1"));
                } else if (responseCode == 204) {
                    findViewById(R.id.txtNoFriends).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        lstTags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final boolean tag = lstTags.isItemChecked(position);
                JSONObject taskData = new JSONObject();
                try {
                    taskData.put("userID", friends.getJSONObject(position).getString("id"));
                    taskData.put("tag", tag ? "1" : "0");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                send("tagVideo", taskData, new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                        if (responseCode == 200) {
                            setResult(RESULT_OK, new Intent().putExtra("IN_TAGGED_COUNT", response.optInt("tags")));
                        } else {
                            lstTags.setItemChecked(position, !tag);
                        }
                    }

                    @Override
                    public void onResponseError() {
                        lstTags.setItemChecked(position, !tag);
                    }
                });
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
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.videos_tag_people));
    }

    private void send(String task, JSONObject taskData, SmartWebManager.OnResponseReceivedListener listener) {
        try {
            taskData.put("videoID", IN_VIDEO_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJomRequest(task, "media", task, taskData, null, "", listener);
    }
}
