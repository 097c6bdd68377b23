package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home activity stream tab. It loads jomsocial getActivities for the "home" section, with a
 * filter, pull-to-refresh and paging on scroll.
 */
public class JomActivitiesFragment extends SmartFragment {
    private ArrayList<ContentValues> activitiesData = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;

    private static final Pattern urlPattern = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
    String selectedPrivacy = "0";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SmartCaching smartCaching;
    /**
     * isCalling starts true, so scroll paging and getFilteredWall do nothing until a getWall
     * response with code 200 or 204 clears it. Only a 200 (or a 204 in getWall) clears it again,
     * so an error response leaves paging and filtered loads disabled until a later getWall
     * succeeds.
     */
    private boolean isCalling = true;
    private int MAXLIST;
    private int LAST_ID = 0;
    private final int WALL_POST = 3;
    private final int POST_COMMENT = 4;
    private final int SHARE_ACTIVITY = 5;
    private AQuery aQuery;

    private AlertDialog filterDialog;
    public boolean activateFilter = false;
    private boolean isFragmentVisible = false;

    private String IN_FILTER_CAPTION = "";
    private String IN_FILTER_TYPE = "all";
    private String IN_FILTER_VALUE = "";
    public static String myUserID, myVideoID, myAlbumTitle, myVideoTitle, myEventID, myEventTitle, myGrpupID, myGroupTitle;
    private String IN_USERID = "0";


    @Override
    public void onResume() {
        super.onResume();
        // Reloads without a dialog, and only when SmartUtils reports that a reload is required.
        if (SmartUtils.isReloadRequired())
            getWall(false);

    }

    @Override
    public int setLayoutId() {
        return R.layout.jom_activity_fragment;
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
        mSwipeRefreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) currentView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void prepareViews(final View v) {
        // The filter starts as "all" from string resources, overriding the field defaults.
        IN_FILTER_CAPTION = getString(R.string.filter_caption_all);
        IN_FILTER_TYPE = getString(R.string.filter_type_all);
        IN_FILTER_VALUE = "";
        // The cast fails when another activity hosts this fragment. Catching the exception lets
        // the wall still load.
        try {

            ((JomHomeActivity) getActivity()).updateFloatingView(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWall(false);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        isFragmentVisible = visible;
        // setMenuVisibility can run before the view exists; recyclerView stays null until
        // initComponents. Each time the tab becomes visible, the filter resets to "all" and the
        // wall reloads with a loading dialog.
        if (visible && recyclerView != null) {
            IN_FILTER_CAPTION = getString(R.string.filter_caption_all);
            IN_FILTER_TYPE = getString(R.string.filter_type_all);
            IN_FILTER_VALUE = "";
            try {
                if (isFragmentVisible)
                    ((JomHomeActivity) getActivity()).updateFloatingView(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getWall(true);
        }
    }


    @Override
    public void setActionListeners(View currentView) {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page with the current filter. Because the
                // layout is still refreshing, the response installs a new adapter.
                getWall(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked example with MAXLIST 9: first visible position 3 plus 7 visible children
                // gives 10, which is at least 9 + 1, so the next page is requested. After a page
                // arrives, MAXLIST comes from the server's "maxList" instead.
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                linearLayoutManager.getItemCount();

                // Load the next page once the end of the list is reached
                if ((pastVisibleItems + visibleItemCount) >= MAXLIST + 1) {
                    // A first page of 3 rows or fewer gives MAXLIST of 2 or less, so such a list
                    // never requests another page.
                    if (MAXLIST > 2)
                        if (!isCalling) {
                            isCalling = true;
                            // The null row is the loading item. Both callbacks remove the last
                            // element unconditionally, so nothing may be appended to
                            // activitiesData while this request is pending.
                            activitiesData.add(null);
                            recyclerViewAdapter.notifyItemRemoved(activitiesData.size());
                            final String[] unNormalizedFieldsIJ = {"header", "body", "footer", "stream_options", "privacy"
                                    , "properties"};
                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getActivities");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "ij_js_activity");
                                jsonObject.put("extTask", "getActivities");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("ij_filter_name", IN_FILTER_TYPE);
                                    taskData.put("ij_filter_value", IN_FILTER_VALUE);
                                    taskData.put("ij_section", "home");
                                    taskData.put("ij_section_id", "");
                                    taskData.put("ij_last_id", LAST_ID);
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


                                    // The placeholder is removed before addAll so it does not end
                                    // up between the old and the new rows.
                                    activitiesData.remove(activitiesData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(activitiesData.size());

                                    if (responseCode == 200) {
                                        isCalling = false;
                                        try {
                                            MAXLIST = Integer.parseInt(response.getString("maxList"));
                                            ArrayList<ContentValues> allActivityValues = smartCaching.parseResponse(response.getJSONArray("data"), "ijactivitiesTable", unNormalizedFieldsIJ).get("ijactivitiesTable");
                                            activitiesData.addAll(allActivityValues);
                                            // LAST_ID becomes the id of the last appended row and
                                            // is sent as ij_last_id with the next page. The "id"
                                            // value must be an integer string, because only
                                            // JSONException is caught here.
                                            LAST_ID = Integer.parseInt((activitiesData.get(activitiesData.size() - 1).getAsString("id")));
                                            recyclerViewAdapter.notifyDataSetChanged();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseError() {
                                    activitiesData.remove(activitiesData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(activitiesData.size());
                                }
                            });
                            SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
                        }
                }
            }
        });

    }

    private void getIntentData() {
        // IN_USERID defaults to "0" when the launching intent has no IN_USERID extra.
        IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID") == null ? "0" : getActivity().getIntent().getStringExtra("IN_USERID");
    }


    /**
     * Applies a filter and reloads the list. Unlike getWall, this sends the current LAST_ID and
     * takes MAXLIST from the server's "maxList".
     */
    private void getFilteredWall(final boolean showDialog, String filterVALUE, String filterType) {
        if (showDialog)
            SmartUtils.showLoadingDialog(getActivity());

        // The request is skipped while another load is running. isCalling is set before sending so
        // overlapping requests are blocked.
        if (!isCalling) {
            isCalling = true;
            final String[] unNormalizedFields = {"user_detail", "content_data", "group_data", "image_data", "event_data", "mood", "location_data", "permissions"};
            final String[] unNormalizedFieldsIJ = {"header", "body", "footer", "stream_options", "privacy", "properties"};
            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getActivities");
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("extName", "jomsocial");
                jsonObject.put("extView", "ij_js_activity");
                jsonObject.put("extTask", "getActivities");
                JSONObject taskData = new JSONObject();
                try {
                    // The chosen filter is kept in the fields so later refreshes and scroll pages
                    // send the same filter.
                    IN_FILTER_TYPE = filterType;
                    IN_FILTER_VALUE = filterVALUE;
                    taskData.put("ij_section", "home");
                    taskData.put("ij_filter_name", IN_FILTER_TYPE);
                    taskData.put("ij_filter_value", IN_FILTER_VALUE);
                    taskData.put("ij_last_id", LAST_ID);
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
                            HashMap<String, ArrayList<ContentValues>> allActivitiesTableValues = smartCaching.parseResponse(response.getJSONArray("data"), "ijactivitiesTable", unNormalizedFieldsIJ);
                            activitiesData = allActivitiesTableValues.get("ijactivitiesTable");
                            MAXLIST = Integer.parseInt(response.getString("maxList"));
                            LAST_ID = Integer.parseInt((activitiesData.get(activitiesData.size() - 1).getAsString("id")));
                            if (showDialog || mSwipeRefreshLayout.isRefreshing()) {
                                recyclerViewAdapter = new RecyclerViewAdapter();
                                recyclerView.setAdapter(recyclerViewAdapter);
                            } else
                                recyclerViewAdapter.notifyDataSetChanged();
                            Log.v("@@@XXX", " MAC LIST " + MAXLIST);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // The refresh spinner stops for every response code, not only 200.
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (showDialog)
                        SmartUtils.hideLoadingDialog();
                    ((JomHomeActivity) getActivity()).updateTabLayout();
                }

                @Override
                public void onResponseError() {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (showDialog)
                        SmartUtils.hideLoadingDialog();
                }
            });
            SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
        }
    }

    /**
     * Loads the first page for the current filter and replaces all rows. showDialog adds a
     * blocking loading dialog.
     */
    private void getWall(final boolean showDialog) {
        if (showDialog)
            SmartUtils.showLoadingDialog(getActivity());

        // Placeholder row shown as the loading item
        activitiesData.add(null);
        if (recyclerViewAdapter == null)
            recyclerViewAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.notifyItemInserted(activitiesData.size());
        isCalling = true;
        final String[] unNormalizedFields = {"user_detail", "content_data", "group_data", "image_data",
                "event_data", "mood", "location_data", "permissions"};
        final String[] unNormalizedFieldsIJ = {"header", "body", "footer", "stream_options", "privacy", "properties"};
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getActivities");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "ij_js_activity");
            jsonObject.put("extTask", "getActivities");
            JSONObject taskData = new JSONObject();
            try {
                // No ij_last_id is sent here, so getWall always fetches from the start and
                // replaces the whole list.
                taskData.put("ij_section", "home");
                taskData.put("ij_filter_name", IN_FILTER_TYPE);
                taskData.put("ij_filter_value", IN_FILTER_VALUE);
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
                if (showDialog)
                    SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    isCalling = false;
                    try {
                        HashMap<String, ArrayList<ContentValues>> allActivitiesTableValues = smartCaching.parseResponse(response.getJSONArray("data"), "ijactivitiesTable", unNormalizedFieldsIJ);
                        // Replacing the list also drops the null placeholder added before the
                        // request.
                        activitiesData = allActivitiesTableValues.get("ijactivitiesTable");
                        LAST_ID = Integer.parseInt((activitiesData.get(activitiesData.size() - 1).getAsString("id")));
                        // A load with the dialog, or a swipe refresh, installs a fresh adapter.
                        // Other loads only notify the existing one.
                        if (showDialog || mSwipeRefreshLayout.isRefreshing()) {
                            recyclerViewAdapter = new RecyclerViewAdapter();
                            recyclerView.setAdapter(recyclerViewAdapter);
                        } else
                            recyclerViewAdapter.notifyDataSetChanged();

                        // MAXLIST is the index of the last row of the first page. For example, 10
                        // rows give 9, and the scroll listener then asks for more once the first
                        // visible position plus the visible count reaches 10.
                        MAXLIST = activitiesData.size() - 1;
                        Log.d("MAXLIST = ", "" + MAXLIST);
                        LAST_ID = Integer.parseInt((activitiesData.get(activitiesData.size() - 1).getAsString("id")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (responseCode == 204) {
                    isCalling = false;
                    // A 204 means no activities. The list still holds at least the placeholder, so
                    // it is replaced by an empty one.
                    if (activitiesData != null && activitiesData.size() > 0) {
                        activitiesData = new ArrayList<ContentValues>();
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                }

                mSwipeRefreshLayout.setRefreshing(false);
                if (showDialog)
                    SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                mSwipeRefreshLayout.setRefreshing(false);
                if (showDialog)
                    SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);

    }


}
