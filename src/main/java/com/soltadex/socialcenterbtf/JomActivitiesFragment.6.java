package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.smart.common.SoltadexVideoPlayer;
import com.smart.common.SoltadexYoutubePlayer;
import com.smart.common.URLImageParser;
import com.smart.framework.SmartFragment;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that binds activity-stream entries into RecyclerViewAdapter view holders. Each entry is
 * a ContentValues with JSON strings under "header" and "body".
 */
public class JomActivitiesFragment extends SmartFragment {

    /**
     * Used for every image load in this class. It must be set before ijAdvVideo runs, because it
     * is used without a null check.
     */
    private AQuery aQuery;

    /**
     * This value is passed unchanged to addClickablePart for every header text.
     */
    private String IN_USERID = "0";

    /**
     * These are static, so they are shared by every instance. They hold the title and id from the
     * most recent "videos" attachment that was bound.
     */
    public static String myVideoTitle;
    public static String myVideoID;

    /**
     * Binds one activity row: the header (avatar, linked text, date), the mood/location line, and
     * the video block, then the bottom panel and stream options. Each section runs in its own try,
     * so a failure leaves only that section's views unchanged.
     */
    public void ijAdvVideo(final ContentValues cValues, RecyclerViewAdapter.ViewHolder viewHolder, int position) {
        HashMap<String, String> ijDataMap = new HashMap<>();

        try {
            // If ijGetJsonData throws, the map stays empty, and APP_ID below is null.
            ijDataMap = ijGetJsonData(cValues, position);
            String APP_TYPE = cValues.getAsString("app");
            JSONObject ijHeaderRoot = new JSONObject(cValues.getAsString("header"));
            JSONObject ijMeta = ijHeaderRoot.getJSONObject("meta");

            // Header values:
            // 	1) thumb_avatar 	:	actor thumbnail
            // 	2) content  		:	meta content
            //  3) createdTime		:	creation time
            //  4) status			:	header is shown only when equal to 1

            String thumb_avatar = ijHeaderRoot.getJSONObject("actor").getString("thumb_avatar");
            String content = ijMeta.getString("content");
            String createdTime = ijHeaderRoot.getString("createdTime");
            String status = ijHeaderRoot.getString("status");

            // The header row is shown only when status is exactly the string "1". Any other value
            // hides it.
            if (status.equals("1")) {
                viewHolder.layoutUSerActivity.setVisibility(View.VISIBLE);

                aQuery.id(viewHolder.imgWallOrActvityUserAvatar).image(thumb_avatar, true, true);
                // The text is reduced by getPlainText and has "►" replaced with "▶".
                // addClickablePart then adds the clickable parts, using the raw "app" value and
                // IN_USERID.
                viewHolder.txtWallOrActvityUserName.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(content).replace("►", "▶"), cValues, APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
                // Without LinkMovementMethod, the clickable spans in the name text would not
                // receive taps.
                viewHolder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                viewHolder.txtWallOrActvityDate.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(createdTime).replace("►", "▶"), cValues, APP_TYPE, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                viewHolder.layoutUSerActivity.setVisibility(View.GONE);
            }
        } catch (Exception e1) {
            // Header failures, such as a missing "actor" or "meta", end only this section. The
            // mood and video sections still run.
            e1.printStackTrace();
        }

        try {
            JSONObject boddyAttachmentContent = null;

            String APP_ID = ijDataMap.get("APP_ID");

            String ijTempContent = "";
            String ijMoodDesc = "";
            String ijMoodImg = "";
            String ijMoodLocation = "";
            String moodLocationDescription = "";
            JSONObject ijAddressBody;

            JSONObject ijBody = new JSONObject(cValues.getAsString("body"));

            if (ijBody.has("attachments")) {
                if (ijBody.get("attachments") instanceof JSONArray) {
                    JSONArray mainBoddyAttachment;
                    mainBoddyAttachment = ijBody.getJSONArray("attachments");
                    // Only the first attachment is read here. An empty array throws, and the catch
                    // skips the mood section.
                    boddyAttachmentContent = mainBoddyAttachment.getJSONObject(0);

                    boddyAttachmentContent.getString("title");
                    ijTempContent = "";
                    // An address given as an array contributes no location.
                    if (boddyAttachmentContent.has("address")) {
                        if (boddyAttachmentContent.get("address") instanceof JSONObject) {
                            ijAddressBody = boddyAttachmentContent.getJSONObject("address");
                            if (ijAddressBody.has("location")) {
                                // The leading space and " -at " separate the location from
                                // whatever precedes it in the mood line.
                                ijMoodLocation = " -at " + ijAddressBody.getString("location");
                            }
                        } else if (boddyAttachmentContent.get("address") instanceof JSONArray) {

                        }
                    }
                } else if (ijBody.get("attachments") instanceof JSONObject) {
                    boddyAttachmentContent = ijBody.getJSONObject("attachments");
                }
            }
            // Content is used only when it is a JSON string. An empty string keeps ijTempContent
            // as "".
            if (ijBody.has("content")) {
                if (ijBody.get("content") instanceof String) {
                    if (ijBody.getString("content") != null && ijBody.getString("content").length() > 0) {
                        ijTempContent = ijBody.getString("content");
                    } else {
                        ijTempContent = "";
                    }
                }
            }

            // Both mood fields are optional. A mood given as an array adds nothing to the line.
            if (ijBody.has("mood")) {
                if (ijBody.get("mood") instanceof JSONObject) {
                    JSONObject ijMoodBody = ijBody.getJSONObject("mood");
                    if (ijMoodBody.has("description")) {
                        ijMoodDesc = ijMoodBody.getString("description");
                    }
                    if (ijMoodBody.has("image")) {
                        ijMoodImg = ijMoodBody.getString("image");
                    }
                } else if (ijBody.get("mood") instanceof JSONArray) {

                }
            }

            if (ijBody.has("address")) {
                if (ijBody.get("address") instanceof JSONObject) {
                    ijAddressBody = ijBody.getJSONObject("address");
                    if (ijAddressBody.has("location")) {
                        // A body-level address replaces any location taken from the first
                        // attachment above.
                        ijMoodLocation = " -at " + ijAddressBody.getString("location");
                    }
                } else if (ijBody.get("address") instanceof JSONArray) {
                    if (ijBody.getJSONArray("address").length() > 0) {

                    }
                }
            }

            // This needs the "attachments" key to be present. get throws JSONException when the
            // key is absent, and the catch below then skips the rest of the mood section.
            if (ijBody.get("attachments") instanceof JSONArray) {
                JSONObject ijBodyAttachments;
                for (int i = 0; i < ijBody.getJSONArray("attachments").length(); i++) {
                    ijBodyAttachments = ijBody.getJSONArray("attachments").getJSONObject(i);

                    if (ijBodyAttachments.has("address")) {
                        ijAddressBody = ijBodyAttachments.getJSONObject("address");
                        // Only non-empty locations replace the current one. Within one attachment
                        // a video location beats its address, and later attachments beat earlier
                        // ones, so the last non-empty location in the array wins.
                        if (ijAddressBody.has("location") && !ijAddressBody.getString("location").isEmpty()) {
                            ijMoodLocation = " -at " + ijAddressBody.getString("location");
                        }
                    }
                    if (ijBodyAttachments.has("video")) {
                        JSONObject ijBodyVA = ijBodyAttachments.getJSONObject("video");
                        if (ijBodyVA.has("location") && !ijBodyVA.getString("location").isEmpty()) {
                            ijMoodLocation = " -at " + ijBodyVA.getString("location");
                        }
                    }

                }
            }

            // The mood line is built in a fixed order: content, mood image tag, mood description,
            // then location. For example, content "Hi", image "m.png", description "happy" and
            // location "Paris" give "Hi- <img style='vertical-align:middle' src='m.png' /> happy
            // -at Paris". Every piece starts as "", so an absent piece adds nothing.
            if (ijTempContent.length() > 0 && ijTempContent != null) {
                moodLocationDescription = moodLocationDescription + ijTempContent;
            }

            if (ijMoodImg.length() > 0 && ijMoodImg != null) {
                moodLocationDescription = moodLocationDescription + "- <img style='vertical-align:middle' src='" + ijMoodImg + "' /> ";
            }
            if (ijMoodDesc.length() > 0 && ijMoodDesc != null) {
                moodLocationDescription = moodLocationDescription + ijMoodDesc;
            }
            if (ijMoodLocation.length() > 0 && ijMoodLocation != null) {
                moodLocationDescription = moodLocationDescription + ijMoodLocation;
            }

            // When no piece was found, the mood view is hidden rather than left with old text.
            if (moodLocationDescription != null && moodLocationDescription.length() > 0) {
                SpannableStringBuilder strBuilder = null;
                try {
                    // Image tags in the mood line, such as the mood image, are resolved through
                    // URLImageParser for the mood TextView.
                    final URLImageParser p = new URLImageParser(viewHolder.txtWallOrActivityMood, getActivity());
                    // Html.fromHtml returns a Spanned. The cast and the image loading sit inside a
                    // Throwable catch, so any failure drops to the plain fallback.
                    strBuilder = (SpannableStringBuilder) Html.fromHtml(moodLocationDescription, p, null);
                } catch (Throwable e1) {
                    // The fallback renders only the mood description. Content, the mood image and
                    // the location are left out of the text.
                    strBuilder = (SpannableStringBuilder) Html.fromHtml(ijMoodDesc);
                }
                viewHolder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityMood.setText(strBuilder);
            } else {
                viewHolder.txtWallOrActivityMood.setVisibility(View.GONE);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The body is parsed again here, so this section does not depend on the previous one
        // having succeeded.
        try {
            JSONObject bodyAttachmentVideoContent = null;
            JSONObject ijBody = new JSONObject(cValues.getAsString("body"));

            // The video branch depends on APP_TYPE from ijGetJsonData, not on the raw "app" value
            // the header used. A null value throws, and the whole video section is skipped.
            ijDataMap = ijGetJsonData(cValues, position);
            String app_type = ijDataMap.get("APP_TYPE");

            if (app_type.equalsIgnoreCase("videos")) {
                viewHolder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                viewHolder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);
                if (ijBody.get("attachments") instanceof JSONArray) {
                    JSONArray boddyAttachment = ijBody.getJSONArray("attachments");
                    // Every attachment with a "video" rebinds the same views and replaces the
                    // click listener. The last such attachment is what the row shows and plays.
                    for (int i = 0; i < boddyAttachment.length(); i++) {
                        final JSONObject bodyAttachmentContent = boddyAttachment.getJSONObject(i);
                        // "title" is read from every attachment, and a missing one throws, which
                        // ends the video section. The static fields keep the values of the last
                        // attachment processed.
                        myVideoTitle = bodyAttachmentContent.getString("title");

                        if (bodyAttachmentContent.has("video")) {
                            bodyAttachmentVideoContent = bodyAttachmentContent.getJSONObject("video");
                            myVideoID = bodyAttachmentVideoContent.getString("id");
                            final String youtubeVideoId = bodyAttachmentVideoContent.getString("video_id");
                            if (!TextUtils.isEmpty(youtubeVideoId)) {
                                // With a non-empty video_id, the thumbnail is fetched from the
                                // YouTube image URL built from that id. Otherwise the "thumb" URL
                                // is used. Both are loaded with memory and file caching and are
                                // sized to the device width.
                                aQuery.id(viewHolder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                            } else {
                                aQuery.id(viewHolder.imgWallOrActivityContentVideo).image(bodyAttachmentVideoContent.getString("thumb"), true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                            }

                            // "description" must exist, because getString throws otherwise. An
                            // empty description hides the view, and a non-empty one is rendered as
                            // HTML.
                            if (!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("description"))) {
                                viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                                viewHolder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentVideoContent.getString("description")));
                            } else {
                                viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                            }

                            // The share icon is shown only for a non-empty "shareLink". The link
                            // is kept as the view tag.
                            if(bodyAttachmentVideoContent.has("shareLink")){
                                if(!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("shareLink"))){
                                    viewHolder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                    viewHolder.imgWallOrActivityShare.setTag(bodyAttachmentVideoContent.getString("shareLink"));
                                }
                            }

                            // The listener needs a final reference. bodyAttachmentVideoContent is
                            // reassigned for every attachment, so each listener keeps the video
                            // object it was created with.
                            final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentVideoContent;
                            viewHolder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {

                                        // The player is chosen by the same video_id test as the
                                        // thumbnail. Both players receive the "url" field, but
                                        // under different extra keys.
                                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                                            Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                            youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                            startActivity(youtubeIntent);
                                        } else {
                                            Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                            videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                            startActivity(videoIntent);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } else if (ijBody.get("attachments") instanceof JSONObject) {

                }
            } else if (app_type.equalsIgnoreCase("videos.linking")) {
                viewHolder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                viewHolder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);
                if (ijBody.get("attachments") instanceof JSONArray) {
                    JSONArray boddyAttachment = ijBody.getJSONArray("attachments");
                    for (int i = 0; i < boddyAttachment.length(); i++) {
                        final JSONObject bodyAttachmentContent = boddyAttachment.getJSONObject(i);

                        if (bodyAttachmentContent.has("video")) {
                            bodyAttachmentVideoContent = bodyAttachmentContent.getJSONObject("video");
                            final String youtubeVideoId = bodyAttachmentVideoContent.getString("video_id");
                            if (!TextUtils.isEmpty(youtubeVideoId)) {
                                aQuery.id(viewHolder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                            } else {
                                aQuery.id(viewHolder.imgWallOrActivityContentVideo).image(bodyAttachmentVideoContent.getString("thumb"), true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                            }

                            // "caption" is required here. A missing value throws and skips the
                            // rest of this section.
                            viewHolder.txtWallOrActivityContentVideoTitle.setText(bodyAttachmentVideoContent.getString("caption"));

                            if (!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("description"))) {
                                viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                                viewHolder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentVideoContent.getString("description")));
                            } else {
                                viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                            }

                            if(bodyAttachmentVideoContent.has("shareLink")){
                                if(!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("shareLink"))){
                                    viewHolder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                    viewHolder.imgWallOrActivityShare.setTag(bodyAttachmentVideoContent.getString("shareLink"));
                                }
                            }

                            final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentVideoContent;
                            viewHolder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {

                                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                                            Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                            youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                            startActivity(youtubeIntent);
                                        } else {
                                            Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                            videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                            startActivity(videoIntent);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                } else if (ijBody.get("attachments") instanceof JSONObject) {

                }
            } else if (app_type.equalsIgnoreCase("videos.like")) {
                viewHolder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                viewHolder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);
                // get throws when the body has no "video" key, and the catch below then ends the
                // video section.
                if (ijBody.get("video") instanceof JSONObject) {
                    if (ijBody.has("video")) {
                        bodyAttachmentVideoContent = ijBody.getJSONObject("video");
                        final String youtubeVideoId = bodyAttachmentVideoContent.getString("video_id");
                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        } else {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image(bodyAttachmentVideoContent.getString("thumb"), true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        }

                        viewHolder.txtWallOrActivityContentVideoTitle.setText(bodyAttachmentVideoContent.getString("caption"));

                        if (!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("description"))) {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                            viewHolder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentVideoContent.getString("description")));
                        } else {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                        }

                        if(bodyAttachmentVideoContent.has("shareLink")){
                            if(!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("shareLink"))){
                                viewHolder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                viewHolder.imgWallOrActivityShare.setTag(bodyAttachmentVideoContent.getString("shareLink"));
                            }
                        }

                        final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentVideoContent;
                        viewHolder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    if (!TextUtils.isEmpty(youtubeVideoId)) {
                                        Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                        youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(youtubeIntent);
                                    } else {
                                        Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                        videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(videoIntent);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (ijBody.get("video") instanceof JSONArray) {

                }
            } else if (app_type.equalsIgnoreCase("videos.like")) {
                viewHolder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                viewHolder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);
                if (ijBody.get("video") instanceof JSONObject) {
                    if (ijBody.has("video")) {
                        bodyAttachmentVideoContent = ijBody.getJSONObject("video");
                        final String youtubeVideoId = bodyAttachmentVideoContent.getString("video_id");
                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        } else {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image(bodyAttachmentVideoContent.getString("thumb"), true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        }

                        viewHolder.txtWallOrActivityContentVideoTitle.setText(bodyAttachmentVideoContent.getString("caption"));

                        if (!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("description"))) {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                            viewHolder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentVideoContent.getString("description")));
                        } else {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                        }

                        if(bodyAttachmentVideoContent.has("shareLink")){
                            if(!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("shareLink"))){
                                viewHolder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                viewHolder.imgWallOrActivityShare.setTag(bodyAttachmentVideoContent.getString("shareLink"));
                            }
                        }

                        final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentVideoContent;
                        viewHolder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    if (!TextUtils.isEmpty(youtubeVideoId)) {
                                        Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                        youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(youtubeIntent);
                                    } else {
                                        Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                        videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(videoIntent);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (ijBody.get("video") instanceof JSONArray) {

                }
            } else {
                viewHolder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                viewHolder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                viewHolder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);
                if (ijBody.get("video") instanceof JSONObject) {
                    if (ijBody.has("video")) {
                        bodyAttachmentVideoContent = ijBody.getJSONObject("video");
                        final String youtubeVideoId = bodyAttachmentVideoContent.getString("video_id");
                        if (!TextUtils.isEmpty(youtubeVideoId)) {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        } else {
                            aQuery.id(viewHolder.imgWallOrActivityContentVideo).image(bodyAttachmentVideoContent.getString("thumb"), true, true, ((JomMasterActivity)getActivity()).getDeviceWidth(), 0);
                        }

                        viewHolder.txtWallOrActivityContentVideoTitle.setText(bodyAttachmentVideoContent.getString("caption"));

                        if (!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("description"))) {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                            viewHolder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentVideoContent.getString("description")));
                        } else {
                            viewHolder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                        }

                        if(bodyAttachmentVideoContent.has("shareLink")){
                            if(!TextUtils.isEmpty(bodyAttachmentVideoContent.getString("shareLink"))){
                                viewHolder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                viewHolder.imgWallOrActivityShare.setTag(bodyAttachmentVideoContent.getString("shareLink"));
                            }
                        }

                        final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentVideoContent;
                        viewHolder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {

                                    if (!TextUtils.isEmpty(youtubeVideoId)) {
                                        Intent youtubeIntent = new Intent(getActivity(), SoltadexYoutubePlayer.class);
                                        youtubeIntent.putExtra("YOUTUBE_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(youtubeIntent);
                                    } else {
                                        Intent videoIntent = new Intent(getActivity(), SoltadexVideoPlayer.class);
                                        videoIntent.putExtra("IN_VIDEO_URL", finalBodyAttachmentVideoContent.getString("url"));
                                        startActivity(videoIntent);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else if (ijBody.get("video") instanceof JSONArray) {

                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // These run whatever happened above, because each of the three sections catches its own
        // exceptions, so a malformed header or body never stops the bottom panel or the stream
        // options from being bound.
        ijBottomPanel(cValues, viewHolder, position);
        ijStreamOptions(cValues, viewHolder, position);

    }

}
