/*
 * Shows the members found by a search whose criteria arrive in the starting Intent, in a paged
 * list, and lets the user send, cancel or remove friend requests and block or ignore each result.
 * initComponents reads the criteria and sets up the RecyclerView. getMembersList sends the first
 * search and installs the adapter. After that, the scroll listener appends later pages and shows a
 * null placeholder row as a spinner while a page loads. Every server call sends SmartWebManager a
 * JSON body naming extension, view and task plus a taskData object. Its listener edits the shared
 * membersData rows in place and refreshes the adapter, and the adapter reads those same rows to
 * choose labels and actions.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartCheckBox;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields shared by the request callbacks and the inner adapter. Those callbacks
 * run later, so they always read the current membersData and recyclerViewAdapter rather than
 * copies.
 */
public class JomAdvanceSearchResultActivity extends JomMasterActivity
{

    private RecyclerView rvResultList;

    /**
     * Stays null until the first search returns 200. The scroll listener can only reach it after
     * that, because isCalling blocks paging until then.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Rows are parsed member records. A null entry is the loading placeholder at the tail, which
     * getItemViewType turns into a progress row. Paging only adds or removes at the end, so the
     * positions that row callbacks capture for loaded members stay valid.
     */
    private ArrayList<ContentValues> membersData = new ArrayList<>();
    /**
     * Keeps the page number and the totals that the server reports. Each page request asks it for
     * getPageNo and hasNextPage, and each successful reply feeds pageLimit and total back through
     * setPagingParams.
     */
    private SoltadexPagingProvider pagingProvider;
    private AQuery aQuery;
    private SmartCaching smartCaching;
    /**
     * Kept as a field because the scroll listener needs the layout positions and counts to decide
     * when the end of the list is on screen.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Guards paging. It starts true, so the scroll listener stays idle until the first search
     * succeeds. It is set true again before each page request, so only one page request is ever in
     * flight.
     */
    private boolean isCalling=true;

    /**
     * Copied unchanged into every search request as operator and avatarOnly.
     */
    private String IN_OPERATOR, IN_AVATARONLY;
    private ArrayList<HashMap<String, String>> IN_SELECTEDARRAY;
    /**
     * Each map holds the keys fieldid, field, condition, fieldType and value for one criterion.
     * Because this is a HashSet, formData follows the set's iteration order, not the order the
     * criteria were chosen in.
     */
    private Set<HashMap<String, String>> IN_SELECTEDARRAY_SET;


    @Override
    public int getLayoutID()
    {
        return R.layout.jom_advance_search_result_list;
    }

    @Override
    public int getDrawerLayoutID()
    {
        return 0;
    }

    @Override
    public void initComponents()
    {
        // getIntentData runs before anything builds a request, since both search paths read the
        // IN_ fields it fills.
        super.initComponents();
        getIntentData();
        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);

        rvResultList = findViewById(R.id.rvResultList);
        rvResultList.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        // The same manager instance is used for layout and for the position queries in onScrolled.
        rvResultList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void prepareViews()
    {
        super.prepareViews();
        // Needs initComponents to have run first, because getMembersList uses pagingProvider,
        // smartCaching, rvResultList and the IN_ fields.
        getMembersList();
    }

    @Override
    public void setActionListeners()
    {
        super.setActionListeners();
        // Only onScrolled does work here. onScrollStateChanged just defers to the base class.
        rvResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This holds the first visible position. The first visible position plus the
                // visible child count reaches the total once the last row is on screen. For
                // example, with first visible 12, 8 children and 20 items, 12 + 8 = 20 >= 20, so a
                // page is requested.
                int lastVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();

                // Load the next page once the end of the list is reached
                if (!isCalling && (lastVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 1 && pagingProvider.hasNextPage())
                {
                    // Setting the flag before anything else stops further scroll events from
                    // starting a second request. The condition also needs more than one item, so
                    // an empty or one-row list never pages.
                    isCalling=true;
                    // The null row makes getItemViewType return VIEW_PROGRESS, so a footer spinner
                    // appears at the bottom until the reply removes it.
                    membersData.add(null);
                    recyclerViewAdapter.notifyItemInserted(membersData.size() - 1);
                    // Passed to parseResponse with the reply, the same way the first search does.
                    final String[] unNormalizedFields = {"adminAccess"};

                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomAdvanceSearchResultActivity.this);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllMembers");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "user");
                        jsonObject.put("extTask", "advanceSearch");
                        JSONObject taskData = new JSONObject();


                        try {
                            taskData.put("operator", IN_OPERATOR);
                            taskData.put("avatarOnly", IN_AVATARONLY);
                            taskData.put("form", "0");
                            // The page number comes from pagingProvider. Apart from that, this
                            // body matches the one getMembersList builds, so both requests carry
                            // identical criteria.
                            taskData.put("pageNO", pagingProvider.getPageNo());

                            final JSONArray ja = new JSONArray();

                            // Builds one formData entry per criterion, copying its four
                            // descriptive keys unchanged.
                            for (HashMap<String, String> hashMap : IN_SELECTEDARRAY_SET)
                            {
                                final JSONObject jaData = new JSONObject();

                                jaData.put("fieldid", hashMap.get("fieldid"));
                                jaData.put("field", hashMap.get("field"));
                                jaData.put("condition", hashMap.get("condition"));
                                jaData.put("fieldType", hashMap.get("fieldType"));
                                String[] MultArray;
                                // A comma-separated value becomes a JSON array, and a single value
                                // stays a string. For example, "a,b" is sent as ["a","b"] and "a"
                                // as "a". Since split drops trailing empty pieces, "a," also
                                // yields one piece and is sent as the string "a,".
                                MultArray = hashMap.get("value").split(",");
                                Log.v("$$$MultArray", MultArray.toString());
                                if (MultArray.length > 1) {
                                    JSONArray temparr = new JSONArray();
                                    for (String s : MultArray) {
                                        temparr.put(s);
                                    }
                                    jaData.put("value", temparr);
                                } else {
                                    jaData.put("value", hashMap.get("value"));
                                }

                                ja.put(jaData);
                            }

                            // Any Throwable in this block is swallowed by the catch below. A
                            // criterion with no value, or a missing criteria set, then leaves
                            // taskData without formData.
                            taskData.put("formData", ja);

                        } catch (Throwable ignored) {
                        }

                        // This runs even when the inner block stopped early, so the request is
                        // still sent with whatever taskData keys were set before the failure.
                        jsonObject.put("taskData", taskData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                        @Override
                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                            // The placeholder is always the last element here, because it was
                            // appended just before the request and only this listener or
                            // onResponseError removes it.
                            membersData.remove(membersData.size() - 1);
                            // After the removal, size() equals the index the placeholder occupied.
                            // For example, with 20 members plus the placeholder, the size drops
                            // from 21 to 20 and item 20 is reported removed.
                            recyclerViewAdapter.notifyItemRemoved(membersData.size());
                            // Every answer turns paging back on, so a page that was not loaded
                            // can be requested again on a later scroll.
                            isCalling = false;
                            // Codes other than 200 only remove the spinner. No rows are added, and
                            // because isCalling is already cleared, the same page can be requested
                            // on a later scroll.
                            if (responseCode == 200)
                            {
                                try {
                                    // Updates the paging totals before rows are appended, so the
                                    // next hasNextPage check sees this reply's numbers.
                                    pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                    HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("member"), "allMembersTable", unNormalizedFields);
                                    // New rows go after the existing ones. For example, 20 loaded
                                    // rows plus a page of 20 gives insertStart 20 and an inserted
                                    // range of 20 starting at index 20.
                                    int insertStart = membersData.size();
                                    membersData.addAll(result.get("allMembersTable"));
                                    recyclerViewAdapter.notifyItemRangeInserted(insertStart, membersData.size() - insertStart);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onResponseError()
                        {
                            // Mirrors the success path's cleanup: it drops the tail placeholder
                            // and re-enables paging so a failed page can be retried by scrolling.
                            membersData.remove(membersData.size() - 1);
                            recyclerViewAdapter.notifyItemRemoved(membersData.size());
                            isCalling = false;
                        }
                    });

                    SmartWebManager.getInstance(getApplicationContext())
                            .addToRequestQueueMultipart(requestParams, null, "", false);
                }
            }
        });
    }

    private void getIntentData()
    {
        IN_OPERATOR = getIntent().getStringExtra("IN_OPERATOR");
        IN_AVATARONLY = getIntent().getStringExtra("IN_AVATARONLY");
        // The extra must be a HashSet, or this cast throws. A missing extra leaves the field null,
        // and the later loops then fail inside the catch-all blocks.
        IN_SELECTEDARRAY_SET = (HashSet) getIntent().getSerializableExtra("IN_SELECTEDARRAY");

    }

    private void getMembersList() {
        // Every path through the listener below hides this dialog again, both on a reply of any
        // code and on an error.
        SmartUtils.showLoadingDialog(this);
        // Called before getPageNo is read below, so the first request takes its page number from
        // the provider's restored settings.
        pagingProvider.restorePagingSettings();
        final String[] unNormalizedFields = {"adminAccess"};

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllMembers");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "user");
            jsonObject.put("extTask", "advanceSearch");
            JSONObject taskData = new JSONObject();


            final JSONObject jaData = new JSONObject();
            try {
                taskData.put("operator", IN_OPERATOR);
                taskData.put("avatarOnly", IN_AVATARONLY);
                taskData.put("form", "0");
                taskData.put("pageNO", pagingProvider.getPageNo());

                final JSONArray ja = new JSONArray();
                List<String> arrList;
                arrList = new ArrayList<String>();
                // Builds formData exactly as the paging request does: one object per criterion,
                // with comma-separated values sent as arrays.
                for (HashMap<String, String> s : IN_SELECTEDARRAY_SET)
                {
                    final JSONObject jaData1 = new JSONObject();

                    jaData1.put("fieldid", s.get("fieldid"));
                    jaData1.put("field", s.get("field"));
                    jaData1.put("condition", s.get("condition"));
                    jaData1.put("fieldType", s.get("fieldType"));
                    arrList.add(s.get("value"));

                    String[] MultArray;
                    // A value such as "1,2,3" becomes a three-element JSON array, while a value
                    // without commas is sent as the original string.
                    MultArray = s.get("value").split(",");
                    if (MultArray.length > 1)
                    {
                        JSONArray temparr = new JSONArray();
                        for (String s1 : MultArray)
                        {
                            temparr.put(s1);
                        }
                        jaData1.put("value", temparr);
                    }

                    else
                    {
                        jaData1.put("value", s.get("value"));
                    }
                    ja.put(jaData1);

                }

                // Any Throwable above skips this put, and the request goes out without formData.
                taskData.put("formData", ja);

            } catch (Throwable ignored) {
            }

            jsonObject.put("taskData", taskData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode)
            {
                // Only a 200 reply enables paging and installs the adapter. On any other code, or
                // on an error, the list keeps no adapter and isCalling stays true, so the scroll
                // listener never sends a page request.
                if (responseCode == 200)
                {
                    // Cleared before parsing, so paging is enabled even if reading pageLimit,
                    // total or member throws. With no adapter the item count is 0, which fails the
                    // more-than-one-item check.
                    isCalling=false;

                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> resultFriends = smartCaching.parseResponse(response.getJSONArray("member"), "allMembersTable", unNormalizedFields);
                        // Replaces the list object rather than filling the old one. The adapter
                        // reads the membersData field on every call, so it sees this list and
                        // later appends.
                        membersData = resultFriends.get("allMembersTable");
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        rvResultList.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                else
                {
                    // A 204 reply is treated as no matches and reported through SmartUtils.tong.
                    // Other codes show nothing.
                    if(responseCode==204)
                    {
                        SmartUtils.tong(JomAdvanceSearchResultActivity.this,"No Match Found");
                    }
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError()
            {
                SmartUtils.hideLoadingDialog();
            }
        });

        SmartWebManager.getInstance(getApplicationContext())
                .addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Sends a block or unblock request for one member and then mirrors the result into the row at
     * position. type is sent as given, and on success only the exact word "block", ignoring case,
     * marks the row blocked; any other type clears the mark.
     */
    private void blockMember(String memberID, final String type, final int position)
    {
        // Both the reply and the error callback below hide this dialog.
        SmartUtils.showLoadingDialog(this);

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "blockMember");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "blockUnblockUser");

            JSONObject taskData = new JSONObject();

            try {
                taskData.put("memberId", memberID);
                taskData.put("type", type);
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
                // On codes other than 200 the row keeps its old is_blocked value, so the popup
                // menu continues to offer the same action.
                if (responseCode == 200) {
                    if (type.equalsIgnoreCase("block")) {
                        membersData.get(position).put("is_blocked", "1");
                    } else {
                        membersData.get(position).put("is_blocked", "0");
                    }
                    // A full refresh re-binds every row, so the popup built for this member next
                    // reads the new is_blocked value to pick its title and its block or unblock
                    // action.
                    recyclerViewAdapter.notifyDataSetChanged();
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

    /**
     * Works like blockMember, but sends ignoreUnignoreUser and stores the outcome in is_ignored,
     * where the exact word "ignore", ignoring case, sets it to 1 and anything else to 0.
     */
    private void ignoreMember(String memberID, final String type, final int position) {
        SmartUtils.showLoadingDialog(this);

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "ignoreMember");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "ignoreUnignoreUser");

            JSONObject taskData = new JSONObject();

            try {
                taskData.put("memberId", memberID);
                taskData.put("type", type);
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
                    if (type.equalsIgnoreCase("ignore")) {
                        membersData.get(position).put("is_ignored", "1");
                    } else {
                        membersData.get(position).put("is_ignored", "0");
                    }
                    // The popup reads is_ignored when it opens, so after this refresh it offers
                    // the opposite action.
                    recyclerViewAdapter.notifyDataSetChanged();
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

    /**
     * Shows a dialog with the member's avatar and name and an optional message. Confirming sends
     * an addfriend request and, on 200, moves the row to friendship_status 2, the request-sent
     * state.
     */
    private void ShowNewFriendDialog(final ContentValues member, final int position)
    {
        View addAsFriendView = LayoutInflater.from(this).inflate(R.layout.jom_add_as_friend_dialog, null);
        RoundedImageView imgMember = addAsFriendView.findViewById(R.id.imgMember);
        SmartTextView txtAddFriendTitle = addAsFriendView.findViewById(R.id.txtAddFriendTitle);
        final SmartEditText edtAddFriendMessage = addAsFriendView.findViewById(R.id.edtAddFriendMessage);

        aQuery.id(imgMember).image(member.getAsString("user_avatar"), true,true);
        // The title joins a literal "Add ", the member's name and the intro string resource.
        txtAddFriendTitle.setText("Add " + member.getAsString("user_name") + getResources().getString(R.string.jom_add_friend_intro_desc));

        AlertDialog.Builder builder = new AlertDialog.Builder(JomAdvanceSearchResultActivity.this,R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.dialog_add_new_friend))
                .setPositiveButton(getString(R.string.add_friend), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        SmartUtils.showLoadingDialog(JomAdvanceSearchResultActivity.this);

                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomAdvanceSearchResultActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "addFriend");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "friend");
                            jsonObject.put("extTask", "addfriend");

                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("memberId", member.getAsString("user_id"));
                                // An empty message field is replaced by the hint string resource,
                                // so the request always carries a message.
                                if(!TextUtils.isEmpty(edtAddFriendMessage.getText().toString()))
                                    taskData.put("message", edtAddFriendMessage.getText().toString());
                                else
                                    taskData.put("message", getString(R.string.add_friend_message_hint));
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
                                    // Status 2 makes the row show the request-sent label, and its
                                    // button then opens CancelFriendRequest instead of this
                                    // dialog.
                                    membersData.get(position).put("friendship_status", "2");
                                    recyclerViewAdapter.notifyDataSetChanged();
                                }
                                SmartUtils.hideLoadingDialog();
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });

                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // The inflated view goes into the dialog body below the title, and the positive button
        // reads the edit text from it when clicked.
        builder.setView(addAsFriendView);
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Asks for confirmation and then removes the friendship, then blocks if the box is ticked.
     */
    private void ShowUnFriendDialog(final ContentValues member, final int position) {
        // The checkbox is read only when the removal succeeds, not when the dialog closes, so its
        // state is captured at the moment of the reply.
        final View unFriendView = LayoutInflater.from(this).inflate(R.layout.jom_unfriend_dialog, null);
        SmartCheckBox chkBlockUser = unFriendView.findViewById(R.id.chkBlockUser);
        AlertDialog.Builder builder = new AlertDialog.Builder(JomAdvanceSearchResultActivity.this,R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.remove_friend))
                .setMessage(String.format(getString(R.string.jom_advance_search_remove_friend), member.getAsString("user_name")))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        SmartUtils.showLoadingDialog(JomAdvanceSearchResultActivity.this);

                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomAdvanceSearchResultActivity.this);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "unFriend");
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("extName", "jomsocial");
                            jsonObject.put("extView", "friend");
                            jsonObject.put("extTask", "removeFriend");

                            JSONObject taskData = new JSONObject();
                            try {
                                // Only the member id is sent. Blocking, if chosen, is a separate
                                // request made afterwards.
                                taskData.put("memberId", member.getAsString("user_id"));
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
                                    // Status 4 returns the row to the add-as-friend state, and its
                                    // button then opens ShowNewFriendDialog.
                                    membersData.get(position).put("friendship_status", "4");
                                    recyclerViewAdapter.notifyDataSetChanged();
                                    // The block request is chained only after a successful
                                    // removal. A failed removal never blocks, and blockMember then
                                    // updates is_blocked for the same position on its own reply.
                                    if (chkBlockUser.isChecked()) blockMember(member.getAsString("user_id"), "block", position);
                                }
                                SmartUtils.hideLoadingDialog();
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });

                        SmartWebManager.getInstance(JomAdvanceSearchResultActivity.this.getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                    }
                }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setView(unFriendView);
        AlertDialog alert = builder.create();
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Asks for confirmation through SmartUtils.getConfirmDialog and then sends deleteSentFriendReq
     * for the member. On 200 the row goes back to friendship_status 4, so the add-as-friend action
     * is offered again.
     */
    private void CancelFriendRequest(final ContentValues member, final int position)
    {
        // Declining does nothing, because NegativeMethod is empty and no request or dialog
        // follows.
        SmartUtils.getConfirmDialog(JomAdvanceSearchResultActivity.this, getString(R.string.cancel_friend_request), getString(R.string.are_you_sure_cancel_friend_request), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialog, int id) {
                SmartUtils.showLoadingDialog(JomAdvanceSearchResultActivity.this);

                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomAdvanceSearchResultActivity.this);
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "cancelFriendRequest");
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("extName", "jomsocial");
                    jsonObject.put("extView", "friend");
                    jsonObject.put("extTask", "deleteSentFriendReq");

                    JSONObject taskData = new JSONObject();
                    try {
                        taskData.put("memberId", member.getAsString("user_id"));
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
                            membersData.get(position).put("friendship_status", "4");
                            recyclerViewAdapter.notifyDataSetChanged();
                        }
                        SmartUtils.hideLoadingDialog();
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideLoadingDialog();
                    }
                });

                SmartWebManager.getInstance(JomAdvanceSearchResultActivity.this.getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
            }

            @Override
            public void NegativeMethod(DialogInterface dialog, int id) {

            }
        });
    }


    /**
     * The toolbar shows the search-result title, and its up arrow closes the screen.
     */
    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle)
    {
        actionBar.setDisplayHomeAsUpEnabled(true);
        SmartTextView txtTitleToolbar = toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.friends_search_result));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes through supportFinishAfterTransition, so any shared-element return
                // transition can run before the activity closes.
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Binds membersData directly. Member rows use jom_friend_list_item and null placeholder rows
     * use jom_footer, and the row callbacks capture the bound position to update membersData after
     * a server reply.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * getItemViewType returns these values, and onCreateViewHolder uses them to choose the
         * layout: 1 for a member row, 0 for the loading footer.
         */
        private final int  VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        /**
         * Holds the views of one member row so binding does not repeat the findViewById lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            public RoundedImageView imgFriend;
            public ImageView imgOnlineStatus;
            public SmartTextView txtFriendName;
            public SmartTextView txtMutualFriend;
            public ImageView btnOptions;
            public CardView btnAddAsFriend;
            public SmartTextView txtAddAsFriend;

            public ViewHolder(View itemView) {
                super(itemView);
                imgFriend = itemView.findViewById(R.id.imgFriend);
                imgOnlineStatus = itemView.findViewById(R.id.imgOnlineStatus);
                txtFriendName = itemView.findViewById(R.id.txtFriendName);
                txtMutualFriend = itemView.findViewById(R.id.txtMutualFriend);
                btnOptions = itemView.findViewById(R.id.btnOptions);
                btnAddAsFriend = itemView.findViewById(R.id.btnAddAsFriend);
                txtAddAsFriend = itemView.findViewById(R.id.txtAddAsFriend);
            }
        }

        /**
         * Holds the footer's spinner, shown while a page request is in flight.
         */
        public class ProgressViewHolder extends RecyclerView.ViewHolder {
            public ProgressBar progressBar;

            public ProgressViewHolder(View v) {
                super(v);
                progressBar = v.findViewById(R.id.progressBar);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            // Every view type other than VIEW_ITEM, which in practice means the placeholder, gets
            // the footer layout.
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_friend_list_item, parent, false);
                vh = new ViewHolder(parentView);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the null placeholder that the scroll listener appends yields VIEW_PROGRESS.
            return membersData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            // Footer rows only switch their spinner to indeterminate mode. Everything below is for
            // member rows.
            if (holder instanceof ViewHolder)
            {
                final ViewHolder viewHolder = (ViewHolder) holder;
                // The ContentValues object is shared with membersData, so reply handlers that edit
                // membersData.get(position) change what this row shows on its next bind.
                final ContentValues member = membersData.get(position);

                aQuery.id(viewHolder.imgFriend).image(member.getAsString("user_avatar"), true,true);
                viewHolder.txtFriendName.setText(member.getAsString("user_name"));


                // Counts above 1 use the friend string and counts of 0 or 1 use member_friend. For
                // example, 3 gives "3 " followed by the friend string.
                if(member.getAsInteger("friendsCount")>1)
                {
                    viewHolder.txtMutualFriend.setText( member.getAsString("friendsCount")+" " +JomAdvanceSearchResultActivity.this.getString(R.string.friend) );
                }
                else
                {
                    viewHolder.txtMutualFriend.setText( member.getAsString("friendsCount")+" " +JomAdvanceSearchResultActivity.this.getString(R.string.member_friend)  );
                }
                // The exact value "1", ignoring case, selects the online background, and any other
                // value selects the offline one.
                if (member.getAsString("user_online").equalsIgnoreCase("1"))
                {
                    viewHolder.imgOnlineStatus.setBackgroundResource(R.drawable.user_online_bg);
                }
                else
                {
                    viewHolder.imgOnlineStatus.setBackgroundResource(R.drawable.user_offline_bg);
                }

                // Status 1 shows the is-friend label, 2 the request-sent label and 4 the
                // add-as-friend label. Any other value leaves whatever text the recycled view
                // already had.
                if (member.getAsString("friendship_status").equalsIgnoreCase("1"))
                {
                    viewHolder.txtAddAsFriend.setText(getString(R.string.is_friend));
                }
                else if (member.getAsString("friendship_status").equalsIgnoreCase("2"))
                {
                    viewHolder.txtAddAsFriend.setText(getString(R.string.friend_request_sent));
                }
                else if (member.getAsString("friendship_status").equalsIgnoreCase("4"))
                {
                    viewHolder.txtAddAsFriend.setText(getString(R.string.add_as_friend));
                }

                // The menu titles are set from is_blocked and is_ignored each time the popup
                // opens, so they follow the latest refreshed values.
                viewHolder.btnOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        popup.inflate(R.menu.menu_jom_friends);
                        if (member.getAsString("is_blocked").equals("1")) {
                            MenuItem item = popup.getMenu().findItem(R.id.action_block_user);
                            item.setTitle(getString(R.string.nav_unblock));
                        } else {
                            MenuItem item = popup.getMenu().findItem(R.id.action_block_user);
                            item.setTitle(getString(R.string.nav_block));
                        }
                        if (member.getAsString("is_ignored").equals("1")) {
                            MenuItem item = popup.getMenu().findItem(R.id.action_ignore);
                            item.setTitle(getString(R.string.nav_unignore));
                        } else {
                            MenuItem item = popup.getMenu().findItem(R.id.action_ignore);
                            item.setTitle(getString(R.string.nav_ignore));
                        }
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Each choice first asks for confirmation. The request is sent
                                // only from PositiveMethod, and the current flag decides whether
                                // it is an ignore or an unignore.
                                if (item.getItemId() == R.id.action_ignore) {
                                    if (member.getAsString("is_ignored").equals("1")) {
                                        SmartUtils.getConfirmDialog(JomAdvanceSearchResultActivity.this, getString(R.string.nav_unignore), getString(R.string.sure_to_unignore), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int id) {
                                                ignoreMember(member.getAsString("user_id"), "unignore", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int id) {

                                            }
                                        });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomAdvanceSearchResultActivity.this, getString(R.string.nav_ignore), getString(R.string.sure_to_ignore), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int id) {
                                                ignoreMember(member.getAsString("user_id"), "ignore", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int id) {

                                            }
                                        });
                                    }
                                    // Returning true marks the click as handled. Only the ignore
                                    // and block items are handled, and any other menu item returns
                                    // false below.
                                    return true;
                                } else if (item.getItemId() == R.id.action_block_user) {
                                    if (member.getAsString("is_blocked").equals("1")) {
                                        SmartUtils.getConfirmDialog(JomAdvanceSearchResultActivity.this, getString(R.string.nav_unblock), getString(R.string.sure_to_unblock), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int id) {
                                                blockMember(member.getAsString("user_id"), "unblock", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int id) {

                                            }
                                        });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomAdvanceSearchResultActivity.this, getString(R.string.nav_block), getString(R.string.sure_to_block), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int id) {
                                                blockMember(member.getAsString("user_id"), "block", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int id) {

                                            }
                                        });
                                    }
                                    return true;
                                }
                                return false;
                            }
                        });
                        popup.show();
                    }
                });

                // The action depends on the current friendship status: 4 opens the add dialog, 2
                // offers to cancel the sent request and 1 offers to unfriend. Any other status
                // makes the click do nothing.
                viewHolder.btnAddAsFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (member.getAsString("friendship_status").equalsIgnoreCase("4"))
                        {
                            ShowNewFriendDialog(member, position);
                        }
                        else if (member.getAsString("friendship_status").equalsIgnoreCase("2"))
                        {
                            CancelFriendRequest(member, position);
                        }
                        else if (member.getAsString("friendship_status").equalsIgnoreCase("1"))
                        {
                            ShowUnFriendDialog(member, position);
                        }
                    }
                });

                // Tapping the row opens the profile only when user_profile is exactly "1",
                // ignoring case. Otherwise the tap has no effect.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (member.getAsString("user_profile").equalsIgnoreCase("1"))
                        {
                            gotoProfile(member.getAsString("user_id"));
                        }

                    }
                });
            } else {
                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount()
        {
            // Includes the tail placeholder while a page loads, so the footer row is counted as an
            // item.
            return membersData.size();
        }
    }
}
