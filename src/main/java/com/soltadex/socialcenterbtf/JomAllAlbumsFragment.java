/*
 * Shows a two-column grid of albums fetched from the server, with pull-to-refresh, sort filtering
 * and page-by-page loading as the user scrolls. getAllPhotos does a full reload: it sends the
 * "allAlbums" request, replaces allAlbumsData with the parsed first page and installs a new
 * RecyclerViewAdapter. The scroll listener appends later pages to the same list. While such a
 * request runs, a null row sits at the end as a loading footer, and it is removed when the answer
 * arrives. The adapter reads allAlbumsData directly. The shared isCalling flag allows at most one
 * scroll-triggered request at a time and blocks paging until the first load succeeds.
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

public class JomAllAlbumsFragment extends SmartFragment {

    /**
     * IN_USERID comes from the host activity's intent, falls back to "0" and is passed on to the
     * detail screen. IN_FILTER_TYPE is sent as the "sort" value of every album request and is not
     * null once getArgumentsInfo has run.
     */
    private String IN_USERID, IN_FILTER_TYPE;

    private GridLayoutManager gridLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerViewAdapter recyclerViewAdapter;
    private AQuery aQuery;
    private SmartCaching smartCaching;
    private SoltadexPagingProvider pagingProvider;
    private RecyclerView lstAlbums;
    /**
     * The adapter reads this list on every bind and count. A null entry marks the loading footer
     * of a page request in flight. A full reload assigns a new list object rather than clearing
     * this one.
     */
    private ArrayList<ContentValues> allAlbumsData = new ArrayList<>();
    /**
     * isCalling starts true, so the scroll listener cannot ask for another page until the first
     * full load has answered with code 200 and built the adapter. isFragmentVisible keeps the last
     * visibility signal so that prepareViews skips loading for a hidden page.
     */
    private boolean isCalling = true, isFragmentVisible = false;


    /**
     * Only stores the value, which the next request picks up. filterAllAlbums stores it and
     * reloads in one call.
     */
    public void setFilterType(String sortingType) {
        IN_FILTER_TYPE = sortingType;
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
     * setActionListeners uses mSwipeRefreshLayout and lstAlbums, which are assigned here, so this
     * must run first.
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
        // Each cell gets 4 px on its left and right and 4 px above and below from
        // SpacesItemDecoration, so neighbouring cells sit 8 px apart.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        lstAlbums.setLayoutManager(gridLayoutManager);
        lstAlbums.addItemDecoration(new SpacesItemDecoration(4, 4));
    }

    /**
     * Expects the fragment to carry an arguments Bundle. A missing "IN_FILTER_TYPE" key becomes an
     * empty string, so the request always has a sort value.
     */
    private void getArgumentsInfo() {
        Bundle bundle = getArguments();
        IN_FILTER_TYPE = bundle.getString("IN_FILTER_TYPE") == null ? "" : bundle.getString("IN_FILTER_TYPE");
    }

    @Override
    public void prepareViews(View currentView) {
        // Loads only if the visibility signal has already arrived. Otherwise setMenuVisibility
        // starts the first load once the page is shown.
        if (isFragmentVisible)
            getAllPhotos(true);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        this.isFragmentVisible = menuVisible;
        // lstAlbums stays null until initComponents runs, so a visibility change before the views
        // exist starts no request; prepareViews covers that case later.
        if (menuVisible && lstAlbums != null)
            getAllPhotos(true);
    }

    @Override
    public void setActionListeners(View currentView) {
        // Pull-to-refresh reloads from the start without the loading dialog. Both response
        // callbacks stop the swipe spinner.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllPhotos(false);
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

                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();

                // Fires when the last item is on screen: with the first visible item at 8, 4
                // visible and 12 in total, 8 + 4 >= 12 triggers. totalItemCount > 1 skips an empty
                // or single-item list. !isCalling blocks a second page request until the current
                // one, or the first full load, has answered.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount > 1 && !isCalling) {
                    if (pagingProvider.hasNextPage()) {
                        isCalling = true;
                        // Keeps a reference to the current list object. If a full reload replaces
                        // allAlbumsData before this response arrives, the callbacks see a
                        // different reference and drop the stale page instead of removing rows
                        // from the new list.
                        final ArrayList<ContentValues> pageList = allAlbumsData;
                        // The appended null makes getItemViewType return VIEW_PROG for the last
                        // position, so a spinner row shows while the page loads.
                        allAlbumsData.add(null);
                        recyclerViewAdapter.notifyItemInserted(allAlbumsData.size() - 1);
                        final HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> param = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllAlbums");
                        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "media");
                            jsonObject.put("extTask", "allAlbums");
                            JSONObject jsonObject1 = new JSONObject();
                            // The inner catch swallows any failure here, so taskData is still
                            // attached with whatever fields were set.
                            try {
                                jsonObject1.put("pageNO", pagingProvider.getPageNo());
                                jsonObject1.put("sort", IN_FILTER_TYPE);
                            } catch (Throwable tx) {
                            }
                            jsonObject.put("taskData", jsonObject1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                if (pageList != allAlbumsData)
                                    return;
                                // Removes the footer added before the request. With 10 albums plus
                                // the footer the size is 11; removing index 10 leaves size 10,
                                // which is the footer's old position passed to notifyItemRemoved.
                                allAlbumsData.remove(allAlbumsData.size() - 1);
                                recyclerViewAdapter.notifyItemRemoved(allAlbumsData.size());
                                // Cleared before the status check, so a non-200 answer still lets
                                // the next scroll try again.
                                isCalling = false;
                                if (responseCode == 200) {
                                    try {
                                        // The server's pageLimit and total go to pagingProvider,
                                        // which the scroll check queries through hasNextPage
                                        // before asking for more.
                                        pagingProvider.setPagingParams(
                                                response.getInt("pageLimit"),
                                                response.getInt("total"));
                                        // Parsed rows are appended after the existing ones. A
                                        // missing "albums" key or paging field throws
                                        // JSONException, which leaves the footer removed and no
                                        // rows added.
                                        ArrayList<ContentValues> data = smartCaching.parseResponse(
                                                response.getJSONArray("albums"), "allAlbumsTable").get(
                                                "allAlbumsTable");
                                        allAlbumsData.addAll(data);
                                        recyclerViewAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onResponseError() {
                                // Uses the same stale-list guard and footer removal as the success
                                // path, so a failed page only removes the spinner and re-enables
                                // paging.
                                if (pageList != allAlbumsData)
                                    return;
                                allAlbumsData.remove(allAlbumsData.size() - 1);
                                recyclerViewAdapter.notifyItemRemoved(allAlbumsData.size());
                                isCalling = false;
                            }
                        });
                        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(param, null, "", true);
                    }
                }

            }
        });
    }

    /*Update Album Fragment*/
    public void update() {
        // Full reload with the loading dialog, using the filter already stored.
        getAllPhotos(true);
    }
	
	/* Content filtration*/
	
	 public void filterAllAlbums(String sortingType) {
        // The filter is stored first so that the request built in getAllPhotos sends the new sort
        // value.
        setFilterType(sortingType); 
        getAllPhotos(true);
    }

    /*Get Intent Data*/
    private void getIntentData() {
        // Falls back to "0" when the host activity's intent lacks the extra.
        IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID") == null ? "0" : getActivity().getIntent().getStringExtra("IN_USERID");
    }

    /*Get ALL Photos*/
    private void getAllPhotos(boolean isShowProgress) {

        // Only callers passing true get the dialog; the swipe refresh passes false.
        if (isShowProgress)
            SmartUtils.showLoadingDialog(getActivity());

        // Runs before getPageNo is read below, so a full reload builds its request from the
        // restored paging state rather than from the page a scroll request last used.
        pagingProvider.restorePagingSettings();
        final HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> param = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllAlbums");
        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "allAlbums");
            JSONObject jsonObject1 = new JSONObject();
            try {
                jsonObject1.put("pageNO", pagingProvider.getPageNo());
                jsonObject1.put("sort", IN_FILTER_TYPE);
            } catch (Throwable tx) {
            }
            jsonObject.put("taskData", jsonObject1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        param.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    // isCalling is cleared only on a 200 answer, which is also when the adapter is
                    // first created, so the scroll listener never reaches a null
                    // recyclerViewAdapter.
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(
                                response.getInt("pageLimit"),
                                response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> mapOfLists = smartCaching.parseResponse(
                                response.getJSONArray("albums"), "allAlbumsTable");
                        // Swaps in a new list object and a new adapter, dropping any rows or
                        // footer from earlier pages. Page callbacks holding the old list see the
                        // mismatch and return early.
                        allAlbumsData = mapOfLists.get("allAlbumsTable");
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstAlbums.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whatever the response code, so the swipe spinner stops after every answer.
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
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(param, null, "", true);
    }

    /**
     * Reads the fragment's allAlbumsData field on every call, so after a reload it shows whatever
     * list the field holds. Null entries render as footer rows.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Returned by getItemViewType and checked in onCreateViewHolder: 1 for album rows, 0 for
         * the footer.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgAlbumAvatar;
            public ProgressBar progressBar;
            public SmartTextView txtAlbumTitle;
            public SmartTextView txtAlbumPhotoCount;
            public SmartTextView txtAlbumViewCount;
            public SmartTextView txtAlbumCommentCount;
            public SmartTextView txtAlbumDateLocation;
            public SmartTextView txAlbumBy;

            public ViewHolder(View view) {
                super(view);
                imgAlbumAvatar = (ImageView) view.findViewById(R.id.imgAlbumAvatar);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                txtAlbumTitle = (SmartTextView) view.findViewById(R.id.txtAlbumTitle);
                txtAlbumPhotoCount = (SmartTextView) view.findViewById(R.id.txtAlbumPhotoCount);
                txtAlbumViewCount = (SmartTextView) view.findViewById(R.id.txtAlbumViewCount);
                txtAlbumCommentCount = (SmartTextView) view.findViewById(R.id.txtAlbumCommentCount);
                txtAlbumDateLocation = (SmartTextView) view.findViewById(R.id.txtAlbumDateLocation);
                txAlbumBy = (SmartTextView) view.findViewById(R.id.txAlbumBy);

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
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            RecyclerView.ViewHolder viewHolder;

            // Any type other than VIEW_ITEM inflates the footer layout.
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_album_list_item, parent, false);
                viewHolder = new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(v);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return allAlbumsData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Footer holders take the else branch, so only non-null album rows reach the field
            // reads below.
            if (holder instanceof ViewHolder) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                final ContentValues row = allAlbumsData.get(position);
                // Loads the "thumb" URL into the avatar and shows the row's progress bar while
                // fetching. Both cache flags are on, the target width is the device width and the
                // fallback is 0. The host activity must be a SmartActivity for the cast to
                // succeed.
                aQuery.id(viewHolder.imgAlbumAvatar).
                        progress(viewHolder.progressBar).
                        image(row.getAsString("thumb"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);

                viewHolder.txtAlbumTitle.setText(row.getAsString("name"));
                viewHolder.txtAlbumDateLocation.setMovementMethod(new ScrollingMovementMethod());

                // Location is appended only when it is non-blank after trimming: date "x" and
                // location "y" give "x @ y", while a location of spaces shows just the date.
                if (row.getAsString("location").trim().length() > 0)
                    viewHolder.txtAlbumDateLocation.setText(row.get("date") + " @ " + row.get("location"));
                else
                    viewHolder.txtAlbumDateLocation.setText(row.getAsString("date"));

                viewHolder.txAlbumBy.setText(String.format(getString(R.string.by), row.getAsString("user_name")));

                // The three count blocks follow one rule. A value of "1" gets the singular string,
                // and "0" is written as "0" plus the singular string. Any other value, such as
                // "5", gets the plural, here "5" followed by txt_hits. The comparison is on the
                // text as received, so "01" also takes the plural.
                if (!row.getAsString("viewCount").equalsIgnoreCase("0")) {
                    if (row.getAsString("viewCount").equalsIgnoreCase("1"))
                        viewHolder.txtAlbumViewCount.setText(row.getAsString("viewCount") + getString(R.string.txt_hit));
                    else
                        viewHolder.txtAlbumViewCount.setText(row.getAsString("viewCount") + getString(R.string.txt_hits));
                } else {
                    viewHolder.txtAlbumViewCount.setText("0" + getString(R.string.txt_hit));
                }

                if (!row.getAsString("commentCount").equalsIgnoreCase("0")) {
                    if (row.getAsString("commentCount").equalsIgnoreCase("1"))
                        viewHolder.txtAlbumCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comment));
                    else
                        viewHolder.txtAlbumCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comments));
                } else
                    viewHolder.txtAlbumCommentCount.setText("0" + getString(R.string.txt_comment));

                if (!row.getAsString("count").equalsIgnoreCase("0")) {
                    if (row.getAsString("count").equalsIgnoreCase("1"))
                        viewHolder.txtAlbumPhotoCount.setText(row.getAsString("count") + getString(R.string.txt_photo));
                    else
                        viewHolder.txtAlbumPhotoCount.setText(row.getAsString("count") + getString(R.string.txt_photos));
                } else
                    viewHolder.txtAlbumPhotoCount.setText("0" + getString(R.string.txt_photo));


                // Each bind sets a fresh listener for this row, so a recycled holder opens the
                // album it currently shows. The listener passes the intent's user id and the row's
                // id and name.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent albumsDetailIntent = new Intent(getActivity(), JomAlbumsDetailActivity.class);
                        albumsDetailIntent.putExtra("IN_USERID", IN_USERID);
                        albumsDetailIntent.putExtra("IN_ALBUM_ID", row.getAsString("id"));
                        albumsDetailIntent.putExtra("IN_ALBUM_TITLE", row.getAsString("name"));
                        startActivity(albumsDetailIntent);
                    }
                });

            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // Includes the null footer entry while a page request is pending.
            return allAlbumsData.size();
        }
    }

    /**
     * Offsets are in pixels. space sets the left and right sides and semispace the top and bottom,
     * the same for every item regardless of column or position.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int semispace;

        public SpacesItemDecoration(int space, int semispace) {
            this.space = space;
            this.semispace = semispace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.top = semispace;
            outRect.bottom = semispace;
        }
    }
}
