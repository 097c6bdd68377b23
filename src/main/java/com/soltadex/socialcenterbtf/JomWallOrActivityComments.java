/*
 * Shows the comments of one wall post, identified by the IN_WALL_ID extra, and lets the user page
 * through them, add a comment with an optional photo, edit or remove a comment, and like or unlike
 * one. Every server call builds a JSON body whose extName, extView and extTask pick the server
 * task, puts the task arguments under taskData, and hands it with a response listener to
 * SmartWebManager. commentsData is the one list the adapter reads; during a page fetch it ends
 * with a null entry that renders as a loading footer. The edit-mode fields (IN_COMMENT_ID,
 * isEditComment, isCommentPhotoRemoved, selectedImagePath) are set by the row and photo controls,
 * read by the send actions, and cleared by resetView before the list is reloaded from its first
 * page. On pause and on back the activity returns the loaded comment count and the post's list
 * position to its caller.
 */
package com.soltadex.socialcenterbtf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.customviews.TouchImageView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartSuperMaster;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JomWallOrActivityComments extends JomCoreMasterActivity {
    private RecyclerView recyclerView;
    private RecyclerViewCommentsAdapter recyclerViewAdapter;
    private LinearLayoutManager linearLayoutManager;
    private SoltadexPagingProvider pagingProvider;
    private SmartCaching smartCaching;
    /**
     * Starts true, so no paging request can be made before getCommentList receives its first 200
     * reply; that reply is also where the adapter that the scroll listener notifies is created.
     */
    private boolean isCalling = true;
    private AQuery aQuery;
    /**
     * Id of the post whose comments are shown. It is sent as wallID when listing and as id when
     * writing a new comment.
     */
    private String IN_WALL_ID;
    /**
     * Id of the comment being edited. A row's edit button sets it, editComment sends it, and
     * resetView sets it back to null.
     */
    private String IN_COMMENT_ID;
    /**
     * Position of the post in the caller's list. It is read from the intent and handed back
     * unchanged in the result set on pause and on back.
     */
    private int IN_WALL_POSITION;
    /**
     * Rows the adapter shows, one ContentValues per comment with keys such as comment, user_name,
     * likeCount, liked and deleteAllowed. getCommentList replaces the whole list, scrolling
     * appends pages to it, and a trailing null marks the loading footer.
     */
    private ArrayList<ContentValues> commentsData = new ArrayList<>();
    private SmartEditText edtComments;
    private ImageView btnSend;
    private ImageView btnPostPhoto;
    private FrameLayout frmPhotoPreview;
    private ImageView imgPhotoPreview;
    private ImageView btnCancel;
    /**
     * Local file of the photo to send with the next write or edit; it is passed to the multipart
     * request as its file argument. It starts as "" and resetView sets it to null, and every check
     * uses TextUtils.isEmpty, which treats both as no new photo.
     */
    private String selectedImagePath = "";
    /**
     * Request code that ties the chooser opened by OpenImageChooser to the result handled in
     * onActivityResult.
     */
    private static final int SELECT_PICTURE = 1;
    /**
     * True from a row's edit button until resetView. While it is set, both send actions edit
     * IN_COMMENT_ID instead of writing a new comment.
     */
    private boolean isEditComment = false;
    /**
     * Set when the preview is cancelled during an edit, so that a send with no new photo reports
     * the comment's existing photo as removed.
     */
    private boolean isCommentPhotoRemoved = false;

    @Override
    public int getLayoutID() {
        return R.layout.jom_wall_activity_comments_list;
    }

    /**
     * Reads the intent extras first, because every comment request sends IN_WALL_ID. It then
     * creates the caching, paging and image helpers and finds the views; setActionListeners
     * dereferences these views, so it relies on this method having run first.
     */
    @Override
    public void initComponents() {

        getWindow().getDecorView().setBackgroundColor(Color.BLACK);

        getIntentData();
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);
        aQuery = new AQuery(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Item changes do not change the RecyclerView's own size, so inserting the footer or
        // appended rows does not make it re-measure itself.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        SmartSuperMaster.SpacesItemDecoration spacesItemDecoration = new SmartSuperMaster.SpacesItemDecoration(8);
        recyclerView.addItemDecoration(spacesItemDecoration);

        edtComments = (SmartEditText) findViewById(R.id.edtComments);
        btnSend = (ImageView) findViewById(R.id.btnSend);
        btnPostPhoto = (ImageView) findViewById(R.id.btnPostPhoto);
        frmPhotoPreview = (FrameLayout) findViewById(R.id.frmPhotoPreview);
        imgPhotoPreview = (ImageView) findViewById(R.id.imgPhotoPreview);
        btnCancel = (ImageView) findViewById(R.id.btnCancel);

    }

    /**
     * Starts the first page load. The adapter is only attached when that reply arrives, so the
     * list stays empty until then.
     */
    @Override
    public void prepareViews() {
        getCommentList();
    }

    /**
     * Wires the photo, cancel, scroll-paging and send controls. The keyboard send action and
     * btnSend apply the same edit-or-write rules, so a change to one must be made to both.
     */
    @Override
    public void setActionListeners() {
        btnPostPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When CheckPermissionForWriteStorage returns false, nothing opens here;
                // onRequestPermissionsResult opens the chooser once request 601 is granted.
                if (CheckPermissionForWriteStorage())
                    OpenImageChooser();
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During an edit, clearing the preview marks the comment's existing photo for
                // removal. Outside edit mode it only drops the picked file.
                if (isEditComment)
                    isCommentPhotoRemoved = true;

                selectedImagePath = "";
                imgPhotoPreview.setBackground(null);
                frmPhotoPreview.setVisibility(View.GONE);
            }
        });

        // Paging is driven only from onScrolled; onScrollStateChanged just passes the call to the
        // superclass.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

                // Worked case: first visible 5, 5 children and 10 items gives 5 + 5 >= 10, so the
                // end of the list is on screen and the next page is asked for. The totalItemCount
                // > 1 test keeps a list with at most one entry from paging.
                if ((firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount > 1) {
                    // isCalling is set before the request and cleared by a 200 response or an error, so
                    // repeated scroll events while a page is in flight queue no second request.
                    if (!isCalling && pagingProvider.hasNextPage()) {
                        isCalling = true;
                        // null entry shows the loading footer while the next page is fetched
                        commentsData.add(null);
                        // Notifying the insert at the new last index makes the footer appear
                        // without rebinding the rows above it.
                        recyclerViewAdapter.notifyItemInserted(commentsData.size() - 1);

                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomWallOrActivityComments.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getWallOrActivitiesComments");
                        // Every request goes to the same DOMAIN_NAME. The server task is chosen by
                        // the JSON body, not by the URL.
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "wall");
                            jsonObject.put("extTask", "getComments");
                            JSONObject taskData = new JSONObject();
                            try {

                                // The page number comes from pagingProvider, which every 200 reply
                                // feeds with that reply's pageLimit and total.
                                taskData.put("pageNO", pagingProvider.getPageNo());
                                taskData.put("wallID", IN_WALL_ID);
                            } catch (Throwable ignored) {
                            }
                            jsonObject.put("taskData", taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                // The footer is removed before the status is checked, whatever the
                                // code is. After removal the list size equals the footer's old
                                // index: 11 entries with the footer at 10 become 10, and
                                // notifyItemRemoved(10) is sent.
                                commentsData.remove(commentsData.size() - 1);
                                recyclerViewAdapter.notifyItemRemoved(commentsData.size());
                                if (responseCode == 200) {
                                    // isCalling is cleared before parsing, so a JSON error in this
                                    // reply does not keep later pages blocked.
                                    isCalling = false;
                                    try {
                                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                        // parseResponse returns a map keyed by table name. The
                                        // rows for the named table are appended after the entries
                                        // already loaded.
                                        ArrayList<ContentValues> data = smartCaching.parseResponse(response.getJSONArray("comments"), "wallOrActivitiesCommentsTable").get("wallOrActivitiesCommentsTable");
                                        commentsData.addAll(data);
                                        recyclerViewAdapter.notifyDataSetChanged();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onResponseError() {
                                // The null check keeps a real comment from being removed when the
                                // last entry is not the footer.
                                if (!commentsData.isEmpty() && commentsData.get(commentsData.size() - 1) == null) {
                                    commentsData.remove(commentsData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(commentsData.size());
                                }
                                isCalling = false;
                            }
                        });
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                    }
                }
            }
        });

        // Handles the keyboard's send action. Returning true only for IME_ACTION_SEND leaves every
        // other editor action to default handling.
        edtComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    SmartUtils.hideSoftKeyboard(JomWallOrActivityComments.this);
                    if (isEditComment) {
                        // In edit mode an empty text sends nothing and edit mode stays on. A new
                        // comment, in the else branch, is sent even when the text is empty.
                        if (!TextUtils.isEmpty(edtComments.getText().toString())) {
                            // image_change: "1" new photo, "-1" photo removed, "0" unchanged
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
                    handled = true;
                }
                return handled;
            }
        });

        // Applies the same rules as the keyboard send action above, after hiding the soft
        // keyboard.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SmartUtils.hideSoftKeyboard(JomWallOrActivityComments.this);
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
    }

    /**
     * Reads the two launch extras. A missing IN_WALL_ID gives "0" and a missing IN_WALL_POSITION
     * gives 0, so requests and results always carry a value.
     */
    private void getIntentData() {
        IN_WALL_ID = getIntent().getStringExtra("IN_WALL_ID") == null ? "0" : getIntent().getStringExtra("IN_WALL_ID");
        IN_WALL_POSITION=getIntent().getIntExtra("IN_WALL_POSITION",0);
    }

    /**
     * Loads the list again from the first page. Paging settings are restored, the loading dialog
     * is shown, and a 200 reply replaces commentsData with the parsed rows and attaches a new
     * adapter, which drops any pages added by scrolling. writeComment and editComment call it
     * after success so the list reflects the server.
     */
    private void getCommentList() {
        pagingProvider.restorePagingSettings();
        // Blocks scroll paging until this reply arrives; only a 200 reply clears it again.
        isCalling = true;

        SmartUtils.showLoadingDialog(JomWallOrActivityComments.this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomWallOrActivityComments.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getWallOrActivitiesComments");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "getComments");
            JSONObject taskData = new JSONObject();
            try {

                taskData.put("pageNO", pagingProvider.getPageNo());
                taskData.put("wallID", IN_WALL_ID);
            } catch (Throwable ignored) {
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
                    isCalling = false;
                    try {
                        // pageLimit and total from the reply are handed to pagingProvider, which
                        // the scroll listener later asks for hasNextPage and getPageNo.
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("comments"), "wallOrActivitiesCommentsTable");
                        // The parsed list itself becomes commentsData, so later appends, footer
                        // entries and removals all change this list.
                        commentsData = result.get("wallOrActivitiesCommentsTable");
                        // A new adapter is created on each full reload and stored in
                        // recyclerViewAdapter, the field that the paging and row callbacks notify.
                        recyclerViewAdapter = new RecyclerViewCommentsAdapter();
                        recyclerView.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is hidden for any status. A non-200 reply leaves the previous list
                // and adapter in place.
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
     * Renders commentsData. A non-null entry becomes a comment row with its own like, edit, remove
     * and profile handlers; a null entry becomes the loading footer. Row handlers capture the
     * ContentValues they were bound to and write confirmed server state into it, so a later rebind
     * shows that state.
     */
    private class RecyclerViewCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == TYPE_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_comment_list_item, parent, false);
                viewHolder = new RecyclerViewCommentsAdapter.ViewHolder(parentView);
            } else {
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null in commentsData is the paging footer; any other entry is a comment.
            return (commentsData.get(position) != null) ? TYPE_ITEM : TYPE_FOOTER;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            if (viewHolder instanceof RecyclerViewCommentsAdapter.ViewHolder) {

                final RecyclerViewCommentsAdapter.ViewHolder holder = (RecyclerViewCommentsAdapter.ViewHolder) viewHolder;

                // Row views are recycled, so the comment photo is hidden first and shown again
                // only when this row has an imageUrl.
                holder.imgComment.setVisibility(View.GONE);

                final ContentValues row = commentsData.get(i);
                // AQuery loads the avatar with its memory and file caches enabled.
                aQuery.id(holder.imgCommentUserAvatar).image(row.getAsString("user_avatar"), true, true);
                // strip "[[<id>:contact:" ... "]]" mention markup from the comment text
                holder.txtCommentTitle.setText(Html.fromHtml(row.getAsString("comment").replaceAll("\\[\\[+[0-9]+:contact:", "").trim().replaceAll("\\]\\]", "").trim()));

                holder.txtCommentUserName.setText(row.getAsString("user_name"));
                holder.txtCommentDate.setText(row.getAsString("date"));


                // containsKey covers rows without the key, and an empty URL is treated as no
                // photo.
                if (row.containsKey("imageUrl") && !TextUtils.isEmpty(row.getAsString("imageUrl"))) {
                    holder.pbrCommentImage.setVisibility(View.VISIBLE);
                    holder.imgComment.setVisibility(View.VISIBLE);
                    // The photo is requested at device width with caching on. The spinner made
                    // visible just above is hidden again in this callback.
                    aQuery.id(holder.imgComment).image(row.getAsString("imageUrl"), true, true, getDeviceWidth(), 0, new BitmapAjaxCallback() {
                        @Override
                        protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                            super.callback(url, iv, bm, status);
                            holder.pbrCommentImage.setVisibility(View.GONE);
                        }
                    });
                }

                // The click listener is set on every bind, but the photo view stays hidden, and so
                // cannot be tapped, when the row has no imageUrl.
                holder.imgComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchThumbnail(row.getAsString("imageUrl"));
                    }
                });

                // The edit button is shown on the comments the user may change.
                if (row.get("deleteAllowed").toString().trim().equals("1"))
                    holder.btnEdit.setVisibility(View.VISIBLE);
                else
                    holder.btnEdit.setVisibility(View.GONE);

                // btnRemove shows for any deleteAllowed value except "0", while btnEdit needs
                // exactly "1".
                if (row.get("deleteAllowed").toString().trim().equals("0")) {
                    holder.btnRemove.setVisibility(View.GONE);
                } else {
                    holder.btnRemove.setVisibility(View.VISIBLE);
                }

                // likeAllowed "0" hides the like button; any other value shows it.
                if (row.get("likeAllowed").toString().trim().equals("0")) {
                    holder.btnLikeUnlike.setVisibility(View.GONE);
                } else {
                    holder.btnLikeUnlike.setVisibility(View.VISIBLE);
                }


                // When liked is "1" the button reads unlike, otherwise like. The click handler
                // below reads the same field to choose between the unlike and the like request.
                if (row.get("liked").toString().trim().equals("1"))
                    holder.btnLikeUnlike.setText(getString(R.string.unlike));
                else
                    holder.btnLikeUnlike.setText(getString(R.string.like));

                // Count label: "1" gets txt_like, any other non-zero count gets txt_likes, and "0"
                // makes the label INVISIBLE, so it keeps its space in the layout.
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


                // Opens JomWallOrActivityLikes with this comment's id as IN_COMMENT_ID.
                holder.txtCommentLikeCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(JomWallOrActivityComments.this, JomWallOrActivityLikes.class);
                        intent.putExtra("IN_COMMENT_ID", row.getAsString("id"));
                        startActivity(intent);
                    }
                });


                holder.txtCommentUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation to the profile only happens when user_profile is "1"; the
                        // name and the avatar follow the same rule.
                        if (row.getAsString("user_profile").equals("1"))
                            gotoProfile(row.getAsString("user_id"));
                    }
                });

                holder.imgCommentUserAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (row.getAsString("user_profile").equals("1"))
                            gotoProfile(row.getAsString("user_id"));
                    }
                });

                // Updates the button and the count text at once, then asks the server. The row
                // itself is only written after a 200 reply, so a failure can rebuild the old text
                // from the row's unchanged values.
                holder.btnLikeUnlike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // liked "1" sends an unlike request; any other value sends a like request.
                        if (row.getAsString("liked").toString().equals("1")) {

                            SmartUtils.showLoadingDialog(JomWallOrActivityComments.this);
                            // The button stays unclickable until a reply or an error arrives, so
                            // repeated taps cannot send overlapping requests for this row.
                            holder.btnLikeUnlike.setClickable(false);
                            holder.btnLikeUnlike.setText(getString(R.string.like));
                            // Worked case: likeCount "3" gives 2, shown with txt_likes; "2" gives
                            // 1, shown with txt_like; "1" gives 0 and hides the label.
                            final int likesCount = Integer.parseInt(row.getAsString("likeCount")) - 1;
                            if (likesCount == 1) {
                                holder.txtCommentLikeCount.setText(likesCount + getString(R.string.txt_like));
                            } else if (likesCount > 1) {
                                holder.txtCommentLikeCount.setText(likesCount + getString(R.string.txt_likes));
                            } else {
                                holder.txtCommentLikeCount.setVisibility(View.INVISIBLE);
                            }


                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomWallOrActivityComments.this);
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
                                } catch (Throwable ignored) {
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
                                        // Only now is the row updated, so later rebinds show liked
                                        // "0" and the lowered count.
                                        row.put("liked", "0");
                                        row.put("likeCount", "" + likesCount);

                                    } else {
                                        // On a non-200 reply the button text and the count are
                                        // rebuilt from the row, which still holds the values from
                                        // before the tap.
                                        holder.btnLikeUnlike.setText(getString(R.string.unlike));
                                        if (!row.getAsString("likeCount").equalsIgnoreCase("0")) {
                                            if (row.getAsString("likeCount").equalsIgnoreCase("1")) {
                                                holder.txtCommentLikeCount.setText(row.get("likeCount") + getString(R.string.txt_like));
                                            } else {
                                                holder.txtCommentLikeCount.setText(row.get("likeCount") + getString(R.string.txt_likes));
                                            }
                                        } else {
                                            holder.txtCommentLikeCount.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    holder.btnLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }

                                @Override
                                public void onResponseError() {
                                    holder.btnLikeUnlike.setClickable(true);
                                    // On a request error the whole list is rebound from the
                                    // unchanged rows, which replaces the text set before the
                                    // request.
                                    recyclerViewAdapter.notifyDataSetChanged();
                                    SmartUtils.hideLoadingDialog();
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);

                        } else {

                            SmartUtils.showLoadingDialog(JomWallOrActivityComments.this);
                            holder.btnLikeUnlike.setClickable(false);
                            holder.btnLikeUnlike.setText(getString(R.string.unlike));
                            // Worked case: likeCount "0" gives 1, shown with txt_like, and the
                            // hidden label is made visible; "4" gives 5, shown with txt_likes.
                            int likesCount = Integer.parseInt(row.getAsString("likeCount")) + 1;
                            if (likesCount == 1) {
                                holder.txtCommentLikeCount.setText(likesCount + getString(R.string.txt_like));
                            } else if (likesCount > 1) {
                                holder.txtCommentLikeCount.setText(likesCount + getString(R.string.txt_likes));
                            }
                            if (holder.txtCommentLikeCount.getVisibility() == View.INVISIBLE) {
                                holder.txtCommentLikeCount.setVisibility(View.VISIBLE);
                            }

                            final int finalLikesCount = likesCount;

                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomWallOrActivityComments.this);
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
                                } catch (Throwable ignored) {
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
                                        // After a 200 reply the row holds liked "1" and the raised
                                        // count, matching what the button and the label already
                                        // show.
                                        row.put("liked", "1");

                                        row.put("likeCount", "" + finalLikesCount);

                                    } else {
                                        holder.btnLikeUnlike.setText(getString(R.string.like));
                                        if (!row.getAsString("likeCount").equalsIgnoreCase("0")) {
                                            if (row.getAsString("likeCount").equalsIgnoreCase("1")) {
                                                holder.txtCommentLikeCount.setText(row.get("likeCount") + getString(R.string.txt_like));
                                            } else {
                                                holder.txtCommentLikeCount.setText(row.get("likeCount") + getString(R.string.txt_likes));
                                            }
                                        } else {
                                            holder.txtCommentLikeCount.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    holder.btnLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }

                                @Override
                                public void onResponseError() {
                                    holder.btnLikeUnlike.setClickable(true);
                                    recyclerViewAdapter.notifyDataSetChanged();
                                    SmartUtils.hideLoadingDialog();
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);

                        }
                    }
                });

                // Enters edit mode for this row. The comment text goes into the input through
                // getPlainText, and an existing photo is shown in the preview straight from its
                // URL. selectedImagePath is not set from that URL, so keeping the photo sends
                // image_change "0".
                holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                    public void onClick(View v) {
                        // Passes the position i captured at bind time; removeComment deletes that
                        // index from commentsData after a 200 reply.
                        removeComment(row.getAsString("id"), i);
                    }
                });
            } else {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                // The footer only shows an indeterminate spinner; it carries no data.
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return commentsData.size();
        }

        /**
         * Holder for the null footer entry; it holds only the spinner.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }

        /**
         * Holder for a comment row. The views are looked up once here and reused each time the row
         * is bound.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public RoundedImageView imgCommentUserAvatar;
            public ProgressBar pbrCommentImage;
            public SmartTextView txtCommentUserName;
            public SmartTextView txtCommentDate;
            public SmartTextView txtCommentTitle;
            public ImageView imgComment;
            public SmartTextView txtCommentLikeCount;
            public SmartTextView btnLikeUnlike;
            public SmartTextView btnEdit;
            public SmartTextView btnRemove;

            public ViewHolder(View parentView) {
                super(parentView);
                imgCommentUserAvatar = (RoundedImageView) parentView.findViewById(R.id.imgCommentUserAvatar);
                pbrCommentImage = (ProgressBar) parentView.findViewById(R.id.pbrCommentImage);
                txtCommentUserName = (SmartTextView) parentView.findViewById(R.id.txtCommentUserName);
                txtCommentDate = (SmartTextView) parentView.findViewById(R.id.txtCommentDate);
                txtCommentTitle = (SmartTextView) parentView.findViewById(R.id.txtCommentTitle);
                imgComment = (ImageView) parentView.findViewById(R.id.imgComment);
                txtCommentLikeCount = (SmartTextView) parentView.findViewById(R.id.txtCommentLikeCount);
                btnLikeUnlike = (SmartTextView) parentView.findViewById(R.id.btnLikeUnlike);
                btnEdit = (SmartTextView) parentView.findViewById(R.id.btnEdit);
                btnRemove = (SmartTextView) parentView.findViewById(R.id.btnRemove);
            }
        }
    }

    /**
     * Posts a new comment on IN_WALL_ID with the trimmed input text, passing selectedImagePath as
     * the request's file argument. A 200 reply sets the reload flag, clears the input and edit
     * state, and reloads the first page, so the new comment comes back from the server.
     */
    private void writeComment() {
        SmartUtils.showLoadingDialog(JomWallOrActivityComments.this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomWallOrActivityComments.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "writeWallOrActivitiesComments");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "streamAddComment");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("id", IN_WALL_ID);
                taskData.put("comment", edtComments.getText().toString().trim());
            } catch (Throwable ignored) {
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
                    // Sets the reload flag that onPause and onBackPressed read and clear.
                    SmartUtils.setIsReloadRequired(true);
                    resetView();
                    getCommentList();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(JomWallOrActivityComments.this).addToRequestQueueMultipart(requestParams, selectedImagePath, "", true);
    }


    /**
     * Builds one capture intent for each activity that answers ACTION_IMAGE_CAPTURE, each given
     * the URI from setImageUri as EXTRA_OUTPUT, and offers them beside a gallery pick in one
     * chooser. onActivityResult gets the result under SELECT_PICTURE and has to tell the two
     * sources apart.
     */
    private void OpenImageChooser() {

        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            // Pointing each copy at a single activity lets the chooser list each camera app as its
            // own entry.
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            cameraIntents.add(intent);
        }

        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.select_source));
        // EXTRA_INITIAL_INTENTS adds the camera entries to the chooser next to the apps that
        // answer the gallery intent.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        startActivityForResult(chooserIntent, SELECT_PICTURE);
    }


    /**
     * Only request 601 is handled. A grant opens the chooser; a denial or an empty result does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 601) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OpenImageChooser();
            }
        }
    }

    /**
     * Decides whether the picked image came from the camera or the gallery, sets
     * selectedImagePath, and shows the image in the preview. Cancelled results and other request
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                boolean isCamera;

                // No returned intent, or no data URI, is taken as a camera shot whose file was
                // written through EXTRA_OUTPUT.
                if (data != null && data.getData() != null) {
                    String action = data.getAction();
                    // A URI with no action is a gallery pick. With an action, SDK above 23 always
                    // counts as camera, while older versions compare the action with
                    // ACTION_IMAGE_CAPTURE: SDK 23 with ACTION_GET_CONTENT gives gallery, and SDK
                    // 24 with any non-null action gives camera.
                    if (action == null) {
                        isCamera = false;
                    } else {
                        if (Build.VERSION.SDK_INT > 23) {
                            isCamera = true;
                        } else {
                            isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                        }
                    }
                } else {
                    isCamera = true;
                }
                if (isCamera) {
                    frmPhotoPreview.setVisibility(View.VISIBLE);
                    // Camera images are read from getImagePath rather than from the returned
                    // intent, and the file goes through scaleImage before the preview loads it.
                    selectedImagePath = getImagePath();
                    scaleImage(selectedImagePath);
                    aQuery.id(imgPhotoPreview).image(new File(selectedImagePath), getDeviceWidth());
                } else {
                    frmPhotoPreview.setVisibility(View.VISIBLE);
                    // The gallery URI is turned into a file path, and the path returned by
                    // getRightAngleImage then replaces it before scaling and preview.
                    selectedImagePath = getAbsolutePath(data.getData());
                    selectedImagePath = getRightAngleImage(selectedImagePath);
                    scaleImage(selectedImagePath);

                    aQuery.id(imgPhotoPreview).image(new File(selectedImagePath), getDeviceWidth());
                }
            }
        }
    }

    /**
     * Sends the edited text of commentID with the image_change value chosen by the send actions,
     * passing selectedImagePath as the file argument. A 200 reply ends edit mode through resetView
     * and reloads the first page; unlike writeComment, it does not set the reload flag.
     */
    private void editComment(String commentID, String image) {
        SmartUtils.showLoadingDialog(JomWallOrActivityComments.this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomWallOrActivityComments.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "editWallOrActivitiesComments");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "editComment");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("id", commentID);
                taskData.put("comment", edtComments.getText().toString().trim());
                taskData.put("image_change", image);
            } catch (Throwable ignored) {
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
                    getCommentList();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, selectedImagePath, "", true);

    }

    /**
     * Returns the input area to new-comment mode. Callers run it before getCommentList, so the
     * next send after a successful write or edit is a plain write with no photo.
     */
    private void resetView() {
        IN_COMMENT_ID = null;
        isEditComment = false;
        isCommentPhotoRemoved = false;
        edtComments.setText(null);
        selectedImagePath = null;
        imgPhotoPreview.setBackground(null);
        frmPhotoPreview.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation, and on yes removes commentID on the server. A 200 reply sets the
     * reload flag, deletes index position from commentsData and rebinds the list; a 400 reply
     * shows the server's message, or permission_denied when that message is missing or empty.
     */
    private void removeComment(final String commentID, final int position) {
        SmartUtils.getConfirmDialog(JomWallOrActivityComments.this, getString(R.string.wall_remove), getString(R.string.are_you_sure), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialog, int id) {
                SmartUtils.showLoadingDialog(JomWallOrActivityComments.this);
                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomWallOrActivityComments.this);
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivitiesComments");
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("extName", "jomsocial");
                    jsonObject.put("extView", "wall");
                    jsonObject.put("extTask", "streamRemoveComment");
                    JSONObject taskData = new JSONObject();
                    try {
                        taskData.put("id", commentID);
                    } catch (Throwable ignored) {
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
                            // position is the index from when the row was bound.
                            // notifyDataSetChanged rebinds every row, so the rows below it are
                            // bound again with their new indices.
                            commentsData.remove(position);
                            recyclerViewAdapter.notifyDataSetChanged();
                        } else if (responseCode == 400) {
                            String msg = "";
                            try {
                                // getString throws when "message" is absent. msg then falls back
                                // to the permission-denied text.
                                if (response.getString("message") != null && response.getString("message").length() > 0) {
                                    msg = response.getString("message");
                                } else {
                                    msg = getString(R.string.permission_denied);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg = getString(R.string.permission_denied);
                            }
                            SmartUtils.tong(JomWallOrActivityComments.this, msg);
                        }
                        SmartUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideLoadingDialog();
                    }
                });
                SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
            }

            // Choosing no sends nothing.
            @Override
            public void NegativeMethod(DialogInterface dialog, int id) {
            }
        });
    }


    /**
     * Sets the result before super.onBackPressed finishes the activity. Both branches put the same
     * extras; the only difference is that the reload flag is cleared when it was set.
     */
    @Override
    public void onBackPressed() {
        if (SmartUtils.isReloadRequired()) {
            SmartUtils.setIsReloadRequired(false);
            Intent intent = new Intent();
            // IN_COMMENT_COUNT is commentsData.size(), the number of entries loaded so far, not
            // the total reported by the server.
            intent.putExtra("IN_COMMENT_COUNT", commentsData.size());
            intent.putExtra("IN_WALL_POSITION", IN_WALL_POSITION);
            setResult(RESULT_OK, intent);

        } else {
            Intent intent = new Intent();
            intent.putExtra("IN_COMMENT_COUNT", commentsData.size());
            intent.putExtra("IN_WALL_POSITION", IN_WALL_POSITION);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }


    /**
     * Sets the same result as onBackPressed each time the activity pauses, so a result is already
     * in place however the activity is later finished. The reload flag is cleared on the first
     * such call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (SmartUtils.isReloadRequired()) {
            SmartUtils.setIsReloadRequired(false);
            Intent intent = new Intent();
            intent.putExtra("IN_COMMENT_COUNT", commentsData.size());
            intent.putExtra("IN_WALL_POSITION", IN_WALL_POSITION);
            setResult(RESULT_OK, intent);

        } else {
            Intent intent = new Intent();
            intent.putExtra("IN_COMMENT_COUNT", commentsData.size());
            intent.putExtra("IN_WALL_POSITION", IN_WALL_POSITION);
            setResult(RESULT_OK, intent);

        }
    }


    /**
     * Shows the full comment photo in a dialog without a title, in a TouchImageView, loaded at
     * device width with caching on.
     */
    private void fetchThumbnail(String ImageUrl) {
        final Dialog dialog = new Dialog(JomWallOrActivityComments.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.comment_image_details);
        TouchImageView fetchThumbImage = (TouchImageView) dialog.findViewById(R.id.fetchThumbImage);
        aQuery.id(fetchThumbImage).image(ImageUrl, true, true, getDeviceWidth(), 0);
        dialog.show();
    }
}
