package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.PrivacyListener;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * One activity (ACTIVITY_ID) as a notification or a share names it: its author, text and counts,
 * the post with its comments (JomWallOrActivityDetailsActivity) a tap away; with IN_IS_SHARE "1"
 * also a message and privacy to share it with (RESULT_OK once shared). A video push's IN_VIDEO_ID
 * is handed on to JomVideoDetailsActivity.
 */
public class JomNotificationsDetailsActivity extends JomMasterActivity {
    private SmartTextView txtUserName;
    private SmartTextView txtContent;
    private SmartTextView txtCommentCount;
    private SmartTextView txtWhoCanSee;
    private SmartEditText edtShareMessage;
    private String ACTIVITY_ID;
    private boolean isShare;
    private String selectedPrivacy = "0";

    @Override
    public int getLayoutID() {
        return R.layout.jom_notification_details;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        ACTIVITY_ID = getIntent().getStringExtra("ACTIVITY_ID") == null ? "0" : getIntent().getStringExtra("ACTIVITY_ID");
        isShare = "1".equals(getIntent().getStringExtra("IN_IS_SHARE"));
        txtUserName = (SmartTextView) findViewById(R.id.txtWallOrActivityUserName);
        txtContent = (SmartTextView) findViewById(R.id.txtWallOrActivityContent);
        txtCommentCount = (SmartTextView) findViewById(R.id.txtWallOrActivityCommentCount);
        txtWhoCanSee = (SmartTextView) findViewById(R.id.txtWhoCanSee);
        edtShareMessage = (SmartEditText) findViewById(R.id.edtShareMessage);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        if (getIntent().hasExtra("IN_VIDEO_ID")) {
            startActivity(new Intent(this, JomVideoDetailsActivity.class).putExtras(getIntent()));
            finish();
            return;
        }
        findViewById(R.id.lnrShare).setVisibility(isShare ? View.VISIBLE : View.GONE);
        txtWhoCanSee.setText(getResources().getStringArray(R.array.wall_post_type)[0]);
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("activityID", ACTIVITY_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("getActivity", "wall", "getActivity", taskData, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    try {
                        final JSONObject data = response.getJSONObject("data");
                        txtUserName.setText(data.getString("user_name"));
                        txtContent.setText(data.getString("content"));
                        txtCommentCount.setText(getString(R.string.wall_counts, data.getString("likeCount"), data.getString("commentCount")));
                        txtUserName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoProfile(data.optString("user_id"));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
        txtCommentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JomNotificationsDetailsActivity.this, JomWallOrActivityDetailsActivity.class);
                intent.putExtra("IN_WALL_ID", ACTIVITY_ID);
                startActivity(intent);
            }
        });
        txtWhoCanSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartUtils.ShowPrivacyDialog(JomNotificationsDetailsActivity.this, new PrivacyListener() {
                    @Override
                    public void onClick(String privacy) {
                        txtWhoCanSee.setText(privacy);
                        selectedPrivacy = getPrivacyCode(privacy);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isShare) getMenuInflater().inflate(R.menu.menu_wall_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_post) {
            sharePost();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void sharePost() {
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("share_actid", ACTIVITY_ID);
            taskData.put("message", edtShareMessage.getText().toString().trim());
            taskData.put("privacy", selectedPrivacy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("removeWallOrActivities", "ij_js_activity", "shareActivity", taskData, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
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
    }

    private void send(String tag, String extView, String extTask, JSONObject taskData, SmartWebManager.OnResponseReceivedListener listener) {
        SmartUtils.showLoadingDialog(this);
        sendJomRequest(tag, extView, extTask, taskData, null, "", listener);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(isShare ? R.string.wall_share_title : R.string.wall_post_details));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
