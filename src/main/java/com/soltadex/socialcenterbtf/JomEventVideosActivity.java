/*
 * Shows an event's videos in a two-column grid loaded from a JSON web service, with
 * pull-to-refresh, endless scrolling and a button to add a video. initComponents reads the intent
 * extras and wires the views, prepareViews starts the first load, and getEventVideos resets
 * paging, fetches the first page, replaces eventVideosData and builds a new adapter. The scroll
 * listener fetches later pages: it appends a null row that the adapter draws as a progress footer,
 * then removes it and appends the new rows. The isCalling flag is shared by both paths; it starts
 * true, so scroll paging stays off until a load returns 200. When the link or upload screen
 * returns RESULT_OK, the whole list reloads.
 */
package com.soltadex.socialcenterbtf;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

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

public class JomEventVideosActivity extends JomMasterActivity {

    private AQuery aQuery;
    private SmartCaching smartCaching;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView lstEventVideos;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Backing list that the adapter reads directly; a null entry marks the progress footer. A full
     * reload swaps in a new list object, and paging callbacks compare against that reference.
     */
    private ArrayList<ContentValues> eventVideosData = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;
    private SoltadexPagingProvider pagingProvider;
    /**
     * True while a page request is in flight and until the first load succeeds, which keeps
     * onScrolled from sending duplicate or premature page requests.
     */
    private boolean isCalling = true;
    /**
     * getIntentData fills each of these from the intent extras, using "0" when an extra is absent.
     */
    private String IN_EVENT_ID,IN_EVENT_TITLE,IN_EVENT_UPLOAD_VIDEO;
    private FloatingActionButton fabAddEventVideo;
    /**
     * Both the link screen and the upload screen are started with this request code, so
     * onActivityResult handles them the same way.
     */
    private final int UPLOAD_VIDEO = 1;

    @Override
    public int getLayoutID() {
        return R.layout.jom_event_videos_list;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        getIntentData();
        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        lstEventVideos = (RecyclerView) findViewById(R.id.lstEventVideos);
        lstEventVideos.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(this, 2);
        lstEventVideos.setLayoutManager(gridLayoutManager);
        // The offsets are raw pixels on every side, so two neighbouring columns end up 8 px apart
        // (4 + 4).
        lstEventVideos.addItemDecoration(new SpacesItemDecoration(4, 4));
        fabAddEventVideo = (FloatingActionButton) findViewById(R.id.fabAddEventVideo);
        // The add button is shown only when the extra equals "1", ignoring case; with the "0"
        // default it keeps its layout state.
        if (IN_EVENT_UPLOAD_VIDEO.equalsIgnoreCase("1")) {
            fabAddEventVideo.show();
        }
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // The first load passes true, so a blocking loading dialog covers the screen until the
        // response arrives.
        getEventVideos(true);

    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false because the swipe layout already shows its own spinner; both
                // response callbacks call setRefreshing(false) to stop it.
                getEventVideos(false);
            }
        });

        lstEventVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                // Triggers when the last item is visible, for example first visible 6 plus 4
                // children >= 10 items. totalItemCount > 1 keeps an empty or single-row list from
                // paging, and !isCalling blocks a second request while one is pending.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 1 && !isCalling) {
                    if (pagingProvider.hasNextPage()) {
                        isCalling = true;
                        // Used to show ProgressBar.
                        eventVideosData.add(null);
                        // Tells the adapter about the placeholder at the new last index, so the
                        // footer appears before the request goes out.
                        recyclerViewAdapter.notifyItemInserted(eventVideosData.size() - 1);
                        // Captures the current list object. If a refresh replaces eventVideosData
                        // before this page returns, the callbacks below see a different reference
                        // and drop the stale page. They then also leave the new list's last row in
                        // place.
                        final ArrayList<ContentValues> pagingData = eventVideosData;

                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomEventVideosActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getEventVideos");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName",   "jomsocial");
                            jsonObject.put("extView",   "media");
                            jsonObject.put("extTask",   "allVideos");

                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("eventID",IN_EVENT_ID);
                                taskData.put("privacy",   "0");
                                taskData.put("sort",   "latest");
                                // The page number comes from the provider's current state, so this
                                // request follows whatever paging values the last response stored.
                                taskData.put("pageNO",  pagingProvider.getPageNo());
                                taskData.put("withLimit", "TRUE");
                            } catch (Throwable e){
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
                                if (pagingData != eventVideosData) return;
                                // Remove the ProgressBar from list.
                                eventVideosData.remove(eventVideosData.size() - 1);
                                // After the removal, size() equals the placeholder's old index;
                                // for example, 11 rows with the footer drop to 10, so index 10 is
                                // reported as removed.
                                recyclerViewAdapter.notifyItemRemoved(eventVideosData.size());

                                // Only a 200 response or an error clears isCalling. Any other code
                                // leaves it set, so paging stays off until a full reload succeeds.
                                if (responseCode == 200) {
                                    isCalling = false;
                                    try {
                                        // The server's pageLimit and total go into the provider
                                        // before the rows are appended; hasNextPage is consulted
                                        // on the next scroll.
                                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                                        // parseResponse returns a map keyed by table name, and the
                                        // rows for this screen sit under "groupVideosTable".
                                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("videos"), "groupVideosTable");
                                        int insertStart = eventVideosData.size();
                                        eventVideosData.addAll(result.get("groupVideosTable"));
                                        // Only the new rows are reported: with 10 existing rows
                                        // and 6 parsed, this inserts positions 10 to 15. If
                                        // parsing throws, isCalling is already false, so a later
                                        // scroll can retry.
                                        recyclerViewAdapter.notifyItemRangeInserted(insertStart, eventVideosData.size() - insertStart);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onResponseError() {
                                if (pagingData != eventVideosData) return;
                                // Remove the ProgressBar from list.
                                eventVideosData.remove(eventVideosData.size() - 1);
                                recyclerViewAdapter.notifyItemRemoved(eventVideosData.size());
                                // Clearing the flag on error lets the next scroll near the end
                                // send the request again.
                                isCalling = false;
                            }

                        });
                        // Both requests go through the same shared queue, tagged "getEventVideos",
                        // and the URL is always the application's domain name.
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                    }
                }
            }
        });

        fabAddEventVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartUtils.ShowUploadVideoDialog(JomEventVideosActivity.this, new UploadVideoListener() {
                    @Override
                    public void onClick(int selection) {
                        // Selection 0 opens the link screen and 1 opens the upload screen; any
                        // other value does nothing. Both screens get the event id and post type
                        // "event".
                        if (selection == 0) {
                            Intent addVideoIntent = new Intent(JomEventVideosActivity.this, JomVideoLinkActivity.class);
                            addVideoIntent.putExtra("IN_EVENT_ID", IN_EVENT_ID);
                            addVideoIntent.putExtra("IN_POST_TYPE","event");
                            startActivityForResult(addVideoIntent, UPLOAD_VIDEO);
                        } else if (selection == 1) {
                            Intent addVideoIntent = new Intent(JomEventVideosActivity.this, JomVideoUploadActivity.class);
                            addVideoIntent.putExtra("IN_EVENT_ID", IN_EVENT_ID);
                            addVideoIntent.putExtra("IN_POST_TYPE","event");
                            startActivityForResult(addVideoIntent, UPLOAD_VIDEO);
                        }
                    }
                });
            }
        });
    }

    private void getIntentData() {
        // The title also falls back to "0", so the toolbar shows "0" above the section name when
        // no title is passed.
        IN_EVENT_ID = (getIntent().getStringExtra("IN_EVENT_ID") == null) ? "0" : getIntent().getStringExtra("IN_EVENT_ID");
        IN_EVENT_UPLOAD_VIDEO = (getIntent().getStringExtra("IN_EVENT_UPLOAD_VIDEO") == null) ? "0" : getIntent().getStringExtra("IN_EVENT_UPLOAD_VIDEO");
        IN_EVENT_TITLE = (getIntent().getStringExtra("IN_EVENT_TITLE") == null) ? "0" : getIntent().getStringExtra("IN_EVENT_TITLE");
    }

    /**
     * Full reload from the first page: used for the initial load, pull-to-refresh and after a
     * successful upload.
     */
    private void getEventVideos(final boolean isShowProgress) {
        if (isShowProgress) {
            SmartUtils.showLoadingDialog(JomEventVideosActivity.this);
        }
        // reinitializing the values used for paging.
        pagingProvider.restorePagingSettings();

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomEventVideosActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getEventVideos");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName",   "jomsocial");
            jsonObject.put("extView",   "media");
            jsonObject.put("extTask",   "allVideos");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("eventID",IN_EVENT_ID);
                taskData.put("privacy",   "0");
                taskData.put("sort",   "latest");
                taskData.put("pageNO",  pagingProvider.getPageNo());
                taskData.put("withLimit", "TRUE");
            } catch (Throwable e){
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
                // Only a 200 response replaces the data and clears isCalling. Other codes leave
                // the list and adapter untouched but still stop the spinners below.
                if (responseCode == 200) {
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("videos"), "groupVideosTable");
                        // Assigning a new list rather than clearing the old one is what lets an
                        // in-flight paging callback detect that its list is stale. It also
                        // discards any progress placeholder still in the old list.
                        eventVideosData = result.get("groupVideosTable");

                        // A fresh adapter is attached on every reload, so the grid redraws from
                        // the top with the new list.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstEventVideos.setAdapter(recyclerViewAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The swipe spinner is stopped on every response, but the dialog is hidden only
                // when this call showed it.
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress) {
                    SmartUtils.hideLoadingDialog();
                }
            }

            @Override
            public void onResponseError() {
                // The dialog is hidden whether or not it was shown, and isCalling is not changed.
                // After a failed first load, paging stays off until a reload returns 200.
                SmartUtils.hideLoadingDialog();
                mSwipeRefreshLayout.setRefreshing(false);
            }

        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the add-video screens triggers a reload, with the blocking
        // dialog shown.
        if (resultCode == RESULT_OK) {
            if (requestCode == UPLOAD_VIDEO) {
                getEventVideos(true);
            }
        }
    }

    /**
     * Every item gets the same offsets whatever its position, so edge items also carry the full
     * side spacing.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space,semispace;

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

    /**
     * Reads the outer eventVideosData on each call instead of keeping its own copy, so every
     * change to that list must be followed by a matching notify call.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_video_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Null rows become the footer type, which onCreateViewHolder inflates from the footer
            // layout.
            return eventVideosData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                final ContentValues row = eventVideosData.get(position);
                // When the row's url yields a YouTube id, the thumbnail comes from
                // img.youtube.com; otherwise the row's own "thumb" is used. Both are cached in
                // memory and on file, and scaled to the device width.
                String youtubeVideoId = SmartUtils.getYoutubeId(row.getAsString("url"));
                if (!TextUtils.isEmpty(youtubeVideoId)) {
                    aQuery.id(holder.imgVideoAvatar).progress(holder.progressBar).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, getDeviceWidth(), 0);
                } else {
                    aQuery.id(holder.imgVideoAvatar).progress(holder.progressBar).image(row.getAsString("thumb"), true, true, getDeviceWidth(), 0);
                }
                holder.txtVideoTitle.setText(row.getAsString("caption"));
                // "1" gets the singular suffix and "0" is written as "0" plus the singular suffix;
                // any other count gets the plural, for example "5" plus txt_hits.
                if (!row.getAsString("viewCount").equalsIgnoreCase("0")){
                    if (row.getAsString("viewCount").equalsIgnoreCase("1")){
                        holder.txtVideoViews.setText(row.getAsString("viewCount") + getString(R.string.txt_hit));
                    }else {
                        holder.txtVideoViews.setText(row.getAsString("viewCount") + getString(R.string.txt_hits));
                    }
                }else {
                    holder.txtVideoViews.setText("0" + getString(R.string.txt_hit));
                }

                holder.txtVideoUploadTime.setText(row.getAsString("date"));
                holder.txtVideoUser.setText(row.getAsString("user_name"));

                final String userID = row.getAsString("user_id");
                final String permission = row.getAsString("permissions");
                boolean allowedVideo=true;
                // Only permission "40" restricts a video, and only when user_id is not "0".
                // Tapping a restricted item shows a toast instead of opening the details screen.
                switch (permission) {
                    case "40":
                        if (!userID.equals("0")) {
                            allowedVideo = false;
                        }
                        break;
                }
                // The listener is an anonymous class, so it needs a final copy of the flag
                // computed above.
                final boolean finalAllowedVideo = allowedVideo;
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (finalAllowedVideo){
                            Intent intent = new Intent(JomEventVideosActivity.this, JomVideoDetailsActivity.class);
                            intent.putExtra("IN_USERID", row.getAsString("user_id"));
                            intent.putExtra("IN_VIDEO_ID", row.getAsString("id"));
                            intent.putExtra("IN_VIDEO_TITLE", row.getAsString("caption"));
                            intent.putExtra("IN_EVENT_ID", IN_EVENT_ID);
                            startActivity(intent);
                        }else {
                            Toast.makeText(JomEventVideosActivity.this, getString(R.string.jom_contant_site_admin), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the null placeholder while a page is loading, which is how the
            // footer gets a grid cell.
            return eventVideosData.size();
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

            public ProgressViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        // The toolbar shows the event title on the first line and the section name on the second.
        txtTitleToolbar.setText(IN_EVENT_TITLE + "\n" + getString(R.string.group_videos));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes through the support library's transition-aware method, which waits for
                // any shared-element return transition before closing.
                supportFinishAfterTransition();
            }
        });
    }

}
