/*
 * Shows event albums in a two-column grid, loaded as JSON from the site's media extension through
 * SmartWebManager and paged as the user scrolls. A full load (getEventAlbums) builds a request
 * from the paging provider and the sort filter, then on success replaces eventAlbumsData and
 * attaches a fresh adapter. The scroll listener appends a null footer row, requests the next page
 * and, on reply, drops the footer and appends the parsed rows. The list reference, the isCalling
 * flag and pagingProvider are the state both paths share. Tapping a card opens the album detail
 * screen.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class JomAlbumsEventFragment extends SmartFragment {

    /**
     * Sent as "sort" in every request, and set from the fragment arguments or through
     * setFilterType.
     */
    private String IN_FILTER_TYPE;
    /**
     * Read from the host activity's intent, defaulting to "0", and only forwarded to the detail
     * screen.
     */
    private String IN_USERID;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView lstAlbums;
    private GridLayoutManager gridLayoutManager;
    private SoltadexPagingProvider pagingProvider;
    private RecyclerViewAdapter recyclerViewAdapter;
    private SmartCaching smartCaching;
    /**
     * Adapter rows, where a null entry stands for the loading footer. A full load swaps in a new
     * list object instead of clearing this one, and page callbacks rely on that to detect they are
     * stale.
     */
    private ArrayList<ContentValues> eventAlbumsData = new ArrayList<ContentValues>();

    /**
     * True while a page request is in flight. It starts true, so scroll paging stays blocked until
     * a full load gets a 200 response.
     */
    private boolean isCalling = true;
    private AQuery aQuery;
    /**
     * Last value passed to setMenuVisibility, which prepareViews checks before loading.
     */
    private boolean isFragmentVisible = false;

    /**
     * Only stores the value; filterEventAlbums also reloads.
     */
    public void setFilterType(String filterType) {
        IN_FILTER_TYPE = filterType;
    }

    @Override
    public int setLayoutId() {
        return R.layout.jom_albums_list;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {

        // Arguments are read here, so an IN_FILTER_TYPE argument overwrites any value set through
        // setFilterType before this point.
        getIntentData();
        getArgumentsInfo();
        aQuery = new AQuery(getActivity());
        smartCaching = new SmartCaching(getActivity());
        pagingProvider = new SoltadexPagingProvider(getActivity());

        mSwipeRefreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);
        lstAlbums = (RecyclerView) currentView.findViewById(R.id.lstAlbums);
        lstAlbums.setHasFixedSize(true);
        // Two cards per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        lstAlbums.setLayoutManager(gridLayoutManager);
        // Each card gets 4 on both sides and 4 above and below, so two neighbouring cards sit 8
        // apart.
        lstAlbums.addItemDecoration(new SpacesItemDecoration(4, 4));
    }

    private void getArgumentsInfo() {

        Bundle bundle = getArguments();
        // A missing key becomes an empty sort value.
        IN_FILTER_TYPE = (bundle.getString("IN_FILTER_TYPE") == null) ? "" : bundle.getString("IN_FILTER_TYPE");
    }

    @Override
    public void prepareViews(View currentView) {
        // Loads here only if the fragment was already visible; otherwise the load waits for
        // setMenuVisibility.
        if (isFragmentVisible) {
            getEventAlbums(true);
        }
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        isFragmentVisible = isVisibleToUser;
        // The null check skips calls that arrive before initComponents has found the views. Every
        // change to visible triggers a full reload with a dialog.
        if (isVisibleToUser && lstAlbums != null) {
            getEventAlbums(true);
        }
    }

    @Override
    public void setActionListeners(View currentView) {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No loading dialog here, since the swipe spinner already shows progress. The
                // spinner is stopped when a response or an error arrives.
                getEventAlbums(false);
            }
        });

        lstAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The three counts below decide whether the last card is on screen, e.g. first 4
                // plus 6 visible reaches a total of 10.
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();

                // A page is fetched only when the end is reached, the list has more than one row,
                // no request is pending, and the provider reports another page.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount) && (totalItemCount > 1) && !isCalling && pagingProvider.hasNextPage()) {

                    // Set before the request so later scroll events in the same gesture do not
                    // queue duplicates.
                    isCalling = true;

                    // a null entry is shown as the loading footer
                    eventAlbumsData.add(null);
                    // The footer's index is the last position of the list.
                    recyclerViewAdapter.notifyItemInserted(eventAlbumsData.size() - 1);
                    // Keeps this list's identity so the callbacks can tell whether a full load
                    // replaced it meanwhile.
                    final ArrayList<ContentValues> pagedList = eventAlbumsData;

                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getEventAlbums");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "media");
                        jsonObject.put("extTask", "allAlbums");

                        JSONObject taskData = new JSONObject();
                        try {
                            taskData.put("pageNO", pagingProvider.getPageNo());
                            taskData.put("type", "event");
                            taskData.put("sort", IN_FILTER_TYPE);
                        } catch (Throwable e) {
                        }
                        jsonObject.put("taskData", taskData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                            // A full load has replaced the list since this page was requested.
                            if (pagedList != eventAlbumsData) {
                                return;
                            }
                            // The footer is assumed to be the last row. With 11 rows and the
                            // footer at index 10, removal leaves size 10, which is the index
                            // reported removed.
                            eventAlbumsData.remove(eventAlbumsData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(eventAlbumsData.size());

                            // Cleared before checking the code, so a failed or non-200 page still
                            // lets the next scroll try again.
                            isCalling = false;
                            if (responseCode == 200) {
                                try {
                                    // Stores the page size and total that hasNextPage uses for
                                    // later scrolls.
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                    // parseResponse returns rows keyed by table name, and this
                                    // takes the "myAlbumsTable" group.
                                    ArrayList<ContentValues> data = smartCaching.parseResponse(response.getJSONArray("albums"), "myAlbumsTable").get("myAlbumsTable");
                                    eventAlbumsData.addAll(data);
                                    recyclerViewAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponseError() {
                            if (pagedList != eventAlbumsData) {
                                return;
                            }
                            eventAlbumsData.remove(eventAlbumsData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(eventAlbumsData.size());
                            isCalling = false;
                        }
                    });
                    // The request is only queued; the listener above runs when it finishes.
                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
                }
            }
        });
    }

    /**
     * Public hook for a full reload with the loading dialog.
     */
    public void update() {
        getEventAlbums(true);
    }

    /**
     * Stores the new sort value first so the reload sends it.
     */
    public void filterEventAlbums(String filterType) {
        setFilterType(filterType);
        getEventAlbums(true);
    }

    private void getIntentData() {
        IN_USERID = (getActivity().getIntent().getStringExtra("IN_USERID") == null) ? "0" : getActivity().getIntent().getStringExtra("IN_USERID");
    }

    /**
     * isShowProgress is false for swipe refresh, where the swipe spinner replaces the dialog.
     */
    private void getEventAlbums(final boolean isShowProgress) {

        if (isShowProgress) {
            SmartUtils.showLoadingDialog(getActivity());
        }
        // Runs before getPageNo is read below, so the request carries the page number left by the
        // restore.
        pagingProvider.restorePagingSettings();

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getEventAlbums");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "allAlbums");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("pageNO", pagingProvider.getPageNo());
                taskData.put("type", "event");
                taskData.put("sort", IN_FILTER_TYPE);
            } catch (Throwable e) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                // Only a 200 replaces the list and re-enables paging; other codes leave the
                // current rows and isCalling as they were.
                if (responseCode == 200) {
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("albums"), "myAlbumsTable");
                        // Swapping the reference makes any page callback still pending see a
                        // different list and return.
                        eventAlbumsData = result.get("myAlbumsTable");

                        // A new adapter is attached instead of notifying the old one. It reads the
                        // field each time, so it always shows the current list.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstAlbums.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The swipe spinner is stopped in every outcome, and the dialog is hidden only
                // when this call showed it.
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress) {
                    SmartUtils.hideLoadingDialog();
                }
            }

            // Errors stop the progress indicators only; the list and isCalling are untouched.
            @Override
            public void onResponseError() {
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress) {
                    SmartUtils.hideLoadingDialog();
                }
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Serves album cards and the footer row from the same eventAlbumsData list.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type codes returned by getItemViewType and checked in onCreateViewHolder.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;

            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_album_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
            }

            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry maps to the footer type, so any null in the list renders as a spinner.
            return eventAlbumsData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ViewHolder) {
                ViewHolder viewHolder = (ViewHolder) holder;

                final ContentValues contentValues = eventAlbumsData.get(position);

                // The thumbnail is cached in memory and on file and scaled to the device width,
                // with the card's progress bar shown while it loads.
                aQuery.id(viewHolder.imgAlbumAvatar).progress(viewHolder.progressBar).image(contentValues.getAsString("thumb"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
                viewHolder.txtAlbumTitle.setText(contentValues.getAsString("name"));
                viewHolder.txtAlbumDateLocation.setMovementMethod(new ScrollingMovementMethod());
                // With a location the line reads "<date> @ <location>", otherwise just the date.
                if (contentValues.getAsString("location").trim().length() > 0) {
                    viewHolder.txtAlbumDateLocation.setText(contentValues.getAsString("date") + " @ " + contentValues.getAsString("location"));
                } else {
                    viewHolder.txtAlbumDateLocation.setText(contentValues.getAsString("date"));
                }
                viewHolder.txAlbumBy.setText(String.format(getString(R.string.by), contentValues.getAsString("user_name")));
                // The counts are compared as strings: "0" and "1" get the singular suffix and any
                // other value the plural, e.g. "5" gives "5" plus txt_photos.
                if (!contentValues.getAsString("count").equalsIgnoreCase("0")) {
                    if (contentValues.getAsString("count").equalsIgnoreCase("1")) {
                        viewHolder.txtAlbumPhotoCount.setText(contentValues.getAsString("count") + getString(R.string.txt_photo));
                    } else {
                        viewHolder.txtAlbumPhotoCount.setText(contentValues.getAsString("count") + getString(R.string.txt_photos));
                    }
                } else {
                    viewHolder.txtAlbumPhotoCount.setText("0" + getString(R.string.txt_photo));
                }
                if (!contentValues.getAsString("viewCount").equalsIgnoreCase("0")) {
                    if (contentValues.getAsString("viewCount").equalsIgnoreCase("1")) {
                        viewHolder.txtAlbumViewCount.setText(contentValues.getAsString("viewCount") + getString(R.string.txt_hit));
                    } else {
                        viewHolder.txtAlbumViewCount.setText(contentValues.getAsString("viewCount") + getString(R.string.txt_hits));
                    }
                } else {
                    viewHolder.txtAlbumViewCount.setText("0" + getString(R.string.txt_hit));
                }
                if (!contentValues.getAsString("commentCount").equalsIgnoreCase("0")) {
                    if (contentValues.getAsString("commentCount").equalsIgnoreCase("1")) {
                        viewHolder.txtAlbumCommentCount.setText(contentValues.getAsString("commentCount") + getString(R.string.txt_comment));
                    } else {
                        viewHolder.txtAlbumCommentCount.setText(contentValues.getAsString("commentCount") + getString(R.string.txt_comments));
                    }
                } else {
                    viewHolder.txtAlbumCommentCount.setText("0" + getString(R.string.txt_comment));
                }

                // Set again on every bind because holders are recycled, so each click uses this
                // row's values.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), JomAlbumsDetailActivity.class);
                        intent.putExtra("IN_USERID", IN_USERID);
                        intent.putExtra("IN_ALBUM_ID", contentValues.getAsString("id"));
                        intent.putExtra("IN_ALBUM_TITLE", contentValues.getAsString("name"));
                        getActivity().startActivity(intent);
                    }
                });
            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // Includes the footer entry while a page is loading.
            return eventAlbumsData.size();
        }

        /**
         * Holds the card's views, looked up once per inflated layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgAlbumAvatar;
            public ProgressBar progressBar;
            public SmartTextView txtAlbumTitle;
            public SmartTextView txtAlbumPhotoCount;
            public SmartTextView txtAlbumViewCount;
            public SmartTextView txtAlbumCommentCount;
            public SmartTextView txtAlbumDateLocation;
            public SmartTextView txAlbumBy;

            public ViewHolder(View itemView) {
                super(itemView);
                imgAlbumAvatar = (ImageView) itemView.findViewById(R.id.imgAlbumAvatar);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                txtAlbumTitle = (SmartTextView) itemView.findViewById(R.id.txtAlbumTitle);
                txtAlbumPhotoCount = (SmartTextView) itemView.findViewById(R.id.txtAlbumPhotoCount);
                txtAlbumViewCount = (SmartTextView) itemView.findViewById(R.id.txtAlbumViewCount);
                txtAlbumCommentCount = (SmartTextView) itemView.findViewById(R.id.txtAlbumCommentCount);
                txtAlbumDateLocation = (SmartTextView) itemView.findViewById(R.id.txtAlbumDateLocation);
                txAlbumBy = (SmartTextView) itemView.findViewById(R.id.txAlbumBy);
            }
        }

        /**
         * Holder for the footer layout's spinner.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }
    }

    /**
     * Gives every grid item the same fixed margins, whatever its column.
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
