/*
 * Shows a paged, scrolling list of community members and lets the user act on each one.
 * prepareViews calls getMembersList, which requests the first page, fills membersData and only
 * then creates and attaches the adapter; after that, the scroll listener requests later pages and
 * appends them. Every request is a SmartWebManager job whose JSON body carries extName, extView
 * and extTask plus a taskData object. The per-member action callbacks patch the matching
 * ContentValues row and refresh the adapter. membersData, isCalling, the paging provider and the
 * adapter are shared by the scroll listener, the request callbacks and the row bindings.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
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

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members screen built on JomMasterActivity. The overridden hooks supply the layout, views,
 * listeners and app bar, and the fields below hold all of the list state.
 */
public class JomMembersActivity extends JomMasterActivity {

    /**
     * Loads avatar URLs into the row image views and the add-friend dialog image.
     */
    private AQuery aQuery;
    /**
     * Turns the member JSON array of each page response into ContentValues rows stored under the
     * key allMembersTable, with adminAccess passed as the un-normalized field list.
     */
    private SmartCaching smartCaching;
    private RecyclerView rvMembersList;
    /**
     * Paging state. It is restored before the first request and receives pageLimit and total from
     * each successful page. It is asked for the page number to send and for whether another page
     * exists.
     */
    private SoltadexPagingProvider pagingProvider;
    /**
     * Kept as a field so the scroll listener can read the first visible position, the child count
     * and the item count from it.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Null until the first page returns HTTP 200 and parses, because getMembersList is the only
     * place that creates it.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Backing list for the adapter. Entries are member rows, plus one null appended at the end
     * while a next page loads, which the adapter draws as the progress footer. getMembersList
     * replaces this list object with the parsed first page.
     */
    private ArrayList<ContentValues> membersData = new ArrayList<ContentValues>();
    /**
     * Starts true, so the scroll listener cannot request more pages before the first page has
     * loaded. It is set to true again while a next-page request is in flight and is cleared only
     * when a page response arrives with HTTP 200.
     */
    private boolean isCalling = true;

    @Override
    public int getLayoutID() {
        // The layout must contain the rvMembersList RecyclerView that initComponents looks up.
        return R.layout.jom_members_list;
    }

    @Override
    public int getDrawerLayoutID() {
        // Returns 0 where getLayoutID returns a real resource id, so this screen supplies no
        // drawer layout resource.
        return 0;
    }

    @Override
    public void initComponents() {
        // Base setup runs first, then the list helpers are created. No adapter is attached here,
        // so the list stays empty until getMembersList gets its first response.
        super.initComponents();

        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        pagingProvider = new SoltadexPagingProvider(this);

        rvMembersList = (RecyclerView) findViewById(R.id.rvMembersList);
        // Fixed size tells RecyclerView that adding or removing rows does not change its own size,
        // so footer inserts and page appends do not relayout the parent.
        rvMembersList.setHasFixedSize(true);

        // A default LinearLayoutManager lays rows out vertically, and the scroll listener reads
        // visible positions from this same instance.
        linearLayoutManager = new LinearLayoutManager(this);
        rvMembersList.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // The first-page load starts as soon as the views are ready; the base class calls this
        // hook.
        getMembersList();
    }

    @Override
    public void setActionListeners() {

        // Base listeners are set first, then the infinite-scroll listener is added to the members
        // list.
        super.setActionListeners();

        rvMembersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only defers to the default behaviour; all paging work happens in onScrolled.
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The three counts decide whether the last loaded row is on screen. Row positions
                // include the null footer while it is present.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();

                // Fires when the visible window reaches the end of the data. For example, first
                // visible 15 plus 5 visible children gives 20, which reaches a total of 20. The
                // totalItemCount > 1 check keeps an empty or single-row list from triggering a
                // load.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1) {
                    // isCalling stops a second request while one is pending. It also blocks paging
                    // until the first page has succeeded, which is what guarantees
                    // recyclerViewAdapter is not null below.
                    if (!isCalling) {
                        // Without another page the scroll is ignored and no footer is added.
                        if (pagingProvider.hasNextPage()) {
                            // The flag is set before anything else, so further scroll events
                            // during this request fall through the check above.
                            isCalling = true;
                            // The null entry becomes the progress footer through getItemViewType.
                            // It is announced at its own index, size minus 1, so only that row is
                            // inserted.
                            membersData.add(null);
                            recyclerViewAdapter.notifyItemInserted(membersData.size() - 1);

                            // Same un-normalized field as getMembersList, so appended rows are
                            // parsed the same way as the first page.
                            final String[] unNormalizedFields = {"adminAccess"};

                            // Same tag, URL and body as the first-page request; only the page
                            // number the provider returns now differs.
                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomMembersActivity.this);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllMembers");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                            JSONObject jsonObject = new JSONObject();

                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "friend");
                                jsonObject.put("extTask", "members");

                                JSONObject taskData = new JSONObject();

                                try {
                                    // A failure while reading the page number is swallowed, and
                                    // taskData then goes out without pageNO.
                                    taskData.put("pageNO", pagingProvider.getPageNo());
                                } catch (Throwable e) {
                                }

                                // taskData is nested as one object under the taskData key of the
                                // outer body.
                                jsonObject.put("taskData", taskData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                                @Override
                                public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                                    // The footer is removed first, whatever the response code. Its
                                    // index equals the new size: a size of 21 with the footer at
                                    // 20 becomes a size of 20, so notifyItemRemoved(20) names the
                                    // removed row.
                                    membersData.remove(membersData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(membersData.size());

                                    // On any code other than HTTP 200, isCalling stays true, so
                                    // the scroll listener makes no further requests.
                                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                                        isCalling = false;
                                        try {
                                            // A missing pageLimit, total or member key throws
                                            // JSONException. The rows are then not added, but
                                            // isCalling has already been cleared.
                                            pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                            HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("member"), "allMembersTable", unNormalizedFields);
                                            // start is the index of the first new row. With 20
                                            // rows and 10 new ones, rows 20 to 29 are announced as
                                            // inserted, which avoids rebinding the rows already
                                            // shown.
                                            int start = membersData.size();
                                            membersData.addAll(result.get("allMembersTable"));
                                            recyclerViewAdapter.notifyItemRangeInserted(start, membersData.size() - start);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onResponseError() {
                                    // On error only the footer is taken out. isCalling is left
                                    // true, so no further page is requested from this screen.
                                    membersData.remove(membersData.size() - 1);
                                    recyclerViewAdapter.notifyItemRemoved(membersData.size());
                                }
                            });

                            // Queued with the last flag false, like the first-page and admin
                            // requests; the three friend requests pass true.
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Get all members list.
     */
    private void getMembersList() {

        // Shows the blocking loading dialog, which both callbacks below hide.
        SmartUtils.showLoadingDialog(JomMembersActivity.this);
        // Paging settings are restored before getPageNo is read below, so the page number sent
        // comes from the restored state.
        pagingProvider.restorePagingSettings();

        // adminAccess is kept un-normalized because each row later parses it as a JSON string to
        // decide which admin menu items to show.
        final String[] unNormalizedFields = {"adminAccess"};

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomMembersActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAllMembers");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "members");

            JSONObject taskData = new JSONObject();

            try {
                // As in the scroll request, a failure here only omits pageNO from taskData.
                taskData.put("pageNO", pagingProvider.getPageNo());
            } catch (Throwable e) {
            }

            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                // Anything other than HTTP 200 leaves membersData and the adapter untouched and
                // only hides the dialog.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    // Paging opens as soon as a 200 arrives, before the body is parsed.
                    isCalling = false;
                    try {
                        // pageLimit and total feed hasNextPage for later scrolls; a missing key
                        // jumps to the catch and no adapter is created.
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));

                        HashMap<String, ArrayList<ContentValues>> resultFriends = smartCaching.parseResponse(response.getJSONArray("member"), "allMembersTable", unNormalizedFields);

                        // The field now points at the parsed list. The adapter reads the field on
                        // every call, so it always uses whichever list is current.
                        membersData = resultFriends.get("allMembersTable");

                        // The adapter is built only after the data exists, because binding and
                        // getItemCount read membersData directly.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        rvMembersList.setAdapter(recyclerViewAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Hidden for every response code, so a failed load does not leave the dialog up.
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
     * Call webservice to Feature/Un-Feature the member.
     *
     * @param friendID @:{@link String} = Id of friend to feature/Un-Feature
     * @param type     @:{@link String} = Control type for the request (feature or Un-Feature)
     */
    private void setFeatureUnFeature(final String friendID, final String type, final int position) {

        // position indexes membersData and is used only in the response callback to update the
        // local row.
        SmartUtils.showLoadingDialog(JomMembersActivity.this);

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomMembersActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        // Tag and extTask differ from the list requests; extName and extView are the same for
        // every request in this screen.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "setFeaturedFriend");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "doFeaturedUnfeaturedUser");

            JSONObject taskData = new JSONObject();

            try {
                taskData.put("userID", friendID);
                // action is "0" when type equals feature, ignoring case, and "1" for any other
                // value, such as the "unfeature" the popup sends.
                taskData.put("action", type.equalsIgnoreCase("feature") ? "0" : "1");
            } catch (Throwable e) {
            }

            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                // Only HTTP 200 changes local state. The row gets is_featured "1" or "0" to match
                // the request, so the popup title flips without refetching the list.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    if (type.equalsIgnoreCase("feature")) {
                        membersData.get(position).put("is_featured", "1");
                    } else {
                        membersData.get(position).put("is_featured", "0");
                    }
                    // A full refresh rebinds every row, including the one whose flag changed.
                    recyclerViewAdapter.notifyDataSetChanged();
                }

                // The dialog is hidden on every response code.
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
     * Call The webservice to Block/Unblock the member.
     *
     * @param memberID @:{@link String} = Id of member to Block/Unblock
     * @param type     @:{@link String} = Control type for the request (Block or Unblock)
     */
    private void blockUnBlockMember(final String memberID, final String type, final int position) {

        // Called from the row popup and also from ShowUnFriendDialog after an unfriend when its
        // checkbox is ticked.
        SmartUtils.showLoadingDialog(JomMembersActivity.this);

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomMembersActivity.this);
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
                taskData.put("userID", memberID);
                // action is "0" for block, ignoring case, and "1" for anything else, such as
                // "unblock".
                taskData.put("action", type.equalsIgnoreCase("block") ? "0" : "1");
            } catch (Throwable e) {
            }

            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                // On HTTP 200 the local is_blocked flag is set to match the request. The popup
                // reads it on its next open to choose between the block and unblock titles and
                // dialogs.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    if (type.equalsIgnoreCase("block")) {
                        membersData.get(position).put("is_blocked", "1");
                    } else {
                        membersData.get(position).put("is_blocked", "0");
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

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Call The webservice to Ignore/Unignore the member.
     *
     * @param memberID @:{@link String} = Id of member to Ignore/Unignore
     * @param type     @:{@link String} = Control type for the request (Ignore or Unignore)
     *
     */
    private void ignoreUnIgnoreMember(final String memberID, final String type, final int position) {

        // position is used only to update the local row once the server confirms.
        SmartUtils.showLoadingDialog(JomMembersActivity.this);

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomMembersActivity.this);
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
                taskData.put("userID", memberID);
                // action is "0" for ignore, ignoring case, and "1" for anything else, such as
                // "unignore".
                taskData.put("action", type.equalsIgnoreCase("ignore") ? "0" : "1");
            } catch (Throwable e) {
            }

            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                // Only a 200 updates is_ignored, so a failed request leaves the popup offering the
                // same action again.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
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

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Call the webservice to ban the member
     *
     * @param friendID @:{@link String} = Id of member to ban.
     * @param position @:{@link Integer} = Position of the member in members list adapter.
     */
    private void banMember(final String friendID, final int position) {

        // Unlike the toggles above, this request takes no type argument and has only the ban
        // direction.
        SmartUtils.showLoadingDialog(JomMembersActivity.this);

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomMembersActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "banFriend");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "doBanUnbanUser");

            JSONObject taskData = new JSONObject();

            try {
                taskData.put("userID", friendID);
                // action is fixed at "0"; this screen sends only the ban direction of
                // doBanUnbanUser.
                taskData.put("action", "0");
            } catch (Throwable e) {
            }

            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    // A banned member is removed from the list rather than flagged, so every later
                    // row shifts down one index. notifyDataSetChanged rebinds all rows, which
                    // gives their listeners the new positions.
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

        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    /**
     * Add as friend on-click listener, show dialog with message to member will receive while user send the friend request.
     *
     * @param member   @:{@link ContentValues} = Member data object.
     * @param position @:{@link Integer} = Position of member in members list adapter.
     */
    private void ShowNewFriendDialog(final ContentValues member, final int position) {

        // Inflated without a parent because the AlertDialog hosts the view through setView below.
        final View addAsFriendView = LayoutInflater.from(JomMembersActivity.this).inflate(R.layout.jom_add_as_friend_dialog, null);

        final RoundedImageView imgMember = (RoundedImageView) addAsFriendView.findViewById(R.id.imgMember);
        SmartTextView txtAddFriendTitle = (SmartTextView) addAsFriendView.findViewById(R.id.txtAddFriendTitle);
        final SmartEditText edtAddFriendMessage = (SmartEditText) addAsFriendView.findViewById(R.id.edtAddFriendMessage);

        // Shows the member avatar in the dialog through the shared AQuery instance.
        aQuery.id(imgMember).image(member.getAsString("user_avatar"), true, true);
        // The title is plain concatenation with no separator added. The add string, the user name
        // and the intro text must carry their own spacing.
        txtAddFriendTitle.setText(getString(R.string.add) + member.getAsString("user_name") + getString(R.string.jom_add_friend_intro_desc));

        AlertDialog.Builder builder = new AlertDialog.Builder(JomMembersActivity.this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.dialog_add_new_friend))
                .setPositiveButton(getString(R.string.add_friend), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The input dialog is closed before the request starts. The message is
                        // read from the inflated view, which still exists.
                        dialog.cancel();

                        SmartUtils.showLoadingDialog(JomMembersActivity.this);

                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomMembersActivity.this);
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
                                // An empty message falls back to the hint string, so the request
                                // normally carries a message.
                                if (!TextUtils.isEmpty(edtAddFriendMessage.getText().toString())) {
                                    taskData.put("message", edtAddFriendMessage.getText().toString());
                                } else {
                                    taskData.put("message", getString(R.string.add_friend_message_hint));
                                }
                            } catch (Throwable e) {
                            }

                            jsonObject.put("taskData", taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                                if (responseCode == HttpsURLConnection.HTTP_OK) {
                                    // Status "2" makes the row show the request-sent label, and
                                    // its button then leads to CancelFriendRequest.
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

                        // Friend requests are queued with the last flag true, unlike the list and
                        // admin requests.
                        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setView(addAsFriendView);

        AlertDialog alert = builder.create();
        // The dialog can be dismissed with back or an outside touch, which sends nothing.
        alert.setCancelable(true);
        alert.show();
    }

    /**
     * Un-friend the member.
     *
     * @param member   @:{@link ContentValues} = Member data object.
     * @param position @:{@link Integer} = Position of the member in members list adapter.
     */
    private void ShowUnFriendDialog(final ContentValues member, final int position) {

        // Custom view whose only control used here is the block-user checkbox.
        final View unFriendView = LayoutInflater.from(JomMembersActivity.this).inflate(R.layout.jom_unfriend_dialog, null);

        // Kept final so the response callback can read whether the box is checked.
        final SmartCheckBox chkBlockUser = (SmartCheckBox) unFriendView.findViewById(R.id.chkBlockUser);

        AlertDialog.Builder builder = new AlertDialog.Builder(JomMembersActivity.this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.remove_friend))
                .setMessage(String.format(getString(R.string.jom_advance_search_remove_friend), member.getAsString("user_name")))
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The dialog closes at once; the request and its loading dialog follow.
                        dialog.cancel();

                        SmartUtils.showLoadingDialog(JomMembersActivity.this);

                        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomMembersActivity.this);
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
                                taskData.put("memberId", member.getAsString("user_id"));
                            } catch (Throwable e) {
                            }

                            jsonObject.put("taskData", taskData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                                if (responseCode == HttpsURLConnection.HTTP_OK) {
                                    // Status "4" shows the add-as-friend label, and the button
                                    // then opens ShowNewFriendDialog again.
                                    membersData.get(position).put("friendship_status", "4");
                                    recyclerViewAdapter.notifyDataSetChanged();
                                    // The checkbox is read when the response arrives. If it is
                                    // ticked, a block request for the same member and position
                                    // follows.
                                    if (chkBlockUser.isChecked()) blockUnBlockMember(member.getAsString("user_id"), "block", position);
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
                })
                .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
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
     * Cancel the friend request.
     *
     * @param member   @:{@link ContentValues} = Member data object
     * @param position @:{@link Integer} = Position of member in members list adapter.
     */
    private void CancelFriendRequest(final ContentValues member, final int position) {

        // Confirmation goes through getConfirmDialog with the cancelable flag true. The request is
        // built only in PositiveMethod.
        SmartUtils.getConfirmDialog(JomMembersActivity.this, getString(R.string.cancel_friend_request), getString(R.string.are_you_sure_cancel_friend_request), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialoginterface, int i) {

                SmartUtils.showLoadingDialog(JomMembersActivity.this);

                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomMembersActivity.this);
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
                        // The sent request is identified by the member's user_id only.
                        taskData.put("memberId", member.getAsString("user_id"));
                    } catch (Throwable e) {
                    }

                    jsonObject.put("taskData", taskData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                        if (responseCode == HttpsURLConnection.HTTP_OK) {
                            // Back to status "4", so the row again offers to add the member as a
                            // friend.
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

                SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
            }

            // Declining the confirmation does nothing.
            @Override
            public void NegativeMethod(DialogInterface dialoginterface, int i) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search and map actions handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_jom_members, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // isHandled stays true for the two actions handled here; other items defer to the base
        // class.
        boolean isHandled = true;
        int id = item.getItemId();

        if (id == R.id.action_search) {
            Intent intentSearch = new Intent(JomMembersActivity.this, JomSearchActivity.class);
            // IN_SEARCH_TYPE tells JomSearchActivity to search members.
            intentSearch.putExtra("IN_SEARCH_TYPE", "members");
            startActivity(intentSearch);
        } else if (id == R.id.action_show_map) {

            // askLocation is empty, so the map activity starts straight away.
            askLocation();

            Intent mapIntent = new Intent(JomMembersActivity.this, JomFriendsMapActivity.class);
            // The map receives the current membersData list, which holds every page loaded so far.
            mapIntent.putExtra("IN_MAPLIST", membersData);
            mapIntent.putExtra("IN_MAP_HEADER", getString(R.string.nav_members));
            // IN_SHOW_BUBBLE true and a members header are passed along with the list.
            mapIntent.putExtra("IN_SHOW_BUBBLE", true);

            startActivity(mapIntent);

        } else {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    /**
     * Empty hook called before the map opens; nothing runs in it here.
     */
    public void askLocation() {
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle drawerToggle) {

        // The up arrow is shown, and the navigation listener below gives it the finish behaviour.
        actionBar.setDisplayHomeAsUpEnabled(true);

        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        // Sets the toolbar title to the members string, the same one passed to the map header.
        txtTitleToolbar.setText(getString(R.string.nav_members));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with any shared-element return transition instead of a plain finish.
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Renders membersData with two view types: member rows, and the progress footer for the null
     * entry the scroll listener appends. It reads the outer field directly on every call, so it
     * follows any replacement of the list.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View type numbers returned by getItemViewType: 1 for a member row, 0 for the footer.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        private RecyclerViewAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder;

            // Member rows inflate jom_friend_list_item; any other type inflates jom_footer for the
            // progress row.
            if (viewType == VIEW_ITEM) {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_friend_list_item, parent, false);
                viewHolder = new ViewHolder(parentView);
            } else {
                View progressView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progressView);
            }

            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry maps to VIEW_PROGRESS, which is how the footer sentinel gets its own
            // layout.
            return membersData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

            // Footer rows skip all member binding and only make their progress bar indeterminate.
            if (viewHolder instanceof ViewHolder) {

                ViewHolder holder = (ViewHolder) viewHolder;

                // Final so the click listeners below act on this row's ContentValues, the same
                // object that the request callbacks update through membersData.
                final ContentValues member = membersData.get(position);

                aQuery.id(holder.imgFriend).image(member.getAsString("user_avatar"), true, true);

                holder.txtFriendName.setText(member.getAsString("user_name"));

                // A count above 1 uses the friend string, and 0 or 1 uses member_friend. For
                // example, 3 shows "3 " followed by the friend string.
                if (member.getAsInteger("friendsCount") > 1) {
                    holder.txtMutualFriend.setText(member.getAsString("friendsCount") + " " + getString(R.string.friend));
                } else {
                    holder.txtMutualFriend.setText(member.getAsString("friendsCount") + " " + getString(R.string.member_friend));
                }

                // "1" means online and picks the online background; any other value shows offline.
                if (member.getAsString("user_online").equalsIgnoreCase("1")) {
                    holder.imgOnlineStatus.setBackgroundResource(R.drawable.user_online_bg);
                } else {
                    holder.imgOnlineStatus.setBackgroundResource(R.drawable.user_offline_bg);
                }

                // Status 1 shows is_friend, 2 request sent, 3 pending approval and 4 add as
                // friend. Any other value leaves the text from the previous binding of this
                // recycled view.
                if (member.getAsString("friendship_status").equalsIgnoreCase("1")) {
                    holder.txtAddAsFriend.setText(getString(R.string.is_friend));
                } else if (member.getAsString("friendship_status").equalsIgnoreCase("2")) {
                    holder.txtAddAsFriend.setText(getString(R.string.friend_request_sent));
                } else if (member.getAsString("friendship_status").equalsIgnoreCase("3")) {
                    holder.txtAddAsFriend.setText(getString(R.string.friend_pending_approval));
                } else if (member.getAsString("friendship_status").equalsIgnoreCase("4")) {
                    holder.txtAddAsFriend.setText(getString(R.string.add_as_friend));
                }

                // The popup is built on each click from the member's current flags, so titles
                // reflect changes saved after the row was bound.
                holder.btnOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        popup.inflate(R.menu.menu_jom_friends);

                        try {
                            // adminAccess is a JSON string. canBeFeatured "1" shows the feature
                            // item and canBeBanned "1" shows the ban item. A parse error or a
                            // missing key is printed and stops the remaining checks, so those
                            // items keep the visibility the menu resource gives.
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

                        // Each toggle item's title names the opposite of the current flag, for
                        // example unfeature when is_featured is "1".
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
                            public boolean onMenuItemClick(MenuItem item) {

                                boolean isHandled = false;
                                int id = item.getItemId();

                                // Each action first asks for confirmation. The branch depends on
                                // the member's flag at click time, and the request sent asks for
                                // the opposite state.
                                if (id == R.id.action_ignore) {
                                    if (member.getAsString("is_ignored").equals("1")) {
                                        SmartUtils.getConfirmDialog(JomMembersActivity.this, getString(R.string.nav_unignore), getString(R.string.sure_to_unignore), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialoginterface, int i) {
                                                ignoreUnIgnoreMember(member.getAsString("user_id"), "unignore", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialoginterface, int i) {
                                            }
                                        });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomMembersActivity.this, getString(R.string.nav_ignore), getString(R.string.sure_to_ignore), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialoginterface, int i) {
                                                ignoreUnIgnoreMember(member.getAsString("user_id"), "ignore", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialoginterface, int i) {
                                            }
                                        });
                                    }
                                    isHandled = true;
                                } else if (id == R.id.action_block_user) {
                                    if (member.getAsString("is_blocked").equals("1")) {
                                        SmartUtils.getConfirmDialog(JomMembersActivity.this, getString(R.string.nav_unblock), getString(R.string.sure_to_unblock), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialoginterface, int i) {
                                                blockUnBlockMember(member.getAsString("user_id"), "unblock", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialoginterface, int i) {
                                            }
                                        });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomMembersActivity.this, getString(R.string.nav_block), getString(R.string.sure_to_block), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialoginterface, int i) {
                                                blockUnBlockMember(member.getAsString("user_id"), "block", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialoginterface, int i) {
                                            }
                                        });
                                    }

                                } else if (id == R.id.action_feature_this) {

                                    // Matched ignoring case here, while the title check above uses
                                    // exact equals.
                                    if (member.getAsString("is_featured").equalsIgnoreCase("1")) {
                                        SmartUtils.getConfirmDialog(JomMembersActivity.this, getString(R.string.nav_unfeature_this), getString(R.string.sure_to_unfeatured), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialoginterface, int i) {
                                                setFeatureUnFeature(member.getAsString("user_id"), "unfeature", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialoginterface, int i) {
                                            }
                                        });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomMembersActivity.this, getString(R.string.nav_feature_this), getString(R.string.sure_to_featured), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                            @Override
                                            public void PositiveMethod(DialogInterface dialoginterface, int i) {
                                                setFeatureUnFeature(member.getAsString("user_id"), "feature", position);
                                            }

                                            @Override
                                            public void NegativeMethod(DialogInterface dialoginterface, int i) {
                                            }
                                        });
                                    }

                                    isHandled = true;
                                } else if (id == R.id.action_ban_user) {

                                    // Ban has a single confirm path with no reverse case and calls
                                    // banMember, which removes the row on success.
                                    SmartUtils.getConfirmDialog(JomMembersActivity.this, getString(R.string.nav_ban_user), getString(R.string.sure_to_ban_user), getString(R.string.friend_confirm), getString(R.string.friend_cancel), false, new AlertMagnatic() {
                                        @Override
                                        public void PositiveMethod(DialogInterface dialoginterface, int i) {
                                            banMember(member.getAsString("user_id"), position);
                                        }

                                        @Override
                                        public void NegativeMethod(DialogInterface dialoginterface, int i) {
                                        }
                                    });

                                    isHandled = true;
                                }

                                // Tells PopupMenu whether the click was consumed.
                                return isHandled;
                            }
                        });

                        popup.show();
                    }
                });

                // The button acts on the friendship status: 4 opens ShowNewFriendDialog, 2 opens
                // CancelFriendRequest and 1 opens ShowUnFriendDialog. Status 3, pending approval,
                // does nothing here.
                holder.btnAddAsFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (member.getAsString("friendship_status").equalsIgnoreCase("4")) {
                            ShowNewFriendDialog(member, position);
                        } else if (member.getAsString("friendship_status").equalsIgnoreCase("2")) {
                            CancelFriendRequest(member, position);
                        } else if (member.getAsString("friendship_status").equalsIgnoreCase("1")) {
                            ShowUnFriendDialog(member, position);
                        }
                    }
                });

                // Tapping the row opens the member profile through the inherited gotoProfile, but
                // only when profile_access is "1".
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (member.getAsString("profile_access").equalsIgnoreCase("1")) {
                            gotoProfile(member.getAsString("user_id"));
                        }
                    }
                });
            } else {
                ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the null footer while a page is loading, so it can exceed the
            // number of members by one.
            return membersData.size();
        }

        /**
         * Caches the views of jom_friend_list_item so binding does not look them up again for each
         * row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public SmartTextView txtFriendName;
            public SmartTextView txtMutualFriend;
            public ImageView btnOptions;
            public CardView btnAddAsFriend;
            public SmartTextView txtAddAsFriend;

            public RoundedImageView imgFriend;
            public ImageView imgOnlineStatus;

            public ViewHolder(View itemView) {

                super(itemView);

                // Each id must exist in jom_friend_list_item, since binding uses every one of
                // these fields without a null check.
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
         * Holds the footer's progress bar, looked up from jom_footer once when the holder is
         * created.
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
