/*
 * Builds an event-creation form from a field list sent by the server, then checks the entered
 * values and posts them back. prepareViews asks the addEvent task for the form. The reply is
 * parsed into the ContentValues list fields, and createEventForm inflates one row per field into
 * lnr_form, tagging each row with its own ContentValues. Listeners set up in createEventForm keep
 * linked rows consistent: the repeat end date against the end date, the admin and member
 * permission checkboxes, and permission against unlisted. The submit menu action runs
 * submitNewEvent, which reads every row back through its tag, writes VALUE into the same
 * ContentValues and posts name/value pairs. The map picker returns through onActivityResult into
 * the address box that was last tapped.
 */
package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexMapAddress;
import com.smart.customviews.CustomClickListener;
import com.smart.customviews.SmartCheckBox;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartSpinner;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertNeutral;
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
 * The layout, the lifecycle hooks and the app bar come from JomMasterActivity. initComponents must
 * run before prepareViews, because the form request started there reads IN_GROUP_ID and its reply
 * uses smartCaching and lnr_form.
 */
public class JomCreateEventActivity extends JomMasterActivity {

    /**
     * Holds one inflated row per rendered field, and each row's tag is that field's ContentValues.
     * Every later pass (submit, date syncing, the permission cascade) walks these children and
     * casts their tags, so a row added here needs such a tag.
     */
    private LinearLayout lnr_form;
    private SmartCaching smartCaching;
    /**
     * The form definition as parsed from the server: one entry per field, with keys such as type,
     * name, caption, required, value and options. It starts empty and is replaced when the form
     * reply arrives. The same objects become row tags, so submitNewEvent writes VALUE back into
     * these entries.
     */
    private ArrayList<ContentValues> fields = new ArrayList<ContentValues>();
    private final String TYPE = "type";  // will contain field type text, number, map and datetime
    private final String TEXT = "text";  // will contain field type text
    private final String NUMBER = "number";  // will contain field type number
    private final String MAP = "map";  // will contain field type map
    private final String TEXTAREA = "textarea";  // will contain field type textarea
    private final String SELECT = "select";  // will contain field type select
    private final String MULTIPLESELECT = "multipleselect";  // will contain field type multipleselect
    private final String VALUE = "value"; // will contain value for each field
    private final String OPTIONS = "options"; // will contain options/choices for select and multipleselect fields
    private final String CAPTION = "caption"; // will contain caption for each field
    private final String REQUIRED = "required"; // will contain required flag for each field
    private final String STARTDATE = "startdate"; // will contain start date flag for each field
    private final String ALLDAY = "allday"; // will contain event type(all/full day) flag for each field
    private final String REPEAT = "repeat"; // will contain repeat field for selection
    private final String REPEATEND = "repeatend"; // will contain repeatend field
    private final String PERMISSION = "permission"; //will contain permission field to whom should see this event
    private final String UNLISTED = "unlisted"; //will contain unlisted field
    private final String PHOTOPERMISSION_ADMIN = "photopermission-admin"; //will contain photo permission for admin
    private final String PHOTOPERMISSION_MEMBER = "photopermission-member"; //will contain photo permission for member
    private final String VIDEOPERMISSION_ADMIN = "videopermission-admin"; //will contain video permission for admin
    private final String VIDEOPERMISSION_MEMBER = "videopermission-member"; //will contain video permission for member
    private final String EVENTPERMISSION_ADMIN = "eventpermission-admin"; //will contain event permission for admin
    private final String EVENTPERMISSION_MEMBER = "eventpermission-member"; //will contain event permission for member
    /**
     * Group the event belongs to. "0" means no group, and then neither request carries a groupID
     * key.
     */
    private String IN_GROUP_ID;
    /**
     * The spinner rows for eventrecentphotos and eventrecentvideos, stored while building so the
     * photo and video admin checkboxes can show or hide them later.
     */
    private HashMap<String, View> specialViews = new HashMap<>();
    /**
     * The address box whose map icon was tapped last. onActivityResult writes the picked address
     * into whichever box this points to at that moment.
     */
    private SmartEditText editMapAddress;

    /**
     * Request code given to startActivityForResult for the map picker and matched again in
     * onActivityResult.
     */
    private final int GET_ADDRESS_FROM_MAP = 1;


    @Override
    public int getLayoutID() {
        return R.layout.jom_add_event_group;
    }

    @Override
    public void initComponents() {

        super.initComponents();

        // Read first so IN_GROUP_ID is set before any request body is built.
        getIntentData();

        smartCaching = new SmartCaching(this);
        lnr_form = (LinearLayout) findViewById(R.id.lnr_form);
    }

    @Override
    public void prepareViews() {

        // The side menu is turned off for this screen, and the form request starts at once; rows
        // appear only when the reply comes back.
        disableSideMenu();
        getEventForm();
    }

    @Override
    public void setActionListeners() {

    }

    private void getIntentData() {

        // A missing extra falls back to "0", so IN_GROUP_ID is never null and the later equals
        // checks need no null test. Example: started without IN_GROUP_ID, the value becomes "0"
        // and no groupID is sent.
        IN_GROUP_ID = getIntent().getStringExtra("IN_GROUP_ID") == null ? "0" : getIntent().getStringExtra("IN_GROUP_ID");
    }

    /**
     * Create an add event form
     */
    private void getEventForm() {


        // The loading dialog stays up until one of the two listener paths below hides it, whether
        // the reply succeeds or fails.
        SmartUtils.showLoadingDialog(JomCreateEventActivity.this);


        // These column names are passed to parseResponse as ones not to normalize. createEventForm
        // and submitNewEvent later read OPTIONS back with new JSONArray, so options has to arrive
        // as JSON array text.
        final String[] unNormalizedFields = {"options","privacy"};

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getEventForm");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "event");
            jsonObject.put("extTask", "addEvent");

            JSONObject taskData = new JSONObject();
            try {

                if (!IN_GROUP_ID.equals("0")) {
                    taskData.put("groupID", IN_GROUP_ID);
                }
                // Here fields is "1" and the reply is read for its fields array. submitNewEvent
                // sends the same addEvent task with "0" and the entered values instead.
                taskData.put("fields", "1");
            } catch (Throwable e) {

            }

            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // The body carries extName, extView, extTask and taskData. If the inner block above
        // failed, taskData is sent as far as it was filled.
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {


            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responeCode) {
                // Only code 200 builds the form. Any other code just closes the dialog, so
                // lnr_form stays empty and submitting has nothing to send.
                if (responeCode == 200) {

                    try {
                        // parseResponse returns lists keyed by table name, and the list under
                        // "eventFormTable" becomes fields. A reply without a fields array makes
                        // getJSONArray throw; the exception is printed and no rows are built.
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("fields"), "eventFormTable",unNormalizedFields);
                        fields = result.get("eventFormTable");

                        // Rows are built only after fields has been replaced, so createEventForm
                        // works on the server list and not on the empty starting list.
                        createEventForm();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        Log.v("@@@WsParams", requestParams.toString());
        // Queues the request with no file part. The reply comes back through the listener attached
        // above.
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);

    }

    /**
     * Create the new event
     */
    private void submitNewEvent() {
        SmartUtils.hideSoftKeyboard(JomCreateEventActivity.this);
        // Any failed check clears this flag. The loop still visits every row, so each bad box gets
        // its own error, and nothing is posted unless the flag is still true at the end.
        boolean validationFlag = true;
        // Counts how many of startdate and enddate the all-day step below has already trimmed.
        int counter = 0;

        // Collects, in form order, the fields whose name/value pairs will be posted. The flag, not
        // this list, decides whether anything is sent at all.
        ArrayList<ContentValues> eventFields = new ArrayList<ContentValues>();


        int size = lnr_form.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = lnr_form.getChildAt(i);
            // Each row built by createEventForm carries its field as tag. A child without a tag is
            // skipped.
            ContentValues field = (ContentValues) view.getTag();

            SmartEditText edtValue = null;
            if (field != null) {
                // This chain only picks the box that holds the text for each type. Checkbox and
                // select rows find their own widgets further down and leave edtValue null.
                if (field.getAsString(TYPE).equalsIgnoreCase(NUMBER)) {

                    edtValue = (SmartEditText) view.findViewById(R.id.edtInputBox);
                    // The check passes as soon as the text holds at least one digit: "12" and "a1"
                    // pass, "abc" fails. A failing value is still collected by the last branch,
                    // but the cleared flag stops the post.
                    Pattern p = Pattern.compile("[0-9]");
                    Matcher m = p.matcher(edtValue.getText().toString());
                    if (edtValue.getText().toString().trim() != null && edtValue.getText().toString().trim().length() > 0) {
                        if (!m.find()) {
                            validationFlag = false;
                            edtValue.setError(getString(R.string.validation_numeric_value_required));
                        }
                    } else if (field.getAsString(REQUIRED).equals("1")) {
                        edtValue.setError(getString(R.string.validation_value_required));
                        validationFlag = false;
                    }
                    // Focus moves to every number box checked, so when there are several, the last
                    // one in the form ends up focused.
                    edtValue.requestFocus();
                } else if (field.getAsString(TYPE).equalsIgnoreCase(TEXT)) {


                    edtValue = (SmartEditText) view.findViewById(R.id.edtInputBox);
                    // A required text box left blank is flagged here, and the shared required
                    // check at the end of the chain flags it again and leaves it out of
                    // eventFields.
                    if (edtValue.getText().toString().trim().length() == 0 && field.getAsString(REQUIRED).equals("1")) {
                        validationFlag = false;
                        edtValue.setError(getString(R.string.validation_value_required));
                    }
                } else if (field.getAsString(TYPE).equalsIgnoreCase(TEXTAREA)) {

                    // Textarea, map, datetime and multiple-select boxes have no check of their
                    // own. Only the shared required-and-blank rule at the end of the chain applies
                    // to them.
                    edtValue = (SmartEditText) view.findViewById(R.id.edtInputArea);
                } else if (field.getAsString(TYPE).equalsIgnoreCase(MAP)) {

                    edtValue = (SmartEditText) view.findViewById(R.id.edtInputBoxMap);
                } else if (field.getAsString(TYPE).equalsIgnoreCase("datetime")) {

                    edtValue = (SmartEditText) view.findViewById(R.id.edtInputBoxClickable);
                } else if (field.getAsString(TYPE).equalsIgnoreCase(MULTIPLESELECT)) {

                    edtValue = (SmartEditText) view.findViewById(R.id.edtInputBoxClickable);
                }

                if (field.getAsString(TYPE).equalsIgnoreCase("checkbox")) {

                    SmartCheckBox chbValue = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                    // Checkbox values are posted as "1" or "0" and never blank, so the required
                    // flag plays no part for them.
                    field.put(VALUE, chbValue.isChecked() ? "1" : "0");

                    // Turning on all-day cuts the start and end values, already collected, down to
                    // the part before the first space: "A B" becomes "A". Only fields already in
                    // eventFields are searched, so startdate and enddate must come before allday
                    // in the form. A value without a space is left as it is.
                    if (field.getAsString("name").toString().trim().equalsIgnoreCase(ALLDAY)) {
                        if (chbValue.isChecked()) {
                            counter = 0;
                            for (int j = 0; j < eventFields.size(); j++) {
                                ContentValues value = eventFields.get(j);
                                if (value.getAsString("name").toString().trim().equalsIgnoreCase(STARTDATE) || value.getAsString("name").toString().trim().equalsIgnoreCase("enddate")) {
                                    if (value.getAsString(VALUE).indexOf(" ") >= 0) {
                                        value.put(VALUE, value.getAsString(VALUE).substring(0, value.getAsString(VALUE).indexOf(" ")));
                                    }
                                    // Stops after the second match, since only startdate and
                                    // enddate need trimming.
                                    if (++counter >= 2) {
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Added after the trimming, so allday itself is posted along with the
                    // shortened dates.
                    eventFields.add(field);
                } else if (field.getAsString(TYPE).equalsIgnoreCase(SELECT)) {

                    // The repeat row holds both the spinner and the repeat-end box, because
                    // createEventForm folded the next field into this row.
                    if (field.getAsString("name").equalsIgnoreCase(REPEAT)) {

                        Spinner spnRepeat = (Spinner) view.findViewById(R.id.spnRepeatDropDownBox);
                        SmartEditText edtRepeat = (SmartEditText) view.findViewById(R.id.edtRepeatValue);

                        try {
                            JSONArray options = new JSONArray(field.getAsString(OPTIONS));
                            // The spinner position indexes the OPTIONS array directly, so the
                            // adapter from SmartUtils.getSpinnerAdapter must list options in the
                            // same order. Example: position 2 posts the value of options[2].
                            field.put(VALUE, ((JSONObject) options.get(spnRepeat.getSelectedItemPosition())).getString(VALUE));

                            eventFields.add(field);

                            // When the selected option's value is blank, no repeatend is posted
                            // and the box is ignored. Any other value needs a repeat end date, or
                            // the form is blocked.
                            if (field.getAsString(VALUE).toString().trim().length() > 0) {
                                // A new ContentValues is built because the repeatend field got no
                                // row of its own. It carries only name and value, which is all the
                                // post loop reads.
                                ContentValues fieldRepeatEnd = new ContentValues();
                                fieldRepeatEnd.put("name", REPEATEND);
                                if (edtRepeat.getText().toString().trim().length() > 0) {
                                    fieldRepeatEnd.put(VALUE, edtRepeat.getText().toString().trim());
                                    eventFields.add(fieldRepeatEnd);
                                } else {
                                    edtRepeat.setError(getString(R.string.validation_value_required));
                                    validationFlag = false;
                                }
                            }
                        } catch (JSONException e) {
                            // If OPTIONS is not valid JSON, the repeat row adds nothing, and the
                            // form can still be posted if everything else passes.
                            e.printStackTrace();
                        }
                    } else {
                        SmartSpinner spnValue = (SmartSpinner) view.findViewById(R.id.spnDropDownBox);
                        try {
                            JSONArray options = new JSONArray(field.getAsString(OPTIONS));
                            // Same position-to-option mapping as above. On any failure the field
                            // is still added and keeps whatever VALUE it came with from the
                            // server.
                            field.put(VALUE, ((JSONObject) options.get(spnValue.getSelectedItemPosition())).getString(VALUE));
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        eventFields.add(field);
                    }
                } else if (((edtValue != null) && ((edtValue.getText().toString().trim().length() <= 0) && (field.getAsString(REQUIRED).equals("1"))))) {

                    edtValue.setError(getString(R.string.validation_value_required));
                    validationFlag = false;
                } else {
                    // Otherwise the trimmed text is written into the field's own ContentValues,
                    // which is also its entry in fields, so the value stays on the object between
                    // submit attempts.
                    field.put(VALUE, edtValue.getText().toString().trim());
                    eventFields.add(field);
                }
            }
        }
        // Only a fully valid form is posted. Otherwise the errors stay on the boxes and the screen
        // stays open for corrections.
        if (validationFlag) {

            SmartUtils.showLoadingDialog(JomCreateEventActivity.this);


            HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "submitNewEvent");
            requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("extName", "jomsocial");
                jsonObject.put("extView", "event");
                jsonObject.put("extTask", "addEvent");

                JSONObject taskData = new JSONObject();
                try {

                    if (!IN_GROUP_ID.equals("0")) {
                        taskData.put("groupID", IN_GROUP_ID);
                    }
                    taskData.put("fields", "0");

                    // Each collected field becomes one taskData key named by its name column. If
                    // two fields share a name, JSONObject.put replaces the earlier value, so the
                    // later one in form order wins.
                    for (ContentValues contentValues : eventFields) {
                        taskData.put(contentValues.getAsString("name"), contentValues.getAsString("value"));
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
                public void onResponseReceived(JSONObject response, boolean isValidResponse, int responeCode) {

                    // Hidden before the response code is checked. A refusal closes the dialog,
                    // shows its message (SmartWebManager) and leaves the form open.
                    SmartUtils.hideLoadingDialog();

                    try {
                        // Any code other than 200 does nothing further here, so the form stays as
                        // filled in.
                        if (responeCode == 200) {
                            String msg;
                            // The server's own message is shown when the reply has one; otherwise
                            // the local created message is used.
                            if (response.has("message")) {
                                msg = response.getString("message");
                            } else {
                                msg = getString(R.string.event_created_message);
                            }
                            SmartUtils.getOKDialog(
                                    JomCreateEventActivity.this,
                                    getString(R.string.app_name),
                                    msg,
                                    getString(R.string.jom_okay_dialog_caption),
                                    false,
                                    new AlertNeutral() {
                                        @Override
                                        public void NeutralMathod(DialogInterface dialog, int id) {
                                            // After a success, the OK button is the only way out:
                                            // it reports RESULT_OK, sets the shared reload flag
                                            // through SmartUtils, and finishes the screen.
                                            setResult(Activity.RESULT_OK);
                                            SmartUtils.setIsReloadRequired(true);
                                            supportFinishAfterTransition();
                                        }
                                    });
                        }
                    } catch (JSONException e) {
                        // If reading the message throws, the screen closes without the dialog and
                        // without setting a result.
                        supportFinishAfterTransition();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResponseError() {
                    SmartUtils.hideLoadingDialog();
                }
            });

            SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
        }
    }

    /**
     * Create the event form
     */
    private void createEventForm() {
        // A single inflater serves every row. Rows are inflated without a parent and then added to
        // lnr_form in the order of fields.
        LayoutInflater inflater = LayoutInflater.from(this);
        SmartUtils.MyCustomAdapter adapter;
        // j is also advanced inside the repeat branch, so the loop does not always move one field
        // per row.
        for (int j = 0; j < fields.size(); j++) {
            final ContentValues field = fields.get(j);
            // Each branch inflates the layout for its type, shows the caption with " *" when
            // required is "1", fills in the current value, tags the row with field and adds it. A
            // type that no branch matches gets no row and is never posted.
            if (field.getAsString(TYPE).equalsIgnoreCase(NUMBER)) {
                View fieldView = inflater.inflate(R.layout.inputbox_field_view, null);
                SmartTextView text = (SmartTextView) fieldView.findViewById(R.id.txtInputBox);
                text.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                if (field.getAsString(REQUIRED).equalsIgnoreCase("1")) {
                    // The ticket number field never shows the star, although its required flag is
                    // still checked on submit.
                    if (field.getAsString("name").equalsIgnoreCase("ticket")) {
                        text.setText(field.getAsString(CAPTION));
                    } else {
                        text.setText(field.getAsString(CAPTION) + " *");
                    }
                } else {
                    text.setText(field.getAsString(CAPTION));
                }
                SmartEditText edit = (SmartEditText) fieldView.findViewById(R.id.edtInputBox);
                edit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                // DigitsKeyListener lets only 0 to 9 be typed into this box.
                edit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                if (field.getAsString(VALUE).toString().trim().length() > 0) {
                    edit.setText(field.getAsString(VALUE));
                } else {
                    edit.setText(field.getAsString(VALUE));
                }
                fieldView.setTag(field);
                lnr_form.addView(fieldView);
            } else if (field.getAsString(TYPE).equalsIgnoreCase(TEXT)) {
                View fieldView = inflater.inflate(R.layout.inputbox_field_view, null);
                SmartTextView text = (SmartTextView) fieldView.findViewById(R.id.txtInputBox);
                if (field.getAsString(REQUIRED).equalsIgnoreCase("1")) {
                    text.setText(field.getAsString(CAPTION) + " *");
                } else {
                    text.setText(field.getAsString(CAPTION));
                }
                SmartEditText edit = (SmartEditText) fieldView.findViewById(R.id.edtInputBox);
                if (field.getAsString(VALUE).toString().trim().length() > 0) {
                    edit.setText(field.getAsString(VALUE));
                } else {
                    edit.setText(field.getAsString(VALUE));
                }
                // The keyboard is chosen by matching the caption against localized strings with
                // contains. A phone or year caption gets the number keyboard; a website or email
                // caption gets the email-address keyboard.
                if (field.getAsString(CAPTION).contains(getString(R.string.phone)) || field.getAsString(CAPTION).contains(getString(R.string.year))) {
                    edit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (field.getAsString(CAPTION).contains(getString(R.string.website)) || field.getAsString(CAPTION).contains(getString(R.string.email))) {
                    edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                fieldView.setTag(field);
                lnr_form.addView(fieldView);
            } else if (field.getAsString(TYPE).equalsIgnoreCase(TEXTAREA)) {
                View fieldView = inflater.inflate(R.layout.inputarea_field_view, null);
                SmartTextView text = (SmartTextView) fieldView.findViewById(R.id.txtInputArea);
                if (field.getAsString(REQUIRED).equalsIgnoreCase("1")) {
                    text.setText(field.getAsString(CAPTION) + " *");
                } else {
                    text.setText(field.getAsString(CAPTION));
                }
                SmartEditText edit = (SmartEditText) fieldView.findViewById(R.id.edtInputArea);
                if (field.getAsString(VALUE).toString().trim().length() > 0) {
                    // The stored value is parsed as HTML for display. On submit,
                    // getText().toString() reads back plain text, so markup is not posted back.
                    edit.setText(Html.fromHtml(field.getAsString(VALUE)));
                }
                fieldView.setTag(field);
                lnr_form.addView(fieldView);
            } else if (field.getAsString(TYPE).equalsIgnoreCase(SELECT)) {


                if (field.getAsString("name").toString().trim().equalsIgnoreCase("repeat")) {
                    // The repeat field gets one combined row: its spinner, plus the box for the
                    // field that follows it in fields, the repeat end.
                    final View fieldView = inflater.inflate(R.layout.repeat_field_view, null);

                    if (field.getAsString("name").equalsIgnoreCase("eventrecentphotos")) {
                        specialViews.put("eventrecentphotos", fieldView);
                    } else if (field.getAsString("name").equalsIgnoreCase("eventrecentvideos")) {
                        specialViews.put("eventrecentvideos", fieldView);
                    }

                    SmartTextView text = (SmartTextView) fieldView.findViewById(R.id.txtRepeatDropDownBox);
                    if (field.getAsString(REQUIRED).equalsIgnoreCase("1")) {
                        if (field.getAsString("name").equalsIgnoreCase("repeat")) {
                            // The repeat caption never shows the star, whatever its required flag
                            // says.
                            text.setText(field.getAsString(CAPTION));
                        } else {
                            text.setText(field.getAsString(CAPTION) + " *");
                        }
                    } else {
                        text.setText(field.getAsString(CAPTION));
                    }
                    final SmartSpinner spnRepeatDropDownBox = (SmartSpinner) fieldView.findViewById(R.id.spnRepeatDropDownBox);
                    final SmartEditText edit = (SmartEditText) fieldView.findViewById(R.id.edtRepeatValue);

                    adapter = SmartUtils.getSpinnerAdapter(this, field);
                    spnRepeatDropDownBox.setAdapter(adapter);

                    // The row starts on the option the adapter reports as default.
                    spnRepeatDropDownBox.setSelection(adapter.getDefaultPosition());

                    // Hidden until a non-first option is picked. Example: with fields [startdate,
                    // enddate, repeat, repeatend], j moves from 2 to 3, the repeatend value fills
                    // this box, and the loop goes on at 4.
                    edit.setVisibility(View.GONE);
                    // the field after "repeat" holds the repeat end date and is shown in this view
                    if (fields.get(++j).getAsString(VALUE).toString().trim().length() > 0) {
                        edit.setText(fields.get(j).getAsString(VALUE).toString().trim());
                    } else {
                        edit.setText("");
                    }

                    // With the box empty, the hint stands in for a caption, since the row's own
                    // label belongs to the spinner.
                    edit.setHint(getString(R.string.ends));
                    edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            // Opens a date-only picker in date_format, starting from the box's
                            // current text.
                            SmartUtils.getDateDialog(
                                    JomCreateEventActivity.this,
                                    ((SmartEditText) v).getText().toString(),
                                    false,
                                    new CustomClickListener() {

                                        @Override
                                        public void onClick(String value) {
                                            ((SmartEditText) v).setText(value);

                                            ((SmartEditText) v).setError(null);

                                            // After a repeat end is picked, the form is searched
                                            // for the enddate row. If the picked day is before the
                                            // end date's day, only the date part is replaced and
                                            // the time after the first space is kept. Example: end
                                            // "D5 T" with "D3" picked becomes "D3 T". Only the
                                            // first matching row changes.
                                            int size = lnr_form.getChildCount();
                                            for (int i = 0; i < size; i++) {
                                                View v = lnr_form.getChildAt(i);
                                                ContentValues field = new ContentValues();
                                                field.putAll((ContentValues) v.getTag());

                                                if (field.getAsString("type").equalsIgnoreCase("datetime")) {
                                                    if (field.getAsString("name").equalsIgnoreCase("enddate")) {
                                                        SmartEditText edtValue = (SmartEditText) v.findViewById(R.id.edtInputBoxClickable);
                                                        if (!TextUtils.isEmpty(edtValue.getText().toString())) {
                                                            String endDate = edtValue.getText().toString().trim().split(" ")[0];
                                                            if (SmartUtils.getDateFromString(value, getString(R.string.date_format)).compareTo(SmartUtils.getDateFromString(endDate, getString(R.string.date_format))) < 0) {
                                                                edtValue.setText(value + " " + edtValue.getText().toString().trim().split(" ")[1]);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    },
                                    getString(R.string.date_format));
                        }
                    });


                    // The listener is set after the initial selection, so it reacts only to later
                    // changes of the spinner selection.
                    spnRepeatDropDownBox.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                            // Any option except the first shows the repeat-end box; the first
                            // hides it. The box keeps its text while hidden, and submit reads it
                            // only when the selected option's value is not blank.
                            if (pos != 0) {

                                edit.setVisibility(View.VISIBLE);
                            } else {

                                edit.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                    fieldView.setTag(field);
                    lnr_form.addView(fieldView);
                } else {
                    final View fieldView = inflater.inflate(R.layout.spinner_field_view, null);

                    if (field.getAsString("name").equalsIgnoreCase("eventrecentphotos")) {
                        specialViews.put("eventrecentphotos", fieldView);
                    } else if (field.getAsString("name").equalsIgnoreCase("eventrecentvideos")) {
                        specialViews.put("eventrecentvideos", fieldView);
                    }


                    SmartTextView text = (SmartTextView) fieldView.findViewById(R.id.txtDropDownBox);
                    if (field.getAsString(REQUIRED).equalsIgnoreCase("1")) {
                        text.setText(field.getAsString(CAPTION) + " *");
                    } else {
                        text.setText(field.getAsString(CAPTION));
                    }
                    SmartSpinner spnDropDown = (SmartSpinner) fieldView.findViewById(R.id.spnDropDownBox);
                    adapter = SmartUtils.getSpinnerAdapter(this, field);
                    spnDropDown.setAdapter(adapter);
                    spnDropDown.setSelection(adapter.getDefaultPosition());

                    // For the country field, SmartUtils.getAddressFromLatLong is called with the
                    // coordinates passed here, and the option whose value equals that address's
                    // country name, ignoring case, is selected. When nothing matches, position 0
                    // is selected, replacing the adapter default. Any failure leaves the adapter
                    // default.
                    if (field.getAsString(CAPTION).equalsIgnoreCase(getString(R.string.country))) {
                        try {
                            int defaultCountryPosition = 0;
                            Address address = SmartUtils.getAddressFromLatLong(JomCreateEventActivity.this, 0.0, 0.0);
                            String country = address.getCountryName();
                            JSONArray jsonArray = new JSONArray(field.getAsString(OPTIONS));
                            int optionSize = jsonArray.length();

                            for (int k = 0; k < optionSize; k++) {
                                JSONObject options = (JSONObject) jsonArray.get(k);
                                if (options.getString("value").equalsIgnoreCase(country)) {
                                    defaultCountryPosition = k;
                                    break;
                                }
                            }
                            spnDropDown.setSelection(defaultCountryPosition);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    fieldView.setTag(field);
                    lnr_form.addView(fieldView);
                }

            } else if (field.getAsString(TYPE).equalsIgnoreCase(MAP)) {
                View fieldView = inflater.inflate(R.layout.inputboxmap_field_view, null);
                SmartTextView text = (SmartTextView) fieldView.findViewById(R.id.txtInputBoxMap);
                if (field.getAsString(REQUIRED).equalsIgnoreCase("1")) {
                    text.setText(field.getAsString(CAPTION) + " *");
                } else {
                    text.setText(field.getAsString(CAPTION));
                }
                final SmartEditText edit = (SmartEditText) fieldView.findViewById(R.id.edtInputBoxMap);
                ImageView imgMap = (ImageView)fieldView.findViewById(R.id.imgMap);

                // Prefill order: the server value comes first. Otherwise, for a state caption, the
                // looked-up admin area is used with the country name and postal code cut out; for
                // a city caption, the sub admin area is used. Any exception leaves the box empty.
                if (field.getAsString(VALUE).toString().trim().length() > 0) {
                    edit.setText(field.getAsString(VALUE));
                } else if (field.getAsString(CAPTION).equalsIgnoreCase(getString(R.string.state))) {
                    try {
                        Address address = SmartUtils.getAddressFromLatLong(JomCreateEventActivity.this, 0.0, 0.0);
                        // Example: admin area "Region 12345" with postal code "12345" becomes
                        // "Region " with a trailing space; submit trims it later.
                        edit.setText(address.getAdminArea().replace(address.getCountryName() == null ? "" : address.getCountryName(), "").replace(address.getPostalCode() == null ? "" : address.getPostalCode(), ""));
                    } catch (Throwable e) {
                        edit.setText("");
                    }
                } else if (field.getAsString(CAPTION).equalsIgnoreCase(getString(R.string.city_town))) {
                    try {
                        edit.setText(SmartUtils.getAddressFromLatLong(JomCreateEventActivity.this, 0.0, 0.0).getSubAdminArea());
                    } catch (Throwable e) {
                        edit.setText("");
                    }
                } else {
                    edit.setText(field.getAsString(VALUE));
                }

                imgMap.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The box is remembered before leaving, because every map row shares the
                        // one request code and the result must go back to the box that was tapped.
                        editMapAddress = edit;
                        // Without fine-location permission, only requestFineLocation is called,
                        // and the picker is not started by this tap.
                        if (isFineLocationPermitted()) {
                            Intent intent = new Intent(JomCreateEventActivity.this, SoltadexMapAddress.class);
                            startActivityForResult(intent, GET_ADDRESS_FROM_MAP);
                        } else {
                            requestFineLocation();
                        }
                    }
                });



                fieldView.setTag(field);
                lnr_form.addView(fieldView);
            } else if (field.getAsString(TYPE).equalsIgnoreCase("datetime")) {

                View fieldView = inflater.inflate(R.layout.inputboxclickable_field_view, null);
                SmartTextView text = (SmartTextView) fieldView.findViewById(R.id.txtInputBoxClickable);
                if (field.getAsString(REQUIRED).equalsIgnoreCase("1")) {
                    text.setText(field.getAsString(CAPTION) + " *");
                } else {
                    text.setText(field.getAsString(CAPTION));
                }
                SmartEditText edit = (SmartEditText) fieldView.findViewById(R.id.edtInputBoxClickable);
                // Datetime text follows date_time_format. Other code splits it on the first space
                // into a date part and a time part: the all-day trim in submitNewEvent and the
                // repeat syncing here.
                edit.setText(field.getAsString(VALUE));
                edit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        SmartUtils.getDateTimeDialog(
                                JomCreateEventActivity.this,
                                ((SmartEditText) v).getText().toString(),
                                new CustomClickListener() {

                                    @Override
                                    public void onClick(String value) {
                                        ((SmartEditText) v).setText(value);

                                        ((SmartEditText) v).setError(null);

                                        // Only the enddate row syncs. If the new end day is after
                                        // the repeat end, the repeat end is raised to that day.
                                        // Example: repeat end "D3" with new end "D5 T" gives "D5".
                                        // A blank repeat end is left alone. Together with the
                                        // repeat-end picker, this keeps the repeat end from
                                        // falling before the end date.
                                        if (field.getAsString("name").equalsIgnoreCase("enddate")) {

                                            int size = lnr_form.getChildCount();
                                            for (int i = 0; i < size; i++) {
                                                View v = lnr_form.getChildAt(i);
                                                ContentValues field = new ContentValues();
                                                field.putAll((ContentValues) v.getTag());

                                                if (field.getAsString("type").equalsIgnoreCase("select")) {
                                                    if (field.getAsString("name").equalsIgnoreCase("repeat")) {
                                                        SmartEditText edtValue = (SmartEditText) v.findViewById(R.id.edtRepeatValue);
                                                        String repeatEndDate = edtValue.getText().toString().trim();
                                                        String endDate = value.toString().trim().split(" ")[0];
                                                        if (!repeatEndDate.isEmpty() && SmartUtils.getDateFromString(endDate, getString(R.string.date_format)).compareTo(SmartUtils.getDateFromString(repeatEndDate, getString(R.string.date_format))) > 0) {
                                                            edtValue.setText(endDate);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                },
                                getString(R.string.date_time_format));
                    }
                });
                fieldView.setTag(field);
                lnr_form.addView(fieldView);
            } else if (field.getAsString(TYPE).equalsIgnoreCase(MULTIPLESELECT)) {
                View fieldView = inflater.inflate(R.layout.inputboxclickable_field_view, null);
                SmartTextView text = (SmartTextView) fieldView.findViewById(R.id.txtInputBoxClickable);
                if (field.getAsString(REQUIRED).equalsIgnoreCase("1")) {
                    text.setText(field.getAsString(CAPTION) + " *");
                } else {
                    text.setText(field.getAsString(CAPTION));
                }

                SmartEditText edit = (SmartEditText) fieldView.findViewById(R.id.edtInputBoxClickable);
                edit.setText(field.getAsString(VALUE));
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The dialog gets the caption, the OPTIONS JSON and the current text. The
                        // returned string replaces the box text as a whole, and submit posts that
                        // text unchanged.
                        SmartUtils.getMultiSelectionDialog(
                                JomCreateEventActivity.this,
                                field.getAsString(CAPTION),
                                field.getAsString(OPTIONS),
                                ((SmartEditText) v).getText().toString(),
                                new CustomClickListener() {

                                    @Override
                                    public void onClick(String value) {
                                        ((SmartEditText) v).setText(value);
                                    }
                                });
                    }
                });
                fieldView.setTag(field);
                lnr_form.addView(fieldView);
            } else if (field.getAsString(TYPE).equalsIgnoreCase("checkbox")) {
                View fieldView = inflater.inflate(R.layout.checkbox_field_view, null);
                SmartCheckBox checkbox = (SmartCheckBox) fieldView.findViewById(R.id.checkboxValue);
                checkbox.setText(field.getAsString(CAPTION));
                if (field.getAsString(VALUE).toString().trim().length() > 0) {
                    // A value of "1" ticks the box, any other non-blank value clears it, and a
                    // blank value keeps the layout default. The listener is attached only
                    // afterwards, so this initial state does not start the cascade below.
                    checkbox.setChecked(field.getAsString(VALUE).toString().equals("1") ? true : false);
                }

                // The member permission boxes and unlisted start disabled unless already ticked.
                // The matching admin box, or permission for unlisted, enables them when it
                // changes.
                if (
                        field.getAsString("name").equalsIgnoreCase(PHOTOPERMISSION_MEMBER) ||
                                field.getAsString("name").equalsIgnoreCase(VIDEOPERMISSION_MEMBER) ||
                                field.getAsString("name").equalsIgnoreCase(EVENTPERMISSION_MEMBER) ||
                                field.getAsString("name").equalsIgnoreCase(UNLISTED)
                        ) {
                    if (checkbox.isChecked()) {
                        checkbox.setEnabled(true);
                    } else {
                        checkbox.setEnabled(false);
                    }
                }

                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(CompoundButton SoltadexButtonView, boolean isChecked) {
                        // Each admin box drives its member box by name. The outer field here is
                        // the clicked checkbox's own entry, while the loop copies each row's tag
                        // to look for the partner.
                        if (field.getAsString("name").equalsIgnoreCase(PHOTOPERMISSION_ADMIN)) {

                            int size = lnr_form.getChildCount();
                            for (int i = 0; i < size; i++) {
                                View view = lnr_form.getChildAt(i);
                                ContentValues field = new ContentValues();
                                field.putAll((ContentValues) view.getTag());

                                SmartCheckBox chbValue = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                                if (field.getAsString("name").equalsIgnoreCase(PHOTOPERMISSION_MEMBER)) {
                                    if (isChecked) {
                                        // Ticking shows and enables the member box, and shows the
                                        // recent-photos spinner row recorded during building.
                                        chbValue.setVisibility(View.VISIBLE);
                                        chbValue.setEnabled(true);
                                        specialViews.get("eventrecentphotos").setVisibility(View.VISIBLE);
                                    } else {
                                        // Unticking hides the member box and clears it, so the
                                        // member value is posted as "0", and the recent-photos row
                                        // is hidden too.
                                        chbValue.setVisibility(View.GONE);
                                        chbValue.setChecked(false);
                                        specialViews.get("eventrecentphotos").setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (field.getAsString("name").equalsIgnoreCase(VIDEOPERMISSION_ADMIN)) {
                            int size = lnr_form.getChildCount();
                            for (int i = 0; i < size; i++) {
                                View view = lnr_form.getChildAt(i);
                                ContentValues field = new ContentValues();
                                field.putAll((ContentValues) view.getTag());

                                SmartCheckBox chbValue = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                                if (field.getAsString("name").equalsIgnoreCase(VIDEOPERMISSION_MEMBER)) {
                                    if (isChecked) {
                                        chbValue.setVisibility(View.VISIBLE);
                                        chbValue.setEnabled(true);
                                        // Same as the photo case, using the recent-videos spinner
                                        // row.
                                        specialViews.get("eventrecentvideos").setVisibility(View.VISIBLE);
                                    } else {
                                        chbValue.setVisibility(View.GONE);
                                        chbValue.setChecked(false);
                                        specialViews.get("eventrecentvideos").setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else if (field.getAsString("name").equalsIgnoreCase(EVENTPERMISSION_ADMIN)) {
                            int size = lnr_form.getChildCount();
                            for (int i = 0; i < size; i++) {
                                View view = lnr_form.getChildAt(i);
                                ContentValues field = new ContentValues();
                                field.putAll((ContentValues) view.getTag());

                                SmartCheckBox chbValue = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                                if (field.getAsString("name").equalsIgnoreCase(EVENTPERMISSION_MEMBER)) {
                                    if (isChecked) {
                                        // A change in either direction clears the member box. Only
                                        // its enabled state follows the admin box. The loop stops
                                        // at the first matching row.
                                        chbValue.setChecked(false);
                                        chbValue.setEnabled(true);
                                        break;
                                    } else {
                                        chbValue.setChecked(false);
                                        chbValue.setEnabled(false);
                                        break;
                                    }
                                }
                            }
                        } else if (field.getAsString("name").equalsIgnoreCase(PERMISSION)) {
                            int size = lnr_form.getChildCount();
                            for (int i = 0; i < size; i++) {
                                View view = lnr_form.getChildAt(i);
                                ContentValues field = new ContentValues();
                                field.putAll((ContentValues) view.getTag());

                                SmartCheckBox chbValue = (SmartCheckBox) view.findViewById(R.id.checkboxValue);
                                if (field.getAsString("name").equalsIgnoreCase(UNLISTED)) {
                                    // Same pattern as the event admin case: permission clears
                                    // unlisted and enables it only while permission is ticked.
                                    if (isChecked) {
                                        chbValue.setChecked(false);
                                        chbValue.setEnabled(true);
                                        break;
                                    } else {
                                        chbValue.setChecked(false);
                                        chbValue.setEnabled(false);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
                fieldView.setTag(field);
                lnr_form.addView(fieldView);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK results are handled. Any other result goes neither to the map box nor to
        // the superclass.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == GET_ADDRESS_FROM_MAP) {
                // The key and the "address" entry must match what SoltadexMapAddress puts in its
                // result intent.
                HashMap<String, String> mapAddressData = (HashMap<String, String>) data.getSerializableExtra("MAP_ADDRESSS_DATA");
                // Writes into the box remembered when its map icon was tapped. Another map row
                // tapped in the meantime would take its place.
                editMapAddress.setText(mapAddressData.get("address"));
            }else {

                // Request codes other than the map picker's are left to the superclass, still only
                // for RESULT_OK.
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
        boolean isMenuActionAccepted = false;
        int id = item.getItemId();


        // The submit item runs validation and, if everything passes, the post. Every other item
        // goes to the superclass.
        if (id == R.id.action_submit) {
            submitNewEvent();
            isMenuActionAccepted = true;
        } else {
            isMenuActionAccepted = super.onOptionsItemSelected(item);
        }

        return isMenuActionAccepted;
    }

    @Override
    public void manageAppBar(ActionBar mActionBar, Toolbar mAppToolBar, ActionBarDrawerToggle mDrawerToggle) {


        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDefaultDisplayHomeAsUpEnabled(true);
        // The navigation icon becomes a close icon, and the toolbar's own title view shows the add
        // event text.
        mAppToolBar.setNavigationIcon(R.drawable.ic_window_close_white_24dp);
        SmartTextView txtTitleToolbar = (SmartTextView) mAppToolBar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.add_event));

        mAppToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the navigation icon also reports RESULT_OK, like a successful
                // post, but does not set the reload flag.
                setResult(Activity.RESULT_OK);
                supportFinishAfterTransition();
            }

        });

    }

}
