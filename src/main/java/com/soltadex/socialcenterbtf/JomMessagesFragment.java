package com.soltadex.socialcenterbtf;

import android.view.View;
import android.widget.TextView;

import com.smart.framework.SmartFragment;

/** Unfinished: home's messages tab, a plain page until its issue writes it (README). */
public class JomMessagesFragment extends SmartFragment {

    @Override
    public int setLayoutId() {
        return R.layout.jom_placeholder_page;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
    }

    @Override
    public void prepareViews(View currentView) {
        ((TextView) currentView.findViewById(R.id.txtPlaceholder)).setText(getClass().getSimpleName());
    }

    @Override
    public void setActionListeners(View currentView) {
    }
}
