/*
 * Shows a paged list of events fetched as JSON from the app's web service, with a full reload plus
 * endless scrolling that appends the following pages. getAllEvent replaces allEventsData and
 * installs a new adapter, while the scroll listener appends a null footer entry, requests the next
 * page and swaps the footer for the parsed rows. Both paths share allEventsData, the paging
 * provider and the isCalling flag, which stops overlapping page requests. Loading starts when the
 * fragment becomes visible, on pull-to-refresh, or through update and filterAllEvents. Category
 * lists in a response are passed to the host activity to build filters.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JomAllEventsFragment extends SmartFragment {

    /**
     * Starts true so scroll paging stays blocked until a full load succeeds. It is set true when a
     * page request starts and reset to false only by a 200 response or a page error.
     */
    private boolean isCalling = true;
    private AQuery aQuery;
    private RecyclerView lstEvent;
    private SmartCaching smartCaching;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Backing list for the adapter. A null entry marks the loading footer. getAllEvent replaces
     * the whole list, and page callbacks detect that by comparing references.
     */
    private ArrayList<ContentValues> allEventsData = new ArrayList<>();
    /**
     * Read from the activity intent, defaulting to "0", and passed on to the event detail screen.
     */
    private String IN_USERID;
    private SoltadexPagingProvider pagingProvider;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Remembers the last value given to setMenuVisibility, so prepareViews knows whether to load
     * right away.
     */
    private boolean isFragmentVisible = false;
    private boolean checkFormat = false;
    /**
     * Sent as categoryID in every request. Until setFilterType is called it is null, and
     * JSONObject.put with a null value leaves the key out.
     */
    private String IN_FILTER_TYPE;

    /**
     * Only stores the value. filterAllEvents also reloads the list.
     */
    public void setFilterType(String IN_FILTER_TYPE) {
        this.IN_FILTER_TYPE = IN_FILTER_TYPE;
    }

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
        lstEvent.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lstEvent.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void prepareViews(View currentView) {

        // If the fragment was not yet visible, loading waits until setMenuVisibility reports it
        // visible.
        if (isFragmentVisible)
            getAllEvent(true);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // setMenuVisibility can run before initComponents, so the null check on lstEvent keeps it
        // from loading before the views exist. Each time the fragment becomes visible after that,
        // the list reloads with the loading dialog.
        isFragmentVisible = menuVisible;
        if (menuVisible == true && lstEvent != null) {
            getActivity().invalidateOptionsMenu();
            getAllEvent(true);
        }
    }

    @Override
    public void setActionListeners(View currentView) {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // No dialog here, because the swipe spinner already shows progress. Both callbacks
                // of getAllEvent stop the spinner.
                getAllEvent(false);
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

                // Example: 10 rows, first visible 6, 4 visible gives 6 + 4 >= 10, so the next page
                // is requested if none is in flight and the provider reports one.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();

                // Load the next page once the end of the list is reached
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 1 && !isCalling && pagingProvider.hasNextPage()) {
                    // Set before the request so that later scroll events cannot start a second
                    // request for the same page.
                    isCalling = true;
                    // The null entry becomes the progress footer through getItemViewType. Both
                    // callbacks remove it again.
                    allEventsData.add(null);
                    recyclerViewAdapter.notifyItemInserted(allEventsData.size() - 1);
                    // Captures the current list. If a full reload replaces allEventsData before
                    // this response arrives, the callbacks see a different reference and drop the
                    // stale page.
                    final ArrayList<ContentValues> pageList = allEventsData;
                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllEvents");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "event");
                        jsonObject.put("extTask", "events");


                        JSONObject taskData = new JSONObject();
                        try {

                            taskData.put("type", "all");
                            taskData.put("sorting", "latest");
                            taskData.put("categoryID", IN_FILTER_TYPE);
                            // The page number comes from the paging provider, whose parameters the
                            // previous response set through setPagingParams.
                            taskData.put("pageNO", pagingProvider.getPageNo());
                        } catch (Throwable t) {

                        }

                        jsonObject.put("taskData", taskData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);


                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                        @Override
                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                            // Stale page for a list that has since been replaced, so it is
                            // ignored, along with its footer.
                            if (pageList != allEventsData)
                                return;
                            // Removes the footer from the end. After removal, size() is the
                            // footer's old index. For example, with 11 entries the footer at 10 is
                            // removed, size becomes 10, and position 10 is notified.
                            allEventsData.remove(allEventsData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(allEventsData.size());
                            // isCalling is reset only on 200. With any other code it stays true,
                            // so no further pages are requested until a full reload succeeds.
                            if (responseCode == 200) {
                                isCalling = false;
                                try {
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                    HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "allEventsTable");
                                    // Example: 10 rows plus 5 new ones gives start 10 and count 5,
                                    // so only the appended range is notified.
                                    int start = allEventsData.size();
                                    allEventsData.addAll(result.get("allEventsTable"));
                                    recyclerViewAdapter.notifyItemRangeInserted(start, allEventsData.size() - start);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponseError() {
                            if (pageList != allEventsData)
                                return;
                            allEventsData.remove(allEventsData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(allEventsData.size());
                            // Resetting the flag on error lets the next scroll past the end retry
                            // the same page.
                            isCalling = false;
                        }
                    });

                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                }

            }
        });
    }


    /**
     * Public entry point for a full reload with the loading dialog.
     */
    public void update() {
        getAllEvent(true);
    }

    /**
     * Stores the new category and reloads from the provider's restored paging state with the
     * loading dialog.
     */
    public void filterAllEvents(String filterType) {
        setFilterType(filterType);
        getAllEvent(true);
    }

    private void getIntentData() {
        IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID") == null ? "0" : getActivity().getIntent().getStringExtra("IN_USERID");
    }

    /**
     * Full reload. isShowProgress decides whether the loading dialog is shown here and hidden
     * again in both callbacks.
     */
    private void getAllEvent(final boolean isShowProgress) {

        if (isShowProgress)
            SmartUtils.showLoadingDialog(getActivity());
        // Restored before getPageNo is read, so a full reload does not continue from the page
        // reached by scrolling.
        pagingProvider.restorePagingSettings();
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllEvents");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "event");
            jsonObject.put("extTask", "events");


            JSONObject taskData = new JSONObject();
            try {

                taskData.put("type", "all");
                taskData.put("sorting","latest");
                taskData.put("categoryID",IN_FILTER_TYPE);
                taskData.put("pageNO", pagingProvider.getPageNo());

            } catch (Throwable t) {

            }

            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);


        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                // Enables scroll paging, then replaces the list and adapter. Because the new list
                // is a different object, any page request still in flight discards its result.
                if (responseCode == 200) {
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("events"), "allEventsTable");
                        allEventsData = result.get("allEventsTable");

                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstEvent.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (responseCode == 204) {

                    lstEvent.setAdapter(null);
                }

                // Runs for every response code. The broad catch also covers the cast to
                // JomEventsActivity, so a different host activity only logs the exception.
                try {
                    if (response.has("categories"))
                    {
                        JSONArray categories = response.getJSONArray("categories");
                        if (categories!=null && categories.length()>0){
                            ((JomEventsActivity)getActivity()).prepareFilters(categories);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The spinner and the dialog are cleared whatever the response code, including
                // 204.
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

    /**
     * Reads the outer allEventsData on every call, so its positions always match the list the
     * callbacks change.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View types: 1 is an event row and 0 is the progress footer created for null entries.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROG = 0;


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;
            // Any type other than VIEW_ITEM gets the footer layout with its progress bar.
            if (viewType == VIEW_ITEM) {
                // create a new view
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_event_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(view);
            }

            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // a null entry is the loading footer
            return allEventsData.get(position) != null ? VIEW_ITEM : VIEW_PROG;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                // Holders are recycled, so visibility changed by an earlier bind (time hidden,
                // separator shown) is reset before this row is applied.
                holder.lnrEventPending.setVisibility(View.GONE);
                holder.txtEventTime.setVisibility(View.VISIBLE);
                holder.separator.setVisibility(View.GONE);
                final ContentValues row = allEventsData.get(position);

                // AQuery loads the cover with memory and file caching, scaled to the device width,
                // with 0 as the fallback image.
                aQuery.id(holder.imgEventCover).image(row.getAsString("cover"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
                holder.txtEventTitle.setText(row.getAsString("title"));


                // A value of "1" selects the 24-hour input pattern for the dates, and anything
                // else the 12-hour pattern. Both branches use the same output format.
                if (row.getAsString("is_24format").equals ("1"))
                {
                    Log.v("From:","24 Hours format");
                    // When start and end match under the equality formats, only the start date is
                    // shown and the time view is hidden. Otherwise the separator is shown and
                    // txtEventTime holds the formatted end date.
                    boolean isEqualDates = SmartUtils.isEqualDates(row.getAsString("startdate"), row.getAsString("enddate"), getString(R.string.jom_events_equals_date_input_format), getString(R.string.jom_events_equals_date_output_format));
                    Log.v("@@@@@ISEQUALDATES::",""+isEqualDates);
                    if (isEqualDates) {
                        String eventDate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_date_output_format));
                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setVisibility(View.GONE);
                    } else {

                        holder.separator.setVisibility(View.VISIBLE);
                        String eventDate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_date_output_format));
                        String eventEndDate = SmartUtils.format(row.getAsString("enddate"), getString(R.string.jom_events_date_input_format), getString(R.string.jom_events_date_output_format));
                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setText(eventEndDate);
                    }
                }else{
                    Log.v("From:","12 Hours format");
                    // The same equality check as the 24-hour branch. Only the input pattern used
                    // to format the dates differs.
                    boolean isEqualDates = SmartUtils.isEqualDates(row.getAsString("startdate"), row.getAsString("enddate"), getString(R.string.jom_events_equals_date_input_format), getString(R.string.jom_events_equals_date_output_format));
                    Log.v("@@@@@ISEQUALDATES::",""+isEqualDates);
                    if (isEqualDates) {
                        String eventDate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_date_output_format));
                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setVisibility(View.GONE);
                    } else {

                        holder.separator.setVisibility(View.VISIBLE);
                        String eventDate = SmartUtils.format(row.getAsString("startdate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_date_output_format));
                        String eventEndDate = SmartUtils.format(row.getAsString("enddate"), getString(R.string.jom_events_date_input_format_12_hrs), getString(R.string.jom_events_date_output_format));
                        holder.txtEventDate.setText(eventDate);
                        holder.txtEventTime.setText(eventEndDate);
                    }
                }

                // Splits at the last comma. For example, "Hall A, Main St, Town" gives "Hall A,
                // Main St" on the first line and "Town" on the second.
                if (row.getAsString("location").contains(",")) {
                    String eventLocation1 = row.getAsString("location").substring(0, row.getAsString("location").lastIndexOf(","));
                    String eventLocation2 = row.getAsString("location").substring(row.getAsString("location").lastIndexOf(",") + 1, row.getAsString("location").length());
                    holder.txtEventLocation1.setText(eventLocation1.trim());
                    holder.txtEventLocation2.setText(eventLocation2.trim());
                } else {
                    holder.txtEventLocation1.setText(row.getAsString("location").trim());
                    // Cleared so a recycled holder does not keep a previous row's second line.
                    holder.txtEventLocation2.setText(null);
                }
                // Avatar loaded with memory and file caching but no target width.
                aQuery.id(holder.imgEventAvatar).image(row.getAsString("user_avatar"), true, true);
                holder.txtEventUserName.setText(row.getAsString("user_name"));

                // Opens the poster's profile through the host activity, which is cast to
                // JomMasterActivity.
                holder.imgEventAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((JomMasterActivity)getActivity()).gotoProfile(row.getAsString("user_id"));
                    }
                });

                // Opens the detail screen with the event id and title, plus the user id read from
                // this fragment's intent.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
            // Includes the null footer entry while a page is loading.
            return allEventsData.size();
        }

        /**
         * Holder for the footer row. Its bar is set to indeterminate when bound.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView) {
                super(itemView);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }

        /**
         * Holds the views of one event row, looked up once when the holder is created and reused
         * across binds.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public RoundedImageView imgEventAvatar;
            public SmartTextView txtEventDate, txtEventTime, txtEventTitle, txtEventLocation1, txtEventLocation2,txtEventEndDate;
            public LinearLayout lnrEventPending;
            public ImageView imgEventCover;
            public View separator;
            public SmartTextView txtEventUserName;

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

    }

}
