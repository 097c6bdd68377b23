package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.smart.framework.EditPostListener;
import com.smart.framework.ReportListener;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that binds activity stream rows, held as ContentValues whose "header", "footer",
 * "stream_options", "privacy" and "body" entries are JSON text, onto recycler view holders.
 */
public class JomActivitiesFragment extends SmartFragment {

	private AQuery aQuery;
	private String IN_USERID = "0";

	/**
	 * Shows the options button only when stream_options.status parses to 1, and builds that row's
	 * popup menu when the button is tapped.
	 */
	public void ijStreamOptionsEvent(final ContentValues row, final JomActivitiesFragment.RecyclerViewAdapter.ViewHolder holder, final int position) {
		try {
			// Only JSONException is caught below; a non-numeric status such as "true" throws
			// NumberFormatException out of this method.
			String streamStatus = new JSONObject(row.getAsString("stream_options")).getString("status");

			// The status is compared as a number, so "1" and "01" both show the button, unlike the
			// exact string check in ijHeaderPanel.
			if (Integer.parseInt(streamStatus) == 1) {
				holder.btnEventOptions.setVisibility(View.VISIBLE);
			} else {
				holder.btnEventOptions.setVisibility(View.GONE);
			}

			// The listener is set even when the button is hidden, so a recycled holder always
			// carries the listener for its current row.
			holder.btnEventOptions.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PopupMenu popup = new PopupMenu(v.getContext(), v);
					//Inflating the Popup using xml file
					popup.inflate(R.menu.menu_jom_wall_post_options);

					try {
						// stream_options is parsed again at tap time from the row this listener
						// captured, not from the earlier parse.
						JSONObject stream = new JSONObject(row.getAsString("stream_options"));
						JSONObject action = stream.getJSONObject("actions");
						String accessCanReport, labelCanReport, accessCanChangePrivacy, labelCanChangePrivacy, accessCanHide, labelCanHide, accessCanHideAllUser, labelCanHideAllUser, accessCanChangeFeatured, labelCanChangeFeatured, accessCanEdit, labelCanEdit, accessCanDelete, labelCanDelete, accessLabelDeleteMood, labelDeleteMood, accessEditLocation, labelEditLocation, accessDeleteLocation, labelDeleteLocation, accessDeleteTag;

						String streamStatus = stream.getString("status");

						// The header is parsed before the status check, so a row without
						// header.actor throws here and shows no popup.
						JSONObject header = new JSONObject(row.getAsString("header"));
						JSONObject actor = header.getJSONObject("actor");

						// The status is checked again here; if it is not 1, the popup is built but
						// never shown.
						if (Integer.parseInt(streamStatus) == 1) {

							// Each action entry is applied only when it is a JSON object; a
							// missing key or an array leaves that menu item at the visibility the
							// menu resource gives it.
							if (action.has("can_report")) {
								if (action.get("can_report") instanceof JSONObject) {
									JSONObject can_report = action.getJSONObject("can_report");
									accessCanReport = can_report.getString("access");
									labelCanReport = can_report.getString("label");
									// With access "1" the item is shown and titled with the server
									// label; with any other number it is hidden.
									if (Integer.parseInt(accessCanReport) == 1) {
										popup.getMenu().findItem(R.id.action_can_report).setVisible(true);
										// The label is used as a format pattern with no arguments,
										// so a label holding "%%" shows as "%".
										popup.getMenu().findItem(R.id.action_can_report).setTitle(String.format(labelCanReport));
									} else {
										popup.getMenu().findItem(R.id.action_can_report).setVisible(false);
									}
								} else if (action.get("can_report") instanceof JSONArray) {

								}
							}

							if (action.has("can_change_privacy")) {
								if (action.get("can_change_privacy") instanceof JSONObject) {
									JSONObject can_change_privacy = action.getJSONObject("can_change_privacy");
									accessCanChangePrivacy = can_change_privacy.getString("access");
									labelCanChangePrivacy = can_change_privacy.getString("label");
									if (Integer.parseInt(accessCanChangePrivacy) == 1) {
										popup.getMenu().findItem(R.id.action_privacy_setting).setVisible(true);
										popup.getMenu().findItem(R.id.action_privacy_setting).setTitle(String.format(labelCanChangePrivacy));
									} else {
										popup.getMenu().findItem(R.id.action_privacy_setting).setVisible(false);
									}
								} else if (action.get("can_change_privacy") instanceof JSONArray) {

								}
							}

							if (action.has("can_hide")) {
								if (action.get("can_hide") instanceof JSONObject) {
									JSONObject can_hide = action.getJSONObject("can_hide");
									accessCanHide = can_hide.getString("access");
									labelCanHide = can_hide.getString("label");
									if (Integer.parseInt(accessCanHide) == 1) {
										popup.getMenu().findItem(R.id.action_hide_this_stream).setVisible(true);
										popup.getMenu().findItem(R.id.action_hide_this_stream).setTitle(String.format(labelCanHide));
									} else {
										popup.getMenu().findItem(R.id.action_hide_this_stream).setVisible(false);
									}
								} else if (action.get("can_hide") instanceof JSONArray) {

								}
							}

							if (action.has("can_hide_all_from_user")) {
								if (action.get("can_hide_all_from_user") instanceof JSONObject) {
									JSONObject can_hide_all_from_user = action.getJSONObject("can_hide_all_from_user");
									accessCanHideAllUser = can_hide_all_from_user.getString("access");
									labelCanHideAllUser = can_hide_all_from_user.getString("label");
									if (Integer.parseInt(accessCanHideAllUser) == 1) {
										popup.getMenu().findItem(R.id.action_hide_all_user).setVisible(true);
										popup.getMenu().findItem(R.id.action_hide_all_user).setTitle(String.format(labelCanHideAllUser));
									} else {
										popup.getMenu().findItem(R.id.action_hide_all_user).setVisible(false);
									}
								} else if (action.get("can_hide_all_from_user") instanceof JSONArray) {

								}
							}

							if (action.has("can_change_featured")) {
								if (action.get("can_change_featured") instanceof JSONObject) {
									JSONObject can_change_featured = action.getJSONObject("can_change_featured");
									accessCanChangeFeatured = can_change_featured.getString("access");
									labelCanChangeFeatured = can_change_featured.getString("label");
									if (Integer.parseInt(accessCanChangeFeatured) == 1) {
										popup.getMenu().findItem(R.id.action_feature_this_stream).setVisible(true);
										popup.getMenu().findItem(R.id.action_feature_this_stream).setTitle(String.format(labelCanChangeFeatured));
									} else {
										popup.getMenu().findItem(R.id.action_feature_this_stream).setVisible(false);
									}
								} else if (action.get("can_change_featured") instanceof JSONArray) {

								}
							}

							if (action.has("can_edit")) {
								if (action.get("can_edit") instanceof JSONObject) {
									JSONObject can_edit = action.getJSONObject("can_edit");
									accessCanEdit = can_edit.getString("access");
									labelCanEdit = can_edit.getString("label");
									if (Integer.parseInt(accessCanEdit) == 1) {
										popup.getMenu().findItem(R.id.action_edit_this_stream).setVisible(true);
										popup.getMenu().findItem(R.id.action_edit_this_stream).setTitle(String.format(labelCanEdit));
									} else {
										popup.getMenu().findItem(R.id.action_edit_this_stream).setVisible(false);
									}
								} else if (action.get("can_edit") instanceof JSONArray) {

								}
							}

							if (action.has("can_delete")) {
								if (action.get("can_delete") instanceof JSONObject) {
									JSONObject can_delete = action.getJSONObject("can_delete");
									accessCanDelete = can_delete.getString("access");
									labelCanDelete = can_delete.getString("label");
									if (Integer.parseInt(accessCanDelete) == 1) {
										popup.getMenu().findItem(R.id.action_delete_this_stream).setVisible(true);
										popup.getMenu().findItem(R.id.action_delete_this_stream).setTitle(String.format(labelCanDelete));
									} else {
										popup.getMenu().findItem(R.id.action_delete_this_stream).setVisible(false);
									}
								} else if (action.get("can_delete") instanceof JSONArray) {

								}
							}
							if (action.has("can_delete_mood")) {
								if (action.get("can_delete_mood") instanceof JSONObject) {
									JSONObject can_delete_mood = action.getJSONObject("can_delete_mood");
									accessLabelDeleteMood = can_delete_mood.getString("access");
									labelDeleteMood = can_delete_mood.getString("label");
									if (Integer.parseInt(accessLabelDeleteMood) == 1) {
										popup.getMenu().findItem(R.id.action_remove_mood).setVisible(true);
										popup.getMenu().findItem(R.id.action_remove_mood).setTitle(String.format(labelDeleteMood));
									} else {
										popup.getMenu().findItem(R.id.action_remove_mood).setVisible(false);
									}
								} else if (action.get("can_delete_mood") instanceof JSONArray) {

								}
							}

							if (action.has("can_edit_location")) {
								if (action.get("can_edit_location") instanceof JSONObject) {
									JSONObject can_edit_location = action.getJSONObject("can_edit_location");
									accessEditLocation = can_edit_location.getString("access");
									labelEditLocation = can_edit_location.getString("label");
									if (Integer.parseInt(accessEditLocation) == 1) {
										popup.getMenu().findItem(R.id.action_edit_location).setVisible(true);
										popup.getMenu().findItem(R.id.action_edit_location).setTitle(String.format(labelEditLocation));
									} else {
										popup.getMenu().findItem(R.id.action_edit_location).setVisible(false);
									}
								} else if (action.get("can_edit_location") instanceof JSONArray) {

								}
							}

							if (action.has("can_delete_location")) {
								if (action.get("can_delete_location") instanceof JSONObject) {
									JSONObject can_delete_location = action.getJSONObject("can_delete_location");
									accessDeleteLocation = can_delete_location.getString("access");
									labelDeleteLocation = can_delete_location.getString("label");
									if (Integer.parseInt(accessDeleteLocation) == 1) {
										popup.getMenu().findItem(R.id.action_delete_location).setVisible(true);
										popup.getMenu().findItem(R.id.action_delete_location).setTitle(String.format(labelDeleteLocation));
									} else {
										popup.getMenu().findItem(R.id.action_delete_location).setVisible(false);
									}
								} else if (action.get("can_delete_location") instanceof JSONArray) {

								}
							}

							if (action.has("can_delete_tag")) {
								if (action.get("can_delete_tag") instanceof JSONObject) {
									JSONObject can_delete_tag = action.getJSONObject("can_delete_tag");
									accessDeleteTag = can_delete_tag.getString("access");
									// The label is read, so a missing "label" still throws, but
									// nothing here changes the menu.
									can_delete_tag.getString("label");
									if (Integer.parseInt(accessDeleteTag) == 1) {
									}
								} else if (action.get("can_delete_tag") instanceof JSONArray) {

								}
							}


							// Each handled item returns true to consume the click; ids with no
							// branch return false.
							popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
								@Override
								public boolean onMenuItemClick(MenuItem item) {
									if (item.getItemId() == R.id.action_delete_this_stream) {
										// Every stream action is keyed by the row's own "id", with
										// the adapter position passed along where the list must
										// change.
										DeletePost(row.getAsString("id"), position);
										return true;
									} else if (item.getItemId() == R.id.action_edit_this_stream) {
										// The dialog's listener may report a different position,
										// and the edit uses that one.
										SmartUtils.editPostDialog(getActivity(), row, position, true, new EditPostListener() {
											@Override
											public void onClick(String wallID, String editPost, int position) {
												EditPost(wallID, position, editPost);
											}
										});
										return true;

									} else if (item.getItemId() == R.id.action_hide_all_user) {
										Log.v("@@@WWE", "hide all form this user");

										try {
											// The whole actor is hidden by the header's actor id,
											// not by the stream id.
											HideAllStream(actor.getString("id"));
										} catch (Exception e) {
											e.printStackTrace();
										}
										return true;

									} else if (item.getItemId() == R.id.action_hide_this_stream) {
										HidePost(row.getAsString("id"), position);
										return true;
									} else if (item.getItemId() == R.id.action_remove_mood) {
										DeleteMood(row.getAsString("id"), position);
										return true;
									} else if (item.getItemId() == R.id.action_delete_location) {
										DeleteLocation(row.getAsString("id"), position);
										return true;
									} else if (item.getItemId() == R.id.action_report_this_stream) {
										SmartUtils.reportDialog(getActivity(), true, new ReportListener() {
											@Override
											public void onClick(String reportType, String message) {
												// The chosen report type is not passed on; only the
												// message goes with the stream id.
												ReportActivity(row.getAsString("id"), message);
											}
										});
									} else if (item.getItemId() == R.id.action_privacy_setting) {
										UpdatePrivacySettings(row.getAsString("id"));
										return true;
									} else if (item.getItemId() == R.id.action_edit_location) {

										try {
											String appID = row.getAsString("id");
											// body.address must hold location, latitude and
											// longitude; if any is missing, the exception is
											// logged, no screen opens and the click still counts
											// as handled.
											JSONObject appBody = new JSONObject(row.getAsString("body"));
											JSONObject appAddress = appBody.getJSONObject("address");
											String location = appAddress.getString("location");
											String latitude = appAddress.getString("latitude");
											String longitude = appAddress.getString("longitude");

											Intent locationIntent = new Intent(getActivity(), JomEditLocationtActivity.class);
											locationIntent.putExtra("IN_APPID", appID);
											locationIntent.putExtra("IN_LOCATION", location);
											locationIntent.putExtra("IN_LATITUDE", latitude);
											locationIntent.putExtra("IN_LONGITUDE", longitude);
											getActivity().startActivity(locationIntent);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										return true;

									}
									return false;
								}
							});

							popup.show();//showing popup menu

						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the header area of a holder. The host activity must be a JomMasterActivity, because
	 * getActivity() is cast to it.
	 */
	public void ijHeaderPanel(ContentValues row, final RecyclerViewAdapter.ViewHolder holder, int position) {
		try {

			// Any exception, including a missing header key or a failed cast, is logged only. The
			// holder then keeps the visibility it had from its previous row.
			JSONObject header = new JSONObject(row.getAsString("header"));
			JSONObject actor = header.getJSONObject("actor");
			JSONObject meta = header.getJSONObject("meta");

			String createdTimeHeader = header.getString("createdTime");
			String statusHeader = header.getString("status");
			String appType = row.getAsString("app");
			String actorHeader = actor.getString("thumb_avatar");
			String contentMeta = meta.getString("content");

			// The status is compared as an exact string, so only "1" shows the header.
			if (statusHeader.equals("1")) {
				holder.layoutUSerActivity.setVisibility(View.VISIBLE);

				holder.layoutUSerActivity.setVisibility(View.VISIBLE);
				holder.btnWallOrActivityPrivacyImg.setVisibility(View.VISIBLE);
				// Privacy is read in its own try block, so a missing or malformed "privacy" entry
				// hides nothing else in the header.
				try {
					JSONObject privacy = new JSONObject(row.getAsString("privacy"));
					String privacyValue = privacy.getString("value");
					updatePrivacy(privacyValue, holder.btnWallOrActivityPrivacyImg);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// AQuery loads the avatar with both memory and file caching enabled.
				aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
				// The name line and the date line both go through the same clickable-part builder
				// with IN_USERID, and the spannable buffer lets the links be tapped.
				holder.txtWallOrActvityUserName.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(contentMeta).replace("►", "▶"), row, appType, IN_USERID),TextView.BufferType.SPANNABLE);
				holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
				holder.txtWallOrActvityDate.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), row, appType, IN_USERID),TextView.BufferType.SPANNABLE);
			} else {
				holder.layoutUSerActivity.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flattens the row's header and footer JSON into one map of strings. The map is never null; on
	 * the first missing key or bad JSON, the entries put so far are returned.
	 */
	public HashMap<String, String> ijGetJsonData(ContentValues row, int position) {

		HashMap<String, String> jsonDataList = new HashMap<>();
		try {
			/***************** ADD JSON HEADER DATA ***********************/

			/*********** getting APP ID ****************/
			if (row.getAsString("id") != null) {
				String appID = row.getAsString("id");
				jsonDataList.put("APP_ID", appID);
			}

			/*********** getting APP TYPE ****************/
			if (row.getAsString("app") != null) {
				String appType = row.getAsString("app");
				jsonDataList.put("APP_TYPE", appType);
			}

			/*********** getting HEADER DATA ****************/
			if (row.getAsString("header") != null) {
				JSONObject ijHeader = new JSONObject(row.getAsString("header"));

				/*********** getting STATUS HEADER ****************/
				if (ijHeader.getString("status") != null) {
					String statusHeader = ijHeader.getString("status");
					jsonDataList.put("STATUS_HEADER", statusHeader);
				}

				/*********** getting CREATED TIME HEADER ****************/
				if (ijHeader.getString("createdTime") != null) {
					String createdTimeHeader = ijHeader.getString("createdTime");
					jsonDataList.put("CREATED_TIME_HEADER", createdTimeHeader);
				}

				if (ijHeader.getJSONObject("actor") != null) {
					JSONObject actorHeader = ijHeader.getJSONObject("actor");

					/*********** getting ACTOR HEADER ****************/
					if (actorHeader.getString("id") != null) {
						String idActorHeader = actorHeader.getString("id");
						// "id" holds the actor's id from the header, not the stream id, which is
						// under "APP_ID".
						jsonDataList.put("id", idActorHeader);
					}

					/*********** getting NAME ACTOR HEADER ****************/
					if (actorHeader.getString("name") != null) {
						String nameActorHeader = actorHeader.getString("name");

						jsonDataList.put("name", nameActorHeader);
					}

					/*********** getting AVATAR ACTOR HEADER ****************/
					if (actorHeader.getString("avatar") != null) {
						actorHeader.getString("avatar");
					}

					/*********** getting THUMB AVATAR ACTOR HEADER ****************/
					if (actorHeader.getString("thumb_avatar") != null) {
						String thumbAvtarActorHeader = actorHeader.getString("thumb_avatar");

						jsonDataList.put("THUMB_AVATAR_HEADER", thumbAvtarActorHeader);
					}

					/*********** getting USER ID ACTOR  HEADER ****************/
					if (actorHeader.getString("id") != null) {
						String userIdActorHeader = actorHeader.getString("id");

						jsonDataList.put("id", userIdActorHeader);
					}
				}

				if (ijHeader.getJSONObject("meta") != null) {

					JSONObject actorMeta = ijHeader.getJSONObject("meta");
					/*********** getting CONTENT META HEADER ****************/
					if (actorMeta.getString("content") != null) {
						String contentMeta = actorMeta.getString("content");
						jsonDataList.put("content", contentMeta);
					}

				}
			}

			/**************** FOOTER ***************/

			/*********** getting FOOTER DATA ****************/

			if (row.getAsString("footer") != null) {
				JSONObject ijHFooter = new JSONObject(row.getAsString("footer"));
				/*********** getting STATUS FOOTER ****************/
				if (ijHFooter.has("status")) {
					String status = ijHFooter.getString("status");
					jsonDataList.put("status", status);
				}

				if (ijHFooter.getString("status") != null) {
					ijHFooter.getString("status");
				}
				if (ijHFooter.getJSONObject("data") != null) {

					JSONObject ijDATAFooter = ijHFooter.getJSONObject("data");

					/*********** Like Pannel Get Data ****************/
					if (ijDATAFooter.get("like") instanceof JSONArray) {

					} else if (ijDATAFooter.get("like") instanceof JSONObject) {
						if (ijDATAFooter.getJSONObject("like") != null) {
							JSONObject ijLikeDataFooter = ijDATAFooter.getJSONObject("like");

							if (ijLikeDataFooter.getString("show_likes") != null) {
								String ijShowLikes = ijLikeDataFooter.getString("show_likes");
								jsonDataList.put("show_likes", ijShowLikes);

							}

							if (ijLikeDataFooter.getString("total") != null) {
								String ijTotalLikes = ijLikeDataFooter.getString("total");
								jsonDataList.put("total", ijTotalLikes);

							}

							if (ijLikeDataFooter.getString("can_like_unlike") != null) {
								String ijCanLikeUnLikes = ijLikeDataFooter.getString("can_like_unlike");
								jsonDataList.put("can_like_unlike", ijCanLikeUnLikes);

							}
							if (ijLikeDataFooter.getString("is_liked") != null) {
								String ijISLikesLikes = ijLikeDataFooter.getString("is_liked");
								jsonDataList.put("is_liked", ijISLikesLikes);

							}
						}
					}
					/*********** Comments Pannel Get Data ****************/

					if (ijDATAFooter.get("comment") instanceof JSONArray) {

					} else if (ijDATAFooter.get("comment") instanceof JSONObject) {
						if (ijDATAFooter.getJSONObject("comment") != null) {
							JSONObject ijCommentDataFooter = ijDATAFooter.getJSONObject("comment");

							if (ijCommentDataFooter.getString("show_comments") != null) {
								String ijShowCommentComment = ijCommentDataFooter.getString("show_comments");
								jsonDataList.put("show_comments", ijShowCommentComment);
							}

							if (ijCommentDataFooter.getString("can_comment") != null) {
								String ijCanComment = ijCommentDataFooter.getString("can_comment");
								jsonDataList.put("can_comment", ijCanComment);
							}

							if (ijCommentDataFooter.getString("total") != null) {
								String ijTotalComment = ijCommentDataFooter.getString("total");
								// Like and comment totals share the key "total", so when both are
								// objects the map ends up with the comment total.
								jsonDataList.put("total", ijTotalComment);

							}
						}
					}

					/*********** Share Pannel Get Data ****************/
					if (ijDATAFooter.get("share") instanceof JSONArray) {

					} else if (ijDATAFooter.get("share") instanceof JSONObject) {
						if (ijDATAFooter.getJSONObject("share") != null) {
							JSONObject ijShareDataFooter = ijDATAFooter.getJSONObject("share");

							if (ijShareDataFooter.getString("can_share") != null) {
								String ijCanShare = ijShareDataFooter.getString("can_share");

								jsonDataList.put("can_share", ijCanShare);
							}

							if (ijShareDataFooter.getString("share_actid") != null) {
								String ijShareACTIDShare = ijShareDataFooter.getString("share_actid");
								jsonDataList.put("share_actid", ijShareACTIDShare);
							}
						}
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonDataList;

	}
}
