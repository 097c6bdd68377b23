/*
 * Shows one group discussion: a header with its title, author, message and file count, a paged
 * list of replies, and a popup with a paged list of attached files. From here the user can post or
 * edit a reply, optionally with a photo, and can remove or like replies, upload a file, join the
 * group, and edit, lock or remove the discussion. Every server call builds a JSON body with
 * extName, extView, extTask and a nested taskData object, then queues it through SmartWebManager;
 * each listener changes local state only on a 200 code. getDiscussionDetail replaces
 * IN_DISCUSSION_DETAILS and discussionReplies wholesale, and the scroll listeners append later
 * pages behind the isCalling and isFilesCalling gates. initComponents reads the intent and creates
 * the helpers that prepareViews and setActionListeners then use, and most handlers read row 0 of
 * IN_DISCUSSION_DETAILS.
 */
package com.soltadex.socialcenterbtf;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.AnnouncementAndDiscussionListener;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.OnResponseReceivedListener;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the JomMasterActivity hooks for layout, components, views, listeners and the app bar.
 * The screen state lives in the fields below and is shared by the two inner adapters, which read
 * the list fields directly instead of holding their own copies.
 */
public class JomGroupDiscussionDetailsActivity extends JomMasterActivity {

    /**
     * Header views bound by setDiscussionDetails. txtDiscussionLocked is shown, and the reply card
     * hidden, while the cached isLocked value is "1".
     */
    private SmartTextView txtDiscussionDetailsTitle, txtDiscussionDetailsCreated, txtDiscussionDetailsDescription, txtDiscussionDetailsFiles, txtDiscussionLocked;
    private ImageView imgDiscussionShare, imgTagClose;
    private RoundedImageView imgGroupDiscussion;
    /**
     * Launch extras. The two IDs fall back to "0" and the title to "" when the intent lacks them,
     * so requests never carry a null ID.
     */
    private String IN_GROUPID, IN_GROUP_TITLE, IN_DISCUSSION_ID;
    /**
     * One layout manager per list. Each scroll listener reads the first visible position, child
     * count and item count from its own manager to decide when the end has been reached.
     */
    private LinearLayoutManager linearLayoutManager, filesLinearLayoutManager;
    private RepliesRecyclerViewAdapter repliesRecyclerViewAdapter;
    private FilesRecyclerViewAdapter filesRecyclerViewAdapter;
    /**
     * Separate providers, so paging through replies and paging through files never share page
     * numbers or totals.
     */
    private SoltadexPagingProvider pagingProvider, filesPagingProvider;
    private RecyclerView lstReplies, lstGroupFiles;
    private SmartButton btn_join_now;
    private AQuery aQuery;
    /**
     * Backing lists for the two adapters. While a page request runs, the reply and file lists end
     * with a null entry that the adapters draw as a progress footer. The load methods replace
     * these lists with new objects instead of clearing them, and the page callbacks detect that by
     * comparing references.
     */
    private ArrayList<ContentValues> discussionFiles = new ArrayList<>();
    private ArrayList<ContentValues> discussionReplies = new ArrayList<>();
    /**
     * Only index 0 is ever read. It holds the parsed discussion row (title, message, flags such as
     * isLocked, canEdit and filePermission) and is replaced by every successful details load.
     */
    private ArrayList<ContentValues> IN_DISCUSSION_DETAILS = new ArrayList<>();
    private FrameLayout frmPhotoPreview;
    private ImageView imgPhotoPreview, btnCancel, btnSend, btnPostPhoto;
    private CardView cardPostDiscussionReply;
    /**
     * -1 means btnSend posts a new reply. Any other value is the position in discussionReplies of
     * the reply being edited, which btnSend uses to read that reply's message and id. Every send
     * tap resets it to -1.
     */
    private int editRepliesIndex = -1;
    /**
     * Kept in a field so the edit request's success listener can dismiss the dialog after the
     * server accepts the change.
     */
    private AlertDialog dialogAnnouncementOrDiscussion = null;
    /**
     * Both start true so no page request fires before the first page arrives. Each is cleared by a
     * 200 reply to the first page or by any answer to a next page, and set again while a
     * next-page request runs.
     */
    private boolean isCalling = true, isFilesCalling = true;
    /**
     * Request codes handed to startActivityForResult. onActivityResult matches on them to tell a
     * picked photo from a picked file.
     */
    private final int PICKFILE_REQUEST_CODE = 2, SELECT_PICTURE = 1;
    private SmartEditText edtComments;
    /**
     * selectedImagePath is the photo attached to the next reply. It is set in onActivityResult and
     * cleared by the cancel button and by resetView. selectedFilePath is the file chosen for
     * upload and is sent right after it is picked.
     */
    private String selectedImagePath = "", selectedFilePath = "";
    private SmartCaching smartCaching;
    private FloatingActionButton fabUploadFile;
    private LinearLayout join_now_layout;
    /**
     * Remembers whether the last tap wanted the image chooser or the file chooser, so a permission
     * grant can reopen the same one.
     */
    private boolean isImageChooser = false;

    @Override
    public int getLayoutID() {
        // Layout that supplies every view looked up in initComponents.
        return R.layout.jom_group_discussion_details;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // Reads the intent extras before the helpers and views are set up, so the IDs are in place
        // for every request made after this method.
        getIntentData();
        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        // Two independent paging providers: one for the reply list here and one for the files
        // popup.
        pagingProvider = new SoltadexPagingProvider(this);
        filesPagingProvider = new SoltadexPagingProvider(this);
        txtDiscussionDetailsTitle = (SmartTextView) findViewById(R.id.txtDiscussionDetailsTitle);
        txtDiscussionDetailsCreated = (SmartTextView) findViewById(R.id.txtDiscussionDetailsCreated);
        txtDiscussionDetailsDescription = (SmartTextView) findViewById(R.id.txtDiscussionDetailsDescription);
        txtDiscussionDetailsFiles = (SmartTextView) findViewById(R.id.txtDiscussionDetailsFiles);
        imgDiscussionShare = (ImageView) findViewById(R.id.imgDiscussionShare);
        imgGroupDiscussion = (RoundedImageView) findViewById(R.id.imgGroupDiscussion);
        txtDiscussionLocked = (SmartTextView) findViewById(R.id.txtDiscussionLocked);
        cardPostDiscussionReply = (CardView) findViewById(R.id.cardPostDiscussionReply);
        edtComments = (SmartEditText) findViewById(R.id.edtComments);
        btnSend = (ImageView) findViewById(R.id.btnSend);
        join_now_layout = (LinearLayout) findViewById(R.id.join_now_layout);
        btn_join_now = (SmartButton) findViewById(R.id.btn_join_now);
        btnPostPhoto = (ImageView) findViewById(R.id.btnPostPhoto);
        frmPhotoPreview = (FrameLayout) findViewById(R.id.frmPhotoPreview);
        imgPhotoPreview = (ImageView) findViewById(R.id.imgPhotoPreview);
        btnCancel = (ImageView) findViewById(R.id.btnCancel);
        lstReplies = (RecyclerView) findViewById(R.id.lstReplies);
        // The list does not do its own nested scrolling. With hasFixedSize false, RecyclerView
        // expects adapter changes to alter its size, and they do whenever pages and footers are
        // added or removed.
        lstReplies.setNestedScrollingEnabled(false);
        lstReplies.setHasFixedSize(false);
        linearLayoutManager = new LinearLayoutManager(this);
        lstReplies.setLayoutManager(linearLayoutManager);
        // Shown or hidden later by setDiscussionDetails, depending on the discussion's
        // filePermission flag.
        fabUploadFile = (FloatingActionButton) findViewById(R.id.fabUploadFile);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // Starts the first details load. The header, the reply adapter and the options menu are
        // all filled in from its 200 reply.
        getDiscussionDetail();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        fabUploadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the image flag so that a permission grant later opens the file chooser.
                // If CheckPermissionForWriteStorage returns false nothing opens here; a grant that
                // reaches onRequestPermissionsResult under code 601 opens the chooser instead.
                isImageChooser = false;
                if (CheckPermissionForWriteStorage()) {
                    OpenFileChooser();
                }
            }
        });

        btnPostPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the upload button, but sets the flag so that a later grant opens
                // the image chooser.
                isImageChooser = true;
                if (CheckPermissionForWriteStorage()) {
                    OpenImageChooser();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops the photo attached to the pending reply and hides its preview, so the next
                // send goes out without an attachment.
                selectedImagePath = "";
                imgPhotoPreview.setBackground(null);
                frmPhotoPreview.setVisibility(View.GONE);
            }
        });

        // Loads more replies once the user scrolls to the end of the list.
        lstReplies.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                // Fires when the last visible row reaches the end. Example: first visible 5, 6
                // visible and 11 total gives 11 >= 11, so it fires. The total > 1 check keeps it
                // from firing on an empty or one-row list.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1) {
                    // isCalling starts true and only a 200 first-page reply or a next-page answer
                    // clears it. So no page is requested before the first load finishes, and at
                    // most one page request runs at a time.
                    if (!isCalling) {
                        if (pagingProvider.hasNextPage()) {
                            isCalling = true;
                            // Adds a null footer row, which getItemViewType turns into a progress
                            // view. The response handlers remove this last entry before they
                            // append any results.
                            discussionReplies.add(null);
                            repliesRecyclerViewAdapter.notifyItemInserted(discussionReplies.size() - 1);
                            // Captures which list object this page belongs to. If
                            // getDiscussionDetail has swapped in a new list by the time the answer
                            // arrives, the handlers below return without touching it.
                            final ArrayList<ContentValues> pageReplies = discussionReplies;
                            HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getGroupDiscussionReplies");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "group");
                                jsonObject.put("extTask", "discussionDetail");

                                JSONObject taskData = new JSONObject();
                                try {
                                    // Sends the provider's current page number with the discussion
                                    // id, using the same task as the first load.
                                    taskData.put("pageNO", pagingProvider.getPageNo());
                                    taskData.put("uniqueID", IN_DISCUSSION_ID);
                                } catch (Throwable throwble) {
                                }
                                jsonObject.put("taskData", taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                            requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                                    // A full reload replaced the list, so this page belongs to the old one.
                                    if (pageReplies != discussionReplies)
                                        return;
                                    // Removes the footer. After the removal the size equals the
                                    // footer's old index. Example: 11 rows plus footer is 12;
                                    // removing the last leaves 11, and position 11 is reported as
                                    // removed.
                                    discussionReplies.remove(discussionReplies.size() - 1);
                                    repliesRecyclerViewAdapter.notifyItemRemoved(discussionReplies.size());
                                    // Cleared on every answer code, so a failed page can be
                                    // retried by scrolling to the end again.
                                    isCalling = false;
                                    if (responseCode == 200) {
                                        try {
                                            // Stores the page limit and total from this answer so
                                            // the next hasNextPage check reflects them.
                                            pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                            // Parses the "replys" array into rows. A missing key
                                            // or bad field throws JSONException, which is caught
                                            // below; the footer is already gone, so the list is
                                            // simply left without new rows.
                                            HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("replys"), "groupDiscussionsReplies");
                                            // Records the insert position before addAll. Example:
                                            // 11 rows plus 10 new ones reports a range insert
                                            // starting at 11 with count 10.
                                            int start = discussionReplies.size();
                                            discussionReplies.addAll(result.get("groupDiscussionsReplies"));
                                            repliesRecyclerViewAdapter.notifyItemRangeInserted(start, discussionReplies.size() - start);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseError() {
                                    // Error path: the same stale-list check, then the footer is
                                    // dropped and the gate cleared so the user can retry.
                                    if (pageReplies != discussionReplies)
                                        return;
                                    discussionReplies.remove(discussionReplies.size() - 1);
                                    repliesRecyclerViewAdapter.notifyItemRemoved(discussionReplies.size());
                                    isCalling = false;
                                }
                            });
                            // No attachment for a page fetch, so the path argument is null.
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                        }
                    }
                }
            }
        });

        btn_join_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins using the group_id from the loaded discussion row, not IN_GROUPID. The
                // button's layout is made visible only by setDiscussionDetails, when isMember is
                // "0".
                JoinGroup(IN_DISCUSSION_DETAILS.get(0).getAsString("group_id"));
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input shows a required-value error on the field and sends nothing.
                if (!TextUtils.isEmpty(edtComments.getText().toString())) {
                    // New-reply branch: saveDiscussionWall with the discussion id and the raw,
                    // untrimmed text. Any photo in selectedImagePath goes along as the multipart
                    // attachment.
                    if (editRepliesIndex == -1) {
                        SmartUtils.showLoadingDialog(JomGroupDiscussionDetailsActivity.this);
                        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "addEditDiscussionReply");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "group");
                            jsonObject.put("extTask", "saveDiscussionWall");

                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("uniqueID", IN_DISCUSSION_ID);
                                taskData.put("message", edtComments.getText().toString());
                            } catch (Throwable throwble) {
                            }
                            jsonObject.put("taskData", taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                                SmartUtils.hideProgressDialog();
                                if (responseCode == 200) {
                                    // On success this sets the shared reload flag, clears the
                                    // input and preview, then reloads page one. The reload swaps
                                    // in a new reply list, so any page request still in flight is
                                    // ignored when it answers.
                                    SmartUtils.setIsReloadRequired(true);
                                    resetView();
                                    getDiscussionDetail();
                                }
                            }

                            @Override
                            public void onResponseError() {
                                // Only the dialog is dismissed on error; the text and photo stay
                                // so the user can send again.
                                SmartUtils.hideProgressDialog();
                            }
                        });
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, selectedImagePath, "", false);
                    } else if (editRepliesIndex != -1 && !discussionReplies.get(editRepliesIndex).getAsString("message").equalsIgnoreCase(edtComments.getText().toString().trim())) {
                        SmartUtils.showLoadingDialog(JomGroupDiscussionDetailsActivity.this);
                        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "addEditDiscussionReply");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "group");
                            jsonObject.put("extTask", "editDiscussionWall");
                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("uniqueID", IN_DISCUSSION_ID);
                                // Identifies the reply being edited by the id of the row at
                                // editRepliesIndex. The message is sent trimmed, unlike a new
                                // reply.
                                taskData.put("wallID", discussionReplies.get(editRepliesIndex).getAsString("id"));
                                taskData.put("message", edtComments.getText().toString().trim());
                            } catch (Throwable throwble) {
                            }
                            jsonObject.put("taskData", taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                                SmartUtils.hideProgressDialog();
                                // Same success handling as a new reply: set the reload flag, reset
                                // the input, reload from page one.
                                if (responseCode == 200) {
                                    SmartUtils.setIsReloadRequired(true);
                                    resetView();
                                    getDiscussionDetail();
                                }
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideProgressDialog();
                            }
                        });
                        // The edit also passes selectedImagePath as a multipart attachment.
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, selectedImagePath, "", false);
                    } else {
                        // Unchanged edit: rebinding every row recomputes each Edit link's
                        // visibility from its data, which restores the link that the edit tap hid.
                        repliesRecyclerViewAdapter.notifyDataSetChanged();
                    }
                } else {
                    edtComments.setError(getString(R.string.validation_value_required));
                }
                // Runs after every branch, including the blank-input error, so any tap on send
                // leaves edit mode.
                editRepliesIndex = -1;
            }
        });

        txtDiscussionDetailsFiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog opens only once the details have loaded and the server's file count is
                // not "0".
                if (!IN_DISCUSSION_DETAILS.isEmpty() && !IN_DISCUSSION_DETAILS.get(0).getAsString("files").equals("0")) {
                    showFileDialog();
                }
            }
        });

        imgDiscussionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the details have loaded.
                if (!IN_DISCUSSION_DETAILS.isEmpty()) {
                    // Does nothing until the details have loaded; then it shares the shareLink
                    // from the discussion row.
                    onShareClick(IN_DISCUSSION_DETAILS.get(0).getAsString("shareLink"));
                }
            }
        });
    }

    private void getIntentData() {
        // Each extra is read twice: once for the null check and once for the value that is kept.
        IN_GROUPID = getIntent().getStringExtra("IN_GROUPID") == null ? "0" : getIntent().getStringExtra("IN_GROUPID");
        IN_GROUP_TITLE = getIntent().getStringExtra("IN_GROUP_TITLE") == null ? "" : getIntent().getStringExtra("IN_GROUP_TITLE");
        IN_DISCUSSION_ID = getIntent().getStringExtra("IN_DISCUSSION_ID") == null ? "0" : getIntent().getStringExtra("IN_DISCUSSION_ID");
    }

    private void EditDiscussion() {
        // Opens the shared create/edit dialog, prefilled with the cached title, message and
        // filePermission. The listener receives the values the user submits.
        dialogAnnouncementOrDiscussion = SmartUtils.getAnnouncementOrDiscussionCreateDialog(JomGroupDiscussionDetailsActivity.this, getString(R.string.group_discussion), IN_DISCUSSION_DETAILS.get(0).getAsString("title"), IN_DISCUSSION_DETAILS.get(0).getAsString("message"), IN_DISCUSSION_DETAILS.get(0).getAsString("filePermission"), new AnnouncementAndDiscussionListener() {
            @Override
            public void onClick(final String title, final String message, final String allowMemberToUploadFile) {
                // A request is sent only when at least one of the three values differs, ignoring
                // case. An unchanged submit does nothing here, so the dialog stays open.
                if (!IN_DISCUSSION_DETAILS.get(0).getAsString("title").equalsIgnoreCase(title) || !IN_DISCUSSION_DETAILS.get(0).getAsString("message").equalsIgnoreCase(message) || !IN_DISCUSSION_DETAILS.get(0).getAsString("filePermission").equalsIgnoreCase(allowMemberToUploadFile)) {
                    SmartUtils.showProgressDialog(JomGroupDiscussionDetailsActivity.this, getString(R.string.dialog_loading_please_wait), true);
                    HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                    requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
                    requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(REQUEST_METHOD_PARAMS.TAG, "addEditDiscussion");
                    requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "group");
                        jsonObject.put("extTask", "addDiscussion");
                        JSONObject taskData = new JSONObject();
                        try {
                            // For this task uniqueID carries the group id and discussionID the
                            // discussion, unlike the detail and reply calls, where uniqueID is the
                            // discussion id.
                            taskData.put("uniqueID", IN_GROUPID);
                            taskData.put("discussionID", IN_DISCUSSION_ID);
                            taskData.put("title", title);
                            taskData.put("message", message);
                            taskData.put("file", allowMemberToUploadFile);
                        } catch (Throwable throwble) {
                        }
                        jsonObject.put("taskData", taskData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                    requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                            SmartUtils.hideProgressDialog();
                            if (responseCode == 200) {
                                // The dialog is dismissed only on a 200, so a failed save leaves
                                // the user's edits in place. A reload then rebinds the header with
                                // the server's values.
                                dialogAnnouncementOrDiscussion.dismiss();
                                SmartUtils.setIsReloadRequired(true);
                                getDiscussionDetail();
                            }
                        }

                        @Override
                        public void onResponseError() {
                            SmartUtils.hideProgressDialog();
                        }
                    });
                    SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                }
            }
        });

    }

    /**
     * Toggles the lock state. The request names no target state, so on a 200 the new local state
     * is derived by flipping the cached isLocked value. The toggled cache also drives the label,
     * the reply card and the menu title.
     */
    private void LockUnlock() {
        SmartUtils.showProgressDialog(JomGroupDiscussionDetailsActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "lockUnlockDiscussion");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "lockDiscussion");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("uniqueID", IN_GROUPID);
                taskData.put("discussionID", IN_DISCUSSION_ID);
            } catch (Throwable throwble) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                SmartUtils.hideProgressDialog();
                if (responseCode == 200) {
                    SmartUtils.setIsReloadRequired(true);
                    // Example: cached "1" means the discussion was locked and is now unlocked, so
                    // the locked label hides, the reply card shows and the cache becomes "0". Any
                    // other value takes the lock branch.
                    if (IN_DISCUSSION_DETAILS.get(0).getAsString("isLocked").equals("1")) {
                        txtDiscussionLocked.setVisibility(View.GONE);
                        cardPostDiscussionReply.setVisibility(View.VISIBLE);
                        IN_DISCUSSION_DETAILS.get(0).put("isLocked", "0");
                        SmartUtils.ting(JomGroupDiscussionDetailsActivity.this, getString(R.string.group_discussion_unlock_successfully));
                    } else {
                        IN_DISCUSSION_DETAILS.get(0).put("isLocked", "1");
                        txtDiscussionLocked.setVisibility(View.VISIBLE);
                        cardPostDiscussionReply.setVisibility(View.GONE);
                        SmartUtils.ting(JomGroupDiscussionDetailsActivity.this, getString(R.string.group_discussion_lock_successfully));
                    }
                    // Rebuilds the menu so onPrepareOptionsMenu swaps the lock item's title to
                    // match the new cached state.
                    invalidateOptionsMenu();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    private void RemoveDiscussion() {
        // Asks for confirmation first. Only the positive button sends deleteDiscussion with type
        // "discussion"; the negative button does nothing.
        SmartUtils.getConfirmDialog(JomGroupDiscussionDetailsActivity.this, getString(R.string.group_title_remove), getString(R.string.are_you_sure), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialog, int id) {
                SmartUtils.showProgressDialog(JomGroupDiscussionDetailsActivity.this, getString(R.string.dialog_loading_please_wait), true);
                HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
                requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                requestParams.put(REQUEST_METHOD_PARAMS.TAG, "removeDiscussion");
                requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("extName", "jomsocial");
                    jsonObject.put("extView", "group");
                    jsonObject.put("extTask", "deleteDiscussion");
                    JSONObject taskData = new JSONObject();
                    try {
                        taskData.put("uniqueID", IN_GROUPID);
                        taskData.put("discussionID", IN_DISCUSSION_ID);
                        taskData.put("type", "discussion");
                    } catch (Throwable throwble) {
                    }
                    jsonObject.put("taskData", taskData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                        SmartUtils.hideProgressDialog();
                        if (responseCode == 200) {
                            SmartUtils.setIsReloadRequired(true);
                            // After a 200 the discussion no longer exists on the server, so the
                            // screen sets the reload flag and closes itself.
                            finish();
                        }
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideProgressDialog();
                    }
                });
                SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
            }

            @Override
            public void NegativeMethod(DialogInterface dialog, int id) {

            }
        });
    }

    private void setDiscussionDetails() {
        // Binds the header from row 0 of the loaded details. The join layout shows only when
        // isMember is exactly "0".
        if (IN_DISCUSSION_DETAILS.get(0).getAsString("isMember").equals("0")) {
            join_now_layout.setVisibility(View.VISIBLE);
        } else {
            join_now_layout.setVisibility(View.GONE);
        }
        // Loads the author avatar by URL through AQuery into the rounded image view.
        aQuery.id(imgGroupDiscussion).image(IN_DISCUSSION_DETAILS.get(0).getAsString("user_avatar"), true, true);
        txtDiscussionDetailsTitle.setText(IN_DISCUSSION_DETAILS.get(0).getAsString("title"));
        // Two lines: the date, then the localized "by" format filled with the author name.
        txtDiscussionDetailsCreated.setText(IN_DISCUSSION_DETAILS.get(0).getAsString("date") + "\n" + String.format(getString(R.string.by), IN_DISCUSSION_DETAILS.get(0).getAsString("user_name")));
        txtDiscussionDetailsDescription.setText(IN_DISCUSSION_DETAILS.get(0).getAsString("message"));
        // Plural label only above one. Example: "3" gives "3 " plus the files string, while "1"
        // and "0" use the singular file string. A non-numeric "files" value makes parseInt throw
        // NumberFormatException.
        txtDiscussionDetailsFiles.setText((Integer.parseInt(IN_DISCUSSION_DETAILS.get(0).getAsString("files")) > 1) ? IN_DISCUSSION_DETAILS.get(0).getAsString("files") + " " + getString(R.string.files) : IN_DISCUSSION_DETAILS.get(0).getAsString("files") + " " + getString(R.string.file));

        // Shows the upload FAB only when filePermission is "1"; any other value hides it.
        if (IN_DISCUSSION_DETAILS.get(0).getAsString("filePermission").equals("1")) {
            fabUploadFile.show();
        } else {
            fabUploadFile.hide();
        }

        // Only the locked case changes these views here. LockUnlock shows and hides them when the
        // lock state is toggled.
        if (IN_DISCUSSION_DETAILS.get(0).getAsString("isLocked").equalsIgnoreCase("1")) {
            txtDiscussionLocked.setVisibility(View.VISIBLE);
            cardPostDiscussionReply.setVisibility(View.GONE);
        }
        // The menu items depend on the canDelete, canEdit, canLock and isLocked flags just loaded,
        // so the menu is rebuilt.
        invalidateOptionsMenu();
    }


    private void getDiscussionDetail() {
        // Full reload of page one of the discussion and its replies. It is used for the first load
        // and again after a reply is saved, the discussion is edited, or the group is joined.
        SmartUtils.showLoadingDialog(JomGroupDiscussionDetailsActivity.this);
        // restorePagingSettings is called before getPageNo is read below, so the page sent
        // reflects whatever reset it performs.
        pagingProvider.restorePagingSettings();
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getGroupDiscussionDetail");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "discussionDetail");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("pageNO", pagingProvider.getPageNo());
                taskData.put("uniqueID", IN_DISCUSSION_ID);
            } catch (Throwable throwble) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                if (responseCode == 200) {
                    // The only place the reply gate opens after the first load. A non-200 answer
                    // leaves it closed, so scroll paging stays off until a later load succeeds.
                    isCalling = false;
                    try {
                        // Paging data from this answer feeds the hasNextPage checks in the reply
                        // scroll listener.
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        HashMap<String, ArrayList<ContentValues>> resultDiscussion = smartCaching.parseResponse(response.getJSONObject("discussions"), "groupDiscussionDetails");
                        // Replaces the list object instead of filling it, so any row-0 reads
                        // elsewhere see the fresh data.
                        IN_DISCUSSION_DETAILS = resultDiscussion.get("groupDiscussionDetails");
                        setDiscussionDetails();

                        // When the answer has no "replys" key, the previous reply list and adapter
                        // stay on screen unchanged.
                        if (response.has("replys")) {
                            HashMap<String, ArrayList<ContentValues>> resultReplies = smartCaching.parseResponse(response.getJSONArray("replys"), "groupDiscussionsReplies");
                            // A new list object: page callbacks still in flight hold the old
                            // reference and return early when they compare it.
                            discussionReplies = resultReplies.get("groupDiscussionsReplies");
                            repliesRecyclerViewAdapter = new RepliesRecyclerViewAdapter();
                            // Setting a fresh adapter makes RecyclerView drop its old views and
                            // rebind every row from the new list.
                            lstReplies.setAdapter(repliesRecyclerViewAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every received answer, 200 or not, so the loading dialog never stays up
                // after a reply arrives.
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    private void showFileDialog() {
        // A full-screen translucent dialog. Each open builds a new layout manager and list binding
        // and refetches the files from the start.
        final Dialog dialog = new Dialog(JomGroupDiscussionDetailsActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.jom_group_file_popup);
        dialog.show();
        imgTagClose = (ImageView) dialog.findViewById(R.id.imgTagClose);
        lstGroupFiles = (RecyclerView) dialog.findViewById(R.id.lstGroupFiles);
        filesLinearLayoutManager = new LinearLayoutManager(this);
        lstGroupFiles.setLayoutManager(filesLinearLayoutManager);
        // The popup list's size is declared independent of its contents.
        lstGroupFiles.setHasFixedSize(true);

        // Starts the first-page fetch before the scroll listener is attached. Until that fetch
        // succeeds, isFilesCalling stays as set by the field initializer or the last page request.
        loadFileList();

        lstGroupFiles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = filesLinearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = filesLinearLayoutManager.getChildCount();
                int totalItemCount = filesLinearLayoutManager.getItemCount();
                // Same end-of-list test as the reply list. Example: first visible 8, 3 visible and
                // 11 total gives 11 >= 11, so it fires.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1) {
                    // Same gating as the reply list: a 200 first-page reply or a next-page answer
                    // clears it, and it is set while a page request runs.
                    if (!isFilesCalling) {
                        if (filesPagingProvider.hasNextPage()) {
                            isFilesCalling = true;
                            // Null footer row, drawn as a progress view by the files adapter and
                            // removed first thing in either response handler.
                            discussionFiles.add(null);
                            filesRecyclerViewAdapter.notifyItemInserted(discussionFiles.size() - 1);
                            // Captures the list object. A reopened dialog triggers loadFileList,
                            // which swaps in a new list, and the handlers then ignore this page's
                            // answer.
                            final ArrayList<ContentValues> pageFiles = discussionFiles;
                            HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                            // Uses the same tag as the details call but the "files" task, with
                            // type "discussion" and the provider's page number.
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getGroupDiscussionDetail");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "group");
                                jsonObject.put("extTask", "files");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("type", "discussion");
                                    taskData.put("uniqueID", IN_DISCUSSION_ID);
                                    taskData.put("pageNO", filesPagingProvider.getPageNo());
                                } catch (Throwable throwble) {
                                }
                                jsonObject.put("taskData", taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                            requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                                    // A reopened dialog reloaded the list, so this page belongs to the old one.
                                    if (pageFiles != discussionFiles)
                                        return;
                                    // Footer removal, using the same size arithmetic as the reply
                                    // list: after the removal the size equals the footer's old
                                    // index.
                                    discussionFiles.remove(discussionFiles.size() - 1);
                                    filesRecyclerViewAdapter.notifyItemRemoved(discussionFiles.size());
                                    // Cleared for every code, so scrolling again retries a failed
                                    // page.
                                    isFilesCalling = false;
                                    if (responseCode == 200) {
                                        try {
                                            filesPagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                            HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("files"), "groupDiscussionsFiles");
                                            // Example: with 10 files loaded and 10 new ones, the
                                            // range insert starts at 10 with count 10.
                                            int start = discussionFiles.size();
                                            discussionFiles.addAll(result.get("groupDiscussionsFiles"));
                                            filesRecyclerViewAdapter.notifyItemRangeInserted(start, discussionFiles.size() - start);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseError() {
                                    if (pageFiles != discussionFiles)
                                        return;
                                    // Error answer: the same stale check, footer removal and gate
                                    // reset, with nothing appended.
                                    discussionFiles.remove(discussionFiles.size() - 1);
                                    filesRecyclerViewAdapter.notifyItemRemoved(discussionFiles.size());
                                    isFilesCalling = false;
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                        }
                    }
                }
            }
        });

        imgTagClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses. The list, adapter and paging state stay until the next open
                // reloads them.
                dialog.dismiss();
            }
        });
    }

    /**
     * Loads page one of the discussion's files into the popup. It relies on showFileDialog having
     * just assigned lstGroupFiles, since the adapter is set on that view.
     */
    private void loadFileList() {
        SmartUtils.showLoadingDialog(JomGroupDiscussionDetailsActivity.this);
        // The files provider is reset in the same way getDiscussionDetail resets the reply
        // provider, before its page number is read.
        filesPagingProvider.restorePagingSettings();
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getGroupDiscussionDetail");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "files");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("type", "discussion");
                taskData.put("uniqueID", IN_DISCUSSION_ID);
                taskData.put("pageNO", filesPagingProvider.getPageNo());
            } catch (Throwable throwble) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                if (responseCode == 200) {
                    // Opens the files gate only on a 200, mirroring isCalling for replies.
                    isFilesCalling = false;
                    try {
                        filesPagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("files"), "groupDiscussionsFiles");
                        // Replaces the list object, then installs a new adapter so the popup shows
                        // exactly this page.
                        discussionFiles = result.get("groupDiscussionsFiles");
                        filesRecyclerViewAdapter = new FilesRecyclerViewAdapter();
                        lstGroupFiles.setAdapter(filesRecyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The loading dialog is hidden for any received answer.
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    private void resetView() {
        // Clears the photo path to null (the cancel button uses ""), empties the input and hides
        // the preview after a reply is saved.
        selectedImagePath = null;
        edtComments.setText(null);
        imgPhotoPreview.setBackground(null);
        frmPhotoPreview.setVisibility(View.GONE);
    }

    //region FileOpen dialog

    private void OpenFileChooser() {
        // Asks for any openable content of any MIME type. Without a matching app the catch shows a
        // toast instead of crashing.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.jom_chooser_file_message)), PICKFILE_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getString(R.string.please_install_a_file_manager), Toast.LENGTH_SHORT).show();
        }
    }

    //endregion

    //region ImageOpen dialog

    //region Open Camera
    private void OpenImageChooser() {
        // Determine Uri of camera image to save.
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        // Builds one capture intent per camera app found, each bound to its app by component and
        // package, with EXTRA_OUTPUT taken from setImageUri. An empty query result leaves only the
        // gallery option.
        final Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (final ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            cameraIntents.add(intent);
        }

        // Filesystem.
        final Intent galleryIntent = new Intent();
        // Gallery side: any image type through GET_CONTENT, wrapped in a chooser titled with the
        // select-source string.
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.select_source));

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        // The chooser lists the gallery handlers plus the camera intents passed as
        // EXTRA_INITIAL_INTENTS. The result comes back under SELECT_PICTURE.
        startActivityForResult(chooserIntent, SELECT_PICTURE);
    }

    //endregion

    //endregion

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 601 acts, and only when the first grant result is PERMISSION_GRANTED; it then
        // opens the chooser that isImageChooser records. Code 602 and a denial do nothing.
        switch (requestCode) {
            case 601:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isImageChooser)
                        OpenImageChooser();
                    else
                        OpenFileChooser();
                    // Reset after use, so a later grant defaults to the file chooser unless the
                    // image button sets the flag again.
                    isImageChooser = false;
                }
                break;
            case 602:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                // Defaults to camera. Only a result with a data URI can switch it: a null action
                // means gallery, API levels above 23 treat any non-null action as camera, and
                // older ones compare the action to ACTION_IMAGE_CAPTURE.
                boolean isCamera = true;
                if (data != null && data.getData() != null) {
                    String action = data.getAction();
                    if (action == null) {
                        isCamera = false;
                    } else {

                        if (Build.VERSION.SDK_INT > 23) {
                            isCamera = true;
                        } else {
                            isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                        }
                    }
                }

                if (isCamera) {
                    frmPhotoPreview.setVisibility(View.VISIBLE);
                    // Camera case: the path comes from getImagePath, and the preview is decoded at
                    // device width via AQuery.
                    selectedImagePath = getImagePath();
                    aQuery.id(imgPhotoPreview).image(new File(selectedImagePath), getDeviceWidth());
                } else {
                    frmPhotoPreview.setVisibility(View.VISIBLE);
                    // Gallery case: the URI is turned into a path, which getRightAngleImage then
                    // replaces with its own result; that result becomes both the attachment and
                    // the preview.
                    selectedImagePath = getAbsolutePath(data.getData());
                    selectedImagePath = getRightAngleImage(selectedImagePath);
                    aQuery.id(imgPhotoPreview).image(new File(selectedImagePath), getDeviceWidth());
                }
            } else if (requestCode == PICKFILE_REQUEST_CODE) {
                // File pick: the URI is converted to a path, logged, and uploaded right away with
                // no preview or confirmation.
                Uri uri = data.getData();
                Log.d("@@@FILE", "File Uri: " + uri.toString());
                // Get the path
                selectedFilePath = getAbsolutePath(uri);
                Log.d("@@@FILE", "File Path: " + selectedFilePath);
                UploadFile();
            }
        }
    }

    /**
     * Uploads selectedFilePath as a multipart file with the uploadFile task, typed "discussion"
     * and keyed by the discussion id.
     */
    private void UploadFile() {
        SmartUtils.showProgressDialog(JomGroupDiscussionDetailsActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "uploadFileInGroup");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "uploadFile");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("type", "discussion");
                taskData.put("uniqueID", IN_DISCUSSION_ID);
            } catch (Throwable throwble) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                if (responseCode == 200) {
                    SmartUtils.ting(JomGroupDiscussionDetailsActivity.this, getString(R.string.alert_message_file_uploaded));
                    // Increments the cached file count instead of reloading. Example: "1" becomes
                    // "2", and the label switches to the plural form by the same rule as
                    // setDiscussionDetails.
                    IN_DISCUSSION_DETAILS.get(0).put("files", "" + (Integer.parseInt(IN_DISCUSSION_DETAILS.get(0).getAsString("files")) + 1));
                    txtDiscussionDetailsFiles.setText((Integer.parseInt(IN_DISCUSSION_DETAILS.get(0).getAsString("files")) > 1) ? IN_DISCUSSION_DETAILS.get(0).getAsString("files") + " " + getString(R.string.files) : IN_DISCUSSION_DETAILS.get(0).getAsString("files") + " " + getString(R.string.file));
                }
                // Hidden after the count update on a 200 and immediately for any other code.
                SmartUtils.hideProgressDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipartFile(requestParams, selectedFilePath, "", false);
    }

    //region Menu Option

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the discussion menu. The edit, delete and lock items are made visible in
        // onPrepareOptionsMenu from the loaded flags.
        getMenuInflater().inflate(R.menu.menu_jom_group_discussion_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three discussion actions are consumed here; every other item, such as home, goes to
        // the superclass and its answer is returned.
        int id = item.getItemId();
        boolean isConsume = true;
        if (id == R.id.action_discussion_edit) {
            EditDiscussion();
        } else if (id == R.id.action_discussion_delete) {
            RemoveDiscussion();
        } else if (id == R.id.action_lock_unlock) {
            LockUnlock();
        } else {
            isConsume = super.onOptionsItemSelected(item);
        }
        return isConsume;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Before the details load nothing is changed, so the items keep whatever the inflated menu
        // defines.
        if (IN_DISCUSSION_DETAILS != null && IN_DISCUSSION_DETAILS.size() > 0) {
            // Each item is made visible only when its flag is "1", compared ignoring case.
            if (IN_DISCUSSION_DETAILS.get(0).getAsString("canDelete").equalsIgnoreCase("1")) {
                menu.findItem(R.id.action_discussion_delete).setVisible(true);
            }
            if (IN_DISCUSSION_DETAILS.get(0).getAsString("canEdit").equalsIgnoreCase("1")) {
                menu.findItem(R.id.action_discussion_edit).setVisible(true);
            }
            if (IN_DISCUSSION_DETAILS.get(0).getAsString("canLock").equalsIgnoreCase("1")) {
                menu.findItem(R.id.action_lock_unlock).setVisible(true);
                // The title names the action the tap will take: a locked discussion offers
                // "unlock" and any other state offers "lock".
                if (IN_DISCUSSION_DETAILS.get(0).getAsString("isLocked").equals("1")) {
                    menu.findItem(R.id.action_lock_unlock).setTitle(getString(R.string.unlock));
                } else {
                    menu.findItem(R.id.action_lock_unlock).setTitle(getString(R.string.lock));
                }
            }
        }
        return true;
    }

    //endregion

    private void JoinGroup(String groupID) {
        // Sends the join task for the given group. On a 200 it reloads the details, which
        // re-evaluates isMember and hides the join layout once the server reports membership.
        SmartUtils.showProgressDialog(JomGroupDiscussionDetailsActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "joinGroup");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "join");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("uniqueID", groupID);
            } catch (Throwable throwble) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                SmartUtils.hideProgressDialog();
                if (responseCode == 200) {
                    getDiscussionDetail();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        // Unlike most calls here, this one passes true as the last queue argument, as the like and
        // unlike calls do.
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle drawerToggle) {
        // Enables the home button and sets a two-line title: the group title from the intent, then
        // the group discussion label.
        actionBar.setHomeButtonEnabled(true);
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(IN_GROUP_TITLE + "\n" + getString(R.string.group_discussion));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation closes the screen using the support transition finish.
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Reads discussionReplies through the outer field on every call, so after a reload it shows
     * whatever list the field points to. Null entries become progress footers; every other entry
     * is a reply row.
     */
    private class RepliesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_group_discussion_replies_list_item, parent, false);
                viewHolder = new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(v);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            int ViewType;
            // A null entry is the paging footer; anything else is a reply.
            if (discussionReplies.get(position) != null) {
                ViewType = VIEW_ITEM;
            } else {
                ViewType = VIEW_PROGRESS;
            }
            return ViewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                // The handlers below capture this same ContentValues object and update liked and
                // likeCount on it, so later rebinds of the row show the new values.
                final ContentValues row = discussionReplies.get(position);
                aQuery.id(holder.imgGroupDiscussionReply).image(row.getAsString("user_avatar"), true, true);
                holder.txtDiscussionRepliesUser.setText(row.getAsString("user_name"));
                holder.txtDiscussionRepliesTitle.setText(row.getAsString("message"));
                // The timestamp is parsed as a long and converted through the time-zone helper
                // before formatting as a relative time. A non-numeric value throws
                // NumberFormatException.
                holder.txtDiscussionRepliesDate.setText(SmartUtils.calculateTimesAgo(SmartUtils.getMillisecondsTimeZone(Long.parseLong(row.getAsString("timestamp"))), getString(R.string.date_format)));
                // The attachment shows only for a present, non-empty imageUrl. Setting GONE in the
                // else branch keeps a recycled view from showing a previous row's image.
                if (row.containsKey("imageUrl") && !TextUtils.isEmpty(row.getAsString("imageUrl"))) {
                    holder.imgAttached.setVisibility(View.VISIBLE);
                    aQuery.id(holder.imgAttached).image(row.getAsString("imageUrl"), true, true, getDeviceWidth(), 0);
                } else {
                    holder.imgAttached.setVisibility(View.GONE);
                }
                // row.get returns the raw stored value, so "1" matches only when the value was
                // stored as that string.
                if (row.get("deleteAllowed").equals("1")) {
                    holder.txtDiscussionRepliesRemove.setVisibility(View.VISIBLE);
                } else {
                    holder.txtDiscussionRepliesRemove.setVisibility(View.GONE);
                }
                // The Edit link is shown only for rows whose user_id is "0"; every other row hides
                // it.
                if (row.get("user_id").equals("0")) {
                    holder.txtDiscussionRepliesEdit.setVisibility(View.VISIBLE);
                } else {
                    holder.txtDiscussionRepliesEdit.setVisibility(View.GONE);
                }
                holder.txtDiscussionRepliesLikeUnlike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Branches on the cached liked flag. "1" sends unlike; anything else sends
                        // addlike. In both cases the button is disabled and its text flipped
                        // before the request goes out.
                        if (row.getAsString("liked").toString().equals("1")) {
                            SmartUtils.showLoadingDialog(JomGroupDiscussionDetailsActivity.this);
                            holder.txtDiscussionRepliesLikeUnlike.setClickable(false);
                            holder.txtDiscussionRepliesLikeUnlike.setText(getString(R.string.like));
                            HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
                            requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(REQUEST_METHOD_PARAMS.TAG, "unlikeComment");
                            requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "group");
                                jsonObject.put("extTask", "unlike");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("uniqueID", row.getAsString("id"));
                                    taskData.put("type", "comment");
                                } catch (Throwable throwble) {
                                }
                                jsonObject.put("taskData", taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                            requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                                    if (responseCode == 200) {
                                        // Example: likeCount "2" becomes 1 and shows the singular
                                        // label; "1" becomes 0 and the count view turns INVISIBLE.
                                        int likesCount = Integer.parseInt(row.getAsString("likeCount")) - 1;
                                        if (likesCount == 1) {
                                            holder.txtDiscussionRepliesLikeCount.setText(likesCount + getString(R.string.txt_like));
                                        } else if (likesCount > 1) {
                                            holder.txtDiscussionRepliesLikeCount.setText(likesCount + getString(R.string.txt_likes));
                                        } else {
                                            holder.txtDiscussionRepliesLikeCount.setVisibility(View.INVISIBLE);
                                        }
                                        // The cache is updated only after a 200, so the next tap
                                        // branches on the server-confirmed state.
                                        row.put("liked", "0");
                                        row.put("likeCount", "" + likesCount);
                                    }
                                    // Re-enabled after any received answer. The error callback
                                    // only hides the loading dialog.
                                    holder.txtDiscussionRepliesLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }

                                @Override
                                public void onResponseError() {
                                    SmartUtils.hideLoadingDialog();
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                        } else {
                            SmartUtils.showLoadingDialog(JomGroupDiscussionDetailsActivity.this);
                            holder.txtDiscussionRepliesLikeUnlike.setClickable(false);
                            holder.txtDiscussionRepliesLikeUnlike.setText(getString(R.string.unlike));
                            HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
                            requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(REQUEST_METHOD_PARAMS.TAG, "likeComment");
                            requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "group");
                                jsonObject.put("extTask", "addlike");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("uniqueID", row.getAsString("id"));
                                    taskData.put("type", "comment");
                                } catch (Throwable throwble) {
                                }
                                jsonObject.put("taskData", taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                            requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                                    if (responseCode == 200) {
                                        // Example: likeCount "0" becomes 1 and shows the singular
                                        // label; the count view is made visible again if an
                                        // earlier unlike had hidden it.
                                        int likesCount = Integer.parseInt(row.getAsString("likeCount")) + 1;
                                        if (likesCount == 1) {
                                            holder.txtDiscussionRepliesLikeCount.setText(likesCount + getString(R.string.txt_like));
                                        } else if (likesCount > 1) {
                                            holder.txtDiscussionRepliesLikeCount.setText(likesCount + getString(R.string.txt_likes));
                                        }
                                        if (holder.txtDiscussionRepliesLikeCount.getVisibility() == View.INVISIBLE) {
                                            holder.txtDiscussionRepliesLikeCount.setVisibility(View.VISIBLE);
                                        }
                                        row.put("liked", "1");
                                        row.put("likeCount", "" + likesCount);
                                    }
                                    holder.txtDiscussionRepliesLikeUnlike.setClickable(true);
                                    SmartUtils.hideLoadingDialog();
                                }

                                @Override
                                public void onResponseError() {
                                    SmartUtils.hideLoadingDialog();
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                        }
                    }
                });
                holder.txtDiscussionRepliesEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The row's current index, not the one captured at bind time, which is
                        // stale once an earlier row is removed. btnSend uses it to look up the
                        // reply's message and id.
                        editRepliesIndex = discussionReplies.indexOf(row);
                        holder.txtDiscussionRepliesEdit.setVisibility(View.GONE);
                        // Moves focus to the input and copies the displayed message into it. The
                        // next send then takes the edit branch, keyed by the index stored above.
                        edtComments.requestFocus();
                        edtComments.setText(holder.txtDiscussionRepliesTitle.getText().toString());
                    }
                });
                holder.txtDiscussionRepliesRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirms first, then sends deleteDiscussion with type "reply", the group
                        // and discussion ids, and the reply's id as wallID.
                        SmartUtils.getConfirmDialog(JomGroupDiscussionDetailsActivity.this, getString(R.string.wall_remove), getString(R.string.are_you_sure), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
                            @Override
                            public void PositiveMethod(DialogInterface dialog, int id) {
                                SmartUtils.showLoadingDialog(JomGroupDiscussionDetailsActivity.this);
                                HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
                                requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                                requestParams.put(REQUEST_METHOD_PARAMS.TAG, "removeDiscussionReply");
                                requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "group");
                                    jsonObject.put("extTask", "deleteDiscussion");
                                    JSONObject taskData = new JSONObject();
                                    try {
                                        taskData.put("uniqueID", IN_GROUPID);
                                        taskData.put("discussionID", IN_DISCUSSION_ID);
                                        taskData.put("wallID", row.getAsString("id"));
                                        taskData.put("type", "reply");
                                    } catch (Throwable throwble) {
                                    }
                                    jsonObject.put("taskData", taskData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                                requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                                        if (responseCode == 200) {
                                            // Removes the row where it is now; the position captured
                                            // at bind time is stale once an earlier row is gone.
                                            int index = discussionReplies.indexOf(row);
                                            if (discussionReplies.remove(row)) {
                                                repliesRecyclerViewAdapter.notifyItemRemoved(index);
                                            }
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

                            @Override
                            public void NegativeMethod(DialogInterface dialog, int id) {

                            }
                        });
                    }
                });
                holder.imgGroupDiscussionReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the author's profile from the avatar only when user_profile is
                        // "1"; the name below applies the same check.
                        if (row.getAsString("user_profile").equals("1")) {
                            gotoProfile(row.getAsString("user_id"));
                        }
                    }
                });
                holder.txtDiscussionRepliesUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (row.getAsString("user_profile").equals("1")) {
                            gotoProfile(row.getAsString("user_id"));
                        }
                    }
                });

            } else {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                // The footer only needs its spinner set to indeterminate; it has no data to bind.
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // Includes any trailing null footer, so the footer occupies a real adapter position.
            return discussionReplies.size();
        }

        /**
         * Holder for the footer row inflated from the shared footer layout.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }

        /**
         * Holder for a reply row; its views are looked up once here and reused on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgGroupDiscussionReply;
            public ImageView imgAttached;
            public SmartTextView txtDiscussionRepliesUser, txtDiscussionRepliesTitle, txtDiscussionRepliesDate, txtDiscussionRepliesEdit, txtDiscussionRepliesRemove, txtDiscussionRepliesLikeUnlike, txtDiscussionRepliesLikeCount;

            public ViewHolder(View v) {
                super(v);
                imgGroupDiscussionReply = (ImageView) v.findViewById(R.id.imgGroupDiscussionReply);
                imgAttached = (ImageView) v.findViewById(R.id.imgAttached);
                txtDiscussionRepliesUser = (SmartTextView) v.findViewById(R.id.txtDiscussionRepliesUser);
                txtDiscussionRepliesTitle = (SmartTextView) v.findViewById(R.id.txtDiscussionRepliesTitle);
                txtDiscussionRepliesDate = (SmartTextView) v.findViewById(R.id.txtDiscussionRepliesDate);
                txtDiscussionRepliesEdit = (SmartTextView) v.findViewById(R.id.txtDiscussionRepliesEdit);
                txtDiscussionRepliesRemove = (SmartTextView) v.findViewById(R.id.txtDiscussionRepliesRemove);
                txtDiscussionRepliesLikeUnlike = (SmartTextView) v.findViewById(R.id.txtDiscussionRepliesLikeUnlike);
                txtDiscussionRepliesLikeCount = (SmartTextView) v.findViewById(R.id.txtDiscussionRepliesLikeCount);
            }
        }
    }

    /**
     * Same footer scheme as the replies adapter, reading the discussionFiles field directly, so a
     * reload in loadFileList is picked up through the new adapter.
     */
    private class FilesRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_group_files_list_item, parent, false);
                viewHolder = new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(v);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            int ViewType;
            if (discussionFiles.get(position) != null) {
                ViewType = VIEW_ITEM;
            } else {
                ViewType = VIEW_PROGRESS;
            }
            return ViewType;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                final ContentValues row = discussionFiles.get(position);
                holder.txtFileTitle.setText(row.getAsString("name"));
                // Size is parsed as a long byte count and formatted by readableFileSize. A
                // non-numeric value throws NumberFormatException.
                holder.txtFileSize.setText(getString(R.string.size) + ":" + readableFileSize(Long.parseLong(row.getAsString("size"))));
                holder.txtFileHit.setText(getString(R.string.hits) + ":" + row.getAsString("hits"));
                // The "by" format receives the uploader name and the date joined by a space, as a
                // single argument.
                holder.txtFileDesc.setText(String.format(getString(R.string.by), row.getAsString("user_name") + " " + row.getAsString("date")));
                // The remove button shows only when deleteAllowed is stored as the string "1".
                if (row.get("deleteAllowed").equals("1")) {
                    holder.btnFileRemove.setVisibility(View.VISIBLE);
                } else {
                    holder.btnFileRemove.setVisibility(View.GONE);
                }
                holder.btnFileRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the files task with type "delete" and the file's id. A 200 shows a
                        // success toast.
                        SmartUtils.showLoadingDialog(JomGroupDiscussionDetailsActivity.this);
                        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupDiscussionDetailsActivity.this);
                        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "removeFile");
                        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "group");
                            jsonObject.put("extTask", "files");
                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("type", "delete");
                                taskData.put("uniqueID", row.getAsString("id"));
                            } catch (Throwable throwble) {
                            }
                            jsonObject.put("taskData", taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isRequestSuccess, int responseCode) {
                                if (responseCode == 200) {
                                    SmartUtils.ting(JomGroupDiscussionDetailsActivity.this, getString(R.string.file_removed_successfully));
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
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Case-sensitive suffix check: URLs ending in .png or .jpg open in the
                        // in-app image dialog. Any other URL is handed to ACTION_VIEW with a
                        // wildcard type in a new task.
                        if (row.getAsString("url").endsWith(".png") || row.getAsString("url").endsWith(".jpg")) {
                            SmartUtils.ShowImageDialog(JomGroupDiscussionDetailsActivity.this, row.getAsString("url"));
                        } else {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(row.getAsString("url")), "*/*");
                            startActivity(intent);
                        }
                    }
                });
            } else {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                // The footer spinner is set to indeterminate, as in the replies adapter.
                progressViewHolder.progressBar.setIndeterminate(true);
            }

        }

        @Override
        public int getItemCount() {
            // Counts the trailing footer as well, so the progress row takes a real position.
            return discussionFiles.size();
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }

        /**
         * Holder for a file row: the title, hit count, size and description views, plus the remove
         * button.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public SmartTextView txtFileTitle, txtFileHit, txtFileSize, txtFileDesc;
            public ImageView btnFileRemove;

            public ViewHolder(View v) {
                super(v);
                txtFileTitle = (SmartTextView) v.findViewById(R.id.txtFileTitle);
                txtFileHit = (SmartTextView) v.findViewById(R.id.txtFileHit);
                txtFileSize = (SmartTextView) v.findViewById(R.id.txtFileSize);
                txtFileDesc = (SmartTextView) v.findViewById(R.id.txtFileDesc);
                btnFileRemove = (ImageView) v.findViewById(R.id.btnFileRemove);
            }
        }
    }
}
