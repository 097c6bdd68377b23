/*
 * Loads a group's member list from the server page by page into a RecyclerView and lets the user
 * accept or reject each person shown. groupAllMemberList sends the first "members" request and, if
 * any rows come back, creates the adapter. The scroll listener then asks for further pages while
 * the paging provider reports more, appending a null footer row during each request.
 * allMembersData is shared by the adapter and every response callback, so each list change goes
 * through it and is followed by an adapter notification. approveMember and removeMember post
 * single-member tasks and drop the row at its bound position on a 200 reply.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.OnResponseReceivedListener;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import static com.smart.framework.SmartApplication.REF_SMART_APPLICATION;

public class JomGroupInvitationsActivity extends JomMasterActivity {

    /**
     * Group id sent as "uniqueID" in every request; read from the "IN_GROUPID" extra, or "0" when
     * that extra is absent.
     */
    private String IN_GROUP_ID;
    /**
     * Shown in the toolbar above the fixed title text; "0" when the "IN_GROUP_TITLE" extra is
     * absent.
     */
    private String IN_GROUP_TITLE;

    private AQuery aQuery;
    /**
     * Turns each JSON "members" array into ContentValues rows; both load paths read the
     * "groupMembersTable" entry of the map it returns.
     */
    private SmartCaching smartCaching;

    private LinearLayoutManager linearLayoutManagerMembers;
    /**
     * Supplies the page number for each members request and decides through hasNextPage whether
     * scrolling should ask for more; it is reset before the first load and updated from each 200
     * reply.
     */
    private SoltadexPagingProvider membersPagingProvider;
    private RecyclerView lstEventInvitations;
    private RecyclerViewMembersAdapter recyclerViewMembersAdapter;
    /**
     * Backing list for the adapter: parsed rows, plus at most one trailing null while a next-page
     * request is pending. The first load replaces this list with the parsed result, so it becomes
     * null if that result has no "groupMembersTable" entry.
     */
    private ArrayList<ContentValues> allMembersData = new ArrayList<>();
    /**
     * Starts true so scrolling before the first page has arrived never asks for a next page; a 200
     * reply to a members request or a failed next-page request sets it to false.
     */
    private boolean isMembersCalling = true;

    @Override
    public int getLayoutID() {
        return R.layout.jom_group_event_invitations;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // Must run before the first request, because groupAllMemberList reads IN_GROUP_ID when it
        // builds the request body.
        getIntentData();
        aQuery = new AQuery(this);
        this.smartCaching = new SmartCaching(this);
        membersPagingProvider = new SoltadexPagingProvider(this);
        lstEventInvitations = (RecyclerView) this.findViewById(R.id.lstEventInvitations);
        lstEventInvitations.setHasFixedSize(true);
        linearLayoutManagerMembers = new LinearLayoutManager(this);
        // The scroll listener reads positions and counts from this manager, so it has to be
        // attached before any scrolling happens.
        lstEventInvitations.setLayoutManager(linearLayoutManagerMembers);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // Sends the first-page request; the list has no adapter until a 200 reply brings at least
        // one row.
        groupAllMemberList();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        // Until an adapter is set, the layout manager reports zero items, so the totalItemCount >
        // 1 check keeps this listener from touching the null adapter.
        lstEventInvitations.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: first visible item 15, 5 visible children and 20 items give 15 + 5 = 20
                // >= 20, so the end is reached and the nested checks decide whether to load.
                int firstVisibleItem = linearLayoutManagerMembers.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManagerMembers.getChildCount();
                int totalItemCount = linearLayoutManagerMembers.getItemCount();

                // Load the next page once the end of the list is reached
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    // Lists of zero or one item never page, which also covers the case where no
                    // adapter was created.
                    if (totalItemCount > 1) {
                        // Only one next-page request runs at a time: the flag is set just below
                        // and cleared only by a 200 reply or an error.
                        if (!isMembersCalling) {
                            if (membersPagingProvider.hasNextPage()) {
                                isMembersCalling = true;
                                // The null row makes getItemViewType return the footer type, so a
                                // progress bar shows at the end while the page loads; both
                                // callbacks take it off again as the last element.
                                allMembersData.add(null);
                                recyclerViewMembersAdapter.notifyItemInserted(allMembersData.size() - 1);

                                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomGroupInvitationsActivity.this);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getGroupInvitations");
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, REF_SMART_APPLICATION.DOMAIN_NAME);
                                JSONObject jsonObject = new JSONObject();

                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "group");
                                    jsonObject.put("extTask", "members");
                                    JSONObject taskData = new JSONObject();
                                    try {
                                        // The page number comes from the provider; the rest of the
                                        // body matches the first-page request in
                                        // groupAllMemberList.
                                        taskData.put("pageNO", membersPagingProvider.getPageNo());
                                        taskData.put("uniqueID", IN_GROUP_ID);
                                        taskData.put("waiting", "1");
                                    } catch (Throwable ignored) {
                                    }
                                    jsonObject.put("taskData", taskData);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                                requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                        // The footer is removed before the code is checked, so it
                                        // disappears for every reply. Trace: 20 rows plus the
                                        // footer give size 21; removing index 20 leaves size 20,
                                        // which is the position notified as removed.
                                        allMembersData.remove(allMembersData.size() - 1);
                                        recyclerViewMembersAdapter.notifyItemRemoved(allMembersData.size());
                                        if (responseCode == 200) {
                                            // A 200 reply or an error clears the flag. After any
                                            // other code, the flag stays true and scrolling
                                            // requests no further pages.
                                            isMembersCalling = false;
                                            try {
                                                // Reads "pageLimit" and "total" first; if either is
                                                // missing, the JSONException skips appending this
                                                // page, although the flag has already been cleared.
                                                membersPagingProvider.setPagingParams(response.getInt("pageLimit"),
                                                        response.getInt("total"));
                                                ArrayList<ContentValues> data = smartCaching.parseResponse(response.getJSONArray("members"),
                                                        "groupMembersTable")
                                                        .get("groupMembersTable");
                                                // New rows are appended after the existing ones; the
                                                // footer is already gone, so they follow the last
                                                // real row.
                                                allMembersData.addAll(data);
                                                recyclerViewMembersAdapter.notifyDataSetChanged();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }

                                    @Override
                                    public void onResponseError() {
                                        // On a failed request, the footer entry is still removed
                                        // and paging is allowed again.
                                        allMembersData.remove(allMembersData.size() - 1);
                                        recyclerViewMembersAdapter.notifyItemRemoved(allMembersData.size());
                                        isMembersCalling = false;
                                    }
                                });

                                SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                            }
                        }
                    }
                }
            }
        });
    }

    private void getIntentData() {
        // Each extra is read twice; a missing value falls back to "0".
        IN_GROUP_ID = getIntent().getStringExtra("IN_GROUPID") == null ? "0" : getIntent().getStringExtra("IN_GROUPID");
        this.IN_GROUP_TITLE = getIntent().getStringExtra("IN_GROUP_TITLE") == null ? "0" : getIntent().getStringExtra("IN_GROUP_TITLE");
    }


    private void groupAllMemberList() {
        // The dialog opened here is closed in both callbacks, even after a JSONException, because
        // the hide call sits outside the try.
        SmartUtils.showLoadingDialog(this);
        // Resets the paging state so this request asks for the provider's starting page.
        membersPagingProvider.restorePagingSettings();
        // Passed only to this first-page parse as the third argument; next-page parses use the
        // two-argument form.
        final String unNormalizedFields[] = {"adminAccess"};
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupInvitationsActivity.this);
        requestParams.put(REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getGroupInvitations");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "members");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("pageNO", membersPagingProvider.getPageNo());
                taskData.put("uniqueID", IN_GROUP_ID);
                taskData.put("waiting", "1");
            } catch (Throwable ignored) {

            }
            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Any code other than 200 leaves isMembersCalling true and creates no adapter, so
                // the list stays empty and scrolling never asks for pages.
                if (responseCode == 200) {
                    isMembersCalling = false;
                    try {
                        membersPagingProvider.setPagingParams(response.getInt("pageLimit"),
                                response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("members"),
                                "groupMembersTable", unNormalizedFields);
                        // Replaces the list rather than appending to it; the adapter created below
                        // and the scroll listener both work on this new list.
                        allMembersData = result.get("groupMembersTable");

                        // An empty or null result leaves the RecyclerView without an adapter;
                        // nothing is shown and paging never starts, because the layout manager
                        // counts zero items.
                        if (allMembersData != null && allMembersData.size() > 0) {
                            recyclerViewMembersAdapter = new RecyclerViewMembersAdapter();
                            lstEventInvitations.setAdapter(recyclerViewMembersAdapter);
                        }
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

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }


    private void removeMember(String groupID, String memberID, String memberName, final int position) {
        // Nothing is sent until the user confirms; the message is built from the remove prefix,
        // the member name and the closing string.
        SmartUtils.getConfirmDialog(this, getString(R.string.event_remove_guest), getString(R.string.jom_advance_search_remove) + memberName + getString(R.string.jom_from_this_event), getString(R.string.yes), getString(R.string.no), false, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialog, int id) {
                // The progress dialog opened here is hidden in both response callbacks.
                SmartUtils.showProgressDialog(JomGroupInvitationsActivity.this, getString(R.string.dialog_loading_please_wait), true);

                HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupInvitationsActivity.this);
                requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                requestParams.put(REQUEST_METHOD_PARAMS.TAG, "rejectGroupMember");
                requestParams.put(REQUEST_METHOD_PARAMS.URL, REF_SMART_APPLICATION.DOMAIN_NAME);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("extName", "jomsocial");
                    jsonObject.put("extView", "group");
                    jsonObject.put("extTask", "removeMember");
                    JSONObject taskData = new JSONObject();
                    try {
                        taskData.put("uniqueID", groupID);
                        taskData.put("memberID", memberID);
                    } catch (Throwable ignored) {
                    }
                    jsonObject.put("taskData", taskData);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                        if (responseCode == 200) {
                            SmartUtils.setIsReloadRequired(true);
                            // Removes by the position captured when the row was bound;
                            // notifyDataSetChanged then rebinds every row, so later rows get their
                            // new positions. Example: rejecting row 3 of 10 leaves 9 rows, and the
                            // old row 4 is rebound at position 3.
                            allMembersData.remove(position);
                            recyclerViewMembersAdapter.notifyDataSetChanged();
                        }

                        SmartUtils.hideProgressDialog();
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideProgressDialog();
                    }
                });

                SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);

            }

            @Override
            public void NegativeMethod(DialogInterface dialog, int id) {

            }
        });
    }


    private void approveMember(String groupID, String memberID, final int position) {
        // Unlike removeMember, no confirmation is asked; the request goes out on the tap.
        SmartUtils.showProgressDialog(JomGroupInvitationsActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupInvitationsActivity.this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "approveGroupMember");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "approveMember");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("uniqueID", groupID);
                taskData.put("memberID", memberID);
            } catch (Throwable ignored) {
            }
            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // On success the row is dropped just as in removeMember, and the reload flag is
                // set through SmartUtils.
                if (responseCode == 200) {
                    SmartUtils.setIsReloadRequired(true);
                    allMembersData.remove(position);
                    recyclerViewMembersAdapter.notifyDataSetChanged();
                }

                SmartUtils.hideProgressDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);

    }


    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        // The title spans two lines: the group title, then the fixed invitation-requests text.
        txtTitleToolbar.setText(IN_GROUP_TITLE + "\n" + getString(R.string.event_invitation_requests));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });

    }


    /**
     * Shows two row types from allMembersData: a member row with avatar, name, friend count and
     * two buttons, or, for a null entry, a footer with a progress bar.
     */
    private class RecyclerViewMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Values returned by getItemViewType and tested in onCreateViewHolder; any type other than
         * VIEW_ITEM inflates the footer.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_group_event_member_invitation_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(parentView);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry stands for the loading footer
            return allMembersData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof JomGroupInvitationsActivity.RecyclerViewMembersAdapter.ViewHolder) {
                ViewHolder holderCasted = (ViewHolder) holder;
                // Non-null here, since null rows get the footer type and so a ProgressViewHolder.
                final ContentValues row = allMembersData.get(position);

                holderCasted.txtGroupMemberName.setText(row.getAsString("user_name"));
                aQuery.id(holderCasted.imgGroupMemberAvatar).image(row.getAsString("user_avatar"), true, true);

                // Counts above one use the friend string and all others the member_friend string:
                // 3 gives "3 " plus friend, while 1 or 0 takes member_friend.
                if (row.getAsInteger("friendsCount") > 1)
                    holderCasted.txtGroupMemberMutualFriends.setText(row.getAsString("friendsCount") + " " + getString(R.string.friend));
                else

                    holderCasted.txtGroupMemberMutualFriends.setText(row.getAsString("friendsCount") + " " + getString(R.string.member_friend));

                holderCasted.btnReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured row and position are passed on, so both the request and the
                        // later list removal refer to this bind.
                        removeMember(IN_GROUP_ID, row.getAsString("user_id"), row.getAsString("user_name"), position);
                    }
                });

                holderCasted.btnAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        approveMember(IN_GROUP_ID, row.getAsString("user_id"), position);
                    }
                });

                holderCasted.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a "profile_access" value equal to "1", ignoring case, opens the
                        // profile; any other value makes the row tap do nothing.
                        if (row.getAsString("profile_access").equalsIgnoreCase("1"))
                            gotoProfile(row.getAsString("user_id"));
                    }
                });

            } else {
                // Every holder that is not a member ViewHolder is the footer, so this cast holds
                // for both types created above.
                ProgressViewHolder progressViewHolder = (JomGroupInvitationsActivity.RecyclerViewMembersAdapter.ProgressViewHolder) holder;
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the pending footer too, so the layout manager's total includes it while a
            // page loads.
            return allMembersData.size();
        }


        /**
         * Holds the row views, looked up once by id, so binding sets text, image and listeners
         * without searching again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            public RoundedImageView imgGroupMemberAvatar;
            public SmartTextView txtGroupMemberName;
            public SmartTextView txtGroupMemberMutualFriends;
            public SmartButton btnAccept;
            public SmartButton btnReject;

            public ViewHolder(View itemView) {
                super(itemView);
                imgGroupMemberAvatar = (RoundedImageView) itemView.findViewById(R.id.imgGroupMemberAvatar);
                txtGroupMemberName = (SmartTextView) itemView.findViewById(R.id.txtGroupMemberName);
                txtGroupMemberMutualFriends = (SmartTextView) itemView.findViewById(R.id.txtGroupMemberMutualFriends);
                btnAccept = (SmartButton) itemView.findViewById(R.id.btnAccept);
                btnReject = (SmartButton) itemView.findViewById(R.id.btnReject);
            }
        }

        /**
         * Footer holder for the null entry; its progress bar is set indeterminate on each bind.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {

            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }


    }


}
