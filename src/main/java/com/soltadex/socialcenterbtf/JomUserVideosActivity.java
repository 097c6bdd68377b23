/*
 * Shows a user's videos in a two-column grid, loaded page by page from the web service.
 * initComponents reads the user id from the intent and builds the views, and prepareViews starts
 * the first load through getUserVideos. getUserVideos resets paging, replaces userVideosData and
 * creates a new adapter. Scrolling to the end adds a null footer row, requests the next page, then
 * removes the footer and appends the new rows, with isCalling blocking overlapping page requests.
 * Pull-to-refresh reloads without a dialog, and a successful add from the floating button reloads
 * with one.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.framework.UploadVideoListener;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JomUserVideosActivity extends JomMasterActivity {

    /**
     * Id of the user whose videos are requested; it is "0" when the intent has no extra. It also
     * decides whether the add button is shown, and it is passed on to the details screen.
     */
    private String IN_USERID;

    private AQuery aQuery;
    private SmartCaching smartCaching;
    /**
     * Created only after the first successful response, so it is null until then. Paging cannot
     * use it earlier, because isCalling starts true and is cleared by that same response.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SoltadexPagingProvider pagingProvider;
    private GridLayoutManager gridLayoutManager;

    private FloatingActionButton fabAddVideo;

    private RecyclerView rvVideos;
    /**
     * Backing list for the adapter, in which a null entry stands for the loading footer. A full
     * reload replaces the list object instead of clearing it, and page callbacks compare
     * references to detect that.
     */
    private ArrayList<ContentValues> userVideosData = new ArrayList<>();
    /**
     * Starts true so no page request can start before the first load succeeds. It is cleared only
     * by a 200 response, either in getUserVideos or in the paging callback.
     */
    private boolean isCalling = true;

    /**
     * Request code used for both add-video screens, so that either result triggers a reload in
     * onActivityResult.
     */
    private final int UPLOAD_VIDEO = 1;

    @Override
    public int getLayoutID() {
        return R.layout.jom_user_videos_list;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();

        // Must run before the IN_USERID check below, which would otherwise call equalsIgnoreCase
        // on null.
        getIntentData();

        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        rvVideos = (RecyclerView) findViewById(R.id.rvVideos);
        rvVideos.setHasFixedSize(true);

        gridLayoutManager = new GridLayoutManager(this, 2);
        rvVideos.setLayoutManager(gridLayoutManager);
        // Every cell gets 4 pixels on each side, so neighbouring cells end up 8 pixels apart both
        // across and down.
        rvVideos.addItemDecoration(new SpacesItemDecoration(4,4));

        fabAddVideo = (FloatingActionButton) findViewById(R.id.fabAddVideo);
        // Only the "0" case, with no user id passed, shows the button from code.
        if (IN_USERID.equalsIgnoreCase("0"))
            fabAddVideo.show();

    }

    @Override
    public void prepareViews() {
        super.prepareViews();

        // The first load shows the blocking loading dialog.
        getUserVideos(true);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh relies on the swipe spinner rather than the dialog; both
                // getUserVideos callbacks stop that spinner.
                getUserVideos(false);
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

                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();

                // Detects the end of the list. For example, first visible 6 plus 4 visible
                // children gives 10, which is at least the 10 items, so it fires. Requiring more
                // than one item skips empty and single-row lists.
                if ((firstVisibleItem + visibleItemCount) >= (totalItemCount) && totalItemCount > 1) {
                    if (!isCalling && pagingProvider.hasNextPage()) {
                        // Set before the request is built, so the many onScrolled events that
                        // follow do not queue duplicate page requests.
                        isCalling = true;
                        // A null entry is shown as the loading footer
                        userVideosData.add(null);
                        // The footer is the last element, so its index is size - 1.
                        recyclerViewAdapter.notifyItemInserted(userVideosData.size() - 1);
                        // Keeps a reference to the current list, so the callbacks can tell if a
                        // full reload has swapped in a new list in the meantime.
                        final ArrayList<ContentValues> pagedData = userVideosData;

                        // Create new HashMap to add params in call request
                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomUserVideosActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getUserVideos");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "media");
                            jsonObject.put("extTask", "myVideos");
                            JSONObject taskData = new JSONObject();
                            try {
                                // The page number comes from pagingProvider, whose state is
                                // updated from each response's pageLimit and total.
                                taskData.put("pageNO",pagingProvider.getPageNo());
                                taskData.put("userID",IN_USERID);
                            }catch (Throwable e) {
                                e.printStackTrace();
                            }
                            jsonObject.put("taskData",taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                // After a full reload the footer is not in the new list, so
                                // removing the last element would drop a real row; the stale
                                // response is ignored instead.
                                if (pagedData != userVideosData)
                                    return;
                                // The footer is removed before the response code is checked, so it
                                // goes away on any response. After removal, size equals the
                                // footer's old index.
                                userVideosData.remove(userVideosData.size()- 1);
                                recyclerViewAdapter.notifyItemRemoved(userVideosData.size());
                                if (responseCode == 200) {
                                    isCalling = false;
                                    try {
                                        // getInt and getJSONArray throw JSONException when a key
                                        // is missing. In that case no rows are added, although
                                        // isCalling has already been cleared.
                                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                                        HashMap<String, ArrayList<ContentValues>> result =
                                                smartCaching.parseResponse(response.getJSONArray("videos"), "myVideosTable");

                                        // New rows go after the existing ones. For example, 10
                                        // rows plus 8 new gives notifyItemRangeInserted(10, 8).
                                        int insertStart = userVideosData.size();
                                        userVideosData.addAll(result.get("myVideosTable"));

                                        recyclerViewAdapter.notifyItemRangeInserted(insertStart, userVideosData.size() - insertStart);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onResponseError() {
                                // The same stale-list guard applies on error. Here only the footer
                                // is removed and isCalling stays true.
                                if (pagedData != userVideosData)
                                    return;
                                userVideosData.remove(userVideosData.size()- 1);
                                recyclerViewAdapter.notifyItemRemoved(userVideosData.size());
                            }
                        });

                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                    }
                }
            }
        });

        fabAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SmartUtils.ShowUploadVideoDialog(JomUserVideosActivity.this, new UploadVideoListener() {
                    @Override
                    public void onClick(int selection) {
                        // Choice 0 opens the link screen and choice 1 opens the upload screen; any
                        // other value does nothing. Both screens get the same post type and
                        // request code.
                        if (selection == 0) {
                            Intent addVideoIntent = new Intent(JomUserVideosActivity.this, JomVideoLinkActivity.class);
                            addVideoIntent.putExtra("IN_POST_TYPE", "user");
                            startActivityForResult(addVideoIntent, UPLOAD_VIDEO);
                        } else if (selection == 1) {
                            Intent addVideoIntent = new Intent(JomUserVideosActivity.this, JomVideoUploadActivity.class);
                            addVideoIntent.putExtra("IN_POST_TYPE", "user");
                            startActivityForResult(addVideoIntent, UPLOAD_VIDEO);
                        }
                    }
                });

            }
        });

    }

    private void getIntentData() {
        // Falls back to "0" when the extra is missing.
        IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
    }

    private void getUserVideos(final boolean isShowProgress) {
        // The dialog is shown only for the first load and for reloads after an upload; refresh
        // calls pass false.
        if(isShowProgress)
            SmartUtils.showLoadingDialog(this);

        // Paging state is restored before getPageNo is read for taskData, so these calls must stay
        // in this order.
        pagingProvider.restorePagingSettings();

        // Create new HashMap to add params in call request
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getUserVideos");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "myVideos");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("pageNO",pagingProvider.getPageNo());
                taskData.put("userID",IN_USERID);
            }catch (Throwable e) {
                e.printStackTrace();
            }
            jsonObject.put("taskData",taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Any response code other than 200 leaves the list and adapter unchanged, but
                // still stops the spinner and dialog below.
                if (responseCode == 200) {
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        HashMap<String, ArrayList<ContentValues>> result =
                                smartCaching.parseResponse(response.getJSONArray("videos"), "myVideosTable");

                        // Replacing the list drops any footer row. It also makes any page callback
                        // still in flight see a different reference and ignore its result.
                        userVideosData = result.get("myVideosTable");

                        // A new adapter is set on each successful reload, so no range
                        // notifications are needed here.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        rvVideos.setAdapter(recyclerViewAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs for every response code and for parse failures alike, so the swipe spinner
                // never stays on after a reply.
                mSwipeRefreshLayout.setRefreshing(false);

                if(isShowProgress)
                    SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                // On error the current list stays on screen; only the progress indicators are
                // cleared.
                mSwipeRefreshLayout.setRefreshing(false);

                if(isShowProgress)
                    SmartUtils.hideLoadingDialog();
            }
        });

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from one of the add screens reloads the list; cancelled screens change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPLOAD_VIDEO:
                    getUserVideos(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {

        actionBar.setDisplayHomeAsUpEnabled(true);

        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.user_videos));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen through supportFinishAfterTransition, so any shared-element
                // exit transition can run.
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Applies the same fixed offsets to every item whatever its position, so cells on the grid's
     * outer edges get margins as well.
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
            outRect.left = space;
            outRect.right = space;
            outRect.top = semispace;
            outRect.bottom = semispace;
        }
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The view type is chosen by getItemViewType: real rows use VIEW_ITEM and null footer
         * entries use VIEW_PROG.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;
            // Any type other than VIEW_ITEM is inflated as the footer, which holds a progress bar.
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
            // A null entry is the loading footer added by the scroll listener.
            return userVideosData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                final ContentValues row = userVideosData.get(position);

                // If the url yields a YouTube id, the thumbnail address is built from it;
                // otherwise the row's own thumb field is loaded. Both calls ask AQuery for memory
                // and file caching, a target width equal to the device width, and the item's
                // progress bar while loading.
                String youtubeVideoId = SmartUtils.getYoutubeId(row.getAsString("url"));
                if(!TextUtils.isEmpty(youtubeVideoId))
                    aQuery.id(holder.imgVideoAvatar).progress(holder.progressBar).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg",true,true, getDeviceWidth(), 0);
                else
                    aQuery.id(holder.imgVideoAvatar).progress(holder.progressBar).image(row.getAsString("thumb"), true, true, getDeviceWidth(), 0);

                // A scrolling movement method lets long captions scroll inside the title view.
                holder.txtVideoTitle.setMovementMethod(new ScrollingMovementMethod());
                holder.txtVideoTitle.setText(row.getAsString("caption"));
                holder.txtVideoUploadTime.setText(row.getAsString("date"));
                // The count is joined directly to the views string resource, so any spacing has to
                // come from that resource.
                holder.txtVideoViews.setText(row.getAsString("viewCount") + getString(R.string.views));
                // The by resource is used as a format string, with the user name filling its
                // placeholder.
                holder.txtVideoUser.setText(String.format(getString(R.string.by), row.getAsString("user_name")));

                // The listener captures this row, so a tap opens details for the video bound at
                // that time, passing the owner id, video id and caption.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(JomUserVideosActivity.this, JomVideoDetailsActivity.class);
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
            // The count includes a footer row while a page request is pending.
            return userVideosData.size();
        }

        /**
         * Holder for the footer row; its bar is set to indeterminate when bound.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }

        /**
         * Holder for a video cell, with the thumbnail, four text fields and a progress bar that
         * AQuery shows while the image loads.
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
    }
}
