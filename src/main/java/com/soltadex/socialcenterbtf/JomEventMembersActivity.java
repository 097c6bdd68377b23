/*
 * Shows the members of one event in a paged list and lets the user act on each member. The
 * launching intent supplies the event details, the list type, the attendee count and a send-mail
 * switch. eventAllMemberList loads the first page and attaches the adapter. A scroll listener then
 * fetches later pages into the same allMembersData list, marking each load with a null row that
 * the adapter draws as a footer spinner. The popup actions on a row (remove, set admin, block,
 * ignore) each send one JSON request and, on a 200 response, patch or drop that row and refresh
 * the adapter. An options-menu item opens a dialog that mails the members of this list type.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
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
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.AlertNeutral;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JomEventMembersActivity extends JomMasterActivity {
    private AQuery aQuery;
    private SmartCaching smartCaching;

    private RecyclerView lstEventMembers;
    private LinearLayoutManager linearLayoutManagerMembers;
    private SoltadexPagingProvider membersPagingProvider;
    /**
     * Rows the adapter shows: one ContentValues per member, plus a trailing null while a further
     * page is loading. eventAllMemberList replaces this list object outright, so the adapter reads
     * the field on every call instead of keeping its own reference.
     */
    private ArrayList<ContentValues> allMembersData = new ArrayList<>();
    /**
     * Event details from the intent. Only the first entry is read, for its "id", "title" and
     * "attendee" values. The list is empty when the extra is absent.
     */
    private ArrayList<ContentValues> IN_EVENT_DETAILS;
    /**
     * The value "0", which is also the default when the extra is missing, hides the send-mail menu
     * item in onPrepareOptionsMenu.
     */
    private String IN_SEND_EMAIL;
    /**
     * List type sent as "type" with each page request. The values "guest", "maybe" and "notgoing"
     * also choose the toolbar title and the numeric type sent with a mail.
     */
    private String IN_TYPE;
    /**
     * Only the exact value "0" triggers the no-attendee dialog. When the extra is missing it
     * defaults to "", so no dialog appears.
     */
    private String IN_ATTENDEE;
    private RecyclerViewMembersAdapter recyclerViewMembersAdapter;
    /**
     * Keeps the scroll listener from starting a page request while another is running. It starts
     * true, so scrolling fetches nothing before the first page arrives. It is set true when a page
     * request starts and goes back to false only when a response with code 200 arrives.
     */
    private boolean isMembersCalling = true;


    @Override
    public int getLayoutID() {
        return R.layout.jom_event_members;
    }


    @Override
    public void initComponents() {
        super.initComponents();
        // Must run before IN_ATTENDEE is read below, because until then that field is still null
        // and the equals call would fail.
        getIntentData();
        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);
        membersPagingProvider = new SoltadexPagingProvider(this);
        lstEventMembers = (RecyclerView) findViewById(R.id.lstEventMembers);
        lstEventMembers.setHasFixedSize(true);
        linearLayoutManagerMembers = new LinearLayoutManager(this);
        lstEventMembers.setLayoutManager(linearLayoutManagerMembers);

        // With an attendee count of "0" the user sees a notice dialog. Pressing its button
        // dismisses the dialog and finishes the activity with its exit transition.
        if (IN_ATTENDEE.equals("0")) {
            SmartUtils.getOKDialog(this, getString(R.string.jom_no_attendee), getResources().getString(R.string.no_users),
                    getString(R.string.jom_okay_dialog_caption), false, new AlertNeutral() {
                        @Override
                        public void NeutralMathod(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            supportFinishAfterTransition();
                        }
                    });
        }
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        // Starts the first-page request. The adapter does not exist until that request returns at
        // least one row.
        eventAllMemberList();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        // The scroll listener drives paging. Each time the list moves, it checks whether the end
        // has come into view and, if so, queues the next page.
        lstEventMembers.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItem = linearLayoutManagerMembers.findFirstVisibleItemPosition();
                int visibleItemCount = linearLayoutManagerMembers.getChildCount();
                int totalItemCount = linearLayoutManagerMembers.getItemCount();
                // Fires when the last visible row reaches the end of the list. Example: first
                // visible position 12, 8 rows on screen and 20 rows in total gives 12 + 8 = 20,
                // which is >= 20. Page two is then requested, provided no request is running and
                // the provider reports another page. totalItemCount > 1 keeps a list of zero or
                // one rows from triggering it.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount > 1 && !isMembersCalling && membersPagingProvider.hasNextPage()) {
                    isMembersCalling = true;
                    // The null row makes getItemViewType return VIEW_PROGRESS, so a footer spinner
                    // appears at the end while the page loads. Both response paths below remove it
                    // again.
                    allMembersData.add(null);
                    recyclerViewMembersAdapter.notifyItemInserted(allMembersData.size() - 1);
                    // Same un-normalized field list as the first-page request, so rows from every
                    // page are parsed through parseResponse the same way.
                    final String[] unNormalizedFields = {"adminAccess"};
                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomEventMembersActivity.this);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getEventMembers");
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                    // The request body names the event members task through extName, extView and
                    // extTask. taskData carries the page number, the event id and the list type.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("extName", "jomsocial");
                        jsonObject.put("extView", "event");
                        jsonObject.put("extTask", "members");
                        JSONObject taskData = new JSONObject();
                        // If IN_EVENT_DETAILS is empty, get(0) throws and the exception is
                        // swallowed here. taskData then keeps pageNO but has no uniqueID or type,
                        // and the request is still sent.
                        try {
                            taskData.put("pageNO", membersPagingProvider.getPageNo());
                            taskData.put("uniqueID", IN_EVENT_DETAILS.get(0).getAsString("id"));
                            taskData.put("type", IN_TYPE);
                        } catch (Throwable tx) {
                        }
                        jsonObject.put("taskData", taskData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
                        @Override
                        public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                            // Drops the null footer row before new rows are appended. Example: 20
                            // members plus the footer gives size 21. After the remove the size is
                            // 20, which is the index the footer held, so notifyItemRemoved(20)
                            // matches it.
                            allMembersData.remove(allMembersData.size() - 1);
                            recyclerViewMembersAdapter.notifyItemRemoved(allMembersData.size());
                            if (responseCode == 200) {
                                // Paging reopens only after a successful response.
                                isMembersCalling = false;
                                try {
                                    // pageLimit and total from the response are stored in the
                                    // provider, which the next scroll check consults through
                                    // hasNextPage.
                                    membersPagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                                    ArrayList<ContentValues> data = smartCaching.parseResponse(response.getJSONArray("members"), "groupMembersTable", unNormalizedFields).get("groupMembersTable");
                                    // New rows are appended after the existing ones, so the
                                    // positions already captured by bound rows stay valid.
                                    allMembersData.addAll(data);
                                    recyclerViewMembersAdapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResponseError() {
                            // The error path removes the footer the same way but leaves
                            // isMembersCalling as it is.
                            allMembersData.remove(allMembersData.size() - 1);
                            recyclerViewMembersAdapter.notifyItemRemoved(allMembersData.size());
                        }
                    });
                    // Queues the request. The result arrives through the listener registered
                    // above.
                    SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);

                }
            }
        });

    }

    /**
     * Reads four extras and replaces each missing one with a default: an empty list, "0", "" and
     * "". Each ternary calls the getter twice, once to test for null and once to assign.
     */
    private void getIntentData() {
        IN_EVENT_DETAILS =
                (ArrayList) getIntent().getSerializableExtra("IN_EVENT_DETAILS") == null ? new ArrayList<ContentValues>() : (ArrayList) getIntent().getSerializableExtra("IN_EVENT_DETAILS");
        IN_SEND_EMAIL =
                getIntent().getStringExtra("IN_SEND_EMAIL") == null ? "0" : getIntent().getStringExtra("IN_SEND_EMAIL");
        IN_TYPE =
                getIntent().getStringExtra("IN_TYPE") == null ? "" : getIntent().getStringExtra("IN_TYPE");
        IN_ATTENDEE =
                getIntent().getStringExtra("IN_ATTENDEE") == null ? "" : getIntent().getStringExtra("IN_ATTENDEE");

    }


    /**
     * Loads the first page behind a loading dialog. Both response paths hide that dialog.
     */
    private void eventAllMemberList() {
        SmartUtils.showLoadingDialog(JomEventMembersActivity.this);
        // The paging provider is reset before getPageNo is read. The page number sent here
        // therefore comes from the restored settings, and later scroll requests continue from this
        // state.
        this.membersPagingProvider.restorePagingSettings();
        final String[] unNormalizedFields = {"adminAccess"};
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomEventMembersActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.SHOW_SNACKBAR, false);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getEventMembers");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "event");
            jsonObject.put("extTask", "members");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("pageNO", this.membersPagingProvider.getPageNo());
                taskData.put("uniqueID", IN_EVENT_DETAILS.get(0).getAsString("id"));
                taskData.put("type", IN_TYPE);
            } catch (Throwable tx) {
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
                    // Unlocks scroll paging for the pages after this one.
                    isMembersCalling = false;
                    try {
                        membersPagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("members"), "groupMembersTable", unNormalizedFields);
                        // Replaces the list rather than appending to it. The adapter is created
                        // and attached only when at least one row came back. With zero rows, or no
                        // parsed table, the RecyclerView stays without an adapter and shows
                        // nothing.
                        allMembersData = result.get("groupMembersTable");
                        if (allMembersData != null && allMembersData.size() > 0) {
                            recyclerViewMembersAdapter = new RecyclerViewMembersAdapter();
                            lstEventMembers.setAdapter(recyclerViewMembersAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sits outside the 200 check, so a response with any other code still clears the
                // dialog.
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
     * Blocks or unblocks one user and mirrors the result into the row at position. A type of
     * "block", in any case, sends action "0". Any other value, such as "unblock", sends "1".
     */
    private void blockUnBlockEventMember(String userID, final String type, final int position) {
        SmartUtils.showProgressDialog(JomEventMembersActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomEventMembersActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "blockEventMember");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            // This request goes to the friend view with the blockUnblockUser task, not to the
            // event view.
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "blockUnblockUser");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("userID", userID);
                taskData.put("action", (type.equalsIgnoreCase("block") ? "0" : "1"));
            } catch (Throwable tx) {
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
                    if (type.equalsIgnoreCase("block")) {
                        // Updating the local flag makes the popup title flip between block and
                        // unblock on its next opening, without reloading the list.
                        allMembersData.get(position).put("is_blocked", "1");
                    } else {
                        allMembersData.get(position).put("is_blocked", "0");
                    }
                    // notifyDataSetChanged rebinds every row, so the click listeners pick up the
                    // updated row flags.
                    recyclerViewMembersAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideProgressDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Asks for confirmation first. Only the positive button sends the removeMember request, with
     * the event id as uniqueID and the user id as memberId. The negative button does nothing.
     */
    private void RemoveEventMember(final String userId, final String eventID, final int position) {
        SmartUtils.getConfirmDialog(this, getString(R.string.group_title_remove), getString(R.string.are_you_sure), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialog, int id) {
                SmartUtils.showProgressDialog(JomEventMembersActivity.this, getString(R.string.dialog_loading_please_wait), true);
                HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomEventMembersActivity.this);
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeEventMember");
                requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("extName", "jomsocial");
                    jsonObject.put("extView", "event");
                    jsonObject.put("extTask", "removeMember");
                    JSONObject taskData = new JSONObject();
                    try {
                        taskData.put("uniqueID", eventID);
                        taskData.put("memberId", userId);
                    } catch (Throwable tx) {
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
                            // Drops the row at the position captured when it was bound.
                            // notifyDataSetChanged then rebinds all rows, so each later row's
                            // captured position shifts down by one to match the list again.
                            allMembersData.remove(position);
                            recyclerViewMembersAdapter.notifyDataSetChanged();
                        }
                        SmartUtils.hideProgressDialog();
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideProgressDialog();
                    }
                });
                SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
            }

            @Override
            public void NegativeMethod(DialogInterface dialog, int id) {
            }
        });

    }

    /**
     * Sends the setAdmin task for one member with the given admin value. On success it stores the
     * opposite of that value in the row's canAdmin flag.
     */
    private void setAsAdminEventMember(final String userId, final String eventID, final int position, final String admin) {
        SmartUtils.showProgressDialog(JomEventMembersActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomEventMembersActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "setAsEventAdmin");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "event");
            jsonObject.put("extTask", "setAdmin");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("uniqueID", eventID);
                taskData.put("memberId", userId);
                taskData.put("admin", admin);
            } catch (Throwable tx) {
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
                    // Example: the popup passes admin "1" for a row whose canAdmin is "1". After
                    // success the row holds canAdmin "0", so its administrator label is hidden.
                    // The set-admin item also stops appearing through the canAdmin branch of the
                    // popup.
                    if (admin.equals("1")) {
                        allMembersData.get(position).put("canAdmin", "0");
                    } else {
                        allMembersData.get(position).put("canAdmin", "1");
                    }
                    recyclerViewMembersAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideProgressDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Ignores or unignores one user, following the same pattern as blockUnBlockEventMember. A type
     * of "ignore" sends action "0" and anything else sends "1". On success, is_ignored is set to
     * "1" or "0".
     */
    private void ignoreUnIgnoreGroupMember(String userID, final String type, final int position) {
        SmartUtils.showProgressDialog(JomEventMembersActivity.this, getString(R.string.dialog_loading_please_wait), true);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomEventMembersActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "ignoreEventMembes");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            // Like blocking, this goes to the friend view, here with the ignoreUnignoreUser task.
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", "ignoreUnignoreUser");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("userID", userID);
                taskData.put("action", (type.equalsIgnoreCase("ignore") ? "0" : "1"));
            } catch (Throwable tx) {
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
                        // The local flag lets the popup title switch between ignore and unignore
                        // on its next opening.
                        allMembersData.get(position).put("is_ignored", "1");
                    } else {
                        allMembersData.get(position).put("is_ignored", "0");
                    }
                    recyclerViewMembersAdapter.notifyDataSetChanged();
                }
                SmartUtils.hideProgressDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Builds the send-mail dialog from a custom layout holding a notice line and the title and
     * message fields.
     */
    private void ShowSendMailDialog() {
        View sendMailView = LayoutInflater.from(this).inflate(R.layout.jom_event_send_mail_dialog, null);
        SmartTextView txtSendMailNotice = (SmartTextView) sendMailView.findViewById(R.id.txtSendMailNotice);
        try {
            // The notice joins two string resources around the event's attendee value. Any
            // exception, for example from an empty details list, is caught and leaves the notice
            // text unchanged.
            txtSendMailNotice.setText(getString(R.string.jom_email_sent_header) + IN_EVENT_DETAILS.get(0).getAsString("attendee") + getString(R.string.jom_participants_list));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SmartEditText edtEventSendMailTitle = (SmartEditText) sendMailView.findViewById(R.id.edtEventSendMailTitle);
        final SmartEditText edtEventSendMailMessage = (SmartEditText) sendMailView.findViewById(R.id.edtEventSendMailMessage);
        // Validation and sending live here. This runs from the positive button's View listener set
        // below, not from the builder.
        final DialogInterface.OnClickListener sendListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SmartUtils.hideSoftKeyboard(JomEventMembersActivity.this);
                        boolean validationFlag = true;
                        // Both fields are checked before deciding, so each empty field gets its
                        // own error. Input made only of whitespace counts as empty.
                        if (edtEventSendMailTitle.getText().toString().trim().length() <= 0) {
                            edtEventSendMailTitle.setError(getString(R.string.validation_value_required));
                            validationFlag = false;
                        }
                        if (edtEventSendMailMessage.getText().toString().trim().length() <= 0) {
                            edtEventSendMailMessage.setError(getString(R.string.validation_value_required));
                            validationFlag = false;
                        }
                        if (validationFlag == true) {
                            SmartUtils.showProgressDialog(JomEventMembersActivity.this, getString(R.string.dialog_loading_please_wait), true);
                            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomEventMembersActivity.this);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "acceptGroupInvite");
                            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("extName", "jomsocial");
                                jsonObject.put("extView", "event");
                                jsonObject.put("extTask", "sendmail");
                                JSONObject taskData = new JSONObject();
                                try {
                                    taskData.put("uniqueID", IN_EVENT_DETAILS.get(0).getAsString("id"));
                                    taskData.put("title", edtEventSendMailTitle.getText().toString().trim());
                                    taskData.put("message", edtEventSendMailMessage.getText().toString().trim());

                                    // Maps the list type to a numeric mail type: guest 1, notgoing
                                    // 2, maybe 3. Any other IN_TYPE, including the default "",
                                    // sends no type key at all.
                                    if (IN_TYPE.equalsIgnoreCase("guest")) {
                                        taskData.put("type", "1");
                                    } else if (IN_TYPE.equalsIgnoreCase("notgoing")) {
                                        taskData.put("type", "2");
                                    } else if (IN_TYPE.equalsIgnoreCase("maybe")) {
                                        taskData.put("type", "3");
                                    }
                                } catch (Throwable tx) {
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
                                        // The success snackbar shows only on a 200 response. The
                                        // progress dialog is hidden in every case.
                                        SmartUtils.showSnackBar(JomEventMembersActivity.this, getString(R.string.event_send_mail_successfully), Snackbar.LENGTH_SHORT);
                                    }
                                    SmartUtils.hideProgressDialog();
                                }

                                @Override
                                public void onResponseError() {
                                    SmartUtils.hideProgressDialog();
                                }
                            });
                            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
                        }
                        // Closes the dialog only when validation passed.
                        if (validationFlag) {
                            dialog.cancel();
                        }
                    }
                };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.group_send_mail))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.send), null)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SmartUtils.hideSoftKeyboard(JomEventMembersActivity.this);
                        dialog.cancel();
                    }
                });
        builder.setView(sendMailView);
        final AlertDialog alert = builder.create();
        // Runs after the builder's setCancelable(false), so the built dialog ends up cancelable.
        alert.setCancelable(true);
        alert.show();
        // getButton returns the button only once the dialog has been shown, so this call must come
        // after show().
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the dialog itself, so sendListener can cancel it after a valid send.
                sendListener.onClick(alert, DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().
                inflate(R.menu.menu_send_email, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        int id = item.getItemId();
        // Only the send-mail item is handled here. Every other item falls through to the
        // superclass.
        if (id == R.id.action_send_mail) {
            ShowSendMailDialog();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the send-mail item when IN_SEND_EMAIL is "0". Otherwise the item keeps the
        // visibility set in the menu file.
        if (IN_SEND_EMAIL.equalsIgnoreCase("0")) {
            menu.findItem(R.id.action_send_mail).setVisible(false);
        }
        return true;
    }


    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        // The title starts as the event title and is replaced by a fixed label for the three known
        // list types. Any other IN_TYPE keeps the event title.
        txtTitleToolbar.setText(IN_EVENT_DETAILS.get(0).getAsString("title"));
        if (IN_TYPE.equalsIgnoreCase("guest")) {
            txtTitleToolbar.setText(getString(R.string.event_going));
        } else if (IN_TYPE.equalsIgnoreCase("maybe")) {
            txtTitleToolbar.setText(getString(R.string.event_may_be_going));
        } else if (IN_TYPE.equalsIgnoreCase("notgoing")) {
            txtTitleToolbar.setText(getString(R.string.event_can_not_going));
        }
        // Navigation finishes the activity the same way as the no-attendee dialog, with its exit
        // transition.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }

    /**
     * Reads allMembersData directly, so changes made by the request callbacks appear after a
     * notify call. Null entries render as the loading footer and all others as member rows.
     */
    private class RecyclerViewMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View-type codes returned by getItemViewType and checked in onCreateViewHolder. Any code
         * other than VIEW_ITEM gets the footer layout.
         */
        private final int VIEW_ITEM = 1;
        private final int VIEW_PROGRESS = 0;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imgGroupMemberAvatar;
            public SmartTextView txtGroupMemberName;
            public ImageView btnOptions;
            public ImageView imgOnlineStatus;
            public SmartTextView txtGroupOwner;
            public SmartTextView txtGroupMemberMutualFriends;
            public SmartTextView txtGroupAdministrator;

            public ViewHolder(View view) {
                super(view);
                imgGroupMemberAvatar = (RoundedImageView) view.findViewById(R.id.imgGroupMemberAvatar);
                txtGroupMemberName = (SmartTextView) view.findViewById(R.id.txtGroupMemberName);
                btnOptions = (ImageView) view.findViewById(R.id.btnOptions);
                txtGroupOwner = (SmartTextView) view.findViewById(R.id.txtGroupOwner);
                txtGroupMemberMutualFriends = (SmartTextView) view.findViewById(R.id.txtGroupMemberMutualFriends);
                txtGroupAdministrator = (SmartTextView) view.findViewById(R.id.txtGroupAdministrator);
                imgOnlineStatus = (ImageView) view.findViewById(R.id.imgOnlineStatus);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == VIEW_ITEM) {
                View icon = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_group_event_member_list_item, parent, false);
                viewHolder = new ViewHolder(icon);
            } else {
                View progress = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                viewHolder = new ProgressViewHolder(progress);
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry is the placeholder added by the scroll listener while a page loads.
            return allMembersData.get(position) != null ? VIEW_ITEM : VIEW_PROGRESS;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) viewHolder;
                // The row and position are captured by the listeners below and stay in use until
                // the next rebind.
                final ContentValues row = allMembersData.get(position);
                aQuery.id(holder.imgGroupMemberAvatar).image(row.getAsString("user_avatar"), true, true);
                holder.txtGroupMemberName.setText(row.getAsString("user_name"));
                // Example: a friendsCount of 3 shows "3 " followed by R.string.friend. A count of
                // 0 or 1 uses R.string.member_friend instead.
                if (row.getAsInteger("friendsCount") > 1) {
                    holder.txtGroupMemberMutualFriends.setText(row.getAsString("friendsCount") + " " + getString(R.string.friend));
                } else {
                    holder.txtGroupMemberMutualFriends.setText(row.getAsString("friendsCount") + " " + getString(R.string.member_friend));
                }
                // A user_id of "0" hides the administrator and owner labels and the options
                // button. Any other non-empty id shows the options button. TextUtils.isEmpty
                // handles a null id before equals is called.
                if (!TextUtils.isEmpty(row.getAsString("user_id")) && row.getAsString("user_id").equals("0")) {
                    holder.txtGroupAdministrator.setVisibility(View.GONE);
                    holder.txtGroupOwner.setVisibility(View.GONE);
                    holder.btnOptions.setVisibility(View.GONE);
                } else {
                    holder.btnOptions.setVisibility(View.VISIBLE);
                }

                // The containsKey check means rows without user_online are shown as offline.
                if (row.containsKey("user_online") && row.getAsString("user_online").equalsIgnoreCase("1")) {
                    holder.imgOnlineStatus.setBackgroundResource(R.drawable.user_online_bg);
                } else {
                    holder.imgOnlineStatus.setBackgroundResource(R.drawable.user_offline_bg);
                }

                // Runs after the user_id check, so it decides the administrator label's final
                // visibility, even for rows with user_id "0".
                if (row.getAsString("canAdmin").equals("1")) {
                    holder.txtGroupAdministrator.setVisibility(View.VISIBLE);
                } else {
                    holder.txtGroupAdministrator.setVisibility(View.GONE);
                }
                holder.btnOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built afresh on each click, so its items and titles reflect
                        // the row's current flags.
                        PopupMenu popup = new PopupMenu(v.getContext(), v);
                        popup.inflate(R.menu.menu_jom_event_members);
                        // Remove and set-admin exclude each other. A row with canRemove "1" shows
                        // only remove, even when canAdmin is also "1". Items not made visible here
                        // keep their menu-file visibility.
                        if (row.containsKey("canRemove") && row.get("canRemove").toString().trim().equals("1")) {
                            popup.getMenu().findItem(R.id.action_remove_from_event).setVisible(true);
                        } else if (row.containsKey("canAdmin") && row.get("canAdmin").toString().trim().equals("1")) {
                            popup.getMenu().findItem(R.id.action_setas_event_admin).setVisible(true);
                        }
                        // Block and ignore are always shown. Their titles depend on the row's
                        // is_blocked and is_ignored flags.
                        popup.getMenu().findItem(R.id.action_block_user).setVisible(true);
                        popup.getMenu().findItem(R.id.action_ignore).setVisible(true);
                        if (row.getAsString("is_blocked").equals("1")) {
                            popup.getMenu().findItem(R.id.action_block_user).setTitle(getString(R.string.nav_unblock));
                        } else {
                            popup.getMenu().findItem(R.id.action_block_user).setTitle(getString(R.string.nav_block));
                        }

                        if (row.getAsString("is_ignored").equals("1")) {
                            popup.getMenu().findItem(R.id.action_ignore).setTitle(getString(R.string.nav_unignore));
                        } else {
                            popup.getMenu().findItem(R.id.action_ignore).setTitle(getString(R.string.nav_ignore));
                        }
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                boolean returnFlag = true;
                                // Remove confirms inside RemoveEventMember, and set-admin is sent
                                // at once. Block and ignore ask for confirmation here before
                                // calling their request methods.
                                if (item.getItemId() == R.id.action_remove_from_event) {
                                    RemoveEventMember(row.getAsString("user_id"), IN_EVENT_DETAILS.get(0).getAsString("id"), position);
                                } else if (item.getItemId() == R.id.action_setas_event_admin) {
                                    // Passes the row's current canAdmin value as the admin
                                    // argument.
                                    if (row.getAsString("canAdmin").equals("1")) {
                                        setAsAdminEventMember(row.getAsString("user_id"), IN_EVENT_DETAILS.get(0).getAsString("id"), position, "1");
                                    } else {
                                        setAsAdminEventMember(row.getAsString("user_id"), IN_EVENT_DETAILS.get(0).getAsString("id"), position, "0");
                                    }
                                } else if (item.getItemId() == R.id.action_block_user) {
                                    if (row.getAsString("is_blocked").equals("1")) {
                                        SmartUtils.getConfirmDialog(JomEventMembersActivity.this, getString(R.string.nav_unblock),
                                                getString(R.string.sure_to_unblock), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
                                                    @Override
                                                    public void PositiveMethod(DialogInterface dialog, int id) {
                                                        blockUnBlockEventMember(row.getAsString("user_id"), "unblock", position);
                                                    }

                                                    @Override
                                                    public void NegativeMethod(DialogInterface dialog, int id) {
                                                    }
                                                });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomEventMembersActivity.this, getString(R.string.nav_block),
                                                getString(R.string.sure_to_block), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
                                                    @Override
                                                    public void PositiveMethod(DialogInterface dialog, int id) {
                                                        blockUnBlockEventMember(row.getAsString("user_id"), "block", position);
                                                    }

                                                    @Override
                                                    public void NegativeMethod(DialogInterface dialog, int id) {
                                                    }
                                                });
                                    }
                                } else if (item.getItemId() == R.id.action_ignore) {
                                    if (row.getAsString("is_ignored").equals("1")) {
                                        SmartUtils.getConfirmDialog(JomEventMembersActivity.this, getString(R.string.nav_unignore),
                                                getString(R.string.sure_to_unignore), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
                                                    @Override
                                                    public void PositiveMethod(DialogInterface dialog, int id) {
                                                        ignoreUnIgnoreGroupMember(row.getAsString("user_id"), "unignore", position);
                                                    }

                                                    @Override
                                                    public void NegativeMethod(DialogInterface dialog, int id) {
                                                    }
                                                });
                                    } else {
                                        SmartUtils.getConfirmDialog(JomEventMembersActivity.this, getString(R.string.nav_ignore),
                                                getString(R.string.sure_to_ignore), getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
                                                    @Override
                                                    public void PositiveMethod(DialogInterface dialog, int id) {
                                                        ignoreUnIgnoreGroupMember(row.getAsString("user_id"), "ignore", position);
                                                    }

                                                    @Override
                                                    public void NegativeMethod(DialogInterface dialog, int id) {
                                                    }
                                                });
                                    }
                                } else {
                                    // Items not listed above are reported as unhandled.
                                    returnFlag = false;
                                }
                                return returnFlag;
                            }
                        });
                        popup.show();
                    }
                });

                holder.txtGroupMemberName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name opens the profile only when profile_access is "1".
                        if (row.getAsString("profile_access").equalsIgnoreCase("1")) {
                            gotoProfile(row.getAsString("user_id"));
                        }
                    }
                });
            } else {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                // The footer spinner has no progress value, so it is set to spin indefinitely.
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        }

        @Override
        public int getItemCount() {
            // The count includes the null footer row while a page is loading.
            return allMembersData.size();
        }

        /**
         * Holder for the footer row, which keeps only its progress bar.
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
