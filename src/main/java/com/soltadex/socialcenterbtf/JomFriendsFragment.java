package com.soltadex.socialcenterbtf;

/** Unfinished: home's friends tab, a plain page until its issue writes it (README). */
public class JomFriendsFragment extends JomMessagesFragment {
    private boolean approvalPending;

    public JomFriendsFragment(boolean approvalPending) {
        this.approvalPending = approvalPending;
    }

    public void setApprovalPending(boolean approvalPending) {
        this.approvalPending = approvalPending;
    }

    public void update(int list) {
    }
}
