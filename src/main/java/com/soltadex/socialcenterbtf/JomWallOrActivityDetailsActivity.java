/*
 * Shows one wall post or activity with its comment thread, and lets the user comment on it, edit
 * or delete comments, like things and manage the post itself. prepareViews fetches the post and
 * stores it as the single row of wallDetailsData, then getCommentList loads the first comment page
 * into commentsData; both attach an adapter whose position 0 is the post header and whose later
 * positions are comments. Scrolling to the end appends further pages, with a null entry in
 * commentsData standing in for the loading footer while a page request is in flight. The bottom
 * composer shares selectedImagePath, IN_COMMENT_ID, isEditComment and isCommentPhotoRemoved
 * between the edit button, the image chooser, the cancel button and the two send actions, which
 * call writeComment or editComment, then resetView and a full reload. Every server call goes
 * through SmartWebManager to the same DOMAIN_NAME, with extName, extView and extTask in the JSON
 * body choosing the operation and taskData carrying its arguments.
 */
package com.soltadex.socialcenterbtf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.common.SoltadexVideoPlayer;
import com.smart.common.SoltadexYoutubePlayer;
import com.smart.common.URLImageParser;
import com.smart.customviews.AutoScaleImageView;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.ReportListener;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartSuperMaster;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the hooks of JomMasterActivity (layout id, component setup, view preparation,
 * listeners, app bar). prepareViews reads IN_WALL_ID and uses the views and helpers that
 * initComponents creates, so initComponents has to run first. The inner adapter reads the
 * activity's fields directly rather than holding copies, so any code that replaces commentsData or
 * wallDetailsData changes what the adapter binds.
 */
public class JomWallOrActivityDetailsActivity extends JomMasterActivity {
    /**
     * Used only to turn a JSON array of comments into ContentValues rows; parseResponse returns a
     * map keyed by the table name passed in, and both comment loaders read the list back under
     * "wallOrActivitiesCommentsTable".
     */
    private SmartCaching smartCaching;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Holds the paging state for comments: getPageNo supplies the page to request, setPagingParams
     * records the server's pageLimit and total from each reply, and hasNextPage gates the scroll
     * listener.
     */
    private SoltadexPagingProvider pagingProvider;
    /**
     * Guards comment paging: while true, the scroll listener will not start another page request.
     * It starts true so no paging happens before the first page arrives. Only a 200 reply from a
     * comment request, or a failed paging request, sets it back to false; a failed first-page load
     * leaves it true, and paging stays off.
     */
    private boolean isCalling = true;
    /**
     * Replaced rather than reused: prepareViews attaches one adapter once the post arrives, and
     * every getCommentList reply attaches another. Code that calls notify methods on it always
     * reaches whichever adapter was attached last.
     */
    private RecyclerViewCommentsAdapter recyclerViewAdapter;
    /**
     * Holds exactly one row once the post has loaded, the post itself at index 0. The header
     * binding, DeleteMood, DeleteLocation and the POST_COMMENT result all read or edit get(0), and
     * the header is never bound while this list is empty, because no adapter exists until the row
     * has been added.
     */
    private ArrayList<ContentValues> wallDetailsData = new ArrayList<>();
    /**
     * Comment rows in display order; a comment at index i appears at adapter position i + 1
     * because the header takes position 0. A null element is the paging placeholder, which the
     * adapter renders as the footer. getCommentList swaps in a whole new list from the parser;
     * paging replies append to the current one.
     */
    private ArrayList<ContentValues> commentsData = new ArrayList<>();
    /**
     * Local path of the picture chosen for the next comment, sent as the upload file by
     * writeComment and editComment. Both "" (set by the cancel button) and null (set by resetView)
     * mean no picture, because every check on it uses TextUtils.isEmpty, which treats the two
     * alike.
     */
    private String selectedImagePath = "";
    /**
     * Request code for the camera or gallery chooser started by OpenImageChooser; onActivityResult
     * then shows the picked picture in the composer preview.
     */
    private final int SELECT_PICTURE = 1;
    /**
     * Request code for the separate comments screen opened from the header; its result carries
     * IN_COMMENT_COUNT, which onActivityResult writes into the header row.
     */
    private final int POST_COMMENT = 4;
    /**
     * IN_WALL_ID and IN_USERID come from the launching intent, with "0" used when an extra is
     * missing. IN_COMMENT_ID is set only by a comment's edit button and cleared by resetView;
     * editComment sends it as the id of the comment being changed.
     */
    private String IN_WALL_ID,IN_USERID,IN_COMMENT_ID;
    private SmartEditText edtComments;
    private FrameLayout frmPhotoPreview;
    private ImageView btnSend,btnPostPhoto,btnCancel,imgPhotoPreview;
    private AQuery aQuery;
    /**
     * isEditComment decides whether sending edits IN_COMMENT_ID or posts a new comment.
     * isCommentPhotoRemoved records that the user dismissed the preview while editing, which makes
     * the send actions ask the server to drop the comment's existing picture. resetView clears
     * both flags after a successful send.
     */
    private boolean isEditComment = false,isCommentPhotoRemoved = false;
    @Override
    public int getLayoutID() {
        // The layout has to contain every id looked up in initComponents: the recycler view, the
        // comment field, the send and photo buttons, and the preview frame with its image and
        // cancel button.
        return R.layout.jom_wall_activity_comments_list;
    }

    @Override
    public void initComponents() {
        // Paints the window's decor view black, which shows wherever the layout leaves the
        // background uncovered.
        getWindow().getDecorView().setBackgroundColor(Color.BLACK);
        // Must run before prepareViews, which puts IN_WALL_ID into the first request; with no
        // extras the post is requested with activityID "0".
        getIntentData();
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);
        aQuery = new AQuery(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells the RecyclerView that its own size does not depend on adapter contents, so
        // inserting or removing the paging footer does not trigger a re-layout of the list's
        // bounds.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds spacing between rows through SmartSuperMaster's decoration, constructed here with
        // 8; the unit and the sides it applies to are decided inside that class.
        RecyclerView.ItemDecoration itemDecoration = new SmartSuperMaster.SpacesItemDecoration(8);
        recyclerView.addItemDecoration(itemDecoration);
        // The composer views below are shared by the send actions, the cancel button,
        // onActivityResult and each comment's edit button, which all work through these fields.
        edtComments = (SmartEditText) findViewById(R.id.edtComments);
        btnSend = (ImageView) findViewById(R.id.btnSend);
        btnPostPhoto = (ImageView) findViewById(R.id.btnPostPhoto);
        frmPhotoPreview = (FrameLayout) findViewById(R.id.frmPhotoPreview);
        imgPhotoPreview = (ImageView) findViewById(R.id.imgPhotoPreview);
        btnCancel = (ImageView) findViewById(R.id.btnCancel);
    }

    /**
     * The post comes first (wall/getActivity fills the header row and attaches the adapter), then
     * the first page of comments, which attaches a new adapter.
     */
    @Override
    public void prepareViews() {
        // This dialog is hidden in both callbacks; on success getCommentList shows another one
        // straight away for the comment request.
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        // The TAG labels the request for SmartWebManager; the server operation itself is chosen by
        // extName, extView and extTask in the JSON body built below.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"getActivity");
        // Every request in this activity goes to the same DOMAIN_NAME; only the JSON body differs
        // between operations.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName","jomsocial");
            jsonObject.put("extView","wall");
            jsonObject.put("extTask","getActivity");
            // The activity's id travels under the key activityID here, while the comment requests
            // send the same IN_WALL_ID as wallID and writeComment sends it as id.
            jsonObject.put("taskData",new JSONObject().put("activityID",IN_WALL_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                SmartUtils.hideLoadingDialog();
                // Only a 200 reply goes on: for any other code the dialog closes but no adapter is
                // attached and comments are never requested, so the list stays blank.
                if(responseCode == 200){
                    try {
                        // jsonToContentValues flattens the data object into one row; nested
                        // objects such as user_detail, content_data, permissions, mood and
                        // location_data are later read back with getAsString and parsed again with
                        // new JSONObject, so they are stored as JSON text.
                        wallDetailsData.add(jsonToContentValues(response.getJSONObject("data")));
                        // Attaching the adapter while commentsData is still empty gives
                        // getItemCount 0 + 1, so the header shows before the comments arrive.
                        recyclerViewAdapter = new RecyclerViewCommentsAdapter();
                        recyclerView.setAdapter(recyclerViewAdapter);
                        // Comments are requested only after the post succeeds, so the header row
                        // exists before any comment row is bound.
                        getCommentList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        // The second argument is the file to send with the request; write and edit pass
        // selectedImagePath there, every other call passes null.
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",false);
    }

    @Override
    public void setActionListeners() {
        btnPostPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the storage permission is not yet held, the chooser is opened later by
                // onRequestPermissionsResult, which acts only on request code 601 with the first
                // result granted.
                if(CheckPermissionForWriteStorage()){
                    OpenImageChooser();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only in edit mode does cancelling the preview mark the comment's existing
                // picture for removal. In both modes the picked picture is dropped and the
                // preview hidden.
                if(isEditComment){
                    isCommentPhotoRemoved = true;
                }
                selectedImagePath = "";
                imgPhotoPreview.setBackground(null);
                frmPhotoPreview.setVisibility(View.GONE);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // No work is needed when the scroll state changes; paging is decided entirely in
                // onScrolled.
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // These three values come from the layout manager and count the header and any
                // footer placeholder, because both are adapter items.
                final int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                final int visibleItemCount = linearLayoutManager.getChildCount();
                final int totalItemCount = linearLayoutManager.getItemCount();

                // Loads the next page when the last item is on screen. Example: header plus 20
                // comments gives totalItemCount 21; with firstVisibleItem 15 and visibleItemCount
                // 6, 15 + 6 = 21 >= 21, so a request starts, as long as at least one comment
                // exists (total > 1), no request is in flight, and the provider reports another
                // page.
                if ((firstVisibleItem + visibleItemCount  >= totalItemCount) && (totalItemCount > 1)
                        && isCalling == false && pagingProvider.hasNextPage()) {
                    // Set before anything else so that the onScrolled calls that keep arriving
                    // during this request fail the isCalling check and do not start a second one.
                    isCalling = true;
                    // The null entry becomes the footer row. With 20 comments the list grows to
                    // 21, and notifyItemInserted(21) is the adapter position the placeholder now
                    // holds: header at 0, comments at 1 to 20, footer at 21.
                    commentsData.add(null);
                    recyclerViewAdapter.notifyItemInserted(commentsData.size());
                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,JomWallOrActivityDetailsActivity.this);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"getWallOrActivitiesComments");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName","jomsocial");
                        jsonObject.put("extView","wall");
                        jsonObject.put("extTask","getComments");
                        JSONObject taskData = new JSONObject();
                        try {
                            // The page number comes from the provider as it stands now; the
                            // reply's setPagingParams call is what moves it on for the next
                            // scroll.
                            taskData.put("pageNO",pagingProvider.getPageNo());
                            taskData.put("wallID",IN_WALL_ID);
                        }catch (Throwable ignored){}
                        jsonObject.put("taskData",taskData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                            // The placeholder comes off first, for every response code, so the
                            // footer never outlives a reply. The shrunken size plus one (the
                            // header) is the adapter position the placeholder held.
                            commentsData.remove(commentsData.size()-1);
                            recyclerViewAdapter.notifyItemRemoved(commentsData.size()+1);
                            if(responseCode == 200){
                                // Paging is allowed again only on a 200 reply; other codes leave
                                // isCalling true, which stops further paging on this screen.
                                isCalling = false;
                                try {
                                    // pageLimit and total from this reply refresh the provider,
                                    // which then decides what getPageNo and hasNextPage return for
                                    // the next scroll.
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                    // parseResponse turns the comments array into rows under the
                                    // given table name; the cast to ArrayList assumes that list
                                    // type is what the parser stores.
                                    ArrayList<ContentValues> data = (ArrayList<ContentValues>) smartCaching.parseResponse(response.getJSONArray("comments"), "wallOrActivitiesCommentsTable").get("wallOrActivitiesCommentsTable");
                                    commentsData.addAll(data);
                                    // A full data-set change rebinds every row, including the
                                    // header, after the new comments are appended behind the
                                    // existing ones.
                                    recyclerViewAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponseError() {
                            // Same removal as the success path, so the footer disappears even when
                            // the request fails outright.
                            commentsData.remove(commentsData.size()-1);
                            recyclerViewAdapter.notifyItemRemoved(commentsData.size()+1);
                            // Unlike a non-200 reply, a failed request re-enables paging, so
                            // scrolling to the end again retries the same page.
                            isCalling = false;
                        }
                    });
                    SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",false);
                }
            }
        });

        edtComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's Send action is handled; other editor actions return false
                // and keep their default behaviour.
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    SmartUtils.hideSoftKeyboard(JomWallOrActivityDetailsActivity.this);
                    // Mirrors the send button. In edit mode an empty comment field sends nothing,
                    // while writeComment is called without looking at the text.
                    if(isEditComment){
                        if(!TextUtils.isEmpty(edtComments.getText().toString())){
                            // image_change tells the server what to do with the comment's picture.
                            // A newly chosen picture sends "1" and uploads it; no new picture
                            // after the preview was cancelled sends "-1"; otherwise "0". Example:
                            // edit a comment that has a photo, tap cancel, then send: path empty
                            // and isCommentPhotoRemoved true, so "-1".
                            if(!TextUtils.isEmpty(selectedImagePath)){
                                editComment(IN_COMMENT_ID,"1");
                            }else if(TextUtils.isEmpty(selectedImagePath) && isCommentPhotoRemoved){
                                editComment(IN_COMMENT_ID,"-1");
                            }else{
                                editComment(IN_COMMENT_ID,"0");
                            }
                        }
                    }else {
                        writeComment();
                    }
                    // Returning true consumes the action, so the keyboard's own handling of Send
                    // does not also run.
                    return true;
                }
                return false;
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the request starts, whichever branch is taken.
                SmartUtils.hideSoftKeyboard(JomWallOrActivityDetailsActivity.this);
                if(isEditComment){
                    if(!TextUtils.isEmpty(edtComments.getText().toString())){
                        // Same image_change choice as the keyboard Send action: "1" new picture,
                        // "-1" existing picture removed, "0" picture left as it was.
                        if(!TextUtils.isEmpty(selectedImagePath)){
                            editComment(IN_COMMENT_ID,"1");
                        }else if(TextUtils.isEmpty(selectedImagePath) && isCommentPhotoRemoved){
                            editComment(IN_COMMENT_ID,"-1");
                        }else{
                            editComment(IN_COMMENT_ID,"0");
                        }
                    }
                }else {
                    writeComment();
                }
            }
        });
    }

    private void getIntentData(){
        // A missing extra becomes "0" rather than null, so later JSON puts and intent extras
        // always get a string.
        IN_WALL_ID = getIntent().getStringExtra("IN_WALL_ID")==null?"0":getIntent().getStringExtra("IN_WALL_ID");
        // IN_USERID is not sent to the server from this screen; it is only passed on to the
        // screens opened from here.
        IN_USERID = getIntent().getStringExtra("IN_USERID")==null?"0":getIntent().getStringExtra("IN_USERID");
    }

    private void getCommentList(){
        // Called before getPageNo is read further down, so the first-page request uses the
        // provider's restored settings instead of whatever page earlier scrolling had reached.
        pagingProvider.restorePagingSettings();
        // Blocks scroll paging for the whole reload, including reloads started after writing or
        // editing a comment.
        isCalling = true;
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"getWallOrActivitiesComments");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName","jomsocial");
            jsonObject.put("extView","wall");
            jsonObject.put("extTask","getComments");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("pageNO",pagingProvider.getPageNo());
                taskData.put("wallID",IN_WALL_ID);
            }catch (Throwable ignored){}
            jsonObject.put("taskData",taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                if(responseCode == 200){
                    // The first page has arrived, so scrolling may now request the next one.
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"),response.getInt("total"));
                        HashMap<String,ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("comments"),"wallOrActivitiesCommentsTable");
                        // Replaces the list object instead of filling the old one, which also
                        // drops any paging placeholder left in the old list.
                        commentsData = result.get("wallOrActivitiesCommentsTable");
                        // A new adapter is attached so the RecyclerView rebuilds every row from
                        // the new list, header included, rather than diffing against the old item
                        // count.
                        recyclerViewAdapter = new RecyclerViewCommentsAdapter();
                        recyclerView.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Hidden after the list is rebuilt on success, and also for non-200 codes, which
                // otherwise change nothing.
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",false);
    }

    /**
     * Posts a new comment on IN_WALL_ID with the trimmed text of the comment field and, when
     * selectedImagePath is set, that picture as the upload.
     */
    private void writeComment(){
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"writeWallOrActivitiesComments");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName","jomsocial");
            jsonObject.put("extView","wall");
            // streamAddComment takes the post id as id and the comment text as comment.
            jsonObject.put("extTask","streamAddComment");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("id",IN_WALL_ID);
                taskData.put("comment",edtComments.getText().toString().trim());
            }catch (Throwable ignored){}
            jsonObject.put("taskData",taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                SmartUtils.hideLoadingDialog();
                if(responseCode == 200){
                    // Sets SmartUtils' reload flag so other code that checks it can see that this
                    // post's comments changed.
                    SmartUtils.setIsReloadRequired(true);
                    // The composer is cleared before the reload so the text, picture and edit
                    // flags cannot be sent again, and getCommentList then rebuilds the list from
                    // the first page so the new comment appears wherever the server puts it.
                    resetView();
                    getCommentList();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        // The true flag and the image path differ from the read requests; with no picture chosen
        // the path is "" or null.
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, selectedImagePath, "",true);
    }

    /**
     * Builds one camera intent for each activity that answers ACTION_IMAGE_CAPTURE, each told to
     * write its output to the URI from setImageUri, and offers them as extra choices next to a
     * gallery GET_CONTENT intent for any image type. Whatever the user picks comes back to
     * onActivityResult under SELECT_PICTURE.
     */
    private void OpenImageChooser() {
        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            // Pinning both the component and the package makes each camera entry open that exact
            // activity instead of asking again which app to use.
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            // setImageUri is called once per camera app found; onActivityResult later reads the
            // photo back through getImagePath when it decides the result came from a camera.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            cameraIntents.add(intent);
        }
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");
        // The gallery intent is the chooser's main target and the camera intents are appended
        // through EXTRA_INITIAL_INTENTS, so both kinds of source appear in one list.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        startActivityForResult(chooserIntent, SELECT_PICTURE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults){
        // Only the first entry of grantResults is checked; a denial, an empty result or any other
        // request code leaves the chooser closed.
        if(requestCode == 601 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            OpenImageChooser();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the composer keeps whatever picture and preview it
        // already had.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                // Decides whether the result came from a camera. No intent, or an intent with no
                // data URI, counts as camera; a URI with no action counts as gallery; a URI with
                // an action counts as camera only if that action is ACTION_IMAGE_CAPTURE. Example:
                // a gallery pick usually returns a content URI and no action, so isCamera becomes
                // false.
                boolean isCamera = true;
                if (data != null) {
                    if (data.getData() != null) {
                        final String action = data.getAction();
                        if (action == null) {
                            isCamera = false;
                        } else {
                            isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                        }
                    }
                }
                if (isCamera) {
                    frmPhotoPreview.setVisibility(View.VISIBLE);
                    // For camera results the path comes from getImagePath, the place the camera
                    // was told to write the photo.
                    selectedImagePath = getImagePath();
                    // Loads the local file into the preview, using the device width as the target
                    // size.
                    aQuery.id(imgPhotoPreview).image(new File(selectedImagePath),getDeviceWidth());
                } else {
                    frmPhotoPreview.setVisibility(View.VISIBLE);
                    // The gallery URI is turned into a file path, and getRightAngleImage's
                    // returned path then replaces it; that later path is what gets previewed and
                    // uploaded.
                    selectedImagePath = getAbsolutePath(data.getData());
                    selectedImagePath = getRightAngleImage(selectedImagePath);
                    aQuery.id(imgPhotoPreview).image(new File(selectedImagePath),getDeviceWidth());
                }
            } else if(requestCode == POST_COMMENT) {
                // The comments screen returns its comment count, 0 when the extra is missing; it
                // overwrites the header row's commentCount and rebinds only position 0.
                int commentCount = data.getIntExtra("IN_COMMENT_COUNT",0);
                wallDetailsData.get(0).put("commentCount",commentCount);
                recyclerViewAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Sends the edited text for commentID along with image_change: "1" uploads selectedImagePath
     * as the new picture, "-1" removes the existing one, and "0" keeps it.
     */
    private void editComment(String commentID,String image){
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"editWallOrActivitiesComments");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName","jomsocial");
            jsonObject.put("extView","wall");
            jsonObject.put("extTask","editComment");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("id",commentID);
                taskData.put("comment",edtComments.getText().toString().trim());
                // image is one of the three codes chosen by the send actions, passed through
                // unchanged.
                taskData.put("image_change",image);
            }catch (Throwable ignored){}
            jsonObject.put("taskData",taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                SmartUtils.hideLoadingDialog();
                if(responseCode == 200){
                    // As with a new comment, the composer is reset and the whole list is reloaded
                    // from the first page so the edited comment shows what the server stored.
                    resetView();
                    getCommentList();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        // With image_change "-1" or "0" the path here is empty, so no file accompanies the edit.
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, selectedImagePath, "",true);
    }

    /**
     * Returns the composer to new-comment mode after a successful send. Ordering matters little
     * here because all of it is field and view state, but it has to run before getCommentList so
     * that nothing from the old draft survives the reload.
     */
    private void resetView(){
        IN_COMMENT_ID = null;
        isEditComment = false;
        isCommentPhotoRemoved = false;
        edtComments.setText(null);
        // null rather than "", which behaves the same because every reader checks this field with
        // TextUtils.isEmpty.
        selectedImagePath = null;
        imgPhotoPreview.setBackground(null);
        frmPhotoPreview.setVisibility(View.GONE);
    }

    /**
     * position is the comment's index in commentsData captured when its row was bound; after the
     * user confirms, the server removes comment commentID and, on 200, the same index is removed
     * locally and every row is rebound.
     */
    private void removeComment(final String commentID,final int position){
        SmartUtils.getConfirmDialog(
                this,
                getString(R.string.wall_remove),
                getString(R.string.are_you_sure),
                getString(R.string.yes),
                getString(R.string.no),
                true,
                new AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        SmartUtils.showLoadingDialog(JomWallOrActivityDetailsActivity.this);
                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,JomWallOrActivityDetailsActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"removeWallOrActivitiesComments");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName","jomsocial");
                            jsonObject.put("extView","wall");
                            jsonObject.put("extTask","streamRemoveComment");
                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("id",commentID);
                            }catch (Throwable ignored){}
                            jsonObject.put("taskData",taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                                if(responseCode == 200){
                                    SmartUtils.setIsReloadRequired(true);
                                    // Removes by the index captured at bind time rather than
                                    // searching for commentID, so it relies on the list order not
                                    // having changed since that row was bound.
                                    commentsData.remove(position);
                                    recyclerViewAdapter.notifyDataSetChanged();
                                }
                                SmartUtils.hideLoadingDialog();
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",true);
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {
                        //Called when Cancel button will be pressed.
                    }
                }
        );
    }

    /**
     * Sends a report about the post with the message typed in the report dialog. It uses the
     * progress dialog rather than the loading dialog, and the reply only closes that dialog;
     * nothing on screen changes.
     */
    private void ReportActivity(String activityID,String message){
        SmartUtils.showProgressDialog(this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"reportActivity");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("extName","jomsocial");
            jsonObject.put("extView","wall");
            jsonObject.put("extTask","allReport");
            JSONObject taskData = new JSONObject();
            try {
                // The report type sent is always "activities"; the reportType from the dialog is
                // not forwarded.
                taskData.put("type","activities");
                taskData.put("activity_id",activityID);
                taskData.put("message",message);
            }catch (Throwable ignored){}
            jsonObject.put("taskData",taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                SmartUtils.hideProgressDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",true);
    }

    /**
     * Shows the privacy labels from R.array.wall_post_type as a list; tapping one sends that
     * choice for wallID. The reply only closes the loading dialog, so the header shows nothing new
     * afterwards.
     */
    private void UpdatePrivacySettings(final String wallID){
        final String[] privacyArray=getResources().getStringArray(R.array.wall_post_type);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(privacyArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SmartUtils.showLoadingDialog(JomWallOrActivityDetailsActivity.this);
                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,JomWallOrActivityDetailsActivity.this);
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"removeWallOrActivities");
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("extName","jomsocial");
                    jsonObject.put("extView","wall");
                    jsonObject.put("extTask","updatePrivacyActivity");
                    JSONObject taskData = new JSONObject();
                    try {
                        taskData.put("uniqueID",wallID);
                        // which is the index of the tapped label in privacyArray; getPrivacyCode
                        // turns that label into the value the server receives as newPrivacy.
                        taskData.put("newPrivacy",getPrivacyCode(privacyArray[which]));
                    }catch (Throwable ignored){}

                    jsonObject.put("taskData",taskData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                        SmartUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideLoadingDialog();
                    }
                });
                SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",true);
            }
        });
        builder.show();
    }

    private void DeletePost(String wallID){
        // Asks for confirmation, then asks the server to delete the post. This screen shows only
        // that post, so a 200 reply closes the activity.
        SmartUtils.getConfirmDialog(
                this,
                getString(R.string.wall_remove),
                getString(R.string.are_you_sure),
                getString(R.string.yes),
                getString(R.string.no),
                true,
                new AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        SmartUtils.showLoadingDialog(JomWallOrActivityDetailsActivity.this);
                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,JomWallOrActivityDetailsActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"removeWallOrActivities");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName","jomsocial");
                            jsonObject.put("extView","wall");
                            jsonObject.put("extTask","deleteActivity");
                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("id",wallID);
                            }catch (Throwable ignored){}
                            jsonObject.put("taskData",taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                                SmartUtils.hideLoadingDialog();
                                if(responseCode == 200){
                                    // Finishes with any shared-element return transition instead
                                    // of cutting straight back.
                                    supportFinishAfterTransition();
                                }
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",true);
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {
                        //Called when Cancel button will be pressed.
                    }
                }
        );
    }

    /**
     * Hides the post for this user without a confirmation dialog; a 200 reply closes the activity
     * just as deletion does.
     */
    private void HidePost(String wallID){
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"removeWallOrActivities");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName","jomsocial");
            jsonObject.put("extView","wall");
            jsonObject.put("extTask","hideStatus");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("uniqueID",wallID);
            }catch (Throwable ignored){}
            jsonObject.put("taskData",taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                SmartUtils.hideLoadingDialog();
                if(responseCode == 200){
                    supportFinishAfterTransition();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",true);
    }

    /**
     * Removes the mood from the post. On 200 the header row's mood is set to "", and rebinding
     * position 0 then takes the branch that shows only the location, if any.
     */
    private void DeleteMood(String wallID){
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"removeWallOrActivities");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName","jomsocial");
            jsonObject.put("extView","wall");
            jsonObject.put("extTask","removeMood");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("activityId",wallID);
            }catch (Throwable ignored){}
            jsonObject.put("taskData",taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                if(responseCode == 200){
                    // An empty string makes TextUtils.isEmpty true in the header binding, so the
                    // mood line is built from location_data alone.
                    wallDetailsData.get(0).put("mood","");
                    recyclerViewAdapter.notifyItemChanged(0);
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",true);
    }

    /**
     * Removes the location from the post. On 200, location_data becomes "", which new JSONObject
     * cannot parse; the header binding catches that and leaves out the location text, so the mood
     * line loses its "at" part or stays hidden.
     */
    private void DeleteLocation(String wallID){
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"removeWallOrActivities");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName","jomsocial");
            jsonObject.put("extView","wall");
            jsonObject.put("extTask","deleteLocation");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("activityId",wallID);
            }catch (Throwable ignored){}
            jsonObject.put("taskData",taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                if(responseCode == 200){
                    wallDetailsData.get(0).put("location_data","");
                    recyclerViewAdapter.notifyItemChanged(0);
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",true);
    }

    /**
     * Asks for confirmation, then marks the post's author as ignored through the friend view's
     * ignoreUnignoreUser task with type "ignore". A 200 reply closes the activity.
     */
    private void HideAllStream(String memberID){
        SmartUtils.getConfirmDialog(
                this,
                getString(R.string.nav_ignore),
                getString(R.string.sure_to_ignore),
                getString(R.string.friend_confirm),
                getString(R.string.friend_cancel),
                false,
                new AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        SmartUtils.showLoadingDialog(JomWallOrActivityDetailsActivity.this);
                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,JomWallOrActivityDetailsActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"ignoreMember");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName","jomsocial");
                            jsonObject.put("extView","friend");
                            jsonObject.put("extTask","ignoreUnignoreUser");
                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("memberId",memberID);
                                // The same task serves both ways; the type value selects ignoring.
                                taskData.put("type","ignore");
                            }catch (Throwable ignored){}
                            jsonObject.put("taskData",taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                                SmartUtils.hideLoadingDialog();
                                if(responseCode == 200){
                                    supportFinishAfterTransition();
                                }
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",false);
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {
                        //Called when Cancel button will be pressed.
                    }
                }
        );
    }

    /**
     * Lays out a photo post from its image_data array. One photo goes into firstimg and the strip
     * is emptied; two to four photos hide firstimg and put all of them in the strip; five or more
     * put photo 0 in firstimg and photos 1 onward in the strip. An empty array hides firstimg and
     * adds nothing. Tapping any photo opens JomAlbumPhotosDetailActivity with the whole list.
     */
    private void preparePhotoList(ImageView firstimg, final LinearLayout lnrScrollable,final ContentValues data){
        try {
            final JSONArray jsonArray=new JSONArray(data.getAsString("image_data"));
            if(jsonArray.length()==1){
                // The large image uses each photo's full url; the strip below uses each photo's
                // thumb.
                aQuery.id(firstimg).image(jsonArray.getJSONObject(0).getString("url"),true,true,getDeviceWidth(),0);
                firstimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            final  ArrayList<ContentValues> photoData=new ArrayList<>();
                            // image_data is parsed again on each tap instead of reusing the outer
                            // array, so the opened photo list always matches the row as it is when
                            // tapped.
                            JSONArray jsonArray=new JSONArray(data.getAsString("image_data"));
                            int size=jsonArray.length();
                            for(int j=0;j<size;j++){
                                photoData.add(jsonToContentValues(jsonArray.getJSONObject(j)));
                            }
                            ArrayList<ContentValues> IN_ALBUM=new ArrayList<ContentValues>();
                            // content_data becomes the album row, and the author's user_detail
                            // keys are merged into that same row before it is sent as IN_ALBUM.
                            ContentValues albumData=jsonToContentValues(new JSONObject(data.getAsString("content_data")));
                            IN_ALBUM.add(albumData);
                            JSONObject IN_USER_DATA=new JSONObject(data.getAsString("user_detail"));
                            ContentValues userData=jsonToContentValues(IN_USER_DATA);
                            IN_ALBUM.get(0).putAll(userData);
                            Log.v("@@@@@IN_ALBUM_DATA",IN_ALBUM.toString());
                            Intent photosIntent=new Intent(JomWallOrActivityDetailsActivity.this,JomAlbumPhotosDetailActivity.class);
                            photosIntent.putExtra("IN_PHOTO_LIST",photoData);
                            photosIntent.putExtra("IN_SELECTED_INDEX",0);
                            // count from the album row is parsed as an int; a missing or
                            // non-numeric value throws, the catch below prints it, and the screen
                            // does not open.
                            photosIntent.putExtra("IN_TOTAL_COUNT",Integer.parseInt(IN_ALBUM.get(0).getAsString("count")));
                            photosIntent.putExtra("IN_USERID",IN_USERID);
                            photosIntent.putExtra("IN_ALBUM",IN_ALBUM);
                            startActivity(photosIntent);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                });
                // Emptying the strip matters because the header holder can be rebound, and
                // thumbnails from an earlier bind would otherwise remain.
                lnrScrollable.removeAllViews();
            }else{
                int fromPosition=0;
                // Five or more photos start the strip at index 1, since photo 0 is already the
                // large image. Example: 6 photos give firstimg index 0 and strip items tagged 1 to
                // 5.
                if(jsonArray.length()>=5){
                    fromPosition=1;
                    aQuery.id(firstimg).image(jsonArray.getJSONObject(0).getString("url"),true,true,getDeviceWidth(),0);
                    firstimg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                final  ArrayList<ContentValues> photoData=new ArrayList<>();
                                JSONArray jsonArray=new JSONArray(data.getAsString("image_data"));
                                int size=jsonArray.length();
                                for(int j=0;j<size;j++){
                                    photoData.add(jsonToContentValues(jsonArray.getJSONObject(j)));
                                }
                                ArrayList<ContentValues> IN_ALBUM=new ArrayList<ContentValues>();
                                ContentValues albumData=jsonToContentValues(new JSONObject(data.getAsString("content_data")));
                                IN_ALBUM.add(albumData);
                                JSONObject IN_USER_DATA=new JSONObject(data.getAsString("user_detail"));

                                ContentValues userData=jsonToContentValues(IN_USER_DATA);
                                IN_ALBUM.get(0).putAll(userData);
                                Log.v("@@@@@IN_ALBUM_DATA",IN_ALBUM.toString());
                                Intent photosIntent=new Intent(JomWallOrActivityDetailsActivity.this,JomAlbumPhotosDetailActivity.class);
                                photosIntent.putExtra("IN_PHOTO_LIST",photoData);
                                photosIntent.putExtra("IN_SELECTED_INDEX",0);
                                photosIntent.putExtra("IN_TOTAL_COUNT",Integer.parseInt(IN_ALBUM.get(0).getAsString("count")));
                                photosIntent.putExtra("IN_USERID",IN_USERID);
                                photosIntent.putExtra("IN_ALBUM",IN_ALBUM);
                                startActivity(photosIntent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }else{
                    // Fewer than five photos (and more than one) show no large image; every photo,
                    // from index 0, goes into the strip.
                    firstimg.setVisibility(View.GONE);
                }
                lnrScrollable.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = fromPosition; i < jsonArray.length(); i++) {
                    // Inflated with no parent; the layout params built below are applied when the
                    // view is added to the strip.
                    View photoView = inflater.inflate(R.layout.jom_activities_photos_item, null, false);
                    // The tag is the photo's index in the full image_data array, which the tap
                    // handler sends as IN_SELECTED_INDEX so the detail screen opens on that photo.
                    photoView.setTag(i);
                    ImageView imgPhoto = (ImageView) photoView.findViewById(R.id.imgPhoto);
                    LinearLayout.LayoutParams photoViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (fromPosition == 2) {
                        photoViewParams.setMargins(0, 5, 5, 5);
                    } else {
                        photoViewParams.setMargins(5, 5, 5, 5);
                    }
                    aQuery.id(imgPhoto).image(jsonArray.getJSONObject(i).getString("thumb"),true,true,getDeviceWidth(),0);
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                final  ArrayList<ContentValues> photoData=new ArrayList<>();
                                JSONArray jsonArray=new JSONArray(data.getAsString("image_data"));
                                int size=jsonArray.length();
                                for(int j=0;j<size;j++){
                                    photoData.add(jsonToContentValues(jsonArray.getJSONObject(j)));
                                }
                                ArrayList<ContentValues> IN_ALBUM=new ArrayList<ContentValues>();
                                ContentValues albumData=jsonToContentValues(new JSONObject(data.getAsString("content_data")));
                                IN_ALBUM.add(albumData);
                                JSONObject IN_USER_DATA=new JSONObject(data.getAsString("user_detail"));
                                ContentValues userData=jsonToContentValues(IN_USER_DATA);
                                IN_ALBUM.get(0).putAll(userData);
                                Log.v("@@@@@IN_ALBUM_DATA",IN_ALBUM.toString());
                                Intent photosIntent=new Intent(JomWallOrActivityDetailsActivity.this,JomAlbumPhotosDetailActivity.class);
                                photosIntent.putExtra("IN_PHOTO_LIST",photoData);
                                // Uses the tapped view's tag, so each strip item opens at its own
                                // index rather than at 0 like the large image.
                                photosIntent.putExtra("IN_SELECTED_INDEX",((Integer) v.getTag()).intValue());
                                photosIntent.putExtra("IN_TOTAL_COUNT",Integer.parseInt(IN_ALBUM.get(0).getAsString("count")));
                                photosIntent.putExtra("IN_USERID",IN_USERID);
                                photosIntent.putExtra("IN_ALBUM",IN_ALBUM);
                                startActivity(photosIntent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                    lnrScrollable.addView(photoView, photoViewParams);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing is added to the app bar on this screen.
     */
    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {

    }

    /**
     * Maps adapter positions onto the activity's data: position 0 is the post header built from
     * wallDetailsData.get(0), and position p >= 1 is commentsData.get(p - 1), shown as a comment
     * or, when that entry is null, as the loading footer.
     */
    private class RecyclerViewCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // Any view type other than header or comment falls through to the footer layout with
            // its progress bar.
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_wall_details_header, parent, false);
                viewHolder = new HeaderViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_comment_list_item, parent, false);
                viewHolder = new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // The header check comes first so that isPositionFooter is only asked about positions
            // 1 and up, where position - 1 is a valid commentsData index.
            if (isPositionHeader(position)) {
                return TYPE_HEADER;
            } else if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;

        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        private boolean isPositionFooter(int position) {
            // A null entry marks the paging placeholder. Example: with 20 comments plus the
            // placeholder at index 20, position 21 looks up index 20, finds null and becomes the
            // footer.
            return commentsData.get(position-1) == null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int itemPosition) {

            // Dispatches on the holder's class, which onCreateViewHolder chose from the view type
            // of the same position.
            if (viewHolder instanceof HeaderViewHolder) {
                final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

                // Every optional section is hidden first, so a rebind of position 0 (after a like,
                // mood or location change or a new comment count) starts clean, and only the
                // branch matching the post type makes its own section visible again.
                holder.lnrWallOrActivityContentImage.setVisibility(View.GONE);
                holder.lnrWallOrActivityContentCoverPhoto.setVisibility(View.GONE);
                holder.txtWallOrActivityMood.setVisibility(View.GONE);
                holder.txtWallOrActivityContent.setVisibility(View.GONE);
                holder.imgWallOrActivityContent.setVisibility(View.GONE);

                holder.jom_wall_activity_album_details_item.setVisibility(View.GONE);
                holder.jom_wall_activity_video_details_item.setVisibility(View.GONE);
                holder.jom_wall_activity_event_details_item.setVisibility(View.GONE);
                holder.jom_wall_activity_group_details_item.setVisibility(View.GONE);
                holder.jom_wall_activity_discussion_details_item.setVisibility(View.GONE);
                holder.jom_wall_activity_annoucement_details_item.setVisibility(View.GONE);
                holder.imgWallOrActivityShare.setVisibility(View.GONE);

                // The row is captured once; the listeners set up below read and update this same
                // ContentValues object, so changes they make, such as likeCount, are seen on the
                // next bind.
                final ContentValues row = wallDetailsData.get(0);
                // user_detail is JSON text; if it fails to parse, the avatar and name are left as
                // they were.
                if(row.containsKey("user_detail")){
                    try {
                        JSONObject userData =new JSONObject(row.getAsString("user_detail"));
                        aQuery.id(holder.imgWallOrActvityUserAvatar).image(userData.getString("user_avatar"), true, true);
                        holder.txtWallOrActvityUserName.setText(userData.getString("user_name"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                holder.txtWallOrActvityDate.setText(row.getAsString("date"));
                if(!TextUtils.isEmpty(row.getAsString("titletag"))) {
                    holder.txtWallOrActvityTitle.setVisibility(View.VISIBLE);
                    holder.txtWallOrActvityTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    // The title goes through getPlainText, swaps the ► character for ▶, then
                    // addClickablePart turns parts of it into spans using the row, its type and
                    // IN_USERID; LinkMovementMethod is what lets those spans react to taps.
                    holder.txtWallOrActvityTitle.setText(addClickablePart(getPlainText(row.getAsString("titletag")).replace("►", "▶"),row,row.getAsString("type") ,IN_USERID), TextView.BufferType.SPANNABLE);
                }else{
                    holder.txtWallOrActvityTitle.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(row.getAsString("mood"))){
                    try{
                        holder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                        JSONObject mood = new JSONObject(row.getAsString("mood"));
                        // Builds a small HTML string with the mood image as an img tag followed by
                        // the mood description; URLImageParser below is the image getter that
                        // fetches that image into the text view.
                        String moodLocationDescription  = "- <img style='vertical-align:middle' src='"+ mood.getString("moodImage") +"' /> " + mood.getString("mood_description");
                        // Adds the location when location_data parses and its location is
                        // non-empty; any parse failure just leaves the location off.
                        try {
                            JSONObject location_data = new JSONObject(row.getAsString("location_data"));
                            if(!TextUtils.isEmpty(location_data.getString("location"))){
                                moodLocationDescription += " - at " + location_data.getString("location");
                            }
                        } catch (Exception ignored) {}
                        SpannableStringBuilder descriptionText;

                        try{
                            URLImageParser p = new URLImageParser(holder.txtWallOrActivityMood, JomWallOrActivityDetailsActivity.this);
                            descriptionText = (SpannableStringBuilder) Html.fromHtml(moodLocationDescription, p, null);
                        }catch (Throwable e){
                            descriptionText = (SpannableStringBuilder) Html.fromHtml(mood.getString("mood_description"));
                        }

                        holder.txtWallOrActivityMood.setText(descriptionText);
                    }catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    // With no mood, the line shows only the location; if location_data is empty or
                    // not valid JSON, the exception is caught and the line stays hidden from the
                    // reset above.
                    try {
                        JSONObject location_data = new JSONObject(row.getAsString("location_data"));
                        if(!TextUtils.isEmpty(location_data.getString("location"))){
                            holder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                            holder.txtWallOrActivityMood.setText(" - at " + location_data.getString("location"));
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                if(!TextUtils.isEmpty(row.getAsString("content"))) {
                    holder.txtWallOrActivityContent.setVisibility(View.VISIBLE);
                    holder.txtWallOrActivityContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // Newlines, tabs and carriage returns become spaces and are written back into
                    // the row, so the post text is flattened to one paragraph on this and every
                    // later bind.
                    row.put("content",row.getAsString("content").replace("\n"," "));
                    row.put("content",row.getAsString("content").replace("\t"," "));
                    row.put("content",row.getAsString("content").replace("\r"," "));

                    holder.txtWallOrActivityContent.setText(addClickablePart(getPlainText(row.getAsString("content")),row, row.getAsString("type"), IN_USERID), TextView.BufferType.SPANNABLE);
                }

                if(row.containsKey("content_image")
                        && !TextUtils.isEmpty(row.getAsString("content_image"))) {
                    holder.imgWallOrActivityContent.setVisibility(View.VISIBLE);
                    aQuery.id(holder.imgWallOrActivityContent).image(row.getAsString("content_image"), true, true,getDeviceWidth(),0);
                }
                if(!TextUtils.isEmpty(row.getAsString("type"))){
                    // For cover and avatar upload posts, image_data is a single JSON object with
                    // one url, unlike photo posts, where it is an array handled by
                    // preparePhotoList.
                    if (row.getAsString("type").toString().trim().equalsIgnoreCase("cover.upload") || row.getAsString("type").toString().trim().equalsIgnoreCase("profile.avatar.upload") || row.getAsString("type").toString().trim().equalsIgnoreCase("groups.avatar.upload") || row.getAsString("type").toString().trim().equalsIgnoreCase("events.avatar.upload")) {
                        holder.lnrWallOrActivityContentCoverPhoto.setVisibility(View.VISIBLE);
                        try {
                            JSONObject imageData = new JSONObject(row.getAsString("image_data"));
                            aQuery.id(holder.imgWallOrActivityCoverPhoto).image(imageData.getString("url"), true, true, getDeviceWidth(), 0);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }else if (row.get("type").toString().trim().equalsIgnoreCase("photos") || row.get("type").toString().trim().equalsIgnoreCase("photos.like") || row.get("type").toString().trim().equalsIgnoreCase("photos.comment")) {
                        holder.lnrWallOrActivityContentImage.setVisibility(View.VISIBLE);
                        // preparePhotoList decides how many photos go into the large image and how
                        // many into the scrolling strip.
                        preparePhotoList(holder.imgContentImage,holder.lnrContentImageScrollable,row);
                    }else if (row.get("type").toString().trim().equalsIgnoreCase("albums") || row.get("type").toString().trim().equalsIgnoreCase("albums.comment") || row.get("type").toString().trim().equalsIgnoreCase("album.like")) {
                        try {
                            holder.jom_wall_activity_album_details_item.setVisibility(View.VISIBLE);
                            JSONObject IN_ALBUM_DATA = new JSONObject(row.getAsString("content_data"));
                            // The album JSON is kept on the view's tag so the click handler can
                            // read its id and name without going back to the row.
                            holder.jom_wall_activity_album_details_item.setTag(IN_ALBUM_DATA);
                            aQuery.id(holder.imgWallOrActivityAlbumAvatar).image(IN_ALBUM_DATA.getString("thumb"), true, true, getDeviceWidth(), 0);
                            holder.txtWallOrActivityAlbumTitle.setText(IN_ALBUM_DATA.getString("name"));
                            if (!TextUtils.isEmpty(IN_ALBUM_DATA.getString("description"))) {
                                holder.txtWallOrActivityAlbumDesc.setVisibility(View.VISIBLE);
                                holder.txtWallOrActivityAlbumDesc.setText(Html.fromHtml(IN_ALBUM_DATA.getString("description")));
                            } else {
                                holder.txtWallOrActivityAlbumDesc.setVisibility(View.GONE);
                            }

                            // The share button appears only when the content carries a non-empty
                            // shareLink, whose value becomes the button's tag for the share click
                            // handler.
                            if (IN_ALBUM_DATA.has("shareLink") && !TextUtils.isEmpty(IN_ALBUM_DATA.getString("shareLink"))) {
                                holder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                holder.imgWallOrActivityShare.setTag(IN_ALBUM_DATA.getString("shareLink"));
                            }

                            holder.jom_wall_activity_album_details_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        final JSONObject jsonObject = (JSONObject) v.getTag();

                                        Intent albumDetailsIntent = new Intent(JomWallOrActivityDetailsActivity.this, JomAlbumsDetailActivity.class);
                                        albumDetailsIntent.putExtra("IN_USERID", IN_USERID);
                                        albumDetailsIntent.putExtra("IN_ALBUM_ID", jsonObject.getString("id"));
                                        albumDetailsIntent.putExtra("IN_ALBUM_TITLE", jsonObject.getString("name"));
                                        startActivity(albumDetailsIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    } else if (row.get("type").toString().trim().equalsIgnoreCase("videos") || row.get("type").toString().trim().equalsIgnoreCase("videos.linking") || row.get("type").toString().trim().equalsIgnoreCase("videos.comment")) {
                        try {
                            holder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                            final JSONObject IN_VIDEO_DATA = new JSONObject(row.getAsString("content_data"));

                            // A URL from which SmartUtils can extract a YouTube id gets YouTube's
                            // standard thumbnail; anything else falls back to the thumb field. The
                            // same test later picks the YouTube player or the generic video
                            // player.
                            final String youtubeVideoId = SmartUtils.getYoutubeId(IN_VIDEO_DATA.getString("url"));
                            if (!TextUtils.isEmpty(youtubeVideoId)) {
                                aQuery.id(holder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, getDeviceWidth(), 0);
                            } else {
                                aQuery.id(holder.imgWallOrActivityContentVideo).image(IN_VIDEO_DATA.getString("thumb"), true, true, getDeviceWidth(), 0);
                            }

                            holder.txtWallOrActivityContentVideoTitle.setText(IN_VIDEO_DATA.getString("caption"));
                            if (!TextUtils.isEmpty(IN_VIDEO_DATA.getString("description"))) {
                                holder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                                holder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(IN_VIDEO_DATA.getString("description")));
                            } else {
                                holder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                            }

                            if (IN_VIDEO_DATA.has("shareLink") && !TextUtils.isEmpty(IN_VIDEO_DATA.getString("shareLink"))) {
                                holder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                holder.imgWallOrActivityShare.setTag(IN_VIDEO_DATA.getString("shareLink"));
                            }

                            holder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                                            Intent youtubeIntent = new Intent(JomWallOrActivityDetailsActivity.this, SoltadexYoutubePlayer.class);
                                            youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", IN_VIDEO_DATA.getString("url"));
                                            startActivity(youtubeIntent);
                                        } else {
                                            Intent videoIntent = new Intent(JomWallOrActivityDetailsActivity.this, SoltadexVideoPlayer.class);
                                            videoIntent.putExtra("IN_VIDEO_URL", IN_VIDEO_DATA.getString("url"));
                                            startActivity(videoIntent);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }else if (row.get("type").toString().trim().equalsIgnoreCase("event") || row.get("type").toString().trim().equalsIgnoreCase("events.attend")) {
                        try {
                            holder.jom_wall_activity_event_details_item.setVisibility(View.VISIBLE);
                            final JSONObject IN_EVENT_DATA = new JSONObject(row.getAsString("content_data"));
                            holder.jom_wall_activity_event_details_item.setTag(IN_EVENT_DATA);

                            // An empty cover hides the cover image; the top of the header binding
                            // does not make it visible again.
                            if (!TextUtils.isEmpty(IN_EVENT_DATA.getString("cover"))) {
                                aQuery.id(holder.imgEventCover).image(IN_EVENT_DATA.getString("cover"), true, true, getDeviceWidth(), 0);
                            } else {
                                holder.imgEventCover.setVisibility(View.GONE);
                            }

                            holder.txtEventTitle.setText(IN_EVENT_DATA.getString("title"));

                            if (!TextUtils.isEmpty(IN_EVENT_DATA.getString("description"))) {
                                holder.txtEventDesc.setVisibility(View.VISIBLE);
                                holder.txtEventDesc.setText(Html.fromHtml(IN_EVENT_DATA.getString("description")));
                            } else {
                                holder.txtEventDesc.setVisibility(View.GONE);
                            }

                            holder.txtEventStartEndDate.setText(IN_EVENT_DATA.getString("startdate"));
                            holder.txEventLocation.setText(IN_EVENT_DATA.getString("location"));


                            if (IN_EVENT_DATA.has("shareLink") && !TextUtils.isEmpty(IN_EVENT_DATA.getString("shareLink"))) {
                                holder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                holder.imgWallOrActivityShare.setTag(IN_EVENT_DATA.getString("shareLink"));
                            }

                            holder.jom_wall_activity_event_details_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        final JSONObject jsonObjectEvent = (JSONObject) v.getTag();

                                        Intent eventDetailIntent = new Intent(JomWallOrActivityDetailsActivity.this, JomEventDetailActivity.class);
                                        eventDetailIntent.putExtra("IN_USERID", IN_USERID);
                                        eventDetailIntent.putExtra("IN_EVENT_ID", jsonObjectEvent.getString("id"));
                                        eventDetailIntent.putExtra("IN_EVENT_TITLE", jsonObjectEvent.getString("title"));
                                        startActivity(eventDetailIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }else if (row.get("type").toString().trim().equalsIgnoreCase("group") || row.get("type").toString().trim().equalsIgnoreCase("groups.join")) {
                        try {
                            holder.jom_wall_activity_group_details_item.setVisibility(View.VISIBLE);
                            final JSONObject IN_GROUP_DATA = new JSONObject(row.getAsString("content_data"));
                            holder.jom_wall_activity_group_details_item.setTag(IN_GROUP_DATA);

                            if (!TextUtils.isEmpty(IN_GROUP_DATA.getString("cover"))) {
                                aQuery.id(holder.imgGroupCover).image(IN_GROUP_DATA.getString("cover"), true, true, getDeviceWidth(), 0);
                            } else {
                                holder.imgGroupCover.setVisibility(View.GONE);
                            }

                            holder.txtGroupTitle.setText(IN_GROUP_DATA.getString("title"));

                            if (!TextUtils.isEmpty(IN_GROUP_DATA.getString("description"))) {
                                holder.txtGroupDescription.setVisibility(View.VISIBLE);
                                holder.txtGroupDescription.setText(Html.fromHtml(IN_GROUP_DATA.getString("description")));
                            } else {
                                holder.txtGroupDescription.setVisibility(View.GONE);
                            }

                            if (IN_GROUP_DATA.has("shareLink") && !TextUtils.isEmpty(IN_GROUP_DATA.getString("shareLink"))) {
                                holder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                holder.imgWallOrActivityShare.setTag(IN_GROUP_DATA.getString("shareLink"));
                            }

                            holder.jom_wall_activity_group_details_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        final JSONObject jsonObjectGroup = (JSONObject) v.getTag();

                                        Intent groupDetailIntent = new Intent(JomWallOrActivityDetailsActivity.this, JomGroupDetailActivity.class);
                                        groupDetailIntent.putExtra("IN_USERID", IN_USERID);
                                        groupDetailIntent.putExtra("IN_GROUP_ID", jsonObjectGroup.getString("id"));
                                        groupDetailIntent.putExtra("IN_GROUP_TITLE", jsonObjectGroup.getString("title"));
                                        startActivity(groupDetailIntent);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }else if (row.get("type").toString().trim().equalsIgnoreCase("discussion")) {
                        try {
                            holder.jom_wall_activity_discussion_details_item.setVisibility(View.VISIBLE);
                            final JSONObject IN_DISCUSSION_DATA = new JSONObject(row.getAsString("content_data"));
                            // The tag is the whole row rather than content_data, because the click
                            // handler needs both group_data and content_data to open the
                            // discussion.
                            holder.jom_wall_activity_discussion_details_item.setTag(row);


                            holder.txtDiscussionTitle.setText(IN_DISCUSSION_DATA.getString("title"));
                            holder.txtDiscussionDiscription.setText(IN_DISCUSSION_DATA.getString("message"));

                            if (IN_DISCUSSION_DATA.has("shareLink") && !TextUtils.isEmpty(IN_DISCUSSION_DATA.getString("shareLink"))) {
                                holder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                holder.imgWallOrActivityShare.setTag(IN_DISCUSSION_DATA.getString("shareLink"));
                            }

                            holder.jom_wall_activity_discussion_details_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        final ContentValues row = (ContentValues) v.getTag();

                                        // group_data and content_data are each flattened into a
                                        // one-row list, which is the form the discussion screen
                                        // receives in its two extras.
                                        final JSONObject jsonObjectGroup = new JSONObject(row.getAsString("group_data"));
                                        final ArrayList<ContentValues> groupData = new ArrayList<>();
                                        ContentValues groupDetails = jsonToContentValues(jsonObjectGroup);
                                        groupData.add(groupDetails);

                                        final JSONObject jsonObjectDiscussion = new JSONObject(row.getAsString("content_data"));
                                        final ArrayList<ContentValues> groupDiscussionData = new ArrayList<>();
                                        ContentValues groupDiscussionDetails = jsonToContentValues(jsonObjectDiscussion);
                                        groupDiscussionData.add(groupDiscussionDetails);

                                        Intent discussionDetailIntent = new Intent(JomWallOrActivityDetailsActivity.this, JomGroupDiscussionDetailsActivity.class);
                                        discussionDetailIntent.putExtra("IN_DISCUSSION_DETAILS", groupDiscussionData);
                                        discussionDetailIntent.putExtra("IN_GROUP_DETAILS", groupData);
                                        startActivity(discussionDetailIntent);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (row.get("type").toString().trim().equalsIgnoreCase("announcement")) {
                        try {
                            holder.jom_wall_activity_annoucement_details_item.setVisibility(View.VISIBLE);
                            final JSONObject IN_ANNOUNCEMENT_DATA = new JSONObject(row.getAsString("content_data"));
                            // Like discussions, announcements keep the whole row on the tag so the
                            // click handler can build both the group and the announcement extras.
                            holder.jom_wall_activity_annoucement_details_item.setTag(row);


                            holder.txtAnnouncementTitle.setText(IN_ANNOUNCEMENT_DATA.getString("title"));
                            holder.txtAnnouncementDescription.setText(IN_ANNOUNCEMENT_DATA.getString("message"));

                            if (IN_ANNOUNCEMENT_DATA.has("shareLink") && !TextUtils.isEmpty(IN_ANNOUNCEMENT_DATA.getString("shareLink"))) {
                                holder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                holder.imgWallOrActivityShare.setTag(IN_ANNOUNCEMENT_DATA.getString("shareLink"));
                            }

                            holder.jom_wall_activity_annoucement_details_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        final ContentValues row = (ContentValues) v.getTag();

                                        final JSONObject jsonObjectGroup = new JSONObject(row.getAsString("group_data"));
                                        final ArrayList<ContentValues> groupData = new ArrayList<>();
                                        ContentValues groupDetails = jsonToContentValues(jsonObjectGroup);
                                        groupData.add(groupDetails);

                                        final JSONObject jsonObjectAnnouncement = new JSONObject(row.getAsString("content_data"));
                                        final ArrayList<ContentValues> groupAnnouncementData = new ArrayList<>();
                                        ContentValues groupDiscussionDetails = jsonToContentValues(jsonObjectAnnouncement);
                                        groupAnnouncementData.add(groupDiscussionDetails);

                                        Intent announcementDetailIntent = new Intent(JomWallOrActivityDetailsActivity.this, JomGroupAnnouncementDetailsActivity.class);
                                        // The extra key is spelled IN_ANNOUCEMENT_DETAILS, and it
                                        // has to match the key the announcement screen reads.
                                        announcementDetailIntent.putExtra("IN_ANNOUCEMENT_DETAILS", groupAnnouncementData);
                                        announcementDetailIntent.putExtra("IN_GROUP_DETAILS", groupData);
                                        startActivity(announcementDetailIntent);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                try{
                    // The options button shows only when permissions has showButton equal to "1";
                    // if permissions is missing or invalid, the exception is caught and the button
                    // keeps its previous visibility.
                    JSONObject permissions = new JSONObject(row.getAsString("permissions"));
                    if(permissions.has("showButton") && permissions.getString("showButton").equals("1")){
                        holder.btnWallOrActivityOptions.setVisibility(View.VISIBLE);
                    }else{
                        holder.btnWallOrActivityOptions.setVisibility(View.GONE);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                // likeAllowed and commentAllowed are read with get().toString(), so a missing key
                // throws here and ends the rest of the header binding.
                if(row.get("likeAllowed").toString().trim().equals("0") ){
                    holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                    holder.imgWallOrActivityLikeUnlike.setVisibility(View.GONE);
                }else{
                    holder.txtWallOrActivityLikeCount.setVisibility(View.VISIBLE);
                    holder.imgWallOrActivityLikeUnlike.setVisibility(View.VISIBLE);
                }
                if(row.get("commentAllowed").toString().trim().equals("0") ){
                    holder.imgWallOrActivityComment.setVisibility(View.GONE);
                    holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                }else{
                    holder.imgWallOrActivityComment.setVisibility(View.VISIBLE);
                    holder.txtWallOrActivityCommentCount.setVisibility(View.VISIBLE);
                }
                // With both likes and comments turned off, the whole bottom panel is hidden; no
                // branch shown here makes it visible again.
                if(row.get("likeAllowed").toString().trim().equals("0") && row.get("commentAllowed").toString().trim().equals("0")){
                    holder. jom_wall_activity_bottom_panel.setVisibility(View.GONE);
                }

                // Count text is the number plus a string resource, singular for "1" and plural
                // otherwise; a count of "0" or a missing key hides the label. Example: likeCount
                // "3" shows 3 followed by txt_likes.
                if(row.containsKey("likeCount")){
                    if (!row.getAsString("likeCount").equalsIgnoreCase("0")) {
                        if (row.getAsString("likeCount").equalsIgnoreCase("1")) {
                            holder.txtWallOrActivityLikeCount.setText(row.getAsString("likeCount") + getString(R.string.txt_like));
                        } else {
                            holder.txtWallOrActivityLikeCount.setText(row.getAsString("likeCount") + getString(R.string.txt_likes));
                        }
                    } else {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                    }
                } else {
                    holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                }

                if(row.containsKey("commentCount")){
                    if (!row.getAsString("commentCount").equalsIgnoreCase("0")) {
                        if (row.getAsString("commentCount").equalsIgnoreCase("1")) {
                            holder.txtWallOrActivityCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comment));
                        } else {
                            holder.txtWallOrActivityCommentCount.setText(row.getAsString("commentCount") + getString(R.string.txt_comments));
                        }
                    } else {
                        holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                    }
                } else {
                    holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                }

                // liked "1" shows the highlighted like icon, anything else the plain one.
                if (row.getAsString("liked").toString().trim().equals("1")) {
                    holder.imgWallOrActivityLikeUnlike.setBackgroundResource(R.drawable.jom_like_icon_hover);
                } else {
                    holder.imgWallOrActivityLikeUnlike.setBackgroundResource(R.drawable.jom_like_icon);
                }

                holder.txtWallOrActivityLikeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The likes list opens only when the current count is non-zero.
                        if(!row.getAsString("likeCount").toString().equals("0")) {
                            Intent intent = new Intent(JomWallOrActivityDetailsActivity.this, JomWallOrActivityLikes.class);
                            intent.putExtra("IN_WALL_ID", row.getAsString("id"));
                            intent.putExtra("IN_USERID", IN_USERID);
                            startActivity(intent);
                        }
                    }
                });
                holder.txtWallOrActivityCommentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(!row.getAsString("commentCount").toString().equals("0")) {
                            Intent intent = new Intent(JomWallOrActivityDetailsActivity.this, JomWallOrActivityComments.class);
                            intent.putExtra("IN_WALL_ID", row.getAsString("id"));
                            intent.putExtra("IN_USERID", IN_USERID);
                            // Opened for a result so that onActivityResult can copy the returned
                            // comment count into the header.
                            startActivityForResult(intent,POST_COMMENT);
                        }
                    }
                });
                // Toggles the post's like. The icon flips and the button is disabled before the
                // request, so a double tap cannot send two requests; the button is enabled again
                // once any reply or error arrives.
                holder.imgWallOrActivityLikeUnlike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (row.getAsString("liked").toString().equals("1")) {
                            SmartUtils.showLoadingDialog(JomWallOrActivityDetailsActivity.this);
                            holder.imgWallOrActivityLikeUnlike.setClickable(false);
                            holder.imgWallOrActivityLikeUnlike.setBackgroundResource(R.drawable.jom_like_icon);

                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,JomWallOrActivityDetailsActivity.this);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"unlikewall");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName","jomsocial");
                                jsonObject.put("extView","wall");
                                jsonObject.put("extTask","unlike");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("uniqueID",row.getAsString("id"));
                                }catch (Throwable ignored){}
                                jsonObject.put("taskData",taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {


                                    if(responseCode == 200){
                                        // The new count is computed from the row, not from the
                                        // label. Example: likeCount "3" becomes 2 and shows the
                                        // plural text; "1" becomes 0 and hides the label.
                                        int likesCount = Integer.parseInt(row.getAsString("likeCount")) - 1;
                                        if (likesCount == 1) {
                                            holder.txtWallOrActivityLikeCount.setText(likesCount+getString(R.string.txt_like));
                                        } else {
                                            if (likesCount > 1) {
                                                holder.txtWallOrActivityLikeCount.setText(likesCount+getString(R.string.txt_likes));
                                            } else {
                                                holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                                            }
                                        }

                                        row.put("liked", "0");
                                        // Putting an int replaces the stored string, and
                                        // getAsString converts it back on the next read, so later
                                        // toggles keep counting from here.
                                        row.put("likeCount",likesCount);
                                    }
                                    holder.imgWallOrActivityLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }

                                @Override
                                public void onResponseError() {
                                    // On a failed request the icon goes back to liked, undoing the
                                    // optimistic change made before the request.
                                    holder.imgWallOrActivityLikeUnlike.setBackgroundResource(R.drawable.jom_like_icon_hover);
                                    holder.imgWallOrActivityLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",true);
                        } else {
                            SmartUtils.showLoadingDialog(JomWallOrActivityDetailsActivity.this);
                            holder.imgWallOrActivityLikeUnlike.setClickable(false);
                            holder.imgWallOrActivityLikeUnlike.setBackgroundResource(R.drawable.jom_like_icon_hover);

                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,JomWallOrActivityDetailsActivity.this);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"likewall");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName","jomsocial");
                                jsonObject.put("extView","wall");
                                jsonObject.put("extTask","addlike");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("uniqueID",row.getAsString("id"));
                                }catch (Throwable ignored){}
                                jsonObject.put("taskData",taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {

                                    if(responseCode == 200){
                                        // Example: likeCount "0" becomes 1, shows the singular
                                        // text, and the label is made visible below in case a zero
                                        // count had hidden it.
                                        int likesCount = Integer.parseInt(row.getAsString("likeCount")) + 1;
                                        if (likesCount == 1) {
                                            holder.txtWallOrActivityLikeCount.setText(likesCount+getString(R.string.txt_like));
                                        } else {
                                            if (likesCount > 1) {
                                                holder.txtWallOrActivityLikeCount.setText(likesCount+getString(R.string.txt_likes));
                                            }
                                        }
                                        if(holder.txtWallOrActivityLikeCount.getVisibility() == View.GONE){
                                            holder.txtWallOrActivityLikeCount.setVisibility(View.VISIBLE);
                                        }
                                        row.put("liked", "1");
                                        row.put("likeCount",likesCount);
                                    }
                                    holder.imgWallOrActivityLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }

                                @Override
                                public void onResponseError() {
                                    // On a failed request the icon goes back to not liked.
                                    holder.imgWallOrActivityLikeUnlike.setBackgroundResource(R.drawable.jom_like_icon);
                                    holder.imgWallOrActivityLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "",true);
                        }
                    }
                });

                // Builds the post's options menu on each tap. Every item is shown only when its
                // permissions flag equals "1"; getString throws for a missing key, in which case
                // the catch below stops the menu from opening.
                holder.btnWallOrActivityOptions.setOnClickListener(new View.OnClickListener(){
                    public void onClick(View v) {
                        try {
                            final JSONObject userData =new JSONObject(row.getAsString("user_detail"));
                            JSONObject permissions = new JSONObject(row.getAsString("permissions"));

                            PopupMenu popup = new PopupMenu(v.getContext(), v);
                            popup.inflate(R.menu.menu_jom_wall_post_options);

                            if(permissions.getString("allowPrivacy").equals("1")){
                                popup.getMenu().findItem(R.id.action_privacy_setting).setVisible(true);
                            }else{
                                popup.getMenu().findItem(R.id.action_privacy_setting).setVisible(false);
                            }
                            if(permissions.getString("editPost").equals("1")){
                                popup.getMenu().findItem(R.id.action_edit_this_stream).setVisible(true);
                            }else{
                                popup.getMenu().findItem(R.id.action_edit_this_stream).setVisible(false);
                            }
                            if(permissions.getString("streamReport").equals("1")){
                                popup.getMenu().findItem(R.id.action_report_this_stream).setVisible(true);
                            }else{
                                popup.getMenu().findItem(R.id.action_report_this_stream).setVisible(false);
                            }
                            if(permissions.getString("deletePost").equals("1")){
                                popup.getMenu().findItem(R.id.action_delete_this_stream).setVisible(true);
                            }else{
                                popup.getMenu().findItem(R.id.action_delete_this_stream).setVisible(false);
                            }
                            if(permissions.getString("addLocation").equals("1")){
                                popup.getMenu().findItem(R.id.action_add_location).setVisible(true);
                            }else{
                                popup.getMenu().findItem(R.id.action_add_location).setVisible(false);
                            }
                            if(permissions.getString("deleteLocation").equals("1")){
                                popup.getMenu().findItem(R.id.action_delete_location).setVisible(true);
                            }else{
                                popup.getMenu().findItem(R.id.action_delete_location).setVisible(false);
                            }
                            if(permissions.getString("deleteMood").equals("1")){
                                popup.getMenu().findItem(R.id.action_remove_mood).setVisible(true);
                            }else{
                                popup.getMenu().findItem(R.id.action_remove_mood).setVisible(false);
                            }
                            if(permissions.getString("hideStream").equals("1")){
                                popup.getMenu().findItem(R.id.action_hide_this_stream).setVisible(true);
                            }else{
                                popup.getMenu().findItem(R.id.action_hide_this_stream).setVisible(false);
                            }
                            if(permissions.getString("ignoreStream").equals("1")){
                                popup.getMenu().findItem(R.id.action_hide_all_this_stream).setVisible(true);
                                // The hide-all item's title is filled in with the author's name
                                // through the format placeholder in menu_wall_hide_all_from.
                                popup.getMenu().findItem(R.id.action_hide_all_this_stream).setTitle(String.format(getString(R.string.menu_wall_hide_all_from), userData.getString("user_name")));
                            }else{
                                popup.getMenu().findItem(R.id.action_hide_all_this_stream).setVisible(false);
                            }
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    if (item.getItemId() == R.id.action_delete_this_stream){
                                        DeletePost(row.getAsString("id"));
                                        return true;
                                    } else if(item.getItemId() == R.id.action_hide_all_this_stream){
                                        try {
                                            // The author's user_id is the member to ignore; if
                                            // user_detail lacks it, nothing is sent.
                                            HideAllStream(userData.getString("user_id"));
                                            return true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        return true;
                                    } else if(item.getItemId() == R.id.action_hide_this_stream){
                                        HidePost(row.getAsString("id"));
                                        return true;
                                    } else if(item.getItemId() == R.id.action_remove_mood){
                                        DeleteMood(row.getAsString("id"));
                                        return true;
                                    } else if(item.getItemId() == R.id.action_delete_location){
                                        DeleteLocation(row.getAsString("id"));
                                        return true;
                                    } else if(item.getItemId() == R.id.action_report_this_stream){
                                        // The report dialog gives back a report type and a
                                        // message; only the message is sent, together with the
                                        // post id.
                                        SmartUtils.reportDialog(JomWallOrActivityDetailsActivity.this, true, new ReportListener() {
                                            @Override
                                            public void onClick(String reportType,String message) {
                                                ReportActivity(row.getAsString("id"),message);
                                            }
                                        });
                                    } else if(item.getItemId() == R.id.action_privacy_setting){
                                        UpdatePrivacySettings(row.getAsString("id"));
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            popup.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.imgWallOrActivityComment.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v)
                    {
                        Intent intent= new Intent(JomWallOrActivityDetailsActivity.this,JomWallOrActivityComments.class);
                        intent.putExtra("IN_WALL_ID", row.getAsString("id"));
                        intent.putExtra("IN_USERID",IN_USERID);
                        startActivityForResult(intent,POST_COMMENT);
                    }
                });
                holder.imgWallOrActivityShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share button is only made visible by a branch that also set its tag
                        // to a shareLink, so the tag is read only after one of those branches ran.
                        if (v.getTag().toString().trim().length() > 0) {
                            onShareClick(v.getTag().toString());
                        }
                    }
                });
            }else if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                // The comment picture is hidden first and shown again below only when this comment
                // has an imageUrl, so a recycled row does not keep another comment's picture.
                holder.imgComment.setVisibility(View.GONE);
                // Adapter position minus one for the header gives the comment's index in
                // commentsData, which the remove button also uses.
                final int position = itemPosition-1;
                final ContentValues row = commentsData.get(position);

                aQuery.id(holder.imgCommentUserAvatar).image(row.getAsString("user_avatar"), true, true);
                holder.txtCommentTitle.setText(getPlainText(row.getAsString("comment")));
                holder.txtCommentUserName.setText(row.getAsString("user_name"));
                holder.txtCommentDate.setText(row.getAsString("date"));
                if(row.containsKey("imageUrl") && !TextUtils.isEmpty(row.getAsString("imageUrl"))){
                    holder.imgComment.setVisibility(View.VISIBLE);
                    aQuery.id(holder.imgComment).image(row.getAsString("imageUrl"),true,true,getDeviceWidth(),0);
                }

                // deleteAllowed controls both the edit and the remove buttons; "0" hides both.
                if(row.get("deleteAllowed").toString().trim().equals("0") ){
                    holder.btnEdit.setVisibility(View.GONE);
                    holder.btnRemove.setVisibility(View.GONE);
                }else{
                    holder.btnEdit.setVisibility(View.VISIBLE);
                    holder.btnRemove.setVisibility(View.VISIBLE);
                }

                if(row.get("likeAllowed").toString().trim().equals("0") ){
                    holder.btnLikeUnlike.setVisibility(View.GONE);
                }else{
                    holder.btnLikeUnlike.setVisibility(View.VISIBLE);
                }



                if(row.get("liked").toString().trim().equals("1")){
                    holder.btnLikeUnlike.setText(getString(R.string.unlike));
                }else{
                    holder.btnLikeUnlike.setText(getString(R.string.like));
                }
                // Unlike the header, a zero count here uses INVISIBLE, which keeps the label's
                // space so the row does not shift when likes come and go.
                if (!row.getAsString("likeCount").equalsIgnoreCase("0")){
                    holder.txtCommentLikeCount.setVisibility(View.VISIBLE);
                    if(row.getAsString("likeCount").equalsIgnoreCase("1")){
                        holder.txtCommentLikeCount.setText(row.getAsString("likeCount")+getString(R.string.txt_like));
                    }
                    else{
                        holder.txtCommentLikeCount.setText(row.getAsString("likeCount")+getString(R.string.txt_likes));
                    }
                }else{
                    holder.txtCommentLikeCount.setVisibility(View.INVISIBLE);
                }

                holder.txtCommentUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile opens only when user_profile is "1"; gotoProfile takes the
                        // comment author's user_id.
                        if(row.getAsString("user_profile").equals("1")){
                            gotoProfile(row.getAsString("user_id"));
                        }
                    }
                });

                holder.imgCommentUserAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(row.getAsString("user_profile").equals("1")){
                            gotoProfile(row.getAsString("user_id"));
                        }
                    }
                });

                // Toggles a like on this comment. The button text and count label change before
                // the request; likesCount is final so the reply handler can store the same value.
                // A 200 reply writes it into the row; anything else restores the label from the
                // row's unchanged likeCount.
                holder.btnLikeUnlike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(row.getAsString("liked").toString().equals("1")){
                            SmartUtils.showLoadingDialog(JomWallOrActivityDetailsActivity.this);
                            holder.btnLikeUnlike.setClickable(false);
                            holder.btnLikeUnlike.setText(getString(R.string.like));
                            // Example: likeCount "2" becomes 1 and shows the singular text; "1"
                            // becomes 0 and hides the label.
                            final int likesCount = Integer.parseInt(row.getAsString("likeCount")) - 1;
                            if(likesCount == 1){
                                holder.txtCommentLikeCount.setText(likesCount+getString(R.string.txt_like));
                            } else {
                                if(likesCount > 1){
                                    holder.txtCommentLikeCount.setText(likesCount+getString(R.string.txt_likes));
                                } else {
                                    holder.txtCommentLikeCount.setVisibility(View.INVISIBLE);
                                }
                            }

                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,JomWallOrActivityDetailsActivity.this);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"unlikeComment");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL,SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName","jomsocial");
                                jsonObject.put("extView","wall");
                                jsonObject.put("extTask","unlike");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("uniqueID",row.getAsString("id"));
                                    // type "comment" makes the shared unlike task act on a comment
                                    // instead of a post.
                                    taskData.put("type","comment");
                                }catch (Throwable ignored){}
                                jsonObject.put("taskData",taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                                    if(responseCode == 200){
                                        row.put("liked", "0");
                                        row.put("likeCount", "" + likesCount);
                                    }else {
                                        holder.btnLikeUnlike.setText(getString(R.string.unlike));
                                        if (!row.getAsString("likeCount").equalsIgnoreCase("0")){
                                            holder.txtCommentLikeCount.setVisibility(View.VISIBLE);
                                            if(row.getAsString("likeCount").equalsIgnoreCase("1")){
                                                holder.txtCommentLikeCount.setText(row.get("likeCount")+getString(R.string.txt_like));
                                            }
                                            else{
                                                holder.txtCommentLikeCount.setText(row.get("likeCount")+getString(R.string.txt_likes));
                                            }
                                        }else{
                                            holder.txtCommentLikeCount.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    holder.btnLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }
                                @Override
                                public void onResponseError() {
                                    // A failed request goes through the same code as a non-200
                                    // reply by passing code 0, which restores the label and
                                    // enables the button again.
                                    onResponseReceived(null, false, 0);
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams,null,"",true);
                        }
                        else{
                            SmartUtils.showLoadingDialog(JomWallOrActivityDetailsActivity.this);
                            holder.btnLikeUnlike.setClickable(false);
                            holder.btnLikeUnlike.setText(getString(R.string.unlike));
                            // Example: likeCount "0" becomes 1, shows the singular text, and the
                            // label is made visible just below.
                            final int likesCount = Integer.parseInt(row.getAsString("likeCount")) + 1;

                            if(likesCount == 1){
                                holder.txtCommentLikeCount.setText(likesCount+getString(R.string.txt_like));
                            } else if(likesCount > 1) {
                                holder.txtCommentLikeCount.setText(likesCount + getString(R.string.txt_likes));
                            }

                            // The label may have been hidden while the count was zero.
                            if(holder.txtCommentLikeCount.getVisibility() == View.INVISIBLE){
                                holder.txtCommentLikeCount.setVisibility(View.VISIBLE);
                            }

                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS,Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT,JomWallOrActivityDetailsActivity.this);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES,SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG,"likeComment");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL,SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName","jomsocial");
                                jsonObject.put("extView","wall");
                                jsonObject.put("extTask","addlike");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("uniqueID",row.getAsString("id"));
                                    taskData.put("type","comment");
                                }catch (Throwable ignored){}
                                jsonObject.put("taskData",taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER,new SmartWebManager.OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response,boolean isValidResponse,int responseCode) {
                                    if(responseCode == 200){
                                        row.put("liked", "1");
                                        row.put("likeCount", "" + likesCount);
                                    }else {
                                        holder.btnLikeUnlike.setText(getString(R.string.like));
                                        if (!row.getAsString("likeCount").equalsIgnoreCase("0")){
                                            if(row.getAsString("likeCount").equalsIgnoreCase("1")){
                                                holder.txtCommentLikeCount.setText(row.get("likeCount")+getString(R.string.txt_like));
                                            }
                                            else{
                                                holder.txtCommentLikeCount.setText(row.get("likeCount")+getString(R.string.txt_likes));
                                            }
                                        }else{
                                            holder.txtCommentLikeCount.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    holder.btnLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }

                                @Override
                                public void onResponseError() {
                                    onResponseReceived(null, false, 0);
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams,null,"",true);
                        }
                    }
                });

                // Switches the composer to edit mode for this comment: it stores the id, puts the
                // plain comment text into the field and, if the comment has a picture, previews it
                // from its URL. selectedImagePath stays unchanged, so sending asks for
                // image_change "0" unless the user picks a new picture or cancels the preview.
                holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IN_COMMENT_ID = row.getAsString("id");
                        isEditComment = true;
                        edtComments.setText(getPlainText(row.getAsString("comment")));

                        if(!TextUtils.isEmpty(row.getAsString("imageUrl"))){
                            frmPhotoPreview.setVisibility(View.VISIBLE);
                            aQuery.id(imgPhotoPreview).image(row.getAsString("imageUrl"),true,true,getDeviceWidth(),0);
                        }
                    }
                });

                holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the index captured when this row was bound, which removeComment
                        // removes from commentsData after a 200 reply.
                        removeComment(row.getAsString("id"),position);
                    }
                });

            } else {
                ProgressViewHolder holder = (ProgressViewHolder) viewHolder;
                // The footer only shows an indeterminate spinner; it has no data of its own.
                holder.progressBar.setIndeterminate(true);
            }
        }

        /**
         * The header plus every commentsData entry, including a paging placeholder while one is
         * present.
         */
        @Override
        public int getItemCount() {
            return commentsData.size()+1;
        }

        /**
         * Holds every view of the header layout, looked up once per holder. The header binding
         * shows or hides the optional blocks for album, video, event, group, discussion,
         * announcement, cover photo and photo strip depending on the post type.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imgWallOrActvityUserAvatar;
            public SmartTextView txtWallOrActvityUserName,txtWallOrActvityDate,txtWallOrActvityTitle,txtWallOrActivityContent;
            public AutoScaleImageView imgWallOrActivityContent;
            public SmartTextView txtWallOrActivityLikeCount,txtWallOrActivityCommentCount;
            public LinearLayout lnrWallOrActivityContentImage;
            public AutoScaleImageView imgContentImage;
            public RelativeLayout lnrWallOrActivityContentCoverPhoto;
            public AutoScaleImageView imgWallOrActivityCoverPhoto;
            public LinearLayout lnrContentImageScrollable;
            public ImageView btnWallOrActivityOptions,imgWallOrActivityLikeUnlike,imgWallOrActivityComment,imgWallOrActivityShare;
            public LinearLayout jom_wall_activity_bottom_panel;
            public SmartTextView txtWallOrActivityMood;

            public View jom_wall_activity_album_details_item;
            public ImageView imgWallOrActivityAlbumAvatar;
            public SmartTextView txtWallOrActivityAlbumTitle,txtWallOrActivityAlbumDesc;

            public View jom_wall_activity_video_details_item;
            public ImageView imgWallOrActivityContentVideo;
            public SmartTextView txtWallOrActivityContentVideoTitle,txtWallOrActivityContentVideoDesc;

            public View jom_wall_activity_event_details_item;
            public ImageView imgEventCover;
            public SmartTextView txtEventTitle,txtEventDesc,txtEventStartEndDate,txEventLocation;

            public View jom_wall_activity_group_details_item;
            public ImageView imgGroupCover;
            public SmartTextView txtGroupTitle,txtGroupDescription;

            public View jom_wall_activity_discussion_details_item;
            public SmartTextView txtDiscussionTitle,txtDiscussionDiscription;

            public View jom_wall_activity_annoucement_details_item;
            public SmartTextView txtAnnouncementTitle,txtAnnouncementDescription;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                imgWallOrActvityUserAvatar = (RoundedImageView)itemView.findViewById(R.id.imgWallOrActivityUserAvatar);
                txtWallOrActvityUserName = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityUserName);
                txtWallOrActvityDate = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityDate);
                txtWallOrActvityTitle = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityTitle);
                txtWallOrActivityContent = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityContent);
                imgWallOrActivityContent = (AutoScaleImageView) itemView.findViewById(R.id.imgWallOrActivityContent);
                txtWallOrActivityLikeCount = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityLikeCount);
                txtWallOrActivityCommentCount = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityCommentCount);
                lnrWallOrActivityContentImage = (LinearLayout) itemView.findViewById(R.id.lnrWallOrActivityContentImage);
                imgContentImage = (AutoScaleImageView) itemView.findViewById(R.id.imgContentImage);
                lnrWallOrActivityContentCoverPhoto = (RelativeLayout)itemView.findViewById(R.id.lnrWallOrActivityContentCoverPhoto);
                imgWallOrActivityCoverPhoto = (AutoScaleImageView) itemView.findViewById(R.id.imgWallOrActivityCoverPhoto);
                lnrContentImageScrollable = (LinearLayout) itemView.findViewById(R.id.lnrContentImageScrollable);
                btnWallOrActivityOptions = (ImageView) itemView.findViewById(R.id.btnWallOrActivityOptions);
                imgWallOrActivityLikeUnlike = (ImageView) itemView.findViewById(R.id.imgWallOrActivityLikeUnlike);
                imgWallOrActivityComment = (ImageView) itemView.findViewById(R.id.imgWallOrActivityComment);
                imgWallOrActivityShare = (ImageView) itemView.findViewById(R.id.imgWallOrActivityShare);
                jom_wall_activity_bottom_panel = (LinearLayout)itemView.findViewById(R.id.jom_wall_activity_bottom_panel);
                txtWallOrActivityMood = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityMood);



                jom_wall_activity_album_details_item = itemView.findViewById(R.id.jom_wall_activity_album_details_item);
                imgWallOrActivityAlbumAvatar = (ImageView)itemView.findViewById(R.id.imgWallOrActivityAlbumAvatar);
                txtWallOrActivityAlbumTitle = (SmartTextView)itemView.findViewById(R.id.txtWallOrActivityAlbumTitle);
                txtWallOrActivityAlbumDesc = (SmartTextView)itemView.findViewById(R.id.txtWallOrActivityAlbumDesc);

                jom_wall_activity_video_details_item = itemView.findViewById(R.id.jom_wall_activity_video_details_item);
                imgWallOrActivityContentVideo = (ImageView)itemView.findViewById(R.id.imgWallOrActivityContentVideo);
                txtWallOrActivityContentVideoTitle = (SmartTextView)itemView.findViewById(R.id.txtWallOrActivityContentVideoTitle);
                txtWallOrActivityContentVideoDesc = (SmartTextView)itemView.findViewById(R.id.txtWallOrActivityContentVideoDesc);

                jom_wall_activity_event_details_item = itemView.findViewById(R.id.jom_wall_activity_event_details_item);
                imgEventCover = (ImageView)itemView.findViewById(R.id.imgEventCover);
                txtEventTitle = (SmartTextView)itemView.findViewById(R.id.txtEventTitle);
                txtEventDesc = (SmartTextView)itemView.findViewById(R.id.txtEventDesc);
                txtEventStartEndDate = (SmartTextView)itemView.findViewById(R.id.txtEventStartEndDate);
                txEventLocation = (SmartTextView)itemView.findViewById(R.id.txEventLocation);

                jom_wall_activity_group_details_item = itemView.findViewById(R.id.jom_wall_activity_group_details_item);
                imgGroupCover = (ImageView)itemView.findViewById(R.id.imgGroupCover);
                txtGroupTitle = (SmartTextView)itemView.findViewById(R.id.txtGroupTitle);
                txtGroupDescription = (SmartTextView)itemView.findViewById(R.id.txtGroupDescription);

                jom_wall_activity_discussion_details_item = itemView.findViewById(R.id.jom_wall_activity_discussion_details_item);
                txtDiscussionTitle = (SmartTextView)itemView.findViewById(R.id.txtDiscussionTitle);
                txtDiscussionDiscription = (SmartTextView)itemView.findViewById(R.id.txtDiscussionDiscription);

                jom_wall_activity_annoucement_details_item = itemView.findViewById(R.id.jom_wall_activity_annoucement_details_item);
                txtAnnouncementTitle = (SmartTextView)itemView.findViewById(R.id.txtAnnouncementTitle);
                txtAnnouncementDescription = (SmartTextView)itemView.findViewById(R.id.txtAnnouncementDescription);
            }
        }

        /**
         * Holds the views of one comment row; the like, edit and remove buttons are
         * SmartTextViews, so the like button changes its label rather than an icon.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imgCommentUserAvatar;
            public SmartTextView txtCommentUserName,txtCommentDate,txtCommentTitle;
            public ImageView imgComment;
            public SmartTextView txtCommentLikeCount,btnLikeUnlike,btnEdit,btnRemove;


            public ViewHolder(View itemView) {
                super(itemView);
                imgCommentUserAvatar = (RoundedImageView)itemView.findViewById(R.id.imgCommentUserAvatar);
                txtCommentUserName = (SmartTextView) itemView.findViewById(R.id.txtCommentUserName);
                txtCommentDate = (SmartTextView) itemView.findViewById(R.id.txtCommentDate);
                txtCommentTitle = (SmartTextView) itemView.findViewById(R.id.txtCommentTitle);
                imgComment = (ImageView)itemView.findViewById(R.id.imgComment);
                txtCommentLikeCount = (SmartTextView) itemView.findViewById(R.id.txtCommentLikeCount);
                btnLikeUnlike = (SmartTextView) itemView.findViewById(R.id.btnLikeUnlike);
                btnEdit = (SmartTextView) itemView.findViewById(R.id.btnEdit);
                btnRemove = (SmartTextView) itemView.findViewById(R.id.btnRemove);

            }
        }

        /**
         * Holds the progress bar of the footer row shown while a comment page is loading.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
            }
        }
    }
}
