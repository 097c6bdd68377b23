/*
 * Shows a group's albums in a two-column grid and loads them page by page from the site's web
 * endpoint. initComponents reads the intent extras and builds the views, then prepareViews starts
 * the first load, which replaces the album list and attaches a new adapter. After that, the scroll
 * listener appends later pages, using a null list entry as a loading footer and the isCalling flag
 * so that only one page request runs at a time. Tapping an album either opens its details or, when
 * the profile-cover extra is not "0", opens a cover picker whose OK result is passed back before
 * this screen closes. Creating an album reloads the list from the start.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getIntentData runs inside initComponents before any extra is read, so the IN_ fields are never
 * null when the views and listeners use them.
 */
public class JomGroupAlbumsActivity extends JomMasterActivity {

    private FloatingActionButton fabAddGroupAlbum;
    private RecyclerView lstGroupAlbums;
    /**
     * Stays null until the first load returns 200; that same branch clears isCalling, which is
     * what lets the scroll listener reach code that uses this adapter.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Reset by restorePagingSettings before each full reload and given pageLimit and total from
     * every 200 reply; hasNextPage decides whether scrolling asks for more.
     */
    private SoltadexPagingProvider pagingProvider;
    private AQuery aQuery;
    private SmartCaching smartCaching;
    /**
     * Backs the adapter, which reads this field directly on every call, so both a full replacement
     * and page appends are seen without handing the list over; null entries stand for the loading
     * footer.
     */
    private ArrayList <ContentValues> groupAlbumsData = new ArrayList <>();
    /**
     * Starts true so the scroll listener cannot request a page before the first load has answered
     * and created the adapter.
     */
    private boolean isCalling = true;

    /**
     * Filled from intent extras; a missing extra becomes "0", or "-1" for the join state, so the
     * string comparisons below never meet null.
     */
    private String IN_USERID;
    private String IN_GROUP_ID;
    private String IN_PROFILE_COVER;
    private String IN_GROUP_CREATE_ALBUM;
    private String IN_GROUP_UPLOAD_PHOTO;
    private String IN_GROUP_TITLE;
    private String IN_GROUP_ISJOIN;

    /**
     * Request codes that onActivityResult uses to tell the cover picker's result from the album
     * creator's.
     */
    private final int SET_GROUP_COVER = 1;
    private final int CREATE_ALBUM = 2;

    @Override
    public int getLayoutID(){
        return R.layout.jom_group_albums_list;
    }

    @Override
    public void initComponents(){
        super.initComponents();
        // Must run before the check below reads IN_GROUP_CREATE_ALBUM.
        getIntentData();

        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);

        lstGroupAlbums = (RecyclerView)findViewById(R.id.lstGroupAlbums);
        lstGroupAlbums.setHasFixedSize(true);

        // No span size lookup is set, so each entry, the loading footer included, fills one of the
        // two cells in a row.
        gridLayoutManager = new GridLayoutManager(this, 2);
        lstGroupAlbums.setLayoutManager(gridLayoutManager);
        // Each item gets 4 pixels on every side, so neighbouring items end up 8 pixels apart and
        // the outer edges keep 4.
        lstGroupAlbums.addItemDecoration(new SpacesItemDecoration(4, 4));

        fabAddGroupAlbum = (FloatingActionButton)findViewById(R.id.fabAddGroupAlbum);

        // The button is shown only when the extra equals "1" (ignoring case); any other value
        // leaves it as the layout sets it.
        if(IN_GROUP_CREATE_ALBUM.equalsIgnoreCase("1")){
            fabAddGroupAlbum.show();
        }
    }

    @Override
    public void prepareViews(){
        super.prepareViews();

        // The first load shows the blocking loading dialog; later pages show only the in-list
        // footer.
        getGroupPhotos(true);
    }

    @Override
    public void setActionListeners(){
        super.setActionListeners();

        fabAddGroupAlbum.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent addEventIntent = new Intent(JomGroupAlbumsActivity.this, JomCreateAlbumActivity.class);
                addEventIntent.putExtra("IN_GROUP_ID", IN_GROUP_ID);
                // A RESULT_OK for CREATE_ALBUM makes onActivityResult reload the whole list so the
                // new album appears.
                startActivityForResult(addEventIntent, CREATE_ALBUM);
            }
        });

        lstGroupAlbums.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);

                // The three values show whether the end of the list is on screen. For example,
                // with 10 items, the first visible at position 6 and 4 children laid out, 6 + 4 >=
                // 10 starts a request.
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();

                // totalItemCount > 1 stops an empty or one-item list from asking for more pages.
                if((firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 1){

                    // isCalling is set before the request is queued, so further scroll events that
                    // arrive while it is pending fall through here.
                    if(!isCalling && pagingProvider.hasNextPage()){
                        isCalling = true;

                        // a null entry is shown as the loading footer
                        groupAlbumsData.add(null);
                        // The footer's index is the last position, size - 1, so only that cell is
                        // inserted.
                        recyclerViewAdapter.notifyItemInserted(groupAlbumsData.size() - 1);

                        HashMap <SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap <>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomGroupAlbumsActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        // Uses the same tag and body layout as the first load; only the page
                        // number that pagingProvider returns changes.
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getGroupAlbums");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try{
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "media");
                            jsonObject.put("extTask", "allAlbums");

                            JSONObject taskData = new JSONObject();
                            try{
                                taskData.put("pageNO", pagingProvider.getPageNo());
                                taskData.put("groupID", IN_GROUP_ID);
                            }catch(Throwable e){
                            }

                            jsonObject.put("taskData", taskData);
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener(){
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode){

                                // Takes out the footer added before this request, which is
                                // expected to be last. After removal the size equals the footer's
                                // old index: for 10 albums plus a footer, index 10 goes and 10 is
                                // notified.
                                groupAlbumsData.remove(groupAlbumsData.size() - 1);
                                recyclerViewAdapter.notifyItemRemoved(groupAlbumsData.size());

                                // Cleared before the status check, so a non-200 reply still lets
                                // the next scroll try again.
                                isCalling = false;
                                if(responseCode == 200){
                                    try{
                                        // Paging values are updated before rows are added, so the
                                        // next hasNextPage check sees the new total.
                                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                                        HashMap <String, ArrayList <ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("albums"), "groupAlbumsTable");

                                        // New rows go after the existing ones, and the whole list
                                        // is rebound.
                                        groupAlbumsData.addAll(result.get("groupAlbumsTable"));

                                        recyclerViewAdapter.notifyDataSetChanged();

                                    }catch(JSONException e){
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onResponseError(){
                                // Mirrors the success path so the footer does not stay on screen
                                // and paging can resume after a failed call.
                                groupAlbumsData.remove(groupAlbumsData.size() - 1);
                                recyclerViewAdapter.notifyItemRemoved(groupAlbumsData.size());
                                isCalling = false;
                            }
                        });

                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                    }
                }
            }
        });
    }

    private void getIntentData(){

        IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
        IN_GROUP_ID = getIntent().getStringExtra("IN_GROUP_ID") == null ? "0" : getIntent().getStringExtra("IN_GROUP_ID");
        IN_PROFILE_COVER = getIntent().getStringExtra("IN_PROFILE_COVER") == null ? "0" : getIntent().getStringExtra("IN_PROFILE_COVER");
        IN_GROUP_CREATE_ALBUM = getIntent().getStringExtra("IN_GROUP_CREATE_ALBUM") == null ? "0" : getIntent().getStringExtra("IN_GROUP_CREATE_ALBUM");
        IN_GROUP_UPLOAD_PHOTO = getIntent().getStringExtra("IN_GROUP_UPLOAD_PHOTO") == null ? "0" : getIntent().getStringExtra("IN_GROUP_UPLOAD_PHOTO");
        IN_GROUP_TITLE = getIntent().getStringExtra("IN_GROUP_TITLE") == null ? "0" : getIntent().getStringExtra("IN_GROUP_TITLE");
        // The join state defaults to "-1", not "0", and is passed on unchanged to the album detail
        // screen.
        IN_GROUP_ISJOIN = getIntent().getStringExtra("IN_GROUP_ISJOIN") == null ? "-1" : getIntent().getStringExtra("IN_GROUP_ISJOIN");
    }

    /**
     * Reloads from the first request onward: it replaces groupAlbumsData and sets a new adapter.
     * isShowProgress shows the loading dialog before the request and hides it on any reply or
     * error.
     */
    private void getGroupPhotos(final boolean isShowProgress){

        if(isShowProgress){
            SmartUtils.showLoadingDialog(this);
        }

        // Paging state is restored before getPageNo is read below, so a reload after creating an
        // album does not go on from the page that scrolling had reached.
        pagingProvider.restorePagingSettings();

        HashMap <SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap <>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getGroupAlbums");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "allAlbums");

            JSONObject taskData = new JSONObject();
            try{
                taskData.put("pageNO", pagingProvider.getPageNo());
                taskData.put("groupID", IN_GROUP_ID);
            }catch(Throwable e){
            }

            jsonObject.put("taskData", taskData);
        }catch(JSONException e){
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener(){
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode){

                if(responseCode == 200){
                    // The only place where the first load opens scroll paging; a reply other than
                    // 200 leaves isCalling true.
                    isCalling = false;

                    try{
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        HashMap <String, ArrayList <ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("albums"), "groupAlbumsTable");
                        // Swaps the list reference instead of appending to it, so earlier rows and
                        // any footer are dropped.
                        groupAlbumsData = result.get("groupAlbumsTable");

                        // A fresh adapter is attached on every successful full load, and the
                        // scroll listener's notify calls then go to it.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstGroupAlbums.setAdapter(recyclerViewAdapter);

                    }catch(JSONException e){
                        e.printStackTrace();
                    }
                }

                // The dialog is hidden whatever the response code, not only for 200.
                if(isShowProgress){
                    SmartUtils.hideLoadingDialog();
                }
            }

            @Override
            public void onResponseError(){
                if(isShowProgress){
                    SmartUtils.hideLoadingDialog();
                }
            }
        });

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled picker or creator, are ignored.
        if(resultCode == RESULT_OK){
            if(requestCode == SET_GROUP_COVER){
                // Passes the cover picker's result data unchanged to whoever opened this screen
                // and closes it, so the chosen cover reaches that screen.
                setResult(RESULT_OK, data);
                finish();
            }else if(requestCode == CREATE_ALBUM){
                getGroupPhotos(true);
            }
        }
    }

    /**
     * Gives every item the same offsets whatever its position or column.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration{
        private int space;
        private int semispace;

        public SpacesItemDecoration(int space, int semispace){
            this.space = space;
            this.semispace = semispace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){

            outRect.left = space;
            outRect.right = space;
            outRect.top = semispace;
            outRect.bottom = semispace;
        }
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{

        /**
         * A null row maps to VIEW_PROGRESS and any other row to VIEW_ITEM.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

            RecyclerView.ViewHolder viewHolder;

            if(viewType == VIEW_ITEM){
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_album_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            }else{
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
            }

            return viewHolder;
        }

        @Override
        public int getItemViewType(int position){
            // This null check turns the placeholder added during paging into the spinner row.
            return groupAlbumsData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){

            if(viewHolder instanceof ViewHolder){
                ViewHolder holder = (ViewHolder)viewHolder;
                final ContentValues row = groupAlbumsData.get(position);

                // Using AQuery, the thumb URL loads with memory and file caching, scaled to the
                // width that getDeviceWidth returns, with no fallback image, and the item's own
                // progress bar shows while it loads.
                aQuery.id(holder.imgAlbumAvatar).progress(holder.progressBar).image(row.getAsString("thumb"), true, true, getDeviceWidth(), 0);

                holder.txtAlbumTitle.setText(row.getAsString("name"));
                // Lets a long date and location line scroll inside its view.
                holder.txtAlbumDateLocation.setMovementMethod(new ScrollingMovementMethod());
                // A blank or whitespace-only location shows just the date; otherwise the text is
                // the date, " @ ", then the location.
                if(row.getAsString("location").trim().length() <= 0){
                    holder.txtAlbumDateLocation.setText(row.getAsString("date"));
                }else{
                    holder.txtAlbumDateLocation.setText(row.get("date") + " @ " + row.get("location"));
                }

                // R.string.by is a format string that takes the trimmed user name.
                holder.txAlbumBy.setText(String.format(getString(R.string.by), row.getAsString("user_name").trim()));

                // Counts are compared as strings: "0" and "1" get the singular suffix and any
                // other value the plural, so "5" shows as 5 followed by txt_hits. The code adds no
                // space between number and suffix.
                if(!row.getAsString("viewCount").equalsIgnoreCase("0")){
                    if(row.getAsString("viewCount").equalsIgnoreCase("1")){
                        holder.txtAlbumViewCount.setText(row.getAsString("viewCount") + getString(R.string.txt_hit));
                    }else{
                        holder.txtAlbumViewCount.setText(row.getAsString("viewCount") + getString(R.string.txt_hits));
                    }
                }else{
                    holder.txtAlbumViewCount.setText("0" + getString(R.string.txt_hit));
                }

                // Same singular and plural rule as the view count, using the comment strings.
                if(!row.getAsString("commentCount").equalsIgnoreCase("0")){
                    if(row.getAsString("commentCount").equalsIgnoreCase("1")){
                        holder.txtAlbumCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comment));
                    }else{
                        holder.txtAlbumCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comments));
                    }
                }else{
                    holder.txtAlbumCommentCount.setText("0" + getString(R.string.txt_comment));
                }

                // Same rule again for the album's photo count.
                if(!row.getAsString("count").equalsIgnoreCase("0")){
                    if(row.getAsString("count").equalsIgnoreCase("1")){
                        holder.txtAlbumPhotoCount.setText(row.getAsString("count") + getString(R.string.txt_photo));
                    }else{
                        holder.txtAlbumPhotoCount.setText(row.getAsString("count") + getString(R.string.txt_photos));
                    }
                }else{
                    holder.txtAlbumPhotoCount.setText("0" + getString(R.string.txt_photo));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        // The single row is wrapped in a list because the cover screen receives
                        // the album under IN_ALBUM in that form.
                        ArrayList <ContentValues> IN_ALBUM = new ArrayList <>();
                        IN_ALBUM.add(row);

                        // With the default "0", tapping browses the album; any other value opens
                        // the cover picker for a result, which onActivityResult handles under
                        // SET_GROUP_COVER.
                        if(IN_PROFILE_COVER.equalsIgnoreCase("0")){
                            Intent intent = new Intent(JomGroupAlbumsActivity.this, JomAlbumsDetailActivity.class);
                            intent.putExtra("IN_USERID", IN_USERID);
                            intent.putExtra("IN_ALBUM_ID", row.getAsString("id"));
                            intent.putExtra("IN_ALBUM_TITLE", row.getAsString("name"));
                            intent.putExtra("IN_GROUP_ISJOIN", IN_GROUP_ISJOIN);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(JomGroupAlbumsActivity.this, JomSetCoverActivity.class);
                            intent.putExtra("IN_ALBUM", IN_ALBUM);
                            intent.putExtra("IN_USERID", IN_USERID);
                            intent.putExtra("IN_PROFILE_COVER", IN_PROFILE_COVER);
                            intent.putExtra("IN_GROUP_UPLOAD_PHOTO", IN_GROUP_UPLOAD_PHOTO);
                            startActivityForResult(intent, SET_GROUP_COVER);
                        }
                    }
                });

            }else{
                ((ProgressViewHolder)viewHolder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount(){
            // The count includes the footer entry while a page request is pending.
            return groupAlbumsData.size();
        }

        /**
         * Looks up each child view once per inflated item so that binding avoids repeated
         * findViewById calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            public ImageView imgAlbumAvatar;
            public ProgressBar progressBar;
            public SmartTextView txtAlbumTitle;
            public SmartTextView txtAlbumPhotoCount;
            public SmartTextView txtAlbumViewCount;
            public SmartTextView txtAlbumCommentCount;
            public SmartTextView txtAlbumDateLocation;
            public SmartTextView txAlbumBy;

            public ViewHolder(View itemView){
                super(itemView);
                imgAlbumAvatar = (ImageView)itemView.findViewById(R.id.imgAlbumAvatar);
                progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
                txtAlbumTitle = (SmartTextView)itemView.findViewById(R.id.txtAlbumTitle);
                txtAlbumPhotoCount = (SmartTextView)itemView.findViewById(R.id.txtAlbumPhotoCount);
                txtAlbumViewCount = (SmartTextView)itemView.findViewById(R.id.txtAlbumViewCount);
                txtAlbumCommentCount = (SmartTextView)itemView.findViewById(R.id.txtAlbumCommentCount);
                txtAlbumDateLocation = (SmartTextView)itemView.findViewById(R.id.txtAlbumDateLocation);
                txAlbumBy = (SmartTextView)itemView.findViewById(R.id.txAlbumBy);
            }
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder{
            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView){
                super(itemView);
                progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
            }
        }
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle){
        actionBar.setDisplayHomeAsUpEnabled(true);

        SmartTextView txtTitleToolbar = (SmartTextView)toolbar.findViewById(R.id.txtTitle);
        // The group title goes on the first line and the fixed label on the second; if the title
        // extra was missing, the default "0" is shown.
        txtTitleToolbar.setText(IN_GROUP_TITLE + "\n" + getString(R.string.group_albums));

        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Closes the screen and runs a shared-element return transition when one is set;
                // otherwise it simply finishes.
                supportFinishAfterTransition();
            }
        });
    }
}
