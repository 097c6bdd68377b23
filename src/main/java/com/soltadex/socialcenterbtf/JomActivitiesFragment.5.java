package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.smart.common.SoltadexVideoPlayer;
import com.smart.common.SoltadexYoutubePlayer;
import com.smart.common.URLImageParser;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that binds stream rows into RecyclerViewAdapter.ViewHolder views. Each row is a
 * ContentValues whose "body" column holds the JSON for the item. Header fields are read through
 * ijGetJsonData.
 */
public class JomActivitiesFragment extends SmartFragment {
    /**
     * This "0" is passed to addClickablePart for every row this class renders.
     */
    private String IN_USERID = "0";
    private AQuery aQuery;

    private static final Pattern urlPattern = Pattern.compile(
            "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                    + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                    + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

    /**
     * Binds the header, then the album cover, in two separate try blocks. An exception in the
     * header block is caught without logging, so the cover block still runs.
     */
    public void ijAdvCover(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        HashMap<String, String> resParam = new HashMap<String, String>();
        try {
            HashMap<String, String> jsonToStringData = ijGetJsonData(row, position);
            String appType = jsonToStringData.get("APP_TYPE");
            String actorHeader = jsonToStringData.get("THUMB_AVATAR_HEADER");
            String contentMeta = jsonToStringData.get("content");
            String createdTimeHeader = jsonToStringData.get("CREATED_TIME_HEADER");
            String statusHeader = jsonToStringData.get("status");
            // Only status "1" shows the header; any other value hides it. A missing status throws
            // at equals(), the catch below takes it, and the header visibility is left as it was.
            if (statusHeader.equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
                // Both arrows are one UTF-16 char, so the swap keeps the text length. Offsets that
                // addClickablePart computes on this string therefore stay aligned.
                holder.txtWallOrActvityUserName.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(contentMeta).replace("►", "▶"),
                        row, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                // Without LinkMovementMethod the clickable spans in the name text would not
                // respond to taps.
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtWallOrActvityDate.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), row, appType, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
        try {
            JSONObject ijHBody = new JSONObject(row.getAsString("body"));
            // The image views are made visible before "album" is read. If "album" or "cover" is
            // missing, they stay visible, and the bottom panel and stream options below are
            // skipped.
            holder.lnrWallOrActivityContentImage.setVisibility(View.VISIBLE);
            holder.imgContentImage.setVisibility(View.VISIBLE);
            JSONObject albumc = ijHBody.getJSONObject("album");
            String cover = albumc.getString("cover");
            // The cover is loaded with memory and file caching, sized against the device width.
            aQuery.id(holder.imgContentImage).image(cover, true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0, new BitmapAjaxCallback() {

                @Override
                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                    // The super call must come first so AQuery can place the bitmap. The progress
                    // bar is hidden only after AQuery reports back.
                    super.callback(url, iv, bm, status);
                    holder.pbrContentImage.setVisibility(View.GONE);
                }

            });
            // These run only when the body parsed and held album.cover.
            ijBottomPanel(row, holder, position);
            ijStreamOptions(row, holder, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills three stages in turn: header, album or profile-like details, and attachment. Each
     * stage has its own try, so one failing does not stop the next. The bottom panel and stream
     * options at the end always run.
     */
    public void ijAdvShareAct(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        // Starts as an empty map so the attachment stage can still read APP_TYPE (as null) if
        // ijGetJsonData throws.
        HashMap<String, String> jsonToStringData = new HashMap<String, String>();
        try {
            jsonToStringData = ijGetJsonData(row, position);
            String appType = jsonToStringData.get("APP_TYPE");
            String appID = jsonToStringData.get("APP_ID");
            String actorHeader = jsonToStringData.get("THUMB_AVATAR_HEADER");
            String contentMeta = jsonToStringData.get("content");
            String createdTimeHeader = jsonToStringData.get("CREATED_TIME_HEADER");
            String streamID = jsonToStringData.get("id");
            String statusHeader = jsonToStringData.get("status");

            Log.v("@@@@@WWE", " App type = " + appType + " ");
            Log.v("@@@@@WWE", " App ID = " + appID + " ");
            Log.v("@@@@@WWE", " App position = " + position + " ");

            if (statusHeader.equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
                holder.txtWallOrActvityUserName.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(contentMeta).replace("►", "▶"),
                        row, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtWallOrActvityDate.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), row, appType, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            JSONObject ijHBody = new JSONObject(row.getAsString("body"));

            // "app" selects the detail layout. If it is null, equalsIgnoreCase throws and the
            // catch further down skips this stage.
            String activity_type = row.getAsString("app");

            // These four app values share the album layout; comparison ignores case.
            if (activity_type.equalsIgnoreCase("albums.comment") || activity_type.equalsIgnoreCase("albums") || activity_type.equalsIgnoreCase("albums.featured") || activity_type.equalsIgnoreCase("album.like")) {

                String albumID = "";
                String albumNAME = "";

                // Only the JSONObject form of "album" is handled
                if (ijHBody.get("album") instanceof JSONObject) {
                    JSONObject album = ijHBody.getJSONObject("album");
                    holder.jom_wall_activity_album_details_item.setVisibility(View.VISIBLE);

                    if (album.has("id")) {
                        // An empty id leaves albumID as "", which is still sent to the album
                        // detail screen.
                        if (album.getString("id").length() > 0) {
                            albumID = album.getString("id");
                        }
                    }
                    if (album.has("name")) {
                        if (album.getString("name").length() > 0) {
                            holder.txtWallOrActivityAlbumTitle.setVisibility(View.VISIBLE);
                            albumNAME = album.getString("name");
                            holder.txtWallOrActivityAlbumTitle.setText(albumNAME);
                        }
                    }

                    if (album.has("description")) {
                        if (album.getString("description").length() > 0) {
                            holder.txtWallOrActivityAlbumDesc.setVisibility(View.VISIBLE);
                            String albumDESC = album.getString("description");
                            holder.txtWallOrActivityAlbumDesc.setText(albumDESC);
                        }
                    }

                    if (album.has("thumb")) {
                        if (album.getString("thumb").length() > 0) {
                            holder.imgWallOrActivityAlbumAvatar.setVisibility(View.VISIBLE);
                            String albumTHUMB = album.getString("thumb");
                            aQuery.id(holder.imgWallOrActivityAlbumAvatar).image(albumTHUMB, true, true);
                        }
                    }

                    // Final copies are needed because the anonymous listener can only capture
                    // effectively final locals, and albumID/albumNAME are reassigned above.
                    final String finalAlbumID = albumID;
                    final String finalAlbumNAME = albumNAME;
                    holder.jom_wall_activity_album_details_item.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), JomAlbumsDetailActivity.class);
                            // The literal "0" is sent here, not the IN_USERID field.
                            intent.putExtra("IN_USERID", "0");
                            intent.putExtra("IN_ALBUM_ID", finalAlbumID);
                            intent.putExtra("IN_ALBUM_TITLE", finalAlbumNAME);
                            getActivity().startActivity(intent);
                        }
                    });
                }

            } else if (activity_type.equalsIgnoreCase("profile.like")) {
                // A "profile.like" row reuses the album details container to show the user's
                // avatar.
                JSONObject user = ijHBody.getJSONObject("user");
                holder.jom_wall_activity_album_details_item.setVisibility(View.VISIBLE);
                String userID = "";
                String userAvatar = "";
                if (user.has("id")) {
                    userID = user.getString("id");
                }

                if (user.has("avatar")) {
                    userAvatar = user.getString("avatar");
                    aQuery.id(holder.imgWallOrActivityAlbumAvatar).image(userAvatar, true, true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The body is parsed again here. appType may be null if the header stage failed.
            JSONObject body = new JSONObject(row.getAsString("body"));
            String attachmentExist = "";
            String appType = jsonToStringData.get("APP_TYPE");

            // Order decides the case: photo wins over event, which wins over video, then group.
            // Plain "attachment" applies only when none of those keys is present. Without
            // "attachments", the value stays "" and no case runs.
            if (body.has("attachments") && body.has("photo")) {
                attachmentExist = "photoAttachment";
            } else if (body.has("attachments") && body.has("event")) {
                attachmentExist = "eventAttachment";
            } else if (body.has("attachments") && body.has("video")) {
                attachmentExist = "videoAttachment";
            } else if (body.has("attachments") && body.has("group")) {
                attachmentExist = "groupAttachment";
            } else if (body.has("attachments")) {
                attachmentExist = "attachment";
            }

            switch (attachmentExist) {

                case "groupAttachment":

                    // The chain above only checked that the key exists, so each case re-checks
                    // that the value is a JSONObject.
                    if (body.has("group") && body.get("group") instanceof JSONObject) {

                        String id = row.getAsString("id");
                        String content = body.getString("content");

                        JSONObject group = body.getJSONObject("group");


                        // getString throws if any of these four keys is missing. The rest of the
                        // switch is then skipped.
                        String uploadedImage = group.getString("cover");
                        String groupID = group.getString("id");
                        String groupTitle = group.getString("title");
                        String groupDescription = group.getString("description");

                        holder.jom_wall_activity_group_details_item.setVisibility(View.VISIBLE);

                        holder.imgGroupCover.setVisibility(View.VISIBLE);
                        holder.txtGroupTitle.setVisibility(View.VISIBLE);
                        holder.txtGroupDescription.setVisibility(View.VISIBLE);

                        aQuery.id(holder.imgGroupCover).image(uploadedImage, true, true);
                        holder.txtGroupTitle.setText(groupTitle);
                        // The description is rendered as HTML; the title is set as plain text.
                        holder.txtGroupDescription.setText(Html.fromHtml(groupDescription));

                    }
                    break;

                case "photoAttachment":

                    // "photo" is an object for one picture or an array for several. The two ifs
                    // below run independently. Object: the single-photo view is shown and the
                    // strip hidden. Array: the reverse. Neither: both hidden.
                    if (body.has("photo") && body.get("photo") instanceof JSONObject) {
                        // We have {JSON OBject}
                        JSONObject photoAttached = body.getJSONObject("photo");
                        String photoUrl = photoAttached.getString("url");

                        holder.jom_wall_group_photos_item.setVisibility(View.VISIBLE);
                        holder.imgGroupPhotosCoverItem.setVisibility(View.VISIBLE);
                        holder.txtGroupPhotosTitle.setVisibility(View.VISIBLE);
                        holder.txtGroupPhotosDescription.setVisibility(View.VISIBLE);
                        aQuery.id(holder.imgGroupPhotosCoverItem).image(photoUrl, true, true);

                        // These are made visible just above and hidden here, so only the cover
                        // image stays shown.
                        holder.txtGroupPhotosDescription.setVisibility(View.GONE);
                        holder.txtGroupPhotosTitle.setVisibility(View.GONE);

                        holder.imgGroupPhotosCoverItem.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openPhotoDetails(row, 0);
                            }
                        });

                    } else {
                        holder.jom_wall_group_photos_item.setVisibility(View.GONE);
                    }

                    if (body.has("photo") && body.get("photo") instanceof JSONArray) {
                        holder.lnrWallOrActivityContentImage.setVisibility(View.VISIBLE);
                        // The strip is filled before element 0 is read. With an empty array,
                        // getJSONObject(0) throws after the strip is shown, and no click listener
                        // is attached.
                        preparePhotoList(holder, holder.lnrContentImageScrollable, row);

                        JSONArray photoAttachedArr = body.getJSONArray("photo");
                        JSONObject attachedRoe = photoAttachedArr.getJSONObject(0);

                        String photoUrl = attachedRoe.getString("url");


                        holder.lnrWallOrActivityContentImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A tap anywhere on the strip opens the photo details at index 0.
                                openPhotoDetails(row, 0);
                            }
                        });

                    } else {
                        holder.lnrWallOrActivityContentImage.setVisibility(View.GONE);
                    }

                    break;


                case "videoAttachment":
                    if (body.has("video") && body.get("video") instanceof JSONObject) {
                        holder.jom_wall_activity_video_details_item.setVisibility(View.VISIBLE);
                        holder.imgWallOrActivityContentVideo.setVisibility(View.VISIBLE);
                        holder.txtWallOrActivityContentVideoTitle.setVisibility(View.VISIBLE);

                        if (body.get("attachments") instanceof JSONArray) {
                            JSONArray boddyAttachment = body.getJSONArray("attachments");
                            // Every attachment that has "video" rebinds the same views and
                            // listener, so the last one wins.
                            for (int i = 0; i < boddyAttachment.length(); i++) {

                                JSONObject bodyAttachmentContent = boddyAttachment.getJSONObject(i);
                                if (bodyAttachmentContent.has("video")) {
                                    final JSONObject finalBodyAttachmentVideoContent = bodyAttachmentContent.getJSONObject("video");

                                    // A non-empty YouTube id selects the img.youtube.com thumbnail
                                    // and SoltadexYoutubePlayer. Otherwise "thumb" and
                                    // SoltadexVideoPlayer are used.
                                    final String youtubeVideoId = SmartUtils.getYoutubeId(bodyAttachmentContent.getJSONObject("video").getString("url"));

                                    if (!TextUtils.isEmpty(youtubeVideoId)) {
                                        aQuery.id(holder.imgWallOrActivityContentVideo).image("http://img.youtube.com/vi/" + youtubeVideoId + "/0.jpg", true, true, ((JomMasterActivity) getActivity()).getDeviceWidth(), 0);
                                    } else {
                                        aQuery.id(holder.imgWallOrActivityContentVideo).image(bodyAttachmentContent.getJSONObject("video").getString("thumb"), true, true, ((JomMasterActivity) getActivity()).getDeviceWidth(), 0);
                                    }
                                    holder.txtWallOrActivityContentVideoTitle.setText(bodyAttachmentContent.getJSONObject("video").getString("caption"));

                                    // getString throws when "description" is absent, which ends
                                    // the whole case mid-loop.
                                    if (!TextUtils.isEmpty(bodyAttachmentContent.getJSONObject("video").getString("description"))) {
                                        holder.txtWallOrActivityContentVideoDesc.setVisibility(View.VISIBLE);
                                        holder.txtWallOrActivityContentVideoDesc.setText(Html.fromHtml(bodyAttachmentContent.getJSONObject("video").getString("description")));
                                    } else {
                                        holder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
                                    }

                                    if (bodyAttachmentContent.getJSONObject("video").has("shareLink")) {
                                        // Only a non-empty shareLink shows the share icon; the
                                        // link itself rides on the view's tag.
                                        if (!TextUtils.isEmpty(bodyAttachmentContent.getJSONObject("video").getString("shareLink"))) {
                                            holder.imgWallOrActivityShare.setVisibility(View.VISIBLE);
                                            holder.imgWallOrActivityShare.setTag(bodyAttachmentContent.getJSONObject("video").getString("shareLink"));
                                        }
                                    }


                                    holder.jom_wall_activity_video_details_item.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Throwable is caught so a failed lookup or activity
                                            // start here does not crash the tap.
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

                        } else if (body.get("attachments") instanceof JSONObject) {

                        }


                    } else {
                        holder.jom_wall_activity_video_details_item.setVisibility(View.GONE);
                    }
                    break;


                case "eventAttachment":

                    if (body.has("event") && body.get("event") instanceof JSONObject) {
                        JSONObject event = body.getJSONObject("event");
                        final String eventId = event.getString("id");
                        // The row's own id is passed as the second argument to gotoEvent.
                        final String userId = row.getAsString("id");
                        final String eventTitle = event.getString("title");

                        String attachmentTitle = "";
                        String attachmentMessage = "";
                        String attachmentTime = "";
                        String attachmentLocation = "";

                        // Only the array form fills the event texts, from element 0, and all four
                        // keys are required. The object form leaves them as "", so the event views
                        // show blank text.
                        if (body.has("attachments") && body.get("attachments") instanceof JSONObject) {

                            JSONObject attachmentRow = body.getJSONObject("attachments");

                        } else if (body.has("attachments") && body.get("attachments") instanceof JSONArray) {

                            JSONArray eventAttachmentArr = body.getJSONArray("attachments");

                            JSONObject eventAttachmentRow = eventAttachmentArr.getJSONObject(0);

                            attachmentTitle = eventAttachmentRow.getString("title");
                            attachmentMessage = eventAttachmentRow.getString("message_summary");
                            attachmentTime = eventAttachmentRow.getString("time");
                            attachmentLocation = eventAttachmentRow.getString("location");


                        }

                        holder.jom_wall_activity_event_details_item.setVisibility(View.VISIBLE);
                        holder.txEventLocation.setVisibility(View.VISIBLE);
                        holder.txtEventTitle.setVisibility(View.VISIBLE);
                        holder.txtEventDesc.setVisibility(View.VISIBLE);
                        holder.txtEventStartEndDate.setVisibility(View.VISIBLE);

                        holder.txtEventTitle.setText(attachmentTitle);
                        holder.txtEventDesc.setText(attachmentMessage);
                        holder.txtEventStartEndDate.setText(attachmentTime);
                        holder.txEventLocation.setText(attachmentLocation);

                        holder.jom_wall_activity_event_details_item.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Any exception from gotoEvent is printed, not propagated.
                                try {
                                    ((JomMasterActivity) getActivity()).gotoEvent(eventId, userId, eventTitle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        holder.jom_wall_activity_event_details_item.setVisibility(View.GONE);
                    }
                    break;


                case "attachment":

                    if (body.has("attachments")) {

                        // getJSONArray throws if "attachments" is an object; "content" is also
                        // required. Only element 0 is used.
                        JSONArray attachments = body.getJSONArray("attachments");

                        String content = body.getString("content");

                        String location = "";

                        JSONObject rowAttachment = attachments.getJSONObject(0);
                        if (rowAttachment.has("title")) {

                            if (rowAttachment.getString("title").length() > 0 && rowAttachment.getString("title") != null) {

                                String message = rowAttachment.getString("title");
                                Matcher matcher = urlPattern.matcher(message);
                                String url = "";

                                if (rowAttachment.has("location")) {
                                    location = rowAttachment.getString("location");
                                }

                                try {

                                    // Only the last match is kept. It starts at group 1, so the
                                    // delimiter before the scheme is excluded, and it ends at the
                                    // end of the whole match.
                                    while (matcher.find()) {
                                        int matchStart = matcher.start(1);
                                        int matchEnd = matcher.end();

                                        url = message.substring(matchStart, matchEnd);
                                    }

                                    url = url.substring(0, url.indexOf(")"));
                                    // Decodes HTML entities in the URL, e.g. "&amp;" becomes "&".
                                    url = Html.fromHtml(url).toString();

                                    String urlTag = "<img src=\"" + url + "\">";


                                    message = message.replace("</i>", "");

                                    message = message.replaceAll("</?(i){1}.*?/?>", urlTag);

                                    // The location is appended only on this success path. An empty
                                    // location still leaves " --at " at the end.
                                    message = message + " --at " + location;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    message.replaceAll("\\<.*?>", "");
                                }

                                SpannableStringBuilder htmlSpan;
                                try {


                                    // URLImageParser loads the img sources into
                                    // txtAttachmentHeader. If that throws, the fallback renders
                                    // the same HTML without an image getter.
                                    URLImageParser p = new URLImageParser(holder.txtAttachmentHeader, getActivity());
                                    htmlSpan = (SpannableStringBuilder) Html.fromHtml(message, p, null);

                                } catch (Throwable e) {
                                    htmlSpan = (SpannableStringBuilder) Html.fromHtml(message);
                                }

                                String finalText = Html.fromHtml(message).toString();
                                finalText = finalText + " --at " + location;

                                holder.jom_wall_activity_attachment_details_item.setVisibility(View.VISIBLE);
                                holder.txtAttachmentHeader.setVisibility(View.VISIBLE);

                                holder.txtAttachmentHeader.setText(htmlSpan);

                            } else {
                                holder.jom_wall_activity_attachment_details_item.setVisibility(View.GONE);
                                holder.txtAttachmentHeader.setVisibility(View.GONE);

                            }
                        }

                        // The post's "content", not the attachment, supplies the title text.
                        if (content.length() > 0) {
                            holder.txtWallOrActvityTitle.setVisibility(View.VISIBLE);
                            holder.txtWallOrActvityTitle.setText(((JomMasterActivity) getActivity()).addClickablePart(((JomMasterActivity) getActivity()).getPlainText(content).replace("►", "▶"),
                                    row, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                        } else {
                            holder.txtWallOrActvityTitle.setVisibility(View.GONE);
                        }


                        // "message" is read from the first attachment only.
                        if (rowAttachment.has("message")) {

                            String message = rowAttachment.getString("message");

                            holder.txtWallOrActivityContent.setVisibility(View.VISIBLE);
                            holder.txtWallOrActivityContent.setText(message);
                        } else {
                            holder.txtWallOrActivityContent.setVisibility(View.GONE);
                        }

                    }

                    break;
            } // End of Switch. 

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These run for every row, whether or not the stages above threw.
        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);

    }
}
