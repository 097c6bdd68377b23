/*
 * Loads the advanced-search field definitions from the server, lets the user build a list of
 * search criteria, and opens the result screen with them. The list's header row holds spinners and
 * inputs for picking a field, a condition and a value. Its listeners write that choice into static
 * fields such as fieldPosition, conditionPosition and selectedValue. makeHashMapFromSelected reads
 * those fields to append a criterion map to selectedArray. selectedArray is both the data for the
 * rows below the header and the payload sent on search. The adapter is attached only after the
 * server response fills formData and the per-field lists, so the header's listeners always see
 * loaded data.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.smart.caching.SmartCaching;
import com.smart.customviews.CustomClickListener;
import com.smart.customviews.SmartButton;
import com.smart.customviews.SmartCheckBox;
import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartSpinner;
import com.smart.customviews.SmartSpinnerAdapter;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JomAdvanceSearchActivity extends JomMasterActivity{

    /**
     * Shows one header row at position 0, followed by one row per entry in selectedArray.
     */
    private RecyclerView lstAdvanceSearch;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * One row per element of the response's "fields" array. A spinner position in the criteria
     * spinner is used directly as an index into it.
     */
    private ArrayList<ContentValues> formData;
    private SmartButton btnSearch;
    private RadioGroup rgCriteria;
    private SmartCheckBox chbMemberWithAvatar;
    private SmartCaching smartCaching;
    /**
     * Per-field lists filled from formData, appended in the same order. Index i in each list then
     * matches formData row i once every row has been read without an exception. This list holds
     * field names and advanceSearchGroup holds field types; together they make up the criteria
     * spinner.
     */
    private ArrayList<String> advanceSearchData;
    /**
     * JSON array text of a field's conditions, or "" for a field whose type is "group". The
     * spinner listener and makeHashMapFromSelected parse it again each time they need it.
     */
    private ArrayList<String> advanceSearchCondition;
    /**
     * JSON array text of a field's options, or "" when the row has no "options" key.
     */
    private ArrayList<String> advanceSearchConditionOptions;
    /**
     * Rebuilt from scratch each time a field is picked. They describe only the currently selected
     * field's conditions and options, and are indexed by the condition and option spinner
     * positions.
     */
    private ArrayList<String> advanceSearchConditionType;
    private ArrayList<String> advanceSearchConditionOptionRange;
    private ArrayList<String> advanceSearchConditionOptionName;
    private ArrayList<String> advanceSearchConditionValue;
    private ArrayList<String> advanceSearchOptionValue;
    private ArrayList<String> advanceSearchGroup;
    /**
     * Passed as the third list to every SmartSpinnerAdapter; nothing in this class adds entries to
     * it.
     */
    private ArrayList<String> advanceSearchId;

    /**
     * Criteria added so far, newest first because each one is inserted at index 0. It is the
     * adapter's data and the base of the set sent to the result screen.
     */
    private ArrayList<HashMap<String, String>> selectedArray;
    private HashMap<String, String> selectedHash;

    /**
     * True while the picked field is a select, radio, checkbox or gender field. The value then
     * comes from the options spinner, so the add button skips text validation.
     */
    private boolean isFromSelect;
    /**
     * True while the picked condition has range "1". The value is then built as "from,to" from the
     * two date inputs.
     */
    private boolean isFromMultipleValue;

    /**
     * These are static, so the field and condition positions and the picked values outlive this
     * activity and carry over to the next instance opened in the same process; initComponents
     * resets the operator and avatar flag to the form's defaults.
     */
    public static String operator = "and";
    public static String avatarOnly = "0";

    /**
     * Last values picked in the header: the range ends, the single value or option value, and the
     * option's display name.
     */
    private static String selectedValueFrom;
    private static String selectedValueTo;
    private static String selectedValue;
    private static String selectedName;

    /**
     * Index of the picked field in formData. It starts at 1 to match the header's default spinner
     * selection of 1. conditionPosition indexes the picked field's condition array.
     */
    private static int fieldPosition = 1;
    private static int conditionPosition = 0;

    private static int selectedListCount = 0;
    private static int selectedListPosition;

    /**
     * Scratch objects reused while parsing conditions and options in the spinner listener.
     */
    private JSONObject jObject;
    private JSONObject joOptions;

    /**
     * Keys of each criterion map, shared by makeHashMapFromSelected, the duplicate check and the
     * row binding. Male and Female are the labels shown for the stored gender constants.
     */
    private String
            NAME = "name",
            TMP_CRITERIA_ID = "tmpCriteriaID",
            TMP_CONDITION_ID = "tmpConditionID",
            FIELD_ID = "fieldid",
            FIELD = "field",
            CONDITION_NAME = "condition_name",
            CONDITION = "condition",
            FIELD_TYPE = "fieldType",
            VALUE_TYPE = "valuetype",
            VALUE = "value",

    Male="Male",Female="Female";

    /**
     * Copy of selectedArray.size() taken at the end of every bind. The search button reads it to
     * require at least one criterion.
     */
    private int myItemCountflag = 0;
    private int isMaleSelected = 0;
    private int sendMaleFlag=0;

    @Override
    public int getLayoutID() {
        return R.layout.jom_advance_search;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        // The lists below are created before getAdvanceSearchData runs, because its response
        // callback appends to them.
        super.initComponents();
        smartCaching = new SmartCaching(this);
        lstAdvanceSearch = (RecyclerView) findViewById(R.id.lstAdvanceSearch);
        lstAdvanceSearch.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        lstAdvanceSearch.setLayoutManager(linearLayoutManager);

        btnSearch = (SmartButton) findViewById(R.id.btnSearch);
        rgCriteria = (RadioGroup) findViewById(R.id.rgCriteria);
        chbMemberWithAvatar = (SmartCheckBox) findViewById(R.id.chbMemberWithAvatar);
        // Left padding of 30 spaces the check box's label away from its box.
        chbMemberWithAvatar.setPadding(30,1,0,3);
        // The static operator and avatar flag may still hold values from an earlier instance. They
        // are reset here to the defaults the form shows: match all, and any avatar.
        operator = "and";
        avatarOnly = "0";
        isFromMultipleValue = false;
        isFromSelect = false;
        advanceSearchId = new ArrayList<String>();
        advanceSearchGroup = new ArrayList<String>();
        advanceSearchData = new ArrayList<String>();
        advanceSearchCondition = new ArrayList<String>();
        advanceSearchConditionOptions = new ArrayList<String>();
        selectedArray = new ArrayList<HashMap<String, String>>();
        // Runs asynchronously. The adapter, and so every header listener, only exists once the
        // response arrives.
        getAdvanceSearchData();
    }

    @Override
    public void prepareViews() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setActionListeners() {
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Blocks the search until a bind has seen at least one criterion in selectedArray.
                if (myItemCountflag <= 0) {
                    SmartUtils.tong(JomAdvanceSearchActivity.this, getResources().getString(R.string.jom_tong_search_btn_validation_msg));
                    selectedArray.clear();
                } else {
                    // The size before makeHashMapFromSelected runs, used to detect whether it
                    // added the header's current choice as an extra criterion.
                    int storedCount = selectedArray.size();
                    selectedArray = makeHashMapFromSelected();
                    // makeHashMapFromSelected inserts one more criterion built from the header's
                    // current state at the front and returns the list newest first, so index 0 is
                    // that extra entry when one was built. Example: stored [C,B,A] plus header
                    // entry D gives [D,C,B,A]; removing index 0 leaves [C,B,A].
                    if (selectedArray.size() > storedCount) {
                        selectedArray.remove(0);
                    }

                    Log.v("### Male Flag "," val "+ sendMaleFlag);

                    // Wrapping the list in a HashSet drops maps that are equal in every key and
                    // value and gives a Serializable extra. Example: two criteria with the same
                    // field, condition and value become one. The order of the list is not kept.
                    HashSet<HashMap<String, String>> fiHAshSet = new HashSet<HashMap<String, String>>(selectedArray);
                    Intent searchResultIntent = new Intent(JomAdvanceSearchActivity.this, JomAdvanceSearchResultActivity.class);
                    // The result screen receives the and/or operator, the avatar flag as "1" or
                    // "0", and the criterion set.
                    searchResultIntent.putExtra("IN_OPERATOR", operator);
                    searchResultIntent.putExtra("IN_AVATARONLY", avatarOnly);
                    searchResultIntent.putExtra("IN_SELECTEDARRAY", fiHAshSet);
                    startActivity(searchResultIntent);
                }
            }
        });

        rgCriteria.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selectedId = rgCriteria.getCheckedRadioButtonId();
                RadioButton radioSexButton = (RadioButton) rgCriteria.findViewById(selectedId);

                // The match-all button gives "and"; any other checked button gives "or".
                if (checkedId == R.id.radio_match_all) {
                    operator = "and";
                } else {
                    operator = "or";
                }
            }
        });

        chbMemberWithAvatar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Perform action on clicks, depending on whether it's now checked
                if (((CheckBox) v).isChecked()) {
                    // Stored as the string "1" or "0" because it is sent as an intent extra
                    // unchanged.
                    avatarOnly = "1";
                } else {
                    avatarOnly = "0";
                }
            }
        });
    }

    /**
     * Get advance search data from server through web services.
     */
    private void getAdvanceSearchData() {
        // The dialog is hidden in both the success and the error callback, so it is never left
        // open.
        SmartUtils.showLoadingDialog(this);
        // Keys of each field whose values later code parses as JSON array text: the conditions and
        // the options.
        final String[] unNormalizedFields = {CONDITION,"options"};
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getAdvanceSearchData");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

        // Request body:
        // {"extName":"jomsocial","extView":"user","extTask":"advanceSearch","taskData":{"form":"1"}}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName","jomsocial");
            jsonObject.put("extView","user");
            jsonObject.put("extTask","advanceSearch");
            JSONObject taskData = new JSONObject();
            try {
                taskData.put("form", "1");
            } catch (Throwable e1) {}
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS,jsonObject);

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                // Only HTTP 200 fills the form. For any other code the list stays without an
                // adapter and only the dialog is hidden.
                if (responseCode == 200) {
                    try {
                        // The "fields" array is parsed into ContentValues rows stored under the
                        // table name "advanceSearchTable". The same name is then used to pull the
                        // rows back out of the result map.
                        HashMap<String, ArrayList<ContentValues>> result = smartCaching.parseResponse(response.getJSONArray("fields"), "advanceSearchTable",unNormalizedFields);
                        formData = result.get("advanceSearchTable");
                        // Each row appends to data, group, options and condition in that order. A
                        // row that throws partway, for example one with no "type", stops after the
                        // lists it already reached.
                        for (ContentValues hashMap : formData) {
                            try {
                                advanceSearchData.add(hashMap.getAsString(NAME));
                                advanceSearchGroup.add(hashMap.getAsString("type"));

                                if (hashMap.containsKey("options")) {
                                    advanceSearchConditionOptions.add(hashMap.getAsString("options"));
                                }else{
                                    advanceSearchConditionOptions.add("");
                                }

                                // A group row gets "" so that its index still lines up with
                                // formData. Parsing "" later throws a JSONException, which is
                                // caught, leaving the condition spinner empty.
                                if (!hashMap.getAsString("type").equalsIgnoreCase("group"))
                                    advanceSearchCondition.add(hashMap.getAsString(CONDITION));
                                else
                                    advanceSearchCondition.add("");

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        // Attaching the adapter here binds the header, which installs all criteria
                        // and value listeners now that formData and the per-field lists are
                        // filled.
                        recyclerViewAdapter = new RecyclerViewAdapter();
                        lstAdvanceSearch.setAdapter(recyclerViewAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });

        // Sends the request through the shared queue. The response listener above runs when it
        // completes.
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    /**
     * Position 0 is always the header. Position p > 0 shows selectedArray entry p - 1, and that
     * slot is treated as a footer when the entry is null.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final static int TYPE_HEADER = 0;
        private final static int TYPE_ITEM = 1;
        private final static int TYPE_FOOTER = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;

            if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_advance_search_header, parent, false);
                holder = new HeaderViewHolder(v);
            } else if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_advance_search_list_item, parent, false);
                holder = new ViewHolder(v);
            } else if (viewType == TYPE_FOOTER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jom_footer, parent, false);
                holder = new ProgressViewHolder(v);
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // The header test comes first, so isPositionFooter is never called with position 0,
            // which would ask for index -1.
            if (isPositionHeader(position))
                return TYPE_HEADER;

            if (isPositionFooter(position))
                return TYPE_FOOTER;

            return TYPE_ITEM;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        private boolean isPositionFooter(int position) {
            // For p from 1 to size this reads index 0 to size - 1; a null entry marks a footer
            // row.
            return selectedArray.get(position - 1) == null;
        }

        @Override
        public int getItemCount() {
            // One extra row for the header. Example: three criteria give four rows, the header
            // plus rows 1 to 3.
            return ((selectedArray.size()) + 1);
        }

        public class ProgressViewHolder extends RecyclerView.ViewHolder {

            public ProgressBar progressBar;

            public ProgressViewHolder(View view) {
                super(view);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            }

        }

        /**
         * Holds the header inputs. containsSingleValue wraps the single-value input and
         * containsToValue wraps the from/to range inputs; the listeners show one of the two.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public SmartEditText txtValue, txtValueFrom, txtValueTo,txtValueMultiSelect;
            public SmartSpinner spCriteria, spCondition, spOptions;
            public LinearLayout containsSingleValue, containsToValue;
            public SmartButton btnAddCriteria;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                txtValue = (SmartEditText) itemView.findViewById(R.id.txtValue);
                txtValueFrom = (SmartEditText) itemView.findViewById(R.id.txtValueFrom);
                txtValueTo = (SmartEditText) itemView.findViewById(R.id.txtValueTo);
                txtValueMultiSelect=(SmartEditText) itemView.findViewById(R.id.txtValueMultiSelect);
                spCriteria = (SmartSpinner) itemView.findViewById(R.id.spCriteria);
                spCondition = (SmartSpinner) itemView.findViewById(R.id.spCondition);
                spOptions = (SmartSpinner) itemView.findViewById(R.id.spOptions);
                containsSingleValue = (LinearLayout) itemView.findViewById(R.id.containsSingleValue);
                containsToValue = (LinearLayout) itemView.findViewById(R.id.containsToValue);
                btnAddCriteria = (SmartButton) itemView.findViewById(R.id.btnAddCriteria);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public SmartTextView txtCriteriaName, tvCondition, tvValue;
            public ImageView btnRemove;

            public ViewHolder(View itemView) {
                super(itemView);
                txtCriteriaName = (SmartTextView) itemView.findViewById(R.id.tvCriteriaName);
                tvCondition = (SmartTextView) itemView.findViewById(R.id.tvCondition);
                tvValue = (SmartTextView) itemView.findViewById(R.id.tvValue);
                btnRemove = (ImageView) itemView.findViewById(R.id.btnRemove);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

            // Every bind of the header, including those caused by notifyDataSetChanged, builds a
            // fresh criteria adapter and re-installs all listeners. The field choice therefore
            // resets to index 1 each time.
            if (viewHolder instanceof HeaderViewHolder) {
                final HeaderViewHolder headerHolder = (HeaderViewHolder) viewHolder;

                headerHolder.spCriteria.setAdapter(new SmartSpinnerAdapter(JomAdvanceSearchActivity.this, advanceSearchData, advanceSearchGroup,advanceSearchId));
                // Selecting index 1 fires the criteria listener, which fills the condition spinner
                // for that field.
                headerHolder.spCriteria.setSelection(1);
                headerHolder.txtValueTo.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(final View v) {
                        // Opens a date dialog starting from the field's current text and formatted
                        // with R.string.date_format. The chosen date is shown and kept, trimmed,
                        // as the range end.
                        SmartUtils.getDateDialog(JomAdvanceSearchActivity.this, ((SmartEditText) v).getText().toString(), false, new CustomClickListener() {

                            @Override
                            public void onClick(String value) {
                                headerHolder.txtValueTo.setText(value);
                                selectedValueTo = value.trim();
                            }
                        }, getString(R.string.date_format));

                    }
                });

                headerHolder.txtValueFrom.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(final View v) {
                        SmartUtils.getDateDialog(JomAdvanceSearchActivity.this, ((SmartEditText) v).getText().toString(), false, new CustomClickListener() {

                            @Override
                            public void onClick(String value) {
                                headerHolder.txtValueFrom.setText(value);
                                selectedValueFrom = value.trim();
                            }
                        }, getString(R.string.date_format));

                    }
                });

                // Only afterTextChanged does work. It mirrors whatever is in txtValue into
                // selectedValue, including text set in code, such as the multi-select result or
                // the "" set after adding a criterion.
                headerHolder.txtValue.addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    public void afterTextChanged(Editable s) {
                        selectedValue = s.toString();
                    }
                });

                headerHolder.spCriteria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Records the field index, then rebuilds the condition and option lists
                        // for that field only.
                        fieldPosition = arg2;
                        advanceSearchConditionValue = new ArrayList<String>();
                        advanceSearchConditionType = new ArrayList<String>();
                        advanceSearchOptionValue = new ArrayList<String>();
                        advanceSearchConditionOptionName = new ArrayList<String>();
                        advanceSearchConditionOptionRange = new ArrayList<String>();

                        try {
                            // Each condition object must have "name", "valuetype" and "range". A
                            // missing key throws, and the condition lists keep only the entries
                            // read before it.
                            JSONArray value = new JSONArray(advanceSearchCondition.get(arg2));
                            for (int i = 0; i < value.length(); i++) {
                                jObject = value.getJSONObject(i);
                                advanceSearchConditionValue.add(jObject.getString(NAME));

                                advanceSearchConditionType.add(jObject.getString(VALUE_TYPE));
                                advanceSearchConditionOptionRange.add(jObject.getString("range").trim());

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                        // Choice fields show the options spinner instead of free text, and the
                        // first option becomes the default value.
                        if (
                                        formData.get(arg2).getAsString("type").equalsIgnoreCase("select")
                                                || formData.get(arg2).getAsString("type").equalsIgnoreCase("radio")
                                                || formData.get(arg2).getAsString("type").equalsIgnoreCase("checkbox")
                                                || formData.get(arg2).getAsString("type").equalsIgnoreCase("gender")
                                )
                        {
                            isFromSelect = true;
                            headerHolder.txtValue.setVisibility(View.GONE);
                            headerHolder.spOptions.setVisibility(View.VISIBLE);
                            try {
                                // Options are read for formData row arg2. The size check only
                                // guards against an empty list, not against a short one.
                                if(advanceSearchConditionOptions.size()>0){
                                    JSONArray options = new JSONArray(advanceSearchConditionOptions.get(arg2));
                                    for(int i=0;i<options.length();i++){
                                        joOptions = options.getJSONObject(i);
                                        advanceSearchOptionValue.add(joOptions.getString(VALUE));
                                        advanceSearchConditionOptionName.add(joOptions.getString(NAME));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Seeds the value from the first option. A criterion added without
                            // touching the options spinner then still carries a value.
                            if(advanceSearchOptionValue!=null && !advanceSearchOptionValue.isEmpty() && advanceSearchOptionValue.get(0)!=null) {
                                selectedValue = advanceSearchOptionValue.get(0);
                                selectedName = advanceSearchConditionOptionName.get(0);
                            }
                            headerHolder.spOptions.setAdapter(new SmartSpinnerAdapter(JomAdvanceSearchActivity.this, advanceSearchConditionOptionName, advanceSearchOptionValue,advanceSearchId));
                        } else if (
                                        formData.get(arg2).getAsString("type").equalsIgnoreCase("birthdate")
                                                || formData.get(arg2).getAsString("type").equalsIgnoreCase("date")
                                )
                        {
                            // Date fields keep the text input. A condition with range "1" swaps in
                            // the from/to inputs through the condition listener.
                            isFromSelect = false;
                            headerHolder.spOptions.setVisibility(View.GONE);
                            headerHolder.txtValue.setVisibility(View.VISIBLE);
                        } else if (formData.get(arg2).getAsString("type").equalsIgnoreCase("multiselect")) {
                            // Multi-select fields hide both the spinner and the text input and
                            // show txtValueMultiSelect. Their options are read here, and the
                            // dialog reads them again from advanceSearchConditionOptions.
                            isFromSelect = false;
                            headerHolder.spOptions.setVisibility(View.GONE);
                            headerHolder.txtValue.setVisibility(View.GONE);

                            try {
                                if(advanceSearchConditionOptions.size()>0){
                                    JSONArray options = new JSONArray(advanceSearchConditionOptions.get(arg2));
                                    for(int i=0;i<options.length();i++){
                                        joOptions = options.getJSONObject(i);
                                        advanceSearchOptionValue.add(joOptions.getString(VALUE));
                                        advanceSearchConditionOptionName.add(joOptions.getString(NAME));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                                headerHolder.containsToValue.setVisibility(View.GONE);
                                headerHolder.containsSingleValue.setVisibility(View.VISIBLE);
                                headerHolder.txtValueMultiSelect.setVisibility(View.VISIBLE);

                        } else {
                            // Any other type is free text. The value is cleared so that a previous
                            // field's option value is not carried over.
                            isFromSelect = false;
                            selectedValue="";
                            headerHolder.containsToValue.setVisibility(View.GONE);
                            headerHolder.containsSingleValue.setVisibility(View.VISIBLE);
                            headerHolder.txtValue.setVisibility(View.VISIBLE);
                            headerHolder.txtValueMultiSelect.setVisibility(View.GONE);
                            headerHolder.spOptions.setVisibility(View.GONE);
                        }
                        // The condition spinner is rebuilt for every field. Its items are
                        // condition names paired with their value types, and rebuilding it fires
                        // its own listener for position 0.
                        headerHolder.spCondition.setAdapter(new SmartSpinnerAdapter(JomAdvanceSearchActivity.this, advanceSearchConditionValue, advanceSearchConditionType,advanceSearchId));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        selectedValue = advanceSearchOptionValue.get(0);
                    }

                });

                headerHolder.txtValueMultiSelect.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(final View v) {

                        // The dialog gets the raw options JSON text of the field at fieldPosition.
                        SmartUtils.getMultiSelectionDialog(JomAdvanceSearchActivity.this , "", advanceSearchConditionOptions.get(fieldPosition) , "", new CustomClickListener() {

                            @Override
                            public void onClick(String value) {
                                ((SmartEditText) v).setText(value);
                                headerHolder.txtValueMultiSelect.setText(value);
                                // Copying the selection into the hidden txtValue does two things.
                                // It lets the add button's non-empty check pass for multi-select
                                // fields, and its TextWatcher stores the selection in
                                // selectedValue.
                                headerHolder.txtValue.setText(value);
                            }
                        });

                    }
                });

                headerHolder.spOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        // Option value and display name share the spinner position. Example:
                        // position 2 takes value index 2 and name index 2.
                        selectedValue = advanceSearchOptionValue.get(arg2);
                        selectedName = advanceSearchConditionOptionName.get(arg2);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                        selectedValue = advanceSearchOptionValue.get(0);
                    }

                });

                headerHolder.spCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        conditionPosition = arg2;
                        try {
                            // Range "1" means the condition needs two values, so the from/to
                            // inputs replace the single input. Any other range keeps the single
                            // input. An exception, such as an empty range list, is caught and
                            // leaves the layout as it was.
                            if (advanceSearchConditionOptionRange.get(conditionPosition) != null && advanceSearchConditionOptionRange.get(conditionPosition).equalsIgnoreCase("1")) {
                                headerHolder.containsSingleValue.setVisibility(View.GONE);
                                headerHolder.containsToValue.setVisibility(View.VISIBLE);
                                isFromMultipleValue = true;
                            } else {
                                isFromMultipleValue = false;
                                headerHolder.containsSingleValue.setVisibility(View.VISIBLE);
                                headerHolder.containsToValue.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }

                });

                headerHolder.btnAddCriteria.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        boolean isValidate = true;
                        // Choice fields skip text checks because their value comes from the
                        // spinner. A range needs both ends, checking "from" first; otherwise the
                        // single input must be non-empty.
                        if (!isFromSelect) {

                            if (isFromMultipleValue) {

                                if (TextUtils.isEmpty(headerHolder.txtValueFrom.getText().toString())) {
                                    headerHolder.txtValueFrom.setError(getString(R.string.validation_value_required));
                                    isValidate = false;
                                } else if (TextUtils.isEmpty(headerHolder.txtValueTo.getText().toString())) {
                                    headerHolder.txtValueTo.setError(getString(R.string.validation_value_required));
                                    isValidate = false;
                                }
                            } else {
                                if (TextUtils.isEmpty(headerHolder.txtValue.getText().toString())) {
                                    headerHolder.txtValue.setError(getString(R.string.validation_value_required));
                                    isValidate = false;
                                }
                            }
                        }

                        if (isValidate) {
                            boolean isCriteriaNotAdded = true;
                            // Built the same way makeHashMapFromSelected builds the value, so the
                            // duplicate check compares like with like. Example: from "A" and to
                            // "B" give "A,B".
                            String candidateValue = isFromMultipleValue ? selectedValueFrom + "," + selectedValueTo : selectedValue;

                            for (int i = 0; i < selectedArray.size(); i++) {
                                HashMap<String, String> data = selectedArray.get(i);

                                // A criterion counts as already added when any stored entry has
                                // the same field, condition and value, the value ignoring case.
                                if (String.valueOf(fieldPosition).equals(data.get(TMP_CRITERIA_ID))
                                        && String.valueOf(conditionPosition).equals(data.get(TMP_CONDITION_ID))
                                        && data.get(VALUE).equalsIgnoreCase(candidateValue)) {
                                    isCriteriaNotAdded = false;
                                    break;
                                }
                            }
                            // Only a new criterion is added. After it goes in at the front, the
                            // list is redrawn, the header resets to condition 0 and field 1, and
                            // the text input is cleared.
                            if (isCriteriaNotAdded) {
                                selectedArray = makeHashMapFromSelected();
                                recyclerViewAdapter.notifyDataSetChanged();
                                headerHolder.spCondition.setSelection(0);
                                headerHolder.spCriteria.setSelection(1);
                                headerHolder.txtValue.setText("");
                            }


                        }


                    }

                });

            } else if (viewHolder instanceof ViewHolder) {
                final ViewHolder holder = (ViewHolder) viewHolder;

                // Offset by one because the header occupies position 0.
                final int currentPosition = position - 1;
                final HashMap<String, String> search = selectedArray.get(currentPosition);

                holder.txtCriteriaName.setText(search.get(NAME));
                holder.tvCondition.setText(search.get(CONDITION_NAME));

                String Male = "COM_COMMUNITY_MALE";
                String Female = "COM_COMMUNITY_FEMALE";
                if (Male.equals(" ") && Male == null && Female.equals(" ") && Female == null) {

                } else {

                    // Stored gender constants are matched ignoring case and shown with the class's
                    // "Male" and "Female" labels; any other value is shown as it is.
                    if (search.get(VALUE).equalsIgnoreCase("COM_COMMUNITY_MALE")) {
                        holder.tvValue.setText(JomAdvanceSearchActivity.this.Male);
                    } else if (search.get(VALUE).equalsIgnoreCase("COM_COMMUNITY_FEMALE")) {
                        holder.tvValue.setText(JomAdvanceSearchActivity.this.Female);
                    } else {
                        holder.tvValue.setText(search.get(VALUE));
                    }
                }

                holder.btnRemove.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Removes the entry captured at bind time. notifyDataSetChanged then
                        // rebinds every row, so each remaining row captures its new index.
                        selectedArray.remove(currentPosition);
                        notifyDataSetChanged();
                    }
                });
            } else if (viewHolder instanceof ProgressViewHolder) {
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                progressViewHolder.progressBar.setIndeterminate(true);
            }


            // Runs after every bind of any row type. The search button therefore sees the list
            // size as of the last bind, not live.
            myItemCountflag = selectedArray.size();
            Log.v("%$#@FromItem", "Count = " + myItemCountflag);
            Log.v("%$#@SelectArr", "size = " + selectedArray.size());
        }
    }

    /**
     * Builds one criterion from fieldPosition, conditionPosition and the picked value, inserts it
     * at the front of selectedArray, and returns a copy.
     */
    public ArrayList<HashMap<String, String>> makeHashMapFromSelected() {

        // The list returned is a new list holding the same map objects as selectedArray.
        ArrayList<HashMap<String, String>> hashArray = new ArrayList<HashMap<String, String>>();

        hashArray.clear();
        Log.v("hashArr", hashArray.toString());
        try {
            selectedHash = new HashMap<String, String>();
            // The new criterion is inserted into selectedArray itself, so both callers see the
            // list grow even before they use the return value.
            if (selectedArray != null) {
                selectedHash.put(NAME, formData.get(fieldPosition).getAsString(NAME));
                selectedHash.put(TMP_CRITERIA_ID, String.valueOf(fieldPosition));
                selectedHash.put(TMP_CONDITION_ID, String.valueOf(conditionPosition));
                selectedHash.put(FIELD_ID, formData.get(fieldPosition).getAsString("id"));
                selectedHash.put(FIELD, formData.get(fieldPosition).getAsString("fieldcode"));

                // Reads the picked condition by index from the field's condition JSON. Any
                // JSONException here happens before the insert, so selectedArray is left
                // unchanged.
                JSONArray jsonArray = new JSONArray(advanceSearchCondition.get(fieldPosition));
                JSONObject jsonObject = jsonArray.getJSONObject(conditionPosition);

                selectedHash.put(CONDITION_NAME, jsonObject.getString(NAME));
                selectedHash.put(CONDITION, jsonObject.getString(VALUE));
                selectedHash.put(FIELD_TYPE, jsonObject.getString(VALUE_TYPE));

                // For a range the value becomes "from,to". Example: from "A" and to "B" give
                // "A,B". This also overwrites the static selectedValue.
                if (isFromMultipleValue) {
                    selectedValue = selectedValueFrom + "," + selectedValueTo;
                } else {
                    // A select field with no value yet falls back to its first option, if it has one.
                    if (isFromSelect) {
                        if (TextUtils.isEmpty(selectedValue))
                            selectedValue = advanceSearchOptionValue.isEmpty() ? "" : advanceSearchOptionValue.get(0);
                    }
                }
                selectedHash.put(VALUE, selectedValue);
                selectedArray.add(0, selectedHash);


            }

            hashArray.clear();

            // Newest criteria first
            if (selectedArray.size() >= 0) {
                // Copies the list in order; it is already newest first because new criteria go in
                // at index 0.
                for (int i = 0; i < selectedArray.size(); i++) {
                    HashMap<String, String> hashMap = selectedArray.get(i);
                    hashArray.add(hashMap);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure it returns a copy of selectedArray without the new entry, so
            // callers that compare sizes see no growth.
            hashArray = new ArrayList<HashMap<String, String>>(selectedArray);
        }
        Log.v("###HAshArrayBeRturn", "" + hashArray.toString());
        Log.v("###Flag=", " " + myItemCountflag);
        return hashArray;
    }


    /**
     * Add custom view into action bar and manage the drawer layout.
     *
     * @param actionBar
     * @param toolbar
     * @param actionBarDrawerToggle
     */
    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        // Shows the up arrow and the advanced-search title.
        actionBar.setDisplayHomeAsUpEnabled(true);
        SmartTextView txtTitleToolbar = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitleToolbar.setText(getString(R.string.nav_advance_search));


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen using any shared-element return transition.
                supportFinishAfterTransition();
            }
        });
    }
}
