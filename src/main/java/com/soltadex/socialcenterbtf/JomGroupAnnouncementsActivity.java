/*
 * Shows a paged list of one group's announcements fetched from the web service, and lets users
 * with the create flag post a new announcement. initComponents reads the intent extras and builds
 * the views, then prepareViews loads the first page through getAnnouncementsList, which replaces
 * announcementsData and attaches a fresh adapter. After that, the scroll listener appends later
 * pages in place, using a null list entry as a loading footer row while its request is pending.
 * The isCalling flag and pagingProvider are shared by the first-page loader and the scroll
 * handler. Creating an announcement sets the shared reload flag and reloads the list, and
 * onRestart reloads whenever that flag is set.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.AnnouncementAndDiscussionListener;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import static com.smart.framework.SmartApplication.REF_SMART_APPLICATION;

public class JomGroupAnnouncementsActivity extends JomMasterActivity {
    private AQuery aQuery;
    private JSONObject accessMenu;
    /**
     * getIntentData fills these from the intent extras. A missing group id becomes "0" and the
     * other missing extras become "", so the equalsIgnoreCase check and the toolbar title
     * concatenation never see null.
     */
    private String IN_GROUPID, IN_GROUP_TITLE, IN_CREATE_ANNOUNCEMENT, IN_CREATE_ANNOUNCEMENT_FILE_UPLOAD;
    /**
     * Holds the page number and the pageLimit and total values taken from each successful
     * response. getAnnouncementsList calls restorePagingSettings on it before reading the page
     * number, and hasNextPage gates the scroll listener.
     */
    private SoltadexPagingProvider pagingProvider;

    private RecyclerView lstAnnouncement;
    private RecyclerViewAdapter recyclerViewAdapter;
    private LinearLayoutManager linearLayoutManager;
    private FloatingActionButton fabCreateAnnouncements;

    private SmartCaching smartCaching;
    /**
     * Backing list the adapter reads through this field, where a null element marks the progress
     * footer row. getAnnouncementsList swaps in a new list object, while the scroll handler adds
     * to and removes from the current one in place.
     */
    private ArrayList<ContentValues> announcementsData = new ArrayList<ContentValues>();
    /**
     * Starts true so the scroll listener cannot request another page before the first load
     * succeeds. An HTTP 200 response or a failed next-page request sets it false, so after any
     * other code scrolling fetches nothing more until a later list load succeeds.
     */
    private boolean isCalling = true;

    @Override
    public int getLayoutID() {
        return R.layout.jom_group_announcements_list;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();

        // Must run before the floating button check below, because IN_CREATE_ANNOUNCEMENT is null
        // until the extras are read.
        getIntentData();
        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);

        lstAnnouncement = (RecyclerView) findViewById(R.id.lstAnnouncement);
        lstAnnouncement.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        lstAnnouncement.setLayoutManager(linearLayoutManager);

        /* Initialization of Floating Action Button */
        fabCreateAnnouncements = (FloatingActionButton) findViewById(R.id.fabCreateAnnouncements);
        // Only the value "1", in any letter case, calls show(). Any other value, including the ""
        // default for a missing extra, leaves the button as the layout defines it.
        if (IN_CREATE_ANNOUNCEMENT.equalsIgnoreCase("1")) {
            fabCreateAnnouncements.show();
        }
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // recyclerViewAdapter is created only in this request's success callback, so it stays null
        // until the first page has loaded.
        getAnnouncementsList();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        fabCreateAnnouncements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAnnouncement();
            }
        });

        lstAnnouncement.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These three values locate the end of the list. Loading starts once the last
                // visible position reaches the item count.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();

                // Example: with 10 items, first visible position 6 and 4 visible children, 6 + 4
                // >= 10, so a page is requested. totalItemCount > 1 means that an empty list, or a
                // list holding a single entry, never triggers a request. The hasNextPage check
                // defers to the totals the provider stored from the last response.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 1 && !isCalling && pagingProvider.hasNextPage()) {
                    // Set before anything is queued, so that further onScrolled events during this
                    // request fail the !isCalling test and no second page request is sent.
                    isCalling = true;

                    // The null entry makes getItemViewType return VIEW_PROGRESS for the new last
                    // row. Both response callbacks remove the last element, which assumes this
                    // footer is still at the end of the list.
                    announcementsData.add(null);
                    recyclerViewAdapter.notifyItemInserted(announcementsData.size() - 1);

                    HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<REQUEST_METHOD_PARAMS, Object>();
                    requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupAnnouncementsActivity.this);
                    requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getGroupDiscussions");
                    requestParams.put(REQUEST_METHOD_PARAMS.URL, REF_SMART_APPLICATION.DOMAIN_NAME);

                    // Same payload as the first-page request in getAnnouncementsList. The only
                    // difference is that the page number is read from the provider at scroll time.
                    JSONObject jsonObject = new JSONObject(),taskData;
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "group");
                        jsonObject.put("extTask", "announcement");

                        taskData = new JSONObject();

                        try {
                            taskData.put("pageNO", pagingProvider.getPageNo());
                            taskData.put("uniqueID", IN_GROUPID);
                        }catch (Throwable th){}

                        jsonObject.put("taskData", taskData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                    requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                            // Removes the footer before any new rows are added. Example: 11
                            // entries with the footer at index 10; after removal the size is 10,
                            // so notifyItemRemoved(10) names the footer's old position.
                            announcementsData.remove(announcementsData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(announcementsData.size());

                            if (responseCode == 200) {// if success response(HTTP 200)
                                isCalling = false;
                                try {
                                    // Updating the paging values before parsing means hasNextPage
                                    // reflects this response even if reading the announcements
                                    // array then throws.
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                    HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("announcements"), "groupAnnouncementsTable");
                                    // The start index is captured before addAll so that the range
                                    // notice covers only the new rows. Example: 10 rows plus 5
                                    // parsed rows gives notifyItemRangeInserted(10, 5).
                                    int insertStart = announcementsData.size();
                                    announcementsData.addAll(result.get("groupAnnouncementsTable"));
                                    recyclerViewAdapter.notifyItemRangeInserted(insertStart, announcementsData.size() - insertStart);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            SmartUtils.hideLoadingDialog();
                        }

                        @Override
                        public void onResponseError() {
                            announcementsData.remove(announcementsData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(announcementsData.size());
                            // Unlike the success path, a failed request releases isCalling right
                            // away, so the next scroll that reaches the end retries the same page
                            // request.
                            isCalling = false;
                            SmartUtils.hideLoadingDialog();
                        }
                    });
                    SmartWebManager.getInstance(JomGroupAnnouncementsActivity.this.getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                }
            }
        });
    }

    private void getIntentData() {
        // Each extra is read twice: once for the null test and once for the value.
        IN_GROUPID = getIntent().getStringExtra("IN_GROUPID") == null ? "0" : getIntent().getStringExtra("IN_GROUPID");
        IN_GROUP_TITLE = getIntent().getStringExtra("IN_GROUP_TITLE") == null ? "" : getIntent().getStringExtra("IN_GROUP_TITLE");
        IN_CREATE_ANNOUNCEMENT = getIntent().getStringExtra("IN_CREATE_ANNOUNCEMENT")==null?"":getIntent().getStringExtra("IN_CREATE_ANNOUNCEMENT");
        IN_CREATE_ANNOUNCEMENT_FILE_UPLOAD = getIntent().getStringExtra("IN_CREATE_ANNOUNCEMENT_FILE_UPLOAD")==null?"":getIntent().getStringExtra("IN_CREATE_ANNOUNCEMENT_FILE_UPLOAD");
    }

    private void createAnnouncement() {
        // Opens the shared create dialog with this screen's title and empty initial fields. The
        // callback receives the entered title, message and upload permission, which become the
        // title, message and file fields of taskData.
        SmartUtils.getAnnouncementOrDiscussionCreateDialog(this, getString(R.string.group_create_announcement), "", "", "", new AnnouncementAndDiscussionListener() {
            @Override
            public void onClick(String title, String message, String allowMemberToUploadFile) {
                // Both response callbacks close this dialog, so it never outlives the request.
                SmartUtils.showProgressDialog(JomGroupAnnouncementsActivity.this, getString(R.string.dialog_loading_please_wait), true);

                HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<REQUEST_METHOD_PARAMS, Object>();
                requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupAnnouncementsActivity.this);
                requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                requestParams.put(REQUEST_METHOD_PARAMS.TAG, "createEditAnnouncement");
                requestParams.put(REQUEST_METHOD_PARAMS.URL, REF_SMART_APPLICATION.DOMAIN_NAME);

                JSONObject jsonObject = new JSONObject(),taskData;
                try {
                    jsonObject.put("extName", "jomsocial");
                    jsonObject.put("extView", "group");
                    jsonObject.put("extTask", "addAnnouncement");

                    taskData = new JSONObject();

                    try {
                        taskData.put("uniqueID", IN_GROUPID);
                        taskData.put("title", title);
                        taskData.put("message", message);
                        taskData.put("file", allowMemberToUploadFile);
                    }catch (Throwable th){}

                    jsonObject.put("taskData", taskData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                        SmartUtils.hideProgressDialog();
                        if (responseCode == 200) {// if success response(HTTP 200)
                            // Sets the shared reload flag and then reloads directly. Because the
                            // flag stays set, the next onRestart of this activity, for example
                            // after returning from a details screen, clears it and loads the list
                            // once more.
                            SmartUtils.setIsReloadRequired(true);
                            getAnnouncementsList();
                        }
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideProgressDialog();
                    }
                });
                SmartWebManager.getInstance(JomGroupAnnouncementsActivity.this.getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
            }
        });
    }

    private void getAnnouncementsList() {
        // Both callbacks of this request hide the loading dialog, whether or not the response code
        // is 200.
        SmartUtils.showLoadingDialog(this);
        // The paging settings are restored before getPageNo is read below, so a reload after
        // creation or restart asks for the page the provider reports after restoring, not the last
        // scrolled page.
        pagingProvider.restorePagingSettings();

        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getGroupDiscussions");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject(),taskData;

        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "announcement");

            taskData = new JSONObject();
            try {
                taskData.put("pageNO", pagingProvider.getPageNo());
                taskData.put("uniqueID", IN_GROUPID);
            }catch (Throwable th){}

            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                if (responseCode == 200) {// if success response(HTTP 200)
                    // isCalling is cleared before parsing. If the parse throws JSONException, the
                    // old list and adapter stay in place while scroll paging is enabled again.
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("announcements"), "groupAnnouncementsTable");
                        // Replaces the whole list object with the parsed rows. A new adapter is
                        // then attached, and it reads this field, so it sees the new list,
                        // including after a reload triggered by creation or restart.
                        announcementsData = result.get("groupAnnouncementsTable");
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstAnnouncement.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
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
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle drawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        // The toolbar shows the group title on the first line and the announcement label on the
        // second; with a missing title extra, the first line is empty.
        txtTitleToolbar.setText(IN_GROUP_TITLE + "\n" + getString(R.string.group_announcement));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation closes this screen through supportFinishAfterTransition instead of
                // plain finish, so any shared-element exit transition runs.
                JomGroupAnnouncementsActivity.this.supportFinishAfterTransition();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before reloading, so each time the flag is set it causes only one
        // reload here.
        if (SmartUtils.isReloadRequired()) {
            SmartUtils.setIsReloadRequired(false);
            getAnnouncementsList();
        }
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemViewType uses these constants to tell real rows (VIEW_ITEM) from the null footer
         * (VIEW_PROGRESS).
         */
        private final int VIEW_ITEM = 1, VIEW_PROGRESS = 0;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imgAnnouncementAvatar;
            public SmartTextView txtAnnouncementTitle;
            public SmartTextView txtAnnouncementStartedBy, txtAnnouncementStartedOn;

            public ViewHolder(View itemView) {
                super(itemView);
                imgAnnouncementAvatar = (RoundedImageView) itemView.findViewById(R.id.imgAnnouncementAvatar);
                txtAnnouncementTitle = (SmartTextView) itemView.findViewById(R.id.txtAnnouncementTitle);
                txtAnnouncementStartedBy = (SmartTextView) itemView.findViewById(R.id.txtAnnouncementStartedBy);
                txtAnnouncementStartedOn = (SmartTextView) itemView.findViewById(R.id.txtAnnouncementStartedOn);
            }
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Any view type other than VIEW_ITEM is inflated as the progress footer layout.
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_group_announcement_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(parentView);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry in announcementsData is the loading footer that the scroll handler
            // adds; any non-null entry is an announcement row.
            return announcementsData.get(position)==null?VIEW_PROGRESS:VIEW_ITEM;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                final ContentValues row = announcementsData.get(position);
                // AQuery loads the avatar from the row's user_avatar URL, with the memory cache
                // and the file cache both enabled by the two true flags.
                aQuery.id(viewHolder.imgAnnouncementAvatar).image(row.getAsString("user_avatar"),true, true);
                viewHolder.txtAnnouncementTitle.setText(row.getAsString("title"));
                // The user name is inserted into the localized started-by format string.
                viewHolder.txtAnnouncementStartedBy.setText(String.format(getString(R.string.group_discussion_startedby), row.getAsString("user_name")));
                viewHolder.txtAnnouncementStartedOn.setText(row.getAsString("date"));

                // A new listener is attached on each bind, and it captures this position's row.
                // The details screen therefore receives the id of the announcement currently
                // shown, plus the group id, title and upload flag.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg0) {
                        Intent announcementDetailIntent = new Intent(JomGroupAnnouncementsActivity.this,JomGroupAnnouncementDetailsActivity.class);
                        announcementDetailIntent.putExtra("IN_ANNOUNCEMENT_ID",row.getAsString("id"));
                        announcementDetailIntent.putExtra("IN_GROUPID",IN_GROUPID);
                        announcementDetailIntent.putExtra("IN_GROUP_TITLE",IN_GROUP_TITLE);
                        announcementDetailIntent.putExtra("IN_CREATE_ANNOUNCEMENT_FILE_UPLOAD",IN_CREATE_ANNOUNCEMENT_FILE_UPLOAD);
                        startActivity(announcementDetailIntent);
                    }
                });
            }else{
                ProgressViewHolder progressViewHolder = (ProgressViewHolder)holder;
                // The footer row shows an indeterminate spinner until its request's callback
                // removes the footer entry.
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the footer entry while a page request is pending.
            return announcementsData.size();
        }
    }
}
