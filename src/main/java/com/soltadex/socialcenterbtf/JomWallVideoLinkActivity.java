/*
 * Lets the user post a video to a wall, either by linking a URL that the server crawls or by
 * uploading a local file, depending on the IN_UPLOAD_TYPE extra. initComponents reads the extras
 * and binds the views. It must run before prepareViews and the listeners, because both use
 * IN_UPLOAD_TYPE and the bound views. Input from the listeners and from onActivityResult builds up
 * in shared fields: the privacy code, mood, address map, category, crawled video data and file
 * path. The toolbar post action reads those fields to build one generateActivity request. In link
 * mode the post action appears only after a crawl response succeeds; in upload mode it is always
 * shown and the file path goes with the multipart request.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexMapAddress;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartSpinner;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertNeutral;
import com.smart.framework.PrivacyListener;
import com.smart.framework.SmartApplication;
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
 * The layout, view binding, preparation and listener hooks are overridden from JomMasterActivity,
 * and the mood grid adapter is an inner class that writes straight into this activity's selection
 * fields.
 */
public class JomWallVideoLinkActivity extends JomMasterActivity {

    /**
     * Each extra falls back to "0" when absent. IN_POST_TYPE chooses the attachment element and
     * target ("profile", "group" or "event"), and IN_UPLOAD_TYPE chooses between "videoUpload" and
     * "videoLinking" behaviour.
     */
    private String IN_GROUP_ID, IN_EVENT_ID, IN_USERID, IN_POST_TYPE, IN_UPLOAD_TYPE;

    private SmartEditText edtWhatsOnMind, edtVideoLink, edtVideoFile;
    private TextInputLayout inputLayoutLink;

    private ImageView btnWhoCanSee, imgWhoCanSee, imgSelectedMood, imgUser, imgVideo;
    private SmartTextView txtWhoCanSee, txtSelectedMoodLocation, txtVideoTitle, txtVideoDesc, btnPostMood, btnPostLocation;

    private RecyclerView rvMoodDetails;
    private GridLayoutManager gridLayoutManager;
    /**
     * Filled from the "moods" cache table in initComponents; each row is read by the keys mood_id,
     * mood_title, mood_description and mood_image in the adapter.
     */
    private ArrayList<ContentValues> moodsList = new ArrayList<>();
    private RecyclerViewAdapter recyclerViewAdapter;

    private CardView cardVideoView;

    private SmartSpinner spnVideoCategory;

    private SmartButton btnBrowse, btnCancel;

    private LinearLayout lnrSelectedMoodLocation, lnrCategoryView, lnrVideoUpload;

    /**
     * Set from the crawl response's "video" object; startVideoLinking reads its id, url, thumb,
     * caption and description keys, and the cancel button replaces it with an empty object.
     */
    private JSONObject videoData = new JSONObject();
    /**
     * Spinner positions index straight into this array, so it must be replaced together with the
     * spinner adapter that is built from it.
     */
    private JSONArray categories = new JSONArray();
    /**
     * Comes from the map screen with keys address, latitude and longitude; while it is empty,
     * neither post request includes a location.
     */
    private HashMap<String, String> addressData = new HashMap<>();

    /**
     * These strings are sent in the post as they are, so an empty mood or category id goes to the
     * server as an empty value; selectedPrivacy starts at "0", the code the privacy dialog pairs
     * with the public icon.
     */
    private String selectedCategoryId = "", selectedMoodId = "", selectedMood = "", selectedLocation = "", selectedPrivacy = "0", selectedVideoPath = "";

    /**
     * Request codes that onActivityResult dispatches on; the four values must stay distinct or one
     * result branch would swallow another.
     */
    private final int SELECT_VIDEO = 3;
    private final int GET_ADDRESS_FROM_MAP = 2;
    private final int TAKE_VIDEO = 0, PICK_VIDEO = 1;

    /**
     * Only a 200 crawl response sets this to true, and onPrepareOptionsMenu uses it to show the
     * post action in link mode.
     */
    private boolean isValidYoutubeUrl = false;

    private AQuery aQuery;
    private SmartCaching smartCaching;

    @Override
    public int getLayoutID() {
        return R.layout.jom_wall_link_video;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // Must run first: the visibility split below and later code call equalsIgnoreCase on
        // IN_UPLOAD_TYPE, which is non-null only after this.
        getIntentData();
        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        btnWhoCanSee = (ImageView) findViewById(R.id.btnWhoCanSee);
        imgWhoCanSee = (ImageView) findViewById(R.id.imgWhoCanSee);
        txtWhoCanSee = (SmartTextView) findViewById(R.id.txtWhoCanSee);
        edtWhatsOnMind = (SmartEditText) findViewById(R.id.edtWhatsOnMind);
        imgUser = (ImageView) findViewById(R.id.imgUser);
        inputLayoutLink = (TextInputLayout) findViewById(R.id.inputLayoutLink);
        edtVideoLink = (SmartEditText) findViewById(R.id.edtVideoLink);
        lnrSelectedMoodLocation = (LinearLayout) findViewById(R.id.lnrSelectedMoodLocation);
        imgSelectedMood = (ImageView) findViewById(R.id.imgSelectedMood);
        txtSelectedMoodLocation = (SmartTextView) findViewById(R.id.txtSelectedMoodLocation);
        lnrCategoryView = (LinearLayout) findViewById(R.id.lnrCategoryView);
        cardVideoView = (CardView) findViewById(R.id.cardVideoView);
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        txtVideoTitle = (SmartTextView) findViewById(R.id.txtVideoTitle);
        txtVideoDesc = (SmartTextView) findViewById(R.id.txtVideoDesc);
        lnrVideoUpload = (LinearLayout) findViewById(R.id.lnrVideoUpload);
        edtVideoFile = (SmartEditText) findViewById(R.id.edtVideoFile);
        btnBrowse = (SmartButton) findViewById(R.id.btnBrowse);
        spnVideoCategory = (SmartSpinner) findViewById(R.id.spnVideoCategory);
        btnPostMood = (SmartTextView) findViewById(R.id.btnPostMood);
        btnPostLocation = (SmartTextView) findViewById(R.id.btnPostLocation);
        btnCancel = (SmartButton) findViewById(R.id.btnCancel);
        rvMoodDetails = (RecyclerView) findViewById(R.id.rvMoodDetails);
        rvMoodDetails.setHasFixedSize(true);
        gridLayoutManager = new GridLayoutManager(this, 3);
        rvMoodDetails.setLayoutManager(gridLayoutManager);

        // Any other value, including the default "0" and "videoLinking", shows the link field and
        // hides the file picker.
        if (IN_UPLOAD_TYPE.equalsIgnoreCase("videoUpload")) {
            lnrVideoUpload.setVisibility(View.VISIBLE);
            inputLayoutLink.setVisibility(View.GONE);
        } else {
            inputLayoutLink.setVisibility(View.VISIBLE);
            lnrVideoUpload.setVisibility(View.GONE);
        }

        // Loaded here so that prepareViews can decide whether to attach the mood adapter; the
        // cache may return null or an empty list.
        moodsList = smartCaching.getDataFromCache("moods", "select * from moods");

    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        try {
            JSONObject userInfo = getLoggedUserDetail();
            // A missing user record or avatar key is only logged, and the avatar view is left as
            // it is.
            aQuery.id(imgUser).image(userInfo.getString("user_avatar"), true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The hint shows the configured upload limit in megabytes, the same value the size checks
        // in onActivityResult compare against.
        edtVideoFile.setHint(String.format(getString(R.string.videos_select_file), JomConfigurations.getVideoUploadSize()));

        // Only upload mode loads categories here; in link mode they arrive with the crawl response
        // in fetchVideoData.
        if (IN_UPLOAD_TYPE.equalsIgnoreCase("videoUpload")) {
            getCategories();
        }

        // With no cached moods, no adapter is set, so the mood grid stays empty even when toggled
        // visible.
        if (moodsList != null && moodsList.size() > 0) {
            recyclerViewAdapter = new RecyclerViewAdapter();
            rvMoodDetails.setAdapter(recyclerViewAdapter);
        }
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();


        btnWhoCanSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartUtils.ShowPrivacyDialog(JomWallVideoLinkActivity.this, new PrivacyListener() {
                    @Override
                    public void onClick(String privacy) {
                        txtWhoCanSee.setText(privacy);
                        // The label shows the dialog's text, while the numeric code kept in
                        // selectedPrivacy is what the post requests send.
                        selectedPrivacy = getPrivacyCode(privacy);
                        // Each known code picks its icon; a code outside these four leaves the
                        // previous icon in place while the text still changes.
                        if (selectedPrivacy.equals("0")) {
                            imgWhoCanSee.setBackgroundResource(R.drawable.soltadex_privacy_public);
                        } else if (selectedPrivacy.equals("20")) {
                            imgWhoCanSee.setBackgroundResource(R.drawable.soltadex_privacy_sitemember);
                        } else if (selectedPrivacy.equals("30")) {
                            imgWhoCanSee.setBackgroundResource(R.drawable.soltadex_privacy_friend);
                        } else if (selectedPrivacy.equals("40")) {
                            imgWhoCanSee.setBackgroundResource(R.drawable.soltadex_privacy_onlyme);
                        }
                    }
                });
            }
        });

        edtVideoLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or blank text is ignored. A crawl is sent only when getYoutubeId extracts
                // a non-empty id, so each edit that still yields an id sends another request and
                // shows the loading dialog again.
                if (edtVideoLink.getText().toString().trim().length() > 0) {
                    inputLayoutLink.setError(null);
                    String youtubeVideoId = SmartUtils.getYoutubeId(edtVideoLink.getText().toString());
                    if (!TextUtils.isEmpty(youtubeVideoId)) {
                        fetchVideoData(edtVideoLink.getText().toString());
                    }
                    // Re-runs onPrepareOptionsMenu. The post item appears only once the crawl
                    // response sets isValidYoutubeUrl and calls this again.
                    invalidateOptionsMenu();
                }
            }
        });

        btnBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the check returns false nothing opens here; onRequestPermissionsResult
                // shows the same chooser once request 601 is granted.
                if (CheckPermissionForWriteStorage()) {
                    String[] selectionArray = getResources().getStringArray(R.array.select_image_type);
                    AlertDialog.Builder builder = new AlertDialog.Builder(JomWallVideoLinkActivity.this);
                    builder.setItems(selectionArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Item 0 records a video and item 1 picks one from the media store;
                            // their results land in the TAKE_VIDEO and PICK_VIDEO branches of
                            // onActivityResult. Any other index does nothing.
                            switch (which) {
                                case 0:
                                    Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                    startActivityForResult(takeVideoIntent, TAKE_VIDEO);
                                    break;
                                case 1:
                                    Intent intent = new Intent(
                                            Intent.ACTION_PICK,
                                            Uri.parse("content://media/internal/video/media"));
                                    intent.setType("video/*");
                                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_video)), PICK_VIDEO);
                                    break;

                            }
                        }
                    });
                    builder.show();
                }
            }
        });

        spnVideoCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position matches the categories array because the spinner adapter is built
                    // from that array; on a JSON error the previous category id stays selected.
                    JSONObject category = categories.getJSONObject(position);
                    selectedCategoryId = category.getString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnPostMood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the mood grid; choosing a mood in the adapter also hides it.
                if (rvMoodDetails.getVisibility() == View.VISIBLE) {
                    rvMoodDetails.setVisibility(View.GONE);
                } else {
                    rvMoodDetails.setVisibility(View.VISIBLE);
                }
            }
        });

        btnPostLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Location settings are checked first, then the map screen opens only with fine
                // location permission, and its result comes back under GET_ADDRESS_FROM_MAP.
                askLocation();
                if (isFineLocationPermitted()) {
                    Intent intent = new Intent(JomWallVideoLinkActivity.this, SoltadexMapAddress.class);
                    startActivityForResult(intent, GET_ADDRESS_FROM_MAP);
                } else {
                    requestFineLocation();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is always cleared, but each other section is reset only while its
                // view is visible, so hidden state stays as it was.
                edtWhatsOnMind.setText(null);
                if (rvMoodDetails.getVisibility() == View.VISIBLE) {
                    rvMoodDetails.setVisibility(View.GONE);
                }
                if (lnrSelectedMoodLocation.getVisibility() == View.VISIBLE) {
                    // Mood and location share one summary row, so both are cleared together along
                    // with the address map.
                    selectedMood = "";
                    selectedLocation = "";
                    selectedMoodId = "";
                    addressData = new HashMap<>();
                    imgSelectedMood.setImageDrawable(null);
                    txtSelectedMoodLocation.setText(null);
                    lnrSelectedMoodLocation.setVisibility(View.GONE);
                }
                if (cardVideoView.getVisibility() == View.VISIBLE) {
                    // After this, startVideoLinking cannot read the video keys and sends nothing
                    // until a new crawl fills videoData again.
                    videoData = new JSONObject();
                    cardVideoView.setVisibility(View.GONE);
                    lnrCategoryView.setVisibility(View.GONE);
                }

                if (lnrVideoUpload.getVisibility() == View.VISIBLE) {
                    edtVideoFile.setText(null);
                    // Clears the path that startUploadVideo would attach to the multipart request.
                    selectedVideoPath = "";
                }
            }
        });
    }

    private void getIntentData() {
        // getStringExtra is read twice per key; a missing extra becomes "0", which matches none of
        // the post-type or upload-type strings compared later.
        IN_GROUP_ID = getIntent().getStringExtra("IN_GROUP_ID") == null ? "0" : getIntent().getStringExtra("IN_GROUP_ID");
        IN_EVENT_ID = getIntent().getStringExtra("IN_EVENT_ID") == null ? "0" : getIntent().getStringExtra("IN_EVENT_ID");
        IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
        IN_POST_TYPE = getIntent().getStringExtra("IN_POST_TYPE") == null ? "0" : getIntent().getStringExtra("IN_POST_TYPE");
        IN_UPLOAD_TYPE = getIntent().getStringExtra("IN_UPLOAD_TYPE") == null ? "0" : getIntent().getStringExtra("IN_UPLOAD_TYPE");
    }

    /**
     * Asks the server for video categories with a JSON body of extName, extView, extTask and an
     * empty taskData, and on success fills the category spinner.
     */
    private void getCategories() {

        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getVideoCategories");
        // All requests in this class go to the same DOMAIN_NAME endpoint; the extName, extView and
        // extTask fields in the body choose the server action.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "media");
            jsonObject.put("extTask", "videoCategories");
            JSONObject taskData = new JSONObject();
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Only a 200 response fills the spinner; any other code, or a body without
                // "categories", leaves the category row as it was, and the dialog is hidden either
                // way.
                if (responseCode == 200) {
                    try {
                        // The category row is made visible before parsing, so it shows even if
                        // reading "categories" then fails.
                        lnrCategoryView.setVisibility(View.VISIBLE);
                        categories = response.getJSONArray("categories");
                        SmartUtils.MyCustomAdapter adapter = SmartUtils.getSpinnerAdapter(JomWallVideoLinkActivity.this, categories);
                        spnVideoCategory.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });

        // Sent with no file attached.
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Sends the typed URL to the server's crawl_url task and, on a 200 response, shows the
     * returned thumbnail, caption and description, stores the video object for posting and loads
     * the categories.
     */
    private void fetchVideoData(String videoUrl) {

        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "crawlLink");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "crawl_url");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("url", videoUrl);
                // Sent as the string "1" in the request body alongside the URL, asking the crawl
                // task for video data.
                taskData.put("is_forvideo", "1");
            } catch (Throwable throwable) {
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
                    try {
                        // Set before any parsing, so a 200 response whose data lacks one of the
                        // keys below still makes the post action visible.
                        isValidYoutubeUrl = true;
                        cardVideoView.setVisibility(View.VISIBLE);
                        JSONObject result = response.getJSONObject("data");
                        // Kept whole in videoData; startVideoLinking later reads five keys from
                        // it.
                        videoData = result.getJSONObject("video");
                        aQuery.id(imgVideo).image(videoData.getString("thumb"), true, true, getDeviceWidth(), 0);
                        txtVideoTitle.setText(videoData.getString("caption"));
                        txtVideoDesc.setText(videoData.getString("description"));
                        // Refreshes the menu so the post item appears now that the flag is set.
                        invalidateOptionsMenu();

                        lnrCategoryView.setVisibility(View.VISIBLE);
                        // In link mode this is the only place the categories and spinner are
                        // filled, so the category choice depends on the crawl succeeding.
                        categories = result.getJSONArray("categories");
                        SmartUtils.MyCustomAdapter adapter = SmartUtils.getSpinnerAdapter(JomWallVideoLinkActivity.this, categories);
                        spnVideoCategory.setAdapter(adapter);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });

        SmartWebManager.getInstance(this).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Builds a generateActivity request carrying the message and a video attachment made from the
     * crawled data and the current selections, then on success finishes with RESULT_OK.
     */
    private void startVideoLinking() {

        SmartUtils.showProgressDialog(this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "uploadVideoLink");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "generateActivity");
            JSONObject taskData = new JSONObject();
            try {
                // Any failure inside this inner block stops the post. The dialog is hidden and no
                // request is sent, for example if videoData lacks a key.
                taskData.put("message", edtWhatsOnMind.getText().toString());

                JSONObject attachment = new JSONObject();

                attachment.put("type", "video");
                // Only these three post types add element and target; any other value, including
                // the default "0", sends the attachment without them.
                if (IN_POST_TYPE.equalsIgnoreCase("profile")) {
                    attachment.put("element", "profile");
                    attachment.put("target", IN_USERID);
                } else if (IN_POST_TYPE.equalsIgnoreCase("group")) {
                    attachment.put("element", "groups");
                    attachment.put("target", IN_GROUP_ID);
                } else if (IN_POST_TYPE.equalsIgnoreCase("event")) {
                    attachment.put("element", "events");
                    attachment.put("target", IN_EVENT_ID);
                }

                // The server receives the crawled fields as a positional array in this fixed
                // order: id, url, thumb, caption, description.
                JSONArray fetch = new JSONArray();
                fetch.put(videoData.getString("id"));
                fetch.put(videoData.getString("url"));
                fetch.put(videoData.getString("thumb"));
                fetch.put(videoData.getString("caption"));
                fetch.put(videoData.getString("description"));
                attachment.put("fetch", fetch);
                attachment.put("categoryId", selectedCategoryId);
                attachment.put("privacy", selectedPrivacy);
                attachment.put("mood", selectedMoodId);

                // Location is sent as a positional array of address, latitude, longitude; the
                // values are null if the map data lacks a key.
                if (addressData != null && addressData.size() > 0) {
                    JSONArray location = new JSONArray();
                    location.put(addressData.get("address"));
                    location.put(addressData.get("latitude"));
                    location.put(addressData.get("longitude"));
                    attachment.put("location", location);
                }

                taskData.put("attachment", attachment);
            } catch (Throwable throwable) {
                SmartUtils.hideProgressDialog();
                return;
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // The progress dialog is hidden on every response. Only a 200 sets RESULT_OK,
                // closes the screen and sets the reload flag through SmartUtils.
                SmartUtils.hideProgressDialog();
                if (responseCode == 200) {
                    setResult(Activity.RESULT_OK);
                    supportFinishAfterTransition();
                    SmartUtils.setIsReloadRequired(true);
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });

        SmartWebManager.getInstance(this).addToRequestQueueMultipart(requestParams, null, "", true);

    }

    /*wall Video Upload*/

    private void startUploadVideo() {

        // Builds the same generateActivity payload as startVideoLinking, without the crawled fetch
        // array and with is_video_upload set, and sends the chosen file with it.
        SmartUtils.showProgressDialog(this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "uploadVideoLink");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "generateActivity");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("message", edtWhatsOnMind.getText().toString());

                JSONObject attachment = new JSONObject();

                attachment.put("type", "video");
                if (IN_POST_TYPE.equalsIgnoreCase("profile")) {
                    attachment.put("element", "profile");
                    attachment.put("target", IN_USERID);
                } else if (IN_POST_TYPE.equalsIgnoreCase("group")) {
                    attachment.put("element", "groups");
                    attachment.put("target", IN_GROUP_ID);
                } else if (IN_POST_TYPE.equalsIgnoreCase("event")) {
                    attachment.put("element", "events");
                    attachment.put("target", IN_EVENT_ID);
                }

                // Same target, category, privacy, mood and location fields as in link mode, so any
                // change to the payload format must be made in both methods.
                attachment.put("categoryId", selectedCategoryId);
                attachment.put("privacy", selectedPrivacy);
                attachment.put("mood", selectedMoodId);

                if (addressData != null && addressData.size() > 0) {
                    JSONArray location = new JSONArray();
                    location.put(addressData.get("address"));
                    location.put(addressData.get("latitude"));
                    location.put(addressData.get("longitude"));
                    attachment.put("location", location);
                }

                // Sent as the string "1"; this attachment flag is the only marker in the payload
                // that tells an upload from a linked video.
                attachment.put("is_video_upload", "1");

                taskData.put("attachment", attachment);
            } catch (Throwable throwable) {
            }

            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideProgressDialog();
                if (responseCode == 200) {

                    // The screen closes only after the user confirms the OK dialog; the result and
                    // reload flag are set at that moment.
                    SmartUtils.getOKDialog(JomWallVideoLinkActivity.this, getString(R.string.app_name), getString(R.string.video_confimation_uploaded_msg), getString(R.string.jom_okay_dialog_caption), false, new AlertNeutral() {
                        @Override
                        public void NeutralMathod(DialogInterface dialog, int id) {
                            setResult(Activity.RESULT_OK);
                            supportFinishAfterTransition();
                            SmartUtils.setIsReloadRequired(true);
                        }
                    });


                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });

        // Unlike the other requests in this class, the selected file path is passed as the file
        // argument; it is "" when no file was chosen or it was cleared.
        SmartWebManager.getInstance(this).addToRequestQueueMultipart(requestParams, selectedVideoPath, "", true);

    }

//**************** Video Upload Section Start **********************************//

    private void OpenVideoChooser() {

        // Builds one explicit capture intent for each activity that can handle video capture, each
        // writing to the URI from setImageUri.
        final List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            cameraIntents.add(intent);
        }


        final Intent galleryIntent = new Intent();
        galleryIntent.setType("video/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        // The gallery GET_CONTENT intent is the chooser's main target, and the camera intents are
        // added as extra options through EXTRA_INITIAL_INTENTS.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.select_source));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        // The result is handled by the SELECT_VIDEO branch of onActivityResult, which checks the
        // size but not the extension.
        startActivityForResult(chooserIntent, SELECT_VIDEO);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request 601 with its first permission granted reopens the chooser; this builds the
        // same dialog as the browse button so the user need not tap again.
        if (requestCode == 601 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            String[] selectionArray = getResources().getStringArray(R.array.select_image_type);
            AlertDialog.Builder builder = new AlertDialog.Builder(JomWallVideoLinkActivity.this);
            builder.setItems(selectionArray, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                            startActivityForResult(takeVideoIntent, TAKE_VIDEO);
                            break;
                        case 1:
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    Uri.parse("content://media/internal/video/media"));
                            intent.setType("video/*");
                            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_video)), PICK_VIDEO);
                            break;

                    }
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The whole result handling is wrapped in one catch, so any failure, for example null data
        // or a path that cannot be resolved, is only logged.
        try {
            // Non-OK results are ignored entirely and are not passed to super.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == SELECT_VIDEO) {
                    Log.v("@#$", " ABS Path " + getAbsolutePath(data.getData()));
                    // The path is resolved a second time here after the log line above;
                    // selectedVideoPath is set before the size check, so it holds the path even
                    // while the over-limit dialog is open.
                    selectedVideoPath = getAbsolutePath(data.getData());
                    /* file length divided by 1048576L gives the size in MB */

                    final File file = new File(selectedVideoPath);
                    // Integer division truncates: with a 10 MB limit, an 11,000,000-byte file
                    // gives 11,000,000 / 1,048,576 = 10.49, so 10, which is not over 10 and is
                    // accepted.
                    long size = file.length() / 1048576L;

                    // This branch has no zero-limit check: with a limit of 0, any file of at least
                    // 1,048,576 bytes gives a size of 1 or more and is rejected.
                    if(size > JomConfigurations.getVideoUploadSize()){
                      SmartUtils.getOKDialog(JomWallVideoLinkActivity.this, getString(R.string.uplod_video), String.format(getString(R.string.max_file_size_msg), String.valueOf(JomConfigurations.getVideoUploadSize())),
                                getString(R.string.ok), false, new AlertNeutral() {
                            @Override
                            public void NeutralMathod(DialogInterface dialog, int id) {
                                edtVideoFile.setText(null);
                                // Path and field are cleared only when the user presses the dialog
                                // button.
                                selectedVideoPath = "";
                            }
                        });

                    }else{
                        edtVideoFile.setText(selectedVideoPath);
                    }
                    invalidateOptionsMenu();
                } else if (requestCode == GET_ADDRESS_FROM_MAP) {
                    // The map screen returns its data under the extra key "MAP_ADDRESSS_DATA"; a
                    // null or empty map leaves the summary row unchanged.
                    addressData = (HashMap<String, String>) data.getSerializableExtra("MAP_ADDRESSS_DATA");
                    if (addressData != null && addressData.size() > 0) {
                        lnrSelectedMoodLocation.setVisibility(View.VISIBLE);
                        selectedLocation = addressData.get("address");
                        // The summary reads " - at <address>" with no mood, or " - <mood> - at
                        // <address>" when a mood was chosen earlier.
                        if (TextUtils.isEmpty(selectedMood)) {
                            imgSelectedMood.setVisibility(View.GONE);
                            txtSelectedMoodLocation.setText(" - at " + selectedLocation);
                        } else {
                            imgSelectedMood.setVisibility(View.VISIBLE);
                            txtSelectedMoodLocation.setText(" - " + selectedMood + " - at " + selectedLocation);
                        }
                    }
                } else if (requestCode == PICK_VIDEO) {

                    selectedVideoPath = getAbsolutePath(data.getData());
                    Log.v("@@@@->Video path:", selectedVideoPath);

                    // Takes the text after the last dot, for example "/sdcard/clip.MP4" gives
                    // "MP4"; a path without a dot gives lastIndexOf -1, so the whole path is
                    // compared and rejected.
                    final String extencttion = selectedVideoPath.substring(selectedVideoPath.lastIndexOf(".") + 1);
                    Log.v("Extenction", extencttion);

                    try {
                        // Only mp4, 3gp, webm and mkv pass, matched without regard to case; on
                        // rejection the early return also skips the size check.
                        if ((!extencttion.equalsIgnoreCase("mp4")) && (!extencttion.equalsIgnoreCase("3gp")) && (!extencttion.equalsIgnoreCase("webm")) && (!extencttion.equalsIgnoreCase("mkv"))) {
                            SmartUtils.ting(this, getString(R.string.msg_supported_video_format));
                            selectedVideoPath = "";
                            edtVideoFile.setText(null);
                            return;
                        } else {
                            edtVideoFile.setText(selectedVideoPath);
                        }

                        // A limit of 0 shows an error toast, but the path already set above stays
                        // in the field and in selectedVideoPath.
                        if (JomConfigurations.getVideoUploadSize() == 0) {
                            SmartUtils.ting(this, getString(R.string.error_occured));
                        } else {
                            final File file = new File(selectedVideoPath);
                            final long size = file.length() / 1048576L;
                            // Same truncating megabyte check as in the SELECT_VIDEO branch; an
                            // oversize path stays selected until the dialog button is pressed.
                            if (size > JomConfigurations.getVideoUploadSize()) {

                                SmartUtils.getOKDialog(this, getString(R.string.uplod_video), String.format(getString(R.string.max_file_size_msg), String.valueOf(JomConfigurations.getVideoUploadSize())), getString(R.string.ok), false, new AlertNeutral() {
                                    @Override
                                    public void NeutralMathod(DialogInterface dialog, int id) {
                                        edtVideoFile.setText(null);
                                        selectedVideoPath = "";
                                    }
                                });

                            } else {
                                edtVideoFile.setText(selectedVideoPath);
                            }
                        }

                    } catch (Exception je) {
                        je.printStackTrace();
                    }


                } else if (requestCode == TAKE_VIDEO) {

                    // The recorded video's path comes from the returned URI; this branch has no
                    // extension check, only the size check.
                    selectedVideoPath = getAbsolutePath(data.getData());

                    if (JomConfigurations.getVideoUploadSize() == 0) {
                        SmartUtils.ting(this, getString(R.string.error_occured));
                    } else {
                        try {
                            final File file = new File(selectedVideoPath);
                            final long size = file.length() / 1048576L;
                            if (size > JomConfigurations.getVideoUploadSize()) {

                                SmartUtils.getOKDialog(this, getString(R.string.uplod_video), String.format(getString(R.string.max_file_size_msg), String.valueOf(JomConfigurations.getVideoUploadSize())), getString(R.string.ok), false, new AlertNeutral() {
                                    @Override
                                    public void NeutralMathod(DialogInterface dialog, int id) {
                                        edtVideoFile.setText(null);
                                        selectedVideoPath = "";
                                    }
                                });


                            } else {
                                edtVideoFile.setText(selectedVideoPath);
                            }

                        } catch (Exception je) {
                            je.printStackTrace();
                        }
                    }

                } else {
                    // Reached only for OK results with a request code not handled above.
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
        }


    }

//**************** Video Upload Section End  **********************************//

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wall_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        if (item.getItemId() == R.id.action_post) {
            // The post action dispatches on the upload type; any other type consumes the tap
            // without sending anything.
            if (IN_UPLOAD_TYPE.equalsIgnoreCase("videoLinking")) {
                startVideoLinking();
            } else if (IN_UPLOAD_TYPE.equalsIgnoreCase("videoUpload")) {
                startUploadVideo();
            }
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Called after each invalidateOptionsMenu: link mode shows the post item only once a crawl has
     * succeeded, upload mode always shows it, and other types leave it as inflated.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Video linking section
        if (IN_UPLOAD_TYPE.equalsIgnoreCase("videoLinking")) {
            if (isValidYoutubeUrl) {
                menu.findItem(R.id.action_post).setVisible(true);
            } else {
                menu.findItem(R.id.action_post).setVisible(false);
            }
        } else if (IN_UPLOAD_TYPE.equalsIgnoreCase("videoUpload")) {
            menu.findItem(R.id.action_post).setVisible(true);
        }
        return true;
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        // The navigation button shows a close icon and finishes the screen without setting a
        // result.
        toolbar.setNavigationIcon(R.drawable.ic_window_close_white_24dp);
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.post_video_wall));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Delegates to the inherited checkLocationSettings and is called before each location
     * permission check.
     */
    public void askLocation() {
        checkLocationSettings();
    }

    /**
     * Binds each cached mood to a grid cell; a tap writes the choice into the activity's mood
     * fields and its summary row.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_moods_list_item, parent, false);
            ViewHolder vh = new ViewHolder(parentView);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolder viewHolder = (ViewHolder) holder;

            // Each bind attaches a fresh click listener that captures this row's ContentValues, so
            // a recycled view always acts on the mood it currently shows.
            final ContentValues mood = moodsList.get(position);
            aQuery.id(viewHolder.imgMood).image(mood.getAsString("mood_image"), true, true);
            viewHolder.txtMood.setText(mood.getAsString("mood_title"));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with an empty mood_id works as a clear option: it resets the mood and
                    // also the location and address map, then hides the summary.
                    if (mood.getAsString("mood_id").equals("")) {
                        rvMoodDetails.setVisibility(View.GONE);
                        selectedMoodId = "";
                        selectedMood = "";
                        selectedLocation = "";
                        addressData = new HashMap<>();
                        imgSelectedMood.setImageDrawable(null);
                        txtSelectedMoodLocation.setText(null);
                        lnrSelectedMoodLocation.setVisibility(View.GONE);
                    } else {
                        rvMoodDetails.setVisibility(View.GONE);
                        // Choosing a real mood keeps any chosen location and rebuilds the summary
                        // as " - <mood>" or " - <mood> - at <location>".
                        selectedMoodId = mood.getAsString("mood_id");
                        selectedMood = mood.getAsString("mood_description");
                        lnrSelectedMoodLocation.setVisibility(View.VISIBLE);
                        aQuery.id(imgSelectedMood).image(mood.getAsString("mood_image"), true, true);
                        if (TextUtils.isEmpty(selectedLocation)) {
                            txtSelectedMoodLocation.setText(" - " + selectedMood);
                        } else {
                            txtSelectedMoodLocation.setText(" - " + selectedMood + " - at " + selectedLocation);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Safe to read because the adapter is only created when moodsList is non-null and
            // non-empty.
            return moodsList.size();
        }

        /**
         * Holds the mood image and title views from the jom_moods_list_item layout so each bind
         * avoids another findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgMood;
            public SmartTextView txtMood;

            public ViewHolder(View v) {
                super(v);
                imgMood = (ImageView) v.findViewById(R.id.imgMood);
                txtMood = (SmartTextView) v.findViewById(R.id.txtMood);
            }
        }
    }
}
