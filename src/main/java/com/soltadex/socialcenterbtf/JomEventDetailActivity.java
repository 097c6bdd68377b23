package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.customviews.SmartTextView;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One event: its details, the user's answer (going, maybe, not going) and the way to its info,
 * guests, albums, videos and invitations, and for its admins to its cover.
 */
public class JomEventDetailActivity extends JomMasterActivity {

    private String IN_EVENT_ID;
    private String IN_USERID;
    private ArrayList<ContentValues> eventDetails;
    private AQuery aQuery;
    private ImageView imgEventCover;
    private SmartTextView txtTitle;
    private SmartTextView txtEventTitle;
    private SmartTextView txtEventDate;
    private SmartTextView txtEventLocation;
    private SmartTextView txtEventUserName;
    private SmartTextView txtEventAnswer;
    private Button btnEventGoing;
    private Button btnEventMaybe;
    private Button btnEventNotGoing;

    @Override
    public int getLayoutID() {
        return R.layout.jom_event_detail;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        IN_EVENT_ID = getIntent().getStringExtra("IN_EVENT_ID") == null ? "0" : getIntent().getStringExtra("IN_EVENT_ID");
        IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
        aQuery = new AQuery(this);
        imgEventCover = (ImageView) findViewById(R.id.imgEventCover);
        txtEventTitle = (SmartTextView) findViewById(R.id.txtEventTitle);
        txtEventDate = (SmartTextView) findViewById(R.id.txtEventDate);
        txtEventLocation = (SmartTextView) findViewById(R.id.txtEventLocation);
        txtEventUserName = (SmartTextView) findViewById(R.id.txtEventUserName);
        txtEventAnswer = (SmartTextView) findViewById(R.id.txtEventAnswer);
        btnEventGoing = (Button) findViewById(R.id.btnEventGoing);
        btnEventMaybe = (Button) findViewById(R.id.btnEventMaybe);
        btnEventNotGoing = (Button) findViewById(R.id.btnEventNotGoing);
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        getEventDetail();
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
        findViewById(R.id.btnGoing).setOnClickListener(answer("1"));
        findViewById(R.id.btnNotGoing).setOnClickListener(answer("2"));
        findViewById(R.id.btnMaybe).setOnClickListener(answer("3"));
        txtEventUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventDetails != null) {
                    gotoProfile(eventDetails.get(0).getAsString("user_id"));
                }
            }
        });
        findViewById(R.id.btnEventInfo).setOnClickListener(open(JomEventInfoActivity.class, null));
        btnEventGoing.setOnClickListener(open(JomEventMembersActivity.class, "guest"));
        btnEventMaybe.setOnClickListener(open(JomEventMembersActivity.class, "maybe"));
        btnEventNotGoing.setOnClickListener(open(JomEventMembersActivity.class, "notgoing"));
        findViewById(R.id.btnEventAlbums).setOnClickListener(open(JomEventAlbumsActivity.class, null));
        findViewById(R.id.btnEventVideos).setOnClickListener(open(JomEventVideosActivity.class, null));
        findViewById(R.id.btnEventInvite).setOnClickListener(open(JomGroupEventInviteFriendsActivity.class, null));
        findViewById(R.id.btnEventCover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The albums screen picks an album, then a photo of it becomes the cover.
                startActivityForResult(new Intent(JomEventDetailActivity.this, JomEventAlbumsActivity.class).putExtra("IN_USERID", IN_USERID)
                        .putExtra("IN_EVENT_ID", IN_EVENT_ID).putExtra("IN_EVENT_TITLE", txtTitle.getText().toString())
                        .putExtra("IN_PROFILE_COVER", "1").putExtra("IN_EVENT_UPLOAD_PHOTO", "1"), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            getEventDetail();
        }
    }

    /**
     * Starts a screen of this event with the extras it reads; type is the guests' answer for the
     * members screen.
     */
    private View.OnClickListener open(final Class<?> screen, final String type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventDetails == null) {
                    return;
                }
                ContentValues row = eventDetails.get(0);
                String canAdd = row.getAsString("isAdmin").equals("1") || row.getAsString("myStatus").equals("1") ? "1" : "0";
                Intent intent = new Intent(JomEventDetailActivity.this, screen);
                intent.putExtra("IN_EVENT_DETAILS", eventDetails);
                intent.putExtra("IN_EVENT_ID", IN_EVENT_ID);
                intent.putExtra("IN_EVENT_TITLE", row.getAsString("title"));
                intent.putExtra("IN_USERID", IN_USERID);
                intent.putExtra("IN_UNIQUEID", IN_EVENT_ID);
                intent.putExtra("IN_EVENT_CREATE_ALBUM", canAdd);
                intent.putExtra("IN_EVENT_UPLOAD_PHOTO", canAdd);
                intent.putExtra("IN_EVENT_UPLOAD_VIDEO", canAdd);
                if (type != null) {
                    intent.putExtra("IN_TYPE", type);
                    intent.putExtra("IN_SEND_EMAIL", row.getAsString("isAdmin"));
                    intent.putExtra("IN_ATTENDEE", row.getAsString(type.equals("guest") ? "attendee" : type));
                }
                startActivity(intent);
            }
        };
    }

    private View.OnClickListener answer(final String status) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject taskData = new JSONObject();
                try {
                    taskData.put("uniqueID", IN_EVENT_ID);
                    taskData.put("status", status);
                } catch (Throwable e) {
                }
                request("eventResponse", "response", taskData, new SmartWebManager.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                        SmartUtils.hideLoadingDialog();
                        if (responseCode == 200) {
                            getEventDetail();
                        }
                    }

                    @Override
                    public void onResponseError() {
                        SmartUtils.hideLoadingDialog();
                    }
                });
            }
        };
    }

    private void getEventDetail() {
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("uniqueID", IN_EVENT_ID);
        } catch (Throwable e) {
        }
        request("getEventDetail", "detail", taskData, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    try {
                        eventDetails = new SmartCaching(JomEventDetailActivity.this).parseResponse(new JSONArray().put(response.getJSONObject("event")), "eventDetailTable").get("eventDetailTable");
                        showEvent(eventDetails.get(0));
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

    private void request(String tag, String task, JSONObject taskData, SmartWebManager.OnResponseReceivedListener listener) {
        SmartUtils.showLoadingDialog(this);
        sendJomRequest(tag, "event", task, taskData, null, "", listener);
    }

    private void showEvent(ContentValues row) {
        String in = getString(R.string.jom_events_date_input_format), out = getString(R.string.date_time_format);
        txtTitle.setText(row.getAsString("title"));
        txtEventTitle.setText(row.getAsString("title"));
        aQuery.id(imgEventCover).image(row.getAsString("cover"), true, true, getDeviceWidth(), 0);
        txtEventDate.setText(SmartUtils.format(row.getAsString("startdate"), in, out) + " - " + SmartUtils.format(row.getAsString("enddate"), in, out));
        txtEventLocation.setText(row.getAsString("location"));
        txtEventUserName.setText(getString(R.string.event_by, row.getAsString("user_name")));
        String status = row.getAsString("myStatus");
        int[] answers = {0, R.string.event_going, R.string.event_can_not_going, R.string.event_may_be_going};
        txtEventAnswer.setText(status.equals("0") ? getString(R.string.event_invited) : status.matches("[123]")
                ? getString(R.string.event_your_answer, getString(answers[Integer.parseInt(status)])) : getString(R.string.event_not_answered));
        btnEventGoing.setText(getString(R.string.event_going) + " (" + row.getAsString("attendee") + ")");
        btnEventMaybe.setText(getString(R.string.event_may_be_going) + " (" + row.getAsString("maybe") + ")");
        btnEventNotGoing.setText(getString(R.string.event_can_not_going) + " (" + row.getAsString("notgoing") + ")");
        findViewById(R.id.btnEventCover).setVisibility(row.getAsString("isAdmin").equals("1") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void manageAppBar(ActionBar mActionBar, Toolbar toolbar, ActionBarDrawerToggle mDrawerToggle) {
        txtTitle = (SmartTextView) toolbar.findViewById(R.id.txtTitle);
        // Runs before initComponents.
        txtTitle.setText(getIntent().getStringExtra("IN_EVENT_TITLE"));
        toolbar.setNavigationIcon(R.drawable.ic_window_close_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
