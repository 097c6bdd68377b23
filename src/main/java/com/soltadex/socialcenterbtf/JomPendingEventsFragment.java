/*
 * Shows a paged, swipe-refreshable list of events of type "pending", fetched as JSON from the
 * application's domain through SmartWebManager and parsed by SmartCaching into rows of
 * ContentValues. A full load replaces the whole list and adapter, and it happens when the fragment
 * becomes visible, on swipe or through update. Scrolling to the end appends the next page behind a
 * null placeholder row that the adapter draws as a progress footer. The isCalling flag and the
 * list reference shared by the callbacks keep page loads in order. Each row can be accepted or
 * rejected, which removes it after a 200 reply, and tapping a row opens the event detail screen.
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
import com.smart.webservice.SmartWebManager.OnResponseReceivedListener;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JomPendingEventsFragment extends SmartFragment {

    /**
     * Read from the hosting activity's intent, defaulting to "0" when the extra is absent, and
     * only passed on to the event detail screen.
     */
    private String IN_USERID;

    private RecyclerView lstEvent;
    private RecyclerViewAdapter recyclerViewAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;

    private AQuery aQuery;
    private SmartCaching smartCaching;

    private SoltadexPagingProvider pagingProvider;
    /**
     * The scroll listener asks for a new page only while this is false. It starts true, so no page
     * is requested until a full load gets a 200 reply and clears it. Each page callback clears it
     * again, on success or error.
     */
    private boolean isCalling = true;

    /**
     * Backing list for the adapter, where a null entry stands for the loading footer. A full load
     * assigns a new list object rather than clearing this one, which lets page callbacks tell that
     * their captured list is stale.
     */
    private ArrayList<ContentValues> pendingEventsData = new ArrayList<ContentValues>();

    /* Life Cycle Methods */
    @Override
    public int setLayoutId() {
        return R.layout.jom_event_list;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(final View currentView) {

        // Needs getActivity(), so it runs here once the fragment is attached, before any request
        // can send IN_USERID onward.
        getIntentData();

        aQuery = new AQuery(getActivity());
        smartCaching = new SmartCaching(getActivity());
        // Used only through restorePagingSettings before each full load, setPagingParams with each
        // reply's pageLimit and total, and hasNextPage and getPageNo while scrolling.
        pagingProvider = new SoltadexPagingProvider(getActivity());

        mSwipeRefreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);

        lstEvent = (RecyclerView) currentView.findViewById(R.id.lstEvent);
        // Tells RecyclerView its own size does not depend on the adapter contents, so inserting or
        // removing rows does not force it to re-measure itself.
        lstEvent.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lstEvent.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void prepareViews(View currentView) {
        // Loads only if setMenuVisibility has already marked the fragment visible; otherwise the
        // first load waits for setMenuVisibility(true).
        if (isFragmentVisible)
            getPendingEventList(true);
    }

    /**
     * Last value passed to setMenuVisibility, read by prepareViews to decide whether to load.
     */
    private boolean isFragmentVisible = false;

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        isFragmentVisible = visible;
        // setMenuVisibility can run before initComponents has found the list. In that case nothing
        // is requested here, and prepareViews does the first load once the views exist.
        if (visible && lstEvent != null) {
            getActivity().invalidateOptionsMenu();
            getPendingEventList(true);
        }
    }

    @Override
    public void setActionListeners(View currentView) {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads without the loading dialog, since the SwipeRefreshLayout spinner
                // is already showing. Both reply paths of getPendingEventList stop that spinner.
                getPendingEventList(false);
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

                // Example: with 10 rows, first visible position 6 and 4 visible children, 6 + 4 =
                // 10 >= 10, so the end is reached. The totalItemCount > 1 check skips an empty
                // list or one holding a single row.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();

                // Load the next page once the end of the list is reached
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1) {
                    if (!isCalling && pagingProvider.hasNextPage()) {
                        isCalling = true;

                        // The null row makes getItemViewType return the footer type, so a progress
                        // bar shows at the bottom while the page loads.
                        pendingEventsData.add(null);
                        recyclerViewAdapter.notifyItemInserted(pendingEventsData.size() - 1);
                        // Keeps the list object this page is meant for. A full load that finishes
                        // first swaps in a new list, and the callbacks below then drop this page.
                        final ArrayList<ContentValues> pageList = pendingEventsData;

                        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();

                        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getPendingEvents");
                        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "event");
                            jsonObject.put("extTask", "events");
                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("type", "pending");
                                taskData.put("sorting", "latest");
                                // The inner catch swallows any failure, so taskData is still
                                // attached with whatever keys were put before it.
                                taskData.put("pageNO", pagingProvider.getPageNo());
                            } catch (Throwable e1) {}
                            jsonObject.put("taskData", taskData);
                        } catch (JSONException e1) {e1.printStackTrace();}
                        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                // A full reload replaced the list, so this page belongs to the old one.
                                if (pageList != pendingEventsData)
                                    return;
                                // Removes the first null in the list, which is the footer added
                                // above, before any new rows are appended.
                                pendingEventsData.remove(null);
                                recyclerViewAdapter.notifyDataSetChanged();
                                // Cleared before the response code is checked, so a failed page
                                // still lets a later scroll try again.
                                isCalling = false;
                                if (responseCode == 200) {
                                    try {
                                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "pendingEventsTable");
                                        // Example: 10 rows remain after the footer is removed and
                                        // the page brings 10 more, so notifyItemRangeInserted(10,
                                        // 10) is called.
                                        int start = pendingEventsData.size();
                                        pendingEventsData.addAll(result.get("pendingEventsTable"));
                                        recyclerViewAdapter.notifyItemRangeInserted(start, pendingEventsData.size() - start);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onResponseError() {
                                if (pageList != pendingEventsData)
                                    return;
                                pendingEventsData.remove(null);
                                recyclerViewAdapter.notifyDataSetChanged();
                                isCalling = false;
                            }
                        });
                        // Every request in this fragment goes through this same multipart queue
                        // call with no file and an empty name.
                        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                    }
                }
            }
        });
    }

    /**
     * Public way to force a full reload with the loading dialog, the same as becoming visible.
     */
    public void update(){
        getPendingEventList(true);
    }

    /* Developer methods */

    private void getIntentData() {
        // Falls back to "0" so IN_USERID is never null when forwarded in the detail intent.
        IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID") == null ? "0" : getActivity().getIntent().getStringExtra("IN_USERID");
    }

    /**
     * Full reload of the first page. isShowProgress is true when called from visibility or update
     * and false from a swipe, and it also decides whether the callbacks hide the dialog.
     */
    private void getPendingEventList(final boolean isShowProgress) {

        if (isShowProgress)
            SmartUtils.showLoadingDialog(getActivity());

        // Runs before getPageNo is read below, so the request's page number comes from the
        // restored paging state and not from the last page fetched by scrolling.
        pagingProvider.restorePagingSettings();

        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();

        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "getPendingEvents");
        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "event");
            jsonObject.put("extTask", "events");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("type", "pending");
                taskData.put("sorting", "latest");
                taskData.put("pageNO", pagingProvider.getPageNo());
            } catch (Throwable e1) {}
            jsonObject.put("taskData", taskData);
        } catch (JSONException e1) {e1.printStackTrace();}
        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                // Only a 200 reply is parsed. Any other code leaves the current list and adapter
                // untouched, but still stops the spinner and dialog below.
                if (responseCode == 200) {
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "pendingEventsTable");
                        // Assigning a new list object is what makes pending page callbacks see
                        // pageList differ and return early. The adapter is rebuilt at the same
                        // time, and the scroll listener can only use it after isCalling has been
                        // cleared above.
                        pendingEventsData = result.get("pendingEventsTable");
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstEvent.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs on every reply, whatever the code, so the swipe spinner never stays on. The
                // dialog is hidden only if this call showed it.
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
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /* View Holders */

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type for a real event row. VIEW_PROGRESS marks the null footer placeholder.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            // Any type other than VIEW_ITEM gets the footer layout with its progress bar.
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_event_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null row is the page-loading placeholder added by the scroll listener.
            return pendingEventsData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

            if (viewHolder instanceof ViewHolder) {

                ViewHolder holder = (ViewHolder) viewHolder;
                // Holders are recycled, so visibility changed for a previous row is reset here.
                // Otherwise a hidden end time or a shown separator would carry over.
                holder.lnrEventPending.setVisibility(View.VISIBLE);
                holder.txtEventTime.setVisibility(View.VISIBLE);
                holder.separator.setVisibility(View.GONE);

                final ContentValues row = pendingEventsData.get(position);

                holder.txtEventTitle.setText(row.getAsString("title"));
                aQuery.id(holder.imgEventCover).image(row.getAsString("cover"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(),0);

                // A value of "1" selects the 24-hour input format. Any other value uses the
                // 12-hour input format, and both branches compare start and end with the same
                // equals format.
                if(row.getAsString("is_24format").equals("1")) {
                    boolean isEqualDates = SmartUtils.isEqualDates(row.getAsString("startdate"),row.getAsString("enddate"),getString(R.string.jom_events_equals_date_input_format),getString(R.string.jom_events_equals_date_input_format));
                    Log.v("@@@@@ISEQUALDATES::",""+isEqualDates);
                    // A single-day event shows only its start, with the end time and separator
                    // hidden.
                    if(isEqualDates){
                        String eventDate = SmartUtils.format(row.getAsString("startdate"),getString(R.string.jom_events_date_input_format),getString(R.string.jom_events_date_output_format));
                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setVisibility(View.GONE);

                    }
                    else {
                        // A multi-day event shows the separator, with the start in txtEventDate
                        // and the end in txtEventTime.
                        holder.separator.setVisibility(View.VISIBLE);
                        String eventDate = SmartUtils.format(row.getAsString("startdate"),getString(R.string.jom_events_date_input_format),getString(R.string.jom_events_date_output_format));
                        String eventEndDate = SmartUtils.format(row.getAsString("enddate"),getString(R.string.jom_events_date_input_format),getString(R.string.jom_events_date_output_format));
                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setText(eventEndDate);
                    }
                }
                else {
                    boolean isEqualDates = SmartUtils.isEqualDates(row.getAsString("startdate"),row.getAsString("enddate"),getString(R.string.jom_events_equals_date_input_format),getString(R.string.jom_events_equals_date_input_format));
                    Log.v("@@@@@ISEQUALDATES::",""+isEqualDates);
                    if(isEqualDates){
                        String eventDate = SmartUtils.format(row.getAsString("startdate"),getString(R.string.jom_events_date_input_format_12_hrs),getString(R.string.jom_events_date_output_format));
                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setVisibility(View.GONE);
                    }
                    else {
                        holder.separator.setVisibility(View.VISIBLE);
                        String eventDate = SmartUtils.format(row.getAsString("startdate"),getString(R.string.jom_events_date_input_format_12_hrs),getString(R.string.jom_events_date_output_format));
                        String eventEndDate = SmartUtils.format(row.getAsString("enddate"),getString(R.string.jom_events_date_input_format_12_hrs),getString(R.string.jom_events_date_output_format));
                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setText(eventEndDate);
                    }
                }

                // Splits at the last comma. Example: "12 Main St, Springfield, USA" gives "12 Main
                // St, Springfield" on the first line and "USA" on the second, each trimmed.
                if (row.getAsString("location").contains(",")) {
                    String eventLocation1 = row.getAsString("location").substring(0, row.getAsString("location").lastIndexOf(","));
                    String eventLocation2 = row.getAsString("location").substring(row.getAsString("location").lastIndexOf(",") + 1, row.getAsString("location").length());
                    holder.txtEventLocation1.setText(eventLocation1.trim());
                    holder.txtEventLocation2.setText(eventLocation2.trim());
                } else {
                    holder.txtEventLocation1.setText(row.getAsString("location").trim());
                    // Clears the second line so a recycled holder does not keep a previous row's
                    // text.
                    holder.txtEventLocation2.setText(null);
                }

                aQuery.id(holder.imgEventAvatar).image(row.getAsString("user_avatar"), true, true);
                holder.txtEventUserName.setText(row.getAsString("user_name"));

                // The cast requires the host activity to be JomMasterActivity. Any other host
                // would throw a ClassCastException when the avatar is tapped.
                holder.imgEventAvatar.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg0) {
                        ((JomMasterActivity) getActivity()).gotoProfile( row.getAsString("user_id"));
                    }
                });

                // Accept sends extTask "response" with the row's id as uniqueID and status "1",
                // showing a blocking dialog until the reply arrives.
                holder.txtEventPendingAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SmartUtils.showLoadingDialog(getActivity());
                        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();

                        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "acceptPendingEvent");
                        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "event");
                            jsonObject.put("extTask", "response");
                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("uniqueID", row.getAsString("id"));
                                taskData.put("status", "1");
                            } catch (Throwable e1) {}
                            jsonObject.put("taskData", taskData);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                SmartUtils.hideLoadingDialog();
                                if (responseCode == 200) {
                                    // On 200, the row at the position captured when this holder
                                    // was bound is removed and the whole list redrawn. On error,
                                    // only the dialog closes and the row stays.
                                    pendingEventsData.remove(position);
                                    recyclerViewAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });
                        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                    }
                });


                // Reject is the same request as accept, but with tag "rejectPendingEvent" and
                // status "2".
                holder.txtEventPendingReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SmartUtils.showLoadingDialog(getActivity());
                        HashMap<REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();

                        requestParams.put(REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                        requestParams.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(REQUEST_METHOD_PARAMS.TAG, "rejectPendingEvent");
                        requestParams.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "event");
                            jsonObject.put("extTask", "response");
                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("uniqueID", row.getAsString("id"));
                                taskData.put("status", "2");
                            } catch (Throwable e1) {}
                            jsonObject.put("taskData", taskData);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        requestParams.put(REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                        requestParams.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                SmartUtils.hideLoadingDialog();
                                if (responseCode == 200) {
                                    // Same removal as accept, using the bound position and a full
                                    // redraw.
                                    pendingEventsData.remove(position);
                                    recyclerViewAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });
                        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                    }
                });

                // Opens the detail screen with the event's id and title and the IN_USERID taken
                // from this fragment's intent.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent eventDetailIntent = new Intent(getActivity(), JomEventDetailActivity.class);
                        eventDetailIntent.putExtra("IN_EVENT_ID", row.getAsString("id"));
                        eventDetailIntent.putExtra("IN_EVENT_TITLE",row.getAsString("title"));
                        eventDetailIntent.putExtra("IN_USERID",IN_USERID);
                        startActivity(eventDetailIntent);
                    }
                });

            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }

        }

        @Override
        public int getItemCount() {
            // Includes the null footer row while a page is loading.
            return pendingEventsData.size();
        }

        /**
         * Looks up each child view of an event row once, so binding does not repeat findViewById.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public RoundedImageView imgEventAvatar;
            public SmartTextView txtEventDate, txtEventTime, txtEventTitle, txtEventLocation1, txtEventLocation2,txtEventUserName;
            public View separator;
            public LinearLayout lnrEventPending,txtEventPendingAccept,txtEventPendingReject;
            public ImageView imgEventCover;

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
                txtEventPendingAccept = (LinearLayout) itemView.findViewById(R.id.txtEventPendingAccept);
                txtEventPendingReject = (LinearLayout) itemView.findViewById(R.id.txtEventPendingReject);
                imgEventCover = (ImageView) itemView.findViewById(R.id.imgEventCover);
                txtEventUserName = (SmartTextView) itemView.findViewById(R.id.txtEventUserName);
            }
        }

        /**
         * Holder for the footer row shown while the next page loads. Binding only sets its bar to
         * indeterminate.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView) {
                super(itemView);

                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }
    }
}
