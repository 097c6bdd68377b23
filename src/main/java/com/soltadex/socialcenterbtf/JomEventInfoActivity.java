/*
 * Displays one event's details on a screen. The event arrives as the first ContentValues of a
 * serializable list passed in the launching intent. getIntentData loads that list during
 * initComponents. prepareViews then copies its fields into text views, and manageAppBar puts its
 * title in the toolbar. Both of those methods read element 0 of the list, so they need
 * getIntentData to have filled it first.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.smart.customviews.SmartTextView;

import java.util.ArrayList;

public class JomEventInfoActivity extends JomMasterActivity {


    private SmartTextView txtEventCategory;
    private SmartTextView txtEventDateTime;
    private SmartTextView txtEventLocation;
    private SmartTextView txtEventAdmin;
    private SmartTextView txtEventDescription;
    private SmartTextView txtEventShortDescription;

    /**
     * Holds the event passed in by the launching screen, and only element 0 is ever read. It
     * starts empty and is replaced by getIntentData.
     */
    private ArrayList<ContentValues> IN_EVENT_DETAILS = new ArrayList<>();

    public JomEventInfoActivity() {
    }


    ///***************************Override methode's*****************************///
    @Override
    public int getLayoutID() {
        return R.layout.jom_event_info;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }


    @Override
    public void initComponents() {
        super.initComponents();
        // Loads the event list here, because prepareViews and manageAppBar both read its first
        // element.
        getIntentData();


        txtEventDescription = ((SmartTextView) findViewById(R.id.txtEventDescription));
        txtEventShortDescription = ((SmartTextView) findViewById(R.id.txtEventShortDescription));
        txtEventCategory = ((SmartTextView) findViewById(R.id.txtEventCategory));
        txtEventDateTime = ((SmartTextView) findViewById(R.id.txtEventDateTime));
        txtEventLocation = ((SmartTextView) findViewById(R.id.txtEventLocation));
        txtEventAdmin = ((SmartTextView) findViewById(R.id.txtEventAdmin));

    }

    @Override
    public void prepareViews() {

        // A null or empty description hides the view instead of leaving a blank gap.
        if(!TextUtils.isEmpty(IN_EVENT_DETAILS.get(0).getAsString("description"))) {
            // Newlines, tabs and carriage returns become spaces before HTML parsing, so "a\nb"
            // becomes "a b". The cleaned text is also written back into the ContentValues.
            IN_EVENT_DETAILS.get(0).put("description", IN_EVENT_DETAILS.get(0).getAsString("description").replace("\n", " "));
            IN_EVENT_DETAILS.get(0).put("description", IN_EVENT_DETAILS.get(0).getAsString("description").replace("\t", " "));
            IN_EVENT_DETAILS.get(0).put("description", IN_EVENT_DETAILS.get(0).getAsString("description").replace("\r", " "));
            txtEventDescription.setText(Html.fromHtml(IN_EVENT_DETAILS.get(0).getAsString("description")));
        }else {
            txtEventDescription.setVisibility(View.GONE);
        }
        // The summary gets the same whitespace cleanup and hide-when-empty handling as the
        // description.
        if(!TextUtils.isEmpty(IN_EVENT_DETAILS.get(0).getAsString("summary"))) {
            IN_EVENT_DETAILS.get(0).put("summary", IN_EVENT_DETAILS.get(0).getAsString("summary").replace("\n", " "));
            IN_EVENT_DETAILS.get(0).put("summary", IN_EVENT_DETAILS.get(0).getAsString("summary").replace("\t", " "));
            IN_EVENT_DETAILS.get(0).put("summary", IN_EVENT_DETAILS.get(0).getAsString("summary").replace("\r", " "));
            txtEventShortDescription.setText(Html.fromHtml(IN_EVENT_DETAILS.get(0).getAsString("summary")));
        }else {
            txtEventShortDescription.setVisibility(View.GONE);
        }
        // Shows the dates as "start - end". Because this is string concatenation, a missing key
        // appears as the text "null".
        txtEventDateTime.setText(IN_EVENT_DETAILS.get(0).getAsString("startdate") + " - "+ IN_EVENT_DETAILS.get(0).getAsString("enddate"));
        txtEventCategory.setText(IN_EVENT_DETAILS.get(0).getAsString("category"));
        txtEventLocation.setText(IN_EVENT_DETAILS.get(0).getAsString("location"));
        txtEventAdmin.setText(IN_EVENT_DETAILS.get(0).getAsString("user_name"));
    }


    @Override
    public void setActionListeners() {

    }

    private void getIntentData(){
        // Falls back to an empty list when the intent has no such extra, so the field is never
        // null.
        IN_EVENT_DETAILS =
                getIntent().getSerializableExtra("IN_EVENT_DETAILS") == null?
                        new ArrayList<ContentValues>():
                        (ArrayList<ContentValues>) getIntent().getSerializableExtra("IN_EVENT_DETAILS");
    }


    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle drawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_window_close_white_24dp);

        SmartTextView txtTitleToolbar = ((SmartTextView) toolbar.findViewById(R.id.txtTitle));
        // Puts a fixed label on the first line of the title and the event's own title on the
        // second.
        txtTitleToolbar.setText(getString(R.string.event_details)+"\n"+IN_EVENT_DETAILS.get(0).getAsString("title"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon ends the activity through supportFinishAfterTransition, so any
                // shared-element return transition can run.
                supportFinishAfterTransition();
            }
        });
    }
}
