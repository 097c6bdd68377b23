/*
 * Loads one group announcement from the JomSocial group/announcementDetail task and fills the
 * title, author, date, avatar and HTML message views. The announcement id, group id and an initial
 * group title come from the intent, either as ContentValues row lists or as plain string extras.
 * The toolbar first shows the intent title; a 200 response then replaces it with the server's
 * group title. The loading dialog is hidden in both the response and error callbacks.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;

import com.androidquery.AQuery;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** One announcement of a group. */
public class JomGroupAnnouncementDetailsActivity extends JomMasterActivity {

    /**
     * `txtTitle` is the toolbar title view; it is assigned in `manageAppBar`, not with the other
     * views in `initComponents`.
     */
    private SmartTextView txtAnnouncementTitle, txtAnnouncementStartedBy, txtAnnouncementStartedOn, txtAnnouncementMessage, txtTitle;
    private RoundedImageView imgAnnouncementAvatar;

    /**
     * Filled by `getIntentData`; `IN_GROUP_TITLE` is later overwritten by the server's
     * "group_title".
     */
    private String IN_ANNOUNCEMENT_ID, IN_GROUPID, IN_GROUP_TITLE;

    @Override
    public int getLayoutID() {
        return R.layout.jom_group_announcement_details;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // Reads the ids and title into the fields that the request in `prepareViews` and the
        // toolbar in `manageAppBar` use.
        getIntentData();
        imgAnnouncementAvatar = (RoundedImageView) findViewById(R.id.imgAnnouncementAvatar);
        txtAnnouncementTitle = (SmartTextView) findViewById(R.id.txtAnnouncementTitle);
        txtAnnouncementStartedBy = (SmartTextView) findViewById(R.id.txtAnnouncementStartedBy);
        txtAnnouncementStartedOn = (SmartTextView) findViewById(R.id.txtAnnouncementStartedOn);
        txtAnnouncementMessage = (SmartTextView) findViewById(R.id.txtAnnouncementMessage);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAnnouncementDetail");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "announcementDetail");
            JSONObject taskData = new JSONObject();
            // With Android's `JSONObject.put`, a null id leaves that key out of `taskData` rather
            // than sending null.
            taskData.put("uniqueID", IN_ANNOUNCEMENT_ID);
            taskData.put("groupID", IN_GROUPID);
            jsonObject.put("taskData", taskData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                // Any code other than 200 leaves the views unfilled; only the dialog is hidden.
                if (responseCode == 200) {
                    try {
                        JSONObject announcement = response.getJSONObject("announcement");
                        // Replaces the intent title, so the toolbar shows the server's name even
                        // when the intent carried none.
                        IN_GROUP_TITLE = announcement.getString("group_title");
                        // Relies on `txtTitle` having been set in `manageAppBar` before the
                        // response arrives.
                        txtTitle.setText(IN_GROUP_TITLE + "\n" + getString(R.string.group_announcement));
                        // AQuery's two booleans turn on its memory and file caches for the avatar.
                        new AQuery(JomGroupAnnouncementDetailsActivity.this).id(imgAnnouncementAvatar).image(announcement.getString("user_avatar"), true, true);
                        txtAnnouncementTitle.setText(announcement.getString("title"));
                        // `group_discussion_startedby` is a format string; the author's name fills
                        // its placeholder.
                        txtAnnouncementStartedBy.setText(String.format(getString(R.string.group_discussion_startedby), announcement.getString("user_name")));
                        txtAnnouncementStartedOn.setText(announcement.getString("date"));
                        // The message is HTML and is rendered through `Html.fromHtml` instead of
                        // shown as markup.
                        txtAnnouncementMessage.setText(Html.fromHtml(announcement.getString("message")));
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
    public void setActionListeners() {
        // No listeners beyond those of the parent class.
        super.setActionListeners();
    }

    /** Custom Methods **/

    private void getIntentData() {
        // From the stream the announcement and its group come as rows instead of ids.
        ArrayList<ContentValues> announcement = (ArrayList<ContentValues>) getIntent().getSerializableExtra("IN_ANNOUCEMENT_DETAILS");
        // The group row list, when present, takes precedence over the string extras for the group
        // id and title.
        ArrayList<ContentValues> group = (ArrayList<ContentValues>) getIntent().getSerializableExtra("IN_GROUP_DETAILS");
        // Example: a row list whose first row has id "42" gives "42" and `IN_ANNOUNCEMENT_ID` is
        // ignored; only `get(0)` is read, so a present but empty list throws.
        IN_ANNOUNCEMENT_ID = announcement != null ? announcement.get(0).getAsString("id") : getIntent().getStringExtra("IN_ANNOUNCEMENT_ID");
        IN_GROUPID = group != null ? group.get(0).getAsString("id") : getIntent().getStringExtra("IN_GROUPID");
        // The title comes from the group row's "title" column, or otherwise from the
        // `IN_GROUP_TITLE` extra.
        IN_GROUP_TITLE = group != null ? group.get(0).getAsString("title") : getIntent().getStringExtra("IN_GROUP_TITLE");
        // A null title becomes "" so the toolbar never shows the word "null" before the response
        // arrives.
        IN_GROUP_TITLE = IN_GROUP_TITLE == null ? "" : IN_GROUP_TITLE;
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Kept in a field so the response callback can rewrite the title.
        txtTitle = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        // Two lines: the group title (possibly empty) and the localized announcement label.
        txtTitle.setText(IN_GROUP_TITLE + "\n" + getString(R.string.group_announcement));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
