/*
 * Shows the user's own events in a swipe-to-refresh RecyclerView, loaded page by page from a JSON
 * web service. getMyEvent requests the first page and replaces the whole list; it runs when the
 * fragment becomes visible, on pull-to-refresh, or through update(). The scroll listener fetches
 * each following page and appends it. Both paths share myEventsData, pagingProvider and the
 * isCalling flag, and a null entry in myEventsData stands for the loading footer. The inner
 * adapter reads myEventsData directly and formats each event's dates, location, images and click
 * targets.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JomMyEventsFragment extends SmartFragment {

    private AQuery aQuery;
    private SmartCaching smartCaching;
    /**
     * Starts true, so scrolling cannot request a next page until a first-page response with code
     * 200 clears it; it is set true again while a next-page request is in flight.
     */
    private boolean isCalling = true;
    /**
     * Taken from the host activity's intent, or "0" when the extra is absent, and passed on
     * unchanged to the event detail screen.
     */
    private String IN_USERID;
    /**
     * Rows parsed from the response's "events" array, possibly followed by one null footer entry.
     * A successful reload assigns a new list rather than filling this one, so code must always
     * read the field and never keep a reference to an older list.
     */
    private ArrayList<ContentValues> myEventsData = new ArrayList<ContentValues>();
    /**
     * Mirrors the last value given to setMenuVisibility, so prepareViews knows whether to load at
     * once.
     */
    private boolean isFragmentVisible = false;
    private RecyclerView lstEvent;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the paging state for both request paths: restored before each first-page request,
     * updated from "pageLimit" and "total" after every 200 response, and read by the scroll
     * listener through hasNextPage and getPageNo.
     */
    private SoltadexPagingProvider pagingProvider;
    /**
     * Counts first-page responses that replaced or emptied myEventsData, so a next-page response
     * can tell whether the list it was requested for is still shown.
     */
    private int reloadCount = 0;

    @Override
    public int setLayoutId() {
        return R.layout.jom_event_list;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        getIntentData();
        aQuery = new AQuery(getActivity());
        smartCaching = new SmartCaching(getActivity());
        pagingProvider = new SoltadexPagingProvider(getActivity());
        mSwipeRefreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);
        lstEvent = (RecyclerView) currentView.findViewById(R.id.lstEvent);
        // Adding or removing rows does not change the RecyclerView's own size, so the footer
        // insert and remove calls do not force a full layout pass.
        lstEvent.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lstEvent.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void prepareViews(View currentView) {
        // When the fragment is not yet visible, loading waits for setMenuVisibility(true).
        if (isFragmentVisible) {
            getMyEvent(true);
        }

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        isFragmentVisible = menuVisible;
        // This can run before initComponents has found the views; then lstEvent is still null and
        // the first load is left to prepareViews, which sees isFragmentVisible already set.
        if (menuVisible && (lstEvent != null)) {
            getActivity().invalidateOptionsMenu();
            getMyEvent(true);
        }
    }

    @Override
    public void setActionListeners(View currentView) {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads without the blocking dialog, because the swipe spinner already shows
                // progress; both response handlers stop that spinner.
                getMyEvent(false);
            }
        });

        lstEvent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last row is on screen when first visible index plus visible count reaches
                // the item count. Example: first visible 7, 3 children, 10 items gives 7 + 3 >=
                // 10, so the next page is requested; with first visible 5 it is not.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                // The totalItemCount > 1 test means a list of zero or one row never pages, and the
                // isCalling test stops a second request while one is pending.
                if (((firstVisibleItem + visibleItemCount) >= totalItemCount)
                        && (totalItemCount > 1) && !isCalling && pagingProvider.hasNextPage()) {
                    // Set before the request is queued, so the many onScrolled calls of a single
                    // fling cannot add a second footer or a duplicate request.
                    isCalling = true;
                    // The null row makes getItemViewType return VIEW_PROG, showing the footer
                    // spinner at the end of the list.
                    myEventsData.add(null);
                    recyclerViewAdapter.notifyItemInserted(myEventsData.size() - 1);
                    // Captures the reload counter at request time; the handlers compare it to
                    // reloadCount and drop the response when a reload has replaced the list
                    // meanwhile.
                    final int pagingReloadCount = reloadCount;
                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getMyEvents");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "event");
                        jsonObject.put("extTask", "events");

                        JSONObject taskData = new JSONObject();
                        // Any Throwable while filling taskData is swallowed, and taskData is still
                        // attached with whichever keys were already put.
                        try {
                            taskData.put("type", "my");
                            taskData.put("sorting", "latest");
                            // The page number comes from the provider's state as left by the last
                            // setPagingParams call.
                            taskData.put("pageNO", pagingProvider.getPageNo());
                        } catch (Throwable e1) {
                        }

                        jsonObject.put("taskData", taskData);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                            // A reload has replaced the list since this page was requested.
                            if (pagingReloadCount != reloadCount) {
                                return;
                            }
                            // The footer is always the last element here, because isCalling keeps
                            // anything else from appending until this response arrives. Example:
                            // 10 rows plus footer is 11 entries; after the remove the size is 10,
                            // which is the index the footer had.
                            myEventsData.remove(myEventsData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(myEventsData.size());
                            // Only a 200 or onResponseError clears isCalling. On any other code
                            // it stays true and no further page is requested until a full reload
                            // succeeds.
                            if (responseCode == 200) {
                                isCalling = false;
                                try {
                                    // Paging params are stored before rows are added. If
                                    // "pageLimit", "total" or "events" is missing, the
                                    // JSONException is caught, no rows are added, and isCalling is
                                    // already false, so a later scroll can ask again.
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                    HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "myEventsTable");
                                    // Only the new rows are announced. Example: 10 rows shown and
                                    // 5 parsed gives notifyItemRangeInserted(10, 5).
                                    int insertStart = myEventsData.size();
                                    myEventsData.addAll(result.get("myEventsTable"));
                                    recyclerViewAdapter.notifyItemRangeInserted(insertStart, myEventsData.size() - insertStart);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponseError() {
                            if (pagingReloadCount != reloadCount) {
                                return;
                            }
                            // Same footer removal as a received response; clearing isCalling lets
                            // a later scroll try again.
                            myEventsData.remove(myEventsData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(myEventsData.size());
                            isCalling = false;
                        }
                    });
                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                }
            }
        });
    }

    /**
     * Public entry for callers outside this class to force a full reload with the loading dialog.
     */
    public void update() {
        getMyEvent(true);
    }

    private void getIntentData() {
        // The extra is read twice: once for the null test and once for the value.
        IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID") == null ? "0"
                : getActivity().getIntent().getStringExtra("IN_USERID");
    }

    private void getMyEvent(final boolean isShowProgress) {
        if (isShowProgress) {
            SmartUtils.showLoadingDialog(getActivity());
        }

        // Runs before getPageNo is read for this request, so the page number sent is the one left
        // by the restore.
        pagingProvider.restorePagingSettings();
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getMyEvents");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "event");
            jsonObject.put("extTask", "events");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("type", "my");
                taskData.put("sorting", "latest");
                taskData.put("pageNO", pagingProvider.getPageNo());
            } catch (Throwable e1) {
            }

            jsonObject.put("taskData", taskData);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Incremented for every received response, because both branches below replace or
                // empty myEventsData; a pending next-page response then sees the change and leaves
                // the new list alone. onResponseError changes neither the list nor the counter.
                reloadCount++;

                if (responseCode == 200) {
                    // Opens next-page loading again after a successful reload, including the case
                    // where a next-page request was still pending and is now discarded.
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "myEventsTable");
                        // The footer and any appended pages vanish with the old list, because the
                        // freshly parsed list replaces it.
                        myEventsData = result.get("myEventsTable");
                        // A new adapter is set on every successful reload, so the whole list is
                        // rebound from myEventsData.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstEvent.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 response empties the shown list. The adapter is null until the
                    // first successful load, so the notify is skipped then.
                    myEventsData.clear();
                    if ((lstEvent != null) && (recyclerViewAdapter != null)) {
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                }

                // Stopped for both kinds of reload, whether it was started by a swipe or not.
                mSwipeRefreshLayout.setRefreshing(false);

                if (isShowProgress) {
                    SmartUtils.hideLoadingDialog();
                }
            }

            @Override
            public void onResponseError() {
                // A failed request leaves the shown list, paging state and isCalling as they were;
                // only the progress indicators are cleared.
                mSwipeRefreshLayout.setRefreshing(false);
                if (isShowProgress) {
                    SmartUtils.hideLoadingDialog();
                }
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * An inner class, so it reads the fragment's current myEventsData field and always sees the
     * latest list after a reload replaces it.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type codes returned by getItemViewType: VIEW_ITEM for an event row, VIEW_PROG for
         * the null footer entry.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view;
            RecyclerView.ViewHolder viewHolder;

            if (viewType == VIEW_ITEM) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_event_list_item, parent, false);
                viewHolder = new ViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(view);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // a null entry is the loading footer added while the next page is fetched
            return (myEventsData.get(position) != null) ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            // Only event rows need binding; the footer holder just gets its progress bar set to
            // indeterminate.
            if (viewHolder instanceof ViewHolder) {

                ViewHolder holder = (ViewHolder) viewHolder;
                // Holders are recycled, so visibility changed for an earlier row is reset here
                // before the date branches below set it again.
                holder.lnrEventPending.setVisibility(View.GONE);
                holder.txtEventTime.setVisibility(View.VISIBLE);
                holder.separator.setVisibility(View.GONE);
                final ContentValues row = myEventsData.get(i);
                holder.txtEventTitle.setText(row.getAsString("title"));
                // The two true flags turn on AQuery's memory and file caching, the cover is sized
                // to the device width, and 0 gives no fallback image.
                aQuery.id(holder.imgEventCover).image(row.getAsString("cover"), true, true,
                        ((SmartActivity) getActivity()).getDeviceWidth(), 0);

                // "is_24format" of "1" picks the 24-hour input format for parsing the dates; any
                // other value picks the 12-hour format below. The equality test uses the same
                // format pair in both branches.
                if (row.getAsString("is_24format").equals("1")) {
                    boolean isEqualDates = SmartUtils.isEqualDates(row.getAsString("startdate"),
                            row.getAsString("enddate"), getString(R.string.jom_events_equals_date_input_format),
                            getString(R.string.jom_events_equals_date_output_format));

                    Log.v("@@@@@ISEQUALDATES::", "" + isEqualDates);

                    // When start and end count as the same date, only the start is shown and the
                    // time view is hidden.
                    if (isEqualDates) {

                        String eventDate = SmartUtils.format(row.getAsString("startdate"),
                                getString(R.string.jom_events_date_input_format),
                                getString(R.string.jom_events_date_output_format));
                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setVisibility(View.GONE);

                    } else {

                        // For differing dates the separator is shown, the start goes in the date
                        // view and the end date in the time view.
                        holder.separator.setVisibility(View.VISIBLE);
                        String eventDate = SmartUtils.format(row.getAsString("startdate"),
                                getString(R.string.jom_events_date_input_format),
                                getString(R.string.jom_events_date_output_format));

                        String eventEndDate = SmartUtils.format(row.getAsString("enddate"),
                                getString(R.string.jom_events_date_input_format),
                                getString(R.string.jom_events_date_output_format));

                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setText(eventEndDate);

                    }

                } else {

                    // Same layout as the 24-hour branch; only the input format used for parsing
                    // differs.
                    boolean isEqualDates = SmartUtils.isEqualDates(row.getAsString("startdate"),
                            row.getAsString("enddate"), getString(R.string.jom_events_equals_date_input_format),
                            getString(R.string.jom_events_equals_date_output_format));

                    Log.v("@@@@@ISEQUALDATES::", "" + isEqualDates);

                    if (isEqualDates) {

                        String eventDate = SmartUtils.format(row.getAsString("startdate"),
                                getString(R.string.jom_events_date_input_format_12_hrs),
                                getString(R.string.jom_events_date_output_format));
                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setVisibility(View.GONE);

                    } else {

                        holder.separator.setVisibility(View.VISIBLE);
                        String eventDate = SmartUtils.format(row.getAsString("startdate"),
                                getString(R.string.jom_events_date_input_format_12_hrs),
                                getString(R.string.jom_events_date_output_format));

                        String eventEndDate = SmartUtils.format(row.getAsString("enddate"),
                                getString(R.string.jom_events_date_input_format_12_hrs),
                                getString(R.string.jom_events_date_output_format));

                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setText(eventEndDate);
                    }
                }

                // Splits at the last comma. Example: "Main St, Springfield, IL" puts "Main St,
                // Springfield" in the first line and "IL" in the second, each trimmed.
                if (row.getAsString("location").contains(",")) {
                    String eventLocation1 = row.getAsString("location").substring(0,
                            row.getAsString("location").lastIndexOf(","));
                    String eventLocation2 = row.getAsString("location").substring(
                            row.getAsString("location").lastIndexOf(",") + 1,
                            row.getAsString("location").length());
                    holder.txtEventLocation1.setText(eventLocation1.trim());
                    holder.txtEventLocation2.setText(eventLocation2.trim());
                } else {
                    holder.txtEventLocation1.setText(row.getAsString("location").trim());
                    // Setting null clears any text a recycled holder still shows from an earlier
                    // row.
                    holder.txtEventLocation2.setText(null);
                }

                aQuery.id(holder.imgEventAvatar).image(row.getAsString("user_avatar"), true, true);
                holder.txtEventUserName.setText(row.getAsString("user_name"));

                // Listeners are set again on every bind and capture this row, so a recycled view
                // opens the row it currently shows. The avatar click casts the host to
                // JomMasterActivity and opens the poster's profile.
                holder.imgEventAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        ((JomMasterActivity) getActivity()).gotoProfile(row.getAsString("user_id"));
                    }
                });

                // Opens the detail screen with the event's id and title and the user id this
                // fragment was started with.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent eventDetailIntent = new Intent(getActivity(), JomEventDetailActivity.class);
                        eventDetailIntent.putExtra("IN_EVENT_ID", row.getAsString("id"));
                        eventDetailIntent.putExtra("IN_EVENT_TITLE", row.getAsString("title"));
                        eventDetailIntent.putExtra("IN_USERID", IN_USERID);
                        startActivity(eventDetailIntent);
                    }
                });

            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            return myEventsData.size();
        }

        /**
         * Caches the views of one event row; all lookups happen once per inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public SmartTextView txtEventDate;
            public View separator;
            public SmartTextView txtEventTime;
            public SmartTextView txtEventTitle;
            public SmartTextView txtEventLocation1;
            public SmartTextView txtEventLocation2;
            public LinearLayout lnrEventPending;
            public ImageView imgEventCover;
            public SmartTextView txtEventUserName;
            public RoundedImageView imgEventAvatar;

            public ViewHolder(View itemView) {
                super(itemView);
                imgEventAvatar = (RoundedImageView) itemView.findViewById(R.id.imgEventAvatar);
                txtEventDate = (SmartTextView) itemView.findViewById(R.id.txtEventDate);
                separator = itemView.findViewById(R.id.separator);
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
         * Holds the spinner of the footer row shown while a next page loads.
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
