/*
 * Shows a two-column grid of videos loaded from the server, with pull-to-refresh, loading of
 * further pages while scrolling, and filtering by sort type and category. initComponents reads the
 * inputs and builds the grid. A full load (getAllVideo) starts when the fragment is visible,
 * either from prepareViews or from setMenuVisibility(true); it resets paging, replaces
 * allVideosData and installs a new adapter. The scroll listener then appends a null placeholder
 * row, requests the next page, removes the placeholder and appends the new rows. The isCalling
 * flag and a list-identity check keep page requests from overlapping and discard page results that
 * arrive after a full reload.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class JomAllVideosFragment extends SmartFragment {

    private SmartCaching smartCaching;
    private AQuery aQuery;
    private RecyclerView rvVideos;
    private RecyclerViewAdapter recyclerViewAdapter;
    private GridLayoutManager gridLayoutManager;
    private SoltadexPagingProvider pagingProvider;
    private ArrayList<ContentValues> allVideosData = new ArrayList<ContentValues>();
    /**
     * Starts true so no page request can be sent before the first full load succeeds. It is set
     * again while a page request is in flight and is cleared only when a response arrives with
     * code 200.
     */
    private boolean isCalling = true;
    /**
     * The sort and category values are sent with every request; IN_USERID is only passed on to the
     * details screen.
     */
    private String IN_SORT_TYPE, IN_CATEGORY_ID, IN_USERID;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Mirrors the last setMenuVisibility value, so prepareViews fetches only for the tab the user
     * is actually seeing.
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

    @Override
    public void initComponents(View view) {
        getIntentData();
        // Calls getString on the arguments Bundle, so the fragment must be created with arguments;
        // a missing key is turned into "" rather than null.
        getArgumentsInfo();
        aQuery = new AQuery(getActivity());
        smartCaching = new SmartCaching(getActivity());
        pagingProvider = new SoltadexPagingProvider(getActivity());
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        rvVideos = (RecyclerView) view.findViewById(R.id.rvVideos);
        rvVideos.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvVideos.setLayoutManager(gridLayoutManager);
        // Every cell gets 4 px on the left and right and 4 px on the top and bottom, so two
        // neighbouring cells end up 8 px apart.
        rvVideos.addItemDecoration(new SpacesItemDecoration(4, 4));
    }

    private void getArgumentsInfo() {
        Bundle bundle = getArguments();
        // Null becomes "" so the request always carries a string for "sort" and "categoryID".
        IN_SORT_TYPE = bundle.getString("IN_SORT_TYPE") == null ? "" : bundle.getString("IN_SORT_TYPE");
        IN_CATEGORY_ID = bundle.getString("IN_CATEGORY_ID") == null ? "" : bundle.getString("IN_CATEGORY_ID");
    }

    @Override
    public void prepareViews(View view) {
        if (isFragmentVisible) {
            getAllVideo(true, false);
        }
    }

    //  to run a function when the user switches between tabs
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        isFragmentVisible = visible;

        if (visible) {
            try {
                // Before initComponents has run, the grid is null and nothing is fetched here;
                // prepareViews does the load later because isFragmentVisible is already true.
                if (rvVideos != null) {
                    getActivity().invalidateOptionsMenu();
                    getAllVideo(true, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setActionListeners(View view) {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads without the blocking dialog; its spinner is stopped in
                // the response callbacks of getAllVideo.
                getAllVideo(false, false);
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

                // Despite its name, this holds the position of the first visible item. Example:
                // with 20 items, first visible 14 and 6 children on screen, 14 + 6 >= 20, so the
                // last row is showing and the next page is requested.
                int visibleItemCount = gridLayoutManager.findFirstVisibleItemPosition();
                int childCount = gridLayoutManager.getChildCount();
                int itemCount = gridLayoutManager.getItemCount();
                if ((visibleItemCount + childCount >= itemCount) && itemCount > 1 && !isCalling &&
                        pagingProvider.hasNextPage()) {
                    // Set before the request is queued, so further scroll events cannot start a
                    // second request for the same page.
                    isCalling = true;

                    // Keeps a reference to the list this page belongs to. getAllVideo swaps in a
                    // new list object, and the callbacks compare references to drop a page that
                    // arrives after such a reload.
                    final ArrayList<ContentValues> pageData = allVideosData;
                    // The null entry is shown as a loading footer through getItemViewType.
                    allVideosData.add(null);
                    recyclerViewAdapter.notifyItemInserted(allVideosData.size() - 1);

                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestMethodParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();

                    requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                    requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllVideos");
                    requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "media");
                        jsonObject.put("extTask", "allVideos");

                        JSONObject taskData = new JSONObject();
                        try {
                            taskData.put("pageNO", pagingProvider.getPageNo());
                            taskData.put("sort", IN_SORT_TYPE);
                            taskData.put("categoryID", IN_CATEGORY_ID);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        jsonObject.put("taskData", taskData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                    requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(JSONObject response, boolean isSuccess, int responseCode) {
                            // The list was replaced by a full reload, so this page and its
                            // placeholder no longer belong to what is displayed.
                            if (pageData != allVideosData)
                                return;
                            // The placeholder is still the last element, because rows are appended
                            // only after it is removed.
                            allVideosData.remove(allVideosData.size() - 1);
                            // After the removal, size() equals the index the placeholder had.
                            // Example: 20 rows plus the placeholder at index 20 gives
                            // notifyItemRemoved(20).
                            recyclerViewAdapter.notifyItemRemoved(allVideosData.size());

                            if (responseCode == 200) {
                                isCalling = false;

                                try {
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                                    // parseResponse returns rows keyed by table name; this screen
                                    // reads only the "allVideosTable" entry.
                                    HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response
                                            .getJSONArray("videos"), "allVideosTable");
                                    // Example: 20 rows and 10 new ones give
                                    // notifyItemRangeInserted(20, 10).
                                    int start = allVideosData.size();
                                    allVideosData.addAll(result.get("allVideosTable"));
                                    recyclerViewAdapter.notifyItemRangeInserted(start, allVideosData.size() - start);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponseError() {
                            if (pageData != allVideosData)
                                return;
                            allVideosData.remove(allVideosData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(allVideosData.size());
                        }
                    });
                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestMethodParams, null, "", false);
                }
            }
        });
    }

    // public function for fragment, reloads the list
    public void update() {
        // Full reload with the loading dialog; filters are rebuilt from any categories in the
        // response.
        getAllVideo(true, false);
    }

    // public function for fragment, reloads the list with the given filter
    public void filterAllVideos(String sort_type, String categoryID) {
        IN_SORT_TYPE = sort_type;
        IN_CATEGORY_ID = categoryID;
        // isFromFilter is true, so categories returned with the filtered list do not rebuild the
        // activity's filters.
        getAllVideo(true, true);
    }

    private void getIntentData() {
        //fetching the data from intent
        IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID") == null ? "0" :
                getActivity().getIntent().getStringExtra("IN_USERID");
    }

    /**
     * Loads the first page again from scratch. isShowProgress controls the blocking dialog, and
     * isFromFilter skips handing categories back to the host activity. On code 200 it replaces the
     * whole list and adapter; on any other code or an error it only stops the spinner and dialog.
     */
    private void getAllVideo(final boolean isShowProgress, final boolean isFromFilter) {
        if (isShowProgress)
            SmartUtils.showLoadingDialog(getActivity());

        // Resets paging so that getPageNo in the request below refers to the first page.
        pagingProvider.restorePagingSettings();
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestMethodParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();

        requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllVideos");
        requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "allVideos");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("pageNO", pagingProvider.getPageNo());
                taskData.put("sort", IN_SORT_TYPE);
                taskData.put("categoryID", IN_CATEGORY_ID);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestMethodParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isSuccess, int responseCode) {
                if (responseCode == 200) {
                    // Enables scroll paging, which stays blocked until a full load succeeds.
                    isCalling = false;

                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response
                                .getJSONArray("videos"), "allVideosTable");
                        // Assigning a new list makes any in-flight page callback see pageData !=
                        // allVideosData and ignore its result.
                        allVideosData = result.get("allVideosTable");

                        // A fresh adapter is attached instead of calling notify, because the
                        // adapter reads the allVideosData field directly.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        rvVideos.setAdapter(recyclerViewAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!isFromFilter) {
                            // The cast requires the host to be JomVideosActivity; a different
                            // host, or a malformed array, ends in the catch block below.
                            if (response.has("categories")) {
                                JSONArray categories = response.getJSONArray("categories");
                                if (categories != null && categories.length() > 0)
                                    ((JomVideosActivity) getActivity()).prepareFilters(categories);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every response code, so the spinner and dialog never stay up after a
                // non-200 reply.
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress)
                    SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress)
                    SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestMethodParams, null, "", false);
    }

    /**
     * Non-null rows are video cells; a null row is the paging placeholder and gets the footer
     * layout with a spinner.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_ITEM = 1, VIEW_PROG = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.jom_video_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View progresview = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progresview);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return allVideosData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;

                final ContentValues row = allVideosData.get(position);

                // If the "url" field yields a YouTube id, the cell shows YouTube's thumbnail for
                // that id; otherwise it uses the row's "thumb" URL. In both cases AQuery caches
                // the image and sizes it to the device width.
                String youtubeVideoId = SmartUtils.getYoutubeId(row.getAsString("url"));
                if (!TextUtils.isEmpty(youtubeVideoId))
                    aQuery.id(viewHolder.imgVideoAvatar).progress(viewHolder.progressBar)
                            .image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
                else
                    aQuery.id(viewHolder.imgVideoAvatar).progress(viewHolder.progressBar)
                            .image(row.getAsString("thumb"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);

                viewHolder.txtVideoTitle.setText(row.getAsString("caption"));

                // Count "1" takes the singular suffix, any other non-zero count takes the plural
                // one, and "0" is shown with the singular suffix.
                if (!row.getAsString("viewCount").equalsIgnoreCase("0")) {
                    if (row.getAsString("viewCount").equalsIgnoreCase("1"))
                        viewHolder.txtVideoViews.setText(row.getAsString("viewCount") + getString(R.string.txt_hit));
                    else
                        viewHolder.txtVideoViews.setText(row.getAsString("viewCount") + getString(R.string.txt_hits));
                } else
                    viewHolder.txtVideoViews.setText("0" + getString(R.string.txt_hit));

                viewHolder.txtVideoUploadTime.setText(row.getAsString("date"));
                viewHolder.txtVideoUser.setText(row.getAsString("user_name"));

                // Opens the details screen with the user id, the video id and its caption.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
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
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // Includes the null placeholder while a page request is pending.
            return allVideosData.size();
        }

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

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Applies the same insets to every item, whatever its position in the grid.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int semispace;

        public SpacesItemDecoration(int space, int semispace) {
            this.space = space;
            this.semispace = semispace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.top = semispace;
            outRect.bottom = semispace;
        }
    }
}
