/*
 * Shows pending group entries in a paged, swipe-refreshable RecyclerView, and each entry has
 * accept and reject buttons that send a request and drop the row when the server answers 200.
 * getPendingGroup performs a full reload that replaces both the backing list and the adapter. The
 * scroll listener appends later pages by adding a null footer row, requesting the next page, then
 * swapping the footer for the new rows. Both paths share pendingGroupSData, isCalling, the sort
 * and category strings and the paging provider, and paging callbacks compare list identity so
 * results made stale by a full reload are dropped. The host activity must be a JomGroupsActivity,
 * and avatar taps also cast it to JomMasterActivity.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JomPendingGroupsFragment extends SmartFragment {
    private RecyclerView lstPendingGroup;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Its hasNextPage() answer gates the scroll loader, and setPagingParams feeds it pageLimit and
     * total from each 200 response.
     */
    private SoltadexPagingProvider pagingProvider;

    /**
     * One ContentValues per group, in display order. While a page load is in flight, the last
     * element is a null placeholder that the adapter renders as a progress footer. A full reload
     * assigns a new list object, and the paging callbacks compare against that object.
     */
    private ArrayList<ContentValues> pendingGroupSData = new ArrayList<>();

    /**
     * Starts true so the scroll listener cannot request a second page before the first full load
     * answers. The full-load callback clears it on any received response, and a page request sets
     * it again while it runs.
     */
    private boolean isCalling = true;
    private SmartCaching smartCaching;
    private AQuery aQuery;

    /**
     * Sort and category are sent with every request. getArgumentsInfo fills them from the fragment
     * arguments, and filterPendingGroups overwrites the sort.
     */
    private String IN_SORT_TYPE, IN_CATEGORY_ID;

    /**
     * Mirrors the last setMenuVisibility value, so prepareViews only loads when this page is the
     * one being shown.
     */
    private boolean isFragmentVisible = false;

    @Override
    public int setLayoutId() {
        return R.layout.jom_group_list;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        // AQuery loads row images, SmartCaching turns the groups JSON array into ContentValues
        // rows, and the paging provider tracks pages; all three are created here before any
        // request can run.
        aQuery = new AQuery(getActivity());

        smartCaching = new SmartCaching(getActivity());

        pagingProvider = new SoltadexPagingProvider(getActivity());

        mSwipeRefreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);
        lstPendingGroup = (RecyclerView) currentView.findViewById(R.id.rvGroupsList);

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
        // relayout on each insert or remove.
        lstPendingGroup.setHasFixedSize(true);

        // Kept as a field because the scroll listener reads the visible positions and the item
        // count from it.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lstPendingGroup.setLayoutManager(linearLayoutManager);
    }

    /**
     * Requires a non-null arguments bundle. Missing keys become empty strings, so the request
     * always carries both fields as strings.
     */
    private void getArgumentsInfo() {
        Bundle args = getArguments();

        IN_SORT_TYPE = args.getString("IN_SORT_TYPE") == null ? "" : args.getString("IN_SORT_TYPE");
        IN_CATEGORY_ID = args.getString("IN_CATEGORY_ID") == null ? "" : args.getString("IN_CATEGORY_ID");
    }

    @Override
    public void prepareViews(View currentView) {
        // Loads only when already visible; otherwise the load waits for setMenuVisibility(true).
        // Before loading, it resets the activity's sort control and hides its category filter.
        if (isFragmentVisible) {
            ((JomGroupsActivity) getActivity()).resetSortFilter();
            ((JomGroupsActivity) getActivity()).hideCategoryFilter();

            getArgumentsInfo();

            getPendingGroup(true);
        }
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);

        // Recorded even when the views do not exist yet, so a later prepareViews can act on it.
        isFragmentVisible = visible;

        // The null check skips the load while initComponents has not assigned the list;
        // prepareViews performs it then. Each time the page becomes visible, the list is fully
        // reloaded behind a loading dialog.
        if (visible && lstPendingGroup != null) {
            ((JomGroupsActivity) getActivity()).resetSortFilter();
            ((JomGroupsActivity) getActivity()).hideCategoryFilter();

            getArgumentsInfo();

            getPendingGroup(true);
        }
    }

    @Override
    public void setActionListeners(View currentView) {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false because the swipe spinner already shows progress, so no modal
                // dialog appears; both result callbacks stop the spinner.
                getPendingGroup(false);
            }
        });

        lstPendingGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Triggers once the last adapter position is on screen. Example: first visible 8,
                // 3 visible, 11 total gives 8 + 3 = 11 >= 11, so a page is requested if no call is
                // running and the provider reports another page. totalItemCount > 1 keeps an empty
                // or one-row list from paging.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();

                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 1 && !isCalling && pagingProvider.hasNextPage()) {
                    isCalling = true;
                    // The null footer row goes in first so the spinner appears at the bottom while
                    // the request runs; getItemViewType maps null to the footer type.
                    pendingGroupSData.add(null);
                    recyclerViewAdapter.notifyItemInserted(pendingGroupSData.size() - 1);
                    // Captures the current list object; the callbacks below act only if the field
                    // still refers to it.
                    final ArrayList<ContentValues> requestData = pendingGroupSData;

                    // Same endpoint, tag and payload shape as the full load in getPendingGroup;
                    // only the page number read from the provider at this moment differs.
                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomPendingGroupsFragment.this.getActivity());
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getPendingGroups");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                    JSONObject jParams = new JSONObject();
                    try {
                        jParams.put("extName", "jomsocial");
                        jParams.put("extView", "group");
                        jParams.put("extTask", "groups");

                        JSONObject jTaskData = new JSONObject();
                        try {
                            jTaskData.put("type", "pending");
                            jTaskData.put("sort", IN_SORT_TYPE);
                            jTaskData.put("categoryID", IN_CATEGORY_ID);
                            jTaskData.put("pageNO", pagingProvider.getPageNo());
                        } catch (Throwable t) {
                        }
                        jParams.put("taskData", jTaskData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jParams);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(JSONObject response, boolean responseStatus, int responseCode) {

                            // A full reload replaced the list while this page was loading.
                            if (requestData != pendingGroupSData) {
                                return;
                            }

                            // The footer is the last element because it was appended when this
                            // request started and the identity check above rules out a replaced
                            // list. notifyItemRemoved takes the new size, which equals the
                            // footer's old index: size 11 with the footer at 10 becomes size 10.
                            pendingGroupSData.remove(pendingGroupSData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(pendingGroupSData.size());

                            if (responseCode == 200) {
                                isCalling = false;
                                try {
                                    // pageLimit and total update the provider, which then decides
                                    // hasNextPage for the next scroll.
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                                    // parseResponse returns rows keyed by the table name passed
                                    // in, so the same name reads them back.
                                    HashMap<String, ArrayList<ContentValues>> tablelist = smartCaching.parseResponse(response.getJSONArray("groups"), "pendingGroupsTable");
                                    // insertStart is the size after the footer removal, so the
                                    // range starts right after the old last row: 10 rows plus 10
                                    // new ones gives notifyItemRangeInserted(10, 10).
                                    int insertStart = pendingGroupSData.size();
                                    pendingGroupSData.addAll(tablelist.get("pendingGroupsTable"));

                                    recyclerViewAdapter.notifyItemRangeInserted(insertStart, pendingGroupSData.size() - insertStart);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponseError() {
                            // The footer is removed only if the list is still the one this request
                            // started with; a newer list never held this footer.
                            if (requestData == pendingGroupSData) {
                                pendingGroupSData.remove(pendingGroupSData.size() - 1);
                                recyclerViewAdapter.notifyItemRemoved(pendingGroupSData.size());
                                isCalling = false;
                            }
                        }
                    });

                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                }
            }
        });

    }

    /**
     * Public reload with a dialog that keeps the current sort and category.
     */
    public void update() {
        getPendingGroup(true);
    }

    /**
     * Replaces only the sort; the category stays as read from the arguments.
     */
    public void filterPendingGroups(String sortType) {
        IN_SORT_TYPE = sortType;
        getPendingGroup(true);
    }

    /**
     * Full reload shared by first display, visibility changes, update, filtering and swipe
     * refresh. isShowProgress decides whether a modal loading dialog is shown and later hidden.
     */
    private void getPendingGroup(final boolean isShowProgress) {
        if (isShowProgress)
            SmartUtils.showLoadingDialog(getActivity());

        // Runs before getPageNo() is read below, so whatever it changes in the provider applies to
        // the page number sent.
        pagingProvider.restorePagingSettings();

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomPendingGroupsFragment.this.getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getPendingGroups");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jParams = new JSONObject();
        try {
            jParams.put("extName", "jomsocial");
            jParams.put("extView", "group");
            jParams.put("extTask", "groups");

            // The inner catch swallows any failure while filling the task data; jTaskData is still
            // attached with whatever keys were set.
            JSONObject jTaskData = new JSONObject();
            try {
                jTaskData.put("type", "pending");
                jTaskData.put("sort", IN_SORT_TYPE);
                jTaskData.put("categoryID", IN_CATEGORY_ID);
                jTaskData.put("pageNO", pagingProvider.getPageNo());
            } catch (Throwable t) {
            }
            jParams.put("taskData", jTaskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jParams);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean responseStatus, int responseCode) {
                // Cleared on any received response, so scroll paging is allowed again.
                isCalling = false;
                if (responseCode == 200) {
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        HashMap<String, ArrayList<ContentValues>> tablelist = smartCaching.parseResponse(response.getJSONArray("groups"), "pendingGroupsTable");
                        // The parsed rows become a new list object rather than filling the old
                        // one, so paging callbacks started earlier see the mismatch and ignore
                        // their results. A new adapter is then set so the view binds against this
                        // list.
                        pendingGroupSData = tablelist.get("pendingGroupsTable");

                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstPendingGroup.setAdapter(recyclerViewAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (responseCode == 204) {
                    // A 204 detaches the adapter, so no rows are shown.
                    lstPendingGroup.setAdapter(null);
                }
                // Reached for every received code, so the spinner and the dialog close even when
                // parsing throws JSONException.
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress)
                    SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                // On a failed request the list is left as it was; only the progress indicators are
                // closed.
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress)
                    SmartUtils.hideLoadingDialog();
            }
        });

        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Reads the fragment's pendingGroupSData field on every call, so after a full reload it works
     * on the new list.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * VIEW_ITEM is for group rows and VIEW_FOOTER is for the null placeholder added during
         * page loads.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_FOOTER = 0;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout lnrGroupItem;
            public ImageView imgGroupCover;
            public RoundedImageView imgGroupAvatar;
            public SmartTextView txtGroupTitle;
            public SmartTextView txtGroupUserName;
            public SmartTextView txtGroupCategory;
            public SmartTextView txtGroupMembers;

            public LinearLayout lnrGroupPending;
            public LinearLayout lnrGroupPendingAccept;
            public LinearLayout lnrGroupPendingReject;

            public ViewHolder(View v) {
                super(v);
                lnrGroupItem = (LinearLayout) v.findViewById(R.id.lnrGroupItem);
                imgGroupCover = (ImageView) v.findViewById(R.id.imgGroupCover);
                imgGroupAvatar = (RoundedImageView) v.findViewById(R.id.imgGroupAvatar);
                txtGroupTitle = (SmartTextView) v.findViewById(R.id.txtGroupTitle);
                txtGroupUserName = (SmartTextView) v.findViewById(R.id.txtGroupUserName);
                txtGroupCategory = (SmartTextView) v.findViewById(R.id.txtGroupCategory);
                txtGroupMembers = (SmartTextView) v.findViewById(R.id.txtGroupMembers);

                lnrGroupPending = (LinearLayout) v.findViewById(R.id.lnrGroupPending);
                lnrGroupPendingAccept = (LinearLayout) v.findViewById(R.id.lnrGroupPendingAccept);
                lnrGroupPendingReject = (LinearLayout) v.findViewById(R.id.lnrGroupPendingReject);
            }
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;

            // Any type other than VIEW_ITEM inflates the footer layout with its progress bar.
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_group_list_item, parent, false);

                vh = new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);

                vh = new ProgressViewHolder(v);
            }

            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            // A null marks the footer placeholder; any non-null element is a group row.
            return pendingGroupSData.get(position) != null ? VIEW_ITEM : VIEW_FOOTER;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;
                // Shows the accept and reject bar on every bound row.
                viewHolder.lnrGroupPending.setVisibility(View.VISIBLE);

                // Captured as final, so each listener below acts on the group bound at this moment
                // even if positions shift later.
                final ContentValues row = pendingGroupSData.get(position);

                aQuery.id(viewHolder.imgGroupAvatar).image(row.getAsString("avatar"), true, true);
                aQuery.id(viewHolder.imgGroupCover).image(row.getAsString("cover"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);

                viewHolder.txtGroupTitle.setText(row.getAsString("title"));
                viewHolder.txtGroupUserName.setText(row.getAsString("user_name"));
                // The raw member value is followed by the localized label, for example 12 and then
                // the label text.
                viewHolder.txtGroupMembers.setText(row.getAsString("members") + " " + getString(R.string.group_member));

                // Accept
                viewHolder.lnrGroupPendingAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A blocking progress dialog stays up until either callback hides it. The
                        // listeners are set anew on each bind because holders are reused across
                        // rows.
                        SmartUtils.showProgressDialog(getActivity(), getString(R.string.dialog_loading_please_wait), true);

                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "acceptPendingGroup");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject jParams = new JSONObject();
                        try {
                            jParams.put("extName", "jomsocial");
                            jParams.put("extView", "group");
                            jParams.put("extTask", "doAcceptRejectInvitation");

                            JSONObject jTaskData = new JSONObject();
                            try {
                                // Accept and reject send the same task with the group's id; only
                                // the tag and the type differ, 1 here and 0 for reject.
                                jTaskData.put("uniqueID", row.getAsString("id"));
                                jTaskData.put("type", "1");
                            } catch (Throwable t) {
                            }
                            jParams.put("taskData", jTaskData);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jParams);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean responseStatus, int responseCode) {

                                if (responseCode == 200) {
                                    // Removes this row by its content, so later changes to the
                                    // list do not shift which row is removed.
                                    pendingGroupSData.remove(row);
                                    // Rebinds every row, since positions after the removed one
                                    // shift by one.
                                    notifyDataSetChanged();
                                }
                                SmartUtils.hideProgressDialog();
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideProgressDialog();
                            }
                        });

                        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);

                    }
                });

                // Reject
                viewHolder.lnrGroupPendingReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the accept handler, with its own tag and type 0.
                        SmartUtils.showProgressDialog(getActivity(), getString(R.string.dialog_loading_please_wait), true);

                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "rejectPendingGroup");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject jParams = new JSONObject();
                        try {
                            jParams.put("extName", "jomsocial");
                            jParams.put("extView", "group");
                            jParams.put("extTask", "doAcceptRejectInvitation");

                            JSONObject jTaskData = new JSONObject();
                            try {
                                jTaskData.put("uniqueID", row.getAsString("id"));
                                jTaskData.put("type", "0");
                            } catch (Throwable t) {
                            }
                            jParams.put("taskData", jTaskData);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jParams);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean responseStatus, int responseCode) {

                                if (responseCode == 200) {
                                    // Uses the same content-based removal as accept. Any non-200
                                    // code or error leaves the row in place and only closes the
                                    // dialog.
                                    pendingGroupSData.remove(row);
                                    notifyDataSetChanged();
                                }
                                SmartUtils.hideProgressDialog();
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideProgressDialog();
                            }
                        });

                        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
                    }
                });

                viewHolder.imgGroupAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a profile only when the row's user_profile flag equals 1 (ignoring
                        // case); the activity is cast to JomMasterActivity for gotoProfile.
                        if (row.getAsString("user_profile").equalsIgnoreCase("1"))
                            ((JomMasterActivity) getActivity()).gotoProfile(row.getAsString("user_id"));
                    }
                });

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the bound row's id and title to JomGroupDetailActivity as
                        // IN_GROUP_ID and IN_GROUP_TITLE, read through a one-element list that
                        // holds that row.
                        ArrayList<ContentValues> tempGroupsSData = new ArrayList<>();
                        tempGroupsSData.add(row);

                        Intent in = new Intent(getActivity(), JomGroupDetailActivity.class);
                        in.putExtra("IN_GROUP_ID", tempGroupsSData.get(0).getAsString("id"));
                        in.putExtra("IN_GROUP_TITLE", tempGroupsSData.get(0).getAsString("title"));
                        startActivity(in);
                    }
                });

            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the footer placeholder while a page load runs.
            return pendingGroupSData.size();
        }
    }

}
