/*
 * Shows the details of one group, which arrive as a list of ContentValues in the
 * "IN_GROUP_DETAILS" intent extra. initComponents loads that list through getIntentData and then
 * finds the text views. prepareViews and manageAppBar read only the list's first element, so they
 * depend on getIntentData having run first.
 */
package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;

import com.smart.customviews.SmartTextView;

import java.util.ArrayList;

public class JomGroupInfoActivity extends JomMasterActivity{

    /**Views**/

    private SmartTextView txtGroupDescription,txtGroupShortDescription,txtGroupCategory,txtGroupCreated,txtGroupAdmin;


    /**Variables**/
    private ArrayList<ContentValues>IN_GROUP_DETAILS=new ArrayList<>();

    /**Overridden Methods**/

    @Override
    public int getLayoutID() {
        return R.layout.jom_group_info;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        getIntentData();
        txtGroupDescription=(SmartTextView) findViewById(R.id.txtGroupDescription);
        txtGroupShortDescription=(SmartTextView) findViewById(R.id.txtGroupShortDescription);
        txtGroupCategory=(SmartTextView) findViewById(R.id.txtGroupCategory);
        txtGroupCreated=(SmartTextView) findViewById(R.id.txtGroupCreated);
        txtGroupAdmin=(SmartTextView) findViewById(R.id.txtGroupAdmin);

    }

    @Override
    public void prepareViews() {
        // Newlines, tabs and carriage returns in the description each become a space before HTML
        // parsing, so "Line1\nLine2" is stored back as "Line1 Line2".
        IN_GROUP_DETAILS.get(0).put("description",IN_GROUP_DETAILS.get(0).getAsString("description").replace("\n"," "));
        IN_GROUP_DETAILS.get(0).put("description",IN_GROUP_DETAILS.get(0).getAsString("description").replace("\t"," "));
        IN_GROUP_DETAILS.get(0).put("description",IN_GROUP_DETAILS.get(0).getAsString("description").replace("\r"," "));

        // Description and summary go through Html.fromHtml, so their markup is rendered; admin,
        // date and category are shown as plain text.
        txtGroupDescription.setText(Html.fromHtml(IN_GROUP_DETAILS.get(0).getAsString("description")));
        txtGroupShortDescription.setText(Html.fromHtml(IN_GROUP_DETAILS.get(0).getAsString("summary")));
        txtGroupAdmin.setText(IN_GROUP_DETAILS.get(0).getAsString("user_name"));
        txtGroupCreated.setText(IN_GROUP_DETAILS.get(0).getAsString("date"));
        txtGroupCategory.setText(IN_GROUP_DETAILS.get(0).getAsString("category_name"));
    }

    @Override
    public void setActionListeners() {

    }

    /** Custom Methods **/

    private void getIntentData() {
        // If the extra is missing, an empty list is used instead of null; otherwise the extra is
        // read a second time and cast.
        IN_GROUP_DETAILS = (ArrayList<ContentValues>) getIntent().getSerializableExtra("IN_GROUP_DETAILS") == null ?
                new ArrayList<ContentValues>() :
                (ArrayList<ContentValues>) getIntent().getSerializableExtra("IN_GROUP_DETAILS");
        Log.v("@@@@@@IN_GROUP_DETAILS", IN_GROUP_DETAILS.get(0).toString());
    }



    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_window_close_white_24dp);
        SmartTextView txtTitleToolbar=(SmartTextView)toolbar.findViewById(R.id.txtTitle);
        // The toolbar title has two lines: the localized "description" label, then the group's
        // "title" value.
        txtTitleToolbar.setText(getString(R.string.description)+"\n"+IN_GROUP_DETAILS.get(0).getAsString("title"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen on the close icon, letting any shared-element transition run
                // in reverse.
                supportFinishAfterTransition();
            }
        });
    }
}
