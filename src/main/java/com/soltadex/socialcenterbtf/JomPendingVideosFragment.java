/*
 * Shows the user's pending videos in a two-column grid, loaded from the server one page at a time.
 * getPendingVideos performs a full load: it replaces pendingVideosData with the first page and
 * installs a new adapter. The scroll listener appends later pages to that same list. The isCalling
 * flag blocks paging until a full load has answered 200, and it also stops a second page request
 * while one is in flight. The adapter reads pendingVideosData directly, so a null entry in that
 * list is drawn as the loading footer.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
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

/**
 * Loading starts from prepareViews or setMenuVisibility, whichever runs while the fragment is both
 * visible and has its views built.
 */
public class JomPendingVideosFragment extends SmartFragment {

    /**
     * Replaced by a new instance on every successful full load, so the scroll listener must read
     * this field at call time rather than keep its own copy.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * IN_USERID comes from the host activity's intent. The sort and category values come from the
     * fragment arguments and can later be replaced by filterPendingVideos.
     */
    private String IN_USERID, IN_SORT_TYPE, IN_CATEGORY_ID;
    /**
     * Backing list for the adapter. Non-null entries are video rows; at most one null is appended
     * at a time, as a footer while the next page loads.
     */
    private ArrayList<ContentValues> pendingVideosData = new ArrayList<>();
    private SoltadexPagingProvider pagingProvider;
    /**
     * Starts true, so scrolling cannot request a page before the first full load returns 200. It
     * is set true again when a page request starts.
     */
    private boolean isCalling = true;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView rvVideos;
    private GridLayoutManager gridLayoutManager;
    private AQuery aQuery;
    private SmartCaching smartCaching;
    /**
     * Mirrors the last value passed to setMenuVisibility, so prepareViews only loads data when the
     * fragment is already showing.
     */
    private boolean isFragmentVisible = false;

    @Override
    public int setLayoutId() {
        return R.layout.jom_video_list;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    /**
     * getIntentData and getArgumentsInfo run first, so the request parameters are set before any
     * load can be triggered.
     */
    @Override
    public void initComponents(View currentView) {
        getIntentData();
        getArgumentsInfo();

        aQuery = new AQuery(getActivity());
        smartCaching = new SmartCaching(getActivity());
        pagingProvider = new SoltadexPagingProvider(getActivity());

        mSwipeRefreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);
        rvVideos = (RecyclerView) currentView.findViewById(R.id.rvVideos);
        // The grid's size does not depend on its contents, so inserts and removals of rows need
        // not re-measure the RecyclerView.
        rvVideos.setHasFixedSize(true);
        // Two columns; each item, including the footer, takes one span.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvVideos.setLayoutManager(gridLayoutManager);
        // Adds 4 pixels on every side of each cell, so adjacent cells end up 8 pixels apart.
        rvVideos.addItemDecoration(new SpacesItemDecoration(4, 4));
    }

    /**
     * A missing sort or category string becomes an empty string, so the request always carries
     * both keys.
     */
    private void getArgumentsInfo() {
        Bundle bundle = getArguments();
        IN_SORT_TYPE = bundle.getString("IN_SORT_TYPE") == null ? "" : bundle.getString("IN_SORT_TYPE");
        IN_CATEGORY_ID = bundle.getString("IN_CATEGORY_ID") == null ? "" : bundle.getString("IN_CATEGORY_ID");
    }

    /**
     * On first view creation, this loads only when the fragment is already visible. Otherwise the
     * load waits for setMenuVisibility(true).
     */
    @Override
    public void prepareViews(View currentView) {
        if (isFragmentVisible) {
            getPendingVideos(true, false);
        }
    }

    /**
     * Runs on every visibility change. A reload happens only once the views exist (rvVideos is set
     * in initComponents), and every time the fragment becomes visible again.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);

        isFragmentVisible = visible;
        if (visible && rvVideos != null) {
            getActivity().invalidateOptionsMenu();
            getPendingVideos(true, false);
        }
    }

    @Override
    public void setActionListeners(View currentView) {
        // Pull-to-refresh reloads from the first page without the blocking dialog, since the swipe
        // spinner already shows progress. The spinner is stopped in both the success and error
        // callbacks of getPendingVideos.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPendingVideos(false, false);
            }
        });

        rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Near-end test. For example, with the first visible position at 6, 4 visible
                // children and 10 items, 6 + 4 = 10 >= 10, so the next page is requested. The
                // totalItemCount > 1 check keeps an empty or single-item list from triggering it.
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1) {
                    // Guards against a second page request while one is pending. Without it, each
                    // scroll event at the bottom would add another footer and another request.
                    if (!isCalling) {
                        // hasNextPage relies on the limits stored by the last setPagingParams
                        // call.
                        if (pagingProvider.hasNextPage()) {
                            isCalling = true;

                            // a null entry is shown as the loading footer
                            final ArrayList<ContentValues> pagedList = pendingVideosData;
                            pendingVideosData.add(null);
                            recyclerViewAdapter.notifyItemInserted(pendingVideosData.size() - 1);

                            // Same request body as the full load. Only the page number differs,
                            // taken from the provider's current state.
                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> hmParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                            hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                            hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getPendingVideos");
                            hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                            JSONObject jParams = new JSONObject();
                            try {
                                jParams.put("extName", "jomsocial");
                                jParams.put("extView", "media");
                                jParams.put("extTask", "myVideos");

                                JSONObject jTaskData = new JSONObject();
                                try {
                                    jTaskData.put("pageNO", pagingProvider.getPageNo());
                                    jTaskData.put("sort", IN_SORT_TYPE);
                                    jTaskData.put("categoryID", IN_CATEGORY_ID);
                                    jTaskData.put("status", "pending");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                jParams.put("taskData", jTaskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jParams);
                            hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                    // The null footer appended before this request is assumed to
                                    // still be the last entry; it is removed before the new page
                                    // is appended so it never sits between two pages. A reply
                                    // for a list that a full load has since replaced is ignored.
                                    if (pagedList != pendingVideosData) {
                                        return;
                                    }
                                    pendingVideosData.remove(pendingVideosData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(pendingVideosData.size());
                                    // isCalling is cleared only on a 200 reply. After an error or
                                    // any other code, paging stays blocked until a full load
                                    // succeeds.
                                    if (responseCode == 200) {
                                        isCalling = false;
                                        try {
                                            // Stores the page size and total count reported by the
                                            // server; hasNextPage uses them on later scrolls.
                                            pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                                            HashMap<String, ArrayList<ContentValues>> processedResponse = smartCaching.parseResponse(response.getJSONArray("videos"), "allVideosTable");
                                            // The new rows start where the footer used to be. For
                                            // example, with 10 rows left after removing the footer
                                            // and 10 parsed rows, this notifies a range insert at
                                            // 10 with count 10.
                                            int insertStart = pendingVideosData.size();
                                            pendingVideosData.addAll(processedResponse.get("allVideosTable"));
                                            recyclerViewAdapter.notifyItemRangeInserted(insertStart, pendingVideosData.size() - insertStart);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseError() {
                                    if (pagedList != pendingVideosData) {
                                        return;
                                    }
                                    // Same footer removal as on success. isCalling stays true
                                    // here.
                                    pendingVideosData.remove(pendingVideosData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(pendingVideosData.size());
                                }
                            });
                            SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(hmParams, null, "", false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Public entry for a full reload with the loading dialog. It keeps the current sort and
     * category.
     */
    public void update() {
        getPendingVideos(true, false);
    }

    /**
     * Replaces the sort and category and reloads from the first page. Passing isFromFilter=true
     * keeps the activity's filter list from being rebuilt by the reply.
     */
    public void filterPendingVideos(String sort_type, String categoryID) {
        IN_SORT_TYPE = sort_type;
        IN_CATEGORY_ID = categoryID;
        getPendingVideos(true, true);
    }

    /**
     * Falls back to "0" when the activity intent has no IN_USERID. The value is only forwarded to
     * the details screen.
     */
    private void getIntentData() {
        IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID") == null ? "0" : getActivity().getIntent().getStringExtra("IN_USERID");
    }

    /**
     * isShowProgress controls the modal loading dialog. isFromFilter suppresses the category
     * update on the host activity.
     */
    private void getPendingVideos(final boolean isShowProgress, final boolean isFromFilter) {
        if (isShowProgress) {
            SmartUtils.showLoadingDialog(getActivity());
        }

        // Runs before getPageNo is read below, so a full load always asks for the page the
        // provider reports after being restored, not the page the scroll listener last reached.
        pagingProvider.restorePagingSettings();

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> hmParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getPendingVideos");
        hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jParams = new JSONObject();
        try {
            jParams.put("extName", "jomsocial");
            jParams.put("extView", "media");
            jParams.put("extTask", "myVideos");

            JSONObject jTaskData = new JSONObject();
            try {
                jTaskData.put("pageNO", pagingProvider.getPageNo());
                jTaskData.put("sort", IN_SORT_TYPE);
                jTaskData.put("categoryID", IN_CATEGORY_ID);
                jTaskData.put("status", "pending");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            jParams.put("taskData", jTaskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jParams);
        hmParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Only a 200 code updates the list; isValidResponse is not consulted. The refresh
                // spinner and dialog are dismissed below whatever the code.
                if (responseCode == 200) {
                    isCalling = false;

                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        HashMap<String, ArrayList<ContentValues>> processedResponse = smartCaching.parseResponse(response.getJSONArray("videos"), "allVideosTable");
                        // Swapping in a new list object is what makes any pending page reply see a
                        // different list and discard itself.
                        pendingVideosData = processedResponse.get("allVideosTable");

                        // A fresh adapter is created because the list object changed. Setting it
                        // also resets the grid's scroll state.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        rvVideos.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Categories are forwarded only on a normal load, and only when the array
                        // is present and non-empty. Any exception here, including a failing cast
                        // of the activity, is logged and leaves the list already set untouched.
                        if (!isFromFilter) {
                            if (response.has("categories")) {
                                JSONArray jCategories = response.getJSONArray("categories");
                                if (jCategories != null && jCategories.length() > 0) {
                                    ((JomVideosActivity) getActivity()).prepareFilters(jCategories);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached for every response code, so a non-200 reply still stops the spinner and
                // closes the dialog.
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress) {
                    SmartUtils.hideLoadingDialog();
                }
            }

            @Override
            public void onResponseError() {
                // On a transport error the list and isCalling are left as they were; only the
                // progress indicators are cleared.
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress) {
                    SmartUtils.hideLoadingDialog();
                }
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(hmParams, null, "", false);
    }

    /**
     * Reads pendingVideosData at each call, so callers must notify it after every change to that
     * list.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type 1 is a video row; 0 is the loading footer that stands for a null list entry.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Any type other than VIEW_ITEM gets the footer layout.
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_video_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View progresview = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progresview);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry selects the footer. This is how the scroll listener's appended null
            // becomes a spinner cell.
            return pendingVideosData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                final ContentValues row = pendingVideosData.get(position);

                // The thumbnail is requested at the device width, with the cell's own progress bar
                // shown while it loads.
                aQuery.id(holder.imgVideoAvatar).progress(holder.progressBar).image(row.getAsString("thumb"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
                holder.txtVideoTitle.setText(row.getAsString("caption"));
                // Singular or plural suffix by exact text. "0" and "1" use txt_hit, and any other
                // value uses txt_hits; for example, "5" shows as "5" followed by txt_hits.
                if (!row.getAsString("viewCount").equalsIgnoreCase("0")) {
                    if (row.getAsString("viewCount").equalsIgnoreCase("1")) {
                        holder.txtVideoViews.setText(row.getAsString("viewCount") + getString(R.string.txt_hit));
                    } else {
                        holder.txtVideoViews.setText(row.getAsString("viewCount") + getString(R.string.txt_hits));
                    }
                } else {
                    holder.txtVideoViews.setText("0" + getString(R.string.txt_hit));
                }
                holder.txtVideoUploadTime.setText(row.getAsString("date"));
                // The user name is inserted into the format held in the R.string.by resource.
                holder.txtVideoUser.setText(String.format(getString(R.string.by), row.getAsString("user_name")));
                // The row captured here is the one bound at this position. Tapping it opens the
                // details screen with the user id, video id and caption.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), JomVideoDetailsActivity.class);
                        intent.putExtra("IN_USERID", IN_USERID);
                        intent.putExtra("IN_VIDEO_ID", row.getAsString("id"));
                        intent.putExtra("IN_VIDEO_TITLE", row.getAsString("caption"));
                        startActivity(intent);
                    }
                });
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the footer too while one is present.
            return pendingVideosData.size();
        }

        /**
         * Holds the views of one video cell, looked up once when the holder is created and reused
         * on each rebind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgVideoAvatar;
            public SmartTextView txtVideoTitle, txtVideoUser, txtVideoViews, txtVideoUploadTime;
            public ProgressBar progressBar;

            public ViewHolder(View itemView) {
                super(itemView);
                imgVideoAvatar = (ImageView) itemView.findViewById(R.id.imgVideoAvatar);
                txtVideoTitle = (SmartTextView) itemView.findViewById(R.id.txtVideoTitle);
                txtVideoUser = (SmartTextView) itemView.findViewById(R.id.txtVideoUser);
                txtVideoViews = (SmartTextView) itemView.findViewById(R.id.txtVideoViews);
                txtVideoUploadTime = (SmartTextView) itemView.findViewById(R.id.txtVideoUploadTime);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }

        /**
         * Footer cell; binding only switches its progress bar to indeterminate.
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
     * Applies a fixed margin around every item. The first value goes to the left and right sides,
     * the second to the top and bottom.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int semispace;

        public SpacesItemDecoration(int space, int semispace) {
            this.space = space;
            this.semispace = semispace;
        }

        /**
         * The offsets do not depend on position or span, so every cell, including the footer, gets
         * the same margins.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.top = semispace;
            outRect.bottom = semispace;
        }
    }
}
