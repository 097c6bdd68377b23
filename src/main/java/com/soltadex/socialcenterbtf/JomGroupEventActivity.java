/*
 * Shows the events of one group as a paged, pull-to-refresh list and opens event details,
 * organiser profiles and event creation from it. initComponents reads the group extras and builds
 * the views. prepareViews then starts a full load with a dialog, and that load's response replaces
 * the shared groupEventsData list and attaches a fresh adapter. Later, the scroll listener appends
 * further pages behind a temporary null footer row. The isCalling flag keeps at most one page
 * request from being started by scrolling, and pagingProvider supplies the page number sent and
 * records the paging figures each response returns.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import com.smart.webservice.SmartWebManager.OnResponseReceivedListener;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of JomMasterActivity that supplies the layout, view setup, listeners and app bar
 * through the overridden hooks.
 */
public class JomGroupEventActivity extends JomMasterActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView lstGroupEvents;
    private FloatingActionButton fabAddGroupEvent;
    /**
     * Shared by the activity and the adapter: non-null entries are event rows, and a null entry
     * marks the loading footer at the end of the list.
     */
    private ArrayList<ContentValues> groupEventsData = new ArrayList<>();
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Starts true so that scrolling cannot request more pages before the first full load has
     * returned 200. That load is also what creates recyclerViewAdapter, which the scroll path
     * dereferences.
     */
    private boolean isCalling = true;
    private AQuery aQuery;
    private SmartCaching smartCaching;
    private LinearLayoutManager linearLayoutManager;
    private SoltadexPagingProvider pagingProvider;
    private String IN_GROUP_ID, IN_GROUP_TITLE, CAN_CREATE_EVENT;
    /**
     * Request code that onActivityResult matches to reload the list after an event is created.
     */
    private final int CREATE_EVENT = 1;


    @Override
    public int getLayoutID() {
        return R.layout.jom_group_event_list;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    /**
     * getIntentData must run before the CAN_CREATE_EVENT check below, because that field is only
     * filled there.
     */
    @Override
    public void initComponents() {
        super.initComponents();
        getIntentData();
        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        lstGroupEvents = (RecyclerView) findViewById(R.id.lstGroupEvents);
        lstGroupEvents.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        lstGroupEvents.setLayoutManager(linearLayoutManager);
        fabAddGroupEvent = (FloatingActionButton) findViewById(R.id.fabAddGroupEvent);

        // The button gets a show call only when the extra is "1", compared case-insensitively. A
        // missing extra defaults to "0", so show is not called.
        if (CAN_CREATE_EVENT.equalsIgnoreCase("1"))
            fabAddGroupEvent.show();
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // The first load shows the blocking dialog; swipe refreshes reuse the same method without
        // it.
        getGroupEvents(true);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is cleared in both callbacks of getGroupEvents, whether the
                // request succeeds or fails.
                getGroupEvents(false);
            }
        });
        fabAddGroupEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JomGroupEventActivity.this, JomCreateEventActivity.class);
                intent.putExtra("IN_GROUP_ID", IN_GROUP_ID);
                // The result comes back to onActivityResult with CREATE_EVENT as its request code.
                startActivityForResult(intent, CREATE_EVENT);
            }
        });
        lstGroupEvents.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The request fires when the last visible position reaches the end. For example,
                // first visible 7 plus 3 visible children gives 10, which meets a total of 10.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    // Requiring more than one item keeps an empty list, or a list with only one
                    // row, from starting a page request.
                    if (totalItemCount > 1) {
                        // Setting isCalling before anything else blocks repeated onScrolled calls
                        // from queuing the same page again while this request is pending.
                        if (!isCalling && pagingProvider.hasNextPage()) {
                            isCalling = true;
                            // A null entry is the loading footer. getItemViewType maps null to
                            // VIEW_PROGRESS, and the response handler removes the last element
                            // when it is still this entry.
                            groupEventsData.add(null);
                            recyclerViewAdapter.notifyItemInserted(groupEventsData.size() - 1);

                            HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<REQUEST_METHOD_PARAMS, Object>();
                            requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupEventActivity.this);
                            requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getGroupEvents");
                            // Same endpoint, tag and body shape as getGroupEvents; only the page
                            // number read from pagingProvider differs.
                            requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "event");
                                jsonObject.put("extTask", "events");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("type", "group");
                                    taskData.put("groupID", IN_GROUP_ID);
                                    taskData.put("pageNO", pagingProvider.getPageNo());
                                } catch (Throwable jsonException) {
                                }

                                jsonObject.put("taskData", taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                            requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                    // The footer is taken off before new rows are appended, so
                                    // insertStart below points just past the real rows. Example:
                                    // 10 rows plus the footer makes 11; after removal the size is
                                    // 10, and 10 parsed events are inserted at 10 with a count of
                                    // 10.
                                    removeLoadingFooter();

                                    if (responseCode == 200) {
                                        // isCalling is cleared here only when the code is 200.
                                        isCalling = false;
                                        try {
                                            pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                            // parseResponse returns a map keyed by table name, and
                                            // this page's rows are read back under the same key
                                            // that was passed in.
                                            HashMap<String, ArrayList<android.content.ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "groupEventsTable");
                                            int insertStart = groupEventsData.size();
                                            groupEventsData.addAll(result.get("groupEventsTable"));
                                            recyclerViewAdapter.notifyItemRangeInserted(insertStart, groupEventsData.size() - insertStart);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseError() {
                                    // Clears the flag so that a later scroll can retry the
                                    // request.
                                    removeLoadingFooter();
                                    isCalling = false;
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Each extra falls back to a default when it is absent: group id "0", title empty, and create
     * permission "0".
     */
    private void getIntentData() {
        IN_GROUP_ID = getIntent().getStringExtra("IN_GROUP_ID") == null ? "0" : getIntent().getStringExtra("IN_GROUP_ID");
        IN_GROUP_TITLE = getIntent().getStringExtra("IN_GROUP_TITLE") == null ? "" : getIntent().getStringExtra("IN_GROUP_TITLE");
        CAN_CREATE_EVENT = getIntent().getStringExtra("CAN_CREATE_EVENT") == null ? "0" : getIntent().getStringExtra("CAN_CREATE_EVENT");
    }

    /**
     * Removes the last element only when it is the null footer, so a call with no footer present,
     * or on an empty list, changes nothing.
     */
    private void removeLoadingFooter() {
        int last = groupEventsData.size() - 1;
        if (last >= 0 && groupEventsData.get(last) == null) {
            groupEventsData.remove(last);
            recyclerViewAdapter.notifyItemRemoved(last);
        }
    }

    /**
     * Full reload of the list from the page that pagingProvider reports after
     * restorePagingSettings. The result replaces the list instead of appending to it.
     */
    private void getGroupEvents(final boolean isShowProgress) {
        if (isShowProgress)
            SmartUtils.showLoadingDialog(this);
        // Runs before getPageNo is read below, so the request body takes its page number from the
        // restored settings.
        pagingProvider.restorePagingSettings();
        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, JomGroupEventActivity.this);
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getGroupEvents");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "event");
            jsonObject.put("extTask", "events");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("type", "group");
                taskData.put("groupID", IN_GROUP_ID);
                taskData.put("pageNO", pagingProvider.getPageNo());
            } catch (Throwable jsonException) {
            }

            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    // Clearing the flag here is what allows scroll paging to start after the first
                    // successful load.
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<android.content.ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "groupEventsTable");
                        // The list is replaced rather than cleared. The new adapter reads the
                        // outer groupEventsData field in each of its methods, so it always sees
                        // the current list.
                        groupEventsData = result.get("groupEventsTable");
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstGroupEvents.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The swipe indicator is cleared for every response, including codes other than
                // 200. The dialog is hidden only when this call showed it.
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress)
                    SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                mSwipeRefreshLayout.setRefreshing(false);
                // Unlike the success path, this hides the loading dialog without checking
                // isShowProgress.
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads only when the create screen finished with RESULT_OK for this request
        // code; cancelled results leave the list as it is.
        if (resultCode == RESULT_OK && requestCode == CREATE_EVENT) {
            getGroupEvents(true);
        }
    }

    /**
     * Adapter over groupEventsData with two row kinds, event rows and the loading footer, chosen
     * by whether an entry is null.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            // VIEW_ITEM inflates the event row layout; any other type, meaning VIEW_PROGRESS,
            // inflates the footer layout.
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_event_list_item, parent, false);
                vh = new ViewHolder(v);
            } else {
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                vh = new ProgressViewHolder(progressView);
            }
            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry, which only the scroll listener adds, is what produces the footer view
            // type.
            return groupEventsData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                final ViewHolder genHolder = (ViewHolder) holder;

                // Holders are recycled, so the pending section is hidden on every bind and not
                // only once.
                genHolder.lnrEventPending.setVisibility(View.GONE);

                final ContentValues row = groupEventsData.get(position);

                // The cover is requested at the device width with a height of 0, while the avatar
                // further down uses the plain image call.
                aQuery.id(genHolder.imgEventCover).image(row.getAsString("cover"), true, true, getDeviceWidth(), 0);
                genHolder.txtEventTitle.setText(row.getAsString("title"));

                // The row's is_24format flag picks the input pattern used to parse startdate and
                // enddate. The equality check is the same call in both branches.
                if (row.getAsString("is_24format").equals("1")) {
                    boolean isEqualDates = SmartUtils.isEqualDates(row.getAsString("startdate"), row.getAsString("enddate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_equals_date_output_format));
                    Log.v("@@@@@ISEQUALDATES::", "" + isEqualDates);
                    // Same-day events hide the separator. They show the start date on the date
                    // line and the start formatted with the search-event pattern on the time line.
                    if (isEqualDates) {
                        genHolder.separator.setVisibility(View.GONE);
                        String eventDate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_date_output_format));
                        genHolder.txtEventDate.setText(eventDate);
                        String eventTime = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_search_event_date_format));
                        genHolder.txtEventTime.setText(eventTime);
                    } else {
                        // Events spanning different dates keep the separator visible and show the
                        // start date and the end date, both in the date output format.
                        genHolder.separator.setVisibility(View.VISIBLE);
                        String eventDate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_date_output_format));
                        genHolder.txtEventDate.setText(eventDate);
                        String eventTime = SmartUtils.format(row.getAsString("enddate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_date_output_format));
                        genHolder.txtEventTime.setText(eventTime);
                    }
                } else {
                    boolean isEqualDates = SmartUtils.isEqualDates(row.getAsString("startdate"), row.getAsString("enddate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_equals_date_output_format));
                    Log.v("@@@@@ISEQUALDATES::", "" + isEqualDates);
                    if (isEqualDates) {
                        genHolder.separator.setVisibility(View.GONE);
                        String eventDate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_date_output_format));
                        genHolder.txtEventDate.setText(eventDate);
                        String eventTime = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_search_event_date_format));
                        genHolder.txtEventTime.setText(eventTime);
                    } else {
                        genHolder.separator.setVisibility(View.VISIBLE);
                        String eventDate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_date_output_format));
                        genHolder.txtEventDate.setText(eventDate);
                        String eventTime = SmartUtils.format(row.getAsString("enddate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_date_output_format));
                        genHolder.txtEventTime.setText(eventTime);
                    }
                }

                // The location is split at its last comma. For example, "Main Street, Springfield,
                // IL" gives "Main Street, Springfield" on the first line and "IL" on the second,
                // both trimmed.
                if (row.getAsString("location").contains(",")) {
                    String eventLocation1 = row.getAsString("location").substring(0, row.getAsString("location").lastIndexOf(","));
                    String eventLocation2 = row.getAsString("location").substring(row.getAsString("location").lastIndexOf(",") + 1, row.getAsString("location").length());
                    genHolder.txtEventLocation1.setText(eventLocation1.trim());
                    genHolder.txtEventLocation2.setText(eventLocation2.trim());
                } else {
                    genHolder.txtEventLocation1.setText(row.getAsString("location").trim());
                    // Without a comma the whole location goes on the first line, and the second
                    // line is cleared so that a recycled holder does not keep an older value.
                    genHolder.txtEventLocation2.setText(null);
                }
                aQuery.id(genHolder.imgEventAvatar).image(row.getAsString("user_avatar"), true, true);
                genHolder.txtEventUserName.setText(row.getAsString("user_name"));

                genHolder.imgEventAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Captures this bind's row, so each click opens the profile of the user
                        // shown in that row.
                        gotoProfile(row.getAsString("user_id"));
                    }
                });
                genHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(JomGroupEventActivity.this, JomEventDetailActivity.class);
                        // Passes the event id and title together with the current group id to the
                        // detail screen.
                        intent.putExtra("IN_EVENT_ID", row.getAsString("id"));
                        intent.putExtra("IN_EVENT_TITLE", row.getAsString("title"));
                        intent.putExtra("IN_GROUP_ID", IN_GROUP_ID);
                        startActivity(intent);
                    }
                });
            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the footer entry while a page request is pending.
            return groupEventsData.size();
        }

        /**
         * Caches the views of one event row so that binding does not look them up again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public RoundedImageView imgEventAvatar;
            public SmartTextView txtEventDate, txtEventTime, txtEventTitle, txtEventLocation1, txtEventLocation2, txtEventUserName;
            public ImageView imgEventCover;
            public View separator;
            public LinearLayout lnrEventPending;

            public ViewHolder(View itemView) {
                super(itemView);
                imgEventAvatar = (RoundedImageView) itemView.findViewById(R.id.imgEventAvatar);
                txtEventDate = (SmartTextView) itemView.findViewById(R.id.txtEventDate);
                separator = (View) itemView.findViewById(R.id.separator);
                txtEventTime = (SmartTextView) itemView.findViewById(R.id.txtEventTime);
                txtEventTitle = (SmartTextView) itemView.findViewById(R.id.txtEventTitle);
                txtEventLocation1 = (SmartTextView) itemView.findViewById(R.id.txtEventLocation1);
                txtEventLocation2 = (SmartTextView) itemView.findViewById(R.id.txtEventLocation2);
                lnrEventPending = (LinearLayout) itemView.findViewById(R.id.lnrEventPending);
                imgEventCover = (ImageView) itemView.findViewById(R.id.imgEventCover);
                txtEventUserName = (SmartTextView) itemView.findViewById(R.id.txtEventUserName);
            }
        }

        /**
         * Holds the spinner of the loading footer row.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            }
        }
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        // The toolbar title is two lines: the group title from the intent, then the group events
        // label.
        txtTitleToolbar.setText(IN_GROUP_TITLE + "\n" + getString(R.string.group_events));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow closes the screen through supportFinishAfterTransition.
                supportFinishAfterTransition();
            }
        });
    }
}
