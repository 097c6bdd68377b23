package com.soltadex.socialcenterbtf;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Edits one's own profile fields (those JomUserInfoActivity shows) and returns RESULT_OK once saved. */
public class JomEditProfileActivity extends JomMasterActivity {

    private LinearLayout lnrEditForm;
    private final ArrayList<JSONObject> fields = new ArrayList<>();
    private final ArrayList<View> inputs = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.jom_edit_profile;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        lnrEditForm = (LinearLayout) findViewById(R.id.lnrEditForm);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("userID", "0").put("section", "0").put("form", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request("getUserInfo", taskData, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    try {
                        JSONArray groups = response.getJSONObject("fields").getJSONArray("group");
                        for (int i = 0; i < groups.length(); i++) {
                            JSONArray group = groups.getJSONObject(i).getJSONArray("field");
                            for (int j = 0; j < group.length(); j++) {
                                addField(group.getJSONObject(j));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
    }

    /** A spinner for a field with options (not multiselect), else a text box; a location shows its name. */
    private void addField(JSONObject field) throws JSONException {
        TextView caption = new SmartTextView(this);
        caption.setText(field.getString("caption"));
        lnrEditForm.addView(caption);
        JSONArray options = field.optJSONArray("options");
        String value = field.optString("value");
        View input;
        if (options != null && options.length() > 0 && !field.optString("type").equals("multiselect")) {
            Spinner spinner = new Spinner(this);
            spinner.setAdapter(SmartUtils.getSpinnerAdapter(this, options));
            for (int i = 0; i < options.length(); i++) {
                if (options.getJSONObject(i).optString("value").equals(value)) {
                    spinner.setSelection(i);
                }
            }
            input = spinner;
        } else {
            SmartEditText edit = new SmartEditText(this);
            edit.setText(field.optString("type").equals("location") && value.startsWith("{") ? new JSONObject(value).optString("name") : value);
            input = edit;
        }
        lnrEditForm.addView(input);
        fields.add(field);
        inputs.add(input);
    }

    private void save() throws JSONException {
        SmartUtils.hideSoftKeyboard(this);
        JSONArray formData = new JSONArray();
        for (int i = 0; i < fields.size(); i++) {
            JSONObject field = fields.get(i);
            String value;
            if (inputs.get(i) instanceof Spinner) {
                value = field.getJSONArray("options").getJSONObject(((Spinner) inputs.get(i)).getSelectedItemPosition()).getString("value");
            } else {
                value = ((SmartEditText) inputs.get(i)).getText().toString().trim();
                if (field.optString("type").equals("location")) {
                    value = (field.optString("value").startsWith("{") ? new JSONObject(field.optString("value")) : new JSONObject()).put("name", value).toString();
                }
            }
            formData.put(new JSONObject().put("id", field.getString("id")).put("value", value));
        }
        request("saveUserInfo", new JSONObject().put("form", "0").put("formData", formData), new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
    }

    private void request(String tag, JSONObject taskData, SmartWebManager.OnResponseReceivedListener listener) {
        SmartUtils.showLoadingDialog(this);
        sendJomRequest(tag, "user", "userDetail", taskData, null, "", listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            try {
                save();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.profile_edit));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
