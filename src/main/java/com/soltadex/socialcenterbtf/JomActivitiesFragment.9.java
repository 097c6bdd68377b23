package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JomActivitiesFragment extends SmartFragment {

    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Sent as the user id to the comments screen. Nothing shown here changes it from "0".
     */
    private String IN_USERID = "0";

    /**
     * Binds the JSON footer of one feed row into the bottom panel of its view holder: like,
     * comment and share controls. Any JSONException, such as a missing key, ends binding at that
     * point. Controls not yet reached keep whatever state the reused holder already had.
     */
    public void ijBottomPanel(final ContentValues row, final RecyclerViewAdapter.ViewHolder holder, final int position) {
        try {

            JSONObject footer = new JSONObject(row.getAsString("footer"));

            final String footerStatus = footer.getString("status");
            final JSONObject data = footer.getJSONObject("data");
            final String appID = row.getAsString("id");
            final String appType = row.getAsString("app");
            // A status other than "1" hides the whole panel and skips every footer section.
            if (footerStatus.equals("1")) {
                holder.jom_wall_activity_bottom_panel.setVisibility(View.VISIBLE);
                // "like", "comment" and "share" can each arrive as an object or an array. Only the
                // object form configures controls. With the array form, those views keep their
                // previous state.
                if (data.get("like") instanceof JSONObject) {
                    final JSONObject footerLike = (JSONObject) data.getJSONObject("like");

                    String footerShowLikes = footerLike.getString("show_likes");
                    String footerTotalLikes = footerLike.getString("total");
                    String canLikeUnlike = footerLike.getString("can_like_unlike");
                    final String isLiked = footerLike.getString("is_liked");

                    holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                    // A total that is not a number throws NumberFormatException. The JSONException
                    // catch below does not handle it.
                    int totalLikes = Integer.parseInt((footerTotalLikes.trim()).toString());
                    if (footerShowLikes.equals("1")) {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.VISIBLE);
                        // A total of 0 sets no text, so a reused holder keeps its earlier text.
                        // The total check below hides it in that case.
                        if (Integer.parseInt(footerTotalLikes) == 1) {
                            holder.txtWallOrActivityLikeCount.setText(footerTotalLikes + getResources().getString(R.string.txt_person_like));
                        } else if (Integer.parseInt(footerTotalLikes) > 1)
                            holder.txtWallOrActivityLikeCount.setText(footerTotalLikes + getResources().getString(R.string.txt_people_like));
                    } else {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                    }
                    if (canLikeUnlike.equalsIgnoreCase("1")) {
                        holder.imgWallOrActivityLikeUnlike.setVisibility(View.VISIBLE);
                    } else if (canLikeUnlike.equalsIgnoreCase("0")) {
                        holder.imgWallOrActivityLikeUnlike.setVisibility(View.GONE);
                    }

                    // This runs after the show_likes check, so the final visibility of the count
                    // depends on the total alone. With show_likes "0" and total "3", the count
                    // ends up visible.
                    if (totalLikes > 0) {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                    }
                    holder.txtWallOrActivityLikeCount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), JomWallOrActivityLikes.class);
                            intent.putExtra("IN_WALL_ID", appID);
                            startActivity(intent);
                        }
                    });

                    // The like button gets an icon and a listener only when liking is allowed.
                    // When can_like_unlike is "0" the button is hidden above.
                    if (canLikeUnlike.equals("1")) {

                        if (isLiked.equals("1")) {
                            holder.imgWallOrActivityLikeUnlike.setBackgroundResource(R.drawable.jom_like_icon_hover);
                        } else {
                            holder.imgWallOrActivityLikeUnlike.setBackgroundResource(R.drawable.jom_like_icon);
                        }

                        holder.imgWallOrActivityLikeUnlike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // isLiked was captured when the row was bound. It only reflects a
                                // successful tap after the row is written back and the item is
                                // re-bound.
                                if (isLiked.equals("1")) {

                                    SmartUtils.showLoadingDialog(getActivity());
                                    // Blocks repeat taps while the request is in flight. Binding
                                    // again sets a new click listener, which makes the view
                                    // clickable again. On error or a non-200 response it stays
                                    // unclickable until then.
                                    holder.imgWallOrActivityLikeUnlike.setClickable(false);

                                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "unlikewall");
                                    // The endpoint is always the application domain. The server
                                    // picks the action from extName, extView and extTask in the
                                    // JSON body.
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                    JSONObject jsonObject = new JSONObject();

                                    try {
                                        jsonObject.put("extName", "jomsocial");
                                        jsonObject.put("extView", "wall");
                                        jsonObject.put("extTask", "unlike");
                                        JSONObject taskData = new JSONObject();
                                        try {
                                            taskData.put("uniqueID", row.getAsString("id"));
                                        } catch (Throwable e) {
                                        }
                                        jsonObject.put("taskData", taskData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                                        @Override
                                        public void onResponseReceived(JSONObject jobj, boolean status, int responseCode) {
                                            SmartUtils.hideLoadingDialog();
                                            // Only a 200 response changes the like state. Any
                                            // other code just closes the loading dialog.
                                            if (responseCode == 200) {
                                                try {
                                                    // footerLike is the same object as footer.data.like,
                                                    // so this reads the total as it stands after earlier
                                                    // taps. For example, "4" becomes "3", stored back as
                                                    // a string because bind reads it with getString.
                                                    footer.getJSONObject("data").getJSONObject("like").put("total", (Integer.parseInt(footerLike.getString("total")) - 1) + "");
                                                    footer.getJSONObject("data").getJSONObject("like").put("is_liked", "0");
                                                    // Writing the serialized footer back into the row is
                                                    // what lets the next bind parse the new total and
                                                    // is_liked state. Without it, the re-bind below
                                                    // would show the old values.
                                                    row.put("footer", footer.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The adapter item is notified at position + 1, not
                                                // position. This offset must stay in step with how
                                                // the adapter maps rows to positions, or a different
                                                // item gets refreshed.
                                                recyclerViewAdapter.notifyItemChanged(position + 1);

                                            }
                                        }

                                        @Override
                                        public void onResponseError() {
                                            SmartUtils.hideLoadingDialog();
                                        }
                                    });
                                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
                                } else {
                                    SmartUtils.showLoadingDialog(getActivity());
                                    holder.imgWallOrActivityLikeUnlike.setClickable(false);

                                    HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<>();

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "likewall");
                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);

                                    JSONObject jsonObject = new JSONObject();

                                    try {
                                        jsonObject.put("extName", "jomsocial");
                                        jsonObject.put("extView", "wall");
                                        jsonObject.put("extTask", "addlike");
                                        JSONObject taskData = new JSONObject();
                                        try {
                                            taskData.put("uniqueID", row.getAsString("id"));
                                        } catch (Throwable e) {
                                        }
                                        jsonObject.put("taskData", taskData);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);

                                    requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {

                                        @Override
                                        public void onResponseReceived(JSONObject jobj, boolean status, int responseCode) {
                                            SmartUtils.hideLoadingDialog();
                                            if (responseCode == 200) {
                                                try {
                                                    footer.getJSONObject("data").getJSONObject("like").put("total", (Integer.parseInt(footerLike.getString("total")) + 1) + "");
                                                    footer.getJSONObject("data").getJSONObject("like").put("is_liked", "1");
                                                    row.put("footer", footer.toString());
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                recyclerViewAdapter.notifyItemChanged(position + 1);

                                            }
                                        }

                                        @Override
                                        public void onResponseError() {
                                            SmartUtils.hideLoadingDialog();
                                        }
                                    });

                                    SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
                                }
                            }
                        });
                    }
                } else if (data.get("like") instanceof JSONArray) {
                    JSONArray footerLike = (JSONArray) data.getJSONArray("like");
                }
                if (data.get("comment") instanceof JSONObject) {
                    JSONObject footerComments = (JSONObject) data.getJSONObject("comment");
                    String footerShowComments = footerComments.getString("show_comments");
                    String footerTotalComments = footerComments.getString("total");
                    String footerCanComment = footerComments.getString("can_comment");

                    holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                    // Visibility is first set from the total, then hidden again if show_comments
                    // is below 1. With total "2" and show_comments "1", the text becomes "2"
                    // followed by the plural comments string.
                    if (Integer.parseInt(footerTotalComments) >= 1) {
                        holder.txtWallOrActivityCommentCount.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                    }
                    if (Integer.parseInt(footerShowComments) >= 1) {
                        if (Integer.parseInt(footerTotalComments) > 1) {
                            holder.txtWallOrActivityCommentCount.setText(footerTotalComments + getResources().getString(R.string.txt_comments));
                        } else if (Integer.parseInt(footerTotalComments) == 1) {
                            holder.txtWallOrActivityCommentCount.setText(footerTotalComments + getResources().getString(R.string.txt_comment));
                        }
                        holder.txtWallOrActivityCommentCount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), JomWallOrActivityComments.class);
                                intent.putExtra("IN_WALL_ID", row.getAsString("id"));
                                intent.putExtra("IN_USERID", IN_USERID);
                                intent.putExtra("IN_WALL_POSITION", position);
                                // Started through the hosting activity, so its onActivityResult
                                // receives request code 4, not this fragment. IN_WALL_POSITION
                                // lets the result be matched back to this row.
                                getActivity().startActivityForResult(intent, 4);
                            }
                        });
                    } else {
                        holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                    }

                    if (Integer.parseInt(footerCanComment) >= 1) {
                        holder.imgWallOrActivityComment.setVisibility(View.VISIBLE);
                        holder.imgWallOrActivityComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), JomWallOrActivityComments.class);
                                intent.putExtra("IN_WALL_ID", row.getAsString("id"));
                                intent.putExtra("IN_USERID", IN_USERID);
                                intent.putExtra("IN_WALL_POSITION", position);
                                getActivity().startActivityForResult(intent, 4);
                            }
                        });
                    } else {
                        holder.imgWallOrActivityComment.setVisibility(View.GONE);
                    }
                } else if (data.get("comment") instanceof JSONArray) {
                    JSONArray footerComments = (JSONArray) data.getJSONArray("comment");
                }

                if (data.get("share") instanceof JSONObject) {
                    JSONObject footerShare = (JSONObject) data.getJSONObject("share");
                    String canShare = footerShare.getString("can_share");
                    String actAct = footerShare.getString("share_actid");


                    if (appType != null && appType.trim().length() > 0 && !appType.equalsIgnoreCase("photos") && !appType.equalsIgnoreCase("videos.linking")) {

                    }

                    if (canShare.equals("1")) {
                        holder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                        holder.imgWallOrActivityShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent commentsIntent = new Intent(getActivity(), JomNotificationsDetailsActivity.class);
                                commentsIntent.putExtra("ACTIVITY_ID", row.getAsString("id"));
                                commentsIntent.putExtra("IN_IS_SHARE", "1");
                                // Unlike the comment screens, this is started from the fragment,
                                // so request code 5 comes back to this fragment's
                                // onActivityResult.
                                startActivityForResult(commentsIntent, 5);
                            }
                        });
                    } else {
                        holder.imgWallOrActivityShare.setVisibility(View.GONE);
                    }
                } else if (data.get("share") instanceof JSONArray) {
                    JSONArray footerShare = (JSONArray) data.getJSONArray("share");
                }
            } else {
                holder.jom_wall_activity_bottom_panel.setVisibility(View.GONE);
            }
        } catch (JSONException e) {

        }
    }
}
