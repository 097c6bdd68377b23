package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import com.smart.framework.EditPostListener;
import com.smart.framework.ReportListener;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JomActivitiesFragment extends SmartFragment {


    /**
     * Binds one stream row's options button. The button shows only when stream_options.status is
     * 1, and a tap builds the popup menu from stream_options.actions.
     */
    public void ijStreamOptions(final ContentValues row, RecyclerViewAdapter.ViewHolder holder, final int position) {


        try {
            // If stream_options is not valid JSON or has no status, the JSONException is caught at
            // the end of this method, and neither the button's visibility nor its click listener
            // is set for this holder.
            JSONObject stream_options = new JSONObject(row.getAsString("stream_options"));
            String streamStatus = stream_options.getString("status");

            // status must be a decimal integer string. A NumberFormatException from parseInt is
            // not a JSONException, so this method does not catch it.
            if (Integer.parseInt(streamStatus) == 1) {

                holder.btnWallOrActivityOptions.setVisibility(View.VISIBLE);
            } else {

                holder.btnWallOrActivityOptions.setVisibility(View.GONE);

            }
            holder.btnWallOrActivityOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    popup.inflate(R.menu.menu_jom_wall_post_options);
                    try {
                        // The row is parsed again at tap time rather than reusing the values read
                        // during binding, so the menu follows the row's current contents.
                        JSONObject stream_options = new JSONObject(row.getAsString("stream_options"));
                        JSONObject actions = stream_options.getJSONObject("actions");
                        String streamStatus = stream_options.getString("status");

                        JSONObject jsonHeader = new JSONObject(row.getAsString("header"));
                        // actor is final so the menu click listener can read its id for hiding all
                        // of that user's posts. A header without actor aborts the whole popup
                        // through the catch below.
                        final JSONObject actor = jsonHeader.getJSONObject("actor");

                        // With any status other than 1 a tap does nothing, because the menu is
                        // built and shown only inside this branch.
                        if (Integer.parseInt(streamStatus) == 1) {

                            // Every action below follows the same rule. An object with access "1"
                            // makes its item visible and titles it with label. Any other access
                            // hides the item. A missing key or an array value leaves the item as
                            // the menu resource inflated it.
                            if (actions.has("can_report")) {
                                if (actions.get("can_report") instanceof JSONObject) {

                                    JSONObject can_report = actions.getJSONObject("can_report");
                                    // Once an action is an object, it must have both access and
                                    // label. A missing field throws JSONException, and no popup is
                                    // shown for that tap.
                                    String accessCanReport = can_report.getString("access");
                                    String labelCanReport = can_report.getString("label");
                                    if (Integer.parseInt(accessCanReport) == 1) {

                                        popup.getMenu().findItem(R.id.action_can_report).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_can_report).setTitle(String.format(labelCanReport));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_can_report).setVisible(false);
                                    }

                                } else if (actions.get("can_report") instanceof JSONArray) {
                                }

                            }

                            if (actions.has("can_change_privacy")) {
                                if (actions.get("can_change_privacy") instanceof JSONObject) {
                                    JSONObject can_change_privacy = actions.getJSONObject("can_change_privacy");
                                    String accessCanChangePrivacy = can_change_privacy.getString("access");
                                    String labelCanChangePrivacy = can_change_privacy.getString("label");
                                    if (Integer.parseInt(accessCanChangePrivacy) == 1) {

                                        popup.getMenu().findItem(R.id.action_privacy_setting).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_privacy_setting).setTitle(String.format(labelCanChangePrivacy));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_privacy_setting).setVisible(false);
                                    }

                                } else if (actions.get("can_change_privacy") instanceof JSONArray) {
                                }

                            }

                            if (actions.has("can_hide")) {
                                if (actions.get("can_hide") instanceof JSONObject) {
                                    JSONObject can_hide = actions.getJSONObject("can_hide");
                                    String accessCanHide = can_hide.getString("access");
                                    String labelCanHide = can_hide.getString("label");
                                    if (Integer.parseInt(accessCanHide) == 1) {

                                        popup.getMenu().findItem(R.id.action_hide_this_stream).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_hide_this_stream).setTitle(String.format(labelCanHide));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_hide_this_stream).setVisible(false);
                                    }
                                } else if (actions.get("can_hide") instanceof JSONArray) {
                                }

                            }

                            if (actions.has("can_hide_all_from_user")) {
                                if (actions.get("can_hide_all_from_user") instanceof JSONObject) {
                                    JSONObject can_hide_all_from_user = actions.getJSONObject("can_hide_all_from_user");
                                    String accessCanHideAllUser = can_hide_all_from_user.getString("access");
                                    String labelCanHideAllUser = can_hide_all_from_user.getString("label");
                                    if (Integer.parseInt(accessCanHideAllUser) == 1) {

                                        popup.getMenu().findItem(R.id.action_hide_all_user).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_hide_all_user).setTitle(String.format(labelCanHideAllUser));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_hide_all_user).setVisible(false);
                                    }

                                } else if (actions.get("can_hide_all_from_user") instanceof JSONArray) {
                                }
                            }

                            if (actions.has("can_change_featured")) {
                                if (actions.get("can_change_featured") instanceof JSONObject) {

                                    JSONObject can_change_featured = actions.getJSONObject("can_change_featured");
                                    String accessCanChangeFeatured = can_change_featured.getString("access");
                                    String labelCanChangeFeatured = can_change_featured.getString("label");
                                    if (Integer.parseInt(accessCanChangeFeatured) == 1) {

                                        popup.getMenu().findItem(R.id.action_feature_this_stream).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_feature_this_stream).setTitle(String.format(labelCanChangeFeatured));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_feature_this_stream).setVisible(false);
                                    }

                                } else if (actions.get("can_change_featured") instanceof JSONArray) {
                                }

                            }

                            if (actions.has("can_edit")) {
                                if (actions.get("can_edit") instanceof JSONObject) {
                                    JSONObject can_edit = actions.getJSONObject("can_edit");
                                    String accessCanEdit = can_edit.getString("access");
                                    String labelCanEdit = can_edit.getString("label");
                                    if (Integer.parseInt(accessCanEdit) == 1) {

                                        popup.getMenu().findItem(R.id.action_edit_this_stream).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_edit_this_stream).setTitle(String.format(labelCanEdit));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_edit_this_stream).setVisible(false);
                                    }

                                } else if (actions.get("can_edit") instanceof JSONArray) {
                                }

                            }

                            if (actions.has("can_delete")) {
                                if (actions.get("can_delete") instanceof JSONObject) {
                                    JSONObject can_delete = actions.getJSONObject("can_delete");
                                    String accessCanDelete = can_delete.getString("access");
                                    String labelCanDelete = can_delete.getString("label");
                                    if (Integer.parseInt(accessCanDelete) == 1) {

                                        popup.getMenu().findItem(R.id.action_delete_this_stream).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_delete_this_stream).setTitle(String.format(labelCanDelete));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_delete_this_stream).setVisible(false);
                                    }


                                } else if (actions.get("can_delete") instanceof JSONArray) {
                                }

                            }

                            if (actions.has("can_delete_mood")) {
                                if (actions.get("can_delete_mood") instanceof JSONObject) {
                                    JSONObject can_delete_mood = actions.getJSONObject("can_delete_mood");
                                    String accessCanDeleteMood = can_delete_mood.getString("access");
                                    String labelCanDeleteMood = can_delete_mood.getString("label");
                                    if (Integer.parseInt(accessCanDeleteMood) == 1) {

                                        popup.getMenu().findItem(R.id.action_remove_mood).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_remove_mood).setTitle(String.format(labelCanDeleteMood));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_remove_mood).setVisible(false);
                                    }


                                } else if (actions.get("can_delete_mood") instanceof JSONArray) {
                                }
                            }

                            if (actions.has("can_edit_location")) {
                                if (actions.get("can_edit_location") instanceof JSONObject) {
                                    JSONObject can_edit_location = actions.getJSONObject("can_edit_location");
                                    String accessCanEditLocation = can_edit_location.getString("access");
                                    String labelCanEditLocation = can_edit_location.getString("label");
                                    if (Integer.parseInt(accessCanEditLocation) == 1) {

                                        popup.getMenu().findItem(R.id.action_edit_location).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_edit_location).setTitle(String.format(labelCanEditLocation));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_edit_location).setVisible(false);
                                    }
                                } else if (actions.get("can_edit_location") instanceof JSONArray) {
                                }
                            }

                            if (actions.has("can_delete_location")) {
                                if (actions.get("can_delete_location") instanceof JSONObject) {
                                    JSONObject can_delete_location = actions.getJSONObject("can_delete_location");
                                    String accessCanDeleteLocation = can_delete_location.getString("access");
                                    String labelCanDeleteLocation = can_delete_location.getString("label");
                                    if (Integer.parseInt(accessCanDeleteLocation) == 1) {

                                        popup.getMenu().findItem(R.id.action_delete_location).setVisible(true);
                                        popup.getMenu().findItem(R.id.action_delete_location).setTitle(String.format(labelCanDeleteLocation));

                                    } else {
                                        popup.getMenu().findItem(R.id.action_delete_location).setVisible(false);
                                    }
                                } else if (actions.get("can_delete_location") instanceof JSONArray) {
                                }
                            }

                            if (actions.has("can_delete_tag")) {
                                if (actions.get("can_delete_tag") instanceof JSONObject) {
                                    JSONObject can_delete_tag = actions.getJSONObject("can_delete_tag");
                                    String accessCanDeleteTag = can_delete_tag.getString("access");
                                    String labelCanDeleteTag = can_delete_tag.getString("label");
                                    if (Integer.parseInt(accessCanDeleteTag) == 1) {

                                        // Tag deletion has no menu entry.

                                    }
                                } else if (actions.get("can_delete_tag") instanceof JSONArray) {
                                }
                            }
                            // Follows PopupMenu's contract: returns true for an item handled here
                            // and false for any other id, so unknown clicks are not consumed.
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    // Starts as true, so every handled branch reports the click as
                                    // consumed. This includes branches whose work fails inside a
                                    // catch.
                                    boolean flowCompleted = true;

                                    if (item.getItemId() == R.id.action_delete_this_stream) {
                                        DeletePost(row.getAsString("id"), position);

                                    } else if (item.getItemId() == R.id.action_edit_this_stream) {

                                        // The dialog's callback supplies its own position, which
                                        // shadows the outer one, so EditPost receives the
                                        // callback's value.
                                        SmartUtils.editPostDialog(getActivity(), row, position, true, new EditPostListener() {
                                            @Override
                                            public void onClick(String messageID, String message, int position) {

                                                EditPost(messageID, position, message);
                                            }
                                        });

                                    } else if (item.getItemId() == R.id.action_hide_all_user) {

                                        Log.v("@@@WWE", "hide all form this user");

                                        // The actor id is read only when this item is chosen. A
                                        // missing id is caught here, and the click still counts as
                                        // handled.
                                        try {
                                            HideAllStream(actor.getString("id"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else if (item.getItemId() == R.id.action_hide_this_stream) {
                                        HidePost(row.getAsString("id"), position);

                                    } else if (item.getItemId() == R.id.action_remove_mood) {
                                        DeleteMood(row.getAsString("id"), position);

                                    } else if (item.getItemId() == R.id.action_delete_location) {
                                        DeleteLocation(row.getAsString("id"), position);

                                    } else if (item.getItemId() == R.id.action_report_this_stream) {

                                        SmartUtils.reportDialog(getActivity(), true, new ReportListener() {
                                            @Override
                                            public void onClick(String reportCategoryID, String reportContent) {

                                                ReportActivity(row.getAsString("id"), reportContent);
                                            }
                                        });

                                    } else if (item.getItemId() == R.id.action_privacy_setting) {

                                        UpdatePrivacySettings(row.getAsString("id"));
                                        return true;

                                    } else if (item.getItemId() == R.id.action_edit_location) {

                                        try {

                                            String appID = row.getAsString("id");
                                            // Needs body.address with location, latitude and
                                            // longitude. getString returns numeric coordinates in
                                            // their string form. If any field is missing, no
                                            // activity starts and the click still returns true.
                                            JSONObject json = new JSONObject(row.getAsString("body"));

                                            JSONObject aJsonObjectAddress = json.getJSONObject("address");
                                            String location = aJsonObjectAddress.getString("location");
                                            String latitude = aJsonObjectAddress.getString("latitude");
                                            String longitude = aJsonObjectAddress.getString("longitude");

                                            Intent i = new Intent(getActivity(), JomEditLocationtActivity.class);
                                            i.putExtra("IN_APPID", appID);
                                            i.putExtra("IN_LOCATION", location);
                                            i.putExtra("IN_LATITUDE", latitude);
                                            i.putExtra("IN_LONGITUDE", longitude);
                                            getActivity().startActivity(i);
                                            return true;

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        flowCompleted = false;
                                    }

                                    return flowCompleted;
                                }
                            });
                            // The popup is shown only after every action item is configured and
                            // the click listener is attached.
                            popup.show();
                        }
                    } catch (JSONException e) {
                        // Any JSON failure on the tap path means the popup is not shown for that
                        // tap.
                        e.printStackTrace();
                    }


                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
