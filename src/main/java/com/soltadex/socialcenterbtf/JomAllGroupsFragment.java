/*
 * Shows a scrollable, paged list of groups fetched from the server's jomsocial group task with
 * type "all", a sort and a category filter. A full load happens through getAllGroup when the
 * fragment becomes visible, on swipe refresh, on update and on filterAllGroups. It replaces
 * allGroupSData and installs a fresh adapter. Scrolling to the end appends a null footer row,
 * requests the next page, then removes the footer and appends the parsed rows. isCalling keeps
 * page requests from overlapping. Comparing the captured list reference with allGroupSData drops
 * page answers that arrive after a full reload.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JomAllGroupsFragment extends SmartFragment {

    /**
     * Sort type and category id sent in every request; getArgumentsInfo makes them empty strings
     * when the argument is absent, while filterAllGroups stores whatever it is given.
     */
    private String IN_SORT_TYPE, IN_CATEGORY_ID;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Backing list for the adapter, which reads this field directly instead of a copy. A
     * successful full load assigns a new list object, and page callbacks compare against that
     * identity. A null entry is the loading footer.
     */
    private ArrayList<ContentValues> allGroupSData = new ArrayList<ContentValues>();
    private RecyclerView lstAllGroup;
    private SoltadexPagingProvider pagingProvider;
    /**
     * Starts true so scroll paging stays blocked until the first full load returns. A response
     * to a full load, or any answer to a page request, sets it back to false.
     */
    private boolean isCalling = true;
    private SmartCaching smartCaching;
    private AQuery aQuery;
    /**
     * Last value passed to setMenuVisibility, so prepareViews can start the load that
     * setMenuVisibility skipped because the views did not yet exist.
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

        aQuery = new AQuery(getActivity());
        smartCaching = new SmartCaching(getActivity());
        pagingProvider = new SoltadexPagingProvider(getActivity());

        mSwipeRefreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);
        lstAllGroup = (RecyclerView) currentView.findViewById(R.id.rvGroupsList);

        lstAllGroup.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        lstAllGroup.setLayoutManager(linearLayoutManager);


    }

    /**
     * Requires the fragment to have an arguments bundle; with none, getArguments returns null and
     * the first read throws. Each key is read twice, and a missing key becomes "".
     */
    private void getArgumentsInfo() {

        Bundle arguments = getArguments();

        IN_SORT_TYPE = arguments.getString("IN_SORT_TYPE") == null ? "" : arguments.getString("IN_SORT_TYPE");
        IN_CATEGORY_ID = arguments.getString("IN_CATEGORY_ID") == null ? "" : arguments.getString("IN_CATEGORY_ID");

    }


    @Override
    public void prepareViews(View currentView) {
        // Covers the case where the fragment was made visible before its views existed:
        // setMenuVisibility only set the flag, and the load runs here once the views are ready.
        if (isFragmentVisible) {
            ((JomGroupsActivity) getActivity()).resetSortFilter();
            getArgumentsInfo();
            getAllGroup(true, false);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isFragmentVisible = menuVisible;
        // lstAllGroup is still null before initComponents, so a visibility change that early
        // defers the load to prepareViews. The cast assumes the host is JomGroupsActivity.
        // Arguments are re-read here, so any sort or category set by filterAllGroups is replaced
        // on the next show.
        if (menuVisible && lstAllGroup != null) {
            ((JomGroupsActivity) getActivity()).resetSortFilter();
            getArgumentsInfo();
            getAllGroup(true, false);
        }
    }

    @Override
    public void setActionListeners(View currentView) {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads without the dialog because the swipe spinner is already showing.
                // isFromFilter is false, so the category filters are rebuilt from the response.
                getAllGroup(false, false);
            }
        });


        lstAllGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: first visible 15, 5 visible, 20 items gives 15 + 5 >= 20, so a page is
                // requested. A list of 0 or 1 items never pages, and hasNextPage depends on the
                // values the last response gave to setPagingParams.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();

                // Load the next page once the end of the list is reached
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1 && !isCalling && pagingProvider.hasNextPage()) {

                    // Set before the request is built so that further scroll events, which arrive
                    // continuously, do not queue the same page again.
                    isCalling = true;

                    // A null entry shows the loading footer
                    allGroupSData.add(null);
                    // The footer is the last element, so its index is size - 1.
                    recyclerViewAdapter.notifyItemInserted(allGroupSData.size() - 1);
                    // Captures the list object that holds the footer. A full reload assigns a new
                    // object to allGroupSData, and the callbacks use this reference to tell that
                    // the page is outdated.
                    final ArrayList<ContentValues> pageList = allGroupSData;

                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,
                            SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllGroups");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                    // Same body as the full load; only pageNO differs, taken from the provider's
                    // current state. An error while filling taskData is swallowed, and whatever
                    // was already put is still sent.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "group");
                        jsonObject.put("extTask", "groups");

                        JSONObject taskData = new JSONObject();
                        try {
                            taskData.put("type", "all");
                            taskData.put("sort", IN_SORT_TYPE);
                            taskData.put("categoryID", IN_CATEGORY_ID);
                            taskData.put("pageNO", pagingProvider.getPageNo());


                        } catch (Throwable t) {
                        }
                        jsonObject.put("taskData", taskData);

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                        @Override
                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                            // A full reload replaced the list, so this page belongs to the old one.
                            if (pageList != allGroupSData)
                                return;

                            // The footer is still the last element of this list, since only this
                            // request appends to it. After removal, size equals the footer's old
                            // index. Example: 21 entries with the footer at 20; after removal size
                            // is 20, which is passed to notifyItemRemoved.
                            allGroupSData.remove(allGroupSData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(allGroupSData.size());

                            // Cleared for every response code, so a non-200 answer lets the next
                            // scroll try again.
                            isCalling = false;
                            if (responseCode == 200) {

                                try {
                                    // A missing pageLimit, total or groups key throws and is
                                    // caught below. The footer is already gone, so the list simply
                                    // gains no rows.
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                                    HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("groups"), "allGroupsTable");
                                    // Example: 20 rows and 10 parsed rows give
                                    // notifyItemRangeInserted(20, 10).
                                    int start = allGroupSData.size();
                                    allGroupSData.addAll(result.get("allGroupsTable"));
                                    recyclerViewAdapter.notifyItemRangeInserted(start, allGroupSData.size() - start);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponseError() {
                            // Same staleness check as a successful response. On the current list
                            // it removes the footer and unblocks paging, so scrolling can retry.
                            if (pageList != allGroupSData)
                                return;
                            allGroupSData.remove(allGroupSData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(allGroupSData.size());
                            isCalling = false;
                        }
                    });

                    // Page and full requests share the tag "getAllGroups" and the same queue call.
                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);

                }
            }
        });

    }

    /**
     * Full reload with the loading dialog, using the current sort and category. Category filters
     * are rebuilt.
     */
    public void update() {
        getAllGroup(true, false);
    }

    /**
     * Overrides the sort and category and reloads with isFromFilter true, so the activity's
     * category filters are left as they are.
     */
    public void filterAllGroups(String sort_type, String categoryID) {
        IN_SORT_TYPE = sort_type;
        IN_CATEGORY_ID = categoryID;
        getAllGroup(true, true);
    }

    /**
     * isShowProgress controls the loading dialog, which is opened here and closed in both
     * callbacks. isFromFilter suppresses rebuilding the category filters. The response is parsed
     * into a new list and shown through a new adapter.
     */
    private void getAllGroup(final boolean isShowProgress, final boolean isFromFilter) {

        if (isShowProgress) {
            SmartUtils.showLoadingDialog(getActivity());
        }

        // Called before building the body, so pageNO reflects the restored paging state rather
        // than the page reached by scrolling.
        pagingProvider.restorePagingSettings();

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,
                SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllGroups");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "groups");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("type", "all");
                taskData.put("sort", IN_SORT_TYPE);
                taskData.put("categoryID", IN_CATEGORY_ID);
                taskData.put("pageNO", pagingProvider.getPageNo());


            } catch (Throwable t) {
            }
            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                // Cleared for any response code, which enables scroll paging after the first load.
                // A failed request leaves it as it was.
                isCalling = false;

                if (responseCode == 200) {

                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("groups"), "allGroupsTable");
                        // Swapping the reference makes any in-flight page callback see pageList !=
                        // allGroupSData and do nothing.
                        allGroupSData = result.get("allGroupsTable");

                        // A new adapter resets the RecyclerView to the replaced list. The old
                        // adapter would still read the same field.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstAllGroup.setAdapter(recyclerViewAdapter);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    try {
                        // Category filters are only sent to the activity on non-filter loads. The
                        // broad catch keeps any failure here from skipping the spinner and dialog
                        // cleanup below.
                        if (!isFromFilter && response.has("categories")) {
                            JSONArray categories = response.getJSONArray("categories");
                            if (categories != null && categories.length() > 0) {
                                ((JomGroupsActivity) getActivity()).prepareFilters(categories);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (responseCode == 204) {
                    // 204 detaches the adapter so nothing is shown. Other non-200 codes leave the
                    // current list on screen.
                    lstAllGroup.setAdapter(null);
                }

                // Runs for every response code, so a refresh never keeps spinning after an answer.
                mSwipeRefreshLayout.setRefreshing(false);

                if (isShowProgress) {
                    SmartUtils.hideLoadingDialog();
                }
            }

            // The swipe spinner and the dialog are stopped here. isCalling is left unchanged.
            @Override
            public void onResponseError() {
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress) {
                    SmartUtils.hideLoadingDialog();
                }
            }
        });

        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Two view types: real rows, and the footer spinner that stands for a null entry in
     * allGroupSData.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_ITEM = 1;
        private final int VIEW_FOOTER = 0;

        private RecyclerViewAdapter() {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;

            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_group_list_item, parent, false);
                viewHolder = new ViewHolder(v);

            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(v);
            }

            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // The null test is what ties the footer row to the null that scroll paging appends.
            return allGroupSData.get(position) != null ? VIEW_ITEM : VIEW_FOOTER;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {


            // Holders are chosen by view type, so the class test matches row entries to ViewHolder
            // and footer entries to ProgressViewHolder.
            if (viewHolder instanceof ViewHolder) {

                ViewHolder holder = (ViewHolder) viewHolder;

                // Reset on every bind because holders are recycled.
                holder.lnrGroupPending.setVisibility(View.GONE);

                final ContentValues row = allGroupSData.get(pos);

                aQuery.id(holder.imgGroupAvatar).image(row.getAsString("avatar"), true, true);
                // Both images use AQuery's memory and file caching. The cover is requested at the
                // device width, which assumes the host extends SmartActivity.
                aQuery.id(holder.imgGroupCover).image(row.getAsString("cover"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
                holder.txtGroupTitle.setText(row.getAsString("title"));
                holder.txtGroupUserName.setText(row.getAsString("user_name"));
                // Shows the raw members value followed by the localized member label.
                holder.txtGroupMembers.setText(row.getAsString("members") + " " + getString(R.string.group_member));

                holder.imgGroupAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The profile opens only when user_profile equals "1", ignoring case. The
                        // cast assumes the host is a JomMasterActivity.
                        if (row.getAsString("user_profile").equalsIgnoreCase("1")) {
                            ((JomMasterActivity) getActivity()).gotoProfile(row.getAsString("user_id"));
                        }
                    }
                });

                holder.itemView.setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {

                                // The detail screen gets the group id and title as string extras.
                                Intent detailIntent = new Intent(getActivity(), JomGroupDetailActivity.class);
                                detailIntent.putExtra("IN_GROUP_ID", row.getAsString("id"));
                                detailIntent.putExtra("IN_GROUP_TITLE", row.getAsString("title"));

                                startActivity(detailIntent);
                            }
                        });


            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the footer entry while a page is loading.
            return allGroupSData.size();
        }

        /**
         * Holds the footer's progress bar, which is set to indeterminate on bind.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }

        /**
         * Caches the row's views once per inflated item, so binding does no lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {


            public LinearLayout lnrGroupItem;
            public ImageView imgGroupCover;
            public RoundedImageView imgGroupAvatar;
            public SmartTextView txtGroupTitle, txtGroupUserName, txtGroupCategory, txtGroupMembers;
            public LinearLayout lnrGroupPending;

            public ViewHolder(final View itemView) {

                super(itemView);

                lnrGroupItem = (LinearLayout) itemView.findViewById(R.id.lnrGroupItem);
                imgGroupCover = (ImageView) itemView.findViewById(R.id.imgGroupCover);
                imgGroupAvatar = (RoundedImageView) itemView.findViewById(R.id.imgGroupAvatar);
                txtGroupTitle = (SmartTextView) itemView.findViewById(R.id.txtGroupTitle);
                txtGroupUserName = (SmartTextView) itemView.findViewById(R.id.txtGroupUserName);
                txtGroupCategory = (SmartTextView) itemView.findViewById(R.id.txtGroupCategory);
                txtGroupMembers = (SmartTextView) itemView.findViewById(R.id.txtGroupMembers);
                lnrGroupPending = (LinearLayout) itemView.findViewById(R.id.lnrGroupPending);
            }
        }
    }
}
