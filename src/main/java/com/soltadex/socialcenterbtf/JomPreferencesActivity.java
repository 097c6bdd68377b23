/*
 * Loads a preferences form from a remote web service, shows it as an editable list, and posts the
 * edited values back when Save is chosen. The same response also carries a list of members, which
 * can be ignored, unignored, blocked or unblocked from a popup menu. prepareViews calls
 * getPrivacySettings, which drops and refills the privacySettingsTable cache.
 * preparePrivacySettings then reads that cache back, group by group, into the flat
 * privacySettingsData list that RecyclerViewAdapter renders. Row listeners edit those
 * ContentValues in place, so savePrivacySettings only has to serialise the list; member actions
 * update membersData by adapter position and refresh the members list.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartCheckBox;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartSpinner;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the hooks it overrides from JomMasterActivity: getLayoutID, initComponents, prepareViews
 * and manageAppBar. Two RecyclerViews are driven from two in-memory lists that the network
 * callbacks and row listeners share.
 */
public class JomPreferencesActivity extends JomMasterActivity {

    private RecyclerView rvPrivacySettings, rvMembersList;
    private SmartTextView txtMembers, txtNoContentFound;
    private RecyclerViewAdapter recyclerViewAdapter;
    private RecyclerViewMembersAdapter recyclerViewMembersAdapter;
    private LinearLayoutManager linearLayoutManager, memberLinearLayoutManager;
    private AQuery aQuery;
    private SmartCaching smartCaching;

    /**
     * Scratch holder for the rows of the group being expanded in preparePrivacySettings; it is
     * reassigned once per group.
     */
    private ArrayList<ContentValues> fields = new ArrayList<>();
    /**
     * Distinct group_name rows read from the cache; preparePrivacySettings tags each one with type
     * "field_group".
     */
    private ArrayList<ContentValues> groups = new ArrayList<>();
    /**
     * Flat list shown by RecyclerViewAdapter: each group header is followed by that group's
     * fields. Listeners write user edits straight into these rows, and savePrivacySettings submits
     * them from here.
     */
    private ArrayList<ContentValues> privacySettingsData = new ArrayList<>();
    /**
     * Member rows parsed from the "member" group of the response. Ignore and block callbacks
     * change them by index, and an unignore or unblock removes the row.
     */
    private ArrayList<ContentValues> membersData = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.jom_settings_screen;
    }

    @Override
    public void initComponents() {
        // The base class runs first, so its own views exist before this screen looks up its lists.
        super.initComponents();

        aQuery = new AQuery(this);
        smartCaching = new SmartCaching(this);

        rvPrivacySettings = (RecyclerView) findViewById(R.id.rvPrivacySettings);
        // Nested scrolling is disabled on both lists so they do not take part in nested scrolling
        // with an enclosing scrolling parent. setHasFixedSize(false) is used because the item
        // count depends on what the server returns.
        rvPrivacySettings.setNestedScrollingEnabled(false);
        rvPrivacySettings.setHasFixedSize(false);
        linearLayoutManager = new LinearLayoutManager(this);
        rvPrivacySettings.setLayoutManager(linearLayoutManager);

        txtNoContentFound = (SmartTextView) findViewById(R.id.txtNoContentFound);

        txtMembers = (SmartTextView) findViewById(R.id.txtMembers);

        rvMembersList = (RecyclerView) findViewById(R.id.rvMembersList);
        rvMembersList.setNestedScrollingEnabled(false);
        rvMembersList.setHasFixedSize(false);
        memberLinearLayoutManager = new LinearLayoutManager(this);
        rvMembersList.setLayoutManager(memberLinearLayoutManager);

    }

    @Override
    public void prepareViews() {
        super.prepareViews();

        // The load starts only after initComponents has created smartCaching and the views,
        // because the response callback uses all of them.
        getPrivacySettings();

    }

    /**
     * Requests the preferences form. On a 200 response it rebuilds privacySettingsTable from the
     * field groups, collects member groups into membersData, and then attaches fresh adapters to
     * both lists. The loading dialog opened here is closed by both the success and the error
     * callback.
     */
    private void getPrivacySettings() {


        SmartUtils.showLoadingDialog(JomPreferencesActivity.this);
        // These key names are passed to both cacheResponse and parseResponse, so cached field rows
        // and parsed member rows are handled the same way for these keys.
        final String[] unNormalizedFields = {
                "options",
                "child",
                "type",
                "value",
                "name"
        };
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomPreferencesActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getPrivacySettings");
        // The URL is the bare domain. The body fields extName, extView and extTask pick the
        // server-side task, and savePrivacySettings reuses the same three values.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "user");
            jsonObject.put("extTask", "preferences");
            JSONObject taskData = new JSONObject();
            try {
                // form is "1" here and "0" in savePrivacySettings; otherwise the load and save
                // requests are addressed identically. A failure while building taskData is
                // swallowed, so the request is still sent.
                taskData.put("form", "1");
            } catch (Throwable ex) {

            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                // Only a 200 code updates the lists. Any other code, or a call to onResponseError,
                // just closes the dialog and leaves the screen as it was.
                if (responseCode == 200) {

                    try {
                        // insert into the local database table.
                        smartCaching.dropTable("privacySettingsTable");
                        // These locals shadow the activity's groups and fields lists. Here they
                        // are raw JSON arrays from the response, not cached rows.
                        JSONArray groups = response.getJSONArray("fields");
                        for (int i = 0; i < groups.length(); i++) {
                            JSONObject group = groups.getJSONObject(i);
                            if (group.has("field")) {
                                JSONArray fields = group.getJSONArray("field");
                                for (int j = 0; j < fields.length(); j++) {
                                    JSONObject field = fields.getJSONObject(j);
                                    // A missing child is stored as "" so every cached row has the
                                    // column. SpinnerViewHolder treats an empty child as "hide the
                                    // extra checkbox".
                                    if (!field.has("child")) {
                                        field.put("child", "");
                                    }
                                    // The parent group's name is copied onto each field. getFields
                                    // selects rows by this column, and that is how fields return
                                    // to their group after the cache round-trip.
                                    field.put("group_name", group.getString("group_name"));
                                }
                                // Each group's fields are cached as soon as that group is
                                // processed. If a later group throws, the groups already cached
                                // still appear.
                                smartCaching.cacheResponse(fields, "privacySettingsTable", unNormalizedFields);
                            } else if (group.has("member")) {

                                // A member group sets the members header text. Its rows are parsed
                                // without being written to the cache and are appended to
                                // membersData.
                                txtMembers.setText(group.getString("group_name"));
                                HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(group.getJSONArray("member"), "allMembersTable", unNormalizedFields);
                                membersData.addAll(result.get("allMembersTable"));
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // The settings list is always rebuilt from the cache, not from the JSON
                    // directly, so what it shows is exactly what was stored.
                    preparePrivacySettings();
                    recyclerViewAdapter = new RecyclerViewAdapter();
                    rvPrivacySettings.setAdapter(recyclerViewAdapter);


                    // With no member rows, the list is hidden and the "no content" text is shown
                    // instead.
                    if (membersData != null && membersData.size() > 0) {
                        rvMembersList.setVisibility(View.VISIBLE);
                        txtNoContentFound.setVisibility(View.GONE);
                        recyclerViewMembersAdapter = new RecyclerViewMembersAdapter();
                        rvMembersList.setAdapter(recyclerViewMembersAdapter);
                    } else {
                        rvMembersList.setVisibility(View.GONE);
                        txtNoContentFound.setVisibility(View.VISIBLE);
                    }


                }
                SmartUtils.hideLoadingDialog();

            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        // This call differs from savePrivacySettings' request only in its final flag, false here
        // and true there.
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);


    }

    /**
     * Submits every editable row of privacySettingsData as name/value pairs under
     * taskData.formData. The values come from the rows' current contents, which the list's
     * listeners have already updated. The response body is not read; the dialog is closed either
     * way.
     */
    private void savePrivacySettings() {
        SmartUtils.showLoadingDialog(JomPreferencesActivity.this);


        ArrayList<ContentValues> submitFields = new ArrayList<>();
        for (int i = 0; i < privacySettingsData.size(); i++) {
            ContentValues row = privacySettingsData.get(i);
            // Group headers ("field_group") and labels ("label") are display-only rows, so they
            // are left out of the form data.
            if (!row.getAsString("type").equalsIgnoreCase("field_group") && !row.getAsString("type").equalsIgnoreCase("label")) {
                submitFields.add(row);
            }
        }
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomPreferencesActivity.this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "savePrivacySettings");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "user");
            jsonObject.put("extTask", "preferences");
            JSONObject taskData = new JSONObject();
            JSONArray formData = new JSONArray();

            try {
                taskData.put("form", "0");
                for (ContentValues contentValue : submitFields) {
                    // A value that SmartUtils.getStringArray turns into an array is sent as one
                    // pair per element, with each element matched to the name at the same index.
                    // For example, a name array [n1, n2, n3] with a value array ["1", "null", "0"]
                    // gives three entries: n1=1, n2=1, n3=0.
                    if (SmartUtils.getStringArray(contentValue.getAsString("value")) != null) {
                        String[] names = SmartUtils.getStringArray(contentValue.getAsString("name"));
                        String[] values = SmartUtils.getStringArray(contentValue.getAsString("value"));
                        for (int j = 0; j < values.length; j++) {
                            JSONObject value = new JSONObject();
                            value.put("name", names[j]);
                            // An element reading "null", in any letter case, is sent as "1". This
                            // covers slots that JSONArray padding left empty in the multi-checkbox
                            // listeners.
                            value.put("value", values[j].equalsIgnoreCase("null") ? "1" : values[j]);
                            formData.put(value);
                        }
                    } else {
                        // A scalar value is sent as a single pair. For a checkbox that was
                        // clicked, the stored Boolean comes back from getAsString as "true" or
                        // "false".
                        JSONObject value = new JSONObject();
                        value.put("name", contentValue.getAsString("name"));
                        value.put("value", contentValue.getAsString("value"));
                        formData.put(value);
                    }
                }

                taskData.put("formData", formData);


            } catch (Throwable ex) {

            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {


                // The result of the save is not checked. Both a response and an error just close
                // the loading dialog.
                SmartUtils.hideLoadingDialog();

            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);


    }

    /**
     * Rebuilds privacySettingsData from the cache as header-then-fields blocks. For example,
     * cached groups A and B give [A header, A's fields…, B header, B's fields…], in the order the
     * two queries return them.
     */
    public void preparePrivacySettings() {
        privacySettingsData.clear();
        groups = getFieldGroups();
        // getFieldGroups returns null when the query fails. The null test ends the loop at once,
        // which leaves the list empty.
        for (int i = 0; groups != null && i < groups.size(); i++) {
            // A distinct-group row holds only group_name. Setting its type to field_group makes
            // the adapter render it as a header and makes savePrivacySettings skip it.
            groups.get(i).put("type", "field_group");
            privacySettingsData.add(groups.get(i));
            fields = getFields(groups.get(i).getAsString("group_name"));
            for (ContentValues contentValue : fields) {
                privacySettingsData.add(contentValue);
            }

        }
    }

    /**
     * Returns every cached field row whose group_name matches, or null if the cache query throws.
     */
    private ArrayList<ContentValues> getFields(String groupName) {
        ArrayList<ContentValues> dataFromCache;
        try {
            // escape quotes so the group name stays inside the SQL string literal
            String safeGroupName = groupName != null ? groupName.replace("'", "''") : null;
            // Doubling each single quote keeps the value as one SQL string literal. For example,
            // O'Neil is sent as O''Neil.
            dataFromCache = smartCaching.getDataFromCache("privacySettingsTable", "SELECT * FROM privacySettingsTable where group_name='" + safeGroupName + "'");
        } catch (Throwable e) {
            e.printStackTrace();
            dataFromCache = null;
        }
        return dataFromCache;
    }

    /**
     * Returns one row per distinct group_name in privacySettingsTable, or null if the query
     * throws.
     */
    private ArrayList<ContentValues> getFieldGroups() {
        ArrayList<ContentValues> dataFromCache;
        try {
            dataFromCache = smartCaching.getDataFromCache("privacySettingsTable", "SELECT distinct group_name FROM privacySettingsTable");
        } catch (Throwable e) {
            e.printStackTrace();
            dataFromCache = null;
        }
        return dataFromCache;
    }

    /**
     * Sends an ignore or unignore request for one member. A type of "ignore", in any letter case,
     * sends action "0"; any other type sends "1". position is the member's index in membersData
     * and is only used when the response arrives.
     */
    private void ignoreUnIgnoreMember(String memberID, String type, int position) {

        SmartUtils.showLoadingDialog(JomPreferencesActivity.this);

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomPreferencesActivity.this);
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
                taskData.put("action", type.equalsIgnoreCase("ignore") ? "0" : "1");
            } catch (Throwable ex) {

            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                if (responseCode == 200) {
                    // Ignoring also clears is_blocked, so the row shows a single status and the
                    // popup offers "block" again.
                    if (type.equalsIgnoreCase("ignore")) {
                        membersData.get(position).put("is_ignored", "1");
                        membersData.get(position).put("is_blocked", "0");
                    } else {
                        membersData.get(position).put("is_ignored", "0");
                        // After an unignore, the member is removed from the list.
                        membersData.remove(position);
                    }
                    // The whole list is refreshed because a removal shifts the index of every row
                    // after it.
                    recyclerViewMembersAdapter.notifyDataSetChanged();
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
     * Same request shape as ignoreUnIgnoreMember, but for blocking. A type of "block", in any
     * letter case, sends action "0"; anything else sends "1".
     */
    private void blockUnBlockMember(String memberID, String type, int position) {

        SmartUtils.showLoadingDialog(JomPreferencesActivity.this);

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, JomPreferencesActivity.this);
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
                taskData.put("action", type.equalsIgnoreCase("block") ? "0" : "1");
            } catch (Throwable ex) {

            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                if (responseCode == 200) {
                    if (type.equalsIgnoreCase("block")) {
                        // Blocking clears is_ignored. An unblock removes the member from the list,
                        // just as an unignore does.
                        membersData.get(position).put("is_blocked", "1");
                        membersData.get(position).put("is_ignored", "0");
                    } else {
                        membersData.get(position).put("is_blocked", "0");
                        membersData.remove(position);
                    }
                    recyclerViewMembersAdapter.notifyDataSetChanged();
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
     * Renders privacySettingsData with one layout per row type. Every bound row is captured, and
     * the row's listeners write changes back into that same ContentValues object.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View-type codes returned by getItemViewType. A row type that matches no test gets 0,
         * which is none of these codes.
         */
        private final int GROUP_LABEL_ITEM = 1;
        private final int MULTI_CHECK_LABEL_ITEM = 2;
        private final int MULTI_CHECK_ITEM = 3;
        private final int SPINNER_ITEM = 4;
        private final int CHECK_ITEM = 5;
        private final int TEXT_ITEM = 6;

        private RecyclerViewAdapter() {

        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == GROUP_LABEL_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_privacy_setting_group_view, parent, false);
                holder = new GroupViewHolder(view);
            } else if (viewType == MULTI_CHECK_LABEL_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_privacy_setting_multi_checkbox_label_view, parent, false);
                holder = new MultiCheckLabelViewHolder(view);
            } else if (viewType == MULTI_CHECK_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_privacy_setting_multi_checkbox_view, parent, false);
                holder = new MultiCheckViewHolder(view);
            } else if (viewType == SPINNER_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_privacy_setting_spinner_view, parent, false);
                holder = new SpinnerViewHolder(view);
            } else if (viewType == CHECK_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_privacy_setting_checkbox_view, parent, false);
                holder = new CheckViewHolder(view);
            } else if (viewType == TEXT_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_privacy_setting_text_view, parent, false);
                holder = new TextViewHolder(view);
            }

            return holder;
        }

        /**
         * The order of the tests matters. The literal types field_group, label, select and
         * checkbox are checked first. Any type that SmartUtils.getStringArray turns into an array
         * becomes a multi-checkbox row, and "text" is tested last.
         */
        @Override
        public int getItemViewType(int position) {

            int viewType = 0;
            if (privacySettingsData.get(position).getAsString("type").equalsIgnoreCase("field_group")) {
                viewType = GROUP_LABEL_ITEM;
            } else if (privacySettingsData.get(position).getAsString("type").equalsIgnoreCase("label")) {
                viewType = MULTI_CHECK_LABEL_ITEM;
            } else if (privacySettingsData.get(position).getAsString("type").equalsIgnoreCase("select")) {
                viewType = SPINNER_ITEM;
            } else if (privacySettingsData.get(position).getAsString("type").equalsIgnoreCase("checkbox")) {
                viewType = CHECK_ITEM;
            } else if (SmartUtils.getStringArray(privacySettingsData.get(position).getAsString("type")) != null) {
                viewType = MULTI_CHECK_ITEM;
            } else if (privacySettingsData.get(position).getAsString("type").equalsIgnoreCase("text")) {
                viewType = TEXT_ITEM;
            }
            return viewType;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            // row is the list's own object, so listener writes such as row.put change
            // privacySettingsData directly and no copy-back is needed before saving.
            final ContentValues row = privacySettingsData.get(position);

            if (viewHolder instanceof GroupViewHolder) {
                final GroupViewHolder holder = (GroupViewHolder) viewHolder;
                holder.txtGroupLabel.setText(row.getAsString("group_name"));
            } else if (viewHolder instanceof MultiCheckLabelViewHolder) {
                final MultiCheckLabelViewHolder holder = (MultiCheckLabelViewHolder) viewHolder;
                holder.txtMultiCheckBoxLabel.setText(row.getAsString("title"));
            } else if (viewHolder instanceof MultiCheckViewHolder) {
                final MultiCheckViewHolder holder = (MultiCheckViewHolder) viewHolder;
                holder.txtMultiCheckBox.setText(row.getAsString("title"));
                // The value is read as an array of at least three elements. Indices 0, 1 and 2
                // drive chkValue1, chkValue2 and chkValue3, and "1" means checked.
                if (SmartUtils.getStringArray(row.getAsString("value"))[0].equals("1")) {
                    holder.chkValue1.setChecked(true);
                } else {
                    holder.chkValue1.setChecked(false);
                }
                if (SmartUtils.getStringArray(row.getAsString("value"))[1].equals("1")) {
                    holder.chkValue2.setChecked(true);
                } else {
                    holder.chkValue2.setChecked(false);
                }
                if (SmartUtils.getStringArray(row.getAsString("value"))[2].equals("1")) {
                    holder.chkValue3.setChecked(true);
                } else {
                    holder.chkValue3.setChecked(false);
                }

                // Each box rebuilds the whole three-element value string. It copies the other two
                // elements and replaces its own index with "1" or "0" for the new checked state.
                holder.chkValue1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONArray arr = new JSONArray();
                            String[] strVal = SmartUtils.getStringArray(row.getAsString("value"));
                            // JSONArray.put(index, value) pads any missing lower slots with null,
                            // so filling index 1 first is fine. For example, with a stored
                            // ["1","0","1"] and chkValue1 unchecked, the result is ["0","0","1"].
                            arr.put(1, strVal[1]);
                            arr.put(2, strVal[2]);
                            arr.put(0, holder.chkValue1.isChecked() ? "1" : "0");
                            row.put("value", arr.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                holder.chkValue2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONArray arr = new JSONArray();
                            String[] strVal = SmartUtils.getStringArray(row.getAsString("value"));
                            arr.put(0, strVal[0]);
                            arr.put(2, strVal[2]);
                            arr.put(1, holder.chkValue2.isChecked() ? "1" : "0");
                            row.put("value", arr.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                holder.chkValue3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            JSONArray arr = new JSONArray();
                            String[] strVal = SmartUtils.getStringArray(row.getAsString("value"));
                            arr.put(0, strVal[0]);
                            arr.put(1, strVal[1]);
                            arr.put(2, holder.chkValue3.isChecked() ? "1" : "0");
                            row.put("value", arr.toString());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } else if (viewHolder instanceof SpinnerViewHolder) {
                final SpinnerViewHolder holder = (SpinnerViewHolder) viewHolder;
                holder.txtDropDownBox.setText(row.getAsString("title"));
                // The spinner adapter is built from the row itself, and the adapter's default
                // position gives the preselected entry.
                SmartUtils.MyCustomAdapter adapter = SmartUtils.getSpinnerAdapter(JomPreferencesActivity.this, row);
                holder.spnDropDownBox.setAdapter(adapter);
                holder.spnDropDownBox.setSelection(adapter.getDefaultPosition());
                adapter.notifyDataSetChanged();

                // A non-empty child is parsed as JSON. Its title labels the extra checkbox, and a
                // value of exactly "true" checks it. A parse error leaves the checkbox visible but
                // unset.
                if (!TextUtils.isEmpty(row.getAsString("child"))) {
                    try {
                        holder.chkDropDownBox.setVisibility(View.VISIBLE);
                        JSONObject child = new JSONObject(row.getAsString("child"));
                        holder.chkDropDownBox.setText(child.getString("title"));
                        holder.chkDropDownBox.setChecked(child.getString("value").equals("true"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    holder.chkDropDownBox.setVisibility(View.GONE);
                }

                holder.spnDropDownBox.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The label of the selected item is converted by getPrivacyCode, and that
                        // code, not the label, is stored as the row's value.
                        row.put("value", getPrivacyCode(holder.spnDropDownBox.getItemAtPosition(position).toString()));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else if (viewHolder instanceof CheckViewHolder) {
                final CheckViewHolder holder = (CheckViewHolder) viewHolder;
                holder.txtCheckbox.setText(row.getAsString("title"));

                // An empty stored value leaves the checkbox unchecked.
                if (row.getAsString("value").toString().trim().length() > 0)
                    holder.checkbox.setChecked((row.get("value").toString().equals("true")) ? true : false);
                else
                    holder.checkbox.setChecked(false);

                holder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The value is stored as a Boolean. getAsString later gives "true" or
                        // "false", which matches the string check used when binding.
                        row.put("value", holder.checkbox.isChecked());
                    }
                });
            } else if (viewHolder instanceof TextViewHolder) {
                final TextViewHolder holder = (TextViewHolder) viewHolder;
                holder.txtLabel.setText(row.getAsString("title"));
                // A recycled holder still carries the watcher from its previous row. Removing it
                // before setText stops the new text from being written into the old row.
                if (holder.txtValue.getTag() instanceof TextWatcher) {
                    holder.txtValue.removeTextChangedListener((TextWatcher) holder.txtValue.getTag());
                }
                holder.txtValue.setText(row.getAsString("value"));
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        row.put("value", s.toString());
                    }
                };
                holder.txtValue.addTextChangedListener(watcher);
                // The watcher is kept in the view's tag so the next bind of this holder can find
                // it and remove it.
                holder.txtValue.setTag(watcher);
            }

        }

        @Override
        public int getItemCount() {
            return privacySettingsData.size();
        }

        /**
         * Header row: only the group name is shown.
         */
        public class GroupViewHolder extends RecyclerView.ViewHolder {
            public SmartTextView txtGroupLabel;


            public GroupViewHolder(View itemView) {
                super(itemView);
                txtGroupLabel = (SmartTextView) itemView.findViewById(R.id.txtGroupLabel);

            }
        }

        public class MultiCheckLabelViewHolder extends RecyclerView.ViewHolder {
            public SmartTextView txtMultiCheckBoxLabel;

            public MultiCheckLabelViewHolder(View itemView) {
                super(itemView);
                txtMultiCheckBoxLabel = (SmartTextView) itemView.findViewById(R.id.txtMultiCheckBoxLabel);
            }
        }

        /**
         * Row with three checkboxes, one for each index of the value array.
         */
        public class MultiCheckViewHolder extends RecyclerView.ViewHolder {
            public SmartTextView txtMultiCheckBox;
            public SmartCheckBox chkValue1, chkValue2, chkValue3;

            public MultiCheckViewHolder(View itemView) {
                super(itemView);
                txtMultiCheckBox = (SmartTextView) itemView.findViewById(R.id.txtMultiCheckBox);
                chkValue1 = (SmartCheckBox) itemView.findViewById(R.id.chkValue1);
                chkValue2 = (SmartCheckBox) itemView.findViewById(R.id.chkValue2);
                chkValue3 = (SmartCheckBox) itemView.findViewById(R.id.chkValue3);

            }
        }

        /**
         * Dropdown row. The extra checkbox is shown only when the row has a non-empty child.
         */
        public class SpinnerViewHolder extends RecyclerView.ViewHolder {

            public SmartTextView txtDropDownBox;
            public SmartSpinner spnDropDownBox;
            public SmartCheckBox chkDropDownBox;

            public SpinnerViewHolder(View itemView) {
                super(itemView);
                txtDropDownBox = (SmartTextView) itemView.findViewById(R.id.txtDropDownBox);
                spnDropDownBox = (SmartSpinner) itemView.findViewById(R.id.spnDropDownBox);
                chkDropDownBox = (SmartCheckBox) itemView.findViewById(R.id.chkDropDownBox);
            }
        }

        public class CheckViewHolder extends RecyclerView.ViewHolder {
            public SmartTextView txtCheckbox;
            public SmartCheckBox checkbox;

            public CheckViewHolder(View itemView) {
                super(itemView);
                txtCheckbox = (SmartTextView) itemView.findViewById(R.id.txtCheckbox);
                checkbox = (SmartCheckBox) itemView.findViewById(R.id.checkbox);
            }
        }

        public class TextViewHolder extends RecyclerView.ViewHolder {
            public SmartTextView txtLabel;
            public SmartEditText txtValue;

            public TextViewHolder(View itemView) {
                super(itemView);
                txtLabel = (SmartTextView) itemView.findViewById(R.id.txtLabel);
                txtValue = (SmartEditText) itemView.findViewById(R.id.txtValue);
            }
        }
    }

    /**
     * Renders membersData with the friend-list item layout. Its popup menu starts the ignore and
     * block requests, which report back by position.
     */
    private class RecyclerViewMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_friend_list_item, parent, false);
            RecyclerView.ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final ContentValues member = membersData.get(position);

            // The add-as-friend button from the shared layout is not used on this screen.
            holder.btnAddAsFriend.setVisibility(View.GONE);
            // AQuery loads the avatar into the image view with both memory and file caching
            // enabled.
            aQuery.id(holder.imgFriend).image(member.getAsString("user_avatar"), true, true);
            holder.txtFriendName.setText(member.getAsString("user_name"));

            Log.v("@@@@DATATTA", member.getAsString("is_ignored"));

            // Blocked is checked after ignored, so if both flags are "1" the text reads "blocked".
            if (member.getAsString("is_ignored").equalsIgnoreCase("1")) {
                holder.txtMutualFriend.setText(getString(R.string.ignored));
            }

            Log.v("@@@@DATATTA", member.getAsString("is_blocked"));
            if (member.getAsString("is_blocked").equalsIgnoreCase("1")) {
                holder.txtMutualFriend.setText(getString(R.string.blocked));
            }


            if (member.getAsString("user_online").equalsIgnoreCase("1")) {
                holder.imgOnlineStatus.setBackgroundResource(R.drawable.user_online_bg);
            } else {
                holder.imgOnlineStatus.setBackgroundResource(R.drawable.user_offline_bg);
            }


            // The menu titles are chosen from the member's current flags when the menu opens. The
            // chosen entry then leads to the matching confirm dialog and request.
            holder.btnOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    popup.inflate(R.menu.menu_jom_friends);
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
                            // Which dialog appears depends on is_ignored at click time. The action
                            // is sent only when the user confirms; cancel does nothing.
                            if (item.getItemId() == R.id.action_ignore) {
                                if (member.getAsString("is_ignored").equals("1")) {
                                    SmartUtils.getConfirmDialog(JomPreferencesActivity.this, getString(R.string.nav_unignore),
                                            getString(R.string.sure_to_unignore),
                                            getString(R.string.friend_confirm), getString(R.string.friend_cancel),
                                            false, new AlertMagnatic() {
                                                @Override
                                                public void PositiveMethod(DialogInterface dialog, int id) {
                                                    ignoreUnIgnoreMember(member.getAsString("user_id"), "unignore", position);
                                                }

                                                @Override
                                                public void NegativeMethod(DialogInterface dialog, int id) {
                                                }
                                            });
                                } else {
                                    SmartUtils.getConfirmDialog(JomPreferencesActivity.this, getString(R.string.nav_ignore),
                                            getString(R.string.sure_to_ignore),
                                            getString(R.string.friend_confirm), getString(R.string.friend_cancel),
                                            false, new AlertMagnatic() {
                                                @Override
                                                public void PositiveMethod(DialogInterface dialog, int id) {
                                                    ignoreUnIgnoreMember(member.getAsString("user_id"), "ignore", position);
                                                }

                                                @Override
                                                public void NegativeMethod(DialogInterface dialog, int id) {
                                                }
                                            });
                                }
                                // The ignore branch consumes the click. The block branch falls
                                // through to the final return false once its dialog has been
                                // shown.
                                return true;
                            } else if (item.getItemId() == R.id.action_block_user) {
                                // This branch is the same as the ignore branch, but keyed on
                                // is_blocked and routed to blockUnBlockMember.
                                if (member.getAsString("is_blocked").equals("1")) {
                                    SmartUtils.getConfirmDialog(JomPreferencesActivity.this, getString(R.string.nav_unblock),
                                            getString(R.string.sure_to_unblock),
                                            getString(R.string.friend_confirm), getString(R.string.friend_cancel),
                                            false, new AlertMagnatic() {
                                                @Override
                                                public void PositiveMethod(DialogInterface dialog, int id) {
                                                    blockUnBlockMember(member.getAsString("user_id"), "unblock", position);
                                                }

                                                @Override
                                                public void NegativeMethod(DialogInterface dialog, int id) {
                                                }
                                            });
                                } else {
                                    SmartUtils.getConfirmDialog(JomPreferencesActivity.this, getString(R.string.nav_block),
                                            getString(R.string.sure_to_block),
                                            getString(R.string.friend_confirm), getString(R.string.friend_cancel),
                                            false, new AlertMagnatic() {
                                                @Override
                                                public void PositiveMethod(DialogInterface dialog, int id) {
                                                    blockUnBlockMember(member.getAsString("user_id"), "block", position);
                                                }

                                                @Override
                                                public void NegativeMethod(DialogInterface dialog, int id) {
                                                }
                                            });
                                }
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row opens the profile only when profile_access is "1"; otherwise
                    // the tap is ignored.
                    if (member.getAsString("profile_access").equalsIgnoreCase("1"))
                        gotoProfile(member.getAsString("user_id"));
                }
            });

        }

        @Override
        public int getItemCount() {
            return membersData.size();
        }

        /**
         * Holds the friend-list item's views. Some of them, such as txtAddAsFriend, are looked up
         * but never bound by this adapter.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public RoundedImageView imgFriend;
            public ImageView imgOnlineStatus, btnOptions;
            public SmartTextView txtFriendName, txtMutualFriend, txtAddAsFriend;
            public CardView btnAddAsFriend;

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
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds only the save action that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean response = true;
        int id = item.getItemId();

        if (id == R.id.action_save) {
            // Text edits already sit in privacySettingsData through each row's TextWatcher, so the
            // save reads no views; the keyboard is just closed first.
            SmartUtils.hideSoftKeyboard(JomPreferencesActivity.this);
            savePrivacySettings();
        } else {
            // Any other item, such as navigation, is passed to the base class, and its result is
            // returned.
            response = super.onOptionsItemSelected(item);
        }

        return response;
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle drawerToggle) {
        // The toolbar's own title view, not the ActionBar title, shows the screen name.
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.header_preferences));
    }

}
