/*
 * Lets the user pick friends from a paged, searchable list and returns the picks to the caller.
 * prepareViews loads the first page through getFriendsList. Scrolling to the end appends later
 * pages, and the search button replaces the list through getSearchedList. All three paths share
 * the same state: friendsData, the rows, with a null row as a loading footer; selectedFriendsList,
 * the chosen id mapped to name; preselectedShown; and the paging provider. Each path marks every
 * row's isChecked from that selection and from the comma-separated ids passed in
 * IN_SELECTED_FRIEND_IDS. The Done menu item hands the selection back as two parallel comma-joined
 * strings.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JomSelectFriendsActivity extends JomMasterActivity {
    /**
     * Loads each row's avatar image in onBindViewHolder.
     */
    private AQuery aQuery = null;
    /**
     * Turns a JSON member array into ContentValues rows under the table name passed in; each
     * caller reads the rows back with that same name.
     */
    private SmartCaching smartCaching = null;
    private SoltadexPagingProvider pagingProvider = null;
    /**
     * Starts true so scrolling cannot start a page load before the first friends response arrives;
     * each 200 response, and a failed next page, sets it back to false.
     */
    private boolean isCalling = true;
    private RecyclerView rvSelectFriends = null;
    private LinearLayoutManager layoutManager = null;
    private RecyclerViewAdapter recyclerViewAdapter = null;
    /**
     * Maps user id to user name for every friend currently chosen. It is kept across page loads
     * and searches, so a choice made on a row that a later search hides still reaches the result.
     * HashMap keeps no order, so the returned strings have none either.
     */
    private HashMap<String, String> selectedFriendsList = new HashMap<>();
    /**
     * Preselected ids already applied to a loaded row. A preselection is applied once, so a friend
     * the user has deselected is not selected again when a later load shows the row.
     */
    private final HashSet<String> preselectedShown = new HashSet<>();
    private LinearLayout btnSearch = null;
    /**
     * Null until a search runs. After that, scroll loads ask for further search pages with this
     * query instead of friend pages.
     */
    private String searchQuery = null;
    private SmartEditText editSearch = null;

    /**
     * The adapter's backing list, which the adapter reads without copying. The first load and each
     * search replace it, and scroll loads append to it. A null element stands for the loading
     * footer, so loops over it skip nulls.
     */
    private ArrayList<ContentValues> friendsData = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.jom_select_friends;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);
        rvSelectFriends = (RecyclerView) findViewById(R.id.rvSelectFriends);
        rvSelectFriends.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        rvSelectFriends.setLayoutManager(layoutManager);
        btnSearch = (LinearLayout) findViewById(R.id.btnSearch);
        editSearch = (SmartEditText) findViewById(R.id.editSearch);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // The adapter is created only in this request's 200 response, so the list stays empty
        // until then.
        getFriendsList();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        rvSelectFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires once the last item is at least partly on screen. For example, with the
                // first visible item at 10, 5 visible children and 15 items, 10 + 5 >= 15. More
                // than one item is needed, and isCalling blocks a second request while one is
                // pending.
                int pastVisiblesItems, visibleItemCount, totalItemCount;
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                if ((pastVisiblesItems + visibleItemCount) >= totalItemCount && totalItemCount > 1 && !isCalling) {
                    // The paging provider answers this from the pageLimit and total given to
                    // setPagingParams by the last 200 response.
                    if (pagingProvider.hasNextPage()) {
                        isCalling = true;
                        // A null entry is shown as the loading footer
                        friendsData.add(null);
                        final String[] unNormalizedFields = {
                                "adminAccess"
                        };
                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> pmap = new HashMap<>();
                        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomSelectFriendsActivity.this);
                        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getFriendlist");
                        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject params = new JSONObject();
                        try {
                            params.put("extName", "jomsocial");
                            params.put("extView", "friend");
                            // After any search, searchQuery stays set, so later pages come from
                            // the search task and not from the plain friends list.
                            params.put("extTask", searchQuery == null ? "friends" : "search");
                            JSONObject taskData = new JSONObject();

                            try {
                                // With searchQuery null, org.json drops the query key instead of
                                // storing a null. A throw from getPageNo is swallowed, and the
                                // request then goes out without pageNO.
                                taskData.put("query", searchQuery);
                                taskData.put("pageNO", pagingProvider.getPageNo());
                            } catch (Throwable ignored) {
                            }
                            params.put("taskData", taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, params);
                        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int ErrorCode) {
                                if (ErrorCode == 200) {
                                    isCalling = false;
                                    try {
                                        // Paging is updated before the rows are added, so the next
                                        // hasNextPage check sees this page's total.
                                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                        ArrayList<ContentValues> data = smartCaching.parseResponse(response.getJSONArray("member"), "messageConversationsTable", unNormalizedFields).get("messageConversationsTable");
                                        for (int i = 0; i < data.size(); i++) {
                                            String userId = data.get(i).getAsString("user_id");
                                            // Selects a row when its id is in the caller's list
                                            // and has not been applied before. Wrapping both sides
                                            // in commas makes the match exact: for ids "5,19" the
                                            // string ",5,19," contains ",19," but not ",9,". This
                                            // test is case-sensitive and keeps spaces.
                                            if (("," + getIntent().getStringExtra("IN_SELECTED_FRIEND_IDS") + ",").contains("," + userId + ",") && preselectedShown.add(userId))
                                                selectedFriendsList.put(userId, data.get(i).getAsString("user_name"));
                                            // A row that is not newly preselected takes its box
                                            // from the current selection, so a friend chosen
                                            // earlier shows as checked.
                                            data.get(i).put("isChecked", selectedFriendsList.containsKey(userId));
                                        }
                                        // Drops the footer added before the request;
                                        // ArrayList.remove(Object) removes only the first null.
                                        friendsData.remove(null);
                                        friendsData.addAll(data);
                                        recyclerViewAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Any non-200 code takes the same path as a transport error.
                                    onResponseError();
                                }
                            }

                            @Override
                            public void onResponseError() {
                                // Drops the footer and lets the next scroll ask for the page again.
                                friendsData.remove(null);
                                isCalling = false;
                                recyclerViewAdapter.notifyDataSetChanged();
                            }
                        });

                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(pmap, null, "", true);
                    }
                }
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored, so the search button never clears searchQuery.
                if (editSearch.getText().toString() != null && editSearch.getText().toString().length() > 0) {
                    getSearchedList(editSearch.getText().toString());
                }
            }
        });
    }

    /**
     * Starts a fresh search and, on a 200 response, replaces friendsData and the adapter with the
     * results. The loading dialog is hidden on every response, and a non-200 code leaves the old
     * list on screen.
     */
    private void getSearchedList(String searchStr) {
        SmartUtils.showLoadingDialog(JomSelectFriendsActivity.this);
        // The paging state is restored before getPageNo is read for this request. The 200 response
        // then sets it again from pageLimit and total.
        pagingProvider.restorePagingSettings();
        // Set before the request is sent, so scroll loads after this search use the new query.
        searchQuery = searchStr;
        final String[] unNormalizedFields = {
                "adminAccess"
        };
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> pmap = new HashMap<>();
        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomSelectFriendsActivity.this);
        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getFriendlist");
        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject params = new JSONObject();
        try {
            params.put("extName", "jomsocial");
            params.put("extView", "friend");
            params.put("extTask", "search");
            JSONObject taskData = new JSONObject();

            try {
                taskData.put("query", searchStr);
                taskData.put("pageNO", pagingProvider.getPageNo());
            } catch (Throwable ignored) {
            }
            params.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, params);
        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int ErrorCode) {
                if (ErrorCode == 200) {
                    // Clears isCalling so scrolling can fetch further pages of the search results.
                    isCalling = false;
                    try {

                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> allDataMap;
                        allDataMap = smartCaching.parseResponse(response.getJSONArray("member"), "userFriendsTable", unNormalizedFields);
                        // Search results replace the whole list in the same way as the first page
                        // of friends. Preselected ids not applied before are applied to the new
                        // rows, and the other rows show the current selection.
                        friendsData = allDataMap.get("userFriendsTable");
                        String strSelectedIds;

                        // A missing extra counts as no preselection.
                        if (getIntent().getStringExtra("IN_SELECTED_FRIEND_IDS") != null) {
                            strSelectedIds = getIntent().getStringExtra("IN_SELECTED_FRIEND_IDS");
                        } else {
                            strSelectedIds = "";
                        }

                        if (strSelectedIds.trim().length() > 0) {
                            String[] strSplitSelectedIds = strSelectedIds.split(",");
                            // For each row, every other id sets isChecked from the current selection,
                            // and the first match not applied before sets it true and stops the
                            // scan. With ids "5,9", row 9 is set on "5" and then true on "9", so it
                            // ends checked. Matching ignores case and spaces are not trimmed.
                            for (int i = 0; i < friendsData.size(); i++) {
                                for (String strSplit : strSplitSelectedIds) {
                                    if (friendsData.get(i).getAsString("user_id").equalsIgnoreCase(strSplit) && preselectedShown.add(strSplit)) {
                                        friendsData.get(i).put("isChecked", true);
                                        selectedFriendsList.put(friendsData.get(i).getAsString("user_id"), friendsData.get(i).getAsString("user_name"));
                                        break;
                                    } else {
                                        friendsData.get(i).put("isChecked", selectedFriendsList.containsKey(friendsData.get(i).getAsString("user_id")));
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < friendsData.size(); i++) {
                                friendsData.get(i).put("isChecked", selectedFriendsList.containsKey(friendsData.get(i).getAsString("user_id")));
                            }
                        }
                        // The new adapter reads the friendsData field, so it shows the list just
                        // assigned.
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

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(pmap, null, "", true);
    }

    /**
     * Loads the first page of friends when the screen opens and builds the adapter from it. Unlike
     * the search path, a row that is not newly preselected is set unchecked here rather than taken
     * from selectedFriendsList. The loading dialog is hidden on every response.
     */
    private void getFriendsList() {
        SmartUtils.showLoadingDialog(JomSelectFriendsActivity.this);
        pagingProvider.restorePagingSettings();
        final String[] unNormalizedFields = {
                "adminAccess"
        };
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> pmap = new HashMap<>();
        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomSelectFriendsActivity.this);
        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getFriendlist");
        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject params = new JSONObject();
        try {
            params.put("extName", "jomsocial");
            params.put("extView", "friend");
            // The plain friends task sends only the page number in taskData, with no query key.
            params.put("extTask", "friends");
            JSONObject taskData = new JSONObject();

            try {
                taskData.put("pageNO", pagingProvider.getPageNo());
            } catch (Throwable ignored) {
            }
            params.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, params);
        pmap.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int ErrorCode) {
                if (ErrorCode == 200) {
                    isCalling = false;
                    try {

                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> allDataMap;
                        allDataMap = smartCaching.parseResponse(response.getJSONArray("member"), "userFriendsTable", unNormalizedFields);
                        friendsData = allDataMap.get("userFriendsTable");
                        String strSelectedIds;

                        if (getIntent().getStringExtra("IN_SELECTED_FRIEND_IDS") != null) {
                            strSelectedIds = getIntent().getStringExtra("IN_SELECTED_FRIEND_IDS");
                        } else {
                            strSelectedIds = "";
                        }

                        if (strSelectedIds.trim().length() > 0) {
                            String[] strSplitSelectedIds = strSelectedIds.split(",");
                            // With ids "5,9", row 9 gets false on "5" and then true on "9", so it
                            // ends checked and 9 is recorded with its name. Row 3 gets false
                            // twice. Matching ignores case but keeps spaces, so the id " 9" never
                            // matches row 9.
                            for (int i = 0; i < friendsData.size(); i++) {
                                for (String strSplit : strSplitSelectedIds) {
                                    if (friendsData.get(i).getAsString("user_id").equalsIgnoreCase(strSplit) && preselectedShown.add(strSplit)) {
                                        friendsData.get(i).put("isChecked", true);
                                        selectedFriendsList.put(friendsData.get(i).getAsString("user_id"), friendsData.get(i).getAsString("user_name"));
                                        break;
                                    } else {
                                        friendsData.get(i).put("isChecked", false);
                                    }
                                }
                            }
                        } else {
                            for (int i = 0; i < friendsData.size(); i++) {
                                friendsData.get(i).put("isChecked", false);
                            }
                        }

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

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(pmap, null, "", true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_friends, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done) {
            String strSelectedFriends = "", strSelectedIds = "";
            // Names and ids are appended in the same pass, so the nth name belongs to the nth id,
            // and a comma follows every entry but the last. With 5 mapped to Ann and 9 to Bo, the
            // extras are "Ann,Bo" and "5,9", or both reversed, since HashMap order is not fixed.
            // An empty selection gives two empty strings.
            Iterator<String> friendsKey = selectedFriendsList.keySet().iterator();
            while (friendsKey.hasNext()) {
                String key = friendsKey.next();
                if (friendsKey.hasNext()) {
                    strSelectedFriends = strSelectedFriends + selectedFriendsList.get(key) + ",";
                    strSelectedIds = strSelectedIds + key + ",";
                } else {
                    strSelectedFriends = strSelectedFriends + selectedFriendsList.get(key);
                    strSelectedIds = strSelectedIds + key;
                }
            }
            Intent mResult = new Intent();
            mResult.putExtra("selectedFriend", strSelectedFriends);
            mResult.putExtra("selectedFriendIds", strSelectedIds);
            // Returns RESULT_OK with both extras even when nothing is selected.
            setResult(RESULT_OK, mResult);
            finish();
            return true;
        } else if (id == R.id.action_selectall) {
            // The size check also covers the case where no response has arrived yet, when
            // recyclerViewAdapter is still null.
            if (friendsData != null && friendsData.size() > 0) {
                for (int i = 0; i < friendsData.size(); i++) {
                    // A null row is the loading footer of a page still on its way.
                    if (friendsData.get(i) == null) {
                        continue;
                    }
                    // Covers only the rows loaded so far. A row from a later scroll page or search
                    // shows checked only if it is already in selectedFriendsList.
                    friendsData.get(i).put("isChecked", true);
                    selectedFriendsList.put(friendsData.get(i).getAsString("user_id"), friendsData.get(i).getAsString("user_name"));
                }
                recyclerViewAdapter.notifyDataSetChanged();
            }
            return true;
        } else if (id == R.id.action_none) {
            // Clears the whole selection, including friends not in the current list, such as ones
            // picked before a search.
            selectedFriendsList.clear();
            if (friendsData != null && friendsData.size() > 0) {
                for (int i = 0; i < friendsData.size(); i++) {
                    if (friendsData.get(i) == null) {
                        continue;
                    }
                    friendsData.get(i).put("isChecked", false);
                }
                recyclerViewAdapter.notifyDataSetChanged();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void manageAppBar(ActionBar mActionBar, Toolbar toolbar, ActionBarDrawerToggle mActionBarDrawerToggle) {
        mActionBar.setDisplayHomeAsUpEnabled(true);
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.select_friends));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing this way sets no result, so the caller gets RESULT_CANCELED and no
                // extras.
                JomSelectFriendsActivity.this.supportFinishAfterTransition();
            }
        });
    }

    /**
     * Shows friendsData one element per row: a null element becomes the footer spinner and every
     * other element a friend row. Because it keeps no copy, each change to friendsData is followed
     * by a notify call or a new adapter.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == VIEW_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_select_friends_list_item, parent, false);
                holder = new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                holder = new ProgressViewHolder(view);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // VIEW_PROG is chosen only for the null footer entry.
            return friendsData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                final ViewHolder holder1 = (ViewHolder) holder;
                // The listeners below capture this row object, so a click writes isChecked into
                // the same ContentValues that friendsData holds.
                final ContentValues row = friendsData.get(position);
                aQuery.id(holder1.imgUserAvatar).image(row.getAsString("user_avatar"), true, true, getDeviceWidth(), 0);
                holder1.txtUserName.setText(row.getAsString("user_name"));
                // The selection changes only on this click; the setChecked call below runs on
                // every bind and never touches selectedFriendsList.
                holder1.chkSelectFriend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (holder1.chkSelectFriend.isChecked()) {
                                    selectedFriendsList.put(row.getAsString("user_id"), row.getAsString("user_name"));
                                } else {
                                    selectedFriendsList.remove(row.getAsString("user_id"));
                                }
                                // Storing the state on the row keeps the box right when this view
                                // is recycled and rebound to another position.
                                row.put("isChecked", holder1.chkSelectFriend.isChecked());
                                recyclerViewAdapter.notifyDataSetChanged();
                            }
                        }

                );
                // Set on every bind, because a recycled view still shows the box state of the row
                // it showed before.
                holder1.chkSelectFriend.setChecked(row.getAsBoolean("isChecked"));
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only rows whose profile_access equals "1", ignoring case, open the
                        // profile; a tap on any other row does nothing.
                        if (row.getAsString("profile_access").equalsIgnoreCase("1")) {
                            gotoProfile(row.getAsString("user_id"));
                        }
                    }
                });
            } else {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the footer when one is present.
            return friendsData.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public RoundedImageView imgUserAvatar;
            public SmartTextView txtUserName;
            public SmartCheckBox chkSelectFriend;

            public ViewHolder(View itemView) {
                super(itemView);
                imgUserAvatar = (RoundedImageView) itemView.findViewById(R.id.imgUserAvatar);
                txtUserName = (SmartTextView) itemView.findViewById(R.id.txtUserName);
                chkSelectFriend = (SmartCheckBox) itemView.findViewById(R.id.chkSelectFriend);

            }
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {

            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }

    }
}
