package com.soltadex.socialcenterbtf;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.smart.caching.SmartCaching;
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

/** The messages of one conversation (IN_CHAT_ID), a reply box, and adding friends to it through JomConversationAddMember. */
public class JomMessageConversations extends JomMasterActivity {
    private String IN_CHAT_ID;
    private SmartTextView txtTitle;
    private SmartEditText edtReply;
    private JomMessageList messageList;
    private ArrayList<String> memberIds = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.jom_message_conversation;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        IN_CHAT_ID = getIntent().getStringExtra("IN_CHAT_ID");
        edtReply = (SmartEditText) findViewById(R.id.edtReply);
        messageList = new JomMessageList(this, findViewById(android.R.id.content), null);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        getConversation();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        findViewById(R.id.btnReply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtReply.getText().toString().trim().length() == 0) {
                    edtReply.setError(getString(R.string.validation_value_required));
                    return;
                }
                JSONObject taskData = new JSONObject();
                try {
                    taskData.put("chat_id", IN_CHAT_ID);
                    taskData.put("message", edtReply.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SmartUtils.showProgressDialog(JomMessageConversations.this, getString(R.string.dialog_loading_please_wait), true);
                send("reply", taskData);
            }
        });
    }

    private void getConversation() {
        SmartUtils.showLoadingDialog(this);
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("chat_id", IN_CHAT_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("conversation", taskData);
    }

    private void send(final String extTask, JSONObject taskData) {
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, this);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, extTask);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "message");
            jsonObject.put("extTask", extTask);
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                SmartUtils.hideProgressDialog();
                if (responseCode != 200) {
                    SmartUtils.showSnackBar(JomMessageConversations.this, response.optString("message"), Snackbar.LENGTH_SHORT);
                } else if (extTask.equals("reply")) {
                    edtReply.setText("");
                    getConversation();
                } else {
                    try {
                        txtTitle.setText(response.getString("subject"));
                        memberIds = new ArrayList<>();
                        JSONArray members = response.getJSONArray("members");
                        for (int i = 0; i < members.length(); i++) {
                            memberIds.add(members.getJSONObject(i).getString("user_id"));
                        }
                        messageList.messagesData = new SmartCaching(JomMessageConversations.this)
                                .parseResponse(response.getJSONArray("messages"), "messagesTable").get("messagesTable");
                        messageList.notifyDataSetChanged();
                        ((RecyclerView) findViewById(R.id.rvMessages)).scrollToPosition(messageList.getItemCount() - 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
                SmartUtils.hideProgressDialog();
            }
        });
        SmartWebManager.getInstance(getApplicationContext()).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message_conversation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_member) {
            Intent intent = new Intent(this, JomConversationAddMember.class);
            intent.putExtra("IN_CHAT_ID", IN_CHAT_ID);
            intent.putStringArrayListExtra("IN_USER_IDS", memberIds);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        txtTitle = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getStringExtra("IN_SUBJECT"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
