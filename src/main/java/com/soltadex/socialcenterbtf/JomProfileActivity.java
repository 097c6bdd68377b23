package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * A member's profile (IN_USERID; none, "0" or one's own id is one's own profile): name, avatar,
 * friendship, and the way to the user's about, friends, events, videos and albums screens, plus
 * edit, preferences and the cover for one's own.
 */
public class JomProfileActivity extends JomMasterActivity {

    private String IN_USERID;
    private SmartTextView txtTitle;

    @Override
    public int getLayoutID() {
        return R.layout.jom_profile;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
        if (IN_USERID.equals(getLoggedUserDetail().optString("user_id"))) {
            IN_USERID = "0";
        }
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        boolean own = IN_USERID.equals("0");
        findViewById(R.id.btnEditProfile).setVisibility(own ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnPreferences).setVisibility(own ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnProfileCover).setVisibility(own ? View.VISIBLE : View.GONE);
        getProfile();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        open(R.id.btnAbout, JomUserInfoActivity.class);
        open(R.id.btnFriends, JomUserFriendsActivity.class);
        open(R.id.btnEvents, JomUserEventsActivity.class);
        open(R.id.btnVideos, JomUserVideosActivity.class);
        open(R.id.btnAlbums, JomUserAlbumsActivity.class);
        open(R.id.btnEditProfile, JomEditProfileActivity.class);
        open(R.id.btnPreferences, JomPreferencesActivity.class);
        findViewById(R.id.btnProfileCover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The albums screen picks an album, then a photo of it becomes the cover.
                startActivityForResult(new Intent(JomProfileActivity.this, JomUserAlbumsActivity.class).putExtra("IN_USERID", IN_USERID)
                        .putExtra("IN_PROFILE_COVER", "1"), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            getProfile();
        }
    }

    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JomProfileActivity.this, screen);
                intent.putExtra("IN_USERID", IN_USERID);
                startActivity(intent);
            }
        });
    }

    private void getProfile() {
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getUserProfile");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "user");
            jsonObject.put("extTask", "profile");
            jsonObject.put("taskData", new JSONObject().put("userID", IN_USERID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    try {
                        JSONObject user = response.getJSONObject("user");
                        new AQuery(JomProfileActivity.this).id((RoundedImageView) findViewById(R.id.imgAvatar)).image(user.getString("user_avatar"), true, true);
                        new AQuery(JomProfileActivity.this).id((ImageView) findViewById(R.id.imgProfileCover)).image(user.optString("cover"), true, true, getDeviceWidth(), 0);
                        ((SmartTextView) findViewById(R.id.txtName)).setText(user.getString("user_name"));
                        txtTitle.setText(user.getString("user_name"));
                        ((SmartTextView) findViewById(R.id.txtFriendsCount)).setText(user.getString("friendsCount") + " " + getString(R.string.friend));
                        int[] status = {0, R.string.is_friend, R.string.friend_request_sent, R.string.friend_pending_approval, 0};
                        int text = status[Integer.parseInt(user.getString("friendship_status"))];
                        ((SmartTextView) findViewById(R.id.txtFriendStatus)).setText(text == 0 ? "" : getString(text));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
        txtTitle = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
    }
}
