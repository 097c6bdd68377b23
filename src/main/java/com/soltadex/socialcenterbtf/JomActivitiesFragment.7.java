package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.smart.common.URLImageParser;
import com.smart.framework.SmartFragment;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that fills activity-stream rows. The static fields below are shared by every instance
 * and are overwritten each time a row is bound.
 */
public class JomActivitiesFragment extends SmartFragment
{
	/**
	 * Because every group row bound by ijAdvGroup assigns these, they hold the values of the most
	 * recently bound row, not necessarily the row the user taps. Click handlers that need a row's
	 * own IDs capture them in final locals instead.
	 */
	public static String myGrpupID, myGroupTitle, myUserID;
	private AQuery aQuery;
	/**
	 * Passed as the user argument to every addClickablePart call here. Nothing in this file
	 * changes it from "0".
	 */
	private String IN_USERID = "0";

/**
 * Fills the header, mood and group-specific views of one group activity row,
 * then adds the bottom panel and the stream options.
 */
@SuppressWarnings("unused")
public void ijAdvGroup(final ContentValues row, final RecyclerViewAdapter.ViewHolder holder, int position) {

    HashMap<String, String> jsonData = new HashMap<String, String>();
    boolean headerDive = false;
    try {

        // This call comes first in the try so jsonData is already filled when the header JSON
        // below fails to parse. The body section reads its type and ID from this map.
        jsonData = ijGetJsonData(row, position);

        String IN_APP_TYPE = row.getAsString("APP_TYPE");
        String IN_APP_ID = row.getAsString("APP_ID");
        JSONObject jsonHead = new JSONObject(row.getAsString("header"));
        JSONObject jsonactor = jsonHead.getJSONObject("actor");
        JSONObject jsonmeta = jsonHead.getJSONObject("meta");

        String status = jsonHead.getString("status");
        String createdTime = jsonHead.getString("createdTime");
        String thumb_avatar = jsonactor.getString("thumb_avatar");

        String meta = jsonmeta.getString("content");

        // Only status "1" shows the header. Any other status hides it and sets headerDive, which
        // later makes the groups.join branch show the content text as its own heading. If parsing
        // throws before this point, headerDive stays false.
        if (status.equalsIgnoreCase("1")) {
            headerDive = false;
            // HEADER
            holder.layoutUSerActivity.setVisibility(View.VISIBLE);
            // Set only for rows whose header is shown.
            myUserID = IN_APP_ID;
            aQuery.id(holder.imgWallOrActvityUserAvatar).image(thumb_avatar, true, true);
            holder.txtWallOrActvityUserName.setText(((JomMasterActivity) getActivity())
                    .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(meta).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
            // Clickable spans from addClickablePart react to taps only with a link movement
            // method. The same applies to the other addClickablePart text views.
            holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
            holder.txtWallOrActvityDate.setText(((JomMasterActivity) getActivity())
                    .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(createdTime).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);

        } else {
            headerDive = true;
            holder.layoutUSerActivity.setVisibility(View.GONE);
        }

    } catch (Exception e) {
        e.printStackTrace();
    }

    try {
        String groupCoverTitle = "";
        String IN_APP_TYPE = jsonData.get("APP_TYPE");
        String IN_APP_ID = jsonData.get("APP_ID");

        //BODY
        JSONObject jsonBody = new JSONObject(row.getAsString("body"));
        try {
            //MOOD
            String contents = "", moodDesc = "", moodLocationDesc = "", moodImg = "", moodLocation = "";
            jsonBody = new JSONObject(row.getAsString("body"));
            if (jsonBody.has("album") && jsonBody.get("album") instanceof JSONObject) {
                jsonBody.getJSONObject("album");
            }


            if (jsonBody.has("content") && jsonBody.get("content") instanceof String) {

                contents = jsonBody.getString("content");
            }
            if (jsonBody.has("mood")) {
                if (jsonBody.get("mood") instanceof JSONObject) {
                    JSONObject jsonMoodBody = jsonBody.getJSONObject("mood");
                    if (jsonMoodBody.has("description"))
                        moodDesc = jsonMoodBody.getString("description");
                    if (jsonMoodBody.has("image"))
                        moodImg = jsonMoodBody.getString("image");
                } else if (jsonBody.get("mood") instanceof JSONArray) {
                }
            }
            if (jsonBody.has("address")) {
                if (jsonBody.get("address") instanceof JSONObject) {
                    JSONObject jsonAddressBody = jsonBody.getJSONObject("address");
                    if (jsonAddressBody.has("location"))
                        moodLocation = " -at " + jsonAddressBody.getString("location");
                } else if (jsonBody.get("address") instanceof JSONArray) {
                }
            }
            // Parts are joined in this fixed order: content, mood image, mood description,
            // location. With content "Hi", image "m.png", description "happy" and location
            // "Paris", the result is: Hi- <img style='vertical-align:middle' src='m.png' /> happy
            // -at Paris
            if (contents.length() > 0 && contents != null)
                moodLocationDesc += contents;
            if (moodImg.length() > 0 && moodImg != null)
                moodLocationDesc += "- <img style='vertical-align:middle' src='" + moodImg + "' /> ";
            if (moodDesc.length() > 0 && moodDesc != null)
                moodLocationDesc += moodDesc;
            if (moodLocation.length() > 0 && moodLocation != null)
                moodLocationDesc += moodLocation;

            if (moodLocationDesc != null && moodLocationDesc.length() > 0) {
                SpannableStringBuilder htmlDescription;
                try {
                    // The image getter loads the mood icon into this text view while the rest of
                    // the text is shown.
                    URLImageParser p = new URLImageParser(holder.txtWallOrActivityMood, getActivity());
                    htmlDescription = (SpannableStringBuilder) Html.fromHtml(moodLocationDesc, p, null);
                } catch (Throwable e) {
                    // The fallback renders only the mood description without an image getter, so
                    // content, icon and location are dropped.
                    htmlDescription = (SpannableStringBuilder) Html.fromHtml(moodDesc);
                }
                holder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                holder.txtWallOrActivityMood.setText(htmlDescription);
            } else {
                holder.txtWallOrActivityMood.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Sections are separate ifs, not a chain. A row runs every block whose type matches, and
        // then always runs the final join / discussion.reply / else chain.
        if (IN_APP_TYPE.equalsIgnoreCase("groups.bulletin")) {
            // LATEST ANNOUNCEMENT
            holder.jom_wall_activity_annoucement_details_item.setVisibility(View.VISIBLE);

            // This and the other getJSONObject/getString calls in this block throw JSONException
            // when a key is missing. That exits to the outer catch and skips every later section
            // for the row.
            JSONArray jsonAttachmentsArray = jsonBody.getJSONArray("attachments");

            JSONObject jsonRowGroup = null;
            if (jsonBody.has("group")) {
                jsonRowGroup = jsonBody.getJSONObject("group");
                groupCoverTitle = jsonRowGroup.getString("title");

            }

            JSONObject jsonAnnouncementBody = jsonBody.getJSONObject("announcement");

            final String annDescription = jsonAnnouncementBody.getString("message");
            final String title = jsonAnnouncementBody.getString("title");
            final String announcementID = jsonAnnouncementBody.getString("id");

            JSONObject jsonGroupBody = jsonBody.getJSONObject("group");
            String groupID = jsonGroupBody.getString("id");
            final String groupTitle = jsonGroupBody.getString("title");

            holder.txtAnnouncementTitle.setVisibility(View.VISIBLE);
            holder.txtAnnouncementTitleShort.setVisibility(View.VISIBLE);
            holder.txtAnnouncementDescription.setVisibility(View.VISIBLE);
            holder.txtAnnouncementTitle.setText(((JomMasterActivity) getActivity())
                    .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(title).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);


            final String finalGroupID = groupID;
            // The listener captures final copies so a recycled holder still opens the announcement
            // of the row it was bound to.
            holder.txtAnnouncementTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JomGroupAnnouncementDetailsActivity.class);
                    intent.putExtra("IN_ANNOUNCEMENT_ID", announcementID);
                    intent.putExtra("IN_GROUPID", finalGroupID);
                    intent.putExtra("IN_GROUP_TITLE", groupTitle);
                    startActivity(intent);
                }
            });

            holder.txtAnnouncementDescription.setText(annDescription);
            holder.txtAnnouncementTitleShort.setText(groupCoverTitle);
        }

        // GROUP
        if (IN_APP_TYPE.equalsIgnoreCase("groups")) {
            JSONObject jsonGroupsBody = null;
            try {
                jsonGroupsBody = jsonBody.getJSONObject("group");
                final String IN_GROUP_TITLE = jsonGroupsBody.getString("title");
                final String IN_RESET_KEY_DESC = jsonGroupsBody.getString("description");
                String IN_THUMB_AVATAR_HEADER = jsonGroupsBody.getString("avatar");
                holder.jom_wall_activity_group_details_item.setVisibility(View.VISIBLE);
                holder.imgGroupCoverItem.setVisibility(View.GONE);
                holder.txtGroupTitle.setVisibility(View.VISIBLE);
                holder.txtGroupDescription.setVisibility(View.VISIBLE);
                holder.txtGroupTitle.setText(((JomMasterActivity) getActivity())
                        .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(IN_GROUP_TITLE).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
                // The user ID comes from jsonData here. groups.join reads it from row instead.
                final String userID = jsonData.get("id");
                final String groupID = jsonGroupsBody.getString("id");
                String groupTitle = null;
                if (jsonBody.has("title"))
                    groupTitle = jsonBody.getString("title");
                myGrpupID = groupID;
                myGroupTitle = groupTitle;
                holder.txtGroupTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ((JomMasterActivity) getActivity()).gotoGroup(groupID, userID, IN_GROUP_TITLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.txtGroupDescription.setText(Html.fromHtml(IN_RESET_KEY_DESC));
                String IN_THUMB_AVATAR_HEADERs = jsonData.get("THUMB_AVATAR_HEADER");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // GROUP LIKE
        if (IN_APP_TYPE.equalsIgnoreCase("groups.like")) {
            JSONObject jsonGroupsBody = null;
            try {
                jsonGroupsBody = jsonBody.getJSONObject("group");
                final String IN_GROUP_TITLE = jsonGroupsBody.getString("title");
                final String IN_RESET_KEY_DESC = jsonGroupsBody.getString("description");
                String IN_THUMB_AVATAR_HEADER = jsonGroupsBody.getString("avatar");
                holder.jom_wall_activity_group_details_item.setVisibility(View.VISIBLE);
                holder.imgGroupCoverItem.setVisibility(View.VISIBLE);
                holder.txtGroupTitle.setVisibility(View.VISIBLE);
                holder.txtGroupDescription.setVisibility(View.VISIBLE);
                holder.txtGroupTitle.setText(((JomMasterActivity) getActivity())
                        .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(IN_GROUP_TITLE).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
                final String userID = jsonData.get("id");
                final String groupID = jsonGroupsBody.getString("id");
                String groupTitle = null;
                if (jsonBody.has("title"))
                    groupTitle = jsonBody.getString("title");
                myGrpupID = groupID;
                myGroupTitle = groupTitle;
                holder.txtGroupTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ((JomMasterActivity) getActivity()).gotoGroup(groupID, userID, IN_GROUP_TITLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                holder.txtGroupDescription.setText(Html.fromHtml(IN_RESET_KEY_DESC));
                String IN_THUMB_AVATAR_HEADERs = jsonData.get("THUMB_AVATAR_HEADER");
                aQuery.id(holder.imgGroupCoverItem).image(IN_THUMB_AVATAR_HEADERs, true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // GROUP AVATAR UPLOAD
        if (IN_APP_TYPE.equalsIgnoreCase("groups.avatar.upload")) {
            holder.lnrWallOrActivityContentImage.setVisibility(View.VISIBLE);
            holder.imgContentImage.setVisibility(View.VISIBLE);


            JSONObject jsonAvtarBody = jsonBody.getJSONObject("group");
            String avatar = jsonAvtarBody.getString("avatar");
            String groupTitle = null;
            JSONObject jsonGroupsBody = jsonBody.getJSONObject("group");
            String groupID = jsonGroupsBody.getString("id");
            if (jsonBody.has("title"))
                groupTitle = jsonBody.getString("title");
            myGrpupID = groupID;
            myGroupTitle = groupTitle;
            aQuery.id(holder.imgContentImage).image(avatar, true, true);
            holder.imgContentImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Index 0 is passed because this row carries a single image, the group avatar.
                    openPhotoDetails(row, 0);
                }
            });
        }


        // GROUP DISCUSSION
        if (IN_APP_TYPE.equalsIgnoreCase("groups.discussion")) {
            // The container is made visible before the try, so it stays shown even when the
            // discussion JSON fails to parse.
            holder.jom_wall_activity_annoucement_details_item.setVisibility(View.VISIBLE);

            try {

                JSONObject jsonDiscussionBody = jsonBody.getJSONObject("discussion");
                JSONObject jsonRowGroup = jsonBody.getJSONObject("group");
                JSONArray jsonAttachmentsArray = jsonBody.getJSONArray("attachments");

                // An empty attachments array throws here. That is caught below and leaves the
                // title, description and click action unset.
                JSONObject jsonRowArray = jsonAttachmentsArray.getJSONObject(0);
                final String title = jsonRowArray.getString("title");
                final String annDescription = jsonDiscussionBody.getString("message");
                final String groupID = jsonRowGroup.getString("title");

                final String discussionID = jsonDiscussionBody.getString("id");

                JSONObject jsonGroupBody = jsonBody.getJSONObject("group");
                final String groupIDs = jsonGroupBody.getString("id");
                final String groupTitle = jsonGroupBody.getString("title");
                String groupTitles = null;
                if (jsonBody.has("title"))
                    groupTitles = jsonBody.getString("title");
                myGrpupID = groupIDs;
                myGroupTitle = groupTitles;

                holder.txtAnnouncementTitle.setVisibility(View.VISIBLE);
                holder.txtAnnouncementTitleShort.setVisibility(View.VISIBLE);
                holder.txtAnnouncementDescription.setVisibility(View.VISIBLE);
                holder.txtAnnouncementTitle.setText(((JomMasterActivity) getActivity())
                        .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(title).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);


                holder.txtAnnouncementTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), JomGroupDiscussionDetailsActivity.class);
                        intent.putExtra("IN_GROUPID", groupIDs);
                        intent.putExtra("IN_GROUP_TITLE", groupTitle);
                        intent.putExtra("IN_DISCUSSION_ID", discussionID);
                        startActivity(intent);
                    }
                });

                holder.txtAnnouncementDescription.setText(annDescription);
                // groupID holds the group's title here
                holder.txtAnnouncementTitleShort.setText(groupID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // GROUP WALL
        if (IN_APP_TYPE.equalsIgnoreCase("groups.wall")) {

            holder.txtWallOrActvityTitle.setVisibility(View.VISIBLE);
            JSONObject jsonGroupsBody = jsonBody.getJSONObject("group");
            String groupTitle = "";
            String groupCover = jsonGroupsBody.getString("cover");
            final String groupID = jsonGroupsBody.getString("id");
            if (jsonBody.has("title"))
                groupTitle = jsonBody.getString("title");
            myGrpupID = groupID;
            myGroupTitle = groupTitle;
            holder.txtWallOrActvityTitle.setText(groupTitle);

        }

        // GROUP JOIN
        if (IN_APP_TYPE.equalsIgnoreCase("groups.join")) {
            holder.jom_wall_activity_group_details_item.setVisibility(View.VISIBLE);
            holder.imgGroupCoverItem.setVisibility(View.VISIBLE);
            holder.txtGroupTitle.setVisibility(View.VISIBLE);

            JSONObject JsonGroup = jsonBody.getJSONObject("group");
            JSONObject JsonSub = jsonBody.getJSONObject("sub");
            final String groupID = JsonGroup.getString("id");
            String groupTitle = "";
            groupTitle = JsonGroup.getString("title");

            // The user ID for gotoGroup comes from the raw row here, not from jsonData.
            final String userID = row.getAsString("id");
            String groupCover = JsonGroup.getString("cover");
            String Title = JsonSub.getString("title");
            String Desc = JsonSub.getString("desc");


            // Set in the header step when the status is not "1": the row has no header, so its
            // content text fills the group heading instead.
            if (headerDive) {
                holder.txtGroupHeadTitle.setVisibility(View.VISIBLE);
                holder.txtGroupDescription.setVisibility(View.VISIBLE);
                String content = jsonData.get("content");

                holder.txtGroupHeadTitle.setText(((JomMasterActivity) getActivity())
                        .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(content).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
            }

            String groupTitles = null;
            if (jsonBody.has("title"))
                groupTitles = jsonBody.getString("title");
            myGrpupID = groupID;
            myGroupTitle = groupTitles;

            aQuery.id(holder.imgGroupCoverItem).image(groupCover, true, true);

            holder.txtGroupDescription.setText(Html.fromHtml(Desc));
            holder.txtGroupTitle.setText(((JomMasterActivity) getActivity())
                    .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(Title).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
            final String finalGroupTitle = groupTitle;
            holder.txtGroupTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((JomMasterActivity) getActivity()).gotoGroup(groupID, userID, finalGroupTitle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (IN_APP_TYPE.equalsIgnoreCase("groups.discussion.reply")) {
            holder.jom_wall_activity_group_details_item.setVisibility(View.GONE);
            holder.imgGroupCoverItem.setVisibility(View.VISIBLE);
            holder.txtGroupTitle.setVisibility(View.VISIBLE);

            JSONObject jsonDiscussionBody = jsonBody.getJSONObject("discussion");
            holder.jom_wall_activity_discussion_details_item.setVisibility(View.VISIBLE);


            if (jsonBody.has("discussion_reply") && jsonBody.get("discussion_reply") instanceof JSONObject) {
                JSONObject jsonDiscussionReply = jsonBody.getJSONObject("discussion_reply");

                String IN_DISCUSSION_REPLY_ID = jsonDiscussionReply.getString("id");
                String IN_DISCUSSION_REPLY_Message = jsonDiscussionReply.getString("message");

                holder.txtDiscussionTitle.setVisibility(View.GONE);
                holder.txtDiscussionDiscription.setVisibility(View.VISIBLE);

                holder.txtDiscussionDiscription.setText(IN_DISCUSSION_REPLY_Message);
            }

        } else {
            holder.txtWallOrActvityTitle.setVisibility(View.VISIBLE);
            JSONObject jsonGroupsBody = jsonBody.getJSONObject("group");
            String groupTitle = "";
            String groupCover = jsonGroupsBody.getString("cover");
            final String groupID = jsonGroupsBody.getString("id");
            if (jsonBody.has("title"))
                groupTitle = jsonBody.getString("title");
            // Decodes markup and entities before the title is stored and shown, e.g. "A &amp; B"
            // becomes "A & B". This also replaces the static title set by earlier sections for the
            // same row.
            groupTitle = Html.fromHtml(groupTitle).toString();
            myGrpupID = groupID;
            myGroupTitle = groupTitle;
            holder.txtWallOrActvityTitle.setText(((JomMasterActivity) getActivity())
                    .addClickablePart(((JomMasterActivity) getActivity()).getPlainText(groupTitle).replace("►", "\u25B6"), row, IN_APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);

        }
    } catch (JSONException e) {
        e.printStackTrace();
    }


    // Runs after both try blocks, so every row gets its bottom panel and options even when header
    // or body parsing failed.
    ijBottomPanel(row, holder, position);
    ijStreamOptions(row, holder, position);
}

}
