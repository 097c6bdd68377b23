/*
 * Shows a paged stream of social activity rows in a RecyclerView and lets the user filter, like,
 * comment on, share, edit, hide, delete and report them through JSON requests queued on
 * SmartWebManager. getWall loads the first page and getFilteredWall replaces the list for a chosen
 * filter. The scroll listener appends later pages after LAST_ID, and the isCalling flag blocks
 * paged and filtered loads while a load is running. Each row is a ContentValues built by
 * SmartCaching, and its header, body, footer, stream_options and privacy columns hold JSON text; a
 * trailing null entry stands for the loading footer. The adapter puts a header card at position 0,
 * so a row's data index is its adapter position minus one. Binding goes through globalCaseHandler,
 * which clears optional views with ijViewHider and hands the row, by its app type, to one ijAdv
 * renderer; every renderer ends with ijBottomPanel and ijStreamOptions.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexVideoPlayer;
import com.smart.common.SoltadexYoutubePlayer;
import com.smart.common.URLImageParser;
import com.smart.customviews.AutoScaleImageView;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartSpinner;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.EditPostListener;
import com.smart.framework.PrivacyListener;
import com.smart.framework.ReportListener;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.framework.UploadVideoListener;
import com.smart.webservice.SmartWebManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment built on SmartFragment: initComponents finds the views, prepareViews resets the filter
 * and starts the first load, and setActionListeners attaches refresh and paging. The network
 * callbacks below read and replace the fields declared here (activitiesData, MAXLIST, LAST_ID,
 * isCalling and the filter strings), then tell recyclerViewAdapter to redraw. These fields are the
 * state that requests and row binding share.
 */
public class JomActivitiesFragment extends SmartFragment {
    /**
     * Stream rows, one ContentValues each, which the adapter reads through this field on every
     * call. Full loads replace the list object instead of clearing it. A null element is the
     * loading row: getWall and the scroll listener append it, and the response handlers drop it
     * either by removing it or by replacing the whole list.
     */
    private ArrayList<ContentValues> activitiesData = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;

    private static final Pattern urlPattern = Pattern.compile("(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
    /**
     * Privacy code picked in the last privacy dialog, as returned by the host's getPrivacyCode;
     * UpdatePrivacyAdv sends it as newPrivacy. It holds the string 0 until a choice is made.
     */
    String selectedPrivacy = "0";
    /**
     * Pull-to-refresh container. Response handlers call isRefreshing() to decide whether to attach
     * a new adapter, and they stop its spinner after every response and error.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Parser that turns the data array of a getActivities response into ContentValues rows under
     * the ijactivitiesTable key. The string array passed with it names the columns that stay as
     * JSON text.
     */
    private SmartCaching smartCaching;
    /**
     * isCalling starts true, so scroll paging and getFilteredWall do nothing until a getWall
     * response with code 200 or 204 clears it. A page answered with another code clears it too and
     * stops paging (MAXLIST 0); a failed request leaves paging and filtered loads disabled until a
     * later getWall succeeds.
     */
    private boolean isCalling = true;
    /**
     * Paging threshold. getWall and getUpdatedWall set it to the first page's row count minus one,
     * a paged or filtered response sets it from the server's maxList, and a non-200 page sets it
     * to 0. The scroll listener pages only while it is above 2.
     */
    private int MAXLIST;
    /**
     * Id of the last row in the list, parsed as an int from that row's id column. Paged and
     * filtered requests send it as ij_last_id. The filter dialog sets it to 0 before every
     * filtered load, and getWall does not send it at all.
     */
    private int LAST_ID = 0;
    /**
     * Request code for the post screens opened from the header card and its quick-post buttons; a
     * RESULT_OK result reloads the unfiltered stream through getUpdatedWall.
     */
    private final int WALL_POST = 3;
    /**
     * Request code for the comments screen; its result carries the new comment count and the data
     * index of the row the screen was opened from.
     */
    private final int POST_COMMENT = 4;
    /**
     * Request code for the share screen opened from a row's share icon; onActivityResult reloads
     * the stream for it whatever the result code is.
     */
    private final int SHARE_ACTIVITY = 5;
    /**
     * Image loader for avatars, covers, thumbnails and the link preview bitmap; initComponents
     * creates it before any row can be bound.
     */
    private AQuery aQuery;

    /**
     * The open filter dialog, kept in a field so each button handler inside it can dismiss it
     * before starting the filtered load.
     */
    private AlertDialog filterDialog;
    public boolean activateFilter = false;
    /**
     * Last visibility value passed to setMenuVisibility.
     */
    private boolean isFragmentVisible = false;

    /**
     * Label shown in the header card's filter line. The filter dialog sets it together with
     * IN_FILTER_TYPE and IN_FILTER_VALUE, and prepareViews and setMenuVisibility reset it to the
     * whole-stream label.
     */
    private String IN_FILTER_CAPTION = "";
    /**
     * Filter name sent as ij_filter_name by getWall and by the scroll paging request, so later
     * pages keep the filter chosen in the dialog. getFilteredWall overwrites it with its
     * filterType argument.
     */
    private String IN_FILTER_TYPE = "all";
    /**
     * Filter value sent as ij_filter_value: empty for the whole stream, a string resource for the
     * fixed filters, or the typed keyword or hashtag for a search.
     */
    private String IN_FILTER_VALUE = "";
    /**
     * Static fields written while rows are bound (video, photo, group and event rows). They hold
     * values from whichever matching row was bound most recently, not from a row the user picked,
     * and every instance of this class shares them.
     */
    public static String myUserID, myVideoID, myAlbumTitle, myVideoTitle, myEventID, myEventTitle, myGrpupID, myGroupTitle;
    /**
     * User id from the launching intent's IN_USERID extra, or 0 when the extra is absent. It goes
     * to addClickablePart for every clickable name line and is forwarded to the post, comment and
     * video screens.
     */
    private String IN_USERID = "0";


    /**
     * Reloads the first page, without a loading dialog, only when SmartUtils.isReloadRequired()
     * reports that a reload was asked for; otherwise the rows shown before pausing stay.
     */
    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Reads the intent first so IN_USERID is set before any row is bound, then creates the image
     * loader and the parser and finds the list views. The layout manager is kept in a field
     * because the scroll listener asks it for the visible positions.
     */
    @Override
    public void initComponents(View currentView) {
        getIntentData();
        aQuery = new AQuery(getActivity());
        smartCaching = new SmartCaching(getActivity());
        mSwipeRefreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) currentView.findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter changes do not change the list's own size, so it can
        // skip relayout of the parent for them.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Resets the filter to the whole stream, updates the host's floating view and starts the first
     * load. The cast inside the try block fails when the host is not JomHomeActivity; the
     * exception is printed and loading still goes on.
     */
    @Override
    public void prepareViews(final View v) {
        IN_FILTER_CAPTION = getString(R.string.filter_caption_all);
        IN_FILTER_TYPE = getString(R.string.filter_type_all);
        IN_FILTER_VALUE = "";
        try {

            ((JomHomeActivity) getActivity()).updateFloatingView(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No loading dialog here; the appended null row shows progress instead.
        getWall(false);
    }

    /**
     * Called by a pager when this page is shown or hidden. Each time it becomes visible after
     * initComponents has run (recyclerView is no longer null), the filter goes back to the whole
     * stream and the first page reloads behind a loading dialog. Before the views exist, only the
     * flag is stored.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        isFragmentVisible = visible;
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
            // With showDialog true, a 200 response attaches a new adapter instead of only
            // notifying the old one.
            getWall(true);
        }
    }


    /**
     * Pull-to-refresh reloads the first page. Because isRefreshing() is still true when the
     * response arrives, getWall's handler attaches a fresh adapter.
     */
    @Override
    public void setActionListeners(View currentView) {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWall(false);
            }
        });
        // Pages through the stream as the user scrolls. The request mirrors getWall's body but
        // adds ij_last_id, and its handler appends the parsed rows to activitiesData instead of
        // replacing the list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adapter position of the first row on screen; adding visibleItemCount gives one
                // past the last visible position.
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                linearLayoutManager.getItemCount();

                // Load the next page once the end of the list is reached
                if ((pastVisibleItems + visibleItemCount) >= MAXLIST + 1) {
                    // MAXLIST values of 0, 1 or 2 never page. That covers the 0 set after a
                    // non-200 page and a first page of three rows or fewer, since getWall sets
                    // MAXLIST to 2 for three rows.
                    if (MAXLIST > 2)
                        if (!isCalling) {
                            // Set before the request is built, so further scroll events during
                            // this request do nothing; the response handler clears it.
                            isCalling = true;
                            // The null row is the loading item. Both callbacks remove the last
                            // element only while it is still a null row.
                            activitiesData.add(null);
                            // After the add, the null row sits at data index size - 1, which is
                            // adapter position size because of the header. Example: 10 rows plus
                            // the null gives size 11, data index 10 and adapter position 11.
                            recyclerViewAdapter.notifyItemInserted(activitiesData.size());
                            // Column names passed to parseResponse. These are the fields the ijAdv
                            // renderers later read back as JSON text with new JSONObject.
                            final String[] unNormalizedFieldsIJ = {"header", "body", "footer", "stream_options", "privacy"
                                    , "properties"};
                            // Request envelope used by every call in this class: context, JSON
                            // object response type, a tag and the site domain as URL, then a
                            // params object that names the extension, view and task and carries a
                            // taskData object.
                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getActivities");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                // extName, extView and extTask select the server task; taskData
                                // carries its arguments.
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "ij_js_activity");
                                jsonObject.put("extTask", "getActivities");
                                JSONObject taskData = new JSONObject();
                                // The inner catch swallows any failure while taskData is filled,
                                // so the request still goes out with the keys added before the
                                // failure.
                                try {
                                    taskData.put("ij_filter_name", IN_FILTER_TYPE);
                                    taskData.put("ij_filter_value", IN_FILTER_VALUE);
                                    taskData.put("ij_section", "home");
                                    taskData.put("ij_section_id", "");
                                    // Asks for the rows that follow the last one already in the
                                    // list.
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


                                    // Drops the loading row only if it is still the last entry; a
                                    // full reload that replaced the list in the meantime has
                                    // already removed it.
                                    if (!activitiesData.isEmpty() && activitiesData.get(activitiesData.size() - 1) == null) {
                                        activitiesData.remove(activitiesData.size() - 1);
                                        // The removed null had a data index equal to the new size,
                                        // so its adapter position is size + 1. Example: 11
                                        // entries, remove one, size 10; the loading row was at
                                        // adapter position 11.
                                        recyclerViewAdapter.notifyItemRemoved(activitiesData.size() + 1);
                                    }

                                    // Any code other than 200, including an empty 204 page, is
                                    // treated as the end of the stream.
                                    if (responseCode != 200) {
                                        // The end of the stream: paging stops until the next full load.
                                        isCalling = false;
                                        MAXLIST = 0;
                                    } else {
                                        isCalling = false;
                                        try {
                                            // From here on, the server's maxList sets the paging
                                            // threshold instead of the list size.
                                            MAXLIST = Integer.parseInt(response.getString("maxList"));
                                            ArrayList<ContentValues> allActivityValues = smartCaching.parseResponse(response.getJSONArray("data"), "ijactivitiesTable", unNormalizedFieldsIJ).get("ijactivitiesTable");
                                            // New rows go after the existing ones. The loading row
                                            // was removed above, so the list ends with real rows
                                            // again.
                                            activitiesData.addAll(allActivityValues);
                                            // LAST_ID moves to the last row now in the list; for
                                            // an empty page that is the row that was already last.
                                            LAST_ID = Integer.parseInt((activitiesData.get(activitiesData.size() - 1).getAsString("id")));
                                            // A full redraw instead of a range insert, so every
                                            // visible row binds again.
                                            recyclerViewAdapter.notifyDataSetChanged();
                                        } catch (JSONException e) {
                                            // A missing data array is only printed. isCalling is
                                            // already cleared at this point, and MAXLIST may
                                            // already hold the new maxList.
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseError() {
                                    if (!activitiesData.isEmpty() && activitiesData.get(activitiesData.size() - 1) == null) {
                                        activitiesData.remove(activitiesData.size() - 1);
                                        recyclerViewAdapter.notifyItemRemoved(activitiesData.size() + 1);
                                    }
                                }
                            });
                            // Queues the request; the response arrives later on the listener
                            // registered above.
                            SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
                        }
                }
            }
        });

    }

    /**
     * Falls back to 0 when the launching intent has no IN_USERID extra.
     */
    private void getIntentData() {
        IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID") == null ? "0" : getActivity().getIntent().getStringExtra("IN_USERID");
    }


    /**
     * Loads the first page for a filter and replaces the whole list with it. It returns at once
     * while isCalling is set, but the dialog handlers have already stored the new caption, type
     * and value and reset LAST_ID, so later getWall and scroll requests use them. Unlike getWall
     * it adds no loading row; when showDialog is true, a dialog shows progress.
     */
    private void getFilteredWall(final boolean showDialog, String filterVALUE, String filterType) {
        if (!isCalling) {
            if (showDialog)
                SmartUtils.showLoadingDialog(getActivity());
            // Blocks paging and further filtered loads until a 200 or 204 response arrives.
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
                    // The arguments replace the stored filter, so later scroll pages ask for the
                    // same filter.
                    IN_FILTER_TYPE = filterType;
                    IN_FILTER_VALUE = filterVALUE;
                    taskData.put("ij_section", "home");
                    taskData.put("ij_filter_name", IN_FILTER_TYPE);
                    taskData.put("ij_filter_value", IN_FILTER_VALUE);
                    // The dialog handlers set LAST_ID to 0 before calling, so this request carries
                    // ij_last_id 0.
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
                    // On 200 the parsed rows replace the list; the old list object is dropped with
                    // everything in it.
                    if (responseCode == 200) {
                        isCalling = false;
                        try {
                            HashMap<String, ArrayList<ContentValues>> allActivitiesTableValues = smartCaching.parseResponse(response.getJSONArray("data"), "ijactivitiesTable", unNormalizedFieldsIJ);
                            activitiesData = allActivitiesTableValues.get("ijactivitiesTable");
                            // A filtered load takes the server's maxList for paging, unlike
                            // getWall, which derives it from the page size.
                            MAXLIST = Integer.parseInt(response.getString("maxList"));
                            LAST_ID = Integer.parseInt((activitiesData.get(activitiesData.size() - 1).getAsString("id")));
                            // The filter buttons always pass true, so every filter load attaches a
                            // new adapter; a plain notify happens only with showDialog false
                            // outside a refresh.
                            if (showDialog || mSwipeRefreshLayout.isRefreshing()) {
                                recyclerViewAdapter = new RecyclerViewAdapter();
                                recyclerView.setAdapter(recyclerViewAdapter);
                            } else
                                recyclerViewAdapter.notifyDataSetChanged();
                            Log.v("@@@XXX", " MAC LIST " + MAXLIST);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (responseCode == 204) {
                        isCalling = false;
                        activitiesData = new ArrayList<>();
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        recyclerView.setAdapter(recyclerViewAdapter);
                    }
                    // Stops the refresh spinner for any response code.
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
     * Reloads the first page of the current filter and replaces the list. It does not check
     * isCalling, so it can start while another load runs. It shows a trailing loading row and
     * sends no ij_last_id; on 200 it sets MAXLIST to the page size minus one and LAST_ID to the
     * last row's id.
     */
    private void getWall(final boolean showDialog) {
        if (showDialog)
            SmartUtils.showLoadingDialog(getActivity());

        // Placeholder row shown as the loading item
        activitiesData.add(null);
        // The adapter is created on the first call and reused after that, unless a later full load
        // replaces it.
        if (recyclerViewAdapter == null)
            recyclerViewAdapter = new RecyclerViewAdapter();
        recyclerView.setAdapter(recyclerViewAdapter);
        // Same offset as in paging: the new null is at data index size - 1, which is adapter
        // position size.
        recyclerViewAdapter.notifyItemInserted(activitiesData.size());
        // Set after the loading row is shown; it blocks scroll paging and filtered loads until
        // this response arrives.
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
            // No ij_last_id is sent, so the server returns the first page of the current filter.
            try {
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
                // Only 200 and 204 clear isCalling here. The 200 branch replaces the list, which
                // also discards the loading row.
                if (responseCode == 200) {
                    isCalling = false;
                    try {
                        HashMap<String, ArrayList<ContentValues>> allActivitiesTableValues = smartCaching.parseResponse(response.getJSONArray("data"), "ijactivitiesTable", unNormalizedFieldsIJ);
                        // The parsed list holds no null, so replacing the field removes the
                        // loading row without a notifyItemRemoved call.
                        activitiesData = allActivitiesTableValues.get("ijactivitiesTable");
                        LAST_ID = Integer.parseInt((activitiesData.get(activitiesData.size() - 1).getAsString("id")));
                        // A dialog load or a pull-to-refresh gets a new adapter; other reloads,
                        // such as from onResume or after a location removal, keep the adapter and
                        // redraw all rows.
                        if (showDialog || mSwipeRefreshLayout.isRefreshing()) {
                            recyclerViewAdapter = new RecyclerViewAdapter();
                            recyclerView.setAdapter(recyclerViewAdapter);
                        } else
                            recyclerViewAdapter.notifyDataSetChanged();

                        // Example: a first page of 20 rows gives MAXLIST 19. Scroll paging then
                        // starts once the first visible position plus the visible count reaches
                        // 20, that is when adapter position 19 (data row 18) is on screen.
                        MAXLIST = activitiesData.size() - 1;
                        Log.d("MAXLIST = ", "" + MAXLIST);
                        LAST_ID = Integer.parseInt((activitiesData.get(activitiesData.size() - 1).getAsString("id")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (responseCode == 204) {
                    isCalling = false;
                    if (activitiesData != null && activitiesData.size() > 0) {
                        activitiesData = new ArrayList<ContentValues>();
                        recyclerViewAdapter.notifyDataSetChanged();
                    }
                }

                // Stops the refresh spinner for every response code.
                mSwipeRefreshLayout.setRefreshing(false);
                if (showDialog)
                    SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                // On failure only the loading row is removed; the rows shown before the reload
                // stay.
                if (!activitiesData.isEmpty() && activitiesData.get(activitiesData.size() - 1) == null) {
                    activitiesData.remove(activitiesData.size() - 1);
                    recyclerViewAdapter.notifyItemRemoved(activitiesData.size() + 1);
                }
                mSwipeRefreshLayout.setRefreshing(false);
                if (showDialog)
                    SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);

    }


    /**
     * Reloads the unfiltered first page after a post or share, behind a loading dialog, and
     * attaches a new adapter. It sends filter all with an empty value but leaves
     * IN_FILTER_CAPTION, IN_FILTER_TYPE and IN_FILTER_VALUE untouched, so the header caption and
     * later scroll pages still follow the stored filter. No loading row is added.
     */
    private void getUpdatedWall() {
        SmartUtils.showLoadingDialog(getActivity());
        // Blocks scroll paging and filtered loads; only the 200 branch clears it.
        isCalling = true;

        String[] normalizedFieldsIJ = new String[]{
                "user_detail", "content_data", "group_data",
                "image_data", "event_data", "mood",
                "location_data", "permissions"
        };

        String[] unNormalizedFieldsIJ = new String[]{
            "header", "body", "footer",
            "stream_options", "privacy", "properties"
        };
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
                taskData.put("ij_section", "home");
                // Fixed to the whole stream, whatever filter is stored.
                taskData.put("ij_filter_name", "all");
                taskData.put("ij_filter_value", "");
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
                        HashMap<String, ArrayList<ContentValues>> result =
                                smartCaching.parseResponse(response.getJSONArray("data"),
                                        "ijactivitiesTable", unNormalizedFieldsIJ);
                        // The parsed list replaces the old one.
                        activitiesData = result.get("ijactivitiesTable");
                        // Same rule as getWall: the paging threshold is the page size minus one.
                        MAXLIST = activitiesData.size() - 1;
                        LAST_ID = Integer.parseInt((activitiesData.get(activitiesData.size() - 1).getAsString("id")));
                        // A new adapter each time, so the list redraws from scratch after a post
                        // or share.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        recyclerView.setAdapter(recyclerViewAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Hides the dialog for any response code.
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Builds and shows the filter dialog. Each fixed button sets caption, type and value from
     * string resources, resets LAST_ID to 0 and calls getFilteredWall with a dialog. The search
     * button does the same with the typed text as the value, once that text is non-empty. The
     * values stored here stay as the filter for later getWall and scroll requests.
     */
    private void showFilterDialog() {
        View filterByView = LayoutInflater.from(getActivity()).inflate(R.layout.jom_activity_filter_dialog, null);
        // Stays empty; the all-stream button copies it into IN_FILTER_VALUE, so that filter is
        // sent with an empty value.
        String textFilterValue = "";

        LinearLayout btnAllStream = (LinearLayout) filterByView.findViewById(R.id.btnAllStream);
        LinearLayout btnStatusUpdate = (LinearLayout) filterByView.findViewById(R.id.btnStatusUpdate);
        LinearLayout btnPhotos = (LinearLayout) filterByView.findViewById(R.id.btnPhotos);
        LinearLayout btnVideos = (LinearLayout) filterByView.findViewById(R.id.btnVideos);
        LinearLayout btnGroups = (LinearLayout) filterByView.findViewById(R.id.btnGroups);
        LinearLayout btnEvents = (LinearLayout) filterByView.findViewById(R.id.btnEvents);
        LinearLayout btnMyFriends = (LinearLayout) filterByView.findViewById(R.id.btnMyFriends);

        final String finalTextFilterValue = textFilterValue;
        // Whole stream: the filter_type_all type with an empty value.
        btnAllStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses the dialog first, so it is gone before getFilteredWall
                // shows its own loading dialog.
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_all);
                IN_FILTER_TYPE = getString(R.string.filter_type_all);
                IN_FILTER_VALUE = finalTextFilterValue;
                // LAST_ID goes back to 0, so the filtered request carries ij_last_id 0 instead of
                // the position of the old list.
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });
        // Status updates use the apps filter type with the profile value. Photos, videos, groups
        // and events below use the same type with their own values, while friends uses the privacy
        // type.
        btnStatusUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_profile);
                IN_FILTER_TYPE = getString(R.string.filter_type_apps);
                IN_FILTER_VALUE = getString(R.string.filter_value_profile);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });

        btnPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.photos);
                IN_FILTER_TYPE = getString(R.string.filter_type_apps);
                IN_FILTER_VALUE = getString(R.string.filter_value_photos);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }

        });

        btnVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_videos);
                IN_FILTER_TYPE = getString(R.string.filter_type_apps);
                IN_FILTER_VALUE = getString(R.string.filter_value_videos);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });
        btnGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_groups);
                IN_FILTER_TYPE = getString(R.string.filter_type_apps);
                IN_FILTER_VALUE = getString(R.string.filter_value_groups);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });
        btnEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_events);
                IN_FILTER_TYPE = getString(R.string.filter_type_apps);
                IN_FILTER_VALUE = getString(R.string.filter_value_events);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });
        btnMyFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
                IN_FILTER_CAPTION = getString(R.string.filter_caption_friends);
                IN_FILTER_TYPE = getString(R.string.filter_type_privacy);
                IN_FILTER_VALUE = getString(R.string.filter_value_friends);
                LAST_ID = 0;
                getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
            }
        });

        final SmartEditText edtKeyword = (SmartEditText) filterByView.findViewById(R.id.edtKeyword);
        final SmartSpinner spnFilterBy = (SmartSpinner) filterByView.findViewById(R.id.spnFilterBy);
        SmartButton btnSearch = (SmartButton) filterByView.findViewById(R.id.btnSearch);

        // Spinner choices come from the wall_filter_type array. Position 0 searches by keyword and
        // position 1 by hashtag, matching the hint switch and the search button below.
        String[] filterByArray = getResources().getStringArray(R.array.wall_filter_type);
        List<String> filterByList = Arrays.asList(filterByArray);
        ArrayAdapter<String> spinnerArrayAdapter =
                new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, filterByList);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFilterBy.setAdapter(spinnerArrayAdapter);

        spnFilterBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the hint changes; text already typed stays in the field.
                if (position == 0) {
                    edtKeyword.setHint(R.string.hint_enter_keyword);
                } else {
                    edtKeyword.setHint(R.string.hint_enter_hashtag);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text does nothing and leaves the dialog open; spinner positions other than
                // 0 and 1 are ignored.
                if (spnFilterBy.getSelectedItemPosition() == 0) {
                    if (!TextUtils.isEmpty(edtKeyword.getText().toString())) {
                        filterDialog.dismiss();
                        // The typed text follows the keyword prefix in the header caption and is
                        // sent unchanged as the filter value.
                        IN_FILTER_CAPTION = getString(R.string.filter_caption_keyword) + edtKeyword.getText().toString();
                        IN_FILTER_TYPE = getString(R.string.filter_type_keyword);
                        IN_FILTER_VALUE = edtKeyword.getText().toString();
                        LAST_ID = 0;
                        getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
                    }
                } else if (spnFilterBy.getSelectedItemPosition() == 1) {
                    if (!TextUtils.isEmpty(edtKeyword.getText().toString())) {
                        filterDialog.dismiss();
                        IN_FILTER_CAPTION = getString(R.string.filter_caption_hashtag) + edtKeyword.getText().toString();
                        IN_FILTER_TYPE = getString(R.string.filter_type_hashtag);
                        IN_FILTER_VALUE = edtKeyword.getText().toString();
                        LAST_ID = 0;
                        getFilteredWall(true, IN_FILTER_VALUE, IN_FILTER_TYPE);
                    }
                }
            }
        });

        // The builder's non-cancelable setting is overridden by setCancelable(true) on the created
        // dialog, so the back key closes it. The positive button is labelled cancel and has no
        // listener; AlertDialog dismisses itself when any of its buttons is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.filter_by))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.cancel), null);

        builder.setView(filterByView);
        filterDialog = builder.create();
        filterDialog.setCancelable(true);
        filterDialog.show();
    }


    /**
     * Handles results from the screens opened here. WALL_POST and POST_COMMENT count only with
     * RESULT_OK, while SHARE_ACTIVITY reloads for any result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == WALL_POST) {
                // After a new post, the unfiltered first page is reloaded with a new adapter.
                getUpdatedWall();
            } else if (requestCode == POST_COMMENT) {
                // IN_WALL_POSITION is the data index the comments screen was opened with (the
                // adapter position minus one), so it indexes activitiesData directly.
                int commentCount = data.getIntExtra("IN_COMMENT_COUNT", 0);
                int position = data.getIntExtra("IN_WALL_POSITION", 0);

                JSONObject footer;
                try {
                    // Patches the row's footer JSON so the count is right while the reload runs.
                    // Example: a footer whose data.comment.total is 2, with IN_COMMENT_COUNT 3,
                    // gets total 3 and is written back to the row as text.
                    footer = new JSONObject(activitiesData.get(position).getAsString("footer"));
                    JSONObject comment = footer.getJSONObject("data").getJSONObject("comment");
                    comment.put("total", commentCount);
                    footer.getJSONObject("data").put("comment", comment);
                    activitiesData.get(position).put("footer", footer.toString());
                    recyclerViewAdapter.notifyDataSetChanged();
                    Log.v("@@@WWE", " Footer" + footer.toString());
                    // The first page then reloads behind a dialog and replaces the patched list.
                    getWall(true);
                } catch (Throwable e) {
                    // Any failure, such as a stale position or a footer without data.comment, is
                    // printed, and the reload in the same block is skipped.
                    e.printStackTrace();
                }
            }

        }
        // This check is outside the RESULT_OK test, so a cancelled share screen also reloads the
        // stream.
        if (requestCode == SHARE_ACTIVITY) {
            getUpdatedWall();
        }
    }

    /**
     * Sends a report for one activity with the user's message. The response only closes the
     * progress dialog; the list does not change.
     */
    private void ReportActivity(String ActivityId, String msg) {
        // A progress dialog with a message, unlike the plain loading dialog the other requests
        // use.
        SmartUtils.showProgressDialog(getActivity(), getString(R.string.dialog_loading_please_wait), true);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "reportActivity");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "allReport");

            JSONObject taskData = new JSONObject();
            try {
                // The server receives the activities type, the row id and the free-text message;
                // the report category chosen in the dialog is not sent.
                taskData.put("type", "activities");
                taskData.put("activity_id", ActivityId);
                taskData.put("message", msg);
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
                SmartUtils.hideProgressDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Shows the privacy picker. The host activity (cast to JomMasterActivity) turns the chosen
     * label into a code, which is stored and sent for this row.
     */
    private void UpdatePrivacySettings(final String wallID) {
        SmartUtils.ShowPrivacyDialog(getActivity(), new PrivacyListener() {
            @Override
            public void onClick(String privacy) {
                selectedPrivacy = ((JomMasterActivity) getActivity()).getPrivacyCode(privacy);
                UpdatePrivacyAdv(wallID, selectedPrivacy);
            }
        });
    }

    /**
     * Sends the new privacy code for one activity. On 200 the first page reloads behind a dialog,
     * so the row shows its new privacy icon; on any other code only the dialog closes.
     */
    private void UpdatePrivacyAdv(String wallID, String privacyValue) {
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        // The same tag is used by the edit, delete, hide, mood, location and share requests; only
        // extTask in the params tells them apart.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "wall");
            jsonObject.put("extTask", "updatePrivacyActivity");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("activityId", wallID);
                taskData.put("newPrivacy", privacyValue);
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
                    getWall(true);
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);

    }



    /**
     * Entry point for binding one row. It hides every optional section first, so each renderer
     * shows only what its row has, then dispatches on the app column. Types not listed, and
     * users.featured, end with just that reset. A null app column makes the string switch throw,
     * and onBindViewHolder catches it.
     */
    public void globalCaseHandler(final ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        ijViewHider(holder);
        String IJ_APP_TYPE = row.getAsString("app");
        switch (IJ_APP_TYPE){
            // Matched, but draws nothing beyond the reset.
            case "users.featured":
                break;
            // All system types share ijAdvSystem, which draws only the author line and the footer.
            case "system.message":
                ijAdvSystem(row,holder,position);
                break;
            case "system.videos.popular":
                ijAdvSystem(row,holder,position);
                break;
            case "system.photos.popular":
                ijAdvSystem(row, holder, position);
                break;
            case "system.members.popular":
                ijAdvSystem(row, holder, position);
                break;
            case "system.photos.total":
                ijAdvSystem(row, holder, position);
                break;
            case "system.groups.popular":
                ijAdvSystem(row, holder, position);
                break;
            case "system.members.registered":
                ijAdvSystem(row,holder,position);
                break;
            // videos.featured and videos.comment fall into ijAdvVideo's final branch; videos,
            // videos.linking and videos.like each have their own branch there.
            case "videos.featured":
                ijAdvVideo(row, holder, position);
                break;
            case "videos.comment":
                ijAdvVideo(row, holder, position);
                break;
            case "videos.linking":
                ijAdvVideo(row, holder, position);
                break;
            case "videos":
                ijAdvVideo(row, holder, position);
                break;
            case "videos.like":
                ijAdvVideo(row,holder,position);
                break;
            // photos, photos.comment and photo.like share ijAdvPhoto.
            case "photos.comment":
                ijAdvPhoto(row, holder, position);
                break;
            case "photos":
                ijAdvPhoto(row, holder, position);
                break;
            // Friend connections show the body text as the name line and hide the avatar, the date
            // and the mood.
            case "friends.connect":
                ijAdvFriendsConnect(row, holder, position);
                break;
            case "photo.like":
                ijAdvPhoto(row, holder, position);
                break;
            case "events.like":
                ijAdvEvent(row, holder, position);
                break;
            // profile.like goes to the album renderer, which has a profile.like branch that shows
            // the liked user's avatar.
            case "profile.like":
                ijAdvAlbum(row, holder, position);
                break;
            // Both share types go to ijAdvShareAct, which picks a layout from the attachment keys
            // in the body.
            case "profile.status.share":
                ijAdvShareAct(row, holder, position);
                break;
            case "profile.avatar.upload":
                ijAdvShareAct(row, holder, position);
                break;
            // Every groups type goes to ijAdvGroup, which compares the app type again to pick its
            // sections.
            case "groups.avatar.upload":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.like":
                ijAdvGroup(row, holder, position);
                break;
            case "albums.comment":
                ijAdvAlbum(row, holder, position);
                break;
            case "albums":
                ijAdvAlbum(row, holder, position);
                break;
            case "album.like":
                ijAdvAlbum(row, holder, position);
                break;
            // All events types go to ijAdvEvent. Only events.wall, events.attend and events get
            // their own layout there; the rest use its final branch.
            case "events":
                ijAdvEvent(row, holder, position);
                break;
            case "events.featured":
                ijAdvEvent(row, holder, position);
                break;
            case "events.update":
                ijAdvEvent(row, holder, position);
                break;
            case "events.attend":
                ijAdvEvent(row, holder, position);
                break;
            case "events.wall":
                ijAdvEvent(row, holder, position);
                break;
            case "albums.featured":
                ijAdvAlbum(row, holder, position);
                break;
            case "events.avatar.upload":
                ijAdvEvent(row, holder, position);
                break;
            // Plain profile posts, which may carry a link preview, a mood or a location.
            case "profile":
                ijAdvProfileConnect(row, holder, position);
                break;
            case "groups":
                ijAdvGroup(row, holder, position);
                break;
            // Vendor product and vendor update rows render their HTML body in a WebView.
            case "vmvendor.productaddition":
                ijAdvProductAddition(row, holder, position);
                break;
            case "vmvendor.vendorupdate":
                ijAdvProductAddition(row,holder,position);
                break;
            case "groups.discussion":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.update":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.wall":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.join":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.discussion.reply":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.bulletin":
                ijAdvGroup(row, holder, position);
                break;
            case "groups.featured":
               ijAdvGroup(row,holder,position);
                break;
            // Cover uploads show the uploaded cover at full width under the author line.
            case "cover.upload":
                ijAdvCover(row,holder,position);
                break;
            // App installs show only the author line, the footer and the options.
            case "app.install":
                ijAdvApp(row,holder,position);
                break;
            case "vmvendor.productedition":
                ijAdvProductAddition(row,holder,position);
                break;
        }
    }

    /**
     * Sends the edited status text for one wall entry. On success status becomes the content of the
     * row's body, and the row redraws with it.
     */
    private void EditPost(final String wallID, final int position, final String status) {
        Log.v("@@@WWE","Method status = "+status+" wallID "+wallID);
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject param = new JSONObject();
        try {
            param.put("extName","jomsocial");
            param.put("extView","wall");
            param.put("extTask", "editPost");

                JSONObject temp = new JSONObject();
                try {
                    // actID and message are the only arguments editPost receives.
                    temp.put("actID", wallID);
                    temp.put("message",status);
                } catch(Throwable t){

                }
            param.put("taskData", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                // On 200 the row's body content becomes the sent text locally, so the list shows
                // the edit without a reload.
                if (code == 200) {
                    try {
                        // Example: a body with content old and a mood object becomes one with
                        // content new and the same mood object; other keys are kept.
                        JSONObject body = new JSONObject(activitiesData.get(position).getAsString("body"));
                        activitiesData.get(position).put("body", body.put("content", status).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The full redraw already rebinds every row, this one included; the
                    // notifyItemChanged call that follows uses the data index.
                    recyclerViewAdapter.notifyDataSetChanged();
                    recyclerViewAdapter.notifyItemChanged(position);
                }
                // The dialog closes for any code; a failed edit leaves the row as it was.
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);

    }
    /**
     * Asks for confirmation, then deletes one activity. position is the data index captured when
     * the row was bound; on 200 that entry is removed and the list redrawn.
     */
    private void DeletePost(final String wallID,final int position){
        SmartUtils.getConfirmDialog(getActivity(),getString(R.string.wall_remove), getString(R.string.are_you_sure), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialog, int id) {
                SmartUtils.showLoadingDialog(getActivity());
                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                JSONObject param = new JSONObject();
                try {
                    param.put("extName","jomsocial");
                    param.put("extView","wall");
                    param.put("extTask", "deleteActivity");

                        JSONObject temp = new JSONObject();
                        try {
                            // deleteActivity takes the row id under the key id.
                            temp.put("id", wallID);
                        } catch(Throwable t){

                        }
                    param.put("taskData", temp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);
                requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                        if (code == 200) {
                            // Removes by data index; the list is redrawn in full afterwards, so
                            // adapter positions are recomputed.
                            activitiesData.remove(position);
                            recyclerViewAdapter.notifyDataSetChanged();
                        }
                        SmartUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideLoadingDialog();
                    }
                });
                SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);

            }

            // Cancelling sends nothing.
            @Override
            public void NegativeMethod(DialogInterface dialog, int id) {

            }
        });
    }
    /**
     * Hides one activity for this user, without a confirmation step; on 200 the row leaves the
     * local list.
     */
    private void HidePost(final String wallID,final int position){
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject param = new JSONObject();
        try {
            param.put("extName","jomsocial");
            param.put("extView","wall");
            param.put("extTask", "hideStatus");

                JSONObject temp = new JSONObject();
                try {
                    // hideStatus takes the row id as uniqueID.
                    temp.put("uniqueID", wallID);
                } catch(Throwable t){

                }
            param.put("taskData", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                if (code == 200) {
                    activitiesData.remove(position);
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);

    }
    /**
     * Removes the mood from one activity. On 200 the mood key is deleted from the row's body, so
     * the renderers no longer add the mood image or description to the mood line.
     */
    private void DeleteMood(final String wallID,final int position){
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject param = new JSONObject();
        try {
            param.put("extName","jomsocial");
            param.put("extView","wall");
            param.put("extTask", "removeMood");

            JSONObject temp = new JSONObject();
            try {
                // removeMood takes the row id as activityId.
                temp.put("activityId", wallID);
            } catch(Throwable t){

            }
            param.put("taskData", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                if (code == 200) {
                    try {
                        JSONObject body = new JSONObject(activitiesData.get(position).getAsString("body"));
                        body.remove("mood");
                        activitiesData.get(position).put("body", body.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only this row is redrawn (the header is adapter position 0).
                    recyclerViewAdapter.notifyItemChanged(position + 1);
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);
    }
    /**
     * Removes the location from one activity. On 200 it blanks a location_data column, redraws,
     * then reloads the first page without a dialog so the rows come back from the server.
     */
    private void DeleteLocation(final String wallID,final int position){
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject param = new JSONObject();
        try {
            param.put("extName","jomsocial");
            param.put("extView","wall");
            param.put("extTask", "deleteLocation");
            JSONObject temp = new JSONObject();
            try {
                temp.put("activityId", wallID);
            } catch(Throwable t){

            }
            param.put("taskData", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                if (code == 200) {
                    activitiesData.get(position).put("location_data","");
                    recyclerViewAdapter.notifyItemChanged(position);
                    recyclerViewAdapter.notifyDataSetChanged();
                    // The reload replaces the patched list, so the blanked column matters only
                    // until that response arrives.
                    getWall(false);
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);
    }


    /**
     * After confirmation, asks the server to ignore a member (action 0), then reloads the first
     * page behind a dialog on 200. memberID is the header actor id of the row whose menu was used.
     */
    private void HideAllStream(final String memberID){
        Log.v("@@@WWE","hide all form this user method called memberID "+memberID);
        SmartUtils.getConfirmDialog(getActivity(), getString(R.string.nav_ignore),getString(R.string.sure_to_ignore)
                ,getString(R.string.friend_confirm),getString(R.string.friend_cancel), false, new AlertMagnatic() {
                    @Override
                    public void PositiveMethod(DialogInterface dialog, int id) {
                        SmartUtils.showLoadingDialog(getActivity());
                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "ignoreMember");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject param = new JSONObject();
                        try {
                            param.put("extName","jomsocial");
                            param.put("extView","friend");
                            param.put("extTask", "ignoreUnignoreUser");

                            JSONObject temp = new JSONObject();
                            try {
                                temp.put("userID", memberID);
                                temp.put("action", 0);
                            } catch(Throwable t){

                            }
                            param.put("taskData", temp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                                SmartUtils.hideLoadingDialog();
                                if (code==200){
                                    getWall(true);
                                }
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });
                        // This request passes false as the last queue argument, where the other
                        // requests in this class pass true.
                        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                    }

                    @Override
                    public void NegativeMethod(DialogInterface dialog, int id) {

                    }
                });
    }
    /**
     * Sends a new location text and coordinates for one activity. On 200 the list is only redrawn
     * from its current rows; the row's address is not changed here.
     */
    private void EditLocation(final String appID, final String edtx_location, final String mlatitude, final String mlongitude){
        SmartUtils.showLoadingDialog(getActivity());
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestparams = new HashMap<>();

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject param = new JSONObject();
        try {
            param.put("extName","jomsocial");
            param.put("extView","wall");
            param.put("extTask", "editLocation");
            JSONObject temp = new JSONObject();
            // taskData is filled without an inner catch, unlike the other requests; a failed put
            // skips the rest of the params.
            temp.put("activityId", appID);
            temp.put("location", edtx_location);
            temp.put("latitude", mlatitude);
            temp.put("longitude", mlongitude);
            param.put("taskData", temp);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, param);

        requestparams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int code) {
                if (code == 200) {
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestparams, null, "", true);
    }




    /**
     * Renders vendor product rows: the author line from the header JSON, then the body content as
     * HTML in the row's WebView. A header parse error is swallowed silently and the body is still
     * drawn.
     */
    public void ijAdvProductAddition(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        HashMap<String, String> jsonAppType = new HashMap<>();
        try {
            // ijGetJsonData is used only for activityID; the header values below are read straight
            // from the header JSON.
            jsonAppType = ijGetJsonData(row, position);
            JSONObject header = new JSONObject(row.getAsString("header"));

            JSONObject actor = header.getJSONObject("actor");
            JSONObject meta = header.getJSONObject("meta");

            String appType = row.getAsString("app");

            String id = row.getAsString("id");

            String actorHeaderThumb = actor.getString("thumb_avatar");
            String contentMeta = meta.getString("content");

            final String createdTimeHeader = header.getString("createdTime");
            String statusHeader = header.getString("status");

            String activityID = jsonAppType.get("id");

            final JSONObject jHBody = new JSONObject(row.getAsString("body"));

            // A header status of 1 shows the author line; any other value hides it.
            if (statusHeader.equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                // The avatar comes from actor.thumb_avatar; aQuery loads it with both memory and
                // file caching on.
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeaderThumb, true, true);
                String userName = ((JomMasterActivity) getActivity()).getPlainText(contentMeta);
                // The pointer character is swapped for the triangle before addClickablePart turns
                // the text into clickable spans for this row.
                holder.txtWallOrActvityUserName.setText((((JomMasterActivity) getActivity()).addClickablePart((userName.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());

                String dateTime = ((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader);
                holder.txtWallOrActvityDate.setText((((JomMasterActivity) getActivity()).addClickablePart((dateTime.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);

            }
        } catch (JSONException je) {

        }

        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);

        try {
            JSONObject jBody = null;
            String appType = row.getAsString("app");
            // A null body column skips the WebView step.
            if (row.getAsString("body") != null) {
                jBody = new JSONObject(row.getAsString("body"));

                // The WebView is shown only for the three vendor types.
                if (appType.equalsIgnoreCase("vmvendor.productaddition")
                        || appType.equalsIgnoreCase("vmvendor.vendorupdate")
                        || appType.equalsIgnoreCase("vmvendor.productedition")) {

                    String id = row.getAsString("id");
                    String ijContent = jBody.getString("content");

                    holder.jom_wall_activity_rss_product_addition.setVisibility(View.VISIBLE);
                    holder.webViewRSSProduct.setVisibility(View.VISIBLE);
                    // Initial scale 1 together with overview mode and a wide viewport makes the
                    // WebView zoom out so wide HTML fits the row width; the background is
                    // transparent.
                    holder.webViewRSSProduct.setInitialScale(1);
                    holder.webViewRSSProduct.setBackgroundColor(0);
                    holder.webViewRSSProduct.getSettings().setLoadWithOverviewMode(true);
                    holder.webViewRSSProduct.getSettings().setUseWideViewPort(true);
                    // Make fixed pixel sizes relative so the content fits the view width
                    ijContent = ijContent.replaceAll("px", "%");
                    // Numeric width attributes are replaced with 100% so images and tables stay
                    // within the view.
                    ijContent = ijContent.replaceAll("width=\"[0-9]*","width=100%");
                    // The HTML is wrapped in a font tag of size 7, the largest value that tag
                    // allows.
                    ijContent = "<font size=" + 7 + ">" + ijContent + "</font>";
                    // loadData takes the markup itself, not a URL; the mime type names UTF-8 so
                    // that non-ASCII text decodes.
                    holder.webViewRSSProduct.loadData(ijContent, "text/html; charset=utf-8", "UTF-8");
                }
                else {
                    holder.webViewRSSProduct.setVisibility(View.GONE);
                }

            }

        } catch (JSONException je) {
            je.printStackTrace();
        }

    }

    /**
     * Renders plain profile posts. A link preview is drawn when the header JSON has a non-empty
     * body.image value, while the preview's link, title and description come from the row's body.
     * The post text, mood image, mood description and location are joined into one HTML line under
     * the author line.
     */
    public void ijAdvProfileConnect(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        boolean isPreviewExist = false;

        String previewImage = null;

        HashMap<String, String> jsonAppType = new HashMap<>();

        try {

            jsonAppType = ijGetJsonData(row, position);
            final String appType = jsonAppType.get("APP_TYPE");

            String actorHeaderThumb = jsonAppType.get("THUMB_AVATAR_HEADER");
            String contentMeta = jsonAppType.get("content");

            final String createdTimeHeader = jsonAppType.get("CREATED_TIME_HEADER");
            final String appID = jsonAppType.get("APP_ID");
            String statusHeader = jsonAppType.get("status");


            // The preview image is looked up in the header's body object, not in the row's body
            // column.
            final JSONObject jHHeader = new JSONObject(row.getAsString("header"));
            if (jHHeader.has("body")) {
                final JSONObject jHBody = jHHeader.getJSONObject("body");
                if (jHBody.has("image")) {
                    previewImage = jHBody.getString("image");
                    // An empty image string counts as no preview.
                    if (previewImage != null && previewImage.length() > 0) {
                        isPreviewExist = true;
                    } else {
                        isPreviewExist = false;
                    }
                } else {
                    isPreviewExist = false;
                }
            } else {
                isPreviewExist = false;
            }


            // The header actor id; tapping the name line opens that user's profile.
            final String userID = jsonAppType.get("id");

            Log.v("@@@@@WWE", " App type = " + appType + " ");
            Log.v("@@@@@WWE", " App ID = " + appID + " ");
            Log.v("@@@@@WWE", " App position = " + position + " ");
            if (statusHeader.equals("1")) {

                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                // The privacy icon is made visible here, before updatePrivacy sets its image.
                holder.btnWallOrActivityPrivacyImg.setVisibility(View.VISIBLE);


                try {
                    // Privacy is a JSON column whose value picks the icon in updatePrivacy; a
                    // missing or bad column only prints the error.
                    final JSONObject jPrivacy = new JSONObject(row.getAsString("privacy"));
                    String privacyValue = jPrivacy.getString("value");
                    updatePrivacy(privacyValue, holder.btnWallOrActivityPrivacyImg);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeaderThumb, true, true);

                String userName = ((JomMasterActivity) getActivity()).getPlainText(contentMeta);
                holder.txtWallOrActvityUserName.setText((((JomMasterActivity) getActivity()).addClickablePart((userName.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                // Clicking the name line opens the author's profile.
                holder.txtWallOrActvityUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        try {
                            ((JomMasterActivity) getActivity()).gotoProfile(userID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                String dateTime = ((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader);
                holder.txtWallOrActvityDate.setText((((JomMasterActivity) getActivity()).addClickablePart((dateTime.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);


        try {
            String ijContent = "";
            String ijFeeling = "";
            String ijMoodDescription = "";
            String ijMoodImage = "";

            final JSONObject jHBody = new JSONObject(row.getAsString("body"));

            // Nothing comes from content unless the key exists; with a preview, the link address
            // replaces the post text as the first part of the mood line.
            if (jHBody.has("content")) {

                if (isPreviewExist) {

                    final String previewLink = jHBody.getString("link");
                    final String previewTitle = jHBody.getString("title");
                    final String previewDesc = jHBody.getString("description");

                    // Every preview view is shown; the progress bar stays until the bitmap
                    // callback below.
                    holder.lnrPreview.setVisibility(View.VISIBLE);
                    holder.imgPreviewHeadIcon.setVisibility(View.VISIBLE);
                    holder.imgPreviewIcon.setVisibility(View.VISIBLE);
                    holder.tvPreviewHeadTitle.setVisibility(View.VISIBLE);
                    holder.tvPreviewTitle.setVisibility(View.VISIBLE);
                    holder.tvPreviewDEscription.setVisibility(View.VISIBLE);
                    holder.pbImagePreview.setVisibility(View.VISIBLE);

                    // The link address itself becomes the text at the start of the mood line.
                    ijContent = previewLink;
                    // The small head icon loads through aQuery's cache, while the larger icon uses
                    // the separate fetch below.
                    aQuery.id(holder.imgPreviewHeadIcon).image(previewImage, true, true);

                    // Fetches the preview bitmap for the larger icon. A failed fetch shows the
                    // placeholder drawable, and both outcomes hide the progress bar.
                    aQuery.ajax(previewImage, Bitmap.class, 0L, new AjaxCallback<Bitmap>() {
                        @Override
                        public void callback(String url, Bitmap object, AjaxStatus status) {
                            super.callback(url, object, status);

                            if (object != null) {
                                holder.imgPreviewIcon.setImageBitmap(object);
                                holder.pbImagePreview.setVisibility(View.GONE);
                            } else {
                                holder.imgPreviewIcon.setImageResource(R.drawable.preview_placeholder);
                                holder.pbImagePreview.setVisibility(View.GONE);
                            }

                        }
                    });
                    holder.tvPreviewHeadTitle.setText(previewTitle);
                    holder.tvPreviewTitle.setText(previewTitle);
                    holder.tvPreviewDEscription.setText(previewDesc);
                    // Tapping the preview opens the link with ACTION_VIEW in whatever app handles
                    // it.
                    holder.lnrPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intentlink = new Intent(Intent.ACTION_VIEW);
                            intentlink.setData(Uri.parse(previewLink));
                            startActivity(intentlink);
                        }
                    });
                } else {
                    // content is used only when it is a string; other types leave the text empty.
                    if (jHBody.get("content") instanceof String) {
                        ijContent = jHBody.getString("content");
                    }
                }

            }

            // Only an object-form mood is read; an array form adds nothing.
            if (jHBody.has("mood")) {

                if (jHBody.get("mood") instanceof JSONObject) {
                    final JSONObject ijMood = jHBody.getJSONObject("mood");

                    if (ijMood.has("description")) {
                        ijMoodDescription = ijMood.getString("description");
                    }
                    if (ijMood.has("image")) {
                        ijMoodImage = ijMood.getString("image");
                    }
                } else if (jHBody.get("mood") instanceof JSONArray) {

                }
            }
            if (jHBody.has("address")) {
                if (jHBody.get("address") instanceof JSONObject) {
                    final JSONObject ijAddressBody = jHBody.getJSONObject("address");

                    if (ijAddressBody.has("location")) {
                        // Location is appended as " -at " followed by its name.
                        ijFeeling = " -at " + ijAddressBody.getString("location");
                    }
                } else if (jHBody.get("address") instanceof JSONArray) {

                }
            }

            String preview = "";

            // Example: content Hello, mood image u, description happy and location Paris give
            // "Hello- <img style='vertical-align:middle' src='u' /> happy -at Paris".
            if (ijContent.length() > 0 && ijContent != null) {
                preview += ijContent;
            }
            if (ijMoodImage.length() > 0 && ijMoodImage != null) {
                preview += "- <img style='vertical-align:middle' src='" + ijMoodImage + "' /> ";
            }
            if (ijMoodDescription.length() > 0 && ijMoodDescription != null) {
                preview += ijMoodDescription;
            }
            if (ijFeeling.length() > 0 && ijFeeling != null) {
                preview += ijFeeling;
            }

            if (preview.length() > 0 && preview != null) {
                SpannableStringBuilder spanned;

                URLImageParser p = null;
                try {
                    // URLImageParser loads the img sources into the mood TextView. If parsing or
                    // the cast fails, only the mood description is shown, without images.
                    p = new URLImageParser(holder.txtWallOrActivityMood, getActivity());
                    spanned = (SpannableStringBuilder) Html.fromHtml(preview, p, null);
                } catch (Throwable e) {
                    spanned = (SpannableStringBuilder) Html.fromHtml(ijMoodDescription);
                }

                holder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                holder.txtWallOrActivityMood.setText(spanned);
                // Tapping the mood line opens the activity's detail screen by row id.
                holder.txtWallOrActivityMood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent postDetailIntent = new Intent(getActivity(), JomNotificationsDetailsActivity.class);
                        postDetailIntent.putExtra("ACTIVITY_ID", row.getAsString("id"));
                        startActivity(postDetailIntent);

                    }
                });

            } else {
                // With nothing to show, the mood line stays hidden.
                holder.txtWallOrActivityMood.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Renders friend connections. The body content becomes the clickable name line, and the
     * avatar, options button, mood, date and bottom panel are hidden. ijBottomPanel and
     * ijStreamOptions run afterwards and show the bottom panel and the options button again when
     * the footer or stream_options status is 1.
     */
    public void ijAdvFriendsConnect(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        try {

            String appType = row.getAsString("APP_TYPE");
            JSONObject jBody = new JSONObject(row.getAsString("body"));


            if (jBody.has("content")) {
                String ijContent = jBody.getString("content");
                holder.jom_wall_activity_bottom_panel.setVisibility(View.GONE);
                holder.imgWallOrActvityUserAvatar.setVisibility(View.GONE);
                holder.btnWallOrActivityOptions.setVisibility(View.GONE);
                holder.txtWallOrActivityMood.setVisibility(View.GONE);
                holder.txtWallOrActvityUserName.setText((((JomMasterActivity) getActivity()).addClickablePart((((JomMasterActivity) getActivity()).getPlainText(ijContent)).replace("►", "▶"), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());

                holder.txtWallOrActvityDate.setVisibility(View.GONE);

            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);


    }

    public void ijAdvPhoto(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {

        // The author line and privacy icon are drawn by the shared ijHeaderPanel.
        ijHeaderPanel(row, holder, position);
        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);


        JSONObject jBody = new JSONObject();
        try {

            jBody = new JSONObject(row.getAsString("body"));

            try {
                String ijFeeling = "";
                String ijMoodDescription = "";
                String ijMoodImage = "";
                String previewPostBody = "";
                String ijContent = "";

                jBody = new JSONObject(row.getAsString("body"));


                // The album name goes into the static myAlbumTitle.
                if (jBody.has("album")
                        && jBody.get("album") instanceof JSONObject) {
                    final JSONObject part = jBody.getJSONObject("album");
                    String myAlbumTitle = part.getString("name");
                    this.myAlbumTitle = myAlbumTitle;
                }
                if (jBody.has("content")
                        && jBody.get("content") instanceof String) {
                    // Only a string content is used as post text.
                    ijContent = jBody.getString("content");
                }

                if (jBody.has("mood")) {

                    if (jBody.get("mood") instanceof JSONObject) {
                        final JSONObject ijMood = jBody.getJSONObject("mood");

                        if (ijMood.has("description")) {
                            ijMoodDescription = ijMood.getString("description");
                        }
                        if (ijMood.has("image")) {
                            ijMoodImage = ijMood.getString("image");
                        }
                    } else if (jBody.get("mood") instanceof JSONArray) {

                    }
                }
                if (jBody.has("address")) {
                    if (jBody.get("address") instanceof JSONObject) {
                        final JSONObject ijAddressBody = jBody.getJSONObject("address");

                        if (ijAddressBody.has("location")) {
                            ijFeeling = " -at "
                                    + ijAddressBody.getString("location");
                        }
                    } else if (jBody.get("address") instanceof JSONArray) {

                    }

                }

                // A dash already in the content means no separator is needed before the mood image
                boolean isDash = false;
                // Scans the whole content for a hyphen. Example: content "Trip - day 1" with a
                // mood image gives "Trip - day 1 <img .../> " with no extra dash, while content
                // "Trip" gives "Trip- <img .../> ".
                for (int i = 0; i < ijContent.length(); i++) {
                    char ch = ijContent.charAt(i);
                    if (ch == '-') {
                        isDash = true;
                    }

                }
                if (ijContent.length() > 0 && ijContent != null) {
                    previewPostBody += ijContent;
                }
                if (ijMoodImage.length() > 0 && ijMoodImage != null) {
                    if (isDash) {
                        previewPostBody += " <img style='vertical-align:middle' src='"
                                + ijMoodImage + "' /> ";
                    } else {
                        previewPostBody += "- <img style='vertical-align:middle' src='"
                                + ijMoodImage + "' /> ";
                    }
                }
                if (ijMoodDescription.length() > 0 && ijMoodDescription != null) {
                    previewPostBody += ijMoodDescription;
                }
                if (ijFeeling.length() > 0 && ijFeeling != null) {
                    previewPostBody += ijFeeling;
                }


                // Shown only when at least one of content, mood image, mood description or
                // location was found.
                if (previewPostBody != null && previewPostBody.length() > 0) {

                    SpannableStringBuilder spanned;

                    URLImageParser p = null;
                    try {
                        p = new URLImageParser(holder.txtWallOrActivityMood, getActivity());
                        spanned = (SpannableStringBuilder) Html.fromHtml(previewPostBody, p, null);
                    } catch (Throwable e) {

                        // Fallback without an image getter: only the mood description is rendered.
                        spanned = (SpannableStringBuilder) Html.fromHtml(ijMoodDescription);

                    }

                    holder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                    holder.txtWallOrActivityMood.setText(spanned);
                    holder.txtWallOrActivityMood.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent postDetailIntent = new Intent(getActivity(), JomNotificationsDetailsActivity.class);
                            postDetailIntent.putExtra("ACTIVITY_ID", row.getAsString("id"));
                            startActivity(postDetailIntent);

                        }
                    });

                } else {
                    holder.txtWallOrActivityMood.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
            // A missing photos_exist key counts as photos present.
            String isPhotoExists = "1";
            if (jBody.has("photos_exist")) {
                isPhotoExists = jBody.getString("photos_exist");
            }

            // trim() lets a value with spaces around 0 count as removed too.
            if (isPhotoExists.trim().equals("0")) {
                holder.txtWallOrActivityContent.setVisibility(View.VISIBLE);
                holder.txtWallOrActivityContent.setText(R.string.photo_removed);
            } else {
                // Shows the image area and hands the row to preparePhotoList, which chooses a
                // single image or a strip of thumbnails.
                holder.lnrWallOrActivityContentImage.setVisibility(View.VISIBLE);
                holder.imgContentImage.setVisibility(View.VISIBLE);
                holder.lnrContentImageScrollable.setVisibility(View.VISIBLE);
                preparePhotoList(holder, holder.lnrContentImageScrollable, row);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Renders album rows and profile.like. The author line comes straight from the header JSON.
     * For album types, an album object fills the album card, which opens the album screen when
     * tapped; for profile.like, the liked user's avatar goes into the same card's image.
     */
    public void ijAdvAlbum(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {

        try {

            JSONObject header = new JSONObject(row.getAsString("header"));
            JSONObject actor = header.getJSONObject("actor");
            JSONObject meta = header.getJSONObject("meta");

            String createdTimeHeader = header.getString("createdTime");
            String statusHeader = header.getString("status");
            String appType = row.getAsString("app");

            String actorHeaderThumb = actor.getString("thumb_avatar");
            String contentMeta = meta.getString("content");


            // A header status of 1 shows the author line; any other value hides it.
            if (statusHeader.equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeaderThumb, true, true);
                String userName = ((JomMasterActivity) getActivity()).getPlainText(contentMeta);
                holder.txtWallOrActvityUserName.setText((((JomMasterActivity) getActivity()).addClickablePart((userName.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());

                String dateTime = ((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader);
                holder.txtWallOrActvityDate.setText((((JomMasterActivity) getActivity()).addClickablePart((dateTime.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);

            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);

            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        try {

            JSONObject jBody = new JSONObject(row.getAsString("body"));

            String appType = row.getAsString("app");


            // Only the four album types get the album card.
            if (appType.equalsIgnoreCase("albums.comment")
                    || appType.equalsIgnoreCase("albums")
                    || appType.equalsIgnoreCase("albums.featured")
                    || appType.equalsIgnoreCase("album.like")) {
                String album_id = "";
                String album_title = "";
                String album_desc = "";
                String albumThumb = "";

                // get throws when the body has no album key, which ends this block before the card
                // is shown; an array-form album shows nothing.
                if (jBody.get("album") instanceof JSONObject) {
                    JSONObject jAlbum = jBody.getJSONObject("album");

                    holder.jom_wall_activity_album_details_item.setVisibility(View.VISIBLE);

                    // Each part is shown only when present and non-empty, so an album without a
                    // description keeps that line hidden by ijViewHider.
                    if (jAlbum.has("id") && jAlbum.getString("id").length() > 0) {
                        album_id = jAlbum.getString("id");
                    }
                    if (jAlbum.has("name") && jAlbum.getString("name").length() > 0) {
                        holder.txtWallOrActivityAlbumTitle.setVisibility(View.VISIBLE);
                        album_title = jAlbum.getString("name");
                        holder.txtWallOrActivityAlbumTitle.setText(album_title);
                    }
                    if (jAlbum.has("description") && jAlbum.getString("description").length() > 0) {
                        holder.txtWallOrActivityAlbumDesc.setVisibility(View.VISIBLE);
                        album_desc = jAlbum.getString("description");
                        holder.txtWallOrActivityAlbumDesc.setText(album_desc);
                    }
                    if (jAlbum.has("thumb") && jAlbum.getString("thumb").length() > 0) {
                        holder.imgWallOrActivityAlbumAvatar.setVisibility(View.VISIBLE);
                        albumThumb = jAlbum.getString("thumb");
                        aQuery.id(holder.imgWallOrActivityAlbumAvatar).image(albumThumb, true, true);
                    }


                    final String finalAlbumID = album_id;
                    final String finalAlbumNAME = album_title;
                    // Opens the album screen with IN_USERID 0 and the album id and name read
                    // above; empty strings are passed when those keys were missing.
                    holder.jom_wall_activity_album_details_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), JomAlbumsDetailActivity.class);
                            intent.putExtra("IN_USERID", "0");
                            intent.putExtra("IN_ALBUM_ID", finalAlbumID);
                            intent.putExtra("IN_ALBUM_TITLE", finalAlbumNAME);
                            getActivity().startActivity(intent);
                        }
                    });

                }

            } else if (appType.equalsIgnoreCase("profile.like")) {
                // For a liked profile only the avatar is shown, in the album card's image.
                JSONObject jUser = jBody.getJSONObject("user");

                holder.jom_wall_activity_album_details_item.setVisibility(View.VISIBLE);

                if (jUser.has("id")) {

                    final String id = jUser.getString("id");
                }

                if (jUser.has("avatar")) {

                    String avatar = jUser.getString("avatar");
                    aQuery.id(holder.imgWallOrActivityAlbumAvatar).image(avatar, true, true);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();

        }


        // The footer and options are drawn even when both blocks above failed.
        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);


    }



    /**
     * Renders cover uploads: the author line, then body.album.cover loaded at device width into
     * the content image. The bottom panel and options are drawn only when the body parses and has
     * album.cover, because those calls sit inside the same try block.
     */
    public void ijAdvCover(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        HashMap<String, String> resParam = new HashMap<String, String>();
        try {
            HashMap<String, String> jsonToStringData = ijGetJsonData(row, position);
            String appType = jsonToStringData.get("APP_TYPE");
            String actorHeader = jsonToStringData.get("THUMB_AVATAR_HEADER");
            String contentMeta = jsonToStringData.get("content");
            String createdTimeHeader = jsonToStringData.get("CREATED_TIME_HEADER");
            String statusHeader = jsonToStringData.get("status");
            // A header status of 1 shows the author line; any other value hides it.
            if (statusHeader.equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
                holder.txtWallOrActvityUserName.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(contentMeta).replace("►", "▶"),
                        row, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtWallOrActvityDate.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), row, appType, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        try {
            JSONObject ijHBody = new JSONObject(row.getAsString("body"));
            holder.lnrWallOrActivityContentImage.setVisibility(View.VISIBLE);
            holder.imgContentImage.setVisibility(View.VISIBLE);
            JSONObject albumc = ijHBody.getJSONObject("album");
            String cover = albumc.getString("cover");
            // Requests the cover with the device width as aQuery's target width and no fallback
            // image; the callback hides the content progress bar once the bitmap or a failure
            // arrives.
            aQuery.id(holder.imgContentImage).image(cover, true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0, new BitmapAjaxCallback() {

                @Override
                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                    super.callback(url, iv, bm, status);
                    holder.pbrContentImage.setVisibility(View.GONE);
                }

            });
            ijBottomPanel(row, holder, position);
            ijStreamOptions(row, holder, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders shared statuses and avatar uploads in three passes: the author line, an album or
     * profile.like card, and an attachment section chosen from the keys in the body. Each pass has
     * its own try block, so a missing key in one pass still lets the next run.
     */
    public void ijAdvShareAct(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        HashMap<String, String> jsonToStringData = new HashMap<String, String>();
        try {
            jsonToStringData = ijGetJsonData(row, position);
            String appType = jsonToStringData.get("APP_TYPE");
            String appID = jsonToStringData.get("APP_ID");
            String actorHeader = jsonToStringData.get("THUMB_AVATAR_HEADER");
            String contentMeta = jsonToStringData.get("content");
            String createdTimeHeader = jsonToStringData.get("CREATED_TIME_HEADER");
            String streamID = jsonToStringData.get("id");
            String statusHeader = jsonToStringData.get("status");

            Log.v("@@@@@WWE", " App type = " + appType + " ");
            Log.v("@@@@@WWE", " App ID = " + appID + " ");
            Log.v("@@@@@WWE", " App position = " + position + " ");

            if (statusHeader.equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
                holder.txtWallOrActvityUserName.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(contentMeta).replace("►", "▶"),
                        row, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtWallOrActvityDate.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), row, appType, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            JSONObject ijHBody = new JSONObject(row.getAsString("body"));

            String activity_type = row.getAsString("app");

            // The album card is filled only for the four album types and profile.like.
            if (activity_type.equalsIgnoreCase("albums.comment") || activity_type.equalsIgnoreCase("albums") || activity_type.equalsIgnoreCase("albums.featured") || activity_type.equalsIgnoreCase("album.like")) {

                String albumID = "";
                String albumNAME = "";

                // Only the JSONObject form of "album" is handled
                if (ijHBody.get("album") instanceof JSONObject) {
                    JSONObject album = ijHBody.getJSONObject("album");
                    holder.jom_wall_activity_album_details_item.setVisibility(View.VISIBLE);

                    if (album.has("id")) {
                        if (album.getString("id").length() > 0) {
                            albumID = album.getString("id");
                        }
                    }
                    if (album.has("name")) {
                        if (album.getString("name").length() > 0) {
                            holder.txtWallOrActivityAlbumTitle.setVisibility(View.VISIBLE);
                            albumNAME = album.getString("name");
                            holder.txtWallOrActivityAlbumTitle.setText(albumNAME);
                        }
                    }

                    if (album.has("description")) {
                        if (album.getString("description").length() > 0) {
                            holder.txtWallOrActivityAlbumDesc.setVisibility(View.VISIBLE);
                            String albumDESC = album.getString("description");
                            holder.txtWallOrActivityAlbumDesc.setText(albumDESC);
                        }
                    }

                    if (album.has("thumb")) {
                        if (album.getString("thumb").length() > 0) {
                            holder.imgWallOrActivityAlbumAvatar.setVisibility(View.VISIBLE);
                            String albumTHUMB = album.getString("thumb");
                            aQuery.id(holder.imgWallOrActivityAlbumAvatar).image(albumTHUMB, true, true);
                        }
                    }

                    final String finalAlbumID = albumID;
                    final String finalAlbumNAME = albumNAME;
                    holder.jom_wall_activity_album_details_item.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), JomAlbumsDetailActivity.class);
                            intent.putExtra("IN_USERID", "0");
                            intent.putExtra("IN_ALBUM_ID", finalAlbumID);
                            intent.putExtra("IN_ALBUM_TITLE", finalAlbumNAME);
                            getActivity().startActivity(intent);
                        }
                    });
                }

            } else if (activity_type.equalsIgnoreCase("profile.like")) {
                // For profile.like only the avatar is shown, in the album card's image.
                JSONObject user = ijHBody.getJSONObject("user");
                holder.jom_wall_activity_album_details_item.setVisibility(View.VISIBLE);
                String userID = "";
                String userAvatar = "";
                if (user.has("id")) {
                    userID = user.getString("id");
                }

                if (user.has("avatar")) {
                    userAvatar = user.getString("avatar");
                    aQuery.id(holder.imgWallOrActivityAlbumAvatar).image(userAvatar, true, true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            JSONObject body = new JSONObject(row.getAsString("body"));
            String attachmentExist = "";
            String appType = jsonToStringData.get("APP_TYPE");

            // The first matching key wins, checked in the order photo, event, video, group; a body
            // with attachments but none of these keys uses the plain attachment layout. Example:
            // attachments plus both photo and video give photoAttachment. Without attachments no
            // section is drawn.
            if (body.has("attachments") && body.has("photo")) {
                attachmentExist = "photoAttachment";
            } else if (body.has("attachments") && body.has("event")) {
                attachmentExist = "eventAttachment";
            } else if (body.has("attachments") && body.has("video")) {
                attachmentExist = "videoAttachment";
            } else if (body.has("attachments") && body.has("group")) {
                attachmentExist = "groupAttachment";
            } else if (body.has("attachments")) {
                attachmentExist = "attachment";
            }

            switch (attachmentExist) {

                case "groupAttachment":

                    // Group attachment: cover image, title and HTML-decoded description.
                    if (body.has("group") && body.get("group") instanceof JSONObject) {

                        String id = row.getAsString("id");
                        String content = body.getString("content");

                        JSONObject group = body.getJSONObject("group");


                        String uploadedImage = group.getString("cover");
                        String groupID = group.getString("id");
                        String groupTitle = group.getString("title");
                        String groupDescription = group.getString("description");

                        holder.jom_wall_activity_group_details_item.setVisibility(View.VISIBLE);

                        holder.imgGroupCover.setVisibility(View.VISIBLE);
                        holder.txtGroupTitle.setVisibility(View.VISIBLE);
                        holder.txtGroupDescription.setVisibility(View.VISIBLE);

                        aQuery.id(holder.imgGroupCover).image(uploadedImage, true, true);
                        holder.txtGroupTitle.setText(groupTitle);
                        holder.txtGroupDescription.setText(Html.fromHtml(groupDescription));

                    }
                    break;

                case "photoAttachment":

                    // An object-form photo shows one image whose tap opens photo details at index
                    // 0; otherwise the group photo item is hidden.
                    if (body.has("photo") && body.get("photo") instanceof JSONObject) {
                        // We have {JSON OBject}
                        JSONObject photoAttached = body.getJSONObject("photo");
                        String photoUrl = photoAttached.getString("url");

                        // The item is shown, and its title and description are hidden again below,
                        // so only the image remains.
                        holder.jom_wall_group_photos_item.setVisibility(View.VISIBLE);
                        holder.imgGroupPhotosCoverItem.setVisibility(View.VISIBLE);
                        holder.txtGroupPhotosTitle.setVisibility(View.VISIBLE);
                        holder.txtGroupPhotosDescription.setVisibility(View.VISIBLE);
                        aQuery.id(holder.imgGroupPhotosCoverItem).image(photoUrl, true, true);

                        holder.txtGroupPhotosDescription.setVisibility(View.GONE);
                        holder.txtGroupPhotosTitle.setVisibility(View.GONE);

                        holder.imgGroupPhotosCoverItem.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openPhotoDetails(row, 0);
                            }
                        });

                    } else {
                        holder.jom_wall_group_photos_item.setVisibility(View.GONE);
                    }

                    // An array-form photo is drawn by preparePhotoList, and a tap on the area
                    // opens photo details at index 0; otherwise the content image area is hidden.
                    if (body.has("photo") && body.get("photo") instanceof JSONArray) {
                        holder.lnrWallOrActivityContentImage.setVisibility(View.VISIBLE);
                        preparePhotoList(holder, holder.lnrContentImageScrollable, row);

                        JSONArray photoAttachedArr = body.getJSONArray("photo");
                        JSONObject attachedRoe = photoAttachedArr.getJSONObject(0);

                        String photoUrl = attachedRoe.getString("url");


                        holder.lnrWallOrActivityContentImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openPhotoDetails(row, 0);
                            }
                        });

                    } else {
                        holder.lnrWallOrActivityContentImage.setVisibility(View.GONE);
                    }

                    break;


                case "videoAttachment":
                    // Each attachment that has a video writes to the same views, so with several,
                    // the last one wins, click target included.
                    if (body.has("video") && body.get("video") instanceof JSONObject) {
                        holder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                        holder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                        holder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);

                        // Only an array of attachments is read; the object form leaves the card
                        // empty.
                        if (body.get("attachments") instanceof JSONArray) {
                            JSONArray boddyAttachment = body.getJSONArray("attachments");
                            for (int i = 0; i < boddyAttachment.length(); i++) {

                                JSONObject bodyAttachmentContent = boddyAttachment.getJSONObject(i);
                                if (bodyAttachmentContent.has("video")) {
                                    final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentContent.getJSONObject("video");

                                    // A non-empty YouTube id selects the img.youtube.com thumbnail
                                    // and SoltadexYoutubePlayer. Otherwise "thumb" and
                                    // SoltadexVideoPlayer are used.
                                    final String youtubeVideoId = SmartUtils.getYoutubeId(bodyAttachmentContent.getJSONObject("video").getString("url"));

                                    if (!TextUtils.isEmpty(youtubeVideoId)) {
                                        aQuery.id(holder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity) getActivity()).getDeviceWidth(), 0);
                                    } else {
                                        aQuery.id(holder.imgWallOrActivityContentVideo).image(bodyAttachmentContent.getJSONObject("video").getString("thumb"), true, true, ((JomMasterActivity) getActivity()).getDeviceWidth(), 0);
                                    }
                                    // caption fills the video title; the description is shown, as
                                    // HTML, only when it is non-empty.
                                    holder.txtWallOrActivityContentVideoTitle.setText(bodyAttachmentContent.getJSONObject("video").getString("caption"));

                                    if (!TextUtils.isEmpty(bodyAttachmentContent.getJSONObject("video").getString("description"))) {
                                        holder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                                        holder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentContent.getJSONObject("video").getString("description")));
                                    } else {
                                        holder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                                    }

                                    // A non-empty shareLink shows the share icon and keeps the
                                    // link as its tag. ijBottomPanel runs after this and sets the
                                    // icon again from the footer's can_share when share is an
                                    // object.
                                    if (bodyAttachmentContent.getJSONObject("video").has("shareLink")) {
                                        if (!TextUtils.isEmpty(bodyAttachmentContent.getJSONObject("video").getString("shareLink"))) {
                                            holder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                            holder.imgWallOrActivityShare.setTag(bodyAttachmentContent.getJSONObject("video").getString("shareLink"));
                                        }
                                    }


                                    // Opens the in-app YouTube player for YouTube links and the
                                    // generic player otherwise, both with the attachment's url.
                                    holder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            try {

                                                if (!TextUtils.isEmpty(youtubeVideoId)) {
                                                    Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                                    youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                                    startActivity(youtubeIntent);
                                                } else {
                                                    Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                                    videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                                    startActivity(videoIntent);
                                                }
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }

                        } else if (body.get("attachments") instanceof JSONObject) {

                        }


                    } else {
                        holder.jom_wall_activity_video_details_item.setVisibility(View.GONE);
                    }
                    break;


                case "eventAttachment":

                    // Event card text comes from the first attachment when attachments is an
                    // array; the object form leaves title, message, time and location empty.
                    if (body.has("event") && body.get("event") instanceof JSONObject) {
                        JSONObject event = body.getJSONObject("event");
                        final String eventId = event.getString("id");
                        // The row id, passed as gotoEvent's second argument next to the event id
                        // and title.
                        final String userId = row.getAsString("id");
                        final String eventTitle = event.getString("title");

                        String attachmentTitle = "";
                        String attachmentMessage = "";
                        String attachmentTime = "";
                        String attachmentLocation = "";

                        if (body.has("attachments") && body.get("attachments") instanceof JSONObject) {

                            JSONObject attachmentRow = body.getJSONObject("attachments");

                        } else if (body.has("attachments") && body.get("attachments") instanceof JSONArray) {

                            JSONArray eventAttachmentArr = body.getJSONArray("attachments");

                            JSONObject eventAttachmentRow = eventAttachmentArr.getJSONObject(0);

                            attachmentTitle = eventAttachmentRow.getString("title");
                            attachmentMessage = eventAttachmentRow.getString("message_summary");
                            attachmentTime = eventAttachmentRow.getString("time");
                            attachmentLocation = eventAttachmentRow.getString("location");


                        }

                        holder.jom_wall_activity_event_details_item.setVisibility(View.VISIBLE);
                        holder.txEventLocation.setVisibility(View.VISIBLE);
                        holder.txtEventTitle.setVisibility(View.VISIBLE);
                        holder.txtEventDesc.setVisibility(View.VISIBLE);
                        holder.txtEventStartEndDate.setVisibility(View.VISIBLE);

                        holder.txtEventTitle.setText(attachmentTitle);
                        holder.txtEventDesc.setText(attachmentMessage);
                        holder.txtEventStartEndDate.setText(attachmentTime);
                        holder.txEventLocation.setText(attachmentLocation);

                        // Tapping the card calls the host's gotoEvent; an exception there is only
                        // printed.
                        holder.jom_wall_activity_event_details_item.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    ((JomMasterActivity) getActivity()).gotoEvent(eventId, userId, eventTitle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        holder.jom_wall_activity_event_details_item.setVisibility(View.GONE);
                    }
                    break;


                case "attachment":

                    if (body.has("attachments")) {

                        // getJSONArray throws when attachments is an object, and the catch below
                        // then skips the rest of this row's attachment section.
                        JSONArray attachments = body.getJSONArray("attachments");

                        // content must exist, or getString throws and skips this section.
                        String content = body.getString("content");

                        String location = "";

                        // Only the first attachment is used.
                        JSONObject rowAttachment = attachments.getJSONObject(0);
                        if (rowAttachment.has("title")) {

                            if (rowAttachment.getString("title").length() > 0 && rowAttachment.getString("title") != null) {

                                String message = rowAttachment.getString("title");
                                Matcher matcher = urlPattern.matcher(message);
                                String url = "";

                                // A missing location leaves it empty, and " --at " is still
                                // appended with nothing after it.
                                if (rowAttachment.has("location")) {
                                    location = rowAttachment.getString("location");
                                }

                                try {

                                    // Keeps the last link in the title, since each find overwrites
                                    // url.
                                    while (matcher.find()) {
                                        int matchStart = matcher.start(1);
                                        int matchEnd = matcher.end();

                                        url = message.substring(matchStart, matchEnd);
                                    }

                                    url = url.substring(0, url.indexOf(")"));
                                    // Decodes HTML entities in the URL, e.g. "&amp;" becomes "&".
                                    url = Html.fromHtml(url).toString();

                                    String urlTag = "<img src=\"" + url + "\">";


                                    message = message.replace("</i>", "");

                                    message = message.replaceAll("</?(i){1}.*?/?>", urlTag);

                                    message = message + " --at " + location;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    message.replaceAll("\\<.*?>", "");
                                }

                                SpannableStringBuilder htmlSpan;
                                try {


                                    // URLImageParser fetches the img source into the attachment
                                    // header; if that fails, the markup is rendered without
                                    // images.
                                    URLImageParser p = new URLImageParser(holder.txtAttachmentHeader, getActivity());
                                    htmlSpan = (SpannableStringBuilder) Html.fromHtml(message, p, null);

                                } catch (Throwable e) {
                                    htmlSpan = (SpannableStringBuilder) Html.fromHtml(message);
                                }

                                String finalText = Html.fromHtml(message).toString();
                                finalText = finalText + " --at " + location;

                                holder.jom_wall_activity_attachment_details_item.setVisibility(View.VISIBLE);
                                holder.txtAttachmentHeader.setVisibility(View.VISIBLE);

                                holder.txtAttachmentHeader.setText(htmlSpan);

                            } else {
                                holder.jom_wall_activity_attachment_details_item.setVisibility(View.GONE);
                                holder.txtAttachmentHeader.setVisibility(View.GONE);

                            }
                        }

                        // The body content becomes a clickable title line; empty content hides it.
                        if (content.length() > 0) {
                            holder.txtWallOrActvityTitle.setVisibility(View.VISIBLE);
                            holder.txtWallOrActvityTitle.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(content).replace("►", "▶"),
                                    row, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                        } else {
                            holder.txtWallOrActvityTitle.setVisibility(View.GONE);
                        }


                        // The attachment's message, if any, is shown as plain text.
                        if (rowAttachment.has("message")) {

                            String message = rowAttachment.getString("message");

                            holder.txtWallOrActivityContent.setVisibility(View.VISIBLE);
                            holder.txtWallOrActivityContent.setText(message);
                        } else {
                            holder.txtWallOrActivityContent.setVisibility(View.GONE);
                        }

                    }

                    break;
            } // End of Switch. 

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);

    }



    /**
     * Renders video rows in three steps: the author line, a mood line built from content, mood and
     * location, and a video card chosen by app type. When the video_id field is non-empty the
     * thumbnail comes from img.youtube.com; otherwise the video's own thumb is used.
     */
    public void ijAdvVideo(final ContentValues cValues, RecyclerViewAdapter.ViewHolder viewHolder, int position) {
        HashMap<String, String> ijDataMap = new HashMap<>();

        try {
            ijDataMap = ijGetJsonData(cValues, position);
            String APP_TYPE = cValues.getAsString("app");
            JSONObject ijHeaderRoot = new JSONObject(cValues.getAsString("header"));
            JSONObject ijMeta = ijHeaderRoot.getJSONObject("meta");

            // Header values:
            // 	1) thumb_avatar 	:	actor thumbnail
            // 	2) content  		:	meta content
            //  3) createdTime		:	creation time
            //  4) status			:	header is shown only when equal to 1

            String thumb_avatar = ijHeaderRoot.getJSONObject("actor").getString("thumb_avatar");
            String content = ijMeta.getString("content");
            String createdTime = ijHeaderRoot.getString("createdTime");
            String status = ijHeaderRoot.getString("status");

            // A header status of 1 shows the author line; any other value hides it.
            if (status.equals("1")) {
                viewHolder.layoutUSerActivity.setVisibility(View.VISIBLE);

                aQuery.id(viewHolder.imgWallOrActvityUserAvatar).image(thumb_avatar, true, true);
                viewHolder.txtWallOrActvityUserName.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(content).replace("►", "▶"), cValues, APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
                viewHolder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.txtWallOrActvityDate.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(createdTime).replace("►", "▶"), cValues, APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.layoutUSerActivity.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject boddyAttachmentContent = null;

            String APP_ID = ijDataMap.get("APP_ID");

            String ijTempContent = "";
            String ijMoodDesc = "";
            String ijMoodImg = "";
            String ijMoodLocation = "";
            String moodLocationDescription = "";
            JSONObject ijAddressBody;

            JSONObject ijBody = new JSONObject(cValues.getAsString("body"));

            // An array of attachments gives its first element for the address; an object is only
            // kept.
            if (ijBody.has("attachments")) {
                if (ijBody.get("attachments") instanceof JSONArray) {
                    JSONArray mainBoddyAttachment;
                    mainBoddyAttachment = ijBody.getJSONArray("attachments");
                    boddyAttachmentContent = mainBoddyAttachment.getJSONObject(0);

                    boddyAttachmentContent.getString("title");
                    ijTempContent = "";
                    if (boddyAttachmentContent.has("address")) {
                        if (boddyAttachmentContent.get("address") instanceof JSONObject) {
                            ijAddressBody = boddyAttachmentContent.getJSONObject("address");
                            if (ijAddressBody.has("location")) {
                                ijMoodLocation = " -at " + ijAddressBody.getString("location");
                            }
                        } else if (boddyAttachmentContent.get("address") instanceof JSONArray) {

                        }
                    }
                } else if (ijBody.get("attachments") instanceof JSONObject) {
                    boddyAttachmentContent = ijBody.getJSONObject("attachments");
                }
            }
            // A non-empty string content becomes the first part of the mood line.
            if (ijBody.has("content")) {
                if (ijBody.get("content") instanceof String) {
                    if (ijBody.getString("content") != null && ijBody.getString("content").length() > 0) {
                        ijTempContent = ijBody.getString("content");
                    } else {
                        ijTempContent = "";
                    }
                }
            }

            if (ijBody.has("mood")) {
                if (ijBody.get("mood") instanceof JSONObject) {
                    JSONObject ijMoodBody = ijBody.getJSONObject("mood");
                    if (ijMoodBody.has("description")) {
                        ijMoodDesc = ijMoodBody.getString("description");
                    }
                    if (ijMoodBody.has("image")) {
                        ijMoodImg = ijMoodBody.getString("image");
                    }
                } else if (ijBody.get("mood") instanceof JSONArray) {

                }
            }

            if (ijBody.has("address")) {
                if (ijBody.get("address") instanceof JSONObject) {
                    ijAddressBody = ijBody.getJSONObject("address");
                    if (ijAddressBody.has("location")) {
                        ijMoodLocation = " -at " + ijAddressBody.getString("location");
                    }
                } else if (ijBody.get("address") instanceof JSONArray) {
                    if (ijBody.getJSONArray("address").length() > 0) {

                    }
                }
            }

            // Locations are checked in this order: the first attachment's address, the body
            // address, then each attachment's address and each video's location; a later non-empty
            // one replaces an earlier one. Example: body address Paris and a video location Lyon
            // give " -at Lyon".
            if (ijBody.get("attachments") instanceof JSONArray) {
                JSONObject ijBodyAttachments;
                for (int i = 0; i < ijBody.getJSONArray("attachments").length(); i++) {
                    ijBodyAttachments = ijBody.getJSONArray("attachments").getJSONObject(i);

                    if (ijBodyAttachments.has("address")) {
                        ijAddressBody = ijBodyAttachments.getJSONObject("address");
                        if (ijAddressBody.has("location") && !ijAddressBody.getString("location").isEmpty()) {
                            ijMoodLocation = " -at " + ijAddressBody.getString("location");
                        }
                    }
                    if (ijBodyAttachments.has("video")) {
                        JSONObject ijBodyVA = ijBodyAttachments.getJSONObject("video");
                        if (ijBodyVA.has("location") && !ijBodyVA.getString("location").isEmpty()) {
                            ijMoodLocation = " -at " + ijBodyVA.getString("location");
                        }
                    }

                }
            }

            // Joined as content, then "- " and the mood image, then the mood description, then the
            // location, the same order the profile renderer uses.
            if (ijTempContent.length() > 0 && ijTempContent != null) {
                moodLocationDescription = moodLocationDescription + ijTempContent;
            }

            if (ijMoodImg.length() > 0 && ijMoodImg != null) {
                moodLocationDescription = moodLocationDescription + "- <img style='vertical-align:middle' src='" + ijMoodImg + "' /> ";
            }
            if (ijMoodDesc.length() > 0 && ijMoodDesc != null) {
                moodLocationDescription = moodLocationDescription + ijMoodDesc;
            }
            if (ijMoodLocation.length() > 0 && ijMoodLocation != null) {
                moodLocationDescription = moodLocationDescription + ijMoodLocation;
            }

            if (moodLocationDescription != null && moodLocationDescription.length() > 0) {
                SpannableStringBuilder strBuilder = null;
                try {
                    final URLImageParser p = new URLImageParser(viewHolder.txtWallOrActivityMood, getActivity());
                    strBuilder = (SpannableStringBuilder) Html.fromHtml(moodLocationDescription, p, null);
                } catch (Throwable e1) {
                    // Fallback without images: only the mood description is rendered.
                    strBuilder = (SpannableStringBuilder) Html.fromHtml(ijMoodDesc);
                }
                viewHolder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityMood.setText(strBuilder);
            } else {
                viewHolder.txtWallOrActivityMood.setVisibility(View.GONE);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject bodyAttachmentVideoContent = null;
            JSONObject ijBody = new JSONObject(cValues.getAsString("body"));

            // Read again so the app type is known even if the header step failed.
            ijDataMap = ijGetJsonData(cValues, position);
            String app_type = ijDataMap.get("APP_TYPE");

            // videos: the attachment title goes into the static myVideoTitle and the video's id
            // into myVideoID.
            if (app_type.equalsIgnoreCase("videos")) {
                viewHolder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                viewHolder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);
                if (ijBody.get("attachments") instanceof JSONArray) {
                    JSONArray boddyAttachment = ijBody.getJSONArray("attachments");
                    for (int i = 0; i < boddyAttachment.length(); i++) {
                        final JSONObject bodyAttachmentContent = boddyAttachment.getJSONObject(i);
                        myVideoTitle = bodyAttachmentContent.getString("title");

                        if (bodyAttachmentContent.has("video")) {
                            bodyAttachmentVideoContent = bodyAttachmentContent.getJSONObject("video");
                            myVideoID = bodyAttachmentVideoContent.getString("id");
                            // video_id is read directly from the video object, unlike
                            // ijAdvShareAct, which derives the YouTube id from the url.
                            final String youtubeVideoId = bodyAttachmentVideoContent.getString("video_id");
                            if (!TextUtils.isEmpty(youtubeVideoId)) {
                                aQuery.id(viewHolder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                            } else {
                                aQuery.id(viewHolder.imgWallOrActivityContentVideo).image(bodyAttachmentVideoContent.getString("thumb"), true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                            }

                            // The description is shown, as HTML, only when non-empty.
                            if (!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("description"))) {
                                viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                                viewHolder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentVideoContent.getString("description")));
                            } else {
                                viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                            }

                            // A non-empty shareLink shows the share icon with the link as its tag,
                            // until ijBottomPanel sets the icon from the footer.
                            if(bodyAttachmentVideoContent.has("shareLink")){
                                if(!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("shareLink"))){
                                    viewHolder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                    viewHolder.imgWallOrActivityShare.setTag(bodyAttachmentVideoContent.getString("shareLink"));
                                }
                            }

                            final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentVideoContent;
                            // The click target captures this video's object; with several video
                            // attachments, the last one bound wins.
                            viewHolder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {

                                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                                            Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                            youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                            startActivity(youtubeIntent);
                                        } else {
                                            Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                            videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                            startActivity(videoIntent);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } else if (ijBody.get("attachments") instanceof JSONObject) {

                }
            } else if (app_type.equalsIgnoreCase("videos.linking")) {
                // videos.linking: same card, with the caption as the title.
                viewHolder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                viewHolder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);
                if (ijBody.get("attachments") instanceof JSONArray) {
                    JSONArray boddyAttachment = ijBody.getJSONArray("attachments");
                    for (int i = 0; i < boddyAttachment.length(); i++) {
                        final JSONObject bodyAttachmentContent = boddyAttachment.getJSONObject(i);

                        if (bodyAttachmentContent.has("video")) {
                            bodyAttachmentVideoContent = bodyAttachmentContent.getJSONObject("video");
                            final String youtubeVideoId = bodyAttachmentVideoContent.getString("video_id");
                            if (!TextUtils.isEmpty(youtubeVideoId)) {
                                aQuery.id(viewHolder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                            } else {
                                aQuery.id(viewHolder.imgWallOrActivityContentVideo).image(bodyAttachmentVideoContent.getString("thumb"), true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                            }

                            viewHolder.txtWallOrActivityContentVideoTitle.setText(bodyAttachmentVideoContent.getString("caption"));

                            if (!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("description"))) {
                                viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                                viewHolder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentVideoContent.getString("description")));
                            } else {
                                viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                            }

                            if(bodyAttachmentVideoContent.has("shareLink")){
                                if(!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("shareLink"))){
                                    viewHolder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                    viewHolder.imgWallOrActivityShare.setTag(bodyAttachmentVideoContent.getString("shareLink"));
                                }
                            }

                            final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentVideoContent;
                            viewHolder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {

                                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                                            Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                            youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                            startActivity(youtubeIntent);
                                        } else {
                                            Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                            videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                            startActivity(videoIntent);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } else if (ijBody.get("attachments") instanceof JSONObject) {

                }
            } else if (app_type.equalsIgnoreCase("videos.like")) {
                // videos.like reads a single video object from the body instead of the
                // attachments.
                viewHolder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                viewHolder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);
                if (ijBody.get("video") instanceof JSONObject) {
                    if (ijBody.has("video")) {
                        bodyAttachmentVideoContent = ijBody.getJSONObject("video");
                        final String youtubeVideoId = bodyAttachmentVideoContent.getString("video_id");
                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        } else {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image(bodyAttachmentVideoContent.getString("thumb"), true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        }

                        viewHolder.txtWallOrActivityContentVideoTitle.setText(bodyAttachmentVideoContent.getString("caption"));

                        if (!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("description"))) {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                            viewHolder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentVideoContent.getString("description")));
                        } else {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                        }

                        if(bodyAttachmentVideoContent.has("shareLink")){
                            if(!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("shareLink"))){
                                viewHolder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                viewHolder.imgWallOrActivityShare.setTag(bodyAttachmentVideoContent.getString("shareLink"));
                            }
                        }

                        final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentVideoContent;
                        viewHolder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    if (!TextUtils.isEmpty(youtubeVideoId)) {
                                        Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                        youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(youtubeIntent);
                                    } else {
                                        Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                        videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(videoIntent);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (ijBody.get("video") instanceof JSONArray) {

                }
            } else if (app_type.equalsIgnoreCase("videos.like")) {
                viewHolder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                viewHolder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);
                if (ijBody.get("video") instanceof JSONObject) {
                    if (ijBody.has("video")) {
                        bodyAttachmentVideoContent = ijBody.getJSONObject("video");
                        final String youtubeVideoId = bodyAttachmentVideoContent.getString("video_id");
                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        } else {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image(bodyAttachmentVideoContent.getString("thumb"), true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        }

                        viewHolder.txtWallOrActivityContentVideoTitle.setText(bodyAttachmentVideoContent.getString("caption"));

                        if (!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("description"))) {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                            viewHolder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentVideoContent.getString("description")));
                        } else {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                        }

                        if(bodyAttachmentVideoContent.has("shareLink")){
                            if(!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("shareLink"))){
                                viewHolder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                viewHolder.imgWallOrActivityShare.setTag(bodyAttachmentVideoContent.getString("shareLink"));
                            }
                        }

                        final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentVideoContent;
                        viewHolder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    if (!TextUtils.isEmpty(youtubeVideoId)) {
                                        Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                        youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(youtubeIntent);
                                    } else {
                                        Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                        videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(videoIntent);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (ijBody.get("video") instanceof JSONArray) {

                }
            } else {
                // The remaining video types, videos.featured and videos.comment, use the body's
                // video object the same way.
                viewHolder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                viewHolder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);
                if (ijBody.get("video") instanceof JSONObject) {
                    if (ijBody.has("video")) {
                        bodyAttachmentVideoContent = ijBody.getJSONObject("video");
                        final String youtubeVideoId = bodyAttachmentVideoContent.getString("video_id");
                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        } else {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image(bodyAttachmentVideoContent.getString("thumb"), true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        }

                        viewHolder.txtWallOrActivityContentVideoTitle.setText(bodyAttachmentVideoContent.getString("caption"));

                        if (!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("description"))) {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                            viewHolder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentVideoContent.getString("description")));
                        } else {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                        }

                        if(bodyAttachmentVideoContent.has("shareLink")){
                            if(!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("shareLink"))){
                                viewHolder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                viewHolder.imgWallOrActivityShare.setTag(bodyAttachmentVideoContent.getString("shareLink"));
                            }
                        }

                        final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentVideoContent;
                        viewHolder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    if (!TextUtils.isEmpty(youtubeVideoId)) {
                                        Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                        youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(youtubeIntent);
                                    } else {
                                        Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                        videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(videoIntent);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (ijBody.get("video") instanceof JSONArray) {

                }
            }
        } catch (Exception e1) {
            // Any failure in the card step is printed; the footer and options below still run.
            e1.printStackTrace();
        }

        ijBottomPanel(cValues, viewHolder, position);
        ijStreamOptions(cValues, viewHolder, position);

    }



/**
 * Fills the header, mood and group-specific views of one group activity row,
 * then adds the bottom panel and the stream options.
 */
@SuppressWarnings("unused")
public void ijAdvGroup(final ContentValues row, final RecyclerViewAdapter.ViewHolder holder, int position) {

    HashMap<String, String> jsonData = new HashMap<String, String>();
    // True when the header status is not 1 and the author line is hidden; groups.join then shows
    // the header content inside the group card.
    boolean headerDive = false;
    try {

        // The flattened header supplies the app type and actor id used by the sections below.
        jsonData = ijGetJsonData(row, position);

        String IN_APP_TYPE = row.getAsString("APP_TYPE");
        String IN_APP_ID = row.getAsString("APP_ID");
        JSONObject jsonHead = new JSONObject(row.getAsString("header"));
        JSONObject jsonactor = jsonHead.getJSONObject("actor");
        JSONObject jsonmeta = jsonHead.getJSONObject("meta");

        String status = jsonHead.getString("status");
        String createdTime = jsonHead.getString("createdTime");
        String thumb_avatar = jsonactor.getString("thumb_avatar");

        String meta = jsonmeta.getString("content");

        if (status.equalsIgnoreCase("1")) {
            headerDive = false;
            // HEADER
            holder.layoutUSerActivity.setVisibility(View.VISIBLE);
            // myUserID receives the row's APP_ID column value.
            myUserID = IN_APP_ID;
            aQuery.id(holder.imgWallOrActvityUserAvatar).image(thumb_avatar, true, true);
            holder.txtWallOrActvityUserName.setText(((JomMasterActivity) getActivity())
                    .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(meta).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
            holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
            holder.txtWallOrActvityDate.setText(((JomMasterActivity) getActivity())
                    .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(createdTime).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);

        } else {
            // Hidden author line: the join card may show the header text instead.
            headerDive = true;
            holder.layoutUSerActivity.setVisibility(View.GONE);
        }

    } catch (Exception e) {
        e.printStackTrace();
    }

    try {
        String groupCoverTitle = "";
        // The app type used by every section below comes from ijGetJsonData, that is, from the app
        // column.
        String IN_APP_TYPE = jsonData.get("APP_TYPE");
        String IN_APP_ID = jsonData.get("APP_ID");

        //BODY
        JSONObject jsonBody = new JSONObject(row.getAsString("body"));
        try {
            //MOOD
            String contents = "", moodDesc = "", moodLocationDesc = "", moodImg = "", moodLocation = "";
            jsonBody = new JSONObject(row.getAsString("body"));
            if (jsonBody.has("album") && jsonBody.get("album") instanceof JSONObject) {
                jsonBody.getJSONObject("album");
            }


            if (jsonBody.has("content") && jsonBody.get("content") instanceof String) {

                contents = jsonBody.getString("content");
            }
            if (jsonBody.has("mood")) {
                if (jsonBody.get("mood") instanceof JSONObject) {
                    JSONObject jsonMoodBody = jsonBody.getJSONObject("mood");
                    if (jsonMoodBody.has("description"))
                        moodDesc = jsonMoodBody.getString("description");
                    if (jsonMoodBody.has("image"))
                        moodImg = jsonMoodBody.getString("image");
                } else if (jsonBody.get("mood") instanceof JSONArray) {
                }
            }
            if (jsonBody.has("address")) {
                if (jsonBody.get("address") instanceof JSONObject) {
                    JSONObject jsonAddressBody = jsonBody.getJSONObject("address");
                    if (jsonAddressBody.has("location"))
                        moodLocation = " -at " + jsonAddressBody.getString("location");
                } else if (jsonBody.get("address") instanceof JSONArray) {
                }
            }
            // Same joining order as the other renderers: content, the mood image after "- ", the
            // mood description, then " -at " and the location.
            if (contents.length() > 0 && contents != null)
                moodLocationDesc += contents;
            if (moodImg.length() > 0 && moodImg != null)
                moodLocationDesc += "- <img style='vertical-align:middle' src='" + moodImg + "' /> ";
            if (moodDesc.length() > 0 && moodDesc != null)
                moodLocationDesc += moodDesc;
            if (moodLocation.length() > 0 && moodLocation != null)
                moodLocationDesc += moodLocation;

            if (moodLocationDesc != null && moodLocationDesc.length() > 0) {
                SpannableStringBuilder htmlDescription;
                try {
                    URLImageParser p = new URLImageParser(holder.txtWallOrActivityMood, getActivity());
                    htmlDescription = (SpannableStringBuilder) Html.fromHtml(moodLocationDesc, p, null);
                } catch (Throwable e) {
                    // Fallback without an image getter: only the mood description is rendered.
                    htmlDescription = (SpannableStringBuilder) Html.fromHtml(moodDesc);
                }
                holder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                holder.txtWallOrActivityMood.setText(htmlDescription);
            } else {
                holder.txtWallOrActivityMood.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Bulletin rows show the announcement card with its title, short group title and message.
        if (IN_APP_TYPE.equalsIgnoreCase("groups.bulletin")) {
            // LATEST ANNOUNCEMENT
            holder.jom_wall_activity_annoucement_details_item.setVisibility(View.VISIBLE);

            // getJSONArray throws when attachments is missing, which jumps to the outer catch and
            // skips every later section for this row.
            JSONArray jsonAttachmentsArray = jsonBody.getJSONArray("attachments");

            JSONObject jsonRowGroup = null;
            if (jsonBody.has("group")) {
                jsonRowGroup = jsonBody.getJSONObject("group");
                groupCoverTitle = jsonRowGroup.getString("title");

            }

            // The announcement supplies the message, title and id; the group supplies the id and
            // title for the details screen.
            JSONObject jsonAnnouncementBody = jsonBody.getJSONObject("announcement");

            final String annDescription = jsonAnnouncementBody.getString("message");
            final String title = jsonAnnouncementBody.getString("title");
            final String announcementID = jsonAnnouncementBody.getString("id");

            JSONObject jsonGroupBody = jsonBody.getJSONObject("group");
            String groupID = jsonGroupBody.getString("id");
            final String groupTitle = jsonGroupBody.getString("title");

            holder.txtAnnouncementTitle.setVisibility(View.VISIBLE);
            holder.txtAnnouncementTitleShort.setVisibility(View.VISIBLE);
            holder.txtAnnouncementDescription.setVisibility(View.VISIBLE);
            holder.txtAnnouncementTitle.setText(((JomMasterActivity) getActivity())
                    .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(title).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);


            final String finalGroupID = groupID;
            // Tapping the announcement title opens its details with the announcement id, group id
            // and group title.
            holder.txtAnnouncementTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JomGroupAnnouncementDetailsActivity.class);
                    intent.putExtra("IN_ANNOUNCEMENT_ID", announcementID);
                    intent.putExtra("IN_GROUPID", finalGroupID);
                    intent.putExtra("IN_GROUP_TITLE", groupTitle);
                    startActivity(intent);
                }
            });

            holder.txtAnnouncementDescription.setText(annDescription);
            holder.txtAnnouncementTitleShort.setText(groupCoverTitle);
        }

        // GROUP
        if (IN_APP_TYPE.equalsIgnoreCase("groups")) {
            JSONObject jsonGroupsBody = null;
            try {
                jsonGroupsBody = jsonBody.getJSONObject("group");
                final String IN_GROUP_TITLE = jsonGroupsBody.getString("title");
                final String IN_RESET_KEY_DESC = jsonGroupsBody.getString("description");
                String IN_THUMB_AVATAR_HEADER = jsonGroupsBody.getString("avatar");
                holder.jom_wall_activity_group_details_item.setVisibility(View.VISIBLE);
                // For plain groups rows the cover image is hidden and only the title and
                // description show.
                holder.imgGroupCoverItem.setVisibility(View.GONE);
                holder.txtGroupTitle.setVisibility(View.VISIBLE);
                holder.txtGroupDescription.setVisibility(View.VISIBLE);
                holder.txtGroupTitle.setText(((JomMasterActivity) getActivity())
                        .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(IN_GROUP_TITLE).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
                // The header actor id, passed to gotoGroup together with the group id and title.
                final String userID = jsonData.get("id");
                final String groupID = jsonGroupsBody.getString("id");
                String groupTitle = null;
                if (jsonBody.has("title"))
                    groupTitle = jsonBody.getString("title");
                // myGroupTitle is the body title, or null when the body has none.
                myGrpupID = groupID;
                myGroupTitle = groupTitle;
                holder.txtGroupTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ((JomMasterActivity) getActivity()).gotoGroup(groupID, userID, IN_GROUP_TITLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The group description may hold markup and is rendered as HTML.
                holder.txtGroupDescription.setText(Html.fromHtml(IN_RESET_KEY_DESC));
                String IN_THUMB_AVATAR_HEADERs = jsonData.get("THUMB_AVATAR_HEADER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // GROUP LIKE
        if (IN_APP_TYPE.equalsIgnoreCase("groups.like")) {
            JSONObject jsonGroupsBody = null;
            try {
                jsonGroupsBody = jsonBody.getJSONObject("group");
                final String IN_GROUP_TITLE = jsonGroupsBody.getString("title");
                final String IN_RESET_KEY_DESC = jsonGroupsBody.getString("description");
                String IN_THUMB_AVATAR_HEADER = jsonGroupsBody.getString("avatar");
                holder.jom_wall_activity_group_details_item.setVisibility(View.VISIBLE);
                // groups.like shows the header actor's thumb avatar in the cover slot, not the
                // group's own avatar.
                holder.imgGroupCoverItem.setVisibility(View.VISIBLE);
                holder.txtGroupTitle.setVisibility(View.VISIBLE);
                holder.txtGroupDescription.setVisibility(View.VISIBLE);
                holder.txtGroupTitle.setText(((JomMasterActivity) getActivity())
                        .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(IN_GROUP_TITLE).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
                final String userID = jsonData.get("id");
                final String groupID = jsonGroupsBody.getString("id");
                String groupTitle = null;
                if (jsonBody.has("title"))
                    groupTitle = jsonBody.getString("title");
                myGrpupID = groupID;
                myGroupTitle = groupTitle;
                holder.txtGroupTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ((JomMasterActivity) getActivity()).gotoGroup(groupID, userID, IN_GROUP_TITLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.txtGroupDescription.setText(Html.fromHtml(IN_RESET_KEY_DESC));
                String IN_THUMB_AVATAR_HEADERs = jsonData.get("THUMB_AVATAR_HEADER");
                aQuery.id(holder.imgGroupCoverItem).image(IN_THUMB_AVATAR_HEADERs, true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // GROUP AVATAR UPLOAD
        if (IN_APP_TYPE.equalsIgnoreCase("groups.avatar.upload")) {
            // Avatar uploads show the new group avatar as the row's content image.
            holder.lnrWallOrActivityContentImage.setVisibility(View.VISIBLE);
            holder.imgContentImage.setVisibility(View.VISIBLE);


            JSONObject jsonAvtarBody = jsonBody.getJSONObject("group");
            String avatar = jsonAvtarBody.getString("avatar");
            String groupTitle = null;
            JSONObject jsonGroupsBody = jsonBody.getJSONObject("group");
            String groupID = jsonGroupsBody.getString("id");
            if (jsonBody.has("title"))
                groupTitle = jsonBody.getString("title");
            myGrpupID = groupID;
            myGroupTitle = groupTitle;
            aQuery.id(holder.imgContentImage).image(avatar, true, true);
            // openPhotoDetails has a branch for bodies with a group, so the tap opens the viewer
            // even when the body has no photo key.
            holder.imgContentImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openPhotoDetails(row, 0);
                }
            });
        }


        // GROUP DISCUSSION
        if (IN_APP_TYPE.equalsIgnoreCase("groups.discussion")) {
            holder.jom_wall_activity_annoucement_details_item.setVisibility(View.VISIBLE);

            try {

                JSONObject jsonDiscussionBody = jsonBody.getJSONObject("discussion");
                JSONObject jsonRowGroup = jsonBody.getJSONObject("group");
                JSONArray jsonAttachmentsArray = jsonBody.getJSONArray("attachments");

                // The discussion title is taken from the first attachment.
                JSONObject jsonRowArray = jsonAttachmentsArray.getJSONObject(0);
                final String title = jsonRowArray.getString("title");
                final String annDescription = jsonDiscussionBody.getString("message");
                final String groupID = jsonRowGroup.getString("title");

                final String discussionID = jsonDiscussionBody.getString("id");

                JSONObject jsonGroupBody = jsonBody.getJSONObject("group");
                // The tap uses the group's id and title; the short title line shows the group
                // title too.
                final String groupIDs = jsonGroupBody.getString("id");
                final String groupTitle = jsonGroupBody.getString("title");
                String groupTitles = null;
                if (jsonBody.has("title"))
                    groupTitles = jsonBody.getString("title");
                myGrpupID = groupIDs;
                myGroupTitle = groupTitles;

                holder.txtAnnouncementTitle.setVisibility(View.VISIBLE);
                holder.txtAnnouncementTitleShort.setVisibility(View.VISIBLE);
                holder.txtAnnouncementDescription.setVisibility(View.VISIBLE);
                holder.txtAnnouncementTitle.setText(((JomMasterActivity) getActivity())
                        .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(title).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);


                // Tapping the title opens the discussion with its group id, group title and
                // discussion id.
                holder.txtAnnouncementTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), JomGroupDiscussionDetailsActivity.class);
                        intent.putExtra("IN_GROUPID", groupIDs);
                        intent.putExtra("IN_GROUP_TITLE", groupTitle);
                        intent.putExtra("IN_DISCUSSION_ID", discussionID);
                        startActivity(intent);
                    }
                });

                holder.txtAnnouncementDescription.setText(annDescription);
                // groupID holds the group's title here
                holder.txtAnnouncementTitleShort.setText(groupID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // GROUP WALL
        if (IN_APP_TYPE.equalsIgnoreCase("groups.wall")) {

            // groups.wall shows the body title as plain text.
            holder.txtWallOrActvityTitle.setVisibility(View.VISIBLE);
            JSONObject jsonGroupsBody = jsonBody.getJSONObject("group");
            String groupTitle = "";
            String groupCover = jsonGroupsBody.getString("cover");
            final String groupID = jsonGroupsBody.getString("id");
            if (jsonBody.has("title"))
                groupTitle = jsonBody.getString("title");
            myGrpupID = groupID;
            myGroupTitle = groupTitle;
            holder.txtWallOrActvityTitle.setText(groupTitle);

        }

        // GROUP JOIN
        if (IN_APP_TYPE.equalsIgnoreCase("groups.join")) {
            holder.jom_wall_activity_group_details_item.setVisibility(View.VISIBLE);
            holder.imgGroupCoverItem.setVisibility(View.VISIBLE);
            holder.txtGroupTitle.setVisibility(View.VISIBLE);

            JSONObject JsonGroup = jsonBody.getJSONObject("group");
            JSONObject JsonSub = jsonBody.getJSONObject("sub");
            final String groupID = JsonGroup.getString("id");
            String groupTitle = "";
            groupTitle = JsonGroup.getString("title");

            final String userID = row.getAsString("id");
            String groupCover = JsonGroup.getString("cover");
            // The card's title and description come from the body's sub object; the group title is
            // kept for gotoGroup.
            String Title = JsonSub.getString("title");
            String Desc = JsonSub.getString("desc");


            // With the author line hidden, the header's meta content is shown at the top of the
            // group card.
            if (headerDive) {
                holder.txtGroupHeadTitle.setVisibility(View.VISIBLE);
                holder.txtGroupDescription.setVisibility(View.VISIBLE);
                String content = jsonData.get("content");

                holder.txtGroupHeadTitle.setText(((JomMasterActivity) getActivity())
                        .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(content).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
            }

            String groupTitles = null;
            if (jsonBody.has("title"))
                groupTitles = jsonBody.getString("title");
            myGrpupID = groupID;
            myGroupTitle = groupTitles;

            // The group cover fills the card image.
            aQuery.id(holder.imgGroupCoverItem).image(groupCover, true, true);

            holder.txtGroupDescription.setText(Html.fromHtml(Desc));
            holder.txtGroupTitle.setText(((JomMasterActivity) getActivity())
                    .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(Title).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
            final String finalGroupTitle = groupTitle;
            // Tapping the title opens the group with its id, the row id and the group title.
            holder.txtGroupTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((JomMasterActivity) getActivity()).gotoGroup(groupID, userID, finalGroupTitle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (IN_APP_TYPE.equalsIgnoreCase("groups.discussion.reply")) {
            // The group card stays hidden and the discussion card shows the reply message; only an
            // object-form discussion_reply fills it.
            holder.jom_wall_activity_group_details_item.setVisibility(View.GONE);
            holder.imgGroupCoverItem.setVisibility(View.VISIBLE);
            holder.txtGroupTitle.setVisibility(View.VISIBLE);

            // Reading discussion throws when it is missing, which skips the reply and jumps to the
            // outer catch.
            JSONObject jsonDiscussionBody = jsonBody.getJSONObject("discussion");
            holder.jom_wall_activity_discussion_details_item.setVisibility(View.VISIBLE);


            if (jsonBody.has("discussion_reply") && jsonBody.get("discussion_reply") instanceof JSONObject) {
                JSONObject jsonDiscussionReply = jsonBody.getJSONObject("discussion_reply");

                String IN_DISCUSSION_REPLY_ID = jsonDiscussionReply.getString("id");
                String IN_DISCUSSION_REPLY_Message = jsonDiscussionReply.getString("message");

                holder.txtDiscussionTitle.setVisibility(View.GONE);
                holder.txtDiscussionDiscription.setVisibility(View.VISIBLE);

                holder.txtDiscussionDiscription.setText(IN_DISCUSSION_REPLY_Message);
            }

        } else {
            holder.txtWallOrActvityTitle.setVisibility(View.VISIBLE);
            JSONObject jsonGroupsBody = jsonBody.getJSONObject("group");
            String groupTitle = "";
            String groupCover = jsonGroupsBody.getString("cover");
            final String groupID = jsonGroupsBody.getString("id");
            if (jsonBody.has("title"))
                groupTitle = jsonBody.getString("title");
            // Decodes markup and entities before the title is stored and shown, e.g. "A &amp; B"
            // becomes "A & B". This also replaces the static title set by earlier sections for the
            // same row.
            groupTitle = Html.fromHtml(groupTitle).toString();
            myGrpupID = groupID;
            myGroupTitle = groupTitle;
            // The decoded title becomes a clickable title line for the row.
            holder.txtWallOrActvityTitle.setText(((JomMasterActivity) getActivity())
                    .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(groupTitle).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);

        }
    } catch (JSONException e) {
        e.printStackTrace();
    }


    // The footer and options are drawn even when a section above failed.
    ijBottomPanel(row, holder, position);
    ijStreamOptions(row, holder, position);
}



    /**
     * Renders event rows: the author line, a mood line, then an event card whose layout depends on
     * the app type. When the author line is hidden, the body title is shown at the top of the
     * card.
     */
    public void ijAdvEvent(ContentValues object, RecyclerViewAdapter.ViewHolder holder, int index){

        // Set when the header status is not 1; the card layouts then put the body title into
        // txtEventHeadTitle.
        boolean showBodyHeaderTitle = false;



        HashMap<String, String> detailData = new HashMap<String, String>();
        try {
            detailData = ijGetJsonData(object, index);
            String appType = detailData.get("APP_TYPE");
            String appID = detailData.get("APP_ID");

            final JSONObject jsonObjHeader = new JSONObject(object.getAsString("header"));

            JSONObject jsonObjAcotrHeader = jsonObjHeader.getJSONObject("actor");
            JSONObject jsonObjMetaHeader = jsonObjHeader.getJSONObject("meta");

            String statusHeader = jsonObjHeader.getString("status");
            String createdTimeHeader = jsonObjHeader.getString("createdTime");
            String actorHeader = jsonObjAcotrHeader.getString("thumb_avatar");
            String contentMeta = jsonObjMetaHeader.getString("content");
            final String id = detailData.get("id");


            final JSONObject jsonObj = new JSONObject(object.getAsString("body"));

            final JSONObject jsonObjRowEvent = jsonObj.getJSONObject("event");
            jsonObjRowEvent.getString("title");
            jsonObjRowEvent.getString("id");

            // A header status of 1 shows the author line; any other value hides it.
            if (statusHeader.equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                showBodyHeaderTitle = false;

                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
                holder.txtWallOrActvityUserName.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(contentMeta).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtWallOrActvityDate.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);
                showBodyHeaderTitle = true;
            }
        } catch (JSONException e) {
        }//the end of try & catch for header


        try {
            detailData = ijGetJsonData(object, index);
            String appType = detailData.get("APP_TYPE");

            // A null body column skips the mood line and the card.
            if (object.getAsString("body") != null) {

                String title = "";
                String description = "";
                String startdate = "";
                String location = "";
                String cover = "";

                java.lang.String mood = "";
                java.lang.String mood_location = "";
                java.lang.String mood_description = "";
                java.lang.String mood_image = "";
                java.lang.String mood_description_image = "";

                final JSONObject jsonObj = new JSONObject(object.getAsString("body"));

                final JSONObject jsonObjRowEvent = jsonObj.getJSONObject("event");
                String id = object.getAsString("id");
                String eventHeader = jsonObjRowEvent.getString("title");
                String eventIdHeader = jsonObjRowEvent.getString("id");

                // Static event id and title, from the event row bound most recently.
                myEventID=eventIdHeader;
                myEventTitle=eventHeader;

                // The body title, shown at the top of the card when the author line is hidden.
                if (jsonObj.has("title"))
                    title = jsonObj.getString("title");


                // Missing description, start date, location or cover leave empty strings in the
                // card.
                if (jsonObjRowEvent.has("description"))
                    description = jsonObjRowEvent.getString("description");


                if (jsonObjRowEvent.has("startdate"))
                    startdate = jsonObjRowEvent.getString("startdate");


                if (jsonObjRowEvent.has("location"))
                    location = jsonObjRowEvent.getString("location");


                if (jsonObjRowEvent.has("cover"))
                    cover = jsonObjRowEvent.getString("cover");





                try {

                    final JSONObject jsonObjRow = new JSONObject(object.getAsString("body"));


                    if (jsonObjRow.has("album")) // album has data
                    {
                        if (jsonObjRow.get("album") instanceof JSONObject) {
                            jsonObjRow.getJSONObject("album");


                            // An album object in an event body copies the body title into the
                            // static myAlbumTitle.
                            myAlbumTitle=title;
                        }
                    }

                    if (jsonObjRow.has("content")) // content has data
                    {

                        if (jsonObjRow.get("content") instanceof String) {
                            mood = jsonObjRow.getString("content");
                        }
                    }


                    if (jsonObjRow.has("mood")) // mood has data
                    {
                        if (jsonObjRow.get("mood") instanceof JSONObject) {
                            final JSONObject jsonObjRowMood = jsonObjRow.getJSONObject("mood");


                            if (jsonObjRowMood.has("description")) // description has data
                            {
                                mood_description = jsonObjRowMood.getString("description");
                            }

                            if (jsonObjRowMood.has("image")) // image has data
                            {
                                mood_image = jsonObjRowMood.getString("image");
                            }

                        } else if (jsonObjRow.get("mood") instanceof JSONArray) {
                        }
                    }


                    if (jsonObjRow.has("address")) // address has data
                    {

                        if (jsonObjRow.get("address") instanceof JSONObject) {
                            final JSONObject jsonObjRowAddress = jsonObjRow.getJSONObject("address");


                            if (jsonObjRowAddress.has("location")) // location has data
                            {
                                mood_location = " -at " + jsonObjRowAddress.getString("location");
                            }

                        } else if (jsonObjRow.get("address") instanceof JSONArray) {
                        }
                    }

                    // Same joining order as the other renderers: content, mood image, mood
                    // description, location.
                    if (mood.length() > 0 && mood!=null)
                    {
                        mood_description_image += mood;
                    }

                    if (mood_image.length() > 0 && mood_image!=null)
                    {
                        mood_description_image += "- <img style='vertical-align:middle' src='"+mood_image+"' /> ";
                    }

                    if (mood_description.length() > 0 && mood_description!=null)
                    {
                        mood_description_image +=  mood_description ;
                    }

                    if (mood_location.length() > 0 && mood_location!=null)
                    {
                        mood_description_image += mood_location ;
                    }


                    if (mood_description_image!=null && mood_description_image.length() > 0)
                    {
                        SpannableStringBuilder htmlMoodDescription;
                        try{
                            URLImageParser p = new URLImageParser(holder.txtWallOrActivityMood, getActivity());
                            htmlMoodDescription = (SpannableStringBuilder) Html.fromHtml(mood_description_image, p, null);
                        }
                        catch (Throwable e) {
                            // Fallback without images: only the mood description is rendered.
                            htmlMoodDescription = (SpannableStringBuilder) Html.fromHtml(mood_description);
                        }

                        holder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                        holder.txtWallOrActivityMood.setText(htmlMoodDescription);
                    }
                    else
                    {
                        holder.txtWallOrActivityMood.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }




                // events.wall shows only the body title.
                if (appType.equalsIgnoreCase("events.wall")) {

                    String titleStatus = "";
                    if (jsonObj.has("title"))
                        titleStatus = jsonObj.getString("title");

                    holder.txtWallOrActvityTitle.setVisibility(View.VISIBLE);
                    holder.txtWallOrActvityTitle.setText(titleStatus);
                }
                else if (appType.equalsIgnoreCase("events.attend")) {

                    holder.jom_wall_activity_event_details_item.setVisibility(View.VISIBLE);
                    holder.imgEventCover.setVisibility(View.VISIBLE);
                    holder.txtEventTitle.setVisibility(View.VISIBLE);
                    holder.txtEventHeadTitle.setVisibility(View.VISIBLE);
                    holder.txtEventDesc.setVisibility(View.VISIBLE);
                    holder.txtEventStartEndDate.setVisibility(View.VISIBLE);
                    holder.txEventLocation.setVisibility(View.VISIBLE);
                    holder.btnEventOptions.setVisibility(View.VISIBLE);

                    ijStreamOptionsEvent(object,holder,index);


                    if (showBodyHeaderTitle)
                    {
                        holder.txtEventHeadTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(title).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                        holder.txtEventHeadTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }


                    holder.txtEventTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(eventHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    // Tapping the event title or the cover calls gotoEvent with the event id, the
                    // row id and the event title.
                    holder.txtEventTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                ((JomMasterActivity)getActivity()).gotoEvent(eventIdHeader, id,eventHeader);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    holder.txtEventDesc.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(description).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventStartEndDate.setText(startdate);
                    holder.txEventLocation.setText(location);
                    aQuery.id(holder.imgEventCover).image(cover, true, true);
                    holder.imgEventCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                ((JomMasterActivity)getActivity()).gotoEvent(eventIdHeader, id,eventHeader);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                else if (appType.equalsIgnoreCase("events")) {

                    holder.jom_wall_activity_event_details_item.setVisibility(View.VISIBLE);
                    holder.txtEventTitle.setVisibility(View.VISIBLE);
                    holder.txtEventHeadTitle.setVisibility(View.VISIBLE);
                    holder.txtEventDesc.setVisibility(View.VISIBLE);
                    holder.txtEventStartEndDate.setVisibility(View.VISIBLE);
                    holder.txEventLocation.setVisibility(View.VISIBLE);


                    if (showBodyHeaderTitle)
                    {
                        holder.txtEventHeadTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(title).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                        holder.txtEventHeadTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }


                    holder.txtEventTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(eventHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventTitle.setMovementMethod(LinkMovementMethod.getInstance());


                    holder.txtEventTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {

                                ((JomMasterActivity)getActivity()).gotoEvent(eventIdHeader, id,eventHeader);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });


                    holder.txtEventDesc.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(description).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventStartEndDate.setText(startdate);
                    holder.txEventLocation.setText(location);
                }
                else{

                    holder.jom_wall_activity_event_details_item.setVisibility(View.VISIBLE);
                    holder.imgEventCover.setVisibility(View.VISIBLE);
                    holder.txtEventTitle.setVisibility(View.VISIBLE);
                    holder.txtEventHeadTitle.setVisibility(View.VISIBLE);
                    holder.txtEventStartEndDate.setVisibility(View.VISIBLE);
                    holder.txEventLocation.setVisibility(View.VISIBLE);


                    if (showBodyHeaderTitle)
                    {
                        holder.txtEventHeadTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(title).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                        holder.txtEventHeadTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }


                    holder.txtEventTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(eventHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.txtEventTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                ((JomMasterActivity)getActivity()).gotoEvent(eventIdHeader, id,eventHeader);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });


                    holder.txtEventDesc.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(description).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventStartEndDate.setText(startdate);
                    holder.txEventLocation.setText(location);
                    aQuery.id(holder.imgEventCover).image(cover, true, true);
                    holder.imgEventCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                ((JomMasterActivity)getActivity()).gotoEvent(eventIdHeader, id,eventHeader);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }

        // The footer and options are drawn even when a block above failed.
        ijBottomPanel(object, holder, index);

        ijStreamOptions(object,holder,index);

    }

    /**
     * Renders system messages: the author line, then like and comment text taken straight from the
     * footer, then ijBottomPanel, which sets the same count views again from the same footer.
     */
    public void ijAdvSystem(final ContentValues object, final RecyclerViewAdapter.ViewHolder holder, final int index){

        HashMap<String, String> detailData = new HashMap<String, String>();
        try {
            detailData = ijGetJsonData(object, index);
            String appType = detailData.get("APP_TYPE");
            String actorHeader = detailData.get("THUMB_AVATAR_HEADER");
            String contentMeta = detailData.get("content");
            String createdTimeHeader = detailData.get("CREATED_TIME_HEADER");

            // A header status of 1 shows the author line; any other value hides it.
            if (detailData.get("status").equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
                holder.txtWallOrActvityUserName.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(contentMeta).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtWallOrActvityDate.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);
            }
        }//the end of try & catch for header
        catch (Exception e) {
        }


        try {
            final JSONObject jsonObj = new JSONObject(object.getAsString("footer"));
            String  statusObj = jsonObj.getString("status");



            final JSONObject jsonObjData = jsonObj.getJSONObject("data");

            // Counts are read only when the footer status is 1.
            if (statusObj.equals("1"))
            {

                if (jsonObjData.get("like") instanceof JSONObject) {
                    final JSONObject jsonObjDataLike = jsonObjData.getJSONObject("like");

                    String showLikes = jsonObjDataLike.getString("show_likes");
                    String like = jsonObjDataLike.getString("total");

                    // Example: show_likes 1 and total 1 give the singular like text; total 5 gives
                    // the plural text.
                    if (Integer.parseInt(showLikes)>=1)
                    {
                        if (Integer.parseInt(like)==1)
                            holder.txtWallOrActivityLikeCount.setText(like + getResources().getString(R.string.txt_person_like));
                        else if (Integer.parseInt(like)>1)
                            holder.txtWallOrActivityLikeCount.setText(like + getResources().getString(R.string.txt_people_like));
                    }
                    else
                    {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                    }

                }
                else if (jsonObjData.get("like") instanceof JSONArray) {
                    jsonObjData.getJSONArray("like");

                }


                if (jsonObjData.get("comment") instanceof JSONObject) {
                    final JSONObject jsonObjDataComment = jsonObjData.getJSONObject("comment");

                    String status = jsonObjDataComment.getString("show_comments");
                    String commentCount = jsonObjDataComment.getString("total");


                    // show_comments of 1 or more writes the count; below 1 the count is hidden.
                    if (Integer.parseInt(status)>=1)
                    {
                        if (Integer.parseInt(status) > 1)
                            holder.txtWallOrActivityCommentCount.setText(commentCount + getResources().getString(R.string.txt_comments));
                        else if (Integer.parseInt(status) == 1)
                            holder.txtWallOrActivityCommentCount.setText(commentCount + getResources().getString(R.string.txt_comment));
                    }
                    else
                    {
                        holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                    }

                }
                else if (jsonObjData.get("comment") instanceof JSONArray) {
                    jsonObjData.getJSONArray("comment");
                }



                if (jsonObjData.get("share") instanceof JSONObject) {
                    jsonObjData.getJSONObject("share");
                }
                else if (jsonObjData.get("share") instanceof JSONArray) {
                    jsonObjData.getJSONArray("share");
                }

            }
        } catch (JSONException e) {
        }


        ijBottomPanel(object, holder, index);

        ijStreamOptions(object,holder,index);

    }

    /**
     * Renders app installs with the author line, the footer and the options only.
     */
    public void ijAdvApp(final ContentValues object, final RecyclerViewAdapter.ViewHolder holder, final int index){

        HashMap<String, String> detailData = new HashMap<String, String>();
        try {
            detailData = ijGetJsonData(object, index);
            String appType = detailData.get("APP_TYPE");
            String actorHeader = detailData.get("THUMB_AVATAR_HEADER");
            String contentMeta = detailData.get("content");
            String createdTimeHeader = detailData.get("CREATED_TIME_HEADER");

            // A header status of 1 shows the author line; any other value hides it.
            if (detailData.get("status").equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
                holder.txtWallOrActvityUserName.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(contentMeta).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtWallOrActvityDate.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);
            }
        }//the end of try & catch for header
        catch (Exception e) {
        }

        ijBottomPanel(object, holder, index);

        ijStreamOptions(object,holder,index);


    }



    /**
     * Draws the like, comment and share controls from the footer JSON when its status is 1, and
     * hides the whole panel otherwise. A like tap toggles the like on the server and, on 200,
     * patches the footer stored in the row and rebinds the row, which installs a fresh listener
     * with the new state.
     */
    public void ijBottomPanel(final ContentValues row, final RecyclerViewAdapter.ViewHolder holder, final int position) {
        try {

            JSONObject footer = new JSONObject(row.getAsString("footer"));

            final String footerStatus = footer.getString("status");
            final JSONObject data = footer.getJSONObject("data");
            final String appID = row.getAsString("id");
            final String appType = row.getAsString("app");
            if (footerStatus.equals("1")) {
                holder.jom_wall_activity_bottom_panel.setVisibility(View.VISIBLE);
                if (data.get("like") instanceof JSONObject) {
                    final JSONObject footerLike = data.getJSONObject("like");

                    String footerShowLikes = footerLike.getString("show_likes");
                    String footerTotalLikes = footerLike.getString("total");
                    // can_like_unlike 1 shows the like icon and attaches its tap action; 0 hides
                    // the icon.
                    String canLikeUnlike = footerLike.getString("can_like_unlike");
                    final String isLiked = footerLike.getString("is_liked");

                    holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                    // Parsed once here for the visibility check further down.
                    int totalLikes = Integer.parseInt((footerTotalLikes.trim()).toString());
                    if (footerShowLikes.equals("1")) {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(footerTotalLikes) == 1) {
                            holder.txtWallOrActivityLikeCount.setText(footerTotalLikes + getResources().getString(R.string.txt_person_like));
                        } else if (Integer.parseInt(footerTotalLikes) > 1)
                            holder.txtWallOrActivityLikeCount.setText(footerTotalLikes + getResources().getString(R.string.txt_people_like));
                    } else {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                    }
                    if (canLikeUnlike.equalsIgnoreCase("1")) {
                        holder.imgWallOrActivityLikeUnlike.setVisibility(View.VISIBLE);
                    } else if (canLikeUnlike.equalsIgnoreCase("0")) {
                        holder.imgWallOrActivityLikeUnlike.setVisibility(View.GONE);
                    }

                    // This check decides the final visibility: any total above zero shows the
                    // count and zero hides it, whatever show_likes says.
                    if (totalLikes > 0) {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                    }
                    // Tapping the count opens the list of likers for this row id.
                    holder.txtWallOrActivityLikeCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), JomWallOrActivityLikes.class);
                            intent.putExtra("IN_WALL_ID", appID);
                            startActivity(intent);
                        }
                    });

                    // The icon and the tap action follow is_liked as it was when the row was
                    // bound.
                    if (canLikeUnlike.equals("1")) {

                        if (isLiked.equals("1")) {
                            holder.imgWallOrActivityLikeUnlike.setBackgroundResource(R.drawable.jom_like_icon_hover);
                        } else {
                            holder.imgWallOrActivityLikeUnlike.setBackgroundResource(R.drawable.jom_like_icon);
                        }

                        holder.imgWallOrActivityLikeUnlike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (isLiked.equals("1")) {

                                    SmartUtils.showLoadingDialog(getActivity());
                                    // Blocks repeat taps while the request is in flight. Binding
                                    // again sets a new click listener, which makes the view
                                    // clickable again. On a non-200 response it stays unclickable
                                    // until then.
                                    holder.imgWallOrActivityLikeUnlike.setClickable(false);

                                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "unlikewall");
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                    JSONObject jsonObject = new JSONObject();

                                    try {
                                        jsonObject.put("extName", "jomsocial");
                                        jsonObject.put("extView", "wall");
                                        jsonObject.put("extTask", "unlike");
                                        JSONObject taskData = new JSONObject();
                                        try {
                                            // The row id is sent as uniqueID to both the unlike
                                            // and the addlike task.
                                            taskData.put("uniqueID", row.getAsString("id"));
                                        } catch (Throwable e) {
                                        }
                                        jsonObject.put("taskData", taskData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                                        @Override
                                        public void onResponseReceived(JSONObject jobj, boolean status, int responseCode) {
                                            SmartUtils.hideLoadingDialog();
                                            if (responseCode == 200) {
                                                try {
                                                    // Example: a liked row with total 4 becomes total 3
                                                    // with is_liked 0. footerLike is the same object as
                                                    // the footer's data.like, so the total read here is
                                                    // the current one before the footer is written back
                                                    // as text.
                                                    footer.getJSONObject("data").getJSONObject("like").put("total", (Integer.parseInt(footerLike.getString("total")) - 1) + "");
                                                    footer.getJSONObject("data").getJSONObject("like").put("is_liked", "0");
                                                    row.put("footer", footer.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Rebinding uses the adapter position, hence
                                                // position + 1; the new bind reads the patched
                                                // footer.
                                                recyclerViewAdapter.notifyItemChanged(position + 1);

                                            }
                                        }

                                        @Override
                                        public void onResponseError() {
                                            // On error the icon becomes tappable again, and the
                                            // row keeps its old like state.
                                            holder.imgWallOrActivityLikeUnlike.setClickable(true);
                                            SmartUtils.hideLoadingDialog();
                                        }
                                    });
                                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
                                } else {
                                    SmartUtils.showLoadingDialog(getActivity());
                                    holder.imgWallOrActivityLikeUnlike.setClickable(false);

                                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "likewall");
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                    JSONObject jsonObject = new JSONObject();

                                    try {
                                        jsonObject.put("extName", "jomsocial");
                                        jsonObject.put("extView", "wall");
                                        jsonObject.put("extTask", "addlike");
                                        JSONObject taskData = new JSONObject();
                                        try {
                                            taskData.put("uniqueID", row.getAsString("id"));
                                        } catch (Throwable e) {
                                        }
                                        jsonObject.put("taskData", taskData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                                        @Override
                                        public void onResponseReceived(JSONObject jobj, boolean status, int responseCode) {
                                            SmartUtils.hideLoadingDialog();
                                            if (responseCode == 200) {
                                                try {
                                                    // Example: a row with total 4, not liked, becomes
                                                    // total 5 with is_liked 1.
                                                    footer.getJSONObject("data").getJSONObject("like").put("total", (Integer.parseInt(footerLike.getString("total")) + 1) + "");
                                                    footer.getJSONObject("data").getJSONObject("like").put("is_liked", "1");
                                                    row.put("footer", footer.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                recyclerViewAdapter.notifyItemChanged(position + 1);

                                            }
                                        }

                                        @Override
                                        public void onResponseError() {
                                            holder.imgWallOrActivityLikeUnlike.setClickable(true);
                                            SmartUtils.hideLoadingDialog();
                                        }
                                    });

                                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
                                }
                            }
                        });
                    }
                } else if (data.get("like") instanceof JSONArray) {
                    JSONArray footerLike = data.getJSONArray("like");
                }
                // Only an object-form comment is read; an array form leaves the comment views as
                // they were.
                if (data.get("comment") instanceof JSONObject) {
                    JSONObject footerComments = data.getJSONObject("comment");
                    String footerShowComments = footerComments.getString("show_comments");
                    String footerTotalComments = footerComments.getString("total");
                    String footerCanComment = footerComments.getString("can_comment");

                    holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                    // The count shows for a total of 1 or more; when show_comments is below 1 it
                    // is hidden again below.
                    if (Integer.parseInt(footerTotalComments) >= 1) {
                        holder.txtWallOrActivityCommentCount.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                    }
                    // Example: total 1 gets the singular comment text and total 3 the plural; a
                    // total of 0 sets no text.
                    if (Integer.parseInt(footerShowComments) >= 1) {
                        if (Integer.parseInt(footerTotalComments) > 1) {
                            holder.txtWallOrActivityCommentCount.setText(footerTotalComments + getResources().getString(R.string.txt_comments));
                        } else if (Integer.parseInt(footerTotalComments) == 1) {
                            holder.txtWallOrActivityCommentCount.setText(footerTotalComments + getResources().getString(R.string.txt_comment));
                        }
                        holder.txtWallOrActivityCommentCount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), JomWallOrActivityComments.class);
                                intent.putExtra("IN_WALL_ID", row.getAsString("id"));
                                intent.putExtra("IN_USERID", IN_USERID);
                                // IN_WALL_POSITION is the data index, which onActivityResult uses
                                // to patch this row's comment total.
                                intent.putExtra("IN_WALL_POSITION", position);
                                getActivity().startActivityForResult(intent, POST_COMMENT);
                            }
                        });
                    } else {
                        holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                    }

                    // can_comment of 1 or more shows the comment icon, which opens the same
                    // comments screen.
                    if (Integer.parseInt(footerCanComment) >= 1) {
                        holder.imgWallOrActivityComment.setVisibility(View.VISIBLE);
                        holder.imgWallOrActivityComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), JomWallOrActivityComments.class);
                                intent.putExtra("IN_WALL_ID", row.getAsString("id"));
                                intent.putExtra("IN_USERID", IN_USERID);
                                intent.putExtra("IN_WALL_POSITION", position);
                                getActivity().startActivityForResult(intent, POST_COMMENT);
                            }
                        });
                    } else {
                        holder.imgWallOrActivityComment.setVisibility(View.GONE);
                    }
                } else if (data.get("comment") instanceof JSONArray) {
                    JSONArray footerComments = data.getJSONArray("comment");
                }

                if (data.get("share") instanceof JSONObject) {
                    JSONObject footerShare = data.getJSONObject("share");
                    String canShare = footerShare.getString("can_share");
                    String actAct = footerShare.getString("share_actid");


                    if (appType != null && appType.trim().length() > 0 && !appType.equalsIgnoreCase("photos") && !appType.equalsIgnoreCase("videos.linking")) {

                    }

                    // When share is an object, can_share decides the share icon, overriding any
                    // video shareLink shown earlier.
                    if (canShare.equals("1")) {
                        holder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                        holder.imgWallOrActivityShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent commentsIntent = new Intent(getActivity(), JomNotificationsDetailsActivity.class);
                                commentsIntent.putExtra("ACTIVITY_ID", row.getAsString("id"));
                                commentsIntent.putExtra("IN_IS_SHARE", "1");
                                // Started from the fragment with SHARE_ACTIVITY, so the result
                                // comes back to this fragment's onActivityResult, which reloads
                                // the stream.
                                startActivityForResult(commentsIntent, SHARE_ACTIVITY);
                            }
                        });
                    } else {
                        holder.imgWallOrActivityShare.setVisibility(View.GONE);
                    }
                } else if (data.get("share") instanceof JSONArray) {
                    JSONArray footerShare = data.getJSONArray("share");
                }
            } else {
                // A footer status other than 1 hides the like, comment and share row.
                holder.jom_wall_activity_bottom_panel.setVisibility(View.GONE);
            }
        } catch (JSONException e) {

        }
    }




    /**
     * Shows the options button when stream_options status is 1. A tap re-reads the row's
     * stream_options and header, shows each menu item whose actions entry has access 1 under that
     * entry's label, hides those with another access value, and maps the chosen item to an action
     * method. Items with no entry in actions keep their state from the menu resource.
     */
    public void ijStreamOptions(final ContentValues row, RecyclerViewAdapter.ViewHolder holder, final int position) {


        try {
            JSONObject stream_options = new JSONObject(row.getAsString("stream_options"));
            String streamStatus = stream_options.getString("status");

            if (Integer.parseInt(streamStatus) == 1) {

                holder.btnWallOrActivityOptions.setVisibility(View.VISIBLE);
            } else {

                holder.btnWallOrActivityOptions.setVisibility(View.GONE);

            }
            // The listener is attached even when the button is hidden; the popup appears only if
            // status is still 1 when tapped.
            holder.btnWallOrActivityOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    popup.inflate(R.menu.menu_jom_wall_post_options);
                    try {
                        // Parsed again at tap time, so the menu follows the row's current columns.
                        JSONObject stream_options = new JSONObject(row.getAsString("stream_options"));
                        JSONObject actions = stream_options.getJSONObject("actions");
                        String streamStatus = stream_options.getString("status");

                        // The header actor is needed for the hide-all-from-user action.
                        JSONObject jsonHeader = new JSONObject(row.getAsString("header"));
                        final JSONObject actor = jsonHeader.getJSONObject("actor");

                        if (Integer.parseInt(streamStatus) == 1) {

                            // Only an object-form entry changes the report item; an array form
                            // leaves it as in the menu resource.
                            if (actions.has("can_report")) {
                                if (actions.get("can_report") instanceof JSONObject) {

                                    JSONObject can_report = actions.getJSONObject("can_report");
                                    String accessCanReport = can_report.getString("access");
                                    String labelCanReport = can_report.getString("label");
                                    if (Integer.parseInt(accessCanReport) == 1) {

                                        popup.getMenu().findItem(R.id.action_can_report).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_can_report).setTitle(String.format(labelCanReport));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_can_report).setVisible(false);
                                    }

                                } else if (actions.get("can_report") instanceof JSONArray) {
                                }

                            }

                            // Privacy change item, shown with the server's label when its access
                            // is 1.
                            if (actions.has("can_change_privacy")) {
                                if (actions.get("can_change_privacy") instanceof JSONObject) {
                                    JSONObject can_change_privacy = actions.getJSONObject("can_change_privacy");
                                    String accessCanChangePrivacy = can_change_privacy.getString("access");
                                    String labelCanChangePrivacy = can_change_privacy.getString("label");
                                    if (Integer.parseInt(accessCanChangePrivacy) == 1) {

                                        popup.getMenu().findItem(R.id.action_privacy_setting).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_privacy_setting).setTitle(String.format(labelCanChangePrivacy));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_privacy_setting).setVisible(false);
                                    }

                                } else if (actions.get("can_change_privacy") instanceof JSONArray) {
                                }

                            }

                            // Hide-this-post item.
                            if (actions.has("can_hide")) {
                                if (actions.get("can_hide") instanceof JSONObject) {
                                    JSONObject can_hide = actions.getJSONObject("can_hide");
                                    String accessCanHide = can_hide.getString("access");
                                    String labelCanHide = can_hide.getString("label");
                                    if (Integer.parseInt(accessCanHide) == 1) {

                                        popup.getMenu().findItem(R.id.action_hide_this_stream).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_hide_this_stream).setTitle(String.format(labelCanHide));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_hide_this_stream).setVisible(false);
                                    }
                                } else if (actions.get("can_hide") instanceof JSONArray) {
                                }

                            }

                            // Hide-everything-from-this-user item.
                            if (actions.has("can_hide_all_from_user")) {
                                if (actions.get("can_hide_all_from_user") instanceof JSONObject) {
                                    JSONObject can_hide_all_from_user = actions.getJSONObject("can_hide_all_from_user");
                                    String accessCanHideAllUser = can_hide_all_from_user.getString("access");
                                    String labelCanHideAllUser = can_hide_all_from_user.getString("label");
                                    if (Integer.parseInt(accessCanHideAllUser) == 1) {

                                        popup.getMenu().findItem(R.id.action_hide_all_user).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_hide_all_user).setTitle(String.format(labelCanHideAllUser));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_hide_all_user).setVisible(false);
                                    }

                                } else if (actions.get("can_hide_all_from_user") instanceof JSONArray) {
                                }
                            }

                            // Feature item; its menu id has no handler below, so picking it
                            // returns false.
                            if (actions.has("can_change_featured")) {
                                if (actions.get("can_change_featured") instanceof JSONObject) {

                                    JSONObject can_change_featured = actions.getJSONObject("can_change_featured");
                                    String accessCanChangeFeatured = can_change_featured.getString("access");
                                    String labelCanChangeFeatured = can_change_featured.getString("label");
                                    if (Integer.parseInt(accessCanChangeFeatured) == 1) {

                                        popup.getMenu().findItem(R.id.action_feature_this_stream).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_feature_this_stream).setTitle(String.format(labelCanChangeFeatured));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_feature_this_stream).setVisible(false);
                                    }

                                } else if (actions.get("can_change_featured") instanceof JSONArray) {
                                }

                            }

                            // Edit item.
                            if (actions.has("can_edit")) {
                                if (actions.get("can_edit") instanceof JSONObject) {
                                    JSONObject can_edit = actions.getJSONObject("can_edit");
                                    String accessCanEdit = can_edit.getString("access");
                                    String labelCanEdit = can_edit.getString("label");
                                    if (Integer.parseInt(accessCanEdit) == 1) {

                                        popup.getMenu().findItem(R.id.action_edit_this_stream).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_edit_this_stream).setTitle(String.format(labelCanEdit));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_edit_this_stream).setVisible(false);
                                    }

                                } else if (actions.get("can_edit") instanceof JSONArray) {
                                }

                            }

                            // Delete item.
                            if (actions.has("can_delete")) {
                                if (actions.get("can_delete") instanceof JSONObject) {
                                    JSONObject can_delete = actions.getJSONObject("can_delete");
                                    String accessCanDelete = can_delete.getString("access");
                                    String labelCanDelete = can_delete.getString("label");
                                    if (Integer.parseInt(accessCanDelete) == 1) {

                                        popup.getMenu().findItem(R.id.action_delete_this_stream).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_delete_this_stream).setTitle(String.format(labelCanDelete));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_delete_this_stream).setVisible(false);
                                    }


                                } else if (actions.get("can_delete") instanceof JSONArray) {
                                }

                            }

                            // Remove-mood item.
                            if (actions.has("can_delete_mood")) {
                                if (actions.get("can_delete_mood") instanceof JSONObject) {
                                    JSONObject can_delete_mood = actions.getJSONObject("can_delete_mood");
                                    String accessCanDeleteMood = can_delete_mood.getString("access");
                                    String labelCanDeleteMood = can_delete_mood.getString("label");
                                    if (Integer.parseInt(accessCanDeleteMood) == 1) {

                                        popup.getMenu().findItem(R.id.action_remove_mood).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_remove_mood).setTitle(String.format(labelCanDeleteMood));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_remove_mood).setVisible(false);
                                    }


                                } else if (actions.get("can_delete_mood") instanceof JSONArray) {
                                }
                            }

                            // Edit-location item.
                            if (actions.has("can_edit_location")) {
                                if (actions.get("can_edit_location") instanceof JSONObject) {
                                    JSONObject can_edit_location = actions.getJSONObject("can_edit_location");
                                    String accessCanEditLocation = can_edit_location.getString("access");
                                    String labelCanEditLocation = can_edit_location.getString("label");
                                    if (Integer.parseInt(accessCanEditLocation) == 1) {

                                        popup.getMenu().findItem(R.id.action_edit_location).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_edit_location).setTitle(String.format(labelCanEditLocation));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_edit_location).setVisible(false);
                                    }
                                } else if (actions.get("can_edit_location") instanceof JSONArray) {
                                }
                            }

                            // Delete-location item.
                            if (actions.has("can_delete_location")) {
                                if (actions.get("can_delete_location") instanceof JSONObject) {
                                    JSONObject can_delete_location = actions.getJSONObject("can_delete_location");
                                    String accessCanDeleteLocation = can_delete_location.getString("access");
                                    String labelCanDeleteLocation = can_delete_location.getString("label");
                                    if (Integer.parseInt(accessCanDeleteLocation) == 1) {

                                        popup.getMenu().findItem(R.id.action_delete_location).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_delete_location).setTitle(String.format(labelCanDeleteLocation));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_delete_location).setVisible(false);
                                    }
                                } else if (actions.get("can_delete_location") instanceof JSONArray) {
                                }
                            }

                            if (actions.has("can_delete_tag")) {
                                if (actions.get("can_delete_tag") instanceof JSONObject) {
                                    JSONObject can_delete_tag = actions.getJSONObject("can_delete_tag");
                                    String accessCanDeleteTag = can_delete_tag.getString("access");
                                    String labelCanDeleteTag = can_delete_tag.getString("label");
                                    if (Integer.parseInt(accessCanDeleteTag) == 1) {

                                        // Tag deletion has no menu entry.

                                    }
                                } else if (actions.get("can_delete_tag") instanceof JSONArray) {
                                }
                            }
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    // true tells the popup the click was handled; unknown items
                                    // return false.
                                    boolean flowCompleted = true;

                                    if (item.getItemId() == R.id.action_delete_this_stream) {
                                        // The delete flow asks for confirmation before any request
                                        // is sent.
                                        DeletePost(row.getAsString("id"), position);

                                    } else if (item.getItemId() == R.id.action_edit_this_stream) {

                                        // The edit dialog reports its own id, text and position,
                                        // and those are passed to EditPost.
                                        SmartUtils.editPostDialog(getActivity(), row, position, true, new EditPostListener() {
                                            @Override
                                            public void onClick(String messageID, String message, int position) {

                                                EditPost(messageID, position, message);
                                            }
                                        });

                                    } else if (item.getItemId() == R.id.action_hide_all_user) {

                                        Log.v("@@@WWE", "hide all form this user");

                                        try {
                                            // The header actor id is the member whose posts are
                                            // hidden.
                                            HideAllStream(actor.getString("id"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else if (item.getItemId() == R.id.action_hide_this_stream) {
                                        // Hides the post at once, without confirmation.
                                        HidePost(row.getAsString("id"), position);

                                    } else if (item.getItemId() == R.id.action_remove_mood) {
                                        DeleteMood(row.getAsString("id"), position);

                                    } else if (item.getItemId() == R.id.action_delete_location) {
                                        DeleteLocation(row.getAsString("id"), position);

                                    } else if (item.getItemId() == R.id.action_can_report) {

                                        // The report dialog returns a category and text; only the
                                        // text is sent.
                                        SmartUtils.reportDialog(getActivity(), true, new ReportListener() {
                                            @Override
                                            public void onClick(String reportCategoryID, String reportContent) {

                                                ReportActivity(row.getAsString("id"), reportContent);
                                            }
                                        });

                                    } else if (item.getItemId() == R.id.action_privacy_setting) {

                                        // Returns at once; the privacy dialog takes over from
                                        // here.
                                        UpdatePrivacySettings(row.getAsString("id"));
                                        return true;

                                    } else if (item.getItemId() == R.id.action_edit_location) {

                                        try {

                                            // The edit screen opens with the body's address; it is
                                            // started without a result code, so the list is not
                                            // reloaded from here.
                                            String appID = row.getAsString("id");
                                            JSONObject json = new JSONObject(row.getAsString("body"));

                                            JSONObject aJsonObjectAddress = json.getJSONObject("address");
                                            String location = aJsonObjectAddress.getString("location");
                                            String latitude = aJsonObjectAddress.getString("latitude");
                                            String longitude = aJsonObjectAddress.getString("longitude");

                                            Intent i = new Intent(getActivity(), JomEditLocationtActivity.class);
                                            i.putExtra("IN_APPID", appID);
                                            i.putExtra("IN_LOCATION", location);
                                            i.putExtra("IN_LATITUDE", latitude);
                                            i.putExtra("IN_LONGITUDE", longitude);
                                            getActivity().startActivity(i);
                                            return true;

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        flowCompleted = false;
                                    }

                                    return flowCompleted;
                                }
                            });
                            // Shown only after every item has been set from the current actions.
                            popup.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



	/**
	 * Same menu logic as ijStreamOptions, attached to the event card's own options button.
	 */
	public void ijStreamOptionsEvent(final ContentValues row, final JomActivitiesFragment.RecyclerViewAdapter.ViewHolder holder, final int position) {
		try {
			String streamStatus = new JSONObject(row.getAsString("stream_options")).getString("status");

			// The options button is shown only for status 1; the tap listener is attached either
			// way.
			if (Integer.parseInt(streamStatus) == 1) {
				holder.btnEventOptions.setVisibility(View.VISIBLE);
			} else {
				holder.btnEventOptions.setVisibility(View.GONE);
			}

			holder.btnEventOptions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupMenu popup = new PopupMenu(v.getContext(), v);
					//Inflating the Popup using xml file
					popup.inflate(R.menu.menu_jom_wall_post_options);

					try {
						JSONObject stream = new JSONObject(row.getAsString("stream_options"));
						JSONObject action = stream.getJSONObject("actions");
						String accessCanReport, labelCanReport, accessCanChangePrivacy, labelCanChangePrivacy, accessCanHide, labelCanHide, accessCanHideAllUser, labelCanHideAllUser, accessCanChangeFeatured, labelCanChangeFeatured, accessCanEdit, labelCanEdit, accessCanDelete, labelCanDelete, accessLabelDeleteMood, labelDeleteMood, accessEditLocation, labelEditLocation, accessDeleteLocation, labelDeleteLocation, accessDeleteTag;

						String streamStatus = stream.getString("status");

						JSONObject header = new JSONObject(row.getAsString("header"));
						JSONObject actor = header.getJSONObject("actor");

						// Items are set, and the popup shown, only while status is 1 at tap time.
						if (Integer.parseInt(streamStatus) == 1) {

							if (action.has("can_report")) {
								if (action.get("can_report") instanceof JSONObject) {
									JSONObject can_report = action.getJSONObject("can_report");
									accessCanReport = can_report.getString("access");
									labelCanReport = can_report.getString("label");
									if (Integer.parseInt(accessCanReport) == 1) {
										popup.getMenu().findItem(R.id.action_can_report).setVisible(true);
										popup.getMenu().findItem(R.id.action_can_report).setTitle(String.format(labelCanReport));
									} else {
										popup.getMenu().findItem(R.id.action_can_report).setVisible(false);
									}
								} else if (action.get("can_report") instanceof JSONArray) {

								}
							}

							if (action.has("can_change_privacy")) {
								if (action.get("can_change_privacy") instanceof JSONObject) {
									JSONObject can_change_privacy = action.getJSONObject("can_change_privacy");
									accessCanChangePrivacy = can_change_privacy.getString("access");
									labelCanChangePrivacy = can_change_privacy.getString("label");
									if (Integer.parseInt(accessCanChangePrivacy) == 1) {
										popup.getMenu().findItem(R.id.action_privacy_setting).setVisible(true);
										popup.getMenu().findItem(R.id.action_privacy_setting).setTitle(String.format(labelCanChangePrivacy));
									} else {
										popup.getMenu().findItem(R.id.action_privacy_setting).setVisible(false);
									}
								} else if (action.get("can_change_privacy") instanceof JSONArray) {

								}
							}

							if (action.has("can_hide")) {
								if (action.get("can_hide") instanceof JSONObject) {
									JSONObject can_hide = action.getJSONObject("can_hide");
									accessCanHide = can_hide.getString("access");
									labelCanHide = can_hide.getString("label");
									if (Integer.parseInt(accessCanHide) == 1) {
										popup.getMenu().findItem(R.id.action_hide_this_stream).setVisible(true);
										popup.getMenu().findItem(R.id.action_hide_this_stream).setTitle(String.format(labelCanHide));
									} else {
										popup.getMenu().findItem(R.id.action_hide_this_stream).setVisible(false);
									}
								} else if (action.get("can_hide") instanceof JSONArray) {

								}
							}

							if (action.has("can_hide_all_from_user")) {
								if (action.get("can_hide_all_from_user") instanceof JSONObject) {
									JSONObject can_hide_all_from_user = action.getJSONObject("can_hide_all_from_user");
									accessCanHideAllUser = can_hide_all_from_user.getString("access");
									labelCanHideAllUser = can_hide_all_from_user.getString("label");
									if (Integer.parseInt(accessCanHideAllUser) == 1) {
										popup.getMenu().findItem(R.id.action_hide_all_user).setVisible(true);
										popup.getMenu().findItem(R.id.action_hide_all_user).setTitle(String.format(labelCanHideAllUser));
									} else {
										popup.getMenu().findItem(R.id.action_hide_all_user).setVisible(false);
									}
								} else if (action.get("can_hide_all_from_user") instanceof JSONArray) {

								}
							}

							if (action.has("can_change_featured")) {
								if (action.get("can_change_featured") instanceof JSONObject) {
									JSONObject can_change_featured = action.getJSONObject("can_change_featured");
									accessCanChangeFeatured = can_change_featured.getString("access");
									labelCanChangeFeatured = can_change_featured.getString("label");
									if (Integer.parseInt(accessCanChangeFeatured) == 1) {
										popup.getMenu().findItem(R.id.action_feature_this_stream).setVisible(true);
										popup.getMenu().findItem(R.id.action_feature_this_stream).setTitle(String.format(labelCanChangeFeatured));
									} else {
										popup.getMenu().findItem(R.id.action_feature_this_stream).setVisible(false);
									}
								} else if (action.get("can_change_featured") instanceof JSONArray) {

								}
							}

							if (action.has("can_edit")) {
								if (action.get("can_edit") instanceof JSONObject) {
									JSONObject can_edit = action.getJSONObject("can_edit");
									accessCanEdit = can_edit.getString("access");
									labelCanEdit = can_edit.getString("label");
									if (Integer.parseInt(accessCanEdit) == 1) {
										popup.getMenu().findItem(R.id.action_edit_this_stream).setVisible(true);
										popup.getMenu().findItem(R.id.action_edit_this_stream).setTitle(String.format(labelCanEdit));
									} else {
										popup.getMenu().findItem(R.id.action_edit_this_stream).setVisible(false);
									}
								} else if (action.get("can_edit") instanceof JSONArray) {

								}
							}

							if (action.has("can_delete")) {
								if (action.get("can_delete") instanceof JSONObject) {
									JSONObject can_delete = action.getJSONObject("can_delete");
									accessCanDelete = can_delete.getString("access");
									labelCanDelete = can_delete.getString("label");
									if (Integer.parseInt(accessCanDelete) == 1) {
										popup.getMenu().findItem(R.id.action_delete_this_stream).setVisible(true);
										popup.getMenu().findItem(R.id.action_delete_this_stream).setTitle(String.format(labelCanDelete));
									} else {
										popup.getMenu().findItem(R.id.action_delete_this_stream).setVisible(false);
									}
								} else if (action.get("can_delete") instanceof JSONArray) {

								}
							}
							if (action.has("can_delete_mood")) {
								if (action.get("can_delete_mood") instanceof JSONObject) {
									JSONObject can_delete_mood = action.getJSONObject("can_delete_mood");
									accessLabelDeleteMood = can_delete_mood.getString("access");
									labelDeleteMood = can_delete_mood.getString("label");
									if (Integer.parseInt(accessLabelDeleteMood) == 1) {
										popup.getMenu().findItem(R.id.action_remove_mood).setVisible(true);
										popup.getMenu().findItem(R.id.action_remove_mood).setTitle(String.format(labelDeleteMood));
									} else {
										popup.getMenu().findItem(R.id.action_remove_mood).setVisible(false);
									}
								} else if (action.get("can_delete_mood") instanceof JSONArray) {

								}
							}

							if (action.has("can_edit_location")) {
								if (action.get("can_edit_location") instanceof JSONObject) {
									JSONObject can_edit_location = action.getJSONObject("can_edit_location");
									accessEditLocation = can_edit_location.getString("access");
									labelEditLocation = can_edit_location.getString("label");
									if (Integer.parseInt(accessEditLocation) == 1) {
										popup.getMenu().findItem(R.id.action_edit_location).setVisible(true);
										popup.getMenu().findItem(R.id.action_edit_location).setTitle(String.format(labelEditLocation));
									} else {
										popup.getMenu().findItem(R.id.action_edit_location).setVisible(false);
									}
								} else if (action.get("can_edit_location") instanceof JSONArray) {

								}
							}

							if (action.has("can_delete_location")) {
								if (action.get("can_delete_location") instanceof JSONObject) {
									JSONObject can_delete_location = action.getJSONObject("can_delete_location");
									accessDeleteLocation = can_delete_location.getString("access");
									labelDeleteLocation = can_delete_location.getString("label");
									if (Integer.parseInt(accessDeleteLocation) == 1) {
										popup.getMenu().findItem(R.id.action_delete_location).setVisible(true);
										popup.getMenu().findItem(R.id.action_delete_location).setTitle(String.format(labelDeleteLocation));
									} else {
										popup.getMenu().findItem(R.id.action_delete_location).setVisible(false);
									}
								} else if (action.get("can_delete_location") instanceof JSONArray) {

								}
							}

							if (action.has("can_delete_tag")) {
								if (action.get("can_delete_tag") instanceof JSONObject) {
									JSONObject can_delete_tag = action.getJSONObject("can_delete_tag");
									accessDeleteTag = can_delete_tag.getString("access");
									can_delete_tag.getString("label");
									if (Integer.parseInt(accessDeleteTag) == 1) {
									}
								} else if (action.get("can_delete_tag") instanceof JSONArray) {

								}
							}


							// Each handled item returns true except report, which falls through to
							// false after opening its dialog.
							popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									if (item.getItemId() == R.id.action_delete_this_stream) {
										DeletePost(row.getAsString("id"), position);
										return true;
									} else if (item.getItemId() == R.id.action_edit_this_stream) {
										SmartUtils.editPostDialog(getActivity(), row, position, true, new EditPostListener() {
											@Override
											public void onClick(String wallID, String editPost, int position) {
												EditPost(wallID, position, editPost);
											}
										});
										return true;

									} else if (item.getItemId() == R.id.action_hide_all_user) {
										Log.v("@@@WWE", "hide all form this user");

										try {
											HideAllStream(actor.getString("id"));
										} catch (Exception e) {
											e.printStackTrace();
										}
										return true;

									} else if (item.getItemId() == R.id.action_hide_this_stream) {
										HidePost(row.getAsString("id"), position);
										return true;
									} else if (item.getItemId() == R.id.action_remove_mood) {
										DeleteMood(row.getAsString("id"), position);
										return true;
									} else if (item.getItemId() == R.id.action_delete_location) {
										DeleteLocation(row.getAsString("id"), position);
										return true;
									} else if (item.getItemId() == R.id.action_can_report) {
										SmartUtils.reportDialog(getActivity(), true, new ReportListener() {
											@Override
											public void onClick(String reportType, String message) {
												ReportActivity(row.getAsString("id"), message);
											}
										});
									} else if (item.getItemId() == R.id.action_privacy_setting) {
										UpdatePrivacySettings(row.getAsString("id"));
										return true;
									} else if (item.getItemId() == R.id.action_edit_location) {

										try {
											String appID = row.getAsString("id");
											JSONObject appBody = new JSONObject(row.getAsString("body"));
											JSONObject appAddress = appBody.getJSONObject("address");
											String location = appAddress.getString("location");
											String latitude = appAddress.getString("latitude");
											String longitude = appAddress.getString("longitude");

											Intent locationIntent = new Intent(getActivity(), JomEditLocationtActivity.class);
											locationIntent.putExtra("IN_APPID", appID);
											locationIntent.putExtra("IN_LOCATION", location);
											locationIntent.putExtra("IN_LATITUDE", latitude);
											locationIntent.putExtra("IN_LONGITUDE", longitude);
											getActivity().startActivity(locationIntent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										return true;

									}
									// Report and unknown items return false.
									return false;
								}
							});

							popup.show();//showing popup menu

						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the author line, with its privacy icon, from the header JSON when the header status is
	 * 1; any other status hides the line.
	 */
	public void ijHeaderPanel(ContentValues row, final RecyclerViewAdapter.ViewHolder holder, int position) {
		try {

			JSONObject header = new JSONObject(row.getAsString("header"));
			JSONObject actor = header.getJSONObject("actor");
			JSONObject meta = header.getJSONObject("meta");

			String createdTimeHeader = header.getString("createdTime");
			String statusHeader = header.getString("status");
			String appType = row.getAsString("app");
			String actorHeader = actor.getString("thumb_avatar");
			String contentMeta = meta.getString("content");

			if (statusHeader.equals("1")) {
				holder.layoutUSerActivity.setVisibility(View.VISIBLE);

				holder.layoutUSerActivity.setVisibility(View.VISIBLE);
				// The privacy icon is made visible here, before updatePrivacy sets its image.
				holder.btnWallOrActivityPrivacyImg.setVisibility(View.VISIBLE);
				try {
					JSONObject privacy = new JSONObject(row.getAsString("privacy"));
					String privacyValue = privacy.getString("value");
					updatePrivacy(privacyValue, holder.btnWallOrActivityPrivacyImg);

				} catch (Exception e) {
					e.printStackTrace();
				}
				aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
				holder.txtWallOrActvityUserName.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(contentMeta).replace("►", "▶"), row, appType, IN_USERID),TextView.BufferType.SPANNABLE);
				holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
				holder.txtWallOrActvityDate.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), row, appType, IN_USERID),TextView.BufferType.SPANNABLE);
			} else {
				holder.layoutUSerActivity.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flattens one row's header and footer JSON into string keys: APP_ID, APP_TYPE, status,
	 * CREATED_TIME_HEADER, id (the actor id), name, THUMB_AVATAR_HEADER, content, STATUS_FOOTER
	 * and the like, comment and share flags. getString throws on a missing key instead of
	 * returning null, so a missing field ends the filling, and the map then holds the keys
	 * gathered before it.
	 */
	public HashMap<String, String> ijGetJsonData(ContentValues row, int position) {

		HashMap<String, String> jsonDataList = new HashMap<>();
		try {
			/***************** ADD JSON HEADER DATA ***********************/

			/*********** getting APP ID ****************/
			if (row.getAsString("id") != null) {
				String appID = row.getAsString("id");
				jsonDataList.put("APP_ID", appID);
			}

			/*********** getting APP TYPE ****************/
			if (row.getAsString("app") != null) {
				String appType = row.getAsString("app");
				jsonDataList.put("APP_TYPE", appType);
			}

			/*********** getting HEADER DATA ****************/
			if (row.getAsString("header") != null) {
				// The header column is parsed only when present; a row without one yields just
				// APP_ID and APP_TYPE plus any footer keys.
				JSONObject ijHeader = new JSONObject(row.getAsString("header"));

				/*********** getting STATUS HEADER ****************/
				if (ijHeader.getString("status") != null) {
					String statusHeader = ijHeader.getString("status");
					jsonDataList.put("status", statusHeader);
				}

				/*********** getting CREATED TIME HEADER ****************/
				if (ijHeader.getString("createdTime") != null) {
					String createdTimeHeader = ijHeader.getString("createdTime");
					jsonDataList.put("CREATED_TIME_HEADER", createdTimeHeader);
				}

				// The actor object supplies the id, name and thumbnail keys.
				if (ijHeader.getJSONObject("actor") != null) {
					JSONObject actorHeader = ijHeader.getJSONObject("actor");

					/*********** getting ACTOR HEADER ****************/
					if (actorHeader.getString("id") != null) {
						String idActorHeader = actorHeader.getString("id");
						jsonDataList.put("id", idActorHeader);
					}

					/*********** getting NAME ACTOR HEADER ****************/
					if (actorHeader.getString("name") != null) {
						String nameActorHeader = actorHeader.getString("name");

						jsonDataList.put("name", nameActorHeader);
					}

					/*********** getting AVATAR ACTOR HEADER ****************/
					if (actorHeader.getString("avatar") != null) {
						actorHeader.getString("avatar");
					}

					/*********** getting THUMB AVATAR ACTOR HEADER ****************/
					if (actorHeader.getString("thumb_avatar") != null) {
						String thumbAvtarActorHeader = actorHeader.getString("thumb_avatar");

						jsonDataList.put("THUMB_AVATAR_HEADER", thumbAvtarActorHeader);
					}

					/*********** getting USER ID ACTOR  HEADER ****************/
					if (actorHeader.getString("id") != null) {
						String userIdActorHeader = actorHeader.getString("id");

						jsonDataList.put("id", userIdActorHeader);
					}
				}

				if (ijHeader.getJSONObject("meta") != null) {

					JSONObject actorMeta = ijHeader.getJSONObject("meta");
					/*********** getting CONTENT META HEADER ****************/
					if (actorMeta.getString("content") != null) {
						String contentMeta = actorMeta.getString("content");
						jsonDataList.put("content", contentMeta);
					}

				}
			}

			/**************** FOOTER ***************/

			/*********** getting FOOTER DATA ****************/

			if (row.getAsString("footer") != null) {
				// The footer column is parsed only when present.
				JSONObject ijHFooter = new JSONObject(row.getAsString("footer"));
				/*********** getting STATUS FOOTER ****************/
				if (ijHFooter.has("status")) {
					String status = ijHFooter.getString("status");
					jsonDataList.put("STATUS_FOOTER", status);
				}

				if (ijHFooter.getString("status") != null) {
					ijHFooter.getString("status");
				}
				// Like, comment and share are each read only in object form; an array form adds no
				// keys.
				if (ijHFooter.getJSONObject("data") != null) {

					JSONObject ijDATAFooter = ijHFooter.getJSONObject("data");

					/*********** Like Pannel Get Data ****************/
					if (ijDATAFooter.get("like") instanceof JSONArray) {

					} else if (ijDATAFooter.get("like") instanceof JSONObject) {
						if (ijDATAFooter.getJSONObject("like") != null) {
							JSONObject ijLikeDataFooter = ijDATAFooter.getJSONObject("like");

							if (ijLikeDataFooter.getString("show_likes") != null) {
								String ijShowLikes = ijLikeDataFooter.getString("show_likes");
								jsonDataList.put("show_likes", ijShowLikes);

							}

							if (ijLikeDataFooter.getString("total") != null) {
								String ijTotalLikes = ijLikeDataFooter.getString("total");
								jsonDataList.put("total", ijTotalLikes);

							}

							if (ijLikeDataFooter.getString("can_like_unlike") != null) {
								String ijCanLikeUnLikes = ijLikeDataFooter.getString("can_like_unlike");
								jsonDataList.put("can_like_unlike", ijCanLikeUnLikes);

							}
							if (ijLikeDataFooter.getString("is_liked") != null) {
								String ijISLikesLikes = ijLikeDataFooter.getString("is_liked");
								jsonDataList.put("is_liked", ijISLikesLikes);

							}
						}
					}
					/*********** Comments Pannel Get Data ****************/

					if (ijDATAFooter.get("comment") instanceof JSONArray) {

					} else if (ijDATAFooter.get("comment") instanceof JSONObject) {
						if (ijDATAFooter.getJSONObject("comment") != null) {
							JSONObject ijCommentDataFooter = ijDATAFooter.getJSONObject("comment");

							if (ijCommentDataFooter.getString("show_comments") != null) {
								String ijShowCommentComment = ijCommentDataFooter.getString("show_comments");
								jsonDataList.put("show_comments", ijShowCommentComment);
							}

							if (ijCommentDataFooter.getString("can_comment") != null) {
								String ijCanComment = ijCommentDataFooter.getString("can_comment");
								jsonDataList.put("can_comment", ijCanComment);
							}

							if (ijCommentDataFooter.getString("total") != null) {
								String ijTotalComment = ijCommentDataFooter.getString("total");
								// total is first written by the like block and then overwritten
								// here when comment is an object, so the key ends up as the
								// comment total. Example: 5 likes and 2 comments leave total 2.
								jsonDataList.put("total", ijTotalComment);

							}
						}
					}

					/*********** Share Pannel Get Data ****************/
					if (ijDATAFooter.get("share") instanceof JSONArray) {

					} else if (ijDATAFooter.get("share") instanceof JSONObject) {
						if (ijDATAFooter.getJSONObject("share") != null) {
							JSONObject ijShareDataFooter = ijDATAFooter.getJSONObject("share");

							if (ijShareDataFooter.getString("can_share") != null) {
								String ijCanShare = ijShareDataFooter.getString("can_share");

								jsonDataList.put("can_share", ijCanShare);
							}

							if (ijShareDataFooter.getString("share_actid") != null) {
								String ijShareACTIDShare = ijShareDataFooter.getString("share_actid");
								jsonDataList.put("share_actid", ijShareACTIDShare);
							}
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned even after a failure, holding whatever keys were gathered.
		return jsonDataList;

	}




    // Hides every optional section of a wall/activity row before it is filled.
    public void ijViewHider(RecyclerViewAdapter.ViewHolder holder) {
        // The author line layoutUSerActivity is not reset here; every renderer except
        // ijAdvFriendsConnect sets it itself.
        holder.jom_wall_activity_rss_product_addition.setVisibility(View.GONE);
        holder.webViewRSSProduct.setVisibility(View.GONE);
        holder.imgContentImage.setVisibility(View.GONE);
        holder.lnrContentImageScrollable.setVisibility(View.GONE);
        holder.txtWallOrActivityContent.setVisibility(View.GONE);
        holder.imgWallOrActivityContent.setVisibility(View.GONE);
        holder.txtWallOrActivityMood.setVisibility(View.GONE);
        holder.lnrWallOrActivityContentCoverPhoto.setVisibility(View.GONE);
        holder.imgWallOrActivityShare.setVisibility(View.GONE);
        holder.lnrWallOrActivityContentImage.setVisibility(View.GONE);
        holder.btnWallOrActivityOptions.setVisibility(View.GONE);
        holder.btnWallOrActivityPrivacyImg.setVisibility(View.GONE);
        holder.jom_wall_activity_attachment_details_item.setVisibility(View.GONE);
        holder.txtAttachmentHeader.setVisibility(View.GONE);
        holder.jom_wall_activity_album_details_item.setVisibility(View.GONE);
        holder.imgWallOrActivityAlbumAvatar.setVisibility(View.GONE);
        holder.txtWallOrActivityAlbumTitle.setVisibility(View.GONE);
        holder.txtWallOrActivityAlbumDesc.setVisibility(View.GONE);
        holder.jom_wall_activity_video_details_item.setVisibility(View.GONE);
        holder.imgWallOrActivityContentVideo.setVisibility(View.GONE);
        holder.txtWallOrActivityContentVideoTitle.setVisibility(View.GONE);
        holder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
        holder.jom_wall_activity_event_details_item.setVisibility(View.GONE);
        holder.imgEventCover.setVisibility(View.GONE);
        holder.txtEventTitle.setVisibility(View.GONE);
        holder.txtEventHeadTitle.setVisibility(View.GONE);
        holder.txtEventDesc.setVisibility(View.GONE);
        holder.txtEventStartEndDate.setVisibility(View.GONE);
        holder.txEventLocation.setVisibility(View.GONE);
        holder.jom_wall_group_photos_item.setVisibility(View.GONE);
        holder.imgGroupPhotosCoverItem.setVisibility(View.GONE);
        holder.txtGroupPhotosTitle.setVisibility(View.GONE);
        holder.txtGroupPhotosDescription.setVisibility(View.GONE);
        holder.txtWallOrActvityTitle.setVisibility(View.GONE);
        holder.jom_wall_activity_group_details_item.setVisibility(View.GONE);
        holder.imgGroupCover.setVisibility(View.GONE);
        holder.txtGroupTitle.setVisibility(View.GONE);
        holder.txtGroupDescription.setVisibility(View.GONE);
        holder.txtGroupHeadTitle.setVisibility(View.GONE);
        holder.jom_wall_activity_discussion_details_item.setVisibility(View.GONE);
        holder.txtDiscussionTitle.setVisibility(View.GONE);
        holder.txtDiscussionDiscription.setVisibility(View.GONE);
        holder.jom_wall_activity_annoucement_details_item.setVisibility(View.GONE);
        holder.txtAnnouncementTitle.setVisibility(View.GONE);
        holder.txtAnnouncementTitleShort.setVisibility(View.GONE);
        holder.jom_wall_activity_bottom_panel.setVisibility(View.GONE);
        holder.lnrPreview.setVisibility(View.GONE);
        holder.imgPreviewHeadIcon.setVisibility(View.GONE);
        holder.imgPreviewIcon.setVisibility(View.GONE);
        holder.tvPreviewHeadTitle.setVisibility(View.GONE);
        holder.tvPreviewTitle.setVisibility(View.GONE);
        holder.tvPreviewDEscription.setVisibility(View.GONE);
        holder.pbImagePreview.setVisibility(View.GONE);
    }

    /**
     * Builds the photo list for the photo viewer from the row body and opens it at pos. An
     * object-form photo gives one entry, a photo or photos array gives one entry per element, and
     * a group body without photo or photos uses the group object as the only entry. The album id
     * comes from the last photo object read.
     */
    private void openPhotoDetails(ContentValues row, int pos) {
        try {

            row.getAsString("id");
            row.getAsString("app");
            JSONObject body = new JSONObject(row.getAsString("body"));
            JSONObject photo = new JSONObject();
            JSONArray photos = null;


            int size =0;
            ArrayList<ContentValues> photorow = new  ArrayList<ContentValues>();

            if(body.has("group"))
            {
                // The group branch repeats the plain branch below and adds the group-only
                // fallback.
                if(body.has("group") && (body.has("photo") || body.has("photos"))) {
                    if(body.has("photo") && (body.get("photo") instanceof JSONObject)) {
                            photo = body.getJSONObject("photo");
                            photorow.add(((JomMasterActivity)getActivity()).jsonToContentValues(photo));
                            size = 1;
                    }else{
                        if(body.has("photo")) {
                            if(body.get("photo") instanceof JSONArray){
                                photos = body.getJSONArray("photo");
                            }
                        }else if(body.has("photos")){
                            photos = body.getJSONArray("photos");
                        }
                        // Example: a photos array of 3 gives three list entries and IN_TOTAL_COUNT
                        // 3, with photo left on the third element.
                        size = photos.length();
                        for (int h = 0; h < size; h++) {
                            photo = photos.getJSONObject(h);
                        }
                        //Put response row in Content Values
                        for (int j = 0; j < size; j++) {
                            photorow.add(((JomMasterActivity)getActivity()).jsonToContentValues(photos.getJSONObject(j)));

                        }
                    }

                }else if(body.has("group")){

                    // A group without photos: the group object is the only list entry, and
                    // IN_TOTAL_COUNT stays 0.
                    photo = body.getJSONObject("group");

                    photorow.add(((JomMasterActivity)getActivity()).jsonToContentValues(photo));

                }
            }else {
                if (body.has("photo") && (body.get("photo") instanceof JSONObject)) {
                    photo = body.getJSONObject("photo");
                    photorow.add(((JomMasterActivity) getActivity()).jsonToContentValues(photo));
                    size = 1;
                } else {
                    if (body.has("photo")) {
                        if (body.get("photo") instanceof JSONArray) {
                            photos = body.getJSONArray("photo");
                        }
                    } else if (body.has("photos")) {
                        photos = body.getJSONArray("photos");
                    }
                    size = photos.length();
                    for (int h = 0; h < size; h++) {
                        photo = photos.getJSONObject(h);
                    }


                    //Put response row in Content Values
                    for (int j = 0; j < size; j++) {
                        photorow.add(((JomMasterActivity) getActivity()).jsonToContentValues(photos.getJSONObject(j)));

                    }
                }
            }

            // IN_ALBUM is built from photo, that is, the last photo object read or the group
            // object; its album_id column goes to the viewer.
            ContentValues IN_ALBUM = ((JomMasterActivity)getActivity()).jsonToContentValues(photo);


            photo.getString("id");

            Log.v("@@@@@IN_ALBUM_row",IN_ALBUM.toString());

            Intent in_photo_detail = new Intent(getActivity(),JomAlbumPhotosDetailActivity.class);
            // The viewer receives the full list, the start index and the count.
            in_photo_detail.putExtra("IN_PHOTO_LIST", photorow);
            in_photo_detail.putExtra("IN_SELECTED_INDEX", pos);
            in_photo_detail.putExtra("IN_TOTAL_COUNT", size);
            in_photo_detail.putExtra("IN_ALBUM_ID", IN_ALBUM.getAsString("album_id"));
            startActivity(in_photo_detail);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Fills a row's content image and thumbnail strip from the body's photo (array or object),
     * photos or attachments. One photo in either form goes to the large image. Two to four hide
     * the large image and list all of them as thumbnails, and five or more keep the large image
     * and list thumbnails from index 1. Every tap opens openPhotoDetails at that photo's index.
     */
    private void preparePhotoList(final RecyclerViewAdapter.ViewHolder holder, final LinearLayout lnrScrollable, final ContentValues row) {

        // The progress bar is shown first; the image callbacks hide it when a bitmap or a failure
        // arrives.
        holder.pbrContentImage.setVisibility(View.VISIBLE);
        try {
            row.getAsString("id");
            row.getAsString("app");

            JSONObject body = new JSONObject();
            try {
                // A bad body leaves an empty object, which falls through to the attachments branch
                // below.
                body = new JSONObject(row.getAsString("body"));
            } catch (Exception ar) {
                ar.printStackTrace();
            }
            JSONObject photo_obj = new JSONObject();

            JSONArray photo_arr = null;

            JSONObject photo1 = null;

            if (body.has("photo")) {
                if (body.get("photo") instanceof JSONArray) {
                    photo_arr = body.getJSONArray("photo");
                } else if (body.get("photo") instanceof JSONObject) {
                    photo1 = body.getJSONObject("photo");
                }
            } else if (body.has("photos")) {
                photo_arr = body.getJSONArray("photos");

                int size = photo_arr.length();
                for (int h = 0; h < size; h++) {
                    photo_obj = photo_arr.getJSONObject(h);
                }
            } else {
                photo_arr = body.getJSONArray("attachments");
                int size = photo_arr.length();
                for (int h = 0; h < size; h++) {
                    photo_obj = photo_arr.getJSONObject(h);
                }
            }

            // An object-form photo loads into the large image at device width, and a tap opens the
            // viewer at index 0.
            if (photo1 != null) {
                aQuery.id(holder.imgContentImage).image(photo1.getString("url"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0,
                        new BitmapAjaxCallback() {
                            @Override
                            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                super.callback(url, iv, bm, status);
                                holder.pbrContentImage.setVisibility(View.GONE);
                            }
                        });

                holder.imgContentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhotoDetails(row, 0);
                    }
                });
            }

            if (photo_arr != null) {

                if (photo_arr.length() == 1) {
                    aQuery.id(holder.imgContentImage).image(photo_obj.getString("url"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0,
                            new BitmapAjaxCallback() {
                                @Override
                                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                    super.callback(url, iv, bm, status);
                                    holder.pbrContentImage.setVisibility(View.GONE);
                                }
                            });

                    holder.imgContentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPhotoDetails(row, 0);
                        }
                    });

                    // A single photo clears thumbnails left from an earlier binding of this
                    // holder.
                    lnrScrollable.removeAllViews();
                } else {
                    int index = 0;
                    // Example: 6 photos set index 1, so the strip shows elements 1 to 5 and the
                    // large image stays; 3 photos keep index 0, hide the large image and show all
                    // three as thumbnails.
                    if (photo_arr.length() >= 5) {
                        index = 1;
                        aQuery.id(holder.imgContentImage).image(photo_obj.getString("url"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0,
                                new BitmapAjaxCallback() {
                                    @Override
                                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                        super.callback(url, iv, bm, status);
                                        holder.pbrContentImage.setVisibility(View.GONE);
                                    }
                                });

                        holder.imgContentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPhotoDetails(row, 0);
                                Log.v("2323 row value ", " " + String.valueOf(row));
                            }
                        });
                    } else {
                        holder.imgContentImage.setVisibility(View.GONE);
                    }

                    // Old thumbnails from a recycled holder are removed before new ones are added.
                    lnrScrollable.removeAllViews();
                    JSONObject photo_list_object = new JSONObject();

                    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                    for (int i = index; i < photo_arr.length(); i++) {
                        photo_list_object = photo_arr.getJSONObject(i);

                        final int photoIndex = i;
                        // Each thumbnail is inflated from jom_activities_photos_item, tagged with
                        // its index and added with 5-pixel margins on every side.
                        final View photoView = layoutInflater.inflate(R.layout.jom_activities_photos_item, null, false);
                        photoView.setTag(i);
                        ImageView imgPhoto = (ImageView) photoView.findViewById(R.id.imgPhoto);
                        final ProgressBar progressBar = (ProgressBar) photoView.findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams contentImageScrollableparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        contentImageScrollableparams.setMargins(5, 5, 5, 5);

                        // Thumbnails use the thumb url; each callback hides its own spinner and
                        // the row's content spinner.
                        aQuery.id(imgPhoto).image(photo_list_object.getString("thumb"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0,
                                new BitmapAjaxCallback() {
                                    @Override
                                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                        super.callback(url, iv, bm, status);
                                        progressBar.setVisibility(View.GONE);
                                        holder.pbrContentImage.setVisibility(View.GONE);
                                    }
                                });

                        photoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // photoIndex is a per-iteration copy, so each thumbnail opens the
                                // viewer at its own index.
                                openPhotoDetails(row, photoIndex);
                            }
                        });
                        lnrScrollable.addView(photoView, contentImageScrollableparams);
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    


    /**
     * Shares an activity with a message and a privacy code; on 200 the list is redrawn and the
     * first page reloaded without a dialog.
     */
    public void sharePost(String shareActID, String message, String privacy) {

        SmartUtils.showLoadingDialog(getActivity());

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "ij_js_activity");
            jsonObject.put("extTask", "shareActivity");


            JSONObject taskData = new JSONObject();
            try {
                // share_actid names the activity being shared.
                taskData.put("share_actid", shareActID);
                taskData.put("message", message);
                taskData.put("privacy", privacy);

            } catch (Throwable th) {
            }

            jsonObject.put("taskData", taskData);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(org.json.JSONObject response, boolean isValidResponse, int responseCode) {
                // A refusal's message is shown by SmartWebManager; the dialog just closes.
                if (responseCode == 200) {
                    recyclerViewAdapter.notifyDataSetChanged();
                    getWall(false);

                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });

        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
    }


    /**
     * Maps the privacy code to an icon: 10, 20, 30 and 40 pick the public, site-member, friends
     * and only-me drawables. Any other value leaves the image as it was.
     */
    private void updatePrivacy(String privacyValue, ImageView imgPrivacyValue) {
        try {
            if (privacyValue.equals("10")) {
                imgPrivacyValue.setImageResource(R.drawable.soltadex_privacy_public);
            } else if (privacyValue.equals("20")) {
                imgPrivacyValue.setImageResource(R.drawable.soltadex_privacy_sitemember);
            } else if (privacyValue.equals("30")) {
                imgPrivacyValue.setImageResource(R.drawable.soltadex_privacy_friend);

            } else if (privacyValue.equals("40")) {
                imgPrivacyValue.setImageResource(R.drawable.soltadex_privacy_onlyme);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



	/**
	 * Adapter over activitiesData with one extra position: position 0 is the header card, position
	 * n shows data index n - 1, and a null entry at that index shows the loading footer instead of
	 * a row.
	 */
	private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * View types returned by getItemViewType and matched in onCreateViewHolder.
		 */
		private static final int TYPE_HEADER = 0;
		private static final int TYPE_ITEM = 1;
		private static final int TYPE_FOOTER = 2;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder viewHolder = null;
			// Inflates the header, a row or the loading footer, by view type.
			if (viewType == TYPE_HEADER) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_wall_header, parent, false);
				viewHolder = new HeaderViewHolder(v);
			} else if (viewType == TYPE_ITEM) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_wall_activity_list_item, parent, false);
				viewHolder = new ViewHolder(v);
			} else if (viewType == TYPE_FOOTER) {
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
				viewHolder = new ProgressViewHolder(v);
			}
			return viewHolder;
		}

		@Override
		public int getItemViewType(int position) {
			// The header test comes first, so position 0 never reads activitiesData at index -1.
			if (isPositionHeader(position))
				return TYPE_HEADER;
			else if (isPositionFooter(position))
			    return TYPE_FOOTER;
			else return TYPE_ITEM;
		}

		private boolean isPositionHeader(int position) {
			return position == 0;
		}

		// a null entry in the data list marks the loading footer
		private boolean isPositionFooter(int position) {
			// Example: the list [row, row, null] gives adapter positions 1 and 2 as rows and
			// position 3 as the footer.
			return activitiesData.get(position - 1) == null;
		}

		@Override
		public int getItemCount() {
			// One more than the list size, for the header; 0 only when the list field is null.
			int Count = 0;
			try {
				if (activitiesData != null){
					Count = activitiesData.size()+1;
				}
			} catch (Exception ae) {
				ae.printStackTrace();
			}
			return Count;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int itemPosition) {
			// Header card: the logged-in user's avatar, the current filter caption, the filter
			// button and the post shortcuts, each of which opens a posting screen for result
			// WALL_POST.
			if (viewHolder instanceof HeaderViewHolder){
				final HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
				try {
					JSONObject loggedUserDetail = ((JomMasterActivity) getActivity()).getLoggedUserDetail();
					aQuery.id(holder.imgUser).image(loggedUserDetail.getString("user_avatar"), true, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Binding the header again, for example after a filter load attaches a new
				// adapter, shows the latest caption.
				holder.txtFilterBy.setText(IN_FILTER_CAPTION);
				holder.btnFilterBy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFilterDialog();
					}
				});
				holder.cardWhatsOnMind.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), JomWallPostActivity.class);
						i.putExtra("IN_POST_TYPE", "profile");
						i.putExtra("IN_USERID", IN_USERID);
						getActivity().startActivityForResult(i, WALL_POST);
					}
				});
				holder.lnrActivityStatus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), JomWallPostActivity.class);
						i.putExtra("IN_POST_TYPE", "profile");
						i.putExtra("IN_USERID", IN_USERID);
						getActivity().startActivityForResult(i, WALL_POST);
					}
				});
				holder.lnrActivityPhotos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), JomWallPostActivity.class);
						i.putExtra("IN_POST_TYPE", "profile");
						i.putExtra("IN_USERID", IN_USERID);
						getActivity().startActivityForResult(i, WALL_POST);
					}
				});
				holder.lnrActivityVideos.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The video shortcut first asks link or upload: button 0 opens the link
						// screen with videoLinking, and button 1 opens the same screen with
						// videoUpload.
						SmartUtils.ShowUploadVideoDialog(getActivity(), new UploadVideoListener() {
							@Override
							public void onClick(int button) {
								if (button == 0) {
									Intent i = new Intent(getActivity(), JomWallVideoLinkActivity.class);
									i.putExtra("IN_POST_TYPE", "profile");
									i.putExtra("IN_USERID", IN_USERID);
									i.putExtra("IN_UPLOAD_TYPE", "videoLinking");
									getActivity().startActivityForResult(i, WALL_POST);
								} else if (button == 1) {
									Intent i = new Intent(getActivity(), JomWallVideoLinkActivity.class);
									i.putExtra("IN_POST_TYPE", "profile");
									i.putExtra("IN_USERID", IN_USERID);
									i.putExtra("IN_UPLOAD_TYPE", "videoUpload");
									getActivity().startActivityForResult(i, WALL_POST);
								}
							}
						});
					}
				});
				holder.lnrActivityEvents.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(getActivity(), JomWallEventPostActivity.class);
						i.putExtra("IN_POST_TYPE", "profile");
						i.putExtra("IN_USERID", IN_USERID);
						getActivity().startActivityForResult(i, WALL_POST);
					}
				});
			} else if (viewHolder instanceof ViewHolder) {
				final ViewHolder holder = (ViewHolder) viewHolder;
				// Turns the adapter position into the data index that every renderer and action
				// method uses.
				final int position = itemPosition - 1;
				// These resets overlap ijViewHider, which globalCaseHandler calls next.
				holder.lnrWallOrActivityContentImage.setVisibility(View.GONE);
				holder.lnrWallOrActivityContentCoverPhoto.setVisibility(View.GONE);
				holder.txtWallOrActivityMood.setVisibility(View.GONE);
				holder.txtWallOrActivityContent.setVisibility(View.GONE);
				holder.imgWallOrActivityContent.setVisibility(View.GONE);
				holder.jom_wall_activity_album_details_item.setVisibility(View.GONE);
				holder.jom_wall_activity_video_details_item.setVisibility(View.GONE);
				holder.jom_wall_activity_event_details_item.setVisibility(View.GONE);
				holder.jom_wall_activity_discussion_details_item.setVisibility(View.GONE);
				holder.jom_wall_activity_annoucement_details_item.setVisibility(View.GONE);
				holder.imgWallOrActivityShare.setVisibility(View.GONE);

				final ContentValues data = activitiesData.get(position);
				// A failing renderer only prints its error, so one bad row does not stop the rest
				// of the list from binding.
				try {
					globalCaseHandler(data, holder, position);
				} catch (Exception es) {
					es.printStackTrace();
				}
			} else if (viewHolder instanceof ProgressViewHolder) {
				ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
				// The footer spinner is indeterminate; it spins until the loading row is removed.
				progressViewHolder.progressBar.setIndeterminate(true);
			}
		}

		/**
		 * Holds the spinner of the loading footer row.
		 */
		public class ProgressViewHolder extends RecyclerView.ViewHolder {

			public ProgressBar progressBar;

			public ProgressViewHolder(View itemView) {
				super(itemView);
				progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
			}
		}

		/**
		 * Holds every view a row layout may show; the renderers turn sections on as needed after
		 * ijViewHider has turned them off.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			public WebView webViewRSSProduct;
			public RoundedImageView imgWallOrActvityUserAvatar;
			public SmartTextView txtWallOrActvityUserName, txtWallOrActvityDate, txtWallOrActvityTitle;
			public SmartTextView txtWallOrActivityContent;
			public AutoScaleImageView imgWallOrActivityContent;
			public SmartTextView txtWallOrActivityLikeCount, txtWallOrActivityCommentCount;
			public LinearLayout lnrWallOrActivityContentImage;
			public AutoScaleImageView imgContentImage;
			public ProgressBar pbrContentImage;
			public AutoScaleImageView img_attachment_share_Image;
			public RelativeLayout lnrWallOrActivityContentCoverPhoto;
			public AutoScaleImageView imgWallOrActivityCoverPhoto;
			public LinearLayout lnrContentImageScrollable, lnr_attachment_share_image_Scrollable, layoutUSerActivity;
			public View jom_wall_activity_attachment_details_item;
			public ImageView btnWallOrActivityOptions, btnWallOrActivityPrivacyImg, imgWallOrActivityLikeUnlike, imgWallOrActivityComment, imgWallOrActivityShare;
			public LinearLayout jom_wall_activity_bottom_panel;
			public SmartTextView txtWallOrActivityMood;
			public SmartTextView txtAttachmentHeader;
			// RSSProduct style
			public View jom_wall_activity_rss_product_addition;
			// Activity Wall Album style
			public View jom_wall_activity_album_details_item;
			public ImageView imgWallOrActivityAlbumAvatar;
			public SmartTextView txtWallOrActivityAlbumTitle;
			public SmartTextView txtWallOrActivityAlbumDesc;
			// Activity Wall Video style
			public View jom_wall_activity_video_details_item;
			public ImageView imgWallOrActivityContentVideo;
			public SmartTextView txtWallOrActivityContentVideoTitle;
			public SmartTextView txtWallOrActivityContentVideoDesc;
			// Activity Wall Event style
			public View jom_wall_activity_event_details_item;
			public SmartTextView txtEventHeadTitle;
			public ImageView imgEventCover;
			public ImageView btnEventOptions;
			public SmartTextView txtEventTitle;
			public SmartTextView txtEventDesc;
			public SmartTextView txtEventStartEndDate;
			public SmartTextView txEventLocation;
			// Activity Wall Group style
			public SmartTextView txtGroupHeadTitle;
			public View jom_wall_activity_group_details_item;
			public ImageView imgGroupCover;
			public ImageView imgGroupCoverItem;
			public SmartTextView txtGroupTitle;
			public SmartTextView txtGroupDescription;
			// Share Status style
			public SmartTextView txtShareStatusHeadTitle;
			public SmartTextView txtShareStatusTitle;
			// Activity Wall Discussion style
			public View jom_wall_activity_discussion_details_item;
			public SmartTextView txtDiscussionTitle;
			public SmartTextView txtDiscussionDiscription;
			// Activity Wall Annoucement style
			public View jom_wall_activity_annoucement_details_item;
			public SmartTextView txtAnnouncementTitle;
			public SmartTextView txtAnnouncementTitleShort;
			public SmartTextView txtAnnouncementDescription;
			// Activity Wall Group Photos style
			public View jom_wall_group_photos_item;
			public SmartTextView txtGroupPhotosTitle;
			public SmartTextView txtGroupPhotosDescription;
			public ImageView imgGroupPhotosCoverItem;
			public LinearLayout lnrPreview;
			public ImageView imgPreviewHeadIcon;
			public ImageView imgPreviewIcon;
			public SmartTextView tvPreviewHeadTitle;
			public SmartTextView tvPreviewTitle;
			public SmartTextView tvPreviewDEscription;
			public ProgressBar pbImagePreview;

			public ViewHolder(View itemView) {
				super(itemView);
				webViewRSSProduct = (WebView) itemView.findViewById(R.id.webViewRSSProduct);
				imgWallOrActvityUserAvatar = (RoundedImageView) itemView.findViewById(R.id.imgWallOrActivityUserAvatar);
				txtWallOrActvityUserName = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityUserName);
				txtWallOrActvityDate = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityDate);
				txtWallOrActvityTitle = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityTitle);
				txtWallOrActivityContent = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityContent);
				imgWallOrActivityContent = (AutoScaleImageView) itemView.findViewById(R.id.imgWallOrActivityContent);
				txtWallOrActivityLikeCount = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityLikeCount);
				txtWallOrActivityCommentCount = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityCommentCount);
				lnrWallOrActivityContentImage = (LinearLayout) itemView.findViewById(R.id.lnrWallOrActivityContentImage);
				imgContentImage = (AutoScaleImageView) itemView.findViewById(R.id.imgContentImage);
				pbrContentImage = (ProgressBar) itemView.findViewById(R.id.pbrContentImage);
				img_attachment_share_Image = (AutoScaleImageView) itemView.findViewById(R.id.img_attachment_share_Image);
				lnrWallOrActivityContentCoverPhoto = (RelativeLayout) itemView.findViewById(R.id.lnrWallOrActivityContentCoverPhoto);
				imgWallOrActivityCoverPhoto = (AutoScaleImageView) itemView.findViewById(R.id.imgWallOrActivityCoverPhoto);
				lnrContentImageScrollable = (LinearLayout) itemView.findViewById(R.id.lnrContentImageScrollable);
				lnr_attachment_share_image_Scrollable = (LinearLayout) itemView.findViewById(R.id.lnr_attachment_share_image_Scrollable);
				layoutUSerActivity = (LinearLayout) itemView.findViewById(R.id.layoutUSerActivity);
				// Cast to LinearLayout, then stored as a plain View.
				jom_wall_activity_attachment_details_item = (LinearLayout) itemView.findViewById(R.id.jom_wall_activity_attachment_details_item);
				btnWallOrActivityOptions = (ImageView) itemView.findViewById(R.id.btnWallOrActivityOptions);
				btnWallOrActivityPrivacyImg = (ImageView) itemView.findViewById(R.id.btnWallOrActivityPrivacyImg);
				imgWallOrActivityLikeUnlike = (ImageView) itemView.findViewById(R.id.imgWallOrActivityLikeUnlike);
				imgWallOrActivityComment = (ImageView) itemView.findViewById(R.id.imgWallOrActivityComment);
				imgWallOrActivityShare = (ImageView) itemView.findViewById(R.id.imgWallOrActivityShare);
				jom_wall_activity_bottom_panel = (LinearLayout) itemView.findViewById(R.id.jom_wall_activity_bottom_panel);
				txtWallOrActivityMood = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityMood);
				txtAttachmentHeader = (SmartTextView) itemView.findViewById(R.id.txtAttachmentHeader);
				// RSSProduct style
				jom_wall_activity_rss_product_addition = itemView.findViewById(R.id.jom_wall_activity_rss_product_addition);
				// Activity Wall Album style
				jom_wall_activity_album_details_item = itemView.findViewById(R.id.jom_wall_activity_album_details_item);
				imgWallOrActivityAlbumAvatar = (ImageView) itemView.findViewById(R.id.imgWallOrActivityAlbumAvatar);
				txtWallOrActivityAlbumTitle = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityAlbumTitle);
				txtWallOrActivityAlbumDesc = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityAlbumDesc);
				// Activity Wall Video style
				jom_wall_activity_video_details_item = itemView.findViewById(R.id.jom_wall_activity_video_details_item);
				imgWallOrActivityContentVideo = (ImageView) itemView.findViewById(R.id.imgWallOrActivityContentVideo);
				txtWallOrActivityContentVideoTitle = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityContentVideoTitle);
				txtWallOrActivityContentVideoDesc = (SmartTextView) itemView.findViewById(R.id.txtWallOrActivityContentVideoDesc);
				// Activity Wall Event style
				jom_wall_activity_event_details_item = itemView.findViewById(R.id.jom_wall_activity_event_details_item);
				txtEventHeadTitle = (SmartTextView) itemView.findViewById(R.id.txtEventHeadTitle);
				imgEventCover = (ImageView) itemView.findViewById(R.id.imgEventCover);
				btnEventOptions = (ImageView) itemView.findViewById(R.id.btnEventOptions);
				txtEventTitle = (SmartTextView) itemView.findViewById(R.id.txtEventTitle);
				txtEventDesc = (SmartTextView) itemView.findViewById(R.id.txtEventDesc);
				txtEventStartEndDate = (SmartTextView) itemView.findViewById(R.id.txtEventStartEndDate);
				txEventLocation = (SmartTextView) itemView.findViewById(R.id.txEventLocation);
				// Activity Wall Group style
				txtGroupHeadTitle = (SmartTextView) itemView.findViewById(R.id.txtGroupHeadTitle);
				jom_wall_activity_group_details_item = itemView.findViewById(R.id.jom_wall_activity_group_details_item);
				// imgGroupCover and imgGroupCoverItem are looked up with the same id, so both
				// fields refer to one view, and showing or hiding either one affects it.
				imgGroupCover = (ImageView) itemView.findViewById(R.id.imgGroupCoverItem);
				imgGroupCoverItem = (ImageView) itemView.findViewById(R.id.imgGroupCoverItem);
				txtGroupTitle = (SmartTextView) itemView.findViewById(R.id.txtGroupTitle);
				txtGroupDescription = (SmartTextView) itemView.findViewById(R.id.txtGroupDescription);
				// Activity Wall Discussion style
				jom_wall_activity_discussion_details_item = itemView.findViewById(R.id.jom_wall_activity_discussion_details_item);
				txtDiscussionTitle = (SmartTextView) itemView.findViewById(R.id.txtDiscussionTitle);
				txtDiscussionDiscription = (SmartTextView) itemView.findViewById(R.id.txtDiscussionDiscription);
				// Activity Wall Annoucement style
				jom_wall_activity_annoucement_details_item = itemView.findViewById(R.id.jom_wall_activity_annoucement_details_item);
				txtAnnouncementTitle = (SmartTextView) itemView.findViewById(R.id.txtAnnouncementTitle);
				txtAnnouncementTitleShort = (SmartTextView) itemView.findViewById(R.id.txtAnnouncementTitleShort);
				txtAnnouncementDescription = (SmartTextView) itemView.findViewById(R.id.txtAnnouncementDescription);
				// Activity Wall Group Photos style
				jom_wall_group_photos_item = itemView.findViewById(R.id.jom_wall_group_photos_item);
				txtGroupPhotosTitle = (SmartTextView) itemView.findViewById(R.id.txtGroupPhotosTitle);
				txtGroupPhotosDescription = (SmartTextView) itemView.findViewById(R.id.txtGroupPhotosDescription);
				imgGroupPhotosCoverItem = (ImageView) itemView.findViewById(R.id.imgGroupPhotosCoverItem);
				lnrPreview = (LinearLayout) itemView.findViewById(R.id.lnrPreview);
				imgPreviewHeadIcon = (ImageView) itemView.findViewById(R.id.imgPreviewHeadIcon);
				imgPreviewIcon = (ImageView) itemView.findViewById(R.id.imgPreviewIcon);
				tvPreviewHeadTitle = (SmartTextView) itemView.findViewById(R.id.tvPreviewHeadTitle);
				tvPreviewTitle = (SmartTextView) itemView.findViewById(R.id.tvPreviewTitle);
				tvPreviewDEscription = (SmartTextView) itemView.findViewById(R.id.tvPreviewDEscription);
				pbImagePreview = (ProgressBar) itemView.findViewById(R.id.pbImagePreview);
			}
		}

		/**
		 * Views of the header card at adapter position 0.
		 */
		public class HeaderViewHolder extends RecyclerView.ViewHolder {

			public RoundedImageView imgUser;
			public CardView cardWhatsOnMind;
			public LinearLayout lnrActivityStatus;
			public LinearLayout lnrActivityPhotos;
			public LinearLayout lnrActivityEvents;
			public LinearLayout lnrActivityVideos;
			public CardView btnFilterBy;
			public SmartTextView txtFilterBy;

			public HeaderViewHolder(View itemView) {
				super(itemView);
				imgUser = (RoundedImageView) itemView.findViewById(R.id.imgUser);
				cardWhatsOnMind = (CardView) itemView.findViewById(R.id.cardWhatsOnMind);
				lnrActivityStatus = (LinearLayout) itemView.findViewById(R.id.lnrActivityStatus);
				lnrActivityPhotos = (LinearLayout) itemView.findViewById(R.id.lnrActivityPhotos);
				lnrActivityEvents = (LinearLayout) itemView.findViewById(R.id.lnrActivityEvents);
				lnrActivityVideos = (LinearLayout) itemView.findViewById(R.id.lnrActivityVideos);
				btnFilterBy = (CardView) itemView.findViewById(R.id.btnFilterBy);
				txtFilterBy = (SmartTextView) itemView.findViewById(R.id.txtFilterBy);
			}
		}
	}
}
