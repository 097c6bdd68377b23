/*
 * Shows the user's friends, narrowed by a search box, and lets the user tick some of them and send
 * their ids to the server to be added to a chat. A fresh load through getFriendsList resets paging
 * and rebuilds the list. Scrolling to the end appends further pages. Both paths drop anyone whose
 * user_id appears in the member ids passed in the intent, and both ignore replies that belong to
 * an older load. Ticks are kept in selectedFriendsList by user_id. The send menu item turns these
 * into a JSON array for addMembers, which on HTTP 200 opens the conversation screen.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JomConversationAddMember extends JomMasterActivity {

    private SmartEditText editSearch;
    private RecyclerView rvSelectFriends;
    private AQuery aQuery;
    private SmartCaching smartCaching;
    private LinearLayoutManager layoutManager;
    private SoltadexPagingProvider pagingProvider;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Starts true, so the scroll listener cannot request a page before the first load is answered.
     * It is set true when a page request goes out and false when a current 200 reply is handled.
     */
    private boolean isCalling = true;
    // Query of the list on screen, and a counter that marks which load is the newest.
    private String currentName = "";
    /**
     * Only getFriendsList increments this. Each request captures the value, and its reply is
     * dropped if the value has changed since. Example: typing "ann" then "anna" sends loads 2 and
     * 3 (the initial load from prepareViews is 1), so a late reply to load 2 is ignored.
     */
    private int requestGeneration = 0;
    /**
     * Read from the launching intent, sent as chat_id, and passed on to the conversation screen.
     */
    private String IN_CHAT_ID;
    /**
     * Maps user_id to user_name for every ticked friend. getFriendsList never clears it, so ticks
     * survive a new search, and a key can appear only once however often it is ticked.
     */
    private HashMap<String, String> selectedFriendsList = new HashMap<>();
    private ArrayList<ContentValues> friendsData = new ArrayList<ContentValues>();
    private JSONArray friendsDataArray = new JSONArray();
    /**
     * Backing rows for the adapter. getFriendsList replaces the array, while the scroll listener
     * appends to it.
     */
    private JSONArray friendsDataArrayFinal = new JSONArray();
    JSONArray userIDS = new JSONArray();
    /**
     * Overwritten in getIntentData with the ids of people already in the chat, which both loading
     * paths use to filter rows.
     */
    private ArrayList<String> IN_USER_IDS = new ArrayList<>();
    int fCount = 0;

    @Override
    public int getLayoutID() {
        return R.layout.jom_conversation_add_member;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // Runs first so that IN_CHAT_ID and IN_USER_IDS are set before any request uses them.
        getIntentData();
        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);
        editSearch = (SmartEditText) findViewById(R.id.editSearch);
        rvSelectFriends = (RecyclerView) findViewById(R.id.rvSelectFriends);
        rvSelectFriends.setHasFixedSize(true);
        // Kept in a field because the scroll listener reads visible and total positions from it.
        layoutManager = new LinearLayoutManager(this);
        rvSelectFriends.setLayoutManager(layoutManager);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        getFriendsList("");
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = editSearch.getText().toString();
                // One or two characters trigger nothing and leave the previous list on screen.
                // Three or more start a new load on every edit, and the generation check discards
                // the older replies. Clearing the box reloads the unfiltered list.
                if (name.length() >= 3) {
                    getFriendsList(name);
                } else if (name.length() == 0) {
                    getFriendsList("");
                }
            }
        });

        rvSelectFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstvisibleItem = layoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // Requests the next page once the last row is visible. Example: first visible 12,
                // 8 rows on screen, 20 items gives 20 >= 20, so it pages if no request is in
                // flight and the pager reports more. totalItemCount > 1 keeps an empty or
                // single-row list from paging.
                if ((firstvisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 1 && !isCalling && pagingProvider.hasNextPage()) {

                    isCalling = true;
                    // The current value is captured without incrementing it, so this page is
                    // applied only if no new search has started in the meantime.
                    final int generation = requestGeneration;

                    final HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomConversationAddMember.this);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getFriendlist");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "friend");
                        jsonObject.put("extTask", "friends");
                        JSONObject taskData = new JSONObject();
                        try {
                            taskData.put("pageNO", pagingProvider.getPageNo());
                            // Uses the stored query, so the next page continues the same search
                            // rather than whatever is now typed in the box.
                            taskData.put("name", currentName);
                        } catch (Throwable ignored) {

                        }
                        jsonObject.put("taskData", taskData);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                            if (responseCode == 200 && generation == requestGeneration) {
                                isCalling = false;
                                try {
                                    // The pager receives this page's pageLimit and total before
                                    // the rows are read.
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                    JSONArray page = response.getJSONArray("member");
                                    for (int j = 0; j < page.length(); j++) {
                                        // Rows are appended only when their user_id is not in
                                        // IN_USER_IDS. This test is an exact string match, unlike
                                        // the case-insensitive check in getFriendsList.
                                        if (!IN_USER_IDS.contains(page.getJSONObject(j).getString("user_id"))) friendsDataArrayFinal.put(page.getJSONObject(j));
                                    }

                                    // Relies on the adapter created by an earlier successful
                                    // getFriendsList reply. That reply is also the only thing that
                                    // first clears isCalling.
                                    recyclerViewAdapter.notifyDataSetChanged();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponseError() {
                        }
                    });

                    SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                }
            }
        });
    }

    private void getIntentData() {

        IN_CHAT_ID = getIntent().getStringExtra("IN_CHAT_ID");
        IN_USER_IDS = getIntent().getStringArrayListExtra("IN_USER_IDS");
        Log.v("@@@WWE", "Conversation Add Member Chat Id " + IN_CHAT_ID);
    }

    /**
     * Shows a loading dialog, records the query, and starts a new generation. It then asks for a
     * page of friends, filters out existing members, and installs a fresh adapter.
     */
    private void getFriendsList(String name) {

        SmartUtils.showLoadingDialog(this);

        // The reset comes before getPageNo below, so this request uses the page number after the
        // reset rather than where the previous query's scrolling left off.
        pagingProvider.restorePagingSettings();
        currentName = name;
        final int generation = ++requestGeneration;
        final String tableName[] = new String[1];
        tableName[0] = "member";

        final HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getFriendlist");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "friends");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("pageNO", pagingProvider.getPageNo());
                taskData.put("name", name);
            } catch (Throwable ignored) {

            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200 && generation == requestGeneration) {
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        // Keep only friends who are not already members of the conversation
                        friendsDataArrayFinal = new JSONArray();
                        friendsDataArray = response.getJSONArray("member");
                        for (int j = 0; j < friendsDataArray.length(); j++) {
                            try {
                                JSONObject rowObj = friendsDataArray.getJSONObject(j);
                                boolean tempFlag= true;
                              // A linear scan of the member ids that ignores case. tempFlag ends
                              // false only when a match breaks the loop. Example: members
                              // ["7","12"] with rows 5, 7 and 9 keeps 5 and 9.
                              for (int i=0; i<IN_USER_IDS.size(); i++){
                                  if(rowObj.getString("user_id").equalsIgnoreCase(IN_USER_IDS.get(i))){
                                      tempFlag= false;
                                      break;
                                  }else{
                                      tempFlag= true;
                                  }
                              }
                                if(tempFlag){
                                    friendsDataArrayFinal.put(rowObj);
                                }
                            } catch (Exception je) {
                            }
                        }
                        if(friendsDataArrayFinal != null) {
                            // Shown indefinitely whenever nothing is left to list. This also
                            // happens when the server returns no friends at all, for example a
                            // search with no matches.
                            if (friendsDataArrayFinal.length() == 0) {
                                SmartUtils.showSnackBar(JomConversationAddMember.this, "All Friesnds are Added to this eonversation ", Snackbar.LENGTH_INDEFINITE);
                            }
                        }
                        // A new adapter replaces the old one on every fresh load, which also
                        // returns the list to its top.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        rvSelectFriends.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every reply, including stale or non-200 ones, so the dialog opened by
                // each load is closed.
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
     * Posts the chosen user ids and IN_CHAT_ID to the message/addPeopleToGroup task. If nothing is
     * ticked, the request still goes out with an empty userids array.
     */
    private void addMembers(JSONArray friendIDs) {

        SmartUtils.showProgressDialog(this, getString(R.string.dialog_loading_please_wait), true);
        final HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getFriendlist");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "message");
            jsonObject.put("extTask", "addPeopleToGroup");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("userids", friendIDs);
                taskData.put("chat_id", IN_CHAT_ID);
            } catch (Throwable ignored) {

            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Hidden before the status is checked, so the dialog closes on failure codes too.
                SmartUtils.hideProgressDialog();
                if (responseCode == 200) {
                    // Opens the conversation with the same chat id and the IN_USER_IDS list
                    // received at launch. That list does not include the members just added.
                    Intent conversationIntent = new Intent(JomConversationAddMember.this, JomMessageConversations.class);
                    conversationIntent.putExtra("IN_CHAT_ID", IN_CHAT_ID);
                    conversationIntent.putStringArrayListExtra("IN_USER_IDS",IN_USER_IDS);
                    startActivity(conversationIntent);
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
        getMenuInflater().inflate(R.menu.menu_conversation_add_member, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            String selectedFriendIDS = "";
            Log.v("@@@", "Menu Send Initiated");
            // A new array on each press, so earlier sends do not leak into this one.
            userIDS = new JSONArray();
            // Ids come out in HashMap iteration order, so the array has no particular order.
            Iterator<String> iterator = selectedFriendsList.keySet().iterator();

            // Both branches put each key into userIDS exactly once. The branch only decides
            // whether a comma follows it in the text string, so keys 3 and 8 give "3,8".
            while (iterator.hasNext()) {
                String type = iterator.next();
                if (iterator.hasNext()) {
                    userIDS.put(type);
                    selectedFriendIDS += type + ",";
                } else {
                    selectedFriendIDS += type;
                    userIDS.put(type);
                }
            }
            Log.v("@@@WWE", "Selected USer IDs: " + userIDS);
            addMembers(userIDS);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {

        actionBar.setDisplayHomeAsUpEnabled(true);

        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.add_members));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, running any shared-element exit transition.
                supportFinishAfterTransition();
            }
        });
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View types chosen by getItemViewType and handled in onCreateViewHolder and
         * onBindViewHolder.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;
            if (viewType == VIEW_ITEM) {
                View selectFriendsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_select_friends_list_item, parent, false);
                viewHolder = new ViewHolder(selectFriendsView);
            } else {
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return VIEW_ITEM;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {

            if (holder1 instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) holder1;
                try {
                    // getItemCount returns this array's length, so every position maps to one row.
                    final JSONObject row = friendsDataArrayFinal.getJSONObject(position);
                    // AQuery loads the avatar with memory and file caching, at a target width
                    // equal to the device width, with no fallback image (0).
                    aQuery.id(holder.imgUserAvatar).image((row.getString("user_avatar")), true, true, getDeviceWidth(), 0);
                    holder.txtUserName.setText(row.getString("user_name"));
                    // The tick comes from selectedFriendsList rather than the recycled view. This
                    // way a reused holder does not carry another row's tick, and ticks made before
                    // a new search still show.
                    holder.chkSelectFriend.setChecked(selectedFriendsList.containsKey(row.getString("user_id")));
                    // The listener is replaced on every bind so that it acts on the row bound to
                    // this holder now.
                    holder.chkSelectFriend.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            try {
                                // Read after the click has already toggled the box, so a checked
                                // box means the friend was just ticked.
                                if (holder.chkSelectFriend.isChecked()) {
                                    selectedFriendsList.put(row.getString("user_id"), row.getString("user_name"));
                                    fCount++;
                                } else {
                                    selectedFriendsList.remove(row.getString("user_id"));
                                }
                                // Stored on the row object only. Binding takes the checkbox state
                                // from selectedFriendsList instead.
                                row.put("isChecked", holder.chkSelectFriend.isChecked());
                            } catch (Exception je) {
                                je.printStackTrace();
                            }
                            // Rebinds every row, so each checkbox is redrawn from the map.
                            RecyclerViewAdapter.this.notifyDataSetChanged();
                        }
                    });
                } catch (Exception je) {
                    je.printStackTrace();
                }
            } else {
                ((ProgressViewHolder) holder1).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return friendsDataArrayFinal.length();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imgUserAvatar;
            public SmartTextView txtUserName, txtInvited;
            public SmartCheckBox chkSelectFriend;

            public ViewHolder(View view) {
                super(view);
                imgUserAvatar = (RoundedImageView) view.findViewById(R.id.imgUserAvatar);
                txtUserName = (SmartTextView) view.findViewById(R.id.txtUserName);
                chkSelectFriend = (SmartCheckBox) view.findViewById(R.id.chkSelectFriend);
                txtInvited = (SmartTextView) view.findViewById(R.id.txtInvited);
            }
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View view) {
                super(view);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            }
        }
    }
}
