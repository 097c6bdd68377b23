/*
 * Shows a paged list of one user's friends fetched from the server, and lets the viewer act on
 * each row: send or cancel a friend request, unfriend (optionally followed by a block), and
 * ignore, block, feature or ban through an options menu. The base-activity hooks set things up in
 * turn: initComponents reads the user id and builds the list, prepareViews sends the first page
 * request, and setActionListeners adds a scroll listener that asks for further pages near the end
 * of the list. Every request is a params map holding context, request type, tag, URL, a JSON body
 * (extName, extView, extTask plus a taskData object) and a response listener, queued on
 * SmartWebManager. Shared state is membersData, where each row is a ContentValues and a null entry
 * is a loading footer, plus the isCalling paging gate and pagingProvider's page data. Action
 * callbacks edit the bound row in place and call notifyDataSetChanged, so the adapter redraws
 * labels and menu titles from the new flags.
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
import com.smart.webservice.SmartWebManager.OnResponseReceivedListener;
import com.smart.webservice.SmartWebManager.REQUEST_METHOD_PARAMS;
import com.smart.webservice.SmartWebManager.REQUEST_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the hooks of JomMasterActivity: layout id, drawer id, component setup, view
 * preparation, listener wiring and app bar setup. Each of the three setup overrides calls super
 * before doing its own work.
 */
public class JomUserFriendsActivity extends JomMasterActivity {

    /**
     * Id of the user whose friends are listed. It is set once in getIntentData and sent as userID
     * in every page request, and it falls back to "0" when the launching intent carries no
     * IN_USERID extra.
     */
    private String IN_USER_ID;
    private RecyclerView rvMembersList;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Backing list read by the adapter through this field on every call. A non-null entry is one
     * member row, and a null entry is the loading footer (see getItemViewType). The first
     * successful load replaces the list, later pages append to it, and action callbacks change or
     * remove entries by position.
     */
    private ArrayList<ContentValues> membersData = new ArrayList<ContentValues>();
    /**
     * Paging gate. It starts true, so scrolling cannot request a page before the first load
     * succeeds. It is set true when a page request is sent and set back to false only inside a 200
     * branch. The adapter is created in that same 200 branch of the first load, so the scroll
     * handler cannot reach recyclerViewAdapter while it is still null.
     */
    private boolean isCalling = true;
    private AQuery aQuery;
    /**
     * Holds the page number and paging totals. The first load restores its settings, and every 200
     * response feeds it pageLimit and total through setPagingParams, which decides hasNextPage for
     * the scroll handler.
     */
    private SoltadexPagingProvider pagingProvider;
    private SmartCaching smartCaching;

    @Override
    public int getLayoutID() {
        return R.layout.jom_members_list;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();

        // Must run before any request is built, because getMembersList and the scroll-triggered
        // page request both put IN_USER_ID into taskData.
        getIntentData();

        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);
        rvMembersList = (RecyclerView) findViewById(R.id.rvMembersList);

        // Tells RecyclerView that inserting or removing items does not change the size of the
        // RecyclerView itself. The footer and page inserts below therefore do not force the list
        // container to be measured again.
        rvMembersList.setHasFixedSize(true);

        // The layout manager is kept in a field because the scroll listener asks it for the first
        // visible position, child count and item count.
        linearLayoutManager = new LinearLayoutManager(this);
        rvMembersList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();

        // Starts the first page load. Results arrive later in the listener built in
        // getMembersList, which creates the adapter.
        getMembersList();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();

        rvMembersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // These three values decide whether the user has scrolled to the bottom. The item
                // count includes a footer row if one is present.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();

                // The bottom is reached when the first visible index plus the visible count covers
                // every item. Example: first visible 8, 5 visible, 13 items gives 8 + 5 = 13 >=
                // 13, so the branch runs. With 0 or 1 item, totalItemCount > 1 keeps it from
                // running.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1) {
                    if (!isCalling) {
                        // hasNextPage depends on the pageLimit and total most recently passed to
                        // setPagingParams. When it is false, scrolling to the end sends nothing.
                        if (pagingProvider.hasNextPage()) {

                            // Set before the request is queued, so the many onScrolled calls that
                            // follow while the request is in flight fail the !isCalling check and
                            // do not send duplicate requests.
                            isCalling = true;

                            // a null entry shows the loading footer
                            membersData.add(null);
                            // After the add, the footer's index is size - 1. Example: with 10
                            // rows, the null goes to index 10 and item 10 is announced, so
                            // getItemViewType returns VIEW_PROGRESS and a spinner row appears.
                            recyclerViewAdapter.notifyItemInserted(membersData.size() - 1);

                            // Same key list as the first load, so every page is parsed the same
                            // way. The adminAccess value is later read back as a JSON string when
                            // the options menu opens.
                            final String arrKeyGetAllUserListJSONObject[] = {"adminAccess"};

                            HashMap<REQUEST_METHOD_PARAMS, Object> paramsDBTaskForFeaturedList = new HashMap<REQUEST_METHOD_PARAMS, Object>();
                            paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserFriendsActivity.this);
                            paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                            // Uses the same tag, URL and task as getMembersList; only the page
                            // number in taskData differs between the two requests.
                            paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.TAG, "getAllMembers");
                            paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject params = new JSONObject();
                            try {
                                params.put("extName", "jomsocial");
                                params.put("extView", "friend");
                                params.put("extTask", "friends");

                                JSONObject taskData = new JSONObject();
                                // Any exception while filling taskData is swallowed by the inner
                                // catch, and taskData is then sent with whichever keys were
                                // already put.
                                try {
                                    taskData.put("userID", IN_USER_ID);
                                    // Sends the page number that pagingProvider reports when the
                                    // request is built.
                                    taskData.put("pageNO", pagingProvider.getPageNo());
                                } catch (Throwable t) {
                                }
                                params.put("taskData", taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.PARAMS, params);
                            paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                    // The footer is always the last entry at this point, because
                                    // it was appended just before sending and isCalling blocks any
                                    // other append meanwhile. Example: 10 rows plus the footer is
                                    // 11 entries. Removing index 10 leaves size 10, which is
                                    // exactly the index notifyItemRemoved must report.
                                    membersData.remove(membersData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(membersData.size());
                                    // Only a 200 reopens paging. On any other code the footer is
                                    // still removed, but isCalling stays true, so scrolling sends
                                    // no further page requests.
                                    if (responseCode == 200) {
                                        isCalling = false;
                                        try {
                                            // The paging totals are updated before the rows are
                                            // parsed. If pageLimit, total or member is missing,
                                            // the JSONException skips the append and the list
                                            // keeps its current rows.
                                            pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                            HashMap<String, ArrayList<ContentValues>> resultFriends = smartCaching.parseResponse(response.getJSONArray("member"), "allMembersTable", arrKeyGetAllUserListJSONObject);
                                            ArrayList<ContentValues> newMembers = resultFriends.get("allMembersTable");
                                            // The start index is taken before addAll so the
                                            // inserted range is reported correctly. Example: 10
                                            // existing rows and 10 new ones give
                                            // notifyItemRangeInserted(10, 10), covering indices 10
                                            // to 19.
                                            int insertStart = membersData.size();
                                            membersData.addAll(newMembers);

                                            recyclerViewAdapter.notifyItemRangeInserted(insertStart, newMembers.size());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseError() {
                                    // The error path removes the footer the same way as a response
                                    // does. isCalling is left true, so no more pages are requested
                                    // after an error.
                                    membersData.remove(membersData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(membersData.size());
                                }
                            });
                            SmartWebManager.getInstance(JomUserFriendsActivity.this.getApplicationContext()).addToRequestQueueMultipart(paramsDBTaskForFeaturedList, null, "", false);
                        }
                    }
                }
            }
        });
    }

    private void getIntentData() {
        // Reads the extra twice. A missing extra becomes "0", and any present value, including an
        // empty string, is used unchanged.
        IN_USER_ID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
    }

    private void getMembersList() {
        // A loading dialog covers the first load. Both the response and error callbacks hide it.
        SmartUtils.showLoadingDialog(this);

        // Called before getPageNo below, so the first request carries the page number as it stands
        // after the provider's settings are restored.
        pagingProvider.restorePagingSettings();
        final String arrKeyGetAllUserListJSONObject[] = {"adminAccess"};

        // This map is the request format used throughout this class: context, JSON_OBJECT response
        // type, a tag, the domain URL, the JSON body and the listener.
        HashMap<REQUEST_METHOD_PARAMS, Object> paramsDBTaskForFeaturedList = new HashMap<REQUEST_METHOD_PARAMS, Object>();
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserFriendsActivity.this);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.TAG, "getAllMembers");
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject params = new JSONObject();
        try {
            params.put("extName", "jomsocial");
            params.put("extView", "friend");
            params.put("extTask", "friends");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("userID", IN_USER_ID);
                taskData.put("pageNO", pagingProvider.getPageNo());
            } catch (Throwable t) {
            }
            params.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.PARAMS, params);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    // Opening the paging gate here, together with creating the adapter a few lines
                    // below, is what first allows the scroll handler to request a page.
                    isCalling = false;
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> resultFriends = smartCaching.parseResponse(response.getJSONArray("member"), "allMembersTable", arrKeyGetAllUserListJSONObject);
                        // Replaces the list object instead of filling it. This is safe for the
                        // adapter because it reads the membersData field each time rather than
                        // keeping a reference to the old list.
                        membersData = resultFriends.get("allMembersTable");

                        // The adapter is created only on a 200 response. Before that, and after
                        // any other code, the RecyclerView has no adapter and shows no rows.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        rvMembersList.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every response code, so the dialog never stays up after a non-200
                // reply.
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(paramsDBTaskForFeaturedList, null, "", true);
    }

    /**
     * Asks the server to feature or unfeature friendID. The type value "feature" (case ignored)
     * sends action "0", and any other value sends "1". On a 200 response, the row at position gets
     * is_featured "1" or "0" to match, and the list is redrawn.
     */
    private void setFeatureUnFeature(final String friendID, final String type, final int position) {
        SmartUtils.showLoadingDialog(JomUserFriendsActivity.this);

        HashMap<REQUEST_METHOD_PARAMS, Object> paramsDBTaskForFeaturedList = new HashMap<REQUEST_METHOD_PARAMS, Object>();
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserFriendsActivity.this);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.TAG, "setFeaturedFriend");
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject params = new JSONObject();
        try {
            params.put("extName", "jomsocial");
            params.put("extView", "friend");
            params.put("extTask", "doFeaturedUnfeaturedUser");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("userID", friendID);
                // Example: "feature" sends "0" and "unfeature" sends "1". A type such as "Feature"
                // also sends "0", because equalsIgnoreCase ignores case.
                taskData.put("action", type.equalsIgnoreCase("feature") ? "0" : "1");
            } catch (Throwable t) {
            }
            params.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.PARAMS, params);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    if (type.equalsIgnoreCase("feature")) {
                        // The local flag is written only after a 200 response, so the row shows
                        // the old state until the server has replied and keeps it if the call
                        // fails.
                        membersData.get(position).put("is_featured", "1");
                    } else {
                        membersData.get(position).put("is_featured", "0");
                    }
                    // Rebinding every row rebuilds the click listeners. The options menu reads
                    // is_featured when it opens, so its next title shows the new state.
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(paramsDBTaskForFeaturedList, null, "", false);
    }

    /**
     * Blocks or unblocks memberID. The type value "block" (case ignored) sends action "0", and any
     * other value sends "1". On a 200 response, is_blocked at position becomes "1" or "0" to
     * match. ShowUnFriendDialog also calls this method after a successful unfriend.
     */
    private void blockUnBlockMember(final String memberID, final String type, final int position) {
        SmartUtils.showLoadingDialog(JomUserFriendsActivity.this);

        HashMap<REQUEST_METHOD_PARAMS, Object> paramsDBTaskForFeaturedList = new HashMap<REQUEST_METHOD_PARAMS, Object>();
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserFriendsActivity.this);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.TAG, "blockMember");
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject params = new JSONObject();
        try {
            params.put("extName", "jomsocial");
            params.put("extView", "friend");
            params.put("extTask", "blockUnblockUser");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("userID", memberID);
                taskData.put("action", type.equalsIgnoreCase("block") ? "0" : "1");
            } catch (Throwable t) {
            }
            params.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.PARAMS, params);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    if (type.equalsIgnoreCase("block")) {
                        membersData.get(position).put("is_blocked", "1");
                    } else {
                        membersData.get(position).put("is_blocked", "0");
                    }
                    // The menu title for blocking is chosen from is_blocked each time the menu
                    // opens, so this redraw is enough to flip it between block and unblock.
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(paramsDBTaskForFeaturedList, null, "", false);
    }

    /**
     * Ignores or unignores memberID. The type value "ignore" (case ignored) sends action "0", and
     * any other value sends "1". On a 200 response, is_ignored at position becomes "1" or "0", and
     * that value drives the ignore menu title and which confirmation the menu shows.
     */
    private void ignoreUnIgnoreMember(final String memberID, final String type, final int position) {
        SmartUtils.showLoadingDialog(JomUserFriendsActivity.this);

        HashMap<REQUEST_METHOD_PARAMS, Object> paramsDBTaskForFeaturedList = new HashMap<REQUEST_METHOD_PARAMS, Object>();
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserFriendsActivity.this);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.TAG, "ignoreMember");
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject params = new JSONObject();
        try {
            params.put("extName", "jomsocial");
            params.put("extView", "friend");
            params.put("extTask", "ignoreUnignoreUser");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("userID", memberID);
                taskData.put("action", type.equalsIgnoreCase("ignore") ? "0" : "1");
            } catch (Throwable t) {
            }
            params.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.PARAMS, params);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    if (type.equalsIgnoreCase("ignore")) {
                        membersData.get(position).put("is_ignored", "1");
                    } else {
                        membersData.get(position).put("is_ignored", "0");
                    }
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(paramsDBTaskForFeaturedList, null, "", false);
    }

    /**
     * Bans friendID using the same task as an unban, always with action "0". On a 200 response the
     * row is dropped from the list rather than flagged.
     */
    private void banFriend(final String friendID, final int position) {
        SmartUtils.showLoadingDialog(JomUserFriendsActivity.this);

        HashMap<REQUEST_METHOD_PARAMS, Object> paramsDBTaskForFeaturedList = new HashMap<REQUEST_METHOD_PARAMS, Object>();
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserFriendsActivity.this);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.TAG, "banFriend");
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject params = new JSONObject();
        try {
            params.put("extName", "jomsocial");
            params.put("extView", "friend");
            params.put("extTask", "doBanUnbanUser");

            JSONObject taskData = new JSONObject();
            try {
                taskData.put("userID", friendID);
                taskData.put("action", "0");
            } catch (Throwable t) {
            }
            params.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.PARAMS, params);
        paramsDBTaskForFeaturedList.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    // Rows after position move up by one index. notifyDataSetChanged rebinds every
                    // row, so the listeners are rebuilt with the shifted positions and later
                    // actions target the right rows.
                    membersData.remove(position);
                    recyclerViewAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(paramsDBTaskForFeaturedList, null, "", false);
    }

    /**
     * Builds a dialog showing the member's avatar and a prompt, with a message field. The positive
     * button sends an addfriend task with memberId and the typed message. On a 200 response,
     * friendship_status at position becomes "2", which switches the row to the request-sent label.
     */
    private void ShowNewFriendDialog(final ContentValues member, final int position) {
        View addAsFriendView = LayoutInflater.from(JomUserFriendsActivity.this).inflate(R.layout.jom_add_as_friend_dialog, null);
        final RoundedImageView imgMember = (RoundedImageView) addAsFriendView.findViewById(R.id.imgMember);
        final SmartTextView txtAddFriendTitle = (SmartTextView) addAsFriendView.findViewById(R.id.txtAddFriendTitle);
        final SmartEditText edtAddFriendMessage = (SmartEditText) addAsFriendView.findViewById(R.id.edtAddFriendMessage);

        aQuery.id(imgMember).image(member.getAsString("user_avatar"), true, true);
        // The title is built from three parts: the add string, the user_name value, and the intro
        // string.
        txtAddFriendTitle.setText(getString(R.string.add) + member.getAsString("user_name") + getString(R.string.as_profile_add_some_intro));

        AlertDialog.Builder builder = new AlertDialog.Builder(JomUserFriendsActivity.this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.dialog_add_new_friend))
                .setPositiveButton(getString(R.string.add_friend), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is closed before the request is built. The message field is
                        // still read below, because the closure keeps a reference to the inflated
                        // view.
                        dialog.cancel();

                        SmartUtils.showLoadingDialog(JomUserFriendsActivity.this);

                        HashMap<REQUEST_METHOD_PARAMS, Object> paramsForAddFriend = new HashMap<REQUEST_METHOD_PARAMS, Object>();
                        paramsForAddFriend.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserFriendsActivity.this);
                        paramsForAddFriend.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                        paramsForAddFriend.put(REQUEST_METHOD_PARAMS.TAG, "addFriend");
                        paramsForAddFriend.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject params = new JSONObject();
                        try {
                            params.put("extName", "jomsocial");
                            params.put("extView", "friend");
                            params.put("extTask", "addfriend");

                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("memberId", member.getAsString("user_id"));
                                // The message is read when the button is pressed, so it holds what
                                // the user typed. An empty field sends an empty string.
                                taskData.put("message", edtAddFriendMessage.getText().toString());
                            } catch (Throwable t) {
                            }
                            params.put("taskData", taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsForAddFriend.put(REQUEST_METHOD_PARAMS.PARAMS, params);
                        paramsForAddFriend.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                if (responseCode == 200) {
                                    // Status "2" makes the row show friend_request_sent. A later
                                    // tap on the row button then routes to CancelFriendRequest
                                    // instead of this dialog.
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
                        SmartWebManager.getInstance(JomUserFriendsActivity.this.getApplicationContext()).addToRequestQueueMultipart(paramsForAddFriend, null, "", true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setView(addAsFriendView);
        AlertDialog alert = builder.create();
        // show it
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Confirms removing a friend. The dialog has a checkbox that, when ticked, also blocks the
     * user. The positive button sends removeFriend with memberId. On a 200 response,
     * friendship_status becomes "4", so the button offers add-as-friend again.
     */
    private void ShowUnFriendDialog(final ContentValues member, final int position) {
        View unFriendView = LayoutInflater.from(JomUserFriendsActivity.this).inflate(R.layout.jom_unfriend_dialog, null);
        final SmartCheckBox chkBlockUser = (SmartCheckBox) unFriendView.findViewById(R.id.chkBlockUser);
        AlertDialog.Builder builder = new AlertDialog.Builder(JomUserFriendsActivity.this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.remove_friend))
                .setMessage(String.format(getString(R.string.jom_advance_search_remove_friend), member.getAsString("user_name")))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                        SmartUtils.showLoadingDialog(JomUserFriendsActivity.this);

                        HashMap<REQUEST_METHOD_PARAMS, Object> paramsForUnFriend = new HashMap<REQUEST_METHOD_PARAMS, Object>();
                        paramsForUnFriend.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserFriendsActivity.this);
                        paramsForUnFriend.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                        paramsForUnFriend.put(REQUEST_METHOD_PARAMS.TAG, "unFriend");
                        paramsForUnFriend.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                        JSONObject params = new JSONObject();
                        try {
                            params.put("extName", "jomsocial");
                            params.put("extView", "friend");
                            params.put("extTask", "removeFriend");

                            JSONObject taskData = new JSONObject();
                            try {
                                taskData.put("memberId", member.getAsString("user_id"));
                            } catch (Throwable t) {
                            }
                            params.put("taskData", taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        paramsForUnFriend.put(REQUEST_METHOD_PARAMS.PARAMS, params);
                        paramsForUnFriend.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                                if (responseCode == 200) {
                                    membersData.get(position).put("friendship_status", "4");
                                    recyclerViewAdapter.notifyDataSetChanged();
                                    // The block request is sent only after the unfriend succeeds.
                                    // It reuses blockUnBlockMember with type "block", so that call
                                    // then updates is_blocked at the same position on its own 200
                                    // response.
                                    if (chkBlockUser.isChecked()) blockUnBlockMember(member.getAsString("user_id"), "block", position);
                                }
                                SmartUtils.hideLoadingDialog();
                            }

                            @Override
                            public void onResponseError() {
                                SmartUtils.hideLoadingDialog();
                            }
                        });
                        SmartWebManager.getInstance(JomUserFriendsActivity.this.getApplicationContext()).addToRequestQueueMultipart(paramsForUnFriend, null, "", true);
                    }
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setView(unFriendView);
        AlertDialog alert = builder.create();
        // show it
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Uses SmartUtils.getConfirmDialog instead of a custom view. Only PositiveMethod sends a
     * request: deleteSentFriendReq with memberId. NegativeMethod does nothing, so cancelling
     * leaves the row unchanged.
     */
    private void CancelFriendRequest(final ContentValues member, final int position) {
        SmartUtils.getConfirmDialog(this, getString(R.string.cancel_friend_request), getString(R.string.are_you_sure_cancel_friend_request), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialog, int id) {
                SmartUtils.showLoadingDialog(JomUserFriendsActivity.this);

                HashMap<REQUEST_METHOD_PARAMS, Object> paramsForCancelFriendRequest = new HashMap<REQUEST_METHOD_PARAMS, Object>();
                paramsForCancelFriendRequest.put(REQUEST_METHOD_PARAMS.CONTEXT, JomUserFriendsActivity.this);
                paramsForCancelFriendRequest.put(REQUEST_METHOD_PARAMS.REQUEST_TYPES, REQUEST_TYPE.JSON_OBJECT);
                paramsForCancelFriendRequest.put(REQUEST_METHOD_PARAMS.TAG, "cancelFriendRequest");
                paramsForCancelFriendRequest.put(REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                JSONObject params = new JSONObject();
                try {
                    params.put("extName", "jomsocial");
                    params.put("extView", "friend");
                    params.put("extTask", "deleteSentFriendReq");

                    JSONObject taskData = new JSONObject();
                    try {
                        taskData.put("memberId", member.getAsString("user_id"));
                    } catch (Throwable t) {
                    }
                    params.put("taskData", taskData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                paramsForCancelFriendRequest.put(REQUEST_METHOD_PARAMS.PARAMS, params);
                paramsForCancelFriendRequest.put(REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                        if (responseCode == 200) {
                            // A cancelled request returns the row to status "4", the same value a
                            // completed unfriend sets, so both show the add-as-friend label.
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
                SmartWebManager.getInstance(JomUserFriendsActivity.this.getApplicationContext()).addToRequestQueueMultipart(paramsForCancelFriendRequest, null, "", true);
            }

            @Override
            public void NegativeMethod(DialogInterface dialog, int id) {

            }
        });
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle mDrawerToggle) {
        // Shows the up arrow in the toolbar. Tapping it, through the listener below, ends the
        // activity with supportFinishAfterTransition.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.nav_friends));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Inner, not static, so it reads membersData, aQuery and the action methods of the activity
     * directly. It has two view types: member rows and a progress footer.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View-type ids returned by getItemViewType and checked in onCreateViewHolder. Any value
         * other than VIEW_ITEM inflates the footer.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_friend_list_item, parent, false);
                vh = new ViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                vh = new ProgressViewHolder(v);
            }
            return vh;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry, which the scroll handler adds during paging, becomes the progress
            // footer. Every other entry becomes a member row.
            return membersData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Footer holders reach the else branch, which only starts the spinner. All member data
            // and listeners are bound in this branch.
            if (holder instanceof ViewHolder) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                final ContentValues member = membersData.get(position);

                aQuery.id(viewHolder.imgFriend).image(member.getAsString("user_avatar"), true, true);
                viewHolder.txtFriendName.setText(member.getAsString("user_name"));
                // friendsCount is read as an Integer to choose the suffix string. Example: 3 gives
                // "3 " plus the friend string, and 1 or 0 gives the count plus the member_friend
                // string.
                if (member.getAsInteger("friendsCount") > 1) {
                    viewHolder.txtMutualFriend.setText(member.getAsString("friendsCount") + " " + getString(R.string.friend));
                } else {
                    viewHolder.txtMutualFriend.setText(member.getAsString("friendsCount") + " " + getString(R.string.member_friend));
                }
                // Only user_online "1" gets the online background. Every other value gets the
                // offline background.
                if (member.getAsString("user_online").equalsIgnoreCase("1")) {
                    viewHolder.imgOnlineStatus.setBackgroundResource(R.drawable.user_online_bg);
                } else {
                    viewHolder.imgOnlineStatus.setBackgroundResource(R.drawable.user_offline_bg);
                }
                // Maps status "1" to is_friend, "2" to friend_request_sent, "3" to
                // friend_pending_approval and "4" to add_as_friend. For any other value setText is
                // not called, and the label keeps whatever text the holder already had.
                if (member.getAsString("friendship_status").equalsIgnoreCase("1")) {
                    viewHolder.txtAddAsFriend.setText(getString(R.string.is_friend));
                } else if (member.getAsString("friendship_status").equalsIgnoreCase("2")) {
                    viewHolder.txtAddAsFriend.setText(getString(R.string.friend_request_sent));
                } else if (member.getAsString("friendship_status").equalsIgnoreCase("3")) {
                    viewHolder.txtAddAsFriend.setText(getString(R.string.friend_pending_approval));
                } else if (member.getAsString("friendship_status").equalsIgnoreCase("4")) {
                    viewHolder.txtAddAsFriend.setText(getString(R.string.add_as_friend));
                }

                // A user_id of "0" hides both the friend button and the options button for that
                // row. Any other id shows both buttons, which also resets holders recycled from a
                // hidden row.
                if (member.getAsString("user_id").equals("0")) {
                    viewHolder.btnAddAsFriend.setVisibility(View.GONE);
                    viewHolder.btnOptions.setVisibility(View.GONE);
                } else {
                    viewHolder.btnAddAsFriend.setVisibility(View.VISIBLE);
                    viewHolder.btnOptions.setVisibility(View.VISIBLE);
                }
                // A new listener is set on each bind. It captures the row's ContentValues and
                // bind-time position, which are then passed to the action methods.
                viewHolder.btnOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        popup.inflate(R.menu.menu_jom_friends);
                        try {
                            // adminAccess is stored in the row as a JSON string and parsed each
                            // time the menu opens. The feature and ban items are made visible only
                            // when their flag is "1". If parsing fails, those two items keep the
                            // visibility set in the menu resource.
                            JSONObject adminAccess = new JSONObject(member.getAsString("adminAccess"));
                            if (adminAccess.getString("canBeFeatured").equalsIgnoreCase("1")) {
                                popup.getMenu().findItem(R.id.action_feature_this).setVisible(true);
                            }
                            if (adminAccess.getString("canBeBanned").equalsIgnoreCase("1")) {
                                popup.getMenu().findItem(R.id.action_ban_user).setVisible(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The titles are chosen from the row's current flags, so they reflect any
                        // change already applied by a successful action callback.
                        if (member.getAsString("is_featured").equals("1")) {
                            popup.getMenu().findItem(R.id.action_feature_this).setTitle(getString(R.string.nav_unfeature_this));
                        } else {
                            popup.getMenu().findItem(R.id.action_feature_this).setTitle(getString(R.string.nav_feature_this));
                        }
                        if (member.getAsString("is_blocked").equals("1")) {
                            popup.getMenu().findItem(R.id.action_block_user).setTitle(getString(R.string.nav_unblock));
                        } else {
                            popup.getMenu().findItem(R.id.action_block_user).setTitle(getString(R.string.nav_block));
                        }
                        if (member.getAsString("is_ignored").equals("1")) {
                            popup.getMenu().findItem(R.id.action_ignore).setTitle(getString(R.string.nav_unignore));
                        } else {
                            popup.getMenu().findItem(R.id.action_ignore).setTitle(getString(R.string.nav_ignore));
                        }
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                boolean result = false;

                                // Each menu choice first asks for confirmation. The state the
                                // confirmation shows (for example ignore or unignore) is chosen
                                // from the row's current flag, and only the confirm button calls
                                // the matching request method.
                                if (item.getItemId() == R.id.action_ignore) {
                                    if (member.getAsString("is_ignored").equals("1")) {
                                        SmartUtils.getConfirmDialog(JomUserFriendsActivity.this, getString(R.string.nav_unignore), getString(R.string.sure_to_unignore), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int which) {
                                                ignoreUnIgnoreMember(member.getAsString("user_id"), "unignore", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int which) {
                                            }
                                        });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomUserFriendsActivity.this, getString(R.string.nav_ignore), getString(R.string.sure_to_ignore), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int which) {
                                                ignoreUnIgnoreMember(member.getAsString("user_id"), "ignore", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int which) {
                                            }
                                        });
                                    }
                                    result = true;
                                } else if (item.getItemId() == R.id.action_block_user) {
                                    if (member.getAsString("is_blocked").equals("1")) {
                                        SmartUtils.getConfirmDialog(JomUserFriendsActivity.this, getString(R.string.nav_unblock), getString(R.string.sure_to_unblock), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int which) {
                                                blockUnBlockMember(member.getAsString("user_id"), "unblock", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int which) {
                                            }
                                        });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomUserFriendsActivity.this, getString(R.string.nav_block), getString(R.string.sure_to_block), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int which) {
                                                blockUnBlockMember(member.getAsString("user_id"), "block", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int which) {
                                            }
                                        });
                                    }
                                } else if (item.getItemId() == R.id.action_feature_this) {
                                    // Reads is_featured with equalsIgnoreCase and calls
                                    // setFeatureUnFeature with "unfeature" or "feature", which
                                    // becomes action "1" or "0" in the request.
                                    if (member.getAsString("is_featured").equalsIgnoreCase("1")) {
                                        SmartUtils.getConfirmDialog(JomUserFriendsActivity.this, getString(R.string.nav_unfeature_this), getString(R.string.sure_to_unfeatured), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int which) {
                                                setFeatureUnFeature(member.getAsString("user_id"), "unfeature", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int which) {
                                            }
                                        });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomUserFriendsActivity.this, getString(R.string.nav_feature_this), getString(R.string.sure_to_featured), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialog, int which) {
                                                setFeatureUnFeature(member.getAsString("user_id"), "feature", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialog, int which) {
                                            }
                                        });
                                    }
                                    result = true;
                                } else if (item.getItemId() == R.id.action_ban_user) {
                                    // Banning has no reverse choice here. The confirm button calls
                                    // banFriend, which removes the row on success.
                                    SmartUtils.getConfirmDialog(JomUserFriendsActivity.this, getString(R.string.nav_ban_user), getString(R.string.sure_to_ban_user), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                        @Override
                                        public void PositiveMethod(DialogInterface dialog, int which) {
                                            banFriend(member.getAsString("user_id"), position);
                                        }

                                        @Override
                                        public void NegativeMethod(DialogInterface dialog, int which) {
                                        }
                                    });
                                    result = true;
                                }

                                // Returned to PopupMenu to report whether this listener handled
                                // the click.
                                return result;
                            }
                        });
                        popup.show();
                    }
                });
                viewHolder.btnAddAsFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status chooses the action: "4" opens the add-friend dialog, "2" asks
                        // to cancel the sent request, and "1" opens the unfriend dialog. Status
                        // "3" and other values do nothing on tap.
                        if (member.getAsString("friendship_status").equalsIgnoreCase("4")) {
                            ShowNewFriendDialog(member, position);
                        } else if (member.getAsString("friendship_status").equalsIgnoreCase("2")) {
                            CancelFriendRequest(member, position);
                        } else if (member.getAsString("friendship_status").equalsIgnoreCase("1")) {
                            ShowUnFriendDialog(member, position);
                        }
                    }
                });
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row opens the member's profile through gotoProfile only when
                        // profile_access is "1". Otherwise a tap on the row does nothing.
                        if (member.getAsString("profile_access").equalsIgnoreCase("1")) {
                            gotoProfile(member.getAsString("user_id"));
                        }
                    }
                });
            } else {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
                // The footer layout's progress bar is set to indeterminate, because paging gives
                // no progress amount to show.
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the null footer while a page is loading, so the footer gets its
            // own position and view type.
            return membersData.size();
        }

        /**
         * Looks up the member row's child views once when the holder is created. onBindViewHolder
         * only sets their content and listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imgFriend;
            public ImageView imgOnlineStatus;
            public SmartTextView txtFriendName;
            public SmartTextView txtMutualFriend;
            public ImageView btnOptions;
            public CardView btnAddAsFriend;
            public SmartTextView txtAddAsFriend;

            public ViewHolder(View itemView) {
                super(itemView);

                imgFriend = (RoundedImageView) itemView.findViewById(R.id.imgFriend);
                imgOnlineStatus = (ImageView) itemView.findViewById(R.id.imgOnlineStatus);
                txtFriendName = (SmartTextView) itemView.findViewById(R.id.txtFriendName);
                txtMutualFriend = (SmartTextView) itemView.findViewById(R.id.txtMutualFriend);
                btnOptions = (ImageView) itemView.findViewById(R.id.btnOptions);
                btnAddAsFriend = (CardView) itemView.findViewById(R.id.btnAddAsFriend);
                txtAddAsFriend = (SmartTextView) itemView.findViewById(R.id.txtAddAsFriend);
            }
        }

        /**
         * Holds the spinner of the footer row inflated for null entries.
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
