/*
 * Builds an editable group form from a field list supplied by the server, then validates and posts
 * the user's answers back. When the form request answers with status 200, getGroupForm has
 * SmartCaching turn the "fields" array into one ContentValues per field, and createGroupForm
 * inflates one row per field into lnr_form, tagging each row with its ContentValues. Pressing the
 * submit menu item runs createNewGroup, which walks those rows in order, writes each answer into
 * the row's tag under VALUE, validates, and posts the collected name/value pairs. The two requests
 * send the same routing keys, and IN_GROUP_ID decides whether a uniqueID goes with them. The map
 * row's click handler stores its edit box in editMapAddress, and onActivityResult fills that box
 * when the picker returns an address.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexMapAddress;
import com.smart.customviews.CustomClickListener;
import com.smart.customviews.SmartCheckBox;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartSpinner;
import com.smart.customviews.SmartTextView;
import com.smart.customviews.TagsEditText;
import com.smart.framework.AlertNeutral;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen whose rows are created entirely from server data. The only fixed input is the group id
 * passed in the starting Intent.
 */
public class JomEditGroupActivity extends JomMasterActivity {

    //region #Variable declaration
    private String IN_GROUP_ID;
    /**
     * Holds the generated rows. Each child's tag is the ContentValues of its field, and
     * createNewGroup and the admin checkbox listeners read those tags back to learn the field's
     * type and name.
     */
    private LinearLayout lnr_form;
    /**
     * Field descriptions in server order, one ContentValues each. The whole list is replaced when
     * the form response is parsed. Rows hold these same objects as tags, so values written on
     * submit land in this list too.
     */
    private ArrayList<ContentValues> fields = new ArrayList<>();
    private SmartCaching smartCaching;
    /**
     * Edit box of the map row whose map icon was tapped most recently. The tap handler sets it and
     * onActivityResult writes the picked address into it, so it is null until some map icon has
     * been tapped.
     */
    private SmartEditText editMapAddress;

    /**
     * Each of these four holds "1" or "0", copied from the initial value of an admin-side checkbox
     * while rows are built. It is read when the matching member-side row is built, to choose that
     * checkbox's starting enabled state. Any other initial value leaves the field as it was, null
     * at first.
     */
    private String videoMemberPermission;
    private String photoMemberPermission;
    private String hideMemberPermission;
    private String eventMemberPermission;

    /**
     * Column keys of each field's ContentValues. DATA holds a JSON object as text, OPTIONS holds a
     * JSON array as text, and REQUIRED is "1" for a mandatory field.
     */
    private final String TYPE = "type";
    private final String NAME = "name";
    private final String DATA = "data";
    private final String TEXT = "text";
    /**
     * Values of the TYPE column that pick a row layout. The types "datetime", "hidden", "tags" and
     * "checkbox" are compared as string literals in the code instead of through constants.
     */
    private final String NUMBER = "number";
    private final String MAP = "map";
    private final String TEXTAREA = "textarea";
    private final String DATE = "date";
    private final String TIME = "time";
    private final String SELECT = "select";
    private final String MULTIPLESELECT = "multipleselect";
    private final String VALUE = "value";
    private final String OPTIONS = "options";
    private final String CAPTION = "caption";
    private final String REQUIRED = "required";
    /**
     * Names of the permission checkboxes. Checking or unchecking each admin-side box (and
     * approvals) enables or disables its member-side counterpart; approvals controls hideGroup.
     */
    private final String PHOTOPERMISSION_ADMIN = "photopermission-admin";
    private final String PHOTOPERMISSION_MEMBER = "photopermission-member";
    private final String VIDEOPERMISSION_ADMIN = "videopermission-admin";
    private final String VIDEOPERMISSION_MEMBER = "videopermission-member";
    private final String APPROVALS = "approvals";
    private final String HIDEGROUP = "hideGroup";
    private final String EVENTPERMISSION_ADMIN = "eventpermission-admin";
    private final String EVENTPERMISSION_MEMBER = "eventpermission-member";
    /**
     * Checkbox names whose caption gets a discussion or announcement suffix in createGroupForm.
     */
    private final String GROUPDISCUSSIONFILESHARING = "groupdiscussionfilesharing";
    private final String DISCUSSORDERING = "discussordering";
    /**
     * Count fields that are given numeric input even when their type is text. On submit they are
     * rejected if their value is zero.
     */
    private final String GROUPRECENTPHOTOS = "grouprecentphotos";
    private final String GROUPRECENTVIDEOS = "grouprecentvideos";
    private final String GROUPRECENTEVENTS = "grouprecentevents";
    private final String GROUPANNOUNCEMENTFILESHARING = "groupannouncementfilesharing";

    //ActivityResults
    private final int GET_ADDRESS_FROM_MAP = 0x01;

    //endregion

    @Override
    public int getLayoutID() {
        // The form is built inside the shared add event/group layout, which must contain
        // R.id.lnr_form.
        return R.layout.jom_add_event_group;
    }

    @Override
    public void initComponents() {
        super.initComponents();

        // getGroupForm reads IN_GROUP_ID while it builds its request, so this must run before that
        // request is made.
        getIntentData();

        //Get Instance of Smart Caching...
        smartCaching = new SmartCaching(this);

        // Both createGroupForm and createNewGroup use this container without a null check.
        lnr_form = (LinearLayout) findViewById(R.id.lnr_form);


    }

    @Override
    public void prepareViews() {

        // The form is fetched asynchronously. Rows appear only once the response callback calls
        // createGroupForm, so until then submit walks an empty container.
        getGroupForm();
    }

    @Override
    public void setActionListeners() {

    }

    //region #getIntent() method for getting Intent Data
    private void getIntentData() {
        // A missing extra becomes "0", the value that makes both requests leave uniqueID out. For
        // example, no extra gives "0" and no uniqueID is sent, while an extra of "42" sends
        // uniqueID "42".
        IN_GROUP_ID = (getIntent().getStringExtra("IN_GROUP_ID") == null ? "0" : getIntent().getStringExtra("IN_GROUP_ID"));
    }
    //endregion

    //region #getGroupForm() method for getting Group Form fields from server
    private void getGroupForm() {
        // The loader is hidden in both callbacks below, on success or error.
        SmartUtils.showLoadingDialog(this);

        // These column names go to parseResponse as not normalized. The code later parses OPTIONS
        // directly with new JSONArray, so that column is used as raw JSON text.
        final String[] unNormalizedFields = new String[]{"options", "privacy"};

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        // Asks for a JSON object response from the application's domain. The tag "editGroupForm"
        // labels this request in the queue.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "editGroupForm");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();
        try {
            // Same routing keys as the submit request; only taskData differs between the two.
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "group");
            jsonObject.put("extTask", "addGroup");

            JSONObject taskData = new JSONObject();
            try {
                // For a new group (id "0") no uniqueID key is added.
                if (!IN_GROUP_ID.equals("0"))
                    taskData.put("uniqueID", IN_GROUP_ID);
                // Sends "fields" as "1". The submit call sends "0" together with the answers.
                taskData.put("fields", "1");
            } catch (Throwable ignored) {
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        // The JSON body and the listener go in the same parameter map that SmartWebManager
        // receives.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Only status 200 builds rows. Any other status just closes the loader and leaves
                // the form empty.
                if (responseCode == 200) {
                    try {
                        // The response must hold a "fields" array. If it is missing or parsing
                        // fails, the exception is printed below and no rows are created.
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("fields"), "groupFormTable", unNormalizedFields);
                        // parseResponse returns lists keyed by table name, and the list under
                        // "groupFormTable" becomes the field list.
                        fields = result.get("groupFormTable");
                        createGroupForm();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after both the successful and the failed parse, so the loader closes
                // whenever any response arrives.
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        // Adds the request to the shared SmartWebManager queue and returns at once. Its last
        // argument is false here and true for the submit request.
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);

    }
    //endregion

    //region #createNewGroup() method for creating New Group and send fields data to server
    private void createNewGroup() {
        // Any failed check sets this to false, and nothing is sent unless it stays true. Some
        // failures break out of the loop at once, so later rows are neither checked nor collected;
        // the number checks and the terms checkbox let the loop continue.
        boolean validationFlag = true;

        // Collected tags in row order. Each one's NAME and VALUE become one key and value of the
        // submitted taskData.
        ArrayList<ContentValues> groupFields = new ArrayList<>();
        int size = lnr_form.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = lnr_form.getChildAt(i);
            // This is the same ContentValues object placed with view.setTag in createGroupForm, so
            // the tag.put(VALUE, ...) calls below change the entry in fields in place.
            ContentValues tag = (ContentValues) view.getTag();
            // Stays null for select, hidden, tags and checkbox rows; those are handled by their
            // own type branches further down.
            SmartEditText edt = null;
            if (tag != null) {

                // Picks the edit box id that matches the layout inflated for this type. Datetime
                // and multipleselect rows both use the clickable box.
                if (tag.getAsString(TYPE).equalsIgnoreCase(TEXT)) {
                    edt = (SmartEditText) view.findViewById(R.id.edtInputBox);
                } else if (tag.getAsString(TYPE).equalsIgnoreCase(TEXTAREA)) {
                    edt = (SmartEditText) view.findViewById(R.id.edtInputArea);
                } else if (tag.getAsString(TYPE).equalsIgnoreCase(MAP)) {
                    edt = (SmartEditText) view.findViewById(R.id.edtInputBoxMap);
                } else if (tag.getAsString(TYPE).equalsIgnoreCase(DATE) || tag.getAsString(TYPE).equalsIgnoreCase(TIME) || tag.getAsString(TYPE).equalsIgnoreCase("datetime")) {
                    edt = (SmartEditText) view.findViewById(R.id.edtInputBoxClickable);
                } else if (tag.getAsString(TYPE).equalsIgnoreCase(MULTIPLESELECT)) {
                    edt = (SmartEditText) view.findViewById(R.id.edtInputBoxClickable);
                } else if (tag.getAsString(TYPE).equalsIgnoreCase(NUMBER)) {
                    // Number rows get the extra checks below and then still go through the shared
                    // edit box checks further down.
                    edt = (SmartEditText) view.findViewById(R.id.edtInputBox);
                    Pattern p = Pattern.compile("^([1-9][0-9]{0,2})?(\\[0-9]?)?$");
                    Matcher m = p.matcher(edt.getText().toString());
                    // An empty number box gets the "value required" error even when the field is
                    // not marked required.
                    if (edt.getText().toString().trim() == null || edt.getText().toString().trim().length() <= 0) {
                        if (edt.getText().toString().trim() == null || edt.getText().toString().trim().length() <= 0) {
                            edt.setError(getString(R.string.validation_value_required));
                            validationFlag = false;
                        }
                    } else if (!m.find()) {
                        validationFlag = false;
                        edt.setError(getString(R.string.validation_numeric_value_required));
                    }
                    // The three count fields must be positive. "0" matches [0-9]{1,3} and parses
                    // to 0, so it gets the error, while "5" passes. Text longer than three digits
                    // skips this particular check.
                    if (tag.getAsString(NAME).toString().trim().equalsIgnoreCase(GROUPRECENTPHOTOS) || tag.getAsString(NAME).toString().trim().equalsIgnoreCase(GROUPRECENTVIDEOS) || tag.getAsString(NAME).toString().trim().equalsIgnoreCase(GROUPRECENTEVENTS)) {
                        if (edt.getText().toString().trim().matches("[0-9]{1,3}") && Integer.parseInt(edt.getText().toString().trim()) <= 0) {
                            edt.setError(getString(R.string.validation_value_greater_than_zero));
                            validationFlag = false;
                        }
                    }
                    // Every number box examined requests focus, so the last number row in the form
                    // ends up focused.
                    edt.requestFocus();
                }

                // A select's value comes from the options JSON at the spinner's selected position,
                // so the option order must match the adapter's item order.
                if (tag.getAsString(TYPE).equalsIgnoreCase(SELECT)) {
                    SmartSpinner spn = (SmartSpinner) view.findViewById(R.id.spnDropDownBox);
                    try {

                        JSONArray options = new JSONArray(tag.getAsString(OPTIONS));
                        // Overwrites the tag's VALUE with the chosen option's value. For example,
                        // with options [{"value":""},{"value":"3"}] and position 1 selected, VALUE
                        // becomes "3".
                        tag.put(VALUE, options.getJSONObject(spn.getSelectedItemPosition()).getString(VALUE));

                        // Choosing an option whose value is empty on a required select shows the
                        // red snackbar and stops the walk.
                        if (options.getJSONObject(spn.getSelectedItemPosition()).getString(VALUE).toString().trim().length() <= 0) {
                            if (tag.get(REQUIRED).equals("1")) {
                                showErrorSnackBar(this, getString(R.string.plz_select_any) + " " + tag.getAsString(CAPTION).toLowerCase().toString(), Snackbar.LENGTH_LONG);
                                validationFlag = false;
                                break;
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    groupFields.add(tag);
                } else if (tag.getAsString(TYPE).equalsIgnoreCase("hidden")) {
                    // Hidden fields send back the value received with the form, because the key
                    // "value" is the same as VALUE.
                    tag.put(VALUE, tag.getAsString("value"));
                    groupFields.add(tag);
                } else if (tag.getAsString(TYPE).equalsIgnoreCase("tags")) {

                    // The tags row sends the raw text of its TagsEditText.
                    tag.put(VALUE, ((TagsEditText) view.findViewById(R.id.edtTags)).getText().toString());
                    groupFields.add(tag);
                } else if (tag.getAsString(TYPE).equalsIgnoreCase("checkbox")) {
                    // The "formterms" box must be checked but is never added to groupFields, so it
                    // is not sent. If it is unchecked, a snackbar is shown and the loop continues.
                    if (tag.getAsString(NAME).equalsIgnoreCase("formterms")) {
                        SmartCheckBox checkBox = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                        if (!checkBox.isChecked()) {
                            validationFlag = false;
                            SmartUtils.showSnackBar(this, getString(R.string.accept_terms_and_condition), Snackbar.LENGTH_SHORT);
                        }
                    } else {
                        SmartCheckBox checkBox = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                        // Every other checkbox sends "1" when checked and "0" when not.
                        tag.put(VALUE, ((checkBox.isChecked()) ? "1" : "0"));
                        groupFields.add(tag);
                    }
                } else if (edt != null) {

                    if (edt.getText().toString().trim().length() <= 0) {

                        // A required empty multiselect shows a snackbar, since its box is tapped
                        // rather than typed in. Other required empty boxes show an inline error.
                        if (tag.get(REQUIRED).equals("1")) {
                            if (tag.getAsString(TYPE).equalsIgnoreCase(MULTIPLESELECT)) {
                                if (tag.getAsString(NAME).equalsIgnoreCase("field_category") && edt.getText().toString().trim().equals("0")) {
                                    showErrorSnackBar(this, getString(R.string.plz_select_any_valid) + " " + tag.getAsString(CAPTION).toLowerCase().toString(), Snackbar.LENGTH_LONG);
                                } else {
                                    showErrorSnackBar(this, getString(R.string.plz_select_any) + " " + tag.getAsString(CAPTION).toLowerCase().toString(), Snackbar.LENGTH_LONG);
                                }
                            } else {
                                edt.setError(getString(R.string.validation_value_required));
                            }
                            validationFlag = false;
                            break;
                        }
                    } else if (edt.getText().toString().trim().length() > 0 && tag.get(REQUIRED).equals("1") && tag.getAsString(TYPE).equalsIgnoreCase(MULTIPLESELECT)) {

                        if (tag.getAsString(NAME).equals("field_category") && edt.getText().toString().trim().equals("0")) {
                            showErrorSnackBar(this, getString(R.string.plz_select_any_valid) + " " + tag.getAsString(CAPTION).toLowerCase().toString(), Snackbar.LENGTH_LONG);
                            validationFlag = false;
                            break;
                        }
                    }

                    // These length checks run whether or not the field is required. An empty phone
                    // box therefore fails, because 0 < 10, and "12345678" passes the fax rule (8
                    // characters) but would fail the phone rule.
                    if (tag.getAsString(NAME).equalsIgnoreCase("field_phone") && edt.getText().toString().trim().length() < 10) {
                        validationFlag = false;
                        edt.setError(tag.getAsString(CAPTION) + " " + getString(R.string.should_10_digit));
                        break;
                    }
                    if (tag.getAsString(NAME).equalsIgnoreCase("field_fax") && edt.getText().toString().trim().length() < 8) {
                        validationFlag = false;
                        edt.setError(tag.getAsString(CAPTION) + " " + getString(R.string.should_8_digit));
                        break;
                    }
                    // Email is checked only when the text is non-empty and the field is required.
                    // An invalid optional email is sent as typed.
                    if (tag.getAsString(NAME).equalsIgnoreCase("field_email")) {

                        if (edt.getText().toString().length() > 0 && !SmartUtils.emailValidator(edt.getText().toString())) {
                            if (tag.get(REQUIRED).equals("1")) {
                                edt.setError(getString(R.string.validation_invalid_email));
                                validationFlag = false;
                                break;
                            }
                        }
                    }
                    // The trimmed text is written back into the shared tag before the tag is
                    // collected.
                    tag.put(VALUE, edt.getText().toString().trim());
                    groupFields.add(tag);
                }
            }
        }

        // Only when every check passed. Error messages have already been shown for any failures.
        if (validationFlag) {

            // The progress dialog stays up until one of the callbacks below closes it.
            SmartUtils.showProgressDialog(this, getString(R.string.dialog_loading_please_wait), true);
            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "submitNewGroup");
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("extName", "jomsocial");
                jsonObject.put("extView", "group");
                jsonObject.put("extTask", "addGroup");

                JSONObject taskData = new JSONObject();
                try {
                    if (!IN_GROUP_ID.equals("0"))
                        taskData.put("uniqueID", IN_GROUP_ID);
                    // Sends "fields" as "0" plus one key per collected field. If two fields share
                    // a name, the later one wins, because JSONObject.put replaces an existing key;
                    // a field with a null VALUE is left out, because put with null removes the
                    // key.
                    taskData.put("fields", "0");
                    for (ContentValues field : groupFields) {
                        taskData.put(field.getAsString(NAME), field.getAsString(VALUE));
                    }
                } catch (Throwable ignored) {
                }
                jsonObject.put("taskData", taskData);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }


            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                @Override
                public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {

                    // The progress dialog is closed before the outcome is handled, so it also
                    // closes when the status is not 200 (a refusal's message is shown by
                    // SmartWebManager).
                    SmartUtils.hideProgressDialog();
                    try {
                        // A confirmation dialog appears only for status 200. Its text is the
                        // server's "message" when present, otherwise a default update message.
                        if (responseCode == 200) {
                            String msg;
                            if (response.has("message")) {
                                msg = response.getString("message");
                            } else {
                                msg = getString(R.string.group_update_message);
                            }
                            SmartUtils.getOKDialog(JomEditGroupActivity.this, getString(R.string.app_name), msg, getString(R.string.jom_okay_dialog_caption), false, new AlertNeutral() {

                                @Override
                                public void NeutralMathod(DialogInterface dialog, int id) {
                                    // Sets the shared reload flag before the screen closes, after
                                    // the user confirms.
                                    SmartUtils.setIsReloadRequired(true);
                                    supportFinishAfterTransition();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // If "message" is present but cannot be read as a string, the screen
                        // closes without showing the dialog.
                        supportFinishAfterTransition();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onResponseError() {
                    SmartUtils.hideProgressDialog();
                }
            });
            // Adds the request to the same queue as the form request, with true as the last
            // argument.
            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
        }

    }
    //endregion

    //region #createGroupForm() method for creating Group Form
    private void createGroupForm() {

        // Inflates one row per field, in list order, with no parent, and then appends each row to
        // lnr_form. Fields whose type matches none of the branches below get no row, so
        // createNewGroup never reads or sends them.
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int j = 0; j < fields.size(); j++) {
            final ContentValues mainTag = fields.get(j);
            final SmartEditText edt;
            // Number rows reuse the single-line input layout and only change the keyboard type.
            if (mainTag.getAsString(TYPE).equalsIgnoreCase(NUMBER)) {
                View view = inflater.inflate(R.layout.inputbox_field_view, null);
                SmartTextView txt = (SmartTextView) view.findViewById(R.id.txtInputBox);
                txt.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                // Required fields get " *" after their caption; the same labelling is repeated for
                // every row type.
                if (mainTag.getAsString(REQUIRED).equalsIgnoreCase("1"))
                    txt.setText(mainTag.getAsString(CAPTION) + " *");
                else
                    txt.setText(mainTag.getAsString(CAPTION));

                edt = (SmartEditText) view.findViewById(R.id.edtInputBox);
                // Asks the keyboard for digits only.
                edt.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                if (mainTag.getAsString(VALUE).toString().trim().length() > 0) {
                    edt.setText(mainTag.getAsString(VALUE));
                } else {
                    edt.setText(mainTag.getAsString(VALUE));
                }
                view.setTag(mainTag);
                lnr_form.addView(view);
            } else if (mainTag.getAsString(TYPE).equalsIgnoreCase(TEXT)) {
                View view = inflater.inflate(R.layout.inputbox_field_view, null);
                SmartTextView txt = (SmartTextView) view.findViewById(R.id.txtInputBox);
                if (mainTag.getAsString(REQUIRED).equalsIgnoreCase("1"))
                    txt.setText(mainTag.getAsString(CAPTION) + " *");
                else
                    txt.setText(mainTag.getAsString(CAPTION));

                edt = (SmartEditText) view.findViewById(R.id.edtInputBox);
                if (mainTag.get(VALUE).toString().trim().length() > 0) {
                    edt.setText(mainTag.getAsString(VALUE));
                } else {
                    edt.setText(mainTag.getAsString(VALUE));
                }

                // The three count fields get numeric input even though the server types them as
                // text.
                if (mainTag.getAsString(NAME).equalsIgnoreCase(GROUPRECENTPHOTOS) || mainTag.getAsString(NAME).equalsIgnoreCase(GROUPRECENTVIDEOS) || mainTag.getAsString(NAME).equalsIgnoreCase(GROUPRECENTEVENTS)) {
                    edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                }

                try {
                    // DATA is JSON text. If its "is_numeric" is "1", the box accepts decimal
                    // numbers. A missing key or bad JSON is printed and the box keeps its normal
                    // input type.
                    JSONObject jsonObjectData = new JSONObject(mainTag.getAsString(DATA));

                    if (jsonObjectData.getString("is_numeric").equalsIgnoreCase("1")) {
                        edt.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                view.setTag(mainTag);
                lnr_form.addView(view);
            } else if (mainTag.getAsString(TYPE).equalsIgnoreCase(TEXTAREA)) {
                View view = inflater.inflate(R.layout.inputarea_field_view, null);
                SmartTextView txt = (SmartTextView) view.findViewById(R.id.txtInputArea);
                if (mainTag.getAsString(REQUIRED).equalsIgnoreCase("1"))
                    txt.setText(mainTag.getAsString(CAPTION) + " *");
                else
                    txt.setText(mainTag.getAsString(CAPTION));

                edt = (SmartEditText) view.findViewById(R.id.edtInputArea);
                if (mainTag.get(VALUE).toString().trim().length() > 0) {
                    edt.setText(mainTag.getAsString(VALUE));
                }
                view.setTag(mainTag);
                lnr_form.addView(view);
            } else if (mainTag.getAsString(TYPE).equalsIgnoreCase(SELECT)) {

                View view = inflater.inflate(R.layout.spinner_field_view, null);
                SmartTextView txt = (SmartTextView) view.findViewById(R.id.txtDropDownBox);
                if (mainTag.getAsString(REQUIRED).equalsIgnoreCase("1"))
                    txt.setText(mainTag.getAsString(CAPTION) + " *");
                else
                    txt.setText(mainTag.getAsString(CAPTION));

                SmartSpinner spnDropDown = (SmartSpinner) view.findViewById(R.id.spnDropDownBox);
                // The adapter is built from this field's own ContentValues, which contains its
                // options.
                spnDropDown.setAdapter(SmartUtils.getSpinnerAdapter(this, mainTag));

                // For the select whose caption equals the localized "country" string, preselects
                // the option whose value equals the geocoded country name. No match selects index
                // 0, and so does any failure, such as a null address.
                if (mainTag.getAsString(CAPTION).equalsIgnoreCase(getString(R.string.country))) {
                    try {
                        Address addr = SmartUtils.getAddressFromLatLong(this, 0, 0);
                        final String country = addr.getCountryName();
                        int selectedIndex = 0;

                        JSONArray jsonArray = new JSONArray(mainTag.getAsString(OPTIONS));
                        for (int k = 0, optionsSize = jsonArray.length(); k < optionsSize; k++) {
                            JSONObject options = (JSONObject) jsonArray.get(k);
                            if (options.getString(VALUE).equalsIgnoreCase(country)) {
                                selectedIndex = k;
                                break;
                            }
                        }
                        spnDropDown.setSelection(selectedIndex);

                    } catch (Throwable t) {
                        t.printStackTrace();
                        spnDropDown.setSelection(0);
                    }
                }

                view.setTag(mainTag);
                lnr_form.addView(view);

                // A non-empty stored value is matched against the spinner's item ids as strings
                // and, on a match, replaces the selection made above.
                if (mainTag.getAsString(VALUE) != null && mainTag.getAsString(VALUE).trim().length() > 0)
                    for (int i = 1; i <= spnDropDown.getCount(); i++) {

                        if (String.valueOf(spnDropDown.getItemIdAtPosition(i)).equalsIgnoreCase(mainTag.getAsString(VALUE))) {
                            spnDropDown.setSelection(i - 1);
                            break;
                        }
                    }
            } else if (mainTag.getAsString(TYPE).equalsIgnoreCase(MAP)) {
                View view = inflater.inflate(R.layout.inputboxmap_field_view, null);
                SmartTextView txt = (SmartTextView) view.findViewById(R.id.txtInputBoxMap);
                if (mainTag.getAsString(REQUIRED).equalsIgnoreCase("1"))
                    txt.setText(mainTag.getAsString(CAPTION) + " *");
                else
                    txt.setText(mainTag.getAsString(CAPTION));

                final SmartEditText edit = (SmartEditText) view.findViewById(R.id.edtInputBoxMap);
                ImageView imgMap = (ImageView) view.findViewById(R.id.imgMap);

                // A stored value always wins. Otherwise rows captioned as state or city get a
                // geocoded default, and any other empty map row keeps its empty value.
                if (mainTag.get(VALUE).toString().trim().length() > 0) {
                    edit.setText(mainTag.getAsString(VALUE));
                } else {

                    if (mainTag.getAsString(CAPTION).equalsIgnoreCase(getString(R.string.state))) {
                        try {
                            Address addr = SmartUtils.getAddressFromLatLong(this, 0, 0);
                            // The state default is the admin area with the country name and postal
                            // code removed. For example, "Region 12345" with postal code "12345"
                            // becomes "Region ", and the trailing space is kept. Any failure
                            // leaves the box empty.
                            edit.setText(addr.getAdminArea().replace(addr.getCountryName() == null ? "" : addr.getCountryName(), "").replace(addr.getPostalCode() == null ? "" : addr.getPostalCode(), ""));
                        } catch (Throwable t) {
                            edit.setText("");
                        }
                    } else if (mainTag.getAsString(CAPTION).equalsIgnoreCase(getString(R.string.city_town))) {
                        try {
                            Address addr = SmartUtils.getAddressFromLatLong(this, 0, 0);
                            edit.setText(addr.getSubAdminArea());
                        } catch (Throwable t) {
                            edit.setText("");
                        }

                    } else {
                        edit.setText(mainTag.getAsString(VALUE));
                    }
                }

                // Remembers which box to fill before opening the map picker, because
                // onActivityResult does not say which row asked. Without fine location permission
                // the tap only requests that permission and does not open the picker.
                imgMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editMapAddress = edit;
                        if (isFineLocationPermitted()) {
                            Intent intent = new Intent(JomEditGroupActivity.this, SoltadexMapAddress.class);
                            startActivityForResult(intent, GET_ADDRESS_FROM_MAP);
                        } else {
                            requestFineLocation();
                        }
                    }
                });
                view.setTag(mainTag);
                lnr_form.addView(view);
            } else if (mainTag.getAsString(TYPE).equalsIgnoreCase("datetime")) {
                View view = inflater.inflate(R.layout.inputboxclickable_field_view, null);
                SmartTextView txt = (SmartTextView) view.findViewById(R.id.txtInputBoxClickable);
                if (mainTag.getAsString(REQUIRED).equalsIgnoreCase("1"))
                    txt.setText(mainTag.getAsString(CAPTION) + " *");
                else
                    txt.setText(mainTag.getAsString(CAPTION));
                edt = (SmartEditText) view.findViewById(R.id.edtInputBoxClickable);
                edt.setText(mainTag.getAsString(VALUE));
                // Tapping opens a date-time dialog seeded with the current text. The chosen value
                // replaces the text and clears any error left by validation.
                edt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        SmartUtils.getDateTimeDialog(JomEditGroupActivity.this, ((SmartEditText) v).getText().toString(), new CustomClickListener() {
                            @Override
                            public void onClick(String value) {
                                ((SmartEditText) v).setText(value);
                                ((SmartEditText) v).setError(null);
                            }
                        }, getString(R.string.date_time_format));
                    }
                });
                view.setTag(mainTag);
                lnr_form.addView(view);


            } else if (mainTag.getAsString(TYPE).equalsIgnoreCase(MULTIPLESELECT)) {

                View view = inflater.inflate(R.layout.inputboxclickable_field_view, null);
                SmartTextView txt = (SmartTextView) view.findViewById(R.id.txtInputBoxClickable);
                if (mainTag.getAsString(REQUIRED).equalsIgnoreCase("1"))
                    txt.setText(mainTag.getAsString(CAPTION) + " *");
                else
                    txt.setText(mainTag.getAsString(CAPTION));
                edt = (SmartEditText) view.findViewById(R.id.edtInputBoxClickable);
                edt.setText(mainTag.getAsString(VALUE));
                // The multi-selection dialog gets the caption, the options JSON and the current
                // text. Its result replaces the text, and that text is what createNewGroup submits
                // as VALUE.
                edt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        SmartUtils.getMultiSelectionDialog(JomEditGroupActivity.this, mainTag.getAsString(CAPTION), mainTag.getAsString(OPTIONS), ((SmartEditText) v).getText().toString(), new CustomClickListener() {
                            @Override
                            public void onClick(String value) {
                                ((SmartEditText) v).setText(value);
                            }
                        });
                    }
                });
                view.setTag(mainTag);
                lnr_form.addView(view);
            } else if (mainTag.getAsString(TYPE).equalsIgnoreCase("checkbox")) {
                View view = inflater.inflate(R.layout.checkbox_field_view, null);
                SmartCheckBox checkbox = (SmartCheckBox) view.findViewById(R.id.checkboxValue);

                // Discussion and announcement checkboxes get a suffix so that their captions can
                // be told apart.
                if (mainTag.getAsString(NAME).equalsIgnoreCase(DISCUSSORDERING) || mainTag.getAsString(NAME).equalsIgnoreCase(GROUPDISCUSSIONFILESHARING)) {
                    checkbox.setText(mainTag.get(CAPTION) + " " + getString(R.string.group_discussion));
                } else if (mainTag.getAsString(NAME).equalsIgnoreCase(GROUPANNOUNCEMENTFILESHARING)) {
                    checkbox.setText(mainTag.getAsString(CAPTION) + " " + getString(R.string.group_announcement));
                } else {
                    checkbox.setText(mainTag.getAsString(CAPTION));
                }

                // "1" checks the box and any other non-empty value unchecks it. An empty value
                // leaves the layout's default state.
                if (mainTag.getAsString(VALUE).toString().trim().length() > 0) {
                    checkbox.setChecked(mainTag.getAsString(VALUE).toString().equals("1") ? true : false);
                }

                // Records the admin-side starting state so that the member-side row built later
                // can read it.
                if (mainTag.getAsString(NAME).equalsIgnoreCase(VIDEOPERMISSION_ADMIN)) {
                    if (mainTag.getAsString(VALUE).equalsIgnoreCase("1"))
                        videoMemberPermission = "1";
                    else if (mainTag.getAsString(VALUE).equalsIgnoreCase("0"))
                        videoMemberPermission = "0";
                }

                if (mainTag.getAsString(NAME).equalsIgnoreCase(PHOTOPERMISSION_ADMIN)) {
                    if (mainTag.getAsString(VALUE).equalsIgnoreCase("1"))
                        photoMemberPermission = "1";
                    else if (mainTag.getAsString(VALUE).equalsIgnoreCase("0"))
                        photoMemberPermission = "0";
                }
                if (mainTag.getAsString(NAME).equalsIgnoreCase(APPROVALS)) {
                    if (mainTag.getAsString(VALUE).equalsIgnoreCase("1"))
                        hideMemberPermission = "1";
                    else if (mainTag.getAsString(VALUE).equalsIgnoreCase("0"))
                        hideMemberPermission = "0";
                }
                if (mainTag.getAsString(NAME).equalsIgnoreCase(EVENTPERMISSION_ADMIN)) {
                    if (mainTag.getAsString(VALUE).equalsIgnoreCase("1"))
                        eventMemberPermission = "1";
                    else if (mainTag.getAsString(VALUE).equalsIgnoreCase("0"))
                        eventMemberPermission = "0";
                }

                // Member checkboxes start enabled only when their admin counterpart came in as
                // "1". This relies on each admin field appearing earlier in fields than its member
                // field; otherwise the member checkbox keeps its layout default state.
                if (mainTag.getAsString(NAME).equalsIgnoreCase(PHOTOPERMISSION_MEMBER) && "1".equals(photoMemberPermission)) {
                    checkbox.setEnabled(true);
                } else if (mainTag.getAsString(NAME).equalsIgnoreCase(PHOTOPERMISSION_MEMBER) && "0".equals(photoMemberPermission)) {
                    checkbox.setEnabled(false);
                }
                if (mainTag.getAsString(NAME).equalsIgnoreCase(VIDEOPERMISSION_MEMBER) && "1".equals(videoMemberPermission)) {
                    checkbox.setEnabled(true);
                } else if (mainTag.getAsString(NAME).equalsIgnoreCase(VIDEOPERMISSION_MEMBER) && "0".equals(videoMemberPermission)) {
                    checkbox.setEnabled(false);
                }
                if (mainTag.getAsString(NAME).equalsIgnoreCase(HIDEGROUP) && "1".equals(hideMemberPermission)) {
                    checkbox.setEnabled(true);
                } else if (mainTag.getAsString(NAME).equalsIgnoreCase(HIDEGROUP) && "0".equals(hideMemberPermission)) {
                    checkbox.setEnabled(false);
                }
                if (mainTag.getAsString(NAME).equalsIgnoreCase(EVENTPERMISSION_MEMBER) && "1".equals(eventMemberPermission)) {
                    checkbox.setEnabled(true);
                } else if (mainTag.getAsString(NAME).equalsIgnoreCase(EVENTPERMISSION_MEMBER) && "0".equals(eventMemberPermission)) {
                    checkbox.setEnabled(false);
                }

                // When an admin-side box changes, finds the first row whose tag names its member
                // counterpart. Checking enables that box; unchecking clears and disables it. The
                // listener then returns, and rechecking the admin box does not recheck the member.
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                        if (mainTag.getAsString(NAME).equalsIgnoreCase(PHOTOPERMISSION_ADMIN)) {
                            int size = lnr_form.getChildCount();
                            for (int i = 0; i < size; i++) {
                                View view = lnr_form.getChildAt(i);
                                ContentValues currentTag = new ContentValues();
                                currentTag.putAll((ContentValues) view.getTag());
                                // Null for rows without a checkbox, but it is used only after a
                                // member-side name has matched.
                                SmartCheckBox checkboxValue = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                                if (currentTag.getAsString(NAME).equalsIgnoreCase(PHOTOPERMISSION_MEMBER)) {

                                    if (isChecked) {
                                        checkboxValue.setEnabled(true);
                                        return;
                                    } else {
                                        checkboxValue.setChecked(false);
                                        checkboxValue.setEnabled(false);
                                        return;
                                    }
                                }
                            }
                        } else if (mainTag.getAsString(NAME).equalsIgnoreCase(VIDEOPERMISSION_ADMIN)) {
                            int size = lnr_form.getChildCount();
                            for (int i = 0; i < size; i++) {
                                View view = lnr_form.getChildAt(i);
                                ContentValues currentTag = new ContentValues();
                                currentTag.putAll((ContentValues) view.getTag());
                                SmartCheckBox checkboxValue = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                                if (currentTag.getAsString(NAME).equalsIgnoreCase(VIDEOPERMISSION_MEMBER) && isChecked) {
                                    checkboxValue.setEnabled(true);
                                    return;
                                } else if (currentTag.getAsString(NAME).equalsIgnoreCase(VIDEOPERMISSION_MEMBER) && !isChecked) {
                                    checkboxValue.setChecked(false);
                                    checkboxValue.setEnabled(false);
                                    return;
                                }
                            }
                        } else if (mainTag.getAsString(NAME).equalsIgnoreCase(EVENTPERMISSION_ADMIN)) {
                            int size = lnr_form.getChildCount();
                            for (int i = 0; i < size; i++) {
                                View view = lnr_form.getChildAt(i);
                                ContentValues currentTag = new ContentValues();
                                currentTag.putAll((ContentValues) view.getTag());
                                SmartCheckBox checkboxValue = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                                if (currentTag.getAsString(NAME).equalsIgnoreCase(EVENTPERMISSION_MEMBER) && isChecked) {
                                    checkboxValue.setEnabled(true);
                                    return;
                                } else if (currentTag.getAsString(NAME).equalsIgnoreCase(EVENTPERMISSION_MEMBER) && !isChecked) {
                                    checkboxValue.setChecked(false);
                                    checkboxValue.setEnabled(false);
                                    return;
                                }
                            }
                        } else if (mainTag.getAsString(NAME).equalsIgnoreCase(APPROVALS)) {
                            int size = lnr_form.getChildCount();
                            for (int i = 0; i < size; i++) {
                                View view = lnr_form.getChildAt(i);
                                ContentValues currentTag = new ContentValues();
                                currentTag.putAll((ContentValues) view.getTag());
                                SmartCheckBox checkboxValue = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                                if (currentTag.getAsString(NAME).equalsIgnoreCase(HIDEGROUP) && isChecked) {
                                    checkboxValue.setEnabled(true);
                                    return;
                                } else if (currentTag.getAsString(NAME).equalsIgnoreCase(HIDEGROUP) && !isChecked) {
                                    checkboxValue.setChecked(false);
                                    checkboxValue.setEnabled(false);
                                    return;
                                }
                            }
                        }
                    }
                });
                view.setTag(mainTag);
                lnr_form.addView(view);
            }
        }
    }
    //endregion


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, and other result codes are ignored. A map result
        // writes the "address" entry of the returned map into the box remembered by the map click
        // handler.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_ADDRESS_FROM_MAP:
                    // If the extra under this key is absent, the map is null and the next line
                    // throws.
                    HashMap<String, String> mapAddressData = (HashMap<String, String>) data.getSerializableExtra("MAP_ADDRESSS_DATA");
                    editMapAddress.setText(mapAddressData.get("address"));
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        // Submit hides the keyboard first and then validates and sends the form. Other items go to
        // the base class.
        if (item.getItemId() == R.id.action_submit) {
            SmartUtils.hideSoftKeyboard(this);
            createNewGroup();
            flag = true;
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle toggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDefaultDisplayHomeAsUpEnabled(true);

        // The navigation icon is a close icon. Tapping it finishes the screen without submitting
        // anything.
        toolbar.setNavigationIcon(R.drawable.ic_window_close_white_24dp);
        toolbar.setTitle(getString(R.string.edit_group));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }


    /**
     * Shows a red snackbar with 15sp white text and registers it with the activity through
     * setSnackbar. The context must be a SmartActivity, because it is cast to one. It is used for
     * the select and multiselect validation messages.
     */
    public void showErrorSnackBar(Context context, String message, int IntLength) {
        Snackbar snackbar = Snackbar.make(((SmartActivity) context).getSnackBarContainer(), message, IntLength);
        View snackBarView = snackbar.getView();

        snackBarView.setBackgroundColor(context.getResources().getColor(R.color.red));

        TextView snackTextView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
        snackTextView.setTextSize(15);
        snackTextView.setTextColor(Color.WHITE);
        snackbar.show();
        ((SmartActivity) context).setSnackbar(snackbar);
    }

}
