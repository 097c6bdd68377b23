/*
 * Shows video search results in a two-column grid and loads more pages as the user scrolls. update
 * stores the keyword and sends the first-page request, which replaces the whole result list and
 * installs a fresh adapter. A scroll listener then appends later pages, using a null entry in the
 * shared list as a loading footer while the request runs. The isCalling flag keeps more than one
 * page load from running at once, and a captured list reference lets late responses from an
 * earlier search be ignored.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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

import org.json.JSONException;
import org.json.JSONObject;

public class JomSearchVideosFragment extends SmartFragment {

    private GridLayoutManager gridLayoutManager;
    /**
     * Backing list read directly by the adapter; a null element stands for the progress footer
     * row, never a video.
     */
    private ArrayList<ContentValues> allVideosData;
    private SmartCaching smartCaching;

    private AQuery aQuery;
    /**
     * True while a page request is pending, which blocks the scroll listener from starting another
     * one.
     */
    private boolean isCalling;
    private RecyclerViewAdapter recyclerViewAdapter;
    private SoltadexPagingProvider pagingProvider;

    /**
     * Query text sent as taskData "query" with every request, first page and later pages alike.
     */
    private String IN_SEARCH_KEYWORD;
    private RecyclerView rvVideos;

    /**
     * isCalling starts true, so no scroll-triggered page load can start until a first search
     * response with code 200 clears it.
     */
    public JomSearchVideosFragment() {
        allVideosData = new ArrayList<ContentValues>();
        isCalling = true;
    }

    /**
     * Only stores the keyword; nothing is sent until searchVideos runs.
     */
    public void setSearchKeyword(String keyword) {
        IN_SEARCH_KEYWORD = keyword;
    }

    @Override
    public int setLayoutId() {
        return R.layout.jom_search_video_list;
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
        rvVideos = (RecyclerView) currentView.findViewById(R.id.rvVideos);

        rvVideos.setHasFixedSize(true);

        // Two columns, so each row of the grid holds two videos.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvVideos.setLayoutManager(gridLayoutManager);
        // Spacing of 4 px on each side and 4 px above and below each cell; see
        // SpacesItemDecoration.
        rvVideos.addItemDecoration(new SpacesItemDecoration(4, 4));

    }

    @Override
    public void prepareViews(View currentView) {

    }

    @Override
    public void setActionListeners(View currentView) {

        rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example: with 10 items, first visible position 6 and 4 children on screen, 6 + 4
                // >= 10 passes the end-of-list test. The other conditions require more than one
                // item, no request in flight and another page reported by the paging provider.
                final int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();

                // Load the next page once the end of the list is reached
                if ((firstVisibleItem + visibleItemCount >= totalItemCount)
                        && totalItemCount > 1
                        && !isCalling
                        && pagingProvider.hasNextPage()) {

                    // Set before the request is queued so further scroll events cannot trigger a
                    // duplicate load of the same page.
                    isCalling = true;

                    // null entry shows the progress footer
                    final ArrayList<ContentValues> pageData = allVideosData;
                    allVideosData.add(null);
                    // The footer is always the last element, so its index is size - 1; with 10
                    // videos it goes in at index 10.
                    recyclerViewAdapter.notifyItemInserted(allVideosData.size() - 1);

                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllVideos");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "media");
                        jsonObject.put("extTask", "searchVideo");

                        JSONObject taskData = new JSONObject();

                        // A failure here is only logged, and taskData is still attached to the
                        // request, possibly missing fields.
                        try {
                            taskData.put("pageNO", pagingProvider.getPageNo());
                            taskData.put("query", IN_SEARCH_KEYWORD);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        jsonObject.put("taskData", taskData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                        @Override
                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                            // A newer search replaced the list while this page was loading; its
                            // footer belonged to the old list, so nothing is changed.
                            if (pageData != allVideosData) {
                                return;
                            }
                            // Removes the footer first so the new page is appended after the real
                            // items. After removal the size equals the footer's old index, e.g.
                            // 10, which is what notifyItemRemoved needs.
                            allVideosData.remove(allVideosData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(allVideosData.size());

                            // Cleared before the status check, so a non-200 reply still lets the
                            // next scroll try again.
                            isCalling = false;
                            if (responseCode == 200) {
                                try {

                                    // Stores pageLimit and total in the same provider whose
                                    // hasNextPage decides whether another load may start.
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                    HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("videos"), "allVideosTable");
                                    // Example: 10 videos already shown and 10 returned gives a
                                    // range insert of 10 items starting at position 10.
                                    int insertStart = allVideosData.size();
                                    ArrayList<ContentValues> page = result.get("allVideosTable");
                                    allVideosData.addAll(page);
                                    recyclerViewAdapter.notifyItemRangeInserted(insertStart, page.size());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        @Override
                        public void onResponseError() {
                            // Same stale-search guard as the success path, so a failure from an
                            // old search cannot remove an item from the current list.
                            if (pageData != allVideosData) {
                                return;
                            }
                            // Removing the footer with nothing appended leaves the list as it was
                            // before the scroll load.
                            isCalling = false;
                            allVideosData.remove(allVideosData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(allVideosData.size());

                        }
                    });
                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                }

            }
        });

    }

    /**
     * Public entry point: sets the keyword and restarts the search from the first page.
     */
    public void update(String search) {
        setSearchKeyword(search);
        searchVideos();
    }

    /**
     * Detaching the adapter makes the layout manager report zero items, so the scroll listener
     * cannot trigger page loads. allVideosData itself is left unchanged.
     */
    public void removeSearch() {
        rvVideos.setAdapter(null);
    }

    /**
     * Loads the first page behind a blocking loading dialog and rebuilds the grid from the
     * response.
     */
    private void searchVideos() {
        SmartUtils.showLoadingDialog(getActivity());

        // Runs before the page number is read below, so the request uses the restored paging state
        // rather than whatever the last scroll load left behind.
        pagingProvider.restorePagingSettings();
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllVideos");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "searchVideo");

            JSONObject taskData = new JSONObject();

            try {
                taskData.put("pageNO", pagingProvider.getPageNo());
                taskData.put("query", IN_SEARCH_KEYWORD);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Only a 200 reply replaces the results. Any other code keeps the previous list
                // and adapter and leaves isCalling unchanged.
                if (responseCode == 200) {

                    isCalling = false;
                    try {

                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("videos"), "allVideosTable");
                        // Assigning a new list makes any scroll request still in flight see a
                        // different reference and drop its response.
                        allVideosData = result.get("allVideosTable");

                        // A new adapter is attached for every search instead of notifying the old
                        // one, because the backing list itself was replaced.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        rvVideos.setAdapter(recyclerViewAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Hidden for every response code, including those that left the results unchanged.
                SmartUtils.hideLoadingDialog();

            }
            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);

    }

    /**
     * Reads allVideosData from the fragment on every call, so it always reflects the current list,
     * footer included.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        private RecyclerViewAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;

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
            // Null marks the paging footer, which uses the progress layout instead of a video
            // cell.
            return allVideosData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                final ContentValues row = allVideosData.get(position);
                // A YouTube id from the row's url selects the YouTube still image. Otherwise the
                // row's own thumb address is used.
                String youtubeVideoId = SmartUtils.getYoutubeId(row.getAsString("url"));
                if (!TextUtils.isEmpty(youtubeVideoId)) {
                    // AQuery shows the cell's progress bar while loading, caches in memory and on
                    // file, and downsamples to the device width with no fallback image.
                    aQuery.id(holder.imgVideoAvatar).progress(holder.progressBar).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);

                } else {

                    aQuery.id(holder.imgVideoAvatar).progress(holder.progressBar).image(row.getAsString("thumb"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
                }

                // Lets a long caption scroll inside its own text view.
                holder.txtVideoTitle.setMovementMethod(new ScrollingMovementMethod());
                holder.txtVideoTitle.setText(row.getAsString("caption"));
                holder.txtVideoUploadTime.setText(row.getAsString("date"));
                holder.txtVideoUser.setText(row.getAsString("user_name"));

                // row is captured per bind, so each click opens details for the video currently
                // shown in that recycled cell.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent jomVideoDetailaActivity = new Intent(getActivity(), com.soltadex.socialcenterbtf.JomVideoDetailsActivity.class);
                        jomVideoDetailaActivity.putExtra("IN_USERID", row.getAsString("user_id"));
                        jomVideoDetailaActivity.putExtra("IN_VIDEO_ID", row.getAsString("id"));
                        jomVideoDetailaActivity.putExtra("IN_VIDEO_TITLE", row.getAsString("caption"));
                        startActivity(jomVideoDetailaActivity);
                    }
                });

            } else {
                ProgressViewHolder holder = (ProgressViewHolder) viewHolder;
                // The footer has no real progress value, so its bar spins indeterminately.
                holder.progressBar.setIndeterminate(true);
            }

        }

        @Override
        public int getItemCount() {
            // Counts the footer too, which is why the footer's position is always size - 1.
            return allVideosData.size();
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {

            public ProgressBar progressBar;

            public ProgressViewHolder(View view) {
                super(view);

                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imgVideoAvatar;
            public SmartTextView txtVideoTitle;
            public SmartTextView txtVideoUser;
            public SmartTextView txtVideoViews;
            public SmartTextView txtVideoUploadTime;
            public ProgressBar progressBar;

            public ViewHolder(View view) {
                super(view);

                imgVideoAvatar =  (ImageView) view.findViewById(R.id.imgVideoAvatar);
                txtVideoTitle =  (SmartTextView) view.findViewById(R.id.txtVideoTitle);
                txtVideoUser =  (SmartTextView) view.findViewById(R.id.txtVideoUser);
                txtVideoViews =  (SmartTextView) view.findViewById(R.id.txtVideoViews);
                txtVideoUploadTime =  (SmartTextView) view.findViewById(R.id.txtVideoUploadTime);

                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

            }
        }
    }

    /**
     * Gives every cell the same padding on all sides, so neighbouring cells sit twice the padding
     * apart.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int semispace;

        public SpacesItemDecoration(int space, int semispace) {
            this.space = space;
            this.semispace = semispace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Horizontal offsets from space and vertical from semispace, in pixels. With (4, 4)
            // two cells side by side are 8 px apart.
            outRect.left = space;
            outRect.right = space;
            outRect.top = semispace;
            outRect.bottom = semispace;
        }
    }


}
