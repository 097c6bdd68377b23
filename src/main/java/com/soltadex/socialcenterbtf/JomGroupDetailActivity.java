/*
 * Shows one group and routes to its member, request, announcement, album, event, invite, edit and
 * cover screens. The group id, title and user id come from the intent; `getGroupDetail` posts
 * group/groupDetail and, on code 200, stores the "group" object in `group` and draws it in
 * `showGroup`. Join/accept and add-discussion go through the same `groupRequest`, and each such
 * success reloads the whole group. `onRestart` also reloads, so returning from any child screen
 * refreshes the header, buttons and discussions. Most listeners read the `group` field through
 * `flag`, so they expect a detail response to have been stored first.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.smart.common.AnnouncementAndDiscussionListener;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** One group: its header, join/accept, the way to its screens, and its discussions. */
public class JomGroupDetailActivity extends JomMasterActivity {

    /**
     * Header texts, the waiting notice, and the admin-only join-request link, whose text and
     * visibility `showGroup` sets.
     */
    private SmartTextView txtGroupDetailTitle, txtGroupDetailInfo, txtGroupWaiting, txtGroupRequests;
    private SmartButton btnGroupJoin;
    private LinearLayout lnrGroupDetail, lnrGroupDiscussions;
    /**
     * One AQuery instance, reused for the cover image and every discussion avatar.
     */
    private AQuery aQuery;

    private String IN_GROUP_ID, IN_GROUP_TITLE, IN_USERID;
    /**
     * Last "group" object from a 200 groupDetail response; it stays null until the first one
     * arrives.
     */
    private JSONObject group;

    @Override
    public int getLayoutID() {
        return R.layout.jom_group_detail;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        // The intent values are read before `super.initComponents()` runs; missing ids default to
        // "0" and a missing title to "".
        IN_GROUP_ID = getIntent().getStringExtra("IN_GROUP_ID") == null ? "0" : getIntent().getStringExtra("IN_GROUP_ID");
        IN_GROUP_TITLE = getIntent().getStringExtra("IN_GROUP_TITLE") == null ? "" : getIntent().getStringExtra("IN_GROUP_TITLE");
        IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
        super.initComponents();
        aQuery = new AQuery(this);
        lnrGroupDetail = (LinearLayout) findViewById(R.id.lnrGroupDetail);
        lnrGroupDiscussions = (LinearLayout) findViewById(R.id.lnrGroupDiscussions);
        txtGroupDetailTitle = (SmartTextView) findViewById(R.id.txtGroupDetailTitle);
        txtGroupDetailInfo = (SmartTextView) findViewById(R.id.txtGroupDetailInfo);
        txtGroupWaiting = (SmartTextView) findViewById(R.id.txtGroupWaiting);
        txtGroupRequests = (SmartTextView) findViewById(R.id.txtGroupRequests);
        btnGroupJoin = (SmartButton) findViewById(R.id.btnGroupJoin);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // First load of the group; later loads come from `onRestart` and from successful actions.
        getGroupDetail();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        btnGroupJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject taskData = new JSONObject();
                try {
                    taskData.put("uniqueID", IN_GROUP_ID);
                    // `isInvited` "1" adds type "1"; the catch also covers a missing key or a null
                    // `group`, and a plain join is then sent.
                    if (group.getString("isInvited").equals("1"))
                        taskData.put("type", "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Example: isInvited "1" sends extTask doAcceptRejectInvitation with type "1";
                // otherwise extTask is "join". The tag is "joinGroup" in both cases.
                groupRequest("joinGroup", taskData.has("type") ? "doAcceptRejectInvitation" : "join", taskData);
            }
        });
        findViewById(R.id.txtGroupInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ContentValues> details = new ArrayList<>();
                // The info screen receives a one-element list holding the whole group converted to
                // ContentValues.
                details.add(jsonToContentValues(group));
                startActivity(new Intent(JomGroupDetailActivity.this, JomGroupInfoActivity.class).putExtra("IN_GROUP_DETAILS", details));
            }
        });
        findViewById(R.id.txtGroupMembers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The members screen learns whether the user has joined, using the raw flag string
                // ("0" when missing).
                startActivity(groupIntent(JomGroupBannedMembersActivity.class).putExtra("IN_GROUP_IS_JOIN", flag("isJoin")));
            }
        });
        txtGroupRequests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(groupIntent(JomGroupInvitationsActivity.class));
            }
        });
        findViewById(R.id.txtGroupAnnouncements).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the create-announcement and file-upload permissions are taken from the same
                // `isAdmin` flag.
                startActivity(groupIntent(JomGroupAnnouncementsActivity.class).putExtra("IN_CREATE_ANNOUNCEMENT", flag("isAdmin"))
                        .putExtra("IN_CREATE_ANNOUNCEMENT_FILE_UPLOAD", flag("isAdmin")));
            }
        });
        findViewById(R.id.txtGroupAlbums).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normal album browsing: cover mode "0", with album creation and upload allowed
                // only when `isJoin` is set.
                startActivity(new Intent(JomGroupDetailActivity.this, JomGroupAlbumsActivity.class).putExtra("IN_USERID", IN_USERID)
                        .putExtra("IN_GROUP_ID", IN_GROUP_ID).putExtra("IN_GROUP_TITLE", IN_GROUP_TITLE).putExtra("IN_PROFILE_COVER", "0")
                        .putExtra("IN_GROUP_CREATE_ALBUM", flag("isJoin")).putExtra("IN_GROUP_UPLOAD_PHOTO", flag("isJoin"))
                        .putExtra("IN_GROUP_ISJOIN", flag("isJoin")));
            }
        });
        findViewById(R.id.txtGroupEvents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JomGroupDetailActivity.this, JomGroupEventActivity.class).putExtra("IN_GROUP_ID", IN_GROUP_ID)
                        .putExtra("IN_GROUP_TITLE", IN_GROUP_TITLE).putExtra("CAN_CREATE_EVENT", flag("isJoin")));
            }
        });
        findViewById(R.id.txtGroupInvite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite screen takes the group id under `IN_UNIQUEID`.
                startActivity(new Intent(JomGroupDetailActivity.this, JomGroupEventInviteFriendsActivity.class).putExtra("IN_UNIQUEID", IN_GROUP_ID));
            }
        });
        findViewById(R.id.txtGroupEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JomGroupDetailActivity.this, JomEditGroupActivity.class).putExtra("IN_GROUP_ID", IN_GROUP_ID));
            }
        });
        // Cover mode forces upload and join to "1" whatever the group flags say, and uses request
        // code 1; when the user comes back, `onRestart` reloads the group.
        findViewById(R.id.txtGroupCover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The albums screen picks an album, then a photo of it becomes the cover.
                startActivityForResult(new Intent(JomGroupDetailActivity.this, JomGroupAlbumsActivity.class).putExtra("IN_USERID", IN_USERID)
                        .putExtra("IN_GROUP_ID", IN_GROUP_ID).putExtra("IN_GROUP_TITLE", IN_GROUP_TITLE).putExtra("IN_PROFILE_COVER", "1")
                        .putExtra("IN_GROUP_UPLOAD_PHOTO", "1").putExtra("IN_GROUP_ISJOIN", "1"), 1);
            }
        });
        findViewById(R.id.txtGroupAddDiscussion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartUtils.getAnnouncementOrDiscussionCreateDialog(JomGroupDetailActivity.this, getString(R.string.group_start_discussion), "", "", "0", new AnnouncementAndDiscussionListener() {
                    @Override
                    public void onClick(String title, String message, String allowMemberToUploadFile) {
                        JSONObject taskData = new JSONObject();
                        try {
                            taskData.put("uniqueID", IN_GROUP_ID);
                            taskData.put("title", title);
                            taskData.put("message", message);
                            // "file" carries the dialog's upload-permission value as given.
                            taskData.put("file", allowMemberToUploadFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Both the tag and the extTask are "addDiscussion"; a 200 reply reloads
                        // the group so the new discussion appears.
                        groupRequest("addDiscussion", "addDiscussion", taskData);
                    }
                });
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the activity comes back from the stopped state, e.g. after the edit or
        // cover screen, so changes made there show up.
        getGroupDetail();
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(IN_GROUP_TITLE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }

    /** Custom Methods **/

    private String flag(String key) {
        // Gives "0" for a missing key; with `group` still null it throws.
        return group.optString(key, "0");
    }

    private Intent groupIntent(Class<?> screen) {
        // These screens get the id under `IN_GROUPID`, while the albums, events and edit screens
        // get `IN_GROUP_ID`.
        return new Intent(this, screen).putExtra("IN_GROUPID", IN_GROUP_ID).putExtra("IN_GROUP_TITLE", IN_GROUP_TITLE);
    }

    private void getGroupDetail() {
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("uniqueID", IN_GROUP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog is shown only here, so join and add-discussion requests run without it until
        // their reload calls this method.
        SmartUtils.showLoadingDialog(this);
        groupRequest("getGroupDetail", "groupDetail", taskData);
    }

    /** Posts group/extTask; on 200 shows the group (groupDetail) or reloads it (the actions). */
    private void groupRequest(String tag, final String extTask, JSONObject taskData) {
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, tag);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", extTask);
            jsonObject.put("taskData", taskData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Hidden on every response, even when this request showed no dialog.
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    try {
                        // `extTask` picks the branch: the detail task stores and draws the group,
                        // and every action task triggers a reload.
                        if (extTask.equals("groupDetail")) {
                            group = response.getJSONObject("group");
                            showGroup();
                        } else {
                            // Raises the shared reload flag in `SmartUtils` before fetching the
                            // group again.
                            SmartUtils.setIsReloadRequired(true);
                            getGroupDetail();
                        }
                    } catch (Exception e) {
                        // An exception from `showGroup` (a missing key) stops drawing partway,
                        // leaving the earlier views updated.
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

    /**
     * Draws the stored `group` object; `getString`/`getJSONArray` throw on any missing key, which
     * ends drawing at that key.
     */
    private void showGroup() throws Exception {
        IN_GROUP_TITLE = group.getString("title");
        ((SmartTextView) findViewById(R.id.txtTitle)).setText(IN_GROUP_TITLE);
        lnrGroupDetail.setVisibility(View.VISIBLE);
        // AQuery scales the cover to the device width; the final 0 means no fallback image
        // resource.
        aQuery.id((ImageView) findViewById(R.id.imgGroupCover)).image(group.getString("cover"), true, true, getDeviceWidth(), 0);
        txtGroupDetailTitle.setText(IN_GROUP_TITLE);
        // `group_detail_info` is filled with the owner name, member count and category name, in
        // that order.
        txtGroupDetailInfo.setText(getString(R.string.group_detail_info, group.getString("user_name"), group.getString("members"), group.getString("category_name")));
        boolean isJoin = flag("isJoin").equals("1"), isAdmin = flag("isAdmin").equals("1");
        // The label is chosen before visibility: "accept invitation" when invited, "join"
        // otherwise.
        btnGroupJoin.setText(flag("isInvited").equals("1") ? R.string.group_accept_invitation : R.string.group_join);
        // Visible only when not joined and isWaiting is exactly "0"; e.g. isJoin "0", isWaiting
        // "1" hides the button and shows the waiting notice, while a missing isWaiting counts as
        // "0".
        btnGroupJoin.setVisibility(!isJoin && flag("isWaiting").equals("0") ? View.VISIBLE : View.GONE);
        txtGroupWaiting.setVisibility(flag("isWaiting").equals("1") ? View.VISIBLE : View.GONE);
        // The join-request count comes from "waiting" and is shown only to admins.
        txtGroupRequests.setText(getString(R.string.group_join_requests, group.getString("waiting")));
        txtGroupRequests.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtGroupEdit).setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtGroupCover).setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtGroupInvite).setVisibility(isJoin ? View.VISIBLE : View.GONE);
        findViewById(R.id.txtGroupAddDiscussion).setVisibility(isJoin ? View.VISIBLE : View.GONE);
        // Old rows are cleared first so each reload does not add the same discussions again.
        lnrGroupDiscussions.removeAllViews();
        JSONArray discussions = group.getJSONArray("discussions");
        for (int i = 0; i < discussions.length(); i++) {
            final JSONObject discussion = discussions.getJSONObject(i);
            // Inflated against the container for layout params but not attached, then added
            // explicitly below.
            View row = getLayoutInflater().inflate(R.layout.jom_group_announcement_list_item, lnrGroupDiscussions, false);
            aQuery.id(row.findViewById(R.id.imgAnnouncementAvatar)).image(discussion.getString("user_avatar"), true, true);
            ((SmartTextView) row.findViewById(R.id.txtAnnouncementTitle)).setText(discussion.getString("title"));
            ((SmartTextView) row.findViewById(R.id.txtAnnouncementStartedBy)).setText(String.format(getString(R.string.group_discussion_startedby), discussion.getString("user_name")));
            ((SmartTextView) row.findViewById(R.id.txtAnnouncementStartedOn)).setText(discussion.getString("date"));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the discussion through `groupIntent`; `optString` sends "" when a
                    // discussion has no "id".
                    startActivity(groupIntent(JomGroupDiscussionDetailsActivity.class).putExtra("IN_DISCUSSION_ID", discussion.optString("id")));
                }
            });
            lnrGroupDiscussions.addView(row);
        }
    }
}
