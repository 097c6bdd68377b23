/*
 * Shows the current user's groups in a paged list with pull-to-refresh, loading each page from the
 * web service. A full load (getMyGroup) replaces the row list and the adapter, while scrolling to
 * the end appends the next page behind a temporary progress footer. The isCalling flag stops page
 * requests from overlapping. A late page response compares against the identity of the
 * myGroupSData list to tell whether a full reload has replaced that list since. Loads start when
 * the fragment becomes visible, on pull-to-refresh, and through update and filterMyGroups;
 * visibility loads cast the host to JomGroupsActivity, and avatar clicks cast it to
 * JomMasterActivity.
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

public class JomMyGroupsFragment extends SmartFragment
{
    private AQuery                  aQuery;
    private SmartCaching            smartCaching;
    /**
     * Holds the page number and whether a next page exists. Each full load restores its settings
     * first, and every 200 response updates it from pageLimit and total.
     */
    private SoltadexPagingProvider   pagingProvider;
    private LinearLayoutManager     linearLayoutManager;
    private SwipeRefreshLayout      mSwipeRefreshLayout;
    private RecyclerView            lstMyGroup;
    /**
     * Rows read directly by the adapter; a null entry stands for the loading footer. Full loads
     * assign a new list instead of clearing this one, and the page listener relies on that to
     * detect stale responses.
     */
    private ArrayList<ContentValues> myGroupSData = new ArrayList<ContentValues>();
    private RecyclerViewAdapter     recyclerViewAdapter;
    /**
     * Sent as sort and categoryID in every request, both full loads and later pages.
     */
    private String                  IN_SORT_TYPE,IN_CATEGORY_ID;
    /**
     * Starts true, so scroll paging stays off until a full-load response has arrived; it is set
     * true again while a page request is in flight.
     */
    private boolean                 isCalling = true;
    /**
     * Holds the last value passed to setMenuVisibility, so prepareViews loads only when the
     * fragment is already the visible page.
     */
    private boolean                 isFragmentVisible = false;
    
    @Override
    public int setLayoutId()
    {
        return R.layout.jom_group_list;
    }
    
    @Override
    public View setLayoutView()
    {
        return null;
    }
    
    @Override
    public void initComponents(View currentView)
    {
        aQuery           = new AQuery(getActivity());
        smartCaching     = new SmartCaching(getActivity());
        pagingProvider   = new SoltadexPagingProvider(getActivity());
        mSwipeRefreshLayout   = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);
        lstMyGroup       = (RecyclerView) currentView.findViewById(R.id.rvGroupsList);
        lstMyGroup.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lstMyGroup.setLayoutManager(linearLayoutManager);
    }
    
    private void getArgumentsInfo()
    {
        Bundle arguments  = getArguments();
        // getString gives null for a missing key; that becomes an empty string so the request
        // always carries a string value.
        IN_SORT_TYPE      = arguments.getString("IN_SORT_TYPE") == null ? "" : arguments.getString("IN_SORT_TYPE");
        IN_CATEGORY_ID    = arguments.getString("IN_CATEGORY_ID") == null ? "" : arguments.getString("IN_CATEGORY_ID");
    }
    
    @Override
    public void prepareViews(View currentView)
    {
        // If the fragment became visible before its views existed, setMenuVisibility skipped the
        // load, so the load is done here instead.
        if(isFragmentVisible) {
            ((JomGroupsActivity) getActivity()).resetSortFilter();
            ((JomGroupsActivity) getActivity()).hideCategoryFilter();
            getArgumentsInfo();
            getMyGroup(true);
        }
    }
    
    @Override
    public void setMenuVisibility(final boolean visible)
    {
        super.setMenuVisibility(visible);
        isFragmentVisible = visible;
        if(visible) {
            // lstMyGroup is set only in initComponents, so this check delays the load until the
            // views exist; prepareViews then makes the call.
            if(lstMyGroup != null) {
                ((JomGroupsActivity) getActivity()).resetSortFilter();
                ((JomGroupsActivity) getActivity()).hideCategoryFilter();
                getArgumentsInfo();
                getMyGroup(true);
            }
        }
    }
    
    @Override
    public void setActionListeners(View currentView)
    {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Full reload without the loading dialog; getMyGroup's listener stops the swipe
                // spinner on success or error.
                getMyGroup(false);
            }
        });
        lstMyGroup.addOnScrollListener(new RecyclerView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount   = linearLayoutManager.getItemCount();
                // Fires when the last visible position reaches the end, e.g. first visible 7 with
                // 4 children and 11 items gives 11 >= 11. A list of 0 or 1 items never pages.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount) && (totalItemCount > 1)) {
                    if(!isCalling) {
                        if (pagingProvider.hasNextPage()) {
                            isCalling = true;
                            // Remembers the list in use when the page was requested, so the
                            // listener can see whether a full load has since swapped in a new one.
                            final ArrayList<ContentValues> pagedList = myGroupSData;
                            // The null row makes getItemViewType return VIEW_FOOTER, which shows a
                            // progress bar at the bottom while the page loads.
                            myGroupSData.add(null);
                            recyclerViewAdapter.notifyItemInserted(myGroupSData.size() - 1);
                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getMyGroups");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "group");
                                jsonObject.put("extTask", "groups");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("type", "my");
                                    taskData.put("sort", IN_SORT_TYPE);
                                    taskData.put("categoryID", IN_CATEGORY_ID);
                                    // Page number as the provider currently holds it, last set by
                                    // setPagingParams from the previous response.
                                    taskData.put("pageNO", pagingProvider.getPageNo());
                                } catch (Throwable thrown) {
                                }
                                jsonObject.put("taskData", taskData);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                    // A full reload replaced the list, so this page belongs to the old one.
                                    if (myGroupSData != pagedList) {
                                        return;
                                    }
                                    // Drops the footer placeholder. After removal the size equals
                                    // the footer's old index, e.g. 11 rows become 10 and index 10
                                    // is reported removed.
                                    myGroupSData.remove(myGroupSData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(myGroupSData.size());
                                    // Only a 200 clears isCalling here. For any other code the
                                    // footer is removed but isCalling stays true, so scrolling
                                    // requests no more pages until a full load clears the flag.
                                    if (responseCode == 200) {
                                        isCalling = false;
                                        try {
                                            pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                            HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("groups"), "myGroupsTable");
                                            // New rows go after the existing ones, e.g. 10 rows
                                            // plus 10 new gives notifyItemRangeInserted(10, 10).
                                            int insertStart = myGroupSData.size();
                                            ArrayList<ContentValues> newRows = result.get("myGroupsTable");
                                            myGroupSData.addAll(newRows);
                                            recyclerViewAdapter.notifyItemRangeInserted(insertStart, newRows.size());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                public void onResponseError() {
                                    if (myGroupSData != pagedList) {
                                        return;
                                    }
                                    myGroupSData.remove(myGroupSData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(myGroupSData.size());
                                    // Clearing the flag lets the next scroll to the end retry the
                                    // same page.
                                    isCalling = false;
                                }
                            });
                            SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Full reload with the loading dialog, keeping the current sort and category.
     */
    public void update() {
        getMyGroup(true);
    }
    
    public void filterMyGroups(String sort_type)
    {
        // Only the sort changes; IN_CATEGORY_ID keeps its earlier value.
        IN_SORT_TYPE = sort_type;
        getMyGroup(true);
    }
    
    public void getMyGroup(final boolean isShowProgress)
    {
        if(isShowProgress){
            SmartUtils.showLoadingDialog(getActivity());
        }
        // Runs before getPageNo is read below, so pageNO comes from the restored paging state and
        // not from the last appended page.
        pagingProvider.restorePagingSettings();
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"getMyGroups");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
       
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "groups");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("type", "my");
                taskData.put("sort", IN_SORT_TYPE);
                taskData.put("categoryID", IN_CATEGORY_ID);
                taskData.put("pageNO", pagingProvider.getPageNo());
            } catch (Throwable thrown) {}
            jsonObject.put("taskData",taskData);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener()
        {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode)
            {
                // Set for any response code, so this is what enables scroll paging after the first
                // load. It also clears the flag when a page request was still pending, because
                // that page's response then returns early without touching isCalling.
                isCalling = false;
                if(responseCode == 200) {
                    try {
                       pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                       HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("groups"), "myGroupsTable");
                        // Assigns a new list reference and builds a new adapter. Any page response
                        // still pending then fails its identity check and is ignored.
                        myGroupSData = result.get("myGroupsTable");
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstMyGroup.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(responseCode == 204){
                    // A 204 empties the screen by detaching the adapter; myGroupSData keeps its
                    // old rows, and with no adapter the item count is 0, so scrolling never pages.
                    lstMyGroup.setAdapter(null);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                if(isShowProgress){
                    SmartUtils.hideLoadingDialog();
                }
            }
            public void onResponseError()
            {
                // On error the list and isCalling stay as they were; only the spinner and dialog
                // are cleared.
                mSwipeRefreshLayout.setRefreshing(false);
                if(isShowProgress){
                    SmartUtils.hideLoadingDialog();
                }
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams,null,"",false);
    }
    
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View types are chosen per row: a non-null row is VIEW_ITEM, and a null placeholder is
         * VIEW_FOOTER.
         */
        private final int VIEW_ITEM   = 1;
        private final int VIEW_FOOTER = 0;
        
        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout lnrGroupItem;
            public ImageView imgGroupCover;
            public RoundedImageView imgGroupAvatar;
            public SmartTextView txtGroupTitle, txtGroupUserName, txtGroupCategory, txtGroupMembers;
            public LinearLayout lnrGroupPending;
            
            public ViewHolder(View itemView) {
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
        
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;
            
            public ProgressViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_group_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(parentView);
            }
            return viewHolder;
        }
        
        @Override
        public int getItemViewType(int position) {
            // Reads the outer myGroupSData field, so the types follow whichever list is current.
            return myGroupSData.get(position) != null ? VIEW_ITEM : VIEW_FOOTER;
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                // The pending section is hidden on every bind, so recycled rows never show it.
                holder.lnrGroupPending.setVisibility(View.GONE);
                final ContentValues row = myGroupSData.get(i);
                // Images load asynchronously through AQuery, so a recycled holder shows the new
                // URL once it loads.
                aQuery.id(holder.imgGroupAvatar).image(row.getAsString("avatar"), true, true);
                // The cover is requested at the device width taken from the host SmartActivity.
                aQuery.id(holder.imgGroupCover).image(row.getAsString("cover"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
                holder.txtGroupTitle.setText(row.getAsString("title"));
                holder.txtGroupUserName.setText(row.getAsString("user_name"));
                // Member count from the row followed by the localized label, e.g. "12" plus the
                // group_member string.
                holder.txtGroupMembers.setText(row.getAsString("members") + " " + getString(R.string.group_member));
                holder.imgGroupAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the owner's profile only when user_profile equals "1", ignoring
                        // case; the host must be a JomMasterActivity.
                        if(row.getAsString("user_profile").equalsIgnoreCase("1")) {
                            ((JomMasterActivity) getActivity()).gotoProfile(row.getAsString("user_id"));
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Wraps the clicked row in a one-item list, so the extras are simply that
                        // row's id and title.
                        ArrayList<ContentValues> groupData = new ArrayList<>();
                        groupData.add(row);
                        Intent detailIntent = new Intent(getActivity(), JomGroupDetailActivity.class);
                        detailIntent.putExtra("IN_GROUP_ID", groupData.get(0).getAsString("id"));
                        detailIntent.putExtra("IN_GROUP_TITLE", groupData.get(0).getAsString("title"));
                        startActivity(detailIntent);
                    }
                });
            }else{
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }
        @Override
        public int getItemCount() {
            // Counts the outer field, including any footer placeholder, so the count matches
            // getItemViewType and onBindViewHolder.
            return myGroupSData.size();
        }
    }
}
