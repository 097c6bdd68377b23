package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.smart.framework.SmartFragment;

/** Home's messages tab: the conversations (inbox), loaded when the tab is shown and after a message is composed. */
public class JomMessagesFragment extends SmartFragment {
    private JomMessageList messageList;
    private boolean isFragmentVisible = false;

    @Override
    public int setLayoutId() {
        return R.layout.jom_messages_list;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        messageList = new JomMessageList(getActivity(), currentView, "inbox");
    }

    @Override
    public void prepareViews(View currentView) {
        if (isFragmentVisible) {
            messageList.load();
        }
    }

    @Override
    public void setActionListeners(View currentView) {
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        isFragmentVisible = isVisibleToUser;
        if (isVisibleToUser && messageList != null) {
            messageList.load();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && messageList != null) {
            messageList.load();
        }
    }
}
