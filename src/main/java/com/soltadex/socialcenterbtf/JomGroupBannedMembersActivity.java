/*
 * Shows one group's banned members as a paged list loaded from a remote web service, and lets the
 * user act on each row. initComponents reads the intent extras and sets up the list. prepareViews
 * requests the first page, whose reply replaces allMembersData and attaches the adapter. The
 * scroll listener then appends later pages, using a null entry as a loading footer and
 * isMembersCalling as a guard. The adapter binds each ContentValues row and builds a popup menu
 * whose items call the action methods; each posts a JSON body with extName, extView, extTask and
 * taskData, and on code 200 updates or removes the row at its captured position and refreshes the
 * adapter. Binding writes isLoggedInUserAdmin and ownerId, which the menus read, so what a menu
 * offers depends on which rows have already been bound.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one list, allMembersData, that the adapter, the paging listener and every action callback
 * read and change, along with the request builders for each action offered on a row.
 */
public class JomGroupBannedMembersActivity extends JomMasterActivity {

    /**
     * Kept as a field because the scroll listener asks it for the first visible position, the
     * child count and the item count to decide when to load the next page.
     */
    private LinearLayoutManager linearLayoutManagerMembers;
    /**
     * Backing list for the adapter; a null entry stands for the loading footer while a next page
     * is in flight. The first-page reply reassigns this field rather than filling it, so code must
     * read the field each time and not keep a reference to an earlier list.
     */
    private ArrayList<ContentValues> allMembersData = new ArrayList<>();
    private RecyclerView lstAllGroupMembers;
    /**
     * Turns a JSON array from a reply into ContentValues rows filed under a table key, here always
     * "groupMembersTable".
     */
    private SmartCaching smartCaching;
    private AQuery aQuery;
    /**
     * Supplies the pageNO sent with each list request, takes the page limit and total from each
     * reply, and its hasNextPage result gates the scroll listener.
     */
    private SoltadexPagingProvider membersPagingProvider;
    /**
     * This starts true so scroll events cannot request a second page before the first page's
     * response arrives. It is cleared when a response comes back with code 200 or a next-page
     * request fails.
     */
    private boolean isMembersCalling = true;
    /**
     * Filled from intent extras by getIntentData. IN_GROUPID goes into every group request,
     * IN_GROUP_IS_JOIN decides which menu items appear, and IN_GROUP_TITLE becomes the toolbar
     * title.
     */
    private String IN_GROUPID, IN_GROUP_TITLE, IN_GROUP_IS_JOIN;
    /**
     * Stays null until a first page arrives with at least one row. The paging listener cannot
     * reach it before then, because the layout manager reports zero items while no adapter is
     * attached.
     */
    private RecyclerViewMembersAdapter recyclerViewMembersAdapter;
    /**
     * Becomes true only while binding a row whose user_id is "0" and isAdmin is "1", and is never
     * set back to false. The options menu reads it, so its value depends on which rows have
     * already been bound.
     */
    private boolean isLoggedInUserAdmin = false;
    /**
     * Taken from the most recently bound row with isOwner "1". The menu compares it with a row's
     * user_id to withhold the remove and set-admin items for that user.
     */
    private String ownerId;


    /**
     * Inflates the jom_group_members layout; initComponents needs it to contain a RecyclerView
     * with the id lstGroupMembers.
     */
    @Override
    public int getLayoutID() {
        return R.layout.jom_group_members;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // Runs first so that IN_GROUPID and the other IN_ fields are set before any request body
        // is built.
        getIntentData();
        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        membersPagingProvider = new SoltadexPagingProvider(this);
        lstAllGroupMembers = (RecyclerView) findViewById(R.id.lstGroupMembers);
        // Declares that adapter changes do not alter the RecyclerView's own size, which lets it
        // skip a full relayout when the footer row is inserted or removed.
        lstAllGroupMembers.setHasFixedSize(true);
        linearLayoutManagerMembers = new LinearLayoutManager(this);
        lstAllGroupMembers.setLayoutManager(linearLayoutManagerMembers);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // Starts the first-page request; the adapter is attached only from that request's reply.
        groupAllMemberList();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        // Only onScrolled does work here; onScrollStateChanged just forwards to the superclass.
        lstAllGroupMembers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = linearLayoutManagerMembers.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManagerMembers.getChildCount();
                int totalItemCount = linearLayoutManagerMembers.getItemCount();
                // Loads more once the last visible row reaches the end of the list: with
                // firstVisibleItem 12, 8 visible children and 20 items, 12 + 8 >= 20 holds. There
                // must also be more than one item, no call pending, and the paging provider must
                // report another page.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1 && !isMembersCalling && membersPagingProvider.hasNextPage()) {
                    // This is set before the request is queued, so further scroll events during
                    // the call fail the check at 97. A 200 response or a failed request clears it
                    // again.
                    isMembersCalling = true;
                    // Appends a null row as the footer. getItemViewType maps null to
                    // VIEW_PROGRESS, and both response callbacks remove the last entry to take it
                    // out again.
                    allMembersData.add(null);
                    recyclerViewMembersAdapter.notifyItemInserted(allMembersData.size() - 1);
                    HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                    requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupBannedMembersActivity.this);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
                    requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                    // Same tag, task and body shape as the first-page request; only pageNO
                    // differs, read from the paging provider at this moment.
                    requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getGroupBanMembers");
                    // Every request in this class posts to the same DOMAIN_NAME address; they
                    // differ only in the extView, extTask and taskData values of the body.
                    requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "group");
                        jsonObject.put("extTask", "banMembers");

                        JSONObject taskData = new JSONObject();
                        // A failure while adding either key is caught and ignored, so taskData is
                        // still attached with whatever keys it already holds.
                        try {
                            taskData.put("uniqueID", IN_GROUPID);
                            taskData.put("pageNO", membersPagingProvider.getPageNo());
                        } catch (Throwable ignore) {
                        }
                        jsonObject.put("taskData", taskData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                    requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                            // The footer is removed before the response code is checked, so it
                            // goes away for any reply. When the code is not 200, isMembersCalling
                            // stays true and scrolling requests no further pages.
                            allMembersData.remove(allMembersData.size() - 1);
                            // After removal the size equals the footer's old index: with 20
                            // members plus the footer, the size drops from 21 to 20, and index 20
                            // is reported as removed.
                            recyclerViewMembersAdapter.notifyItemRemoved(allMembersData.size());
                            if (responseCode == 200) {
                                isMembersCalling = false;
                                try {
                                    // Stores this reply's page limit and total in the paging
                                    // provider, which then answers hasNextPage for the next
                                    // scroll.
                                    membersPagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                    // Parses the new page without the unNormalizedFields list that
                                    // the first page uses, then appends the rows after the
                                    // existing ones.
                                    ArrayList<ContentValues> data = (ArrayList) smartCaching.parseResponse(response.getJSONArray("members"), "groupMembersTable").get("groupMembersTable");
                                    allMembersData.addAll(data);
                                    recyclerViewMembersAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponseError() {
                            // On error the footer is removed and paging is allowed again.
                            allMembersData.remove(allMembersData.size() - 1);
                            recyclerViewMembersAdapter.notifyItemRemoved(allMembersData.size());
                            isMembersCalling = false;
                        }
                    });
                    SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                }
            }
        });
    }

    /**
     * Each extra falls back to "0" when absent, so later string comparisons such as
     * IN_GROUP_IS_JOIN.equalsIgnoreCase never see null. A missing title is shown as "0".
     */
    private void getIntentData() {
        IN_GROUP_IS_JOIN = getIntent().getStringExtra("IN_GROUP_IS_JOIN") == null ? "0" : getIntent().getStringExtra("IN_GROUP_IS_JOIN");
        IN_GROUPID = getIntent().getStringExtra("IN_GROUPID") == null ? "0" : getIntent().getStringExtra("IN_GROUPID");
        IN_GROUP_TITLE = getIntent().getStringExtra("IN_GROUP_TITLE") == null ? "0" : getIntent().getStringExtra("IN_GROUP_TITLE");
    }

    /**
     * Loads the first page under a loading dialog. On a code 200 reply that has rows, it replaces
     * allMembersData and attaches a new adapter.
     */
    private void groupAllMemberList() {
        SmartUtils.showLoadingDialog(this);
        // Called before getPageNo is read below, so the first request's pageNO comes from the
        // restored settings.
        membersPagingProvider.restorePagingSettings();

        // Field names passed to parseResponse for the first page only; later pages are parsed
        // without them.
        final String[] unNormalizedFields = {"adminAccess"};
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getGroupBanMembers");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "banMembers");

            JSONObject taskData = new JSONObject();
            // As in the paging request, a failure while adding these keys is ignored and taskData
            // is attached as it stands.
            try {
                taskData.put("uniqueID", IN_GROUPID);
                taskData.put("pageNO", membersPagingProvider.getPageNo());
            } catch (Throwable ignore) {
            }
            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    // For the first page, isMembersCalling is cleared only here, so scroll paging
                    // stays off if the first reply does not have code 200.
                    isMembersCalling = false;
                    try {
                        // If "pageLimit", "total" or "members" is missing, getInt or getJSONArray
                        // throws JSONException. The catch prints it and skips the rest of the
                        // block, so no adapter is attached.
                        membersPagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("members"), "groupMembersTable", unNormalizedFields);
                        // Reassigns the field to the parsed list, and the adapter reads
                        // allMembersData on every call, so it sees this list. HashMap.get returns
                        // null when the table key is absent, which the check below handles.
                        allMembersData = result.get("groupMembersTable");

                        // With no rows no adapter is attached, so the list stays empty and the
                        // scroll listener never pages.
                        if (allMembersData != null && allMembersData.size() > 0) {
                            recyclerViewMembersAdapter = new RecyclerViewMembersAdapter();
                            lstAllGroupMembers.setAdapter(recyclerViewMembersAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Hidden after every reply, whatever its code; onResponseError hides it too.
                SmartUtils.hideLoadingDialog();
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
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        // The title comes from the IN_GROUP_TITLE extra and the subtitle is a fixed string
        // resource.
        toolbar.setTitle(IN_GROUP_TITLE);
        toolbar.setSubtitle(getString(R.string.group_banned_member));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity, running any shared-element return transition first.
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Reads allMembersData directly instead of holding its own copy, so every change to the list
     * or to the field must be followed by a notify call on this adapter.
     */
    private class RecyclerViewMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type codes returned by getItemViewType and used by onCreateViewHolder to choose a
         * layout.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        private RecyclerViewMembersAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Any type other than VIEW_ITEM gets the footer layout and a ProgressViewHolder.
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_group_event_member_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading footer, so every entry that is not the footer must be a
            // ContentValues row.
            return allMembersData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            // Only member rows get data and listeners; footer holders just start their progress
            // bar.
            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = ((ViewHolder) viewHolder);
                final ContentValues row = allMembersData.get(position);
                // AQuery loads the avatar URL with both memory and file caching turned on.
                aQuery.id(holder.imgGroupMemberAvatar).image(row.getAsString("user_avatar"), true, true);
                holder.txtGroupMemberName.setText(row.getAsString("user_name"));
                // A count above 1 uses the R.string.friend label and any other count the
                // member_friend label: "3" shows "3" plus the first label, and "1" shows "1" plus
                // the second.
                if (row != null && row.getAsInteger("friendsCount") > 1)
                    holder.txtGroupMemberMutualFriends.setText(row.getAsString("friendsCount") + " " + getString(R.string.friend));
                else
                    holder.txtGroupMemberMutualFriends.setText(row.getAsString("friendsCount") + " " + getString(R.string.member_friend));

                // A row whose user_id is "0" never gets an options button. If its isAdmin is also
                // "1", it sets isLoggedInUserAdmin for every menu opened afterwards.
                if (row.getAsString("user_id").equals("0")) {
                    if (row.getAsString("isAdmin").equals("1"))
                        isLoggedInUserAdmin = true;
                    holder.btnOptions.setVisibility(View.GONE);
                } else {
                    holder.btnOptions.setVisibility(View.VISIBLE);
                }

                // Each badge checks containsKey first, so a row lacking isAdmin, isOwner or
                // user_online hides that badge.
                if (row.containsKey("isAdmin") && row.getAsString("isAdmin").equals("1"))
                    holder.txtGroupAdministrator.setVisibility(View.VISIBLE);
                else
                    holder.txtGroupAdministrator.setVisibility(View.GONE);

                // Binding an owner row also records ownerId, which the options menu of any row
                // then reads.
                if (row.containsKey("isOwner") && row.getAsString("isOwner").equals("1")) {
                    ownerId = row.getAsString("user_id");
                    holder.txtGroupOwner.setVisibility(View.VISIBLE);
                } else {
                    holder.txtGroupOwner.setVisibility(View.GONE);
                }

                // Online status only switches the background drawable of the status image.
                if (row.containsKey("user_online") && row.getAsString("user_online").equalsIgnoreCase("1")) {
                    holder.imgOnlineStatus.setBackgroundResource(R.drawable.user_online_bg);
                } else {
                    holder.imgOnlineStatus.setBackgroundResource(R.drawable.user_offline_bg);
                }

                holder.txtGroupMemberName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the name opens the profile only when profile_access is "1";
                        // otherwise it does nothing.
                        if (row.getAsString("profile_access").equalsIgnoreCase("1"))
                            gotoProfile(row.getAsString("user_id"));
                    }
                });

                holder.btnOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new popup is built on each tap, so its items reflect the row's values
                        // and the shared flags at that moment.
                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        popup.inflate(R.menu.menu_jom_group_members);
                        // When IN_GROUP_IS_JOIN is "1", block and ignore appear only if
                        // isLoggedInUserAdmin is set, and remove and set-admin also need the row
                        // not to be the recorded owner. Otherwise block and ignore are shown for
                        // every row. Items not made visible here keep the visibility set in the
                        // menu resource.
                        if (IN_GROUP_IS_JOIN.equalsIgnoreCase("1")) {

                            if (isLoggedInUserAdmin) {
                                if (ownerId == null || !ownerId.equalsIgnoreCase(row.getAsString("user_id"))) {
                                    popup.getMenu().findItem(R.id.action_remove_from_group).setVisible(true);
                                    popup.getMenu().findItem(R.id.action_setas_group_admin).setVisible(true);
                                }
                                popup.getMenu().findItem(R.id.action_block_user).setVisible(true);
                                popup.getMenu().findItem(R.id.action_ignore).setVisible(true);
                            }

                        } else {
                            popup.getMenu().findItem(R.id.action_block_user).setVisible(true);
                            popup.getMenu().findItem(R.id.action_ignore).setVisible(true);
                        }

                        // The ban item is always shown but carries the unban title; choosing it
                        // still calls banGroupMember.
                        popup.getMenu().findItem(R.id.action_ban_from_group).setVisible(true);
                        popup.getMenu().findItem(R.id.action_ban_from_group).setTitle(getString(R.string.nav_unban_from_group));


                        // Titles follow the row's current flags, which the action callbacks update
                        // on success, so reopening the menu offers the opposite action.
                        if (row.getAsString("is_blocked").equals("1"))
                            popup.getMenu().findItem(R.id.action_block_user).setTitle(getString(R.string.nav_unblock));
                        else
                            popup.getMenu().findItem(R.id.action_block_user).setTitle(getString(R.string.nav_block));

                        if (row.getAsString("is_ignored").equals("1"))
                            popup.getMenu().findItem(R.id.action_ignore).setTitle(getString(R.string.group_unignore_member));
                        else
                            popup.getMenu().findItem(R.id.action_ignore).setTitle(getString(R.string.group_ignore_member));


                        // canAdmin "1" shows the set-as-admin title, and any other value shows the
                        // revert-to-user title.
                        if (row.getAsString("canAdmin").equals("1"))
                            popup.getMenu().findItem(R.id.action_setas_group_admin).setTitle(getString(R.string.group_set_as_admin));
                        else
                            popup.getMenu().findItem(R.id.action_setas_group_admin).setTitle(getString(R.string.group_revert_to_user));


                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            // Each branch returns true once it has handled its item; any other
                            // item returns false.
                            public boolean onMenuItemClick(MenuItem item) {
                                if (item.getItemId() == R.id.action_remove_from_group) {
                                    // position is the adapter position captured at bind time, and
                                    // the action methods index allMembersData with it.
                                    RemoveGroupMember(row.getAsString("user_id"), IN_GROUPID, position);
                                    return true;
                                } else if (item.getItemId() == R.id.action_ban_from_group) {
                                    banGroupMember(row.getAsString("user_id"), IN_GROUPID, position);
                                    return true;
                                } else if (item.getItemId() == R.id.action_setas_group_admin) {

                                    // canAdmin "1" sends action "1" and anything else sends "0".
                                    if (row.getAsString("canAdmin").equals("1")) {
                                        setUnSetGroupAdmin(row.getAsString("user_id"), IN_GROUPID, position, "1");
                                    } else {
                                        setUnSetGroupAdmin(row.getAsString("user_id"), IN_GROUPID, position, "0");
                                    }
                                    return true;

                                } else if (item.getItemId() == R.id.action_block_user) {
                                    // Block and ignore both ask for confirmation, then pass
                                    // "block"/"unblock" or "ignore"/"unignore" according to the
                                    // row's current flag. The negative buttons do nothing.
                                    if (row.getAsString("is_blocked").equals("1")) {
                                        SmartUtils.getConfirmDialog(JomGroupBannedMembersActivity.this, getString(R.string.nav_unblock), getString(R.string.sure_to_unblock), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int id) {
                                                blockUnBlockGroupMember(row.getAsString("user_id"), "unblock", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int id) {
                                            }
                                        });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomGroupBannedMembersActivity.this, getString(R.string.nav_block), getString(R.string.sure_to_block), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int id) {
                                                blockUnBlockGroupMember(row.getAsString("user_id"), "block", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int id) {
                                            }
                                        });
                                    }
                                    return true;
                                } else if (item.getItemId() == R.id.action_ignore) {
                                    if (row.getAsString("is_ignored").equals("1")) {
                                        SmartUtils.getConfirmDialog(JomGroupBannedMembersActivity.this, getString(R.string.nav_unignore), getString(R.string.sure_to_unignore), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int id) {
                                                ignoreUnIgnoreGroupMember(row.getAsString("user_id"), "unignore", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int id) {
                                            }
                                        });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomGroupBannedMembersActivity.this, getString(R.string.nav_ignore), getString(R.string.sure_to_ignore), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int id) {
                                                ignoreUnIgnoreGroupMember(row.getAsString("user_id"), "ignore", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int id) {
                                            }
                                        });
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                        popup.show();
                    }
                });

            } else {
                // Reached for a null row; the bar is made indeterminate because there is no
                // progress amount to show.
                ProgressViewHolder loadingViewHolder = (ProgressViewHolder) viewHolder;
                loadingViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the footer entry too while a page is loading.
            return allMembersData.size();
        }

        /**
         * Looks up each child view once per inflated row, so binding does not search the layout
         * again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public RoundedImageView imgGroupMemberAvatar;
            public SmartTextView txtGroupMemberName;
            public ImageView btnOptions, imgOnlineStatus;
            public SmartTextView txtGroupOwner, txtGroupMemberMutualFriends, txtGroupAdministrator;


            public ViewHolder(View itemView) {
                super(itemView);
                imgGroupMemberAvatar = (RoundedImageView) itemView.findViewById(R.id.imgGroupMemberAvatar);
                txtGroupMemberName = (SmartTextView) itemView.findViewById(R.id.txtGroupMemberName);
                btnOptions = (ImageView) itemView.findViewById(R.id.btnOptions);
                txtGroupOwner = (SmartTextView) itemView.findViewById(R.id.txtGroupOwner);
                txtGroupMemberMutualFriends = (SmartTextView) itemView.findViewById(R.id.txtGroupMemberMutualFriends);
                txtGroupAdministrator = (SmartTextView) itemView.findViewById(R.id.txtGroupAdministrator);
                imgOnlineStatus = (ImageView) itemView.findViewById(R.id.imgOnlineStatus);
            }
        }

        /**
         * Holder for the footer layout used by null rows.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Sends a block or unblock request for one user under a progress dialog. On code 200 it flips
     * that row's is_blocked flag and rebinds the list.
     */
    private void blockUnBlockGroupMember(String userID, final String type, final int position) {
        SmartUtils.showProgressDialog(JomGroupBannedMembersActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "blockGroupMember");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "blockUnblockUser");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("userID", userID);
                // "block" sends action "0" and any other type sends "1".
                taskData.put("action", type.equalsIgnoreCase("block") ? "0" : "1");
            } catch (Throwable ignore) {
            }
            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Only code 200 changes the row; other codes and errors just hide the progress
                // dialog.
                if (responseCode == 200) {
                    // The flag comes from the requested type, not from the reply: "block" stores
                    // "1" and anything else stores "0".
                    if (type.equalsIgnoreCase("block"))
                        allMembersData.get(position).put("is_blocked", "1");
                    else
                        allMembersData.get(position).put("is_blocked", "0");

                    // A full refresh rebinds the visible rows, so menus built afterwards read the
                    // new flag.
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

    /**
     * Asks for confirmation first. The request is built and sent only from PositiveMethod, and the
     * negative button does nothing.
     */
    private void RemoveGroupMember(final String userId, final String groupID, final int position) {
        SmartUtils.getConfirmDialog(JomGroupBannedMembersActivity.this, getString(R.string.group_title_remove), getString(R.string.are_you_sure), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialog, int id) {
                SmartUtils.showProgressDialog(JomGroupBannedMembersActivity.this, getString(R.string.dialog_loading_please_wait), true);
                HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupBannedMembersActivity.this);
                requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                requestParams.put(REQUEST_METHOD_PARAMS.TAG, "removeGroupMember");
                requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("extName", "jomsocial");
                    jsonObject.put("extView", "group");
                    jsonObject.put("extTask", "removeMember");
                    JSONObject taskData = new JSONObject();
                    try {
                        taskData.put("uniqueID", groupID);
                        taskData.put("memberId", userId);
                    } catch (Throwable ignore) {
                    }
                    jsonObject.put("taskData", taskData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                        if (responseCode == 200) {
                            // Removes by the captured position. notifyDataSetChanged then rebinds
                            // the rows, so later menus capture the shifted positions.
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

    /**
     * admin is sent as the action value, and on code 200 the row's canAdmin and isAdmin flags are
     * set from it.
     */
    private void setUnSetGroupAdmin(final String userId, final String groupID, final int position, final String admin) {
        SmartUtils.showProgressDialog(JomGroupBannedMembersActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "setAsAdmin");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "setAdmin");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("uniqueID", groupID);
                taskData.put("memberID", userId);
                taskData.put("action", admin);
            } catch (Throwable ignore) {
            }
            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    // admin "1" leaves canAdmin "0" and isAdmin "1", so the row shows the
                    // administrator badge and its menu offers the revert title; "0" does the
                    // reverse.
                    if (admin.equals("1")) {
                        allMembersData.get(position).put("canAdmin", "0");
                        allMembersData.get(position).put("isAdmin", "1");
                    } else {
                        allMembersData.get(position).put("canAdmin", "1");
                        allMembersData.get(position).put("isAdmin", "0");
                    }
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

    /**
     * Follows the same steps as blockUnBlockGroupMember, but uses extTask ignoreUnignoreUser and
     * updates the row's is_ignored flag.
     */
    private void ignoreUnIgnoreGroupMember(String userID, final String type, final int position) {
        SmartUtils.showProgressDialog(JomGroupBannedMembersActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        // Uses the same request tag as the block call.
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "blockGroupMember");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "ignoreUnignoreUser");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("userID", userID);
                // "ignore" sends action "0" and any other type sends "1".
                taskData.put("action", type.equalsIgnoreCase("ignore") ? "0" : "1");
            } catch (Throwable ignore) {
            }
            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    // "ignore" stores is_ignored "1" and anything else stores "0", so the menu
                    // then shows the opposite title.
                    if (type.equalsIgnoreCase("ignore"))
                        allMembersData.get(position).put("is_ignored", "1");
                    else
                        allMembersData.get(position).put("is_ignored", "0");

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

    /**
     * Asks for confirmation, then sends doBanUnbanMember with action "1" for the member. On code
     * 200 the row is removed from the list.
     */
    private void banGroupMember(final String userId, final String groupID, final int position) {
        SmartUtils.getConfirmDialog(JomGroupBannedMembersActivity.this, getString(R.string.group_ban_member), getString(R.string.sure_to_ban_user), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        SmartUtils.showProgressDialog(JomGroupBannedMembersActivity.this, getString(R.string.dialog_loading_please_wait), true);
                        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupBannedMembersActivity.this);
                        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "banGroupMember");
                        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "group");
                            jsonObject.put("extTask", "doBanUnbanMember");
                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("uniqueID", groupID);
                                taskData.put("memberID", userId);
                                taskData.put("action", "1");
                            } catch (Throwable ignore) {
                            }
                            jsonObject.put("taskData", taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                if (responseCode == 200) {
                                    // Any exception from removing the row or refreshing the
                                    // adapter is printed and dropped, and the progress dialog is
                                    // still hidden afterwards.
                                    try {
                                        allMembersData.remove(position);
                                        recyclerViewMembersAdapter.notifyDataSetChanged();
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                    }
                                }
                                SmartUtils.hideProgressDialog();
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideProgressDialog();
                            }
                        });
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams,null, "", true);
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {
                    }
                });
    }
}
