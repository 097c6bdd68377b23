/*
 * Shows a user's albums in a two-column grid, loaded page by page from a JSON web service.
 * getMyPhotos resets paging, asks for the first page and, on a 200 response, replaces myAlbumsData
 * with the parsed rows and installs a fresh adapter. The scroll listener then appends later pages,
 * marking the pending load with a null row that the adapter draws as a progress footer. The
 * isCalling flag is shared by both paths: it keeps scroll paging off until a first page has
 * arrived, and it lets only one scroll-triggered request run at a time. Loads start when the
 * fragment becomes visible, on swipe-to-refresh, or through update and filterMyAlbums.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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

public class JomMyAlbumsFragment extends SmartFragment {

    /**
     * Id of the user whose albums are listed; "0" means no userID field is sent. The one-argument
     * constructor sets it, but initComponents overwrites it from the host activity's intent, using
     * "0" when the extra is absent.
     */
    private String IN_USERID;
    /**
     * Sent as the "sort" value of every request. initComponents reads it from the arguments
     * bundle, where a missing key gives an empty string, so a value set through setFilterType
     * before that point is replaced.
     */
    private String IN_FILTER_TYPE;

    /**
     * Rows that back the adapter; a null entry is the loading footer added during paging.
     * getMyPhotos swaps in a whole new list object, and the paging callbacks compare object
     * identity against it to notice that a reload has happened.
     */
    private ArrayList<ContentValues> myAlbumsData;

    private AQuery aQuery;
    private RecyclerView lstAlbums;

    private SmartCaching smartCaching;
    private RecyclerViewAdapter recyclerViewAdapter;
    private SoltadexPagingProvider pagingProvider;
    private GridLayoutManager gridLayoutManager;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Request code for the album detail screen, matched again in onActivityResult.
     */
    private final int SETPROFILECOVER = 200;

    /**
     * Starts with an empty list; IN_USERID stays null until initComponents reads it from the
     * intent.
     */
    public JomMyAlbumsFragment() {
        myAlbumsData = new ArrayList<>();
    }


    public JomMyAlbumsFragment(String userId) {
        myAlbumsData = new ArrayList<>();
        this.IN_USERID = userId;
    }

    /**
     * Only stores the value; filterMyAlbums pairs it with a reload.
     */
    public void setFilterType(String filterType) {

        this.IN_FILTER_TYPE = filterType;
    }

    @Override
    public int setLayoutId() {
        return R.layout.jom_albums_list;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    /**
     * Reads the user id and filter first, since both go into every request, then builds the
     * helpers and the grid. setMenuVisibility waits for lstAlbums to be non-null before loading,
     * which ties loads to this method having run.
     */
    @Override
    public void initComponents(View currentView) {

        getIntentData();
        getArgumentsInfo();

        aQuery = new AQuery(getActivity());
        smartCaching = new SmartCaching(getActivity());
        pagingProvider = new SoltadexPagingProvider(getActivity());

        mSwipeRefreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);

        lstAlbums = (RecyclerView) currentView.findViewById(R.id.lstAlbums);
        lstAlbums.setHasFixedSize(true);

        // Two columns; onScrolled uses this manager's counts to decide when to page.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        lstAlbums.setLayoutManager(gridLayoutManager);
        // Offsets of 4 px on every side of each cell, so neighbouring cells end up 8 px apart.
        lstAlbums.addItemDecoration(new SpacesItemDecoration(4, 4));
    }

    /**
     * Expects the fragment to have an arguments bundle; a missing IN_FILTER_TYPE becomes an empty
     * sort value.
     */
    private void getArgumentsInfo() {

        Bundle bundle = getArguments();
        IN_FILTER_TYPE = (bundle.getString("IN_FILTER_TYPE") == null) ? "" : bundle.getString("IN_FILTER_TYPE");
    }

    /**
     * Only logs the SmartUtils reload flag; nothing is fetched here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (SmartUtils.isReloadRequired()) {
            Log.v("@#$@@2", "Getting true value from isReload");
        } else
            Log.v("@#$@@2", "Getting false value from isReload");
    }

    /**
     * True while a scroll-triggered page request is pending. It starts true, so paging cannot
     * begin until a getMyPhotos response with code 200 resets it.
     */
    private boolean isCalling = true;
    /**
     * Last value passed to setMenuVisibility; prepareViews reads it so a load happens only while
     * the fragment is shown.
     */
    private boolean isFragmentVisible = false;

    /**
     * Covers the case where setMenuVisibility(true) arrived before the views existed: that call
     * skipped the load because lstAlbums was still null.
     */
    @Override
    public void prepareViews(View currentView) {

        if (isFragmentVisible)
            getMyPhotos(true);
    }

    /**
     * Used as the visibility signal. Each time the fragment becomes visible after its views exist,
     * the first page is reloaded with the loading dialog.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        isFragmentVisible = menuVisible;

        if (menuVisible) {

            if (lstAlbums != null)
                getMyPhotos(true);
        }
    }

    @Override
    public void setActionListeners(View currentView) {

        // Pull-to-refresh reloads without the dialog. The refresh spinner is stopped in both
        // getMyPhotos callbacks.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMyPhotos(false);
            }
        });


        lstAlbums.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Pages when the last row is on screen. For example, with 10 rows, the first visible
            // at 6 and 4 visible children, 6 + 4 >= 10, so a request is made if there is more than
            // one row, none is pending and the provider reports a next page.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();

                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (totalItemCount > 1) {
                        if (!isCalling) {

                            if (pagingProvider.hasNextPage()) {
                                // Set before the request so further scroll events cannot start a
                                // second one.
                                isCalling = true;

                                // The null row makes the adapter show the footer. It is the last
                                // element, and both callbacks remove it by that position.
                                myAlbumsData.add(null);
                                recyclerViewAdapter.notifyItemInserted(myAlbumsData.size() - 1);
                                // Keeps the identity of the list this request belongs to. If
                                // getMyPhotos swaps the list before the reply, both callbacks
                                // return without touching the new list.
                                final ArrayList<ContentValues> pagingList = myAlbumsData;

                                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getMyAlbums");
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                JSONObject jsonObject = new JSONObject();

                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "media");
                                    jsonObject.put("extTask", "myAlbums");

                                    JSONObject taskData = new JSONObject();

                                    try {
                                        // Same payload as getMyPhotos, but with the provider's
                                        // current page number.
                                        taskData.put("pageNO", pagingProvider.getPageNo());
                                        taskData.put("sort", IN_FILTER_TYPE);

                                        if (!IN_USERID.equals("0"))
                                            taskData.put("userID", IN_USERID);
                                    } catch (Throwable u) {
                                    }

                                    jsonObject.put("taskData", taskData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                                        if (pagingList != myAlbumsData)
                                            return;

                                        // This runs on every response for the list the request
                                        // was made for, whatever the code, so the footer added
                                        // before the request is always taken off again.
                                        myAlbumsData.remove(myAlbumsData.size() - 1);
                                        // After removal the footer's old index equals the new
                                        // size: with 11 rows and the footer at 10, the size
                                        // becomes 10 and position 10 is reported removed.
                                        recyclerViewAdapter.notifyItemRemoved(myAlbumsData.size());

                                        // Cleared for any response code, so a failed page can be
                                        // asked for again by scrolling.
                                        isCalling = false;
                                        if (responseCode == 200) {
                                            try {
                                                // Passes the response's pageLimit and total to the
                                                // provider before the rows are appended; the next
                                                // scroll check consults the provider through
                                                // hasNextPage.
                                                pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                                // Parses the albums array under the table name
                                                // myAlbumsTable and takes the row list stored under
                                                // that same key.
                                                ArrayList<ContentValues> data = smartCaching.parseResponse(response.getJSONArray("albums"), "myAlbumsTable").get("myAlbumsTable");

                                                myAlbumsData.addAll(data);
                                                recyclerViewAdapter.notifyDataSetChanged();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onResponseError() {
                                        // Same cleanup as a received response, for a request that
                                        // failed outright.
                                        if (pagingList != myAlbumsData)
                                            return;
                                        myAlbumsData.remove(myAlbumsData.size() - 1);
                                        recyclerViewAdapter.notifyItemRemoved(myAlbumsData.size());
                                        isCalling = false;
                                    }
                                });

                                SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Public reload of the first page, with the loading dialog.
     */
    public void update() {

        getMyPhotos(true);
    }

    /**
     * Changes the sort value and reloads from the first page.
     */
    public void filterMyAlbums(String filterType) {

        setFilterType(filterType);

        getMyPhotos(true);
    }

    /**
     * The id comes from the host activity's intent; "0" is the fallback that later suppresses the
     * userID field.
     */
    private void getIntentData() {
        this.IN_USERID = (getActivity().getIntent().getStringExtra("IN_USERID") == null) ? "0" : getActivity().getIntent().getStringExtra("IN_USERID");
    }

    /**
     * Loads the first page and replaces the whole list. isShowProgress decides whether a blocking
     * loading dialog is shown and hidden; swipe refresh passes false because it has its own
     * spinner.
     */
    private void getMyPhotos(final boolean isShowProgress) {

        if (isShowProgress)
            SmartUtils.showLoadingDialog(getActivity());

        // Called before getPageNo is read below, so the page number sent reflects the restored
        // paging state rather than one left over from scrolling.
        pagingProvider.restorePagingSettings();

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getMyAlbums");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "myAlbums");

            JSONObject taskData = new JSONObject();

            try {

                taskData.put("pageNO", pagingProvider.getPageNo());
                taskData.put("sort", IN_FILTER_TYPE);

                // The userID field is omitted for "0", the default when the intent carries no id.
                if (!IN_USERID.equals("0"))
                    taskData.put("userID", IN_USERID);
            } catch (Throwable u) {
            }

            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                if (responseCode == 200) {
                    // Only a 200 response enables scroll paging; on other codes or errors
                    // isCalling keeps its previous value.
                    isCalling = false;

                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("albums"), "myAlbumsTable");

                        // A new list object, so a paging callback still in flight sees a different
                        // list and discards its result.
                        myAlbumsData = result.get("myAlbumsTable");

                        // A fresh adapter is installed on every successful load; it reads the new
                        // list through the field.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstAlbums.setAdapter(recyclerViewAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The refresh spinner and dialog are cleared whatever the response code.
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

        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Gives every cell the same offsets: space on the left and right, semispace on the top and
     * bottom.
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

    /**
     * Reads the fragment's current myAlbumsData on every call instead of holding its own list.
     * Null rows map to the footer view type.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;

            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_album_list_item, parent, false);
                vh = new ViewHolder(parentView);
            } else {
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                vh = new ProgressViewHolder(progressView);
            }

            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            // A null row is the paging footer; every other row is an album.
            return myAlbumsData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof ViewHolder) {

                ViewHolder holderWallItem = (ViewHolder) holder;

                final ContentValues row = myAlbumsData.get(position);

                // Loads the thumb URL into the image, showing the cell's progress bar meanwhile,
                // with memory and file caching and the device width as the target width.
                aQuery.id(holderWallItem.imgAlbumAvatar).progress(holderWallItem.progressBar).image(row.getAsString("thumb"), true, true,
                        ((SmartActivity) getActivity()).getDeviceWidth(), 0);

                holderWallItem.txtAlbumTitle.setText(row.getAsString("name"));

                // Lets a long date and location line scroll inside its view.
                holderWallItem.txtAlbumDateLocation.setMovementMethod(new ScrollingMovementMethod());

                // A blank location shows the date alone; otherwise the text is the date, then " @
                // ", then the location.
                if (row.getAsString("location").trim().length() <= 0)
                    holderWallItem.txtAlbumDateLocation.setText(row.getAsString("date"));
                else
                    holderWallItem.txtAlbumDateLocation.setText(row.getAsString("date") + " @ " + row.getAsString("location"));

                holderWallItem.txAlbumBy.setText(String.format(getString(R.string.by), row.getAsString("user_name")));

                // Counts are compared as strings: "0" and "1" take the singular suffix and any
                // other value the plural, so "5" becomes "5" followed by txt_hits.
                if (!row.getAsString("viewCount").equalsIgnoreCase("0")) {

                    if (row.getAsString("viewCount").equalsIgnoreCase("1"))
                        holderWallItem.txtAlbumViewCount.setText(row.getAsString("viewCount") + getString(R.string.txt_hit));
                    else
                        holderWallItem.txtAlbumViewCount.setText(row.getAsString("viewCount") + getString(R.string.txt_hits));

                } else
                    holderWallItem.txtAlbumViewCount.setText("0" + getString(R.string.txt_hit));

                if (!row.getAsString("commentCount").equalsIgnoreCase("0")) {

                    if (row.getAsString("commentCount").equalsIgnoreCase("1"))
                        holderWallItem.txtAlbumCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comment));
                    else
                        holderWallItem.txtAlbumCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comments));

                } else
                    holderWallItem.txtAlbumCommentCount.setText("0" + getString(R.string.txt_comment));

                if (!row.getAsString("count").equalsIgnoreCase("0")) {

                    if (row.getAsString("count").equalsIgnoreCase("1"))
                        holderWallItem.txtAlbumPhotoCount.setText(row.getAsString("count") + getString(R.string.txt_photo));
                    else
                        holderWallItem.txtAlbumPhotoCount.setText(row.getAsString("count") + getString(R.string.txt_photos));

                } else
                    holderWallItem.txtAlbumPhotoCount.setText("0" + getString(R.string.txt_photo));

                // Opens the album detail screen with the user id, album id and title. It is
                // started through the host activity with SETPROFILECOVER as the request code.
                holderWallItem.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), JomAlbumsDetailActivity.class);
                        intent.putExtra("IN_USERID", IN_USERID);
                        intent.putExtra("IN_ALBUM_ID", row.getAsString("id"));
                        intent.putExtra("IN_ALBUM_TITLE", row.getAsString("name"));
                        getActivity().startActivityForResult(intent, SETPROFILECOVER);
                    }
                });

            } else
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

        @Override
        public int getItemCount() {
            // Includes the footer's null row while a page is loading.
            return myAlbumsData.size();
        }


        /**
         * Looks up the item views once per holder so binding only sets values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView imgAlbumAvatar;
            public ProgressBar progressBar;

            public SmartTextView
                    txtAlbumTitle,
                    txtAlbumPhotoCount,
                    txtAlbumViewCount,
                    txtAlbumCommentCount,
                    txtAlbumDateLocation,
                    txAlbumBy;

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
         * Holder for the jom_footer layout shown while a page is loading; binding only makes its
         * bar indeterminate.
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
     * The request-code check limits this to results from screens opened with SETPROFILECOVER.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_CANCELED from the album detail screen finishes the host
        // activity.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == SETPROFILECOVER) {
                getActivity().finish();
            }
        }
    }
}
