package com.soltadex.socialcenterbtf;

import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.smart.customviews.SmartTextView;

/** The messages the user sent, newest first; a row opens its conversation. */
public class JomSentMessagesActivity extends JomMasterActivity {

    @Override
    public int getLayoutID() {
        return R.layout.jom_sent_messages;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        new JomMessageList(this, findViewById(android.R.id.content), "sent").load();
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((SmartTextView) toolbar.findViewById(R.id.txtTitle)).setText(getString(R.string.sent_messages));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });
    }
}
