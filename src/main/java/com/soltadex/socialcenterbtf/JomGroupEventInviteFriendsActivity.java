/*
 * Shows the members returned by a web service for the group or event named by the IN_UNIQUEID
 * intent extra, lets the user tick some of them, and sends one invite request with the chosen user
 * IDs, any typed email addresses and a message. getFriendsList loads the first page at start and
 * whenever the search text is empty or at least three characters long; it replaces friendsData and
 * installs a new adapter. The scroll listener then appends later pages while isCalling is false
 * and the paging provider reports another page. selectedFriendsList keeps the picks across
 * reloads, and each row's isChecked value is rebuilt from it after every load.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartCheckBox;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.customviews.TagsEditText;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JomGroupEventInviteFriendsActivity extends JomMasterActivity {

    /**
     * Loads each row's avatar image in the adapter's bind step.
     */
    private AQuery aQuery;


    /**
     * Set by getIntentData, or "0" when the extra is absent, and sent as uniqueID in every
     * request.
     */
    private String IN_UNIQUEID;
    /** The search text of the last load, sent again with each next page. */
    private String searchKey = "";

    private RecyclerView rvSelectFriends;
    private LinearLayoutManager layoutManager;
    /**
     * Starts true, so the scroll listener cannot ask for a further page until a first-page 200
     * response sets it false. It is set true again while a page request is in flight.
     */
    private boolean isCalling = true;
    private SmartEditText editSearch;
    private TagsEditText edtInviteByEmail;
    private SmartEditText edtInviteMessage;

    /**
     * Turns a JSON members array into ContentValues rows through parseResponse, which returns them
     * in a map keyed by the given table name.
     */
    private SmartCaching smartCaching;
    /**
     * Holds the page number and whether another page exists. It is reset by restorePagingSettings
     * on each fresh load and fed pageLimit and total from every 200 response.
     */
    private SoltadexPagingProvider pagingProvider;
    /**
     * A new instance is created after each first-page load; the scroll listener and the menu
     * actions call its notify methods.
     */
    private RecyclerViewAdapter recyclerViewAdapter;


    /**
     * Maps user_id to user_name for ticked rows, so a user picked twice is stored once. Its key
     * order sets the order of the IDs sent in the invite.
     */
    private HashMap<String, String> selectedFriendsList = new HashMap<String, String>();

    @Override
    public int getLayoutID() {
        return R.layout.jom_invite_friends;
    }

    @Override
    public void initComponents() {
        // The fields set here are used later by prepareViews, setActionListeners and the adapter.
        super.initComponents();
        getIntentData();
        aQuery = new AQuery(this);

        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);

        rvSelectFriends = (RecyclerView) findViewById(R.id.rvSelectFriends);
        rvSelectFriends.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        rvSelectFriends.setLayoutManager(layoutManager);

        editSearch = (SmartEditText) findViewById(R.id.editSearch);
        edtInviteByEmail = (TagsEditText) findViewById(R.id.edtInviteByEmail);
        edtInviteMessage = (SmartEditText) findViewById(R.id.edtInviteMessage);

    }

    /**
     * Starts an unfiltered first-page load once the views exist.
     */
    @Override
    public void prepareViews() {
        super.prepareViews();
        getFriendsList("");
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        // Lengths of one or two characters send no request, so the list keeps its last results.
        // For example, typing "a" and "ab" does nothing, "abc" loads with query "abc", and
        // clearing the box reloads the full list.
        editSearch.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String key = editSearch.getText().toString();
                if (key.length() >= 3) {
                    getFriendsList(key);
                } else if (key.length() == 0) {
                    getFriendsList("");
                }
            }
        });

        // Appends the next page when the user scrolls to the end of the list.
        rvSelectFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // The end is reached when the visible rows cover the last item. For example, first
                // visible 15 plus 6 children gives 21, which is at least 21 items, so another page
                // is requested.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    if (totalItemCount > 1) {
                        // The isCalling check stops a second request while one is pending;
                        // hasNextPage stops requests past the last page.
                        if (!isCalling && pagingProvider.hasNextPage()) {
                            isCalling = true;
                            // The null entry makes getItemViewType return VIEW_PROG, which shows
                            // the footer spinner until the response arrives.
                            friendsData.add(null);
                            recyclerViewAdapter.notifyItemInserted(friendsData.size() - 1);
                            HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap();
                            requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupEventInviteFriendsActivity.this);
                            requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getFriendlist");
                            requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "group");
                                jsonObject.put("extTask", "members");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("uniqueID", IN_UNIQUEID);
                                    // Uses the stored searchKey rather than the box text, so later
                                    // pages keep the filter of the first page.
                                    taskData.put("query", searchKey);
                                    taskData.put("pageNO", pagingProvider.getPageNo());

                                } catch (Throwable t) {
                                }
                                jsonObject.put("taskData", taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                            requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                                @Override
                                public void onResponseReceived(JSONObject jsonObject, boolean isValid, int responseCode) {
                                    // Removes the first null, the footer, before the response code
                                    // is checked, so the footer disappears on a non-200 response
                                    // too.
                                    friendsData.remove(null);
                                    if (responseCode == 200) {
                                        // isCalling is cleared only on 200, so a non-200 response
                                        // leaves further paging stopped.
                                        isCalling = false;
                                        try {
                                            pagingProvider.setPagingParams(jsonObject.getInt("pageLimit"), jsonObject.getInt("total"));
                                            // The rows are parsed under a table name and read back
                                            // from the returned map by that same name.
                                            ArrayList<ContentValues> tmpData = smartCaching.parseResponse(jsonObject.getJSONArray("members"), "messageConversationsTable").get("messageConversationsTable");
                                            for (int i = 0; i < tmpData.size(); i++) {
                                                // Marks a new row as checked when its user_id was
                                                // already picked on an earlier page or search.
                                                tmpData.get(i).put("isChecked", selectedFriendsList.containsKey(tmpData.get(i).getAsString("user_id")));
                                            }
                                            // New rows are appended after the existing ones, checked
                                            // when already selected, so earlier rows keep their
                                            // checked state.
                                            friendsData.addAll(tmpData);
                                            recyclerViewAdapter.notifyDataSetChanged();

                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }

                                    }

                                }

                                @Override
                                public void onResponseError() {
                                    // On error the footer is removed and paging is enabled again,
                                    // so scrolling can retry the same page.
                                    friendsData.remove(null);
                                    isCalling = false;
                                    recyclerViewAdapter.notifyDataSetChanged();
                                }

                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                        }
                    }
                }
            }
        });

    }


    /**
     * Reads the target ID from the launching intent, falling back to "0".
     */
    private void getIntentData() {
        IN_UNIQUEID = getIntent().getStringExtra("IN_UNIQUEID") == null ? "0" : getIntent().getStringExtra("IN_UNIQUEID");

    }


    /**
     * Shows a loading dialog, stores key for later pages, resets paging and asks for the first
     * page. On a 200 response it replaces friendsData with the parsed rows and installs a fresh
     * adapter. The dialog is hidden on each response path.
     */
    private void getFriendsList(String key) {
        SmartUtils.showLoadingDialog(JomGroupEventInviteFriendsActivity.this);
        searchKey = key;
        pagingProvider.restorePagingSettings();

        // Passed to parseResponse along with the table name for the first-page rows.
        final String[] unNormalizedFields = {"adminAccess"};
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupEventInviteFriendsActivity.this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getFriendlist");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "members");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("uniqueID", IN_UNIQUEID);
                taskData.put("query", key);
                taskData.put("pageNO", pagingProvider.getPageNo());

            } catch (Throwable t) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject jsonObject, boolean isValid, int responseCode) {
                // A non-200 response leaves the current list, adapter and isCalling unchanged.
                if (responseCode == 200) {
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(jsonObject.getInt("pageLimit"), jsonObject.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> data = smartCaching.parseResponse(jsonObject.getJSONArray("members"), "userFriendsTable", unNormalizedFields);
                        // Replacing the list drops rows from earlier pages or searches, while
                        // selectedFriendsList keeps the picks.
                        friendsData = data.get("userFriendsTable");

                        for (int i = 0; i < friendsData.size(); i++) {
                            // A row is checked when it is already selected; the adapter reads
                            // isChecked with getAsBoolean, so the key must exist.
                            friendsData.get(i).put("isChecked", selectedFriendsList.containsKey(friendsData.get(i).getAsString("user_id")));
                        }
                        // The adapter is built only here, after friendsData holds the new rows.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        rvSelectFriends.setAdapter(recyclerViewAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }

        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }


    /**
     * Sends userIDs as a comma-joined string, invitations as comma-joined emails, and the trimmed
     * message. On a 200 response the screen closes; on error only the dialog is hidden, so the
     * user stays here and can send again.
     */
    private void inviteFriends(String userIDs, String invitations) {
        SmartUtils.showProgressDialog(this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupEventInviteFriendsActivity.this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "inviteFriendsToGroup");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "event");
            jsonObject.put("extTask", "invite");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("uniqueID", IN_UNIQUEID);
                taskData.put("userID", userIDs);
                taskData.put("email", invitations);
                taskData.put("message", edtInviteMessage.getText().toString().trim());


            } catch (Throwable t) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject jsonObject, boolean isValid, int responseCode) {
                SmartUtils.hideProgressDialog();
                if (responseCode == 200) {
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_invite_friends, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_send) {
            // Joins the selected IDs with commas, adding a comma only when another key follows.
            // For example, keys 12, 40 and 7 give "12,40,7" with no trailing comma.
            String inviteFriends = "";
            final Iterator<String> friendIt = selectedFriendsList.keySet().iterator();
            while (friendIt.hasNext()) {
                String temp = friendIt.next();
                if (friendIt.hasNext()) {
                    inviteFriends += temp + ",";

                } else {
                    inviteFriends += temp;
                }

            }
            // A request is sent only when at least one member is ticked; emails alone do not
            // trigger one.
            if(!TextUtils.isEmpty(inviteFriends)){
                String vlidEmails="";
                if(!TextUtils.isEmpty(edtInviteByEmail.getText().toString())){
                    vlidEmails= edtInviteByEmail.getText().toString().trim().replace(" ", ",");

                }
                inviteFriends(inviteFriends,vlidEmails);
            }
            return true;
        }else  if(id==R.id.action_selectall){
            if(friendsData!=null && friendsData.size()>0){
                for (int i=0;i<friendsData.size();i++){
                    if (friendsData.get(i) == null || "0".equals(friendsData.get(i).getAsString("user_id")) || "1".equals(friendsData.get(i).getAsString("isinvited"))) {
                        continue;
                    }
                    friendsData.get(i).put("isChecked",true);
                    selectedFriendsList.put(friendsData.get(i).getAsString("user_id"), friendsData.get(i).getAsString("user_name"));
                }
                recyclerViewAdapter.notifyDataSetChanged();
            }
            return true;
        }else  if(id==R.id.action_none){
            selectedFriendsList.clear();
            if(friendsData!=null && friendsData.size()>0){
                for (int i=0;i<friendsData.size();i++){
                    // Skips the null footer, which has no isChecked value to set.
                    if (friendsData.get(i) == null) {
                        continue;
                    }
                    friendsData.get(i).put("isChecked",false);
                }
                recyclerViewAdapter.notifyDataSetChanged();
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle mDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);

        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);

        txtTitleToolbar.setText(getString(R.string.group_invite_group_members));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportFinishAfterTransition();
            }
        });

    }

    /**
     * Binds friendsData, where a ContentValues row is a member item and a null entry is the
     * loading footer.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jom_select_friends_list_item, viewGroup, false);
                vh = new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jom_footer, viewGroup, false);
                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            // Null marks the footer row added while a next page loads.
            return friendsData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }


        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            // Member rows get avatar, name, checkbox or invited label; the footer gets an
            // indeterminate spinner.
            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                final ContentValues row = friendsData.get(position);
                // The avatar is requested for every member row, including rows with user_id "0".
                aQuery.id(holder.imgUserAvatar).image(row.getAsString("user_avatar"), true, true, getDeviceWidth(), 0);

                // Rows with user_id "0" get no name, checkbox visibility or click handling here.
                if (!row.getAsString("user_id").equals("0")) {
                    holder.txtUserName.setText(row.getAsString("user_name"));
                    // Already invited members show the invited label instead of a checkbox, so
                    // they cannot be picked from the row.
                    if (row.getAsString("isinvited").equals("1")) {
                        holder.chkSelectFriend.setVisibility(View.GONE);
                        holder.txtInvited.setVisibility(View.VISIBLE);
                    } else {
                        holder.chkSelectFriend.setVisibility(View.VISIBLE);
                        holder.txtInvited.setVisibility(View.GONE);
                    }

                    // The listener is set on each bind and holds this row, so a click updates the
                    // selection for the member now shown.
                    holder.chkSelectFriend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (holder.chkSelectFriend.isChecked()) {
                                selectedFriendsList.put(row.getAsString("user_id"), row.getAsString("user_name"));
                            } else {
                                selectedFriendsList.remove(row.getAsString("user_id"));
                            }
                            // Storing the state on the row keeps the checkbox right when the view
                            // is bound again after scrolling.
                            row.put("isChecked", holder.chkSelectFriend.isChecked());
                            notifyDataSetChanged();
                        }
                    });
                    // The box is set from isChecked, which every load path and menu action keeps
                    // present on each row.
                    holder.chkSelectFriend.setChecked(row.getAsBoolean("isChecked"));
                }

            } else {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                progressViewHolder.progressBar.setIndeterminate(true);
            }

        }

        @Override
        public int getItemCount() {
            // The count includes the footer entry while a next page is loading.
            return friendsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imgUserAvatar;
            public SmartTextView txtUserName;
            public SmartTextView txtInvited;
            public SmartCheckBox chkSelectFriend;

            public ViewHolder(View v) {
                super(v);
                imgUserAvatar = (RoundedImageView) v.findViewById(R.id.imgUserAvatar);
                txtUserName = (SmartTextView) v.findViewById(R.id.txtUserName);
                txtInvited= (SmartTextView) v.findViewById(R.id.txtInvited);
                chkSelectFriend = (SmartCheckBox) v.findViewById(R.id.chkSelectFriend);
            }

        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Starts empty; each fresh load replaces it and each next page is appended. It holds at most
     * the rows plus one null footer while a page request is pending.
     */
    private ArrayList<ContentValues> friendsData = new ArrayList<ContentValues>();
}
