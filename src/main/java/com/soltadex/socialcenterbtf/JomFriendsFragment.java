package com.soltadex.socialcenterbtf;

import android.view.View;
import android.widget.TextView;

import com.smart.framework.SmartFragment;

/** Unfinished: home's friends tab, a plain page until its issue writes it (README). */
public class JomFriendsFragment extends SmartFragment {
    private boolean approvalPending;

    public JomFriendsFragment(boolean approvalPending) {
        this.approvalPending = approvalPending;
    }

    public void setApprovalPending(boolean approvalPending) {
        this.approvalPending = approvalPending;
    }

    public void update(int list) {
    }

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
