/*
 * Shows a paged list of notifications fetched from the server and lets the user act on them.
 * Whenever the tab becomes visible, getNotifications posts a first request with last_id "0". It
 * rebuilds notificationsData from the "type1" and "type2" arrays of the answer and installs a
 * fresh adapter. Scrolling to the end then posts page requests carrying the stored lastID, and
 * only "type2" rows are appended, behind a temporary null footer row. The isCalling and
 * isHasNextPage flags are shared by both paths and decide when scrolling may ask for a page. The
 * adapter shows accept and reject buttons for invitation and join-request types, opens a detail
 * screen chosen by type on tap, and has addClickablePart color a name or title inside each
 * message.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the hooks setLayoutId, initComponents, prepareViews and setActionListeners to
 * SmartFragment. The scroll listener added in setActionListeners reads lstNotifications and
 * linearLayoutManager, so initComponents must have run before it. The listener also dereferences
 * recyclerViewAdapter, which is created only in the success path of getNotifications. That is the
 * same path that sets isHasNextPage to true, and the flag is needed before paging can start.
 */
public class JomNotificationsFragment extends SmartFragment {
    //> XML VIEW ITEMS
    private RecyclerView lstNotifications;
    /**
     * Replaced by a new instance on every successful first load. The paging callbacks always
     * notify whichever instance the field holds when they run.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Read by the scroll listener for the first visible position, the visible child count and the
     * total item count, which together decide when a page is requested.
     */
    private LinearLayoutManager linearLayoutManager;


    //> NONXML VIEW ITEMS
    private AQuery aQuery;
    /**
     * Its parseResponse turns a JSON array into ContentValues rows and returns a map whose
     * "notificationsTable" entry holds them. "details" and "metadata" are passed as unnormalized
     * fields, and the adapter later reads each of them back with row.getAsString and parses it
     * into a JSONObject.
     */
    private SmartCaching smartCaching;
    /**
     * Backing list for the adapter, which reads this field directly on every call. A reload swaps
     * in a new list object and a page appends to the current one. While a page request is open, a
     * single null entry at the end stands for the loading footer.
     */
    public ArrayList<ContentValues> notificationsData = new ArrayList<ContentValues>();

    /**
     * Mirrors the last value passed to setMenuVisibility. prepareViews loads only when it is true,
     * so a tab built while off screen waits until it is shown.
     */
    private boolean isFragmentVisible = false;
    /**
     * Starts true so the scroll listener cannot page before the first load has answered.
     * getNotifications and a paging response both clear it on any response.
     */
    private boolean isCalling = true;
    /**
     * Set true by each successful first load and set false when a page answers with an empty
     * "type2" array. While it is false the scroll listener requests no more pages, until the next
     * reload.
     */
    private boolean isHasNextPage = false;
    /**
     * Sent as "last_id" by each page request: the "id" of the last "type2" element loaded. For
     * example, type2 ids 41, 38, 35 give "35". The first load sends "0".
     */
    private String lastID = "0";


    @Override
    public int setLayoutId() {
        // The inflated layout must contain a RecyclerView with the id lstNotifications, because
        // initComponents looks it up and uses it without a null check.
        return R.layout.jom_notification_list;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        // Bound to the host activity and used by the adapter to load each row's avatar URL into
        // its image view.
        aQuery = new AQuery(getActivity());
        smartCaching = new SmartCaching(getActivity());

        // Other methods test this field against null to tell whether the views exist yet, so it
        // must be assigned here before they run.
        lstNotifications = (RecyclerView) currentView.findViewById(R.id.lstNotifications);
        // Tells RecyclerView that adapter inserts and removes do not change the size of the
        // RecyclerView itself, so it can skip a relayout of the list view on each footer insert
        // and removal.
        lstNotifications.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // The same manager instance is kept in a field so the scroll listener can query positions
        // from it.
        lstNotifications.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void prepareViews(View currentView) {
        // Loads only if setMenuVisibility already marked the tab visible. Otherwise the first load
        // waits for a later setMenuVisibility(true), which runs it once lstNotifications has been
        // set.
        if (isFragmentVisible) {
            ((JomHomeActivity) getActivity()).updateFloatingView(3);
            // Each call starts over from the first page and discards whatever list was shown
            // before.
            getNotifications();
        }
    }

    /**
     * Used as the visibility signal for this tab. Every switch to it while the views exist reloads
     * the notifications from the first page.
     */
    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        // The flag is stored before the view check, so prepareViews sees the latest visibility
        // even when this call arrives before the views are built.
        super.setMenuVisibility(isVisibleToUser);
        isFragmentVisible = isVisibleToUser;
        // lstNotifications stays null until initComponents runs. Before that, only the flag is
        // recorded, and prepareViews performs the load instead.
        if (isVisibleToUser && lstNotifications!=null) {
            ((JomHomeActivity) getActivity()).updateFloatingView(3);
            getNotifications();
        }
    }

    @Override
    public void setActionListeners(View currentView) {
        // Paging is driven from onScrolled. It can fire many times during one fling, so the guards
        // inside must reject repeats cheaply.
        lstNotifications.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Paging triggers when the last visible position reaches the end of the list. For
                // example, first visible 7 with 3 visible children and 10 items gives 7 + 3 = 10,
                // which is at least 10.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();

                if ((firstVisibleItem + visibleItemCount >= totalItemCount)) {
                    // Requires more than one item. A list holding a single row, or nothing, never
                    // pages from scrolling.
                    if (totalItemCount > 1) {
                        // isCalling blocks a new page while one is open, and isHasNextPage stops
                        // paging after an empty page. Both must allow it before any state is
                        // changed.
                        if (!isCalling && isHasNextPage) {
                            // Set before the request is queued, so the further onScrolled calls
                            // from the same gesture skip this block instead of adding more
                            // footers.
                            isCalling = true;

                            // Holds the identity of the list the footer is added to. The callbacks
                            // compare it with the field to notice a reload that happened in the
                            // meantime.
                            final ArrayList<ContentValues> pageList = notificationsData;
                            // The null row is the footer. getItemViewType maps it to
                            // VIEW_PROGRESS, and both callbacks remove the last element to take it
                            // away. For example, 10 rows become 11, with the footer at index 10.
                            notificationsData.add(null);
                            recyclerViewAdapter.notifyItemInserted(notificationsData.size() - 1);

                            // Passed to parseResponse as the fields to keep unnormalized.
                            // getNotifications uses the same two names, so rows from both paths
                            // have the same shape.
                            final String[] unNormalizedFields = {"details","metadata"};

                            // Request descriptor for SmartWebManager: the context, a JSON-object
                            // request type, a tag, the DOMAIN_NAME endpoint, and later the JSON
                            // body and the listener.
                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getNotifications");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                            // The body carries the extName, extView and extTask fields the server
                            // routes on. It matches the first-load body except that
                            // taskData.last_id takes the stored lastID instead of "0".
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "user");
                                jsonObject.put("extTask", "notifications");

                                JSONObject taskData = new JSONObject();
                                try {
                                    // The inner catch swallows any failure, so the outer object is
                                    // still completed and sent.
                                    taskData.put("last_id", lastID);
                                } catch (Exception e) {}

                                jsonObject.put("taskData", taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The listener below runs later, when the answer arrives, so lastID
                            // and the list may have changed by the time it reads them.
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response, boolean serviceResponse, int status) {
                                    // A reload replaced the list while this page was loading, so
                                    // the response no longer belongs to it.
                                    if (pageList != notificationsData) return;
                                    // After removal, the footer's old index equals the new size.
                                    // With 11 elements the footer at 10 is removed, the size
                                    // becomes 10, and notifyItemRemoved gets 10.
                                    notificationsData.remove(notificationsData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(notificationsData.size());
                                    // Paging is re-enabled for every status.
                                    isCalling = false;
                                    // Non-200 answers add nothing and leave isHasNextPage as it
                                    // was. The next scroll to the end then asks again with the
                                    // same lastID.
                                    if (status == 200) {
                                        try {
                                            // getJSONObject and getJSONArray throw JSONException
                                            // for a missing or mistyped key. The catch then leaves
                                            // the list as it stood after the footer was removed.
                                            final JSONObject data = response.getJSONObject("data");

                                            JSONArray type2 = data.getJSONArray("type2");
                                            if (type2 != null && type2.length() > 0) {
                                                // lastID moves to the final element of this page
                                                // before parsing, so the next request continues
                                                // after it. For ids "60", "57", "52" it becomes
                                                // "52".
                                                lastID = type2.getJSONObject(type2.length() - 1).getString("id");
                                                final HashMap<String, ArrayList<ContentValues>> resultRequestType2 = smartCaching.parseResponse(data.getJSONArray("type2"), "notificationsTable", unNormalizedFields);
                                                // New rows go after the existing ones.
                                                // notifyDataSetChanged rebinds every row, so the
                                                // alternating backgrounds stay consistent.
                                                notificationsData.addAll(resultRequestType2.get("notificationsTable"));
                                                recyclerViewAdapter.notifyDataSetChanged();
                                            } else
                                                isHasNextPage = false;

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // Runs for every status. getActivity returns null once the
                                    // fragment is detached, and the guard skips the tab refresh
                                    // then.
                                    if (getActivity() != null)
                                        ((JomHomeActivity) getActivity()).updateTabLayout();
                                }

                                @Override
                                public void onResponseError() {
                                    // Cleans up like the success path but leaves isHasNextPage
                                    // unchanged, so a failed page can be requested again on a
                                    // later scroll to the end.
                                    if (pageList != notificationsData) return;
                                    isCalling = false;
                                    notificationsData.remove(notificationsData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(notificationsData.size());
                                }
                            });

                            // The request is queued and the call returns at once. Nothing in the
                            // listener has run by the time onScrolled finishes.
                            SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the first page and rebuilds the list. It shows a loading dialog and posts last_id "0".
     * On a 200 answer it fills a new notificationsData with the "type1" rows followed by the
     * "type2" rows, then installs a new adapter. prepareViews and setMenuVisibility both call it,
     * so every visit to the tab restarts from the top.
     */
    private void getNotifications() {
        // Hidden again in both callbacks, whatever the outcome of the request.
        SmartUtils.showLoadingDialog(getActivity());

        // Same field names the paging path passes to parseResponse.
        final String[] unNormalizedFields = {"details","metadata"};

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getNotifications");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "user");
            jsonObject.put("extTask", "notifications");

            JSONObject taskData = new JSONObject();
            try {
                // Always "0" here, unlike paging, which sends the stored lastID. A reload
                // therefore starts from the first page whatever was loaded before.
                taskData.put("last_id", "0");
            } catch (Exception e) {
            }

            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean serviceResponse, int status) {
                // Cleared for any status, so scroll paging becomes possible after this first
                // answer.
                isCalling = false;
                // Non-200 answers keep the previous list and adapter on screen. They only hide the
                // dialog and refresh the tab layout below.
                if (status == 200) {
                    try {
                        // Re-enabled on every successful reload, even if the previous list had
                        // stopped paging after an empty page.
                        isHasNextPage = true;
                        // A fresh list object is created even when "type1" turns out empty. The
                        // "type2" rows then always land in a list that belongs to this load, and
                        // any open page request sees a different object.
                        notificationsData = new ArrayList<>();

                        final JSONObject data = response.getJSONObject("data");
                        JSONArray type1 = data.getJSONArray("type1");
                        // When "type1" is empty, the empty list created above stays in place and
                        // "type2" rows are appended to it.
                        if (type1 != null && type1.length() > 0) {
                            final HashMap<String, ArrayList<ContentValues>> resultRequestType1 = smartCaching.parseResponse(type1, "notificationsTable", unNormalizedFields);
                            // Replaces the list object with the one parseResponse returned.
                            notificationsData = resultRequestType1.get("notificationsTable");
                        }

                        // A missing "data" or "type2" key throws into the catch, which skips
                        // creating the adapter below.
                        JSONArray type2 = data.getJSONArray("type2");
                        if (type2 != null && type2.length() > 0) {
                            // Only "type2" sets lastID, so paging continues after the last "type2"
                            // element whatever "type1" held. If "type2" is empty, lastID keeps its
                            // earlier value.
                            lastID = type2.getJSONObject(type2.length() - 1).getString("id");
                            final HashMap<String, ArrayList<ContentValues>> resultRequestType2 = smartCaching.parseResponse(type2, "notificationsTable", unNormalizedFields);
                            notificationsData.addAll(resultRequestType2.get("notificationsTable"));
                        }

                        // A new adapter is created instead of notifying the old one. setAdapter
                        // makes the list rebind from the first position against the new list.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstNotifications.setAdapter(recyclerViewAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Hidden for every status, after any rebuild of the list has finished.
                SmartUtils.hideLoadingDialog();
                if (getActivity() != null)
                    ((JomHomeActivity) getActivity()).updateTabLayout();
            }
            @Override
            public void onResponseError() {
                // Only the dialog is cleared and isCalling keeps its value. If no load has
                // answered yet, isCalling is still true from its initial value, and scrolling
                // cannot page.
                SmartUtils.hideLoadingDialog();
            }
        });

        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", false);
    }


    /**
     * Reads notificationsData, aQuery and addClickablePart from the enclosing fragment on every
     * call, so it always reflects whichever list the field currently holds. It has two view types:
     * ordinary rows, and a progress footer for null entries.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Returned by getItemViewType for non-null rows. onCreateViewHolder treats every other
         * value as the footer.
         */
        private final int VIEW_ITEM = 1;
        /**
         * Returned for the null footer entry that the paging path appends.
         */
        private final int VIEW_PROGRESS = 0;

        // CONTRUCTER
        private RecyclerViewAdapter() {}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            // Row layout for real notifications. Any other viewType, including VIEW_PROGRESS,
            // inflates the footer layout.
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_notification_list_item, parent, false);
                vh = new ViewHolder(parentView);
            } else {
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                vh = new ProgressViewHolder(progressView);
            }
            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            // The only null entries are the footers the scroll listener adds, so this is how the
            // footer is told apart from rows.
            return notificationsData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Row holders are reused across positions, so every bind resets the shared views
            // before deciding how this row should look.
            if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;
                // The reset is needed because the invitation branches below hide the date and show
                // the buttons. Without it, a recycled holder would keep the buttons for an
                // ordinary row.
                holder.lnrGroupInvitation.setVisibility(View.GONE);
                holder.txtNotificationDate.setVisibility(View.VISIBLE);
                // Rows are striped by adapter position: 0 gray, 1 white, 2 gray.
                // notifyDataSetChanged after a removal restripes them.
                if (position % 2 == 0)
                    holder.lnrNotificationView.setBackgroundResource(R.color.notificationListGray);
                else
                    holder.lnrNotificationView.setBackgroundResource(R.color.white);

                // Kept final so the click listeners created below read this same ContentValues
                // when they fire.
                final ContentValues row = notificationsData.get(position);

                try {
                    // "metadata" is stored as a JSON string. A bad string or a missing
                    // "actor_avatar" key is caught, and the image view is then not updated.
                    JSONObject metadata = new JSONObject(row.getAsString("metadata"));
                    // AQuery's image call takes the URL followed by the memory-cache and
                    // file-cache switches, both enabled here.
                    aQuery.id(holder.imgUser).image(metadata.getString("actor_avatar"), true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fromHtml turns the message markup into styled text, and addClickablePart adds
                // the accent color. BufferType.SPANNABLE stores the text as a Spannable, so the
                // spans are kept.
                holder.txtNotificationTitle.setText(addClickablePart(Html.fromHtml(row.getAsString("message")), row), TextView.BufferType.SPANNABLE);
                holder.txtNotificationDate.setText(row.getAsString("date"));

                // The four action types are groups.invite, events.invite, groups.member.join and
                // event.join.request. Each hides the date and shows the accept and reject pair.
                // They are separate ifs, but a type matches at most one of them.
                if (row.getAsString("type").equalsIgnoreCase("groups.invite")) {
                    try {
                        // "details" is parsed before any view changes, so a bad JSON string throws
                        // first and the row stays a plain one without buttons.
                        final JSONObject details = new JSONObject(row.getAsString("details"));

                        holder.txtNotificationDate.setVisibility(View.GONE);
                        holder.lnrGroupInvitation.setVisibility(View.VISIBLE);

                        // Listeners are replaced on every bind of an action row, so the buttons of
                        // a reused holder act on the row now shown.
                        holder.btnInvitationAccept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Shown while the request runs and hidden in both callbacks.
                                SmartUtils.showLoadingDialog(getActivity());
                                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "acceptGroupInvite");
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "group");
                                    jsonObject.put("extTask", "doAcceptRejectInvitation");

                                    JSONObject taskData = new JSONObject();
                                    try {
                                        // If "groupID" is missing, the Throwable is swallowed and
                                        // taskData goes out without uniqueID and type. The request
                                        // is still sent.
                                        taskData.put("uniqueID", details.getString("groupID"));
                                        taskData.put("type", "1");
                                    } catch (Throwable e) {
                                    }

                                    jsonObject.put("taskData", taskData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean serviceResponse, int status) {
                                        if (status == 200) {
                                            // Removes the row at the position this holder had when
                                            // it was bound, then rebinds the whole list.
                                            notificationsData.remove(position);
                                            notifyDataSetChanged();
                                        }
                                        // Hidden after any removal, for every status.
                                        SmartUtils.hideLoadingDialog();
                                    }

                                    @Override
                                    public void onResponseError() {
                                        SmartUtils.hideLoadingDialog();
                                    }
                                });
                                SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
                            }
                        });

                        // Reject posts the same group task as accept. Only the value under "type"
                        // differs between the two buttons.
                        holder.btnInvitationReject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SmartUtils.showLoadingDialog(getActivity());
                                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "rejectGroupInvite");
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "group");
                                    jsonObject.put("extTask", "doAcceptRejectInvitation");

                                    JSONObject taskData = new JSONObject();
                                    try {
                                        taskData.put("uniqueID", details.getString("groupID"));
                                        taskData.put("type", "0");
                                    } catch (Throwable e) {
                                    }

                                    jsonObject.put("taskData", taskData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean serviceResponse, int status) {
                                        if (status == 200) {
                                            notificationsData.remove(position);
                                            notifyDataSetChanged();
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
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Event invitations answer through the event view's "response" task, keyed by
                // "eventID". Accept and reject differ only in the value sent as "status".
                if (row.getAsString("type").equalsIgnoreCase("events.invite")) {
                    try {
                        final JSONObject details = new JSONObject(row.getAsString("details"));

                        // Same layout switch as group invitations: the date is hidden and the
                        // shared accept and reject pair is shown.
                        holder.txtNotificationDate.setVisibility(View.GONE);
                        holder.lnrGroupInvitation.setVisibility(View.VISIBLE);

                        holder.btnInvitationAccept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                SmartUtils.showLoadingDialog(getActivity());
                                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "acceptPendingEvent");
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "event");
                                    jsonObject.put("extTask", "response");

                                    JSONObject taskData = new JSONObject();
                                    try {
                                        // A missing "eventID" stops taskData before "status" is
                                        // added. The request is still queued with whatever fields
                                        // were set.
                                        taskData.put("uniqueID", details.getString("eventID"));
                                        taskData.put("status", "1");
                                    } catch (Throwable e) {
                                    }

                                    jsonObject.put("taskData", taskData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean serviceResponse, int status) {
                                        if (status == 200) {
                                            // As with group invitations, a 200 answer removes the
                                            // row at its bound position. Other statuses leave it
                                            // in place.
                                            notificationsData.remove(position);
                                            notifyDataSetChanged();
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
                        });

                        holder.btnInvitationReject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SmartUtils.showLoadingDialog(getActivity());
                                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "rejectPendingEvent");
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "event");
                                    jsonObject.put("extTask", "response");

                                    JSONObject taskData = new JSONObject();
                                    try {
                                        taskData.put("uniqueID", details.getString("eventID"));
                                        taskData.put("status", "2");
                                    } catch (Throwable e) {
                                    }

                                    jsonObject.put("taskData", taskData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean serviceResponse, int status) {
                                        if (status == 200) {
                                            notificationsData.remove(position);
                                            notifyDataSetChanged();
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
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Requests to join a group send both the group id and the requesting actor's id.
                // Accept uses the approveMember task and reject the removeMember task.
                if (row.getAsString("type").equalsIgnoreCase("groups.member.join")) {
                    try {
                        final JSONObject details = new JSONObject(row.getAsString("details"));

                        holder.txtNotificationDate.setVisibility(View.GONE);
                        holder.lnrGroupInvitation.setVisibility(View.VISIBLE);

                        holder.btnInvitationAccept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                SmartUtils.showLoadingDialog(getActivity());
                                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "approveGroupMember");
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "group");
                                    jsonObject.put("extTask", "approveMember");

                                    JSONObject taskData = new JSONObject();
                                    try {
                                        taskData.put("uniqueID", details.getString("groupID"));
                                        // If "actorID" is missing, uniqueID has already been set
                                        // but memberID has not, and the request goes out that way.
                                        taskData.put("memberID", details.getString("actorID"));
                                    } catch (Throwable e) {
                                    }

                                    jsonObject.put("taskData", taskData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean serviceResponse, int status) {
                                        if (status == 200) {
                                            // The member request row disappears only on a 200
                                            // answer. An error response or other status keeps it.
                                            notificationsData.remove(position);
                                            notifyDataSetChanged();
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
                        });

                        holder.btnInvitationReject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SmartUtils.showLoadingDialog(getActivity());
                                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "rejectGroupMember");
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "group");
                                    jsonObject.put("extTask", "removeMember");

                                    JSONObject taskData = new JSONObject();
                                    try {
                                        taskData.put("uniqueID", details.getString("groupID"));
                                        taskData.put("memberID", details.getString("actorID"));
                                    } catch (Throwable e) {
                                    }

                                    jsonObject.put("taskData", taskData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean serviceResponse, int status) {
                                        if (status == 200) {
                                            notificationsData.remove(position);
                                            notifyDataSetChanged();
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
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Event join requests mirror groups.member.join, using the event view and
                // "eventID" in place of the group ones.
                if (row.getAsString("type").equalsIgnoreCase("event.join.request")) {
                    try {
                        final JSONObject details = new JSONObject(row.getAsString("details"));

                        holder.txtNotificationDate.setVisibility(View.GONE);
                        holder.lnrGroupInvitation.setVisibility(View.VISIBLE);

                        holder.btnInvitationAccept.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                SmartUtils.showLoadingDialog(getActivity());
                                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "approveEventMember");
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "event");
                                    jsonObject.put("extTask", "approveMember");

                                    JSONObject taskData = new JSONObject();
                                    try {
                                        taskData.put("uniqueID", details.getString("eventID"));
                                        // Member id comes from the notification's actor, the same
                                        // key the group join request reads.
                                        taskData.put("memberID", details.getString("actorID"));
                                    } catch (Throwable e) {
                                    }

                                    jsonObject.put("taskData", taskData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean serviceResponse, int status) {
                                        if (status == 200) {
                                            notificationsData.remove(position);
                                            notifyDataSetChanged();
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
                        });

                        holder.btnInvitationReject.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SmartUtils.showLoadingDialog(getActivity());
                                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                // The reject path posts with this tag and the event view's
                                // removeMember task.
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "approveEventMember");
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("extName", "jomsocial");
                                    jsonObject.put("extView", "event");
                                    jsonObject.put("extTask", "removeMember");

                                    JSONObject taskData = new JSONObject();
                                    try {
                                        taskData.put("uniqueID", details.getString("eventID"));
                                        taskData.put("memberID", details.getString("actorID"));
                                    } catch (Throwable e) {
                                    }

                                    jsonObject.put("taskData", taskData);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                    @Override
                                    public void onResponseReceived(JSONObject response, boolean serviceResponse, int status) {
                                        if (status == 200) {
                                            notificationsData.remove(position);
                                            notifyDataSetChanged();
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
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Tapping any row opens a screen chosen by its type. Types that match none of the
                // checks below do nothing.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Both JSON strings are parsed before any branch, so a bad "metadata"
                            // blocks navigation even for branches that only read "details". The
                            // catch at the end absorbs it.
                            JSONObject details = new JSONObject(row.getAsString("details"));
                            JSONObject metadata = new JSONObject(row.getAsString("metadata"));
                            String actID    =   (details.has("actID"))?       details.getString("actID"):"";
                            String actorID  =   (details.has("actorID"))?     details.getString("actorID"):"";

                            // These first two checks are independent ifs ahead of the else-if
                            // chain. None of their types appears in the chain, so a tap starts at
                            // most one screen.
                            if (row.getAsString("type").equalsIgnoreCase("profile.activity.add.comment") || row.getAsString("type").equalsIgnoreCase("profile.activity.reply.comment")) {
                                Intent commentsIntent = new Intent(getActivity(), JomNotificationsDetailsActivity.class);
                                commentsIntent.putExtra("ACTIVITY_ID", details.getString("actID"));
                                startActivity(commentsIntent);
                            }

                            // Likes on the profile open the profile of the actor who caused the
                            // notification.
                            if (row.getAsString("type").equalsIgnoreCase("profile.like")) {
                                Intent commentsIntent = new Intent(getActivity(), JomProfileActivity.class);
                                commentsIntent.putExtra("IN_USERID", details.getString("actorID"));
                                startActivity(commentsIntent);
                            }

                            // Event types pass the event id from "details" and the title from the
                            // "event_title" key of "metadata".
                            if (row.getAsString("type").equalsIgnoreCase("events.wall.create") || row.getAsString("type").equalsIgnoreCase("groups.create.event") || row.getAsString("type").equalsIgnoreCase("events.invitation.approved") || row.getAsString("type").equalsIgnoreCase("event.notify.creator") || row.getAsString("type").equalsIgnoreCase("events.activity.add.comment") || row.getAsString("type").equalsIgnoreCase("events.wall.create") || row.getAsString("type").equalsIgnoreCase("events.submit.wall.comment") || row.getAsString("type").equalsIgnoreCase("events.activity.reply.comment") || row.getAsString("type").equalsIgnoreCase("events.sendmail")) {
                                Intent eventDetailIntent = new Intent(getActivity(), JomEventDetailActivity.class);
                                eventDetailIntent.putExtra("IN_EVENT_ID", details.getString("eventID"));
                                eventDetailIntent.putExtra("IN_EVENT_TITLE", metadata.getString("event_title"));
                                startActivity(eventDetailIntent);
                            } else if (row.getAsString("type").equalsIgnoreCase("groups.wall.create") || row.getAsString("type").equalsIgnoreCase("groups.member.approved") || row.getAsString("type").equalsIgnoreCase("groups.activity.add.comment")|| row.getAsString("type").equalsIgnoreCase("groups.sendmail") || row.getAsString("type").equalsIgnoreCase("groups.notify.creator")) {
                                Intent groupDetailIntent = new Intent(getActivity(), JomGroupDetailActivity.class);
                                groupDetailIntent.putExtra("IN_GROUP_ID", details.getString("groupID"));
                                groupDetailIntent.putExtra("IN_GROUP_TITLE", metadata.getString("group_name"));
                                startActivity(groupDetailIntent);
                            } else if (row.getAsString("type").equalsIgnoreCase("groups.create.discussion") || row.getAsString("type").equalsIgnoreCase("groups.discussion.reply") || row.getAsString("type").equalsIgnoreCase("groups.discussion.newfile")) {
                                Intent discussionDetailIntent = new Intent(getActivity(), JomGroupDiscussionDetailsActivity.class);
                                discussionDetailIntent.putExtra("IN_GROUPID", details.getString("groupID"));
                                discussionDetailIntent.putExtra("IN_GROUP_TITLE", metadata.getString("group_name"));
                                discussionDetailIntent.putExtra("IN_DISCUSSION_ID", details.getString("discussionID"));
                                startActivity(discussionDetailIntent);
                            } else if (row.getAsString("type").equalsIgnoreCase("groups.create.news")) {
                                Intent announcementDetailIntent = new Intent(getActivity(), JomGroupAnnouncementDetailsActivity.class);
                                announcementDetailIntent.putExtra("IN_GROUPID", details.getString("groupID"));
                                announcementDetailIntent.putExtra("IN_GROUP_TITLE", metadata.getString("group_name"));
                                announcementDetailIntent.putExtra("IN_ANNOUNCEMENT_ID", details.getString("announcementID"));
                                startActivity(announcementDetailIntent);
                            } else if (row.getAsString("type").equalsIgnoreCase("inbox.create.message")) {
                                Intent messageDetailIntent = new Intent(getActivity(), JomMessageConversations.class);
                                messageDetailIntent.putExtra("IN_CHAT_ID", details.getString("chat_id"));
                                messageDetailIntent.putExtra("IN_MESSAGE_ID", details.getString("messageID"));
                                messageDetailIntent.putExtra("IN_RECIPIENT_COUNT", details.getString("recipientCount"));
                                messageDetailIntent.putExtra("IN_SUBJECT", details.getString("msgBody"));
                                startActivity(messageDetailIntent);
                            } else if (row.getAsString("type").equalsIgnoreCase("friends.create.connection") || row.getAsString("type").equalsIgnoreCase("friends.request.connection")) {
                                Intent profileIntent = new Intent(getActivity(), JomProfileActivity.class);
                                if(row.getAsString("type").equalsIgnoreCase("friends.create.connection") || row.getAsString("type").equalsIgnoreCase("friends.request.connection"))
                                    profileIntent.putExtra("IN_USERID",details.getString("actorID"));

                                startActivity(profileIntent);
                            } else if (row.getAsString("type").equalsIgnoreCase("videos.tagging") || row.getAsString("type").equalsIgnoreCase("video.comment") || row.getAsString("type").equalsIgnoreCase("profile.status.update") || row.getAsString("type").equalsIgnoreCase("videos.like") || row.getAsString("type").equalsIgnoreCase("groups.create.video") || row.getAsString("type").equalsIgnoreCase("videos.reply.wall") || row.getAsString("type").equalsIgnoreCase("videos.submit.wall")) {
                                Intent commentsIntent = new Intent(getActivity(), JomNotificationsDetailsActivity.class);
                                commentsIntent.putExtra("ACTIVITY_ID", details.getString("actID"));
                                startActivity(commentsIntent);
                            } else if (row.getAsString("type").equalsIgnoreCase("photos.submit.wall") || row.getAsString("type").equalsIgnoreCase("photos.reply.wall") || row.getAsString("type").equalsIgnoreCase("photos.tagging") || row.getAsString("type").equalsIgnoreCase("photos.like") || row.getAsString("type").equalsIgnoreCase("groups.create.album")) {
                                Intent intent = new Intent(getActivity(), JomAlbumsDetailActivity.class);
                                intent.putExtra("IN_USERID","0");
                                intent.putExtra("IN_ALBUM_ID", details.getString("albumID"));
                                startActivity(intent);
                            } else if (row.getAsString("type").equalsIgnoreCase("comments.like") || row.getAsString("type").equalsIgnoreCase("profile.stream.like")) {
                                Intent commentsIntent = new Intent(getActivity(), JomNotificationsDetailsActivity.class);
                                commentsIntent.putExtra("ACTIVITY_ID", details.getString("actID"));
                                startActivity(commentsIntent);
                            }
                        } catch (Exception e) {
                            // Any missing key or JSON error ends here with a stack trace, and no
                            // screen is started.
                            e.printStackTrace();
                        }
                    }
                });

            } else if (viewHolder instanceof ProgressViewHolder) {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // Includes the null footer while a page request is open, so the footer counts as one
            // item at the end.
            return notificationsData.size();
        }


        // LIST HOLDER
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Background whose color alternates with position on each bind.
             */
            public LinearLayout lnrNotificationView;
            public ImageView imgUser;
            public SmartTextView txtNotificationTitle;
            /**
             * Hidden for the action types, where the accept and reject pair takes its place.
             */
            public SmartTextView txtNotificationDate;

            // LIST ITEMS FOR GROUP INVITATIONS NOTIFICATION
            public LinearLayout lnrGroupInvitation;
            public SmartButton btnInvitationAccept;
            public SmartButton btnInvitationReject;


            /**
             * Looks up every view once per holder, so binding does no view lookups.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                lnrNotificationView = (LinearLayout) itemView.findViewById(R.id.lnrNotificationView);
                imgUser = (ImageView) itemView.findViewById(R.id.imgUser);
                txtNotificationTitle = (SmartTextView) itemView.findViewById(R.id.txtNotificationTitle);
                txtNotificationDate = (SmartTextView) itemView.findViewById(R.id.txtNotificationDate);

                lnrGroupInvitation = (LinearLayout) itemView.findViewById(R.id.lnrGroupInvitation);
                btnInvitationAccept = (SmartButton) itemView.findViewById(R.id.btnInvitationAccept);
                btnInvitationReject = (SmartButton) itemView.findViewById(R.id.btnInvitationReject);
            }
        }

        /**
         * Footer holder for null entries. Its progress bar is set indeterminate on every bind.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View itemView) {
                super(itemView);
                // The footer layout must contain a ProgressBar with the id progressBar for the
                // bind to work.
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            }
        }
    }


    //  ADD COLOR TO TEXT FROM STARTPOSITION TO ENDPOSITION
    private SpannableStringBuilder addClickablePart(final Spanned strSpanned, final ContentValues row) {
        // Colors the first occurrence of one metadata value inside the plain message text. The key
        // depends on the type group: "actor_name", "event_title", "group_name", "video_title" or
        // "album_name". If the value does not occur, the text is returned uncolored. Any
        // exception, such as invalid "metadata" JSON or a missing key, also returns it uncolored.
        SpannableStringBuilder ssb;
        try {
            // str is the plain text of the same Spanned, so the indices found in it match the
            // characters in ssb.
            String str = strSpanned.toString();
            // Copying from the Spanned keeps the styling produced by fromHtml, and the accent
            // color is added on top of it.
            ssb = new SpannableStringBuilder(strSpanned);
            JSONObject metadata = new JSONObject(row.getAsString("metadata"));

            // Writes the whole row to the verbose log on each bind of a row.
            Log.v("@@@@@DATATATATA",row.toString());
            // The type decides which metadata key to look for. A type in none of the five lists
            // gets no color.
            if (row.getAsString("type").equalsIgnoreCase("profile.like") || row.getAsString("type").equalsIgnoreCase("profile.status.update") || row.getAsString("type").equalsIgnoreCase("profile.stream.like") || row.getAsString("type").equalsIgnoreCase("profile.activity.add.comment") || row.getAsString("type").equalsIgnoreCase("profile.activity.reply.comment") || row.getAsString("type").equalsIgnoreCase("friends.create.connection") || row.getAsString("type").equalsIgnoreCase("friends.request.connection") || row.getAsString("type").equalsIgnoreCase("comments.like")) {
                // contains guards indexOf, which returns -1 when the value is absent and would
                // give an invalid span start. Only the first occurrence is colored.
                if(str.contains(metadata.getString("actor_name")))
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)), str.indexOf(metadata.getString("actor_name")), str.indexOf(metadata.getString("actor_name"))+ metadata.getString("actor_name").length(), 0);
            } else if(row.getAsString("type").equalsIgnoreCase("events.wall.create") || row.getAsString("type").equalsIgnoreCase("groups.create.event") || row.getAsString("type").equalsIgnoreCase("events.invitation.approved") || row.getAsString("type").equalsIgnoreCase("event.notify.creator") || row.getAsString("type").equalsIgnoreCase("events.activity.add.comment") || row.getAsString("type").equalsIgnoreCase("events.wall.create") || row.getAsString("type").equalsIgnoreCase("events.submit.wall.comment") || row.getAsString("type").equalsIgnoreCase("events.activity.reply.comment") || row.getAsString("type").equalsIgnoreCase("events.invite") || row.getAsString("type").equalsIgnoreCase("event.join.request") || row.getAsString("type").equalsIgnoreCase("events.sendmail")) {
                // The event list also includes events.invite and event.join.request, so those
                // action rows get the event title colored.
                if(str.contains(metadata.getString("event_title")))
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)), str.indexOf(metadata.getString("event_title")), str.indexOf(metadata.getString("event_title")) + metadata.getString("event_title").length(), 0);
            } else if(row.getAsString("type").equalsIgnoreCase("groups.wall.create") || row.getAsString("type").equalsIgnoreCase("groups.member.approved") || row.getAsString("type").equalsIgnoreCase("groups.activity.add.comment") || row.getAsString("type").equalsIgnoreCase("groups.invite") || row.getAsString("type").equalsIgnoreCase("groups.member.join") || row.getAsString("type").equalsIgnoreCase("groups.sendmail") || row.getAsString("type").equalsIgnoreCase("groups.notify.creator")) {
                // Example: message "You joined Trip Club" with group_name "Trip Club". indexOf
                // gives 11 and the end is 11 + 9 = 20, so the span covers characters 11 to 20.
                if(str.contains(metadata.getString("group_name")))
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)), str.indexOf(metadata.getString("group_name")), str.indexOf(metadata.getString("group_name")) + metadata.getString("group_name").length(), 0);
            } else if(row.getAsString("type").equalsIgnoreCase("videos.tagging") || row.getAsString("type").equalsIgnoreCase("video.comment") || row.getAsString("type").equalsIgnoreCase("videos.like") || row.getAsString("type").equalsIgnoreCase("groups.create.video") || row.getAsString("type").equalsIgnoreCase("videos.reply.wall") || row.getAsString("type").equalsIgnoreCase("videos.submit.wall")) {
                // Video types color the "video_title" value. A missing key throws into the catch
                // and the message stays uncolored.
                if(str.contains(metadata.getString("video_title")))
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)), str.indexOf(metadata.getString("video_title")), str.indexOf(metadata.getString("video_title")) + metadata.getString("video_title").length(), 0);
            }else if(row.getAsString("type").equalsIgnoreCase("photos.submit.wall") || row.getAsString("type").equalsIgnoreCase("photos.reply.wall") || row.getAsString("type").equalsIgnoreCase("photos.tagging") || row.getAsString("type").equalsIgnoreCase("photos.like") || row.getAsString("type").equalsIgnoreCase("groups.create.album")) {
                // Photo and album types color the "album_name" value in the same way.
                if(str.contains(metadata.getString("album_name")))
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accent)), str.indexOf(metadata.getString("album_name")), str.indexOf(metadata.getString("album_name")) + metadata.getString("album_name").length(), 0);
            }
        } catch (Exception e) {
            // Reached for any exception, including a null "type" or a missing metadata key.
            e.printStackTrace();
            // The uncolored message is returned as a fallback.
            ssb = new SpannableStringBuilder(strSpanned);
        }
        // Returns either the colored builder or the uncolored copy made in the catch, so the
        // caller always gets text to show.
        return ssb;
    }
}
