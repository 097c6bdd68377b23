package com.soltadex.socialcenterbtf;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * Base of the screens that later issues write (README, "Unfinished"): it opens with its caller's
 * extras and shows them under the screen's name.
 */
public class JomPlaceholderActivity extends JomMasterActivity {

    @Override
    public int getLayoutID() {
        return R.layout.jom_placeholder;
    }

    @Override
    public int getDrawerLayoutID() {
        return 0;
    }

    @Override
    public void initComponents() {
        super.initComponents();
    }

    @Override
    public void prepareViews() {
        super.prepareViews();
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        ((TextView) findViewById(R.id.txtPlaceholder)).setText(text);
    }

    @Override
    public void setActionListeners() {
        super.setActionListeners();
    }

    @Override
    public void manageAppBar(ActionBar actionBar, Toolbar toolbar, ActionBarDrawerToggle actionBarDrawerToggle) {
    }
}
