package com.soltadex.socialcenterbtf;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Keyword search of members (IN_SEARCH_TYPE "members", the default) or groups ("groups"); a result
 * opens the member's profile or the group.
 */
public class JomSearchActivity extends JomMasterActivity {

    private boolean groups;
    private SmartEditText edtSearch;
    private SmartTextView txtNoResult;
    private ListView lstSearchResult;
    private final ArrayList<JSONObject> results = new ArrayList<>();
    private final ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutID() {
        return R.layout.jom_search;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        groups = "groups".equals(getIntent().getStringExtra("IN_SEARCH_TYPE"));
        edtSearch = (SmartEditText) findViewById(R.id.edtSearch);
        txtNoResult = (SmartTextView) findViewById(R.id.txtNoResult);
        lstSearchResult = (ListView) findViewById(R.id.lstSearchResult);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lstSearchResult.setAdapter(adapter);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = edtSearch.getText().toString().trim();
                if (keyword.isEmpty()) {
                    edtSearch.setError(getString(R.string.validation_value_required));
                } else {
                    SmartUtils.hideSoftKeyboard(JomSearchActivity.this);
                    search(keyword);
                }
            }
        });
        lstSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject row = results.get(position);
                if (groups) {
                    gotoGroup(row.optString("id"), row.optString("user_id"), row.optString("title"));
                } else {
                    gotoProfile(row.optString("user_id"));
                }
            }
        });
    }

    private void search(final String keyword) {
        SmartUtils.showLoadingDialog(this);
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "search");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", groups ? "group" : "friend");
            jsonObject.put("extTask", groups ? "groups" : "members");
            JSONObject taskData = new JSONObject().put("query", keyword).put("pageNO", 1);
            if (groups) {
                taskData.put("type", "all").put("sort", "alphabetical");
            }
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                results.clear();
                names.clear();
                if (responseCode == 200) {
                    JSONArray rows = response.optJSONArray(groups ? "groups" : "member");
                    for (int i = 0; rows != null && i < rows.length(); i++) {
                        JSONObject row = rows.optJSONObject(i);
                        String name = row.optString(groups ? "title" : "user_name");
                        if (name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)) || !groups) {
                            results.add(row);
                            names.add(name);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                txtNoResult.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(groups ? R.string.search_groups : R.string.search_members));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
