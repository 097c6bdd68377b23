/*
 * Shows one video's details and its comment thread. From this screen the user can play, like,
 * share, report, tag, edit or remove the video, or set it as their profile video. They can also
 * write, edit, like and remove comments, with an optional photo. Each resume requests the details;
 * when they arrive, setVideoDetails fills the views, refreshes the options menu and loads the
 * first comment page, and the scroll listener appends later pages. Every request sends a JSON body
 * (extName, extView, extTask and a taskData object) through SmartWebManager and reacts to the
 * response code in a listener. The video lives in row 0 of IN_VIDEO_DETAILS, and the comment draft
 * state is shared by the pick, cancel, edit and send paths and cleared by resetView.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.common.SoltadexVideoPlayer;
import com.smart.common.SoltadexYoutubePlayer;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.ReportListener;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides hooks of JomMasterActivity. The listeners set in setActionListeners and the network
 * callbacks use the view fields bound in initComponents, so those fields must be bound before any
 * of them fires.
 */
public class JomVideoDetailsActivity extends JomMasterActivity {

    private ImageView imgVideoAvatar;
    private ImageView imgVideoPlay;
    private ImageView imgVideoLike;
    private ImageView imgVideoShare;
    private ImageView imgVideoReport;
    /**
     * Holds the parsed video; only index 0 is ever read. It starts empty and getVideoDetails
     * replaces it whole, so every handler that calls get(0) needs a successful details response
     * first. onPrepareOptionsMenu is the only reader that checks for null or emptiness before
     * reading.
     */
    private ArrayList<ContentValues> IN_VIDEO_DETAILS = new ArrayList<ContentValues>();
    private ProgressBar progress;
    private SmartTextView txtVideoUploadedBy;
    private SmartTextView txtVideoUploadDate;
    private SmartTextView txtVideoLocation;
    private SmartTextView txtVideoDescription;
    private SmartTextView txtVideoCategory;
    private SmartTextView txtVideoViewsCount;
    private SmartTextView txtVideoLikeCount;
    private SmartTextView txtVideoCommentCount;
    private SmartTextView txtVideoTagsCount;
    private CardView cardViewComments;
    private RecyclerView rvVideoComments;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout lnrVideoLocation;
    private SmartEditText edtComments;
    private SmartCaching smartCaching;
    /**
     * Rows shown by the comment adapter. A null entry stands for the loading footer that the
     * scroll listener appends while a further page is fetched. getVideoComments assigns a new list
     * object, and the scroll listener's callbacks compare references to notice that.
     */
    private ArrayList<ContentValues> commentsData = new ArrayList<ContentValues>();
    private SoltadexPagingProvider pagingProvider;
    /**
     * Blocks paging while true. It starts true, so scrolling cannot request a further page before
     * the details have loaded. A 200 for details or for the first comment page clears it, as does
     * a 204 for comments, and each paged response or error clears it too.
     */
    private boolean isCalling = true;
    private RecyclerViewCommentsAdapter recyclerViewCommentsAdapter;
    private ImageView btnSend;
    private ImageView btnPostPhoto;
    private FrameLayout frmPhotoPreview;
    private ImageView imgPhotoPreview;
    private ImageView btnCancel;
    /**
     * Path of the photo to attach to a new or edited comment. It starts as the empty string and
     * becomes null after cancel or reset; TextUtils.isEmpty treats both as "no photo" in the send
     * paths.
     */
    private String selectedImagePath = "";
    /**
     * Request codes told apart in onActivityResult: SELECT_PICTURE (1) for the camera or gallery
     * chooser, EDIT_VIDEO (2) for the edit screen and VIDEO_TAGS (3) for the tags screen; they
     * must stay distinct.
     */
    private final int SELECT_PICTURE = 1;
    private final int VIDEO_TAGS = 3;
    /**
     * isEditComment switches both send paths from writeComment to editComment.
     * isCommentPhotoRemoved records that the edited comment's existing photo was cancelled. The
     * comment edit button and btnCancel set them, and resetView clears both.
     */
    private boolean isEditComment = false, isCommentPhotoRemoved = false;
    public static final int EDIT_VIDEO = 2;
    /**
     * The first four come from the intent through getIntentData. IN_COMMENT_ID is instead set by a
     * comment's edit button and names the comment that editComment sends.
     */
    private String IN_VIDEO_ID, IN_VIDEO_TITLE, IN_GROUPID, IN_EVENT_ID, IN_COMMENT_ID;
    /**
     * Loads remote and local images into the video thumbnail, the photo preview, comment avatars
     * and photos, and the fetch-thumbnail dialog.
     */
    private AQuery aQuery;

    /**
     * The ids looked up in initComponents are found in this layout.
     */
    @Override
    public int getLayoutID() {
        return R.layout.jom_video_details;
    }

    @Override
    public void initComponents() {
        // Intent data is read right after super, so IN_VIDEO_ID is already set when onResume sends
        // the first details request.
        super.initComponents();
        getIntentData();
        aQuery = new AQuery(this);
        // Used only to turn server JSON into ContentValues rows, returned in a map keyed by the
        // table name passed in.
        smartCaching = new SmartCaching(this);
        // Tracks comment paging. getVideoComments resets it, each comment response feeds it
        // pageLimit and total, and the scroll listener asks it hasNextPage before fetching more.
        pagingProvider = new SoltadexPagingProvider(this);
        txtVideoUploadedBy = (SmartTextView) findViewById(R.id.txtVideoUploadedBy);
        txtVideoUploadDate = (SmartTextView) findViewById(R.id.txtVideoUploadDate);
        txtVideoDescription = (SmartTextView) findViewById(R.id.txtVideoDescription);
        lnrVideoLocation = (LinearLayout) findViewById(R.id.lnrVideoLocation);
        txtVideoLocation = (SmartTextView) findViewById(R.id.txtVideoLocation);
        txtVideoCategory = (SmartTextView) findViewById(R.id.txtVideoCategory);
        imgVideoAvatar = (ImageView) findViewById(R.id.imgVideoAvatar);
        imgVideoPlay = (ImageView) findViewById(R.id.imgVideoPlay);
        txtVideoViewsCount = (SmartTextView) findViewById(R.id.txtVideoViewsCount);
        txtVideoLikeCount = (SmartTextView) findViewById(R.id.txtVideoLikeCount);
        txtVideoCommentCount = (SmartTextView) findViewById(R.id.txtVideoCommentCount);
        txtVideoTagsCount = (SmartTextView) findViewById(R.id.txtVideoTagsCount);
        imgVideoLike = (ImageView) findViewById(R.id.imgVideoLike);
        imgVideoShare = (ImageView) findViewById(R.id.imgVideoShare);
        imgVideoReport = (ImageView) findViewById(R.id.imgVideoReport);
        progress = (ProgressBar) findViewById(R.id.progress);
        cardViewComments = (CardView) findViewById(R.id.cardViewComments);
        rvVideoComments = (RecyclerView) findViewById(R.id.rvVideoComments);
        // Kept in a field because the scroll listener reads its first visible position, child
        // count and item count.
        linearLayoutManager = new LinearLayoutManager(this);
        rvVideoComments.setLayoutManager(linearLayoutManager);
        // Nested scrolling is switched off, so the list does not take part in nested scrolls with
        // its parent.
        rvVideoComments.setNestedScrollingEnabled(false);
        rvVideoComments.setHasFixedSize(false);
        edtComments = (SmartEditText) findViewById(R.id.edtComments);
        btnSend = (ImageView) findViewById(R.id.btnSend);
        btnPostPhoto = (ImageView) findViewById(R.id.btnPostPhoto);
        frmPhotoPreview = (FrameLayout) findViewById(R.id.frmPhotoPreview);
        imgPhotoPreview = (ImageView) findViewById(R.id.imgPhotoPreview);
        btnCancel = (ImageView) findViewById(R.id.btnCancel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Details are requested on every resume, including the return from the edit, tags and
        // photo picker screens. This refills the views from the server each time; onActivityResult
        // runs before onResume, so its local updates are then overwritten by the fresh data.
        getVideoDetails(true);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        disableSideMenu();
    }

    @Override
    public void setActionListeners() {
        imgVideoAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored url is tested for a YouTube id. With an id, the full url (not the id)
                // goes to the YouTube player as YOUTUBE_VIDEO_URL; without one, it goes to the
                // generic video player as IN_VIDEO_URL. Row 0 must exist, so the details must have
                // loaded.
                String youtubeVideoId = SmartUtils.getYoutubeId(IN_VIDEO_DETAILS.get(0).getAsString("url"));
                if(!TextUtils.isEmpty(youtubeVideoId)) {
                    Intent youtubeIntent = new Intent(JomVideoDetailsActivity.this, SoltadexYoutubePlayer.class);
                    youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", IN_VIDEO_DETAILS.get(0).getAsString("url"));
                    startActivity(youtubeIntent);
                }else{
                    Intent videoIntent = new Intent(JomVideoDetailsActivity.this, SoltadexVideoPlayer.class);
                    videoIntent.putExtra("IN_VIDEO_URL", IN_VIDEO_DETAILS.get(0).getAsString("url"));
                    startActivity(videoIntent);
                }
            }
        });
        // Same routing as the thumbnail click, repeated for the play overlay; a change to one
        // should be made to both.
        imgVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String youtubeVideoId = SmartUtils.getYoutubeId(IN_VIDEO_DETAILS.get(0).getAsString("url"));
                if(!TextUtils.isEmpty(youtubeVideoId)) {
                    Intent youtubeIntent = new Intent(JomVideoDetailsActivity.this, SoltadexYoutubePlayer.class);
                    youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", IN_VIDEO_DETAILS.get(0).getAsString("url"));
                    startActivity(youtubeIntent);
                }else{
                    Intent videoIntent = new Intent(JomVideoDetailsActivity.this, SoltadexVideoPlayer.class);
                    videoIntent.putExtra("IN_VIDEO_URL", IN_VIDEO_DETAILS.get(0).getAsString("url"));
                    startActivity(videoIntent);
                }
            }
        });
        // Passes the server's shareLink for the video to onShareClick from the base activity.
        imgVideoShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JomVideoDetailsActivity.this.onShareClick(IN_VIDEO_DETAILS.get(0).getAsString("shareLink"));
            }
        });

        imgVideoReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report dialog's type argument is not used; only the typed message reaches
                // ReportVideo.
                SmartUtils.reportDialog(JomVideoDetailsActivity.this, true, new ReportListener() {
                    @Override
                    public void onClick(String reportType, String message) {
                        ReportVideo(message);
                    }
                });
            }
        });
        imgVideoLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The stored liked flag picks the request: "1" sends unlike, anything else sends
                // addlike. The flag, count and icon change only after a 200, so a failed call
                // leaves the screen as it was.
                if (IN_VIDEO_DETAILS.get(0).getAsString("liked").equals("1")) {
                    // The button is disabled while the request is in flight, so a second tap
                    // cannot send a duplicate unlike. Any answer or error enables it again.
                    imgVideoLike.setClickable(false);
                    // The loading dialog stays up until one of the two callbacks hides it.
                    SmartUtils.showLoadingDialog(JomVideoDetailsActivity.this);
                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "unlikeVideo");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "media");
                        jsonObject.put("extTask", "unlike");
                        JSONObject taskData = new JSONObject();
                        try {
                            // uniqueID is the server id of the video from row 0; type videos tells
                            // the server what kind of item is unliked.
                            taskData.put("uniqueID", IN_VIDEO_DETAILS.get(0).getAsString("id"));
                            taskData.put("type", "videos");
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
                            // On 200 the flag is flipped and the count lowered by one, then the
                            // label is rebuilt from the new number. From likes "4" the label
                            // becomes 3 with txt_likes. From likes "1" the count drops to 0, falls
                            // to the last branch and shows "0" with txt_like.
                            if (responseCode == 200) {
                                SmartUtils.setIsReloadRequired(true);
                                IN_VIDEO_DETAILS.get(0).put("liked", "0");
                                IN_VIDEO_DETAILS.get(0).put("likes", String.valueOf(Integer.parseInt(IN_VIDEO_DETAILS.get(0).getAsString("likes")) - 1));
                                imgVideoLike.setBackgroundResource(R.drawable.jom_like_icon);
                                int likesCount = Integer.parseInt(IN_VIDEO_DETAILS.get(0).getAsString("likes"));
                                if (likesCount == 1) {
                                    txtVideoLikeCount.setText(likesCount + getString(R.string.txt_like));
                                } else if (likesCount > 1) {
                                    txtVideoLikeCount.setText(likesCount + getString(R.string.txt_likes));
                                } else {
                                    txtVideoLikeCount.setText("0" + getString(R.string.txt_like));
                                }
                            }
                            imgVideoLike.setClickable(true);
                            SmartUtils.hideLoadingDialog();
                        }

                        @Override
                        public void onResponseError() {
                            imgVideoLike.setClickable(true);
                            SmartUtils.hideLoadingDialog();
                        }
                    });
                    // Queued with no file attached; the JSON body carries the whole request.
                    SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                } else {
                    // The like path mirrors unlike: the button is disabled and a loading dialog
                    // shown until an answer or error arrives.
                    imgVideoLike.setClickable(false);
                    SmartUtils.showLoadingDialog(JomVideoDetailsActivity.this);
                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "likeVideo");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "media");
                        jsonObject.put("extTask", "addlike");
                        JSONObject taskData = new JSONObject();
                        try {
                            taskData.put("uniqueID", IN_VIDEO_DETAILS.get(0).getAsString("id"));
                            taskData.put("type", "videos");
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
                            // On 200 the count rises by one. From likes "0" the label reads 1 with
                            // txt_like; from "1" it reads 2 with txt_likes. The highlighted icon
                            // marks the liked state.
                            if (responseCode == 200) {
                                SmartUtils.setIsReloadRequired(true);
                                IN_VIDEO_DETAILS.get(0).put("liked", "1");
                                IN_VIDEO_DETAILS.get(0).put("likes", String.valueOf(Integer.parseInt(IN_VIDEO_DETAILS.get(0).getAsString("likes")) + 1));
                                imgVideoLike.setBackgroundResource(R.drawable.jom_like_icon_hover);
                                int likesCount = Integer.parseInt(IN_VIDEO_DETAILS.get(0).getAsString("likes"));
                                if (likesCount == 1) {
                                    txtVideoLikeCount.setText(likesCount + getString(R.string.txt_like));
                                } else if (likesCount > 1) {
                                    txtVideoLikeCount.setText(likesCount + getString(R.string.txt_likes));
                                } else {
                                    txtVideoLikeCount.setText("0" + getString(R.string.txt_like));
                                }
                            }
                            imgVideoLike.setClickable(true);
                            SmartUtils.hideLoadingDialog();
                        }

                        @Override
                        public void onResponseError() {
                            imgVideoLike.setClickable(true);
                            SmartUtils.hideLoadingDialog();
                        }
                    });
                    SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                }
            }
        });

        // Builds one capture intent per installed camera app and offers them as extra choices
        // beside a gallery picker in a single chooser; the result returns under SELECT_PICTURE.
        btnPostPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Intent> cameraIntents = new ArrayList<Intent>();
                final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                final android.content.pm.PackageManager packageManager = getPackageManager();
                final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
                for (final ResolveInfo res : listCam) {
                    final String packageName = res.activityInfo.packageName;
                    final Intent intent = new Intent(captureIntent);
                    intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    intent.setPackage(packageName);
                    // setImageUri() is called once for each camera app to supply the output uri.
                    // The camera branch of onActivityResult later takes the file from
                    // getImagePath() instead of the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
                    cameraIntents.add(intent);
                }
                final Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
                final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.select_source));
                // Camera intents are added as EXTRA_INITIAL_INTENTS, so they appear alongside the
                // gallery; with no camera app the array is empty and only the gallery is offered.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
                startActivityForResult(chooserIntent, SELECT_PICTURE);
            }
        });

        // The keyboard's search action works as send and follows the same rules as btnSend. It
        // consumes only that action and returns false for any other.
        edtComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SmartUtils.hideSoftKeyboard(JomVideoDetailsActivity.this);
                    // The image_change code is "1" when a new photo is picked, "-1" when the old
                    // photo was cancelled and none picked, and "0" to keep the photo as it is. In
                    // edit mode nothing is sent while the box is empty.
                    if (isEditComment) {
                        if (!TextUtils.isEmpty(edtComments.getText().toString())) {
                            if (!TextUtils.isEmpty(selectedImagePath)) {
                                editComment(IN_COMMENT_ID, "1");
                            } else if (TextUtils.isEmpty(selectedImagePath) && isCommentPhotoRemoved) {
                                editComment(IN_COMMENT_ID, "-1");
                            } else {
                                editComment(IN_COMMENT_ID, "0");
                            }
                        }
                    } else {
                        // In write mode the box text goes out as it is, together with any picked
                        // photo.
                        writeComment();
                    }
                    return true;
                }
                return false;
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmartUtils.hideSoftKeyboard(JomVideoDetailsActivity.this);

                // Same decision as the keyboard action: edit with an image_change code when
                // editing, otherwise a new comment.
                if (isEditComment) {
                    if (!TextUtils.isEmpty(edtComments.getText().toString())) {
                        if (!TextUtils.isEmpty(selectedImagePath)) {
                            editComment(IN_COMMENT_ID, "1");
                        } else if (TextUtils.isEmpty(selectedImagePath) && isCommentPhotoRemoved) {
                            editComment(IN_COMMENT_ID, "-1");
                        } else {
                            editComment(IN_COMMENT_ID, "0");
                        }
                    }
                } else {
                    writeComment();
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode, cancelling the preview marks the existing comment photo as
                // removed, which leads to image_change "-1" on the next send. In both modes it
                // hides the preview and drops any newly picked photo.
                if (isEditComment) {
                    isCommentPhotoRemoved = true;
                }
                selectedImagePath = null;
                imgPhotoPreview.setBackground(null);
                frmPhotoPreview.setVisibility(View.GONE);
            }
        });
        // Paging is triggered when the last item is on screen. With first visible position 7, 3
        // visible children and 10 items, 7 + 3 >= 10 fires a request. It fires only if there is
        // more than one item, no request is in flight and the provider reports a further page.
        rvVideoComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();

                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (totalItemCount > 1 && !isCalling && pagingProvider.hasNextPage()) {
                        isCalling = true;
                        // pageData keeps a reference to the current list, not a copy. If
                        // getVideoComments swaps in a new list before this response arrives, the
                        // references differ and the callback returns without touching the new
                        // list.
                        final ArrayList<ContentValues> pageData = commentsData;
                        // A null row is appended as the footer spinner; getItemViewType maps it to
                        // TYPE_FOOTER, and the callbacks below remove it again.
                        commentsData.add(null);
                        recyclerViewCommentsAdapter.notifyItemInserted(commentsData.size() - 1);
                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getVideoComments");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "media");
                            jsonObject.put("extTask", "comments");
                            JSONObject taskData = new JSONObject();
                            try {
                                // pageNO is whatever the provider reports at this moment;
                                // getVideoComments reset it through restorePagingSettings before
                                // the first page.
                                taskData.put("pageNO", pagingProvider.getPageNo());
                                taskData.put("uniqueID", IN_VIDEO_DETAILS.get(0).getAsString("id"));
                                taskData.put("type", "videos");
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
                                if (pageData != commentsData)
                                    return;
                                // The footer is always the last row. With 10 comments plus the
                                // footer, index 10 is removed, size becomes 10, and
                                // notifyItemRemoved(10) names the slot that held it.
                                commentsData.remove(commentsData.size() - 1);
                                recyclerViewCommentsAdapter.notifyItemRemoved(commentsData.size());
                                // Cleared whatever the response code, so a failed page does not
                                // stop later scrolls from paging.
                                isCalling = false;
                                if (responseCode == 200) {
                                    try {
                                        // Paging state is updated before the rows are appended, so
                                        // the next scroll's hasNextPage check sees this response's
                                        // totals.
                                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                        // Rows are parsed under the videosCommentsTable key and
                                        // read back from the map with the same key.
                                        ArrayList<ContentValues> data = smartCaching.parseResponse(response.getJSONArray("comments"), "videosCommentsTable").get("videosCommentsTable");
                                        commentsData.addAll(data);
                                        // The new rows go after the existing ones and the whole
                                        // list is redrawn.
                                        recyclerViewCommentsAdapter.notifyDataSetChanged();
                                        SmartUtils.setIsReloadRequired(true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // On error the footer is removed and paging unblocked, under the same
                            // stale-list guard as a response.
                            @Override
                            public void onResponseError() {
                                if (pageData != commentsData)
                                    return;
                                commentsData.remove(commentsData.size() - 1);
                                recyclerViewCommentsAdapter.notifyItemRemoved(commentsData.size());
                                isCalling = false;
                            }
                        });
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                    }
                }
            }
        });
        // Opens the tags screen for a result; onActivityResult reads IN_TAGGED_COUNT back under
        // VIDEO_TAGS.
        txtVideoTagsCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(JomVideoDetailsActivity.this, JomVideoTagsActivity.class);
                i.putExtra("IN_VIDEO_ID", IN_VIDEO_DETAILS.get(0).getAsString("id"));
                startActivityForResult(i, VIDEO_TAGS);
            }
        });
    }

    /**
     * Requests the video by IN_VIDEO_ID behind a loading dialog. A 200 replaces IN_VIDEO_DETAILS
     * with the parsed data object and hands over to setVideoDetails. A non-200 or a parse failure
     * leaves the old details in place. The only caller, onResume, passes true, so each successful
     * load also reloads the comments.
     */
    private void getVideoDetails(final boolean isFetchComments) {
        SmartUtils.showLoadingDialog(JomVideoDetailsActivity.this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getVideoDetails");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "getVideoDetail");
            JSONObject taskData = new JSONObject();
            try {
                // The id comes from the intent, not from row 0, because on the first load row 0
                // does not exist yet.
                taskData.put("videoID", IN_VIDEO_ID);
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
                if (responseCode == 200) {
                    // Clearing isCalling here lets the scroll listener page once the details are
                    // in.
                    isCalling = false;
                    try {
                        // The data object is parsed under the videoDetails name, and the same key
                        // reads the rows back from the returned map.
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONObject("data"), "videoDetails");
                        IN_VIDEO_DETAILS = result.get("videoDetails");
                        setVideoDetails(isFetchComments);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Hidden after every response, including non-200 codes and parse failures.
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Sends the typed report message with the video id and its owner's user_id. A progress dialog
     * shows until either callback hides it; a 200 only raises the reload flag through SmartUtils.
     */
    private void ReportVideo(String message) {
        SmartUtils.showProgressDialog(JomVideoDetailsActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "reportVideo");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "allReport");

            JSONObject taskData = new JSONObject();
            try {
                // Both ids come from row 0, so reporting needs the details loaded. group_id and
                // event_id are added only when the intent value is not "0", compared without
                // regard to case.
                taskData.put("video_id", IN_VIDEO_DETAILS.get(0).getAsString("id"));
                taskData.put("user_id", IN_VIDEO_DETAILS.get(0).getAsString("user_id"));
                taskData.put("type", "video");
                if (!IN_GROUPID.equalsIgnoreCase("0"))
                    taskData.put("group_id", IN_GROUPID);
                if (!IN_EVENT_ID.equalsIgnoreCase("0"))
                    taskData.put("event_id", IN_EVENT_ID);

                taskData.put("message", message);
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
                if (responseCode == 200) {
                    SmartUtils.setIsReloadRequired(true);
                }
                SmartUtils.hideProgressDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Asks the server to make this video the user's profile video, behind a progress dialog. A 200
     * shows a short snackbar; any other result only hides the dialog.
     */
    private void SetAsProfileVideo() {
        SmartUtils.showProgressDialog(JomVideoDetailsActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "setAsProfileVideo");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "setProfileVideo");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("uniqueID", IN_VIDEO_DETAILS.get(0).getAsString("id"));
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
                if (responseCode == 200) {
                    // Only a 200 gives feedback; other codes close the dialog silently.
                    SmartUtils.showSnackBar(JomVideoDetailsActivity.this, getString(R.string.photo_set_as_profile_video_successfully), Snackbar.LENGTH_SHORT);
                }
                SmartUtils.hideProgressDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Shows a yes/no confirmation; only the positive button sends removeVideo. On 200 the reload
     * flag is raised and the screen finishes with its exit transition. On any other result the
     * dialog hides and the screen stays.
     */
    private void RemoveVideo() {
        SmartUtils.getConfirmDialog(JomVideoDetailsActivity.this, getString(R.string.video_title_remove),
                getString(R.string.are_you_sure), getString(R.string.yes),
                getString(R.string.no), true, new AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        SmartUtils.showProgressDialog(JomVideoDetailsActivity.this, getString(R.string.dialog_loading_please_wait), true);
                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeVideo");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "media");
                            jsonObject.put("extTask", "removeVideo");
                            JSONObject taskData = new JSONObject();
                            try {
                                // Uses the intent's IN_VIDEO_ID rather than the id in row 0.
                                taskData.put("videoID", IN_VIDEO_ID);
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
                                // Hidden before the code check, so it is gone whether or not the
                                // screen finishes.
                                SmartUtils.hideProgressDialog();
                                if (responseCode == 200) {
                                    SmartUtils.setIsReloadRequired(true);
                                    JomVideoDetailsActivity.this.supportFinishAfterTransition();
                                }
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideProgressDialog();
                            }
                        });
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {
                    }
                });
    }

    /**
     * Missing extras get defaults: video id "0", the app name as title, and the empty string for
     * group and event ids. manageAppBar reads the title extra again on its own rather than using
     * IN_VIDEO_TITLE.
     */
    private void getIntentData() {
        IN_VIDEO_ID = (getIntent().getStringExtra("IN_VIDEO_ID") == null ? "0" : getIntent().getStringExtra("IN_VIDEO_ID"));
        IN_VIDEO_TITLE = (getIntent().getStringExtra("IN_VIDEO_TITLE") == null ? getString(R.string.app_name) : getIntent().getStringExtra("IN_VIDEO_TITLE"));
        IN_GROUPID = (getIntent().getStringExtra("IN_GROUPID") == null ? "" : getIntent().getStringExtra("IN_GROUPID"));
        IN_EVENT_ID = (getIntent().getStringExtra("IN_EVENT_ID") == null ? "" : getIntent().getStringExtra("IN_EVENT_ID"));
    }

    /**
     * Fills every header view from row 0. Count labels compare the stored strings with "0" and
     * "1": "1" gets the singular word, any other non-zero value the plural, and "0" prints a
     * literal 0 with the singular. For example, likes "12" shows 12 with txt_likes. The method
     * ends by rebuilding the menu and, when asked, loading comments.
     */
    private void setVideoDetails(boolean isFetchComments) {
        String youtubeVideoId = SmartUtils.getYoutubeId(IN_VIDEO_DETAILS.get(0).getAsString("url"));
        // A YouTube url gets its thumbnail from img.youtube.com, using the extracted id and file
        // 0.jpg; other videos use the server's thumb url. Both scale to the device width.
        if (!TextUtils.isEmpty(youtubeVideoId)) {
            aQuery.id(imgVideoAvatar).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, getDeviceWidth(), 0);
        } else {
            aQuery.id(imgVideoAvatar).image(IN_VIDEO_DETAILS.get(0).getAsString("thumb"), true, true, getDeviceWidth(), 0);
        }
        txtVideoUploadedBy.setText(IN_VIDEO_DETAILS.get(0).getAsString("user_name"));
        txtVideoUploadDate.setText(IN_VIDEO_DETAILS.get(0).getAsString("date"));
        txtVideoCategory.setText(IN_VIDEO_DETAILS.get(0).getAsString("categoryName"));
        // The location row is made visible only when a location is present; this method never
        // hides it.
        if (!TextUtils.isEmpty(IN_VIDEO_DETAILS.get(0).getAsString("location"))) {
            lnrVideoLocation.setVisibility(View.VISIBLE);
            txtVideoLocation.setText(IN_VIDEO_DETAILS.get(0).getAsString("location"));
        }
        txtVideoViewsCount.setText(IN_VIDEO_DETAILS.get(0).getAsString("viewCount"));
        if (!IN_VIDEO_DETAILS.get(0).getAsString("likes").equalsIgnoreCase("0")) {
            if (IN_VIDEO_DETAILS.get(0).getAsString("likes").equalsIgnoreCase("1")) {
                txtVideoLikeCount.setText(IN_VIDEO_DETAILS.get(0).getAsString("likes") + getString(R.string.txt_like));
            } else {
                txtVideoLikeCount.setText(IN_VIDEO_DETAILS.get(0).getAsString("likes") + getString(R.string.txt_likes));
            }
        } else {
            txtVideoLikeCount.setText("0" + getString(R.string.txt_like));
        }
        if (!IN_VIDEO_DETAILS.get(0).getAsString("commentCount").equalsIgnoreCase("0")) {
            if (IN_VIDEO_DETAILS.get(0).getAsString("commentCount").equalsIgnoreCase("1")) {
                txtVideoCommentCount.setText(IN_VIDEO_DETAILS.get(0).getAsString("commentCount") + getString(R.string.txt_comment));
            } else {
                txtVideoCommentCount.setText(IN_VIDEO_DETAILS.get(0).getAsString("commentCount") + getString(R.string.txt_comments));
            }
        } else {
            txtVideoCommentCount.setText("0" + getString(R.string.txt_comment));
        }
        if (!IN_VIDEO_DETAILS.get(0).getAsString("tags").equalsIgnoreCase("0")) {
            if (IN_VIDEO_DETAILS.get(0).getAsString("tags").equalsIgnoreCase("1")) {
                txtVideoTagsCount.setText(IN_VIDEO_DETAILS.get(0).getAsString("tags") + getString(R.string.txt_tag));
            } else {
                txtVideoTagsCount.setText(IN_VIDEO_DETAILS.get(0).getAsString("tags") + getString(R.string.txt_tags));
            }
        } else {
            txtVideoTagsCount.setText("0" + getString(R.string.txt_tag));
        }
        // liked is trimmed before the check; "1" shows the highlighted icon, anything else the
        // plain one.
        if (IN_VIDEO_DETAILS.get(0).getAsString("liked").toString().trim().equals("1")) {
            imgVideoLike.setBackgroundResource(R.drawable.jom_like_icon_hover);
        } else {
            imgVideoLike.setBackgroundResource(R.drawable.jom_like_icon);
        }
        txtVideoDescription.setText(IN_VIDEO_DETAILS.get(0).getAsString("description"));
        // A user_id of "0" hides the report button; nothing in this code shows it again.
        if (IN_VIDEO_DETAILS.get(0).getAsString("user_id").equalsIgnoreCase("0")) {
            imgVideoReport.setVisibility(View.GONE);
        }
        // Rebuilding the menu makes onPrepareOptionsMenu run with the loaded deleteAllowed flag,
        // which decides whether the owner actions stay visible.
        invalidateOptionsMenu();
        if (isFetchComments) {
            getVideoComments();
        }
    }

    /**
     * Posts a new comment on the video, with the picked photo path, if any, passed as the
     * multipart file. On 200 the draft is cleared, commentCount is raised by one and its label
     * rebuilt, and comments reload. The comment card is shown again if a 204 had hidden it.
     */
    private void writeComment() {
        SmartUtils.showLoadingDialog(JomVideoDetailsActivity.this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "writeVideoComments");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "addComment");
            JSONObject taskData = new JSONObject();
            try {
                // uniqueID is the video's id from row 0; the message is the trimmed box text.
                taskData.put("uniqueID", IN_VIDEO_DETAILS.get(0).getAsString("id"));
                taskData.put("message", edtComments.getText().toString().trim());
                taskData.put("type", "videos");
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
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    resetView();
                    SmartUtils.setIsReloadRequired(true);
                    // The stored count is raised before the label is rebuilt: from "0" it becomes
                    // "1" and shows 1 with txt_comment, from "1" it shows 2 with txt_comments.
                    IN_VIDEO_DETAILS.get(0).put("commentCount", String.valueOf(Integer.parseInt(IN_VIDEO_DETAILS.get(0).getAsString("commentCount")) + 1));
                    if (!IN_VIDEO_DETAILS.get(0).getAsString("commentCount").equalsIgnoreCase("0")) {
                        if (IN_VIDEO_DETAILS.get(0).getAsString("commentCount").equalsIgnoreCase("1")) {
                            txtVideoCommentCount.setText(IN_VIDEO_DETAILS.get(0).getAsString("commentCount") + getString(R.string.txt_comment));
                        } else {
                            txtVideoCommentCount.setText(IN_VIDEO_DETAILS.get(0).getAsString("commentCount") + getString(R.string.txt_comments));
                        }
                    } else {
                        txtVideoCommentCount.setText("0" + getString(R.string.txt_comment));
                    }
                    // An empty comment load (204) hides the card, so the first new comment needs
                    // it made visible again.
                    if (cardViewComments.getVisibility() == View.GONE) {
                        cardViewComments.setVisibility(View.VISIBLE);
                    }
                    // Comments reload through getVideoComments, which replaces the list and
                    // adapter, so the new comment appears from the server's data rather than being
                    // inserted locally.
                    getVideoComments();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        // selectedImagePath goes as the file argument: null, empty or the picked photo path.
        SmartWebManager.getInstance(
                getApplicationContext()).addToRequestQueueMultipart(requestParams,
                selectedImagePath, "", true);
    }

    /**
     * Edits the comment commentID with the trimmed text and an image_change code, and passes any
     * picked photo path as the multipart file. A 200 clears the draft and reloads comments from
     * the start instead of patching the row in place.
     */
    private void editComment(String commentID, String image) {
        SmartUtils.showLoadingDialog(JomVideoDetailsActivity.this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "editVideoComments");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "editComment");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("id", commentID);
                taskData.put("comment", edtComments.getText().toString().trim());
                // "1", "0" or "-1" as chosen by the send paths from selectedImagePath and
                // isCommentPhotoRemoved.
                taskData.put("image_change", image);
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
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    // resetView leaves edit mode, so the next send writes a new comment.
                    resetView();
                    getVideoComments();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(
                getApplicationContext()).addToRequestQueueMultipart(requestParams,
                selectedImagePath, "", true);
    }

    /**
     * Clears the comment draft after a successful write or edit: text, photo path, preview, edited
     * comment id and both edit flags. Without it the next send would still be treated as an edit
     * of the old comment, with the old photo state.
     */
    private void resetView() {
        edtComments.setText(null);
        selectedImagePath = null;
        imgPhotoPreview.setBackground(null);
        frmPhotoPreview.setVisibility(View.GONE);
        IN_COMMENT_ID = null;
        isEditComment = false;
        isCommentPhotoRemoved = false;
    }

    /**
     * Loads comments from the start, showing the inline progress bar rather than a dialog. A 200
     * replaces commentsData with a fresh list and, when it has rows, attaches a fresh adapter. A
     * 204 hides the comment card. Both clear isCalling so scrolling can page; an error only hides
     * the bar.
     */
    private void getVideoComments() {
        // Reset before getPageNo() is read below, so the page number sent reflects the restored
        // settings.
        pagingProvider.restorePagingSettings();
        progress.setVisibility(View.VISIBLE);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
        // This is the only request here that turns the snackbar off.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getVideoComments");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "comments");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("pageNO", pagingProvider.getPageNo());
                taskData.put("uniqueID", IN_VIDEO_DETAILS.get(0).getAsString("id"));
                taskData.put("type", "videos");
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
                // The bar is hidden for every response code.
                progress.setVisibility(View.GONE);
                if (responseCode == 200) {
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("comments"), "videosCommentsTable");
                        // Assigning a new list object is what the scroll listener's pageData
                        // reference check detects.
                        commentsData = result.get("videosCommentsTable");
                        if (commentsData != null && commentsData.size() > 0) {
                            // A new adapter is attached only for a non-empty list. The adapter
                            // reads the commentsData field directly, so it always shows whatever
                            // list the field holds.
                            recyclerViewCommentsAdapter = new RecyclerViewCommentsAdapter();
                            rvVideoComments.setAdapter(recyclerViewCommentsAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (responseCode == 204) {
                    // 204 means no comments, so the card is hidden and paging unblocked.
                    isCalling = false;
                    cardViewComments.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponseError() {
                // On error isCalling is left as it was.
                progress.setVisibility(View.GONE);
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Asks for confirmation, then removes the comment commentID. On 200 the row at the given
     * position is dropped from commentsData and the whole list redrawn; other codes only hide the
     * dialog.
     */
    private void removeComment(String commentID, final int position) {
        SmartUtils.getConfirmDialog(JomVideoDetailsActivity.this, getString(R.string.wall_remove), getString(R.string.are_you_sure), getString(R.string.yes), getString(R.string.no),
                true, new AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        SmartUtils.showLoadingDialog(JomVideoDetailsActivity.this);
                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeVideoComments");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "media");
                            jsonObject.put("extTask", "removeComment");
                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("uniqueID", commentID);
                                taskData.put("type", "videos");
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
                                if (responseCode == 200) {
                                    SmartUtils.setIsReloadRequired(true);
                                    // position is the index captured when the row was bound.
                                    commentsData.remove(position);
                                    recyclerViewCommentsAdapter.notifyDataSetChanged();
                                }
                                SmartUtils.hideLoadingDialog();
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {
                    }
                });
    }

    /**
     * Shows a title-less dialog with the server's thumb image at device width; the close icon
     * dismisses it. No request is sent.
     */
    private void fetchThumbnail() {
        final Dialog d = new Dialog(JomVideoDetailsActivity.this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.fetch_thumbnail_layout);
        ImageView fetchThumbImage = (ImageView) d.findViewById(R.id.fetchThumbImage);
        ImageView closeFetchPage = (ImageView) d.findViewById(R.id.closeFetchPage);

        // Uses the stored thumb url, even for YouTube videos whose header image comes from
        // img.youtube.com.
        aQuery.id(fetchThumbImage).image(IN_VIDEO_DETAILS.get(0).getAsString("thumb"), true, true, getDeviceWidth(), 0);

        closeFetchPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker, edit or tags screen changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("@#$", " getting from OnActivity Result");
        Log.v("@#$", " getting from OnActivity Result Code "+resultCode);
        Log.v("@#$", " getting from OnActivity Request Code "+requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                boolean isCamera = false;
                // Camera or gallery is decided from the returned intent. No intent, or no data
                // uri, means a camera wrote to the output uri given at launch. A data uri with
                // action ACTION_IMAGE_CAPTURE also counts as camera, and any other data uri is a
                // gallery pick.
                if (data != null && data.getData() != null) {
                    final String action = data.getAction();
                    if (action == null) {
                        isCamera = false;
                    } else {
                        isCamera = action
                                .equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                } else {
                    isCamera = true;
                }
                if (isCamera) {
                    frmPhotoPreview.setVisibility(View.VISIBLE);
                    // The camera photo's path comes from getImagePath(), not from the result
                    // intent; the preview loads that file at device width.
                    selectedImagePath = getImagePath();
                    aQuery.id(imgPhotoPreview).image(
                            new File(selectedImagePath), getDeviceWidth());
                } else {
                    frmPhotoPreview.setVisibility(View.VISIBLE);
                    // A gallery uri is turned into a file path and then passed through
                    // getRightAngleImage; that result is the path previewed and later sent.
                    selectedImagePath = getAbsolutePath(data.getData());
                    selectedImagePath = getRightAngleImage(selectedImagePath);
                    aQuery.id(imgPhotoPreview).image(
                            new File(selectedImagePath), getDeviceWidth());
                }
            }
            else if (requestCode == EDIT_VIDEO){
                // Edit results need no handling here, because onResume reloads the details right
                // after.
                Log.v("@#$%@%", " Called from onACtivity Result For Edit Video ");
            }
            else if (requestCode == VIDEO_TAGS) {
                // The tags screen returns its count under IN_TAGGED_COUNT, defaulting to 0. The
                // stored tags value and its label update at once with the same singular/plural
                // rule as setVideoDetails, so 2 shows 2 with txt_tags.
                int taggedCount = data.getIntExtra("IN_TAGGED_COUNT", 0);
                Log.v("@@@@DATATATAT",""+taggedCount);
                IN_VIDEO_DETAILS.get(0).put("tags", String.valueOf(taggedCount));
                    if (!IN_VIDEO_DETAILS.get(0).getAsString("tags").equalsIgnoreCase("0")) {
                        if (IN_VIDEO_DETAILS.get(0).getAsString("tags").equalsIgnoreCase("1")) {
                            txtVideoTagsCount.setText(IN_VIDEO_DETAILS.get(0).get("tags") + getString(R.string.txt_tag));
                        } else {
                            txtVideoTagsCount.setText(IN_VIDEO_DETAILS.get(0).get("tags") + getString(R.string.txt_tags));
                        }
                    } else {
                        txtVideoTagsCount.setText("0" + getString(R.string.txt_tag));
                    }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_jom_video_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handled stays true for the items dealt with here; unmatched items, and the tag item,
        // return the base class's answer.
        boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.action_video_edit) {
            Intent i = new Intent(this, JomVideoEditVideoActivity.class);
            // Passes the whole details list, plus the group and event ids unless they equal "0";
            // the result comes back under EDIT_VIDEO.
            i.putExtra("IN_VIDEO_DETAILS", IN_VIDEO_DETAILS);
            if (!IN_GROUPID.equals("0"))
                i.putExtra("IN_GROUP_ID", IN_GROUPID);
            if (!IN_EVENT_ID.equals("0"))
                i.putExtra("IN_EVENT_ID", IN_EVENT_ID);
            Log.v("@#$%@%", " Called from Sending Intent For Edit Video ");
            startActivityForResult(i,EDIT_VIDEO);
        } else if (id == R.id.action_set_profile_video) {
            SetAsProfileVideo();
        } else if (id == R.id.action_video_remove) {
            RemoveVideo();
        } else if(id == R.id.action_fetch_thumbnail) {
            fetchThumbnail();
        } else {
            // The tag item opens the tags screen for a result and then still passes through to the
            // base class.
            if(id == R.id.action_tag_photo) {
                Intent i = new Intent(this, JomVideoTagsActivity.class);
                i.putExtra("IN_VIDEO_ID",IN_VIDEO_DETAILS.get(0).getAsString("id"));
                startActivityForResult(i,VIDEO_TAGS);
            }
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Before the details arrive the list is empty and every item stays visible. Once loaded,
        // deleteAllowed "0" hides the tag, edit, remove and set-as-profile items, while fetch
        // thumbnail stays.
        if(IN_VIDEO_DETAILS != null && IN_VIDEO_DETAILS.size() > 0 && IN_VIDEO_DETAILS.get(0).containsKey("deleteAllowed") && IN_VIDEO_DETAILS.get(0).get("deleteAllowed").equals("0")){
            menu.findItem(R.id.action_tag_photo).setVisible(false);
            menu.findItem(R.id.action_video_edit).setVisible(false);
            menu.findItem(R.id.action_video_remove).setVisible(false);
            menu.findItem(R.id.action_set_profile_video).setVisible(false);
        }
        return true;
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        // The toolbar's up arrow finishes with the exit transition instead of the default up
        // navigation.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                supportFinishAfterTransition();
            }
        });
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        // The title comes from the IN_VIDEO_TITLE extra, or the app name when it is missing.
        txtTitleToolbar.setText(getIntent().getStringExtra("IN_VIDEO_TITLE") == null ? getString(R.string.app_name) : getIntent().getStringExtra("IN_VIDEO_TITLE"));
    }

    /**
     * Binds commentsData: real rows use the comment layout and null rows the footer spinner. Every
     * call reads the activity's commentsData field, so a list swapped in by getVideoComments is
     * seen on the next layout pass.
     */
    private class RecyclerViewCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == TYPE_ITEM) {
                //inflate your layout and pass it to view holder
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_comment_list_item, parent, false);
                viewHolder = new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(v);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Null marks the footer row that the scroll listener appends while a page loads.
            return commentsData.get(position) != null ? TYPE_ITEM : TYPE_FOOTER;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                // row is the ContentValues object held in the list. The like handlers write into
                // it, so a later rebind shows the saved state.
                final ContentValues row = commentsData.get(position);

                aQuery.id(holder.imgCommentUserAvatar).image(row.getAsString("user_avatar"), true, true);
                // The comment text goes through getPlainText before display; the edit button fills
                // the box with the same call.
                holder.txtCommentTitle.setText(getPlainText(row.getAsString("comment")));
                holder.txtCommentUserName.setText(row.getAsString("user_name"));
                holder.txtCommentDate.setText(row.getAsString("date"));
                // The comment photo shows only when an imageUrl key exists and is non-empty;
                // otherwise the view is removed from layout.
                if (row.containsKey("imageUrl") && !TextUtils.isEmpty(row.getAsString("imageUrl"))) {
                    holder.imgComment.setVisibility(View.VISIBLE);
                    aQuery.id(holder.imgComment).image(row.getAsString("imageUrl"), true, true, getDeviceWidth(), 0);
                } else {
                    holder.imgComment.setVisibility(View.GONE);
                }
                // deleteAllowed "0" hides both edit and remove, and likeAllowed "0" hides the like
                // button. Each value is compared after toString and trim.
                if (row.get("deleteAllowed").toString().trim().equals("0")) {
                    holder.btnEdit.setVisibility(View.GONE);
                    holder.btnRemove.setVisibility(View.GONE);
                } else {
                    holder.btnEdit.setVisibility(View.VISIBLE);
                    holder.btnRemove.setVisibility(View.VISIBLE);
                }
                if (row.get("likeAllowed").toString().trim().equals("0")) {
                    holder.btnLikeUnlike.setVisibility(View.GONE);
                } else {
                    holder.btnLikeUnlike.setVisibility(View.VISIBLE);
                }
                if (row.get("liked").toString().trim().equals("1")) {
                    holder.btnLikeUnlike.setText(getString(R.string.unlike));
                } else {
                    holder.btnLikeUnlike.setText(getString(R.string.like));
                }
                // likeCount "0" makes the count invisible while keeping its space; "1" shows the
                // singular word and anything more the plural.
                if (!row.getAsString("likeCount").equalsIgnoreCase("0")) {
                    holder.txtCommentLikeCount.setVisibility(View.VISIBLE);
                    if (row.getAsString("likeCount").equalsIgnoreCase("1")) {
                        holder.txtCommentLikeCount.setText(row.getAsString("likeCount") + getString(R.string.txt_like));
                    } else {
                        holder.txtCommentLikeCount.setText(row.getAsString("likeCount") + getString(R.string.txt_likes));
                    }
                } else {
                    holder.txtCommentLikeCount.setVisibility(View.INVISIBLE);
                }
                holder.txtCommentLikeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the likes list for this comment by its id.
                        Intent intent = new Intent(JomVideoDetailsActivity.this, JomWallOrActivityLikes.class);
                        intent.putExtra("IN_COMMENT_ID", row.getAsString("id"));
                        startActivity(intent);
                    }
                });
                holder.txtCommentUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name opens the profile only when profile_access is "1"; the avatar
                        // handler also checks that the key exists first.
                        if (row.getAsString("profile_access").equals("1")) {
                            gotoProfile(row.getAsString("user_id"));
                        }
                    }
                });
                holder.imgCommentUserAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (row.containsKey("profile_access") && row.getAsString("profile_access").equals("1")) {
                            gotoProfile(row.getAsString("user_id"));
                        }
                    }
                });
                holder.btnLikeUnlike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Comment likes change the row's views before the request. Unliking a
                        // comment with likeCount "3" shows the like label and 2 with txt_likes at
                        // once; a 200 then stores liked "0" and likeCount "2" and rebinds the row.
                        // Any other code restores the unlike label and the count from the
                        // unchanged row, and an error rebinds the unchanged row.
                        if (row.getAsString("liked").toString()
                                .equals("1")) {
                            SmartUtils.showLoadingDialog(JomVideoDetailsActivity.this);
                            holder.btnLikeUnlike.setClickable(false);
                            holder.btnLikeUnlike.setText(getString(R.string.like));
                            // Final so the response listener can store it in the row after a 200.
                            final int likesCount = Integer.parseInt(row.getAsString("likeCount")) - 1;
                            if (likesCount == 1) {
                                holder.txtCommentLikeCount.setText(likesCount + getString(R.string.txt_like));
                            } else if (likesCount > 1) {
                                holder.txtCommentLikeCount.setText(likesCount + getString(R.string.txt_likes));
                            } else {
                                // At zero the count view is set to GONE here, while binding uses
                                // INVISIBLE for a zero count.
                                holder.txtCommentLikeCount.setVisibility(View.GONE);
                            }
                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "unlikeComment");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "wall");
                                jsonObject.put("extTask", "unlike");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("uniqueID", row.getAsString("id"));
                                    taskData.put("type", "comment");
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
                                    if (responseCode == 200) {
                                        row.put("liked", "0");
                                        row.put("likeCount", ""+likesCount);
                                        // Rebinding the row redraws it from the saved values.
                                        recyclerViewCommentsAdapter.notifyItemChanged(position);
                                    } else {
                                        holder.btnLikeUnlike.setText(getString(R.string.unlike));
                                        if (!row.getAsString("likeCount").equalsIgnoreCase("0")) {
                                            if (row.getAsString("likeCount").equalsIgnoreCase("1")) {
                                                holder.txtCommentLikeCount.setText(row.get("likeCount") + getString(R.string.txt_like));
                                            } else {
                                                holder.txtCommentLikeCount.setText(row.get("likeCount") + getString(R.string.txt_likes));
                                            }
                                        } else {
                                            holder.txtCommentLikeCount.setVisibility(View.GONE);
                                        }
                                    }
                                    holder.btnLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }

                                @Override
                                public void onResponseError() {
                                    // On error the row was never changed, so rebinding it undoes
                                    // the early view update.
                                    recyclerViewCommentsAdapter.notifyItemChanged(position);
                                    holder.btnLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                        } else {
                            // Liking mirrors unliking. From likeCount "0" the view shows 1 with
                            // txt_like and is made visible if gone; a 200 stores liked "1" and the
                            // new count.
                            SmartUtils.showLoadingDialog(JomVideoDetailsActivity.this);
                            holder.btnLikeUnlike.setClickable(false);
                            holder.btnLikeUnlike.setText(getString(R.string.unlike));
                            final int likesCount = Integer.parseInt(row.getAsString("likeCount")) + 1;
                            if (likesCount == 1) {
                                holder.txtCommentLikeCount.setText(likesCount + getString(R.string.txt_like));
                            } else if (likesCount > 1) {
                                holder.txtCommentLikeCount.setText(likesCount + getString(R.string.txt_likes));
                            }
                            if (holder.txtCommentLikeCount.getVisibility() == View.GONE) {
                                holder.txtCommentLikeCount.setVisibility(View.VISIBLE);
                            }
                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomVideoDetailsActivity.this);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "likeComment");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "wall");
                                jsonObject.put("extTask", "addlike");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("uniqueID", row.getAsString("id"));
                                    taskData.put("type", "comment");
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
                                    if (responseCode == 200) {
                                        row.put("liked", "1");
                                        row.put("likeCount", ""+likesCount);
                                        recyclerViewCommentsAdapter.notifyItemChanged(position);
                                    } else {
                                        holder.btnLikeUnlike.setText(getString(R.string.like));
                                        if (!row.getAsString("likeCount").equalsIgnoreCase("0")) {
                                            if (row.getAsString("likeCount").equalsIgnoreCase("1")) {
                                                holder.txtCommentLikeCount.setText(row.get("likeCount") + getString(R.string.txt_like));
                                            } else {
                                                holder.txtCommentLikeCount.setText(row.get("likeCount") + getString(R.string.txt_likes));
                                            }
                                        } else {
                                            holder.txtCommentLikeCount.setVisibility(View.GONE);
                                        }
                                    }
                                    holder.btnLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }

                                @Override
                                public void onResponseError() {
                                    recyclerViewCommentsAdapter.notifyItemChanged(position);
                                    holder.btnLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                        }
                    }
                });
                holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Enters edit mode: the comment id is remembered, the box gets the plain
                        // text, and any existing photo is previewed from its url.
                        // selectedImagePath is not set here, so the photo changes only if a new
                        // one is picked (code "1") or the preview is cancelled (code "-1").
                        IN_COMMENT_ID = row.getAsString("id");
                        isEditComment = true;
                        edtComments.setText(getPlainText(row.getAsString("comment")));
                        if (!TextUtils.isEmpty(row.getAsString("imageUrl"))) {
                            frmPhotoPreview.setVisibility(View.VISIBLE);
                            aQuery.id(imgPhotoPreview).image(row.getAsString("imageUrl"), true, true, getDeviceWidth(), 0);
                        }
                    }
                });
                holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the position captured at bind time; removeComment drops that
                        // index on success.
                        removeComment(row.getAsString("id"), position);
                    }
                });
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // Includes the footer row while one is appended.
            return commentsData.size();
        }

        /**
         * Holds the views of one comment row, looked up once for each inflated item.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imgCommentUserAvatar;
            public SmartTextView txtCommentUserName;
            public SmartTextView txtCommentDate;
            public SmartTextView txtCommentTitle;
            public ImageView imgComment;
            public SmartTextView txtCommentLikeCount;
            public SmartTextView btnLikeUnlike;
            public SmartTextView btnEdit;
            public SmartTextView btnRemove;

            public ViewHolder(View itemView) {
                super(itemView);
                imgCommentUserAvatar = (RoundedImageView) itemView.findViewById(R.id.imgCommentUserAvatar);
                txtCommentUserName = (SmartTextView) itemView.findViewById(R.id.txtCommentUserName);
                txtCommentDate = (SmartTextView) itemView.findViewById(R.id.txtCommentDate);
                txtCommentTitle = (SmartTextView) itemView.findViewById(R.id.txtCommentTitle);
                imgComment = (ImageView) itemView.findViewById(R.id.imgComment);
                txtCommentLikeCount = (SmartTextView) itemView.findViewById(R.id.txtCommentLikeCount);
                btnLikeUnlike = (SmartTextView) itemView.findViewById(R.id.btnLikeUnlike);
                btnEdit = (SmartTextView) itemView.findViewById(R.id.btnEdit);
                btnRemove = (SmartTextView) itemView.findViewById(R.id.btnRemove);
            }
        }

        /**
         * Holds the footer's spinner, which is set indeterminate on bind.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }
    }
}
