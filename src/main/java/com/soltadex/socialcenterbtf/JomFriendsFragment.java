package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidquery.AQuery;
import com.smart.caching.SmartCaching;
import com.smart.common.SoltadexPagingProvider;
import com.smart.customviews.RoundedImageView;
import com.smart.customviews.SmartTextView;
import com.smart.framework.AlertMagnatic;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home's friends tab: the user's friends (0), the requests waiting for approval with approve and
 * reject (1), or the requests sent with cancel (2).
 */
public class JomFriendsFragment extends SmartFragment {

    private static final int[] EMPTY = {R.string.friends_none, R.string.friends_no_requests, R.string.friends_no_sent};

    private boolean approvalPending;
    private int list = -1;
    private boolean isCalling = true;
    private ArrayList<ContentValues> friends = new ArrayList<>();

    private AQuery aQuery;
    private SmartCaching smartCaching;
    private SoltadexPagingProvider pagingProvider;
    private RecyclerView rvFriends;
    private LinearLayoutManager linearLayoutManager;
    private SmartTextView txtNoFriends;
    private RecyclerViewAdapter recyclerViewAdapter;

    public JomFriendsFragment() {
    }

    public JomFriendsFragment(boolean approvalPending) {
        this.approvalPending = approvalPending;
    }

    public void setApprovalPending(boolean approvalPending) {
        this.approvalPending = approvalPending;
    }

    /** Shows list 0 friends, 1 pending approvals or 2 requests sent. */
    public void update(int list) {
        this.list = list;
        if (rvFriends != null) {
            getFriends(false);
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.jom_friends_fragment;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        aQuery = new AQuery(getActivity());
        smartCaching = new SmartCaching(getActivity());
        pagingProvider = new SoltadexPagingProvider(getActivity());
        rvFriends = (RecyclerView) currentView.findViewById(R.id.rvFriends);
        txtNoFriends = (SmartTextView) currentView.findViewById(R.id.txtNoFriends);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvFriends.setLayoutManager(linearLayoutManager);
        recyclerViewAdapter = new RecyclerViewAdapter();
        rvFriends.setAdapter(recyclerViewAdapter);
    }

    @Override
    public void prepareViews(View currentView) {
        if (list < 0) {
            list = approvalPending ? 1 : 0;
        }
        getFriends(false);
    }

    @Override
    public void setActionListeners(View currentView) {
        rvFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayoutManager.findFirstVisibleItemPosition() + linearLayoutManager.getChildCount() >= linearLayoutManager.getItemCount()
                        && linearLayoutManager.getItemCount() > 1 && !isCalling && pagingProvider.hasNextPage()) {
                    getFriends(true);
                }
            }
        });
    }

    /** Loads the first page of the current list, or the next one. */
    private void getFriends(final boolean nextPage) {
        isCalling = true;
        if (!nextPage) {
            pagingProvider.restorePagingSettings();
            SmartUtils.showLoadingDialog(getActivity());
        }
        final int shown = list;
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("pageNO", pagingProvider.getPageNo());
            if (list == 0) {
                taskData.put("userID", "0");
            } else {
                taskData.put("type", list == 1 ? "received" : "sent");
            }
        } catch (Throwable e) {
        }
        request("getFriendlist", list == 0 ? "friends" : "requests", taskData, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (shown != list) {
                    return;
                }
                isCalling = false;
                if (!nextPage) {
                    friends.clear();
                }
                if (responseCode == 200) {
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        friends.addAll(smartCaching.parseResponse(response.getJSONArray("member"), "friendsTable", new String[]{"adminAccess"}).get("friendsTable"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                showList();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
                if (shown == list) {
                    isCalling = false;
                }
            }
        });
    }

    private void showList() {
        if (getActivity() == null)
            return;
        recyclerViewAdapter.notifyDataSetChanged();
        txtNoFriends.setText(getString(EMPTY[list]));
        txtNoFriends.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Sends friend/extTask with memberId and drops the row on 200. */
    private void act(String tag, String extTask, final ContentValues member) {
        SmartUtils.showLoadingDialog(getActivity());
        JSONObject taskData = new JSONObject();
        try {
            taskData.put("memberId", member.getAsString("user_id"));
        } catch (Throwable e) {
        }
        request(tag, extTask, taskData, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                if (responseCode == 200) {
                    friends.remove(member);
                    showList();
                }
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });
    }

    private void confirm(String title, String message, final String tag, final String extTask, final ContentValues member) {
        SmartUtils.getConfirmDialog(getActivity(), title, message, getString(R.string.yes), getString(R.string.no), true, new AlertMagnatic() {
            @Override
            public void PositiveMethod(DialogInterface dialog, int id) {
                act(tag, extTask, member);
            }

            @Override
            public void NegativeMethod(DialogInterface dialog, int id) {
            }
        });
    }

    private void request(String tag, String extTask, JSONObject taskData, SmartWebManager.OnResponseReceivedListener listener) {
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, tag);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "friend");
            jsonObject.put("extTask", extTask);
            jsonObject.put("taskData", taskData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, listener);
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType == 1
                    ? R.layout.jom_group_event_member_invitation_list_item : R.layout.jom_friend_list_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ContentValues member = friends.get(position);
            View row = holder.itemView;
            String count = member.getAsString("friendsCount") + " " + getString(member.getAsInteger("friendsCount") > 1 ? R.string.friend : R.string.member_friend);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((JomMasterActivity) getActivity()).gotoProfile(member.getAsString("user_id"));
                }
            });
            if (list == 1) {
                aQuery.id((RoundedImageView) row.findViewById(R.id.imgGroupMemberAvatar)).image(member.getAsString("user_avatar"), true, true);
                ((SmartTextView) row.findViewById(R.id.txtGroupMemberName)).setText(member.getAsString("user_name"));
                ((SmartTextView) row.findViewById(R.id.txtGroupMemberMutualFriends)).setText(count);
                row.findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act("approveFriend", "approveRequest", member);
                    }
                });
                row.findViewById(R.id.btnReject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        act("rejectFriend", "rejectRequest", member);
                    }
                });
                return;
            }
            aQuery.id((RoundedImageView) row.findViewById(R.id.imgFriend)).image(member.getAsString("user_avatar"), true, true);
            ((SmartTextView) row.findViewById(R.id.txtFriendName)).setText(member.getAsString("user_name"));
            ((SmartTextView) row.findViewById(R.id.txtMutualFriend)).setText(count);
            row.findViewById(R.id.imgOnlineStatus).setBackgroundResource(member.getAsString("user_online").equals("1") ? R.drawable.user_online_bg : R.drawable.user_offline_bg);
            row.findViewById(R.id.btnOptions).setVisibility(View.GONE);
            ((SmartTextView) row.findViewById(R.id.txtAddAsFriend)).setText(getString(list == 0 ? R.string.is_friend : R.string.friend_request_sent));
            row.findViewById(R.id.btnAddAsFriend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list == 0) {
                        confirm(getString(R.string.remove_friend), String.format(getString(R.string.jom_advance_search_remove_friend), member.getAsString("user_name")),
                                "unFriend", "removeFriend", member);
                    } else {
                        confirm(getString(R.string.cancel_friend_request), getString(R.string.are_you_sure_cancel_friend_request),
                                "cancelFriendRequest", "deleteSentFriendReq", member);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return friends.size();
        }
    }
}
