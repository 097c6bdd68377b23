package com.soltadex.socialcenterbtf;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.smart.customviews.SmartEditText;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Posts one of the user's events, with a message, to the wall that IN_POST_TYPE and IN_USERID name; RESULT_OK once posted. */
public class JomWallEventPostActivity extends JomMasterActivity {
    private SmartEditText edtWhatsOnMind;
    private ListView lstEvents;
    private final ArrayList<String> eventIds = new ArrayList<>();

    @Override
    public int getLayoutID() {
        return R.layout.jom_wall_event_post;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        edtWhatsOnMind = (SmartEditText) findViewById(R.id.edtWhatsOnMind);
        lstEvents = (ListView) findViewById(R.id.lstEvents);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("type", "my");
            taskData.put("pageNO", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("getEvents", "event", "events", taskData, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                ArrayList<String> titles = new ArrayList<>();
                if (responseCode == 200) {
                    try {
                        JSONArray events = response.getJSONArray("events");
                        for (int i = 0; i < events.length(); i++) {
                            titles.add(events.getJSONObject(i).getString("title"));
                            eventIds.add(events.getJSONObject(i).getString("id"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                lstEvents.setAdapter(new ArrayAdapter<>(JomWallEventPostActivity.this, android.R.layout.simple_list_item_single_choice, titles));
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wall_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_post) {
            if (lstEvents.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                SmartUtils.ting(this, getString(R.string.wall_pick_event));
            } else {
                postEvent(eventIds.get(lstEvents.getCheckedItemPosition()));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void postEvent(String eventId) {
        JSONObject taskData = new JSONObject();
        try {
            JSONObject attachment = new JSONObject();
            attachment.put("type", "event");
            attachment.put("element", getIntent().getStringExtra("IN_POST_TYPE"));
            attachment.put("target", getIntent().getStringExtra("IN_USERID"));
            attachment.put("eventID", eventId);
            taskData.put("message", edtWhatsOnMind.getText().toString().trim());
            taskData.put("attachment", attachment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send("postEvent", "wall", "generateActivity", taskData, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    SmartUtils.setIsReloadRequired(true);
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

    private void send(String tag, String extView, String extTask, JSONObject taskData, SmartWebManager.OnResponseReceivedListener listener) {
        SmartUtils.showLoadingDialog(this);
        sendJomRequest(tag, extView, extTask, taskData, null, "", listener);
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.wall_post_event));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
