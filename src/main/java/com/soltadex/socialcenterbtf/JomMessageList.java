package com.soltadex.socialcenterbtf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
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
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Message rows in rvMessages: the inbox or the sent messages (extTask "inbox" / "sent", loaded and
 * paged here, a row tap opens its conversation), or with a null extTask the rows a screen sets.
 */
class JomMessageList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final String extTask;
    private final RecyclerView rvMessages;
    private final View txtNoMessages;
    private final LinearLayoutManager layoutManager;
    private final SoltadexPagingProvider pagingProvider;
    private final AQuery aQuery;
    ArrayList<ContentValues> messagesData = new ArrayList<>();
    private boolean isCalling = true;

    JomMessageList(Activity activity, View root, String extTask) {
        this.activity = activity;
        this.extTask = extTask;
        aQuery = new AQuery(activity);
        pagingProvider = new SoltadexPagingProvider(activity);
        txtNoMessages = root.findViewById(R.id.txtNoMessages);
        rvMessages = (RecyclerView) root.findViewById(R.id.rvMessages);
        layoutManager = new LinearLayoutManager(activity);
        rvMessages.setLayoutManager(layoutManager);
        rvMessages.setAdapter(this);
        rvMessages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() >= layoutManager.getItemCount()
                        && layoutManager.getItemCount() > 1 && !isCalling && pagingProvider.hasNextPage()) {
                    isCalling = true;
                    messagesData.add(null);
                    notifyItemInserted(messagesData.size() - 1);
                    getMessages(false);
                }
            }
        });
    }

    void load() {
        pagingProvider.restorePagingSettings();
        SmartUtils.showLoadingDialog(activity);
        getMessages(true);
    }

    private void getMessages(final boolean first) {
        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, activity);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "getMessages");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "message");
            jsonObject.put("extTask", extTask);
            jsonObject.put("taskData", new JSONObject().put("pageNO", pagingProvider.getPageNo()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(JSONObject response, boolean isValidResponse, int responseCode) {
                SmartUtils.hideLoadingDialog();
                isCalling = false;
                if (first) {
                    messagesData = new ArrayList<>();
                } else {
                    messagesData.remove(null);
                }
                if (responseCode == 200) {
                    try {
                        pagingProvider.setPagingParams(response.getInt("pageLimit"), response.getInt("total"));
                        messagesData.addAll(new SmartCaching(activity).parseResponse(response.getJSONArray("messages"), "messagesTable").get("messagesTable"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                txtNoMessages.setVisibility(messagesData.isEmpty() ? View.VISIBLE : View.GONE);
                notifyDataSetChanged();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
                isCalling = false;
                messagesData.remove(null);
                notifyDataSetChanged();
            }
        });
        SmartWebManager.getInstance(activity).addToRequestQueueMultipart(requestParams, null, "", false);
    }

    @Override
    public int getItemViewType(int position) {
        return messagesData.get(position) == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(viewType == 1 ? R.layout.jom_message_list_item : R.layout.jom_footer, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ContentValues row = messagesData.get(position);
        if (row == null) return;
        View view = holder.itemView;
        aQuery.id((RoundedImageView) view.findViewById(R.id.imgUserAvatar)).image(row.getAsString("user_avatar"), true, true);
        ((SmartTextView) view.findViewById(R.id.txtUserName)).setText(row.getAsString("user_name"));
        SmartTextView txtSubject = (SmartTextView) view.findViewById(R.id.txtSubject);
        txtSubject.setText(row.getAsString("subject"));
        txtSubject.setVisibility(row.containsKey("subject") ? View.VISIBLE : View.GONE);
        ((SmartTextView) view.findViewById(R.id.txtMessage)).setText(row.getAsString("message"));
        ((SmartTextView) view.findViewById(R.id.txtDate)).setText(row.getAsString("date"));
        if (extTask != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, JomMessageConversations.class);
                    intent.putExtra("IN_CHAT_ID", row.getAsString("chat_id"));
                    intent.putExtra("IN_SUBJECT", row.getAsString("subject"));
                    intent.putExtra("IN_RECIPIENT_COUNT", row.getAsString("recipientCount"));
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return messagesData.size();
    }
}
