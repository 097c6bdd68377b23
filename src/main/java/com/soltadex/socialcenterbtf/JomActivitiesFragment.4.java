package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.smart.common.URLImageParser;
import com.smart.framework.SmartFragment;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds activity-stream rows to RecyclerView holders. Each row carries JSON strings under
 * "header", "body" and "privacy", plus the "app" and "id" fields.
 */
public class JomActivitiesFragment extends SmartFragment {

    public static String myAlbumTitle;
    private String IN_USERID = "0";
    private AQuery aQuery;


    /**
     * Renders product and vendor updates. The header is parsed inline, the bottom panel and
     * options are always bound, and the body goes into a web view only for the vmvendor app types.
     */
    public void ijAdvProductAddition(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        HashMap<String, String> jsonAppType = new HashMap<>();
        try {
            jsonAppType = ijGetJsonData(row, position);
            JSONObject header = new JSONObject(row.getAsString("header"));

            JSONObject actor = header.getJSONObject("actor");
            JSONObject meta = header.getJSONObject("meta");

            String appType = row.getAsString("app");

            String id = row.getAsString("id");

            String actorHeaderThumb = actor.getString("thumb_avatar");
            String contentMeta = meta.getString("content");

            final String createdTimeHeader = header.getString("createdTime");
            String statusHeader = header.getString("status");

            String activityID = jsonAppType.get("id");

            final JSONObject jHBody = new JSONObject(row.getAsString("body"));

            // Only "1" shows the user header; any other value hides it. A missing status key
            // throws and is swallowed, so the layout keeps whatever visibility the recycled holder
            // had.
            if (statusHeader.equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeaderThumb, true, true);
                String userName = ((JomMasterActivity) getActivity()).getPlainText(contentMeta);
                holder.txtWallOrActvityUserName.setText((((JomMasterActivity) getActivity()).addClickablePart((userName.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());

                String dateTime = ((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader);
                holder.txtWallOrActvityDate.setText((((JomMasterActivity) getActivity()).addClickablePart((dateTime.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);

            }
        } catch (JSONException je) {

        }

        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);

        try {
            JSONObject jBody = null;
            String appType = row.getAsString("app");
            // A null body skips this block entirely, so the web view keeps the visibility left
            // from the holder's previous row.
            if (row.getAsString("body") != null) {
                jBody = new JSONObject(row.getAsString("body"));

                if (appType.equalsIgnoreCase("vmvendor.productaddition")
                        || appType.equalsIgnoreCase("vmvendor.vendorupdate")
                        || appType.equalsIgnoreCase("vmvendor.productaddition")) {

                    String id = row.getAsString("id");
                    String ijContent = jBody.getString("content");

                    holder.jom_wall_activity_rss_product_addition.setVisibility(View.VISIBLE);
                    holder.webViewRSSProduct.setVisibility(View.VISIBLE);
                    // A scale of 1 together with overview mode and a wide viewport starts the page
                    // fully zoomed out to fit the view width.
                    holder.webViewRSSProduct.setInitialScale(1);
                    holder.webViewRSSProduct.setBackgroundColor(0);
                    holder.webViewRSSProduct.getSettings().setLoadWithOverviewMode(true);
                    holder.webViewRSSProduct.getSettings().setUseWideViewPort(true);
                    // Make fixed pixel sizes relative so the content fits the view width
                    ijContent = ijContent.replaceAll("px", "%");
                    // Runs on a regex after the px-to-% step. A style like width:200px has already
                    // become width:200%, and an attribute like width="300" has its digits
                    // collapsed into width=100%.
                    ijContent = ijContent.replaceAll("width=\"[0-9]*","width=100%");
                    // Wraps the content in the largest HTML font size, 7, to offset the zoomed-out
                    // scale.
                    ijContent = "<font size=" + 7 + ">" + ijContent + "</font>";
                    // The charset is given both in the MIME type and in the encoding argument.
                    holder.webViewRSSProduct.loadData(ijContent, "text/html; charset=utf-8", "UTF-8");
                }
                else {
                    holder.webViewRSSProduct.setVisibility(View.GONE);
                }

            }

        } catch (JSONException je) {
            je.printStackTrace();
        }

    }

    /**
     * Renders a profile post. The header comes from ijGetJsonData keys, and the body becomes
     * either a link-preview card or content text, followed by mood and location.
     */
    public void ijAdvProfileConnect(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        // This stays false if the header fails to parse before the body check, so the body then
        // renders as plain content.
        boolean isPreviewExist = false;

        String previewImage = null;

        HashMap<String, String> jsonAppType = new HashMap<>();

        try {

            jsonAppType = ijGetJsonData(row, position);
            final String appType = jsonAppType.get("APP_TYPE");

            String actorHeaderThumb = jsonAppType.get("THUMB_AVATAR_HEADER");
            String contentMeta = jsonAppType.get("content");

            final String createdTimeHeader = jsonAppType.get("CREATED_TIME_HEADER");
            final String appID = jsonAppType.get("APP_ID");
            String statusHeader = jsonAppType.get("status");


            final JSONObject jHHeader = new JSONObject(row.getAsString("header"));
            // A preview card is shown only when the header carries body.image as a non-empty
            // string; every other path leaves it false.
            if (jHHeader.has("body")) {
                final JSONObject jHBody = jHHeader.getJSONObject("body");
                if (jHBody.has("image")) {
                    previewImage = jHBody.getString("image");
                    if (previewImage != null && previewImage.length() > 0) {
                        isPreviewExist = true;
                    } else {
                        isPreviewExist = false;
                    }
                } else {
                    isPreviewExist = false;
                }
            } else {
                isPreviewExist = false;
            }


            final String userID = row.getAsString("id");

            Log.v("@@@@@WWE", " App type = " + appType + " ");
            Log.v("@@@@@WWE", " App ID = " + appID + " ");
            Log.v("@@@@@WWE", " App position = " + position + " ");
            // statusHeader comes from the map; if it is absent this throws, and the outer catch
            // skips the rest of the header binding.
            if (statusHeader.equals("1")) {

                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                holder.btnWallOrActivityPrivacyImg.setVisibility(View.VISIBLE);


                // Privacy is parsed in its own try, so a missing or malformed privacy value does
                // not stop the avatar and name from binding.
                try {
                    final JSONObject jPrivacy = new JSONObject(row.getAsString("privacy"));
                    String privacyValue = jPrivacy.getString("value");
                    updatePrivacy(privacyValue, holder.btnWallOrActivityPrivacyImg);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeaderThumb, true, true);

                String userName = ((JomMasterActivity) getActivity()).getPlainText(contentMeta);
                holder.txtWallOrActvityUserName.setText((((JomMasterActivity) getActivity()).addClickablePart((userName.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                // Clicking the name line opens the profile for this row's "id" value.
                holder.txtWallOrActvityUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        try {
                            ((JomMasterActivity) getActivity()).gotoProfile(userID);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                String dateTime = ((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader);
                holder.txtWallOrActvityDate.setText((((JomMasterActivity) getActivity()).addClickablePart((dateTime.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);


        try {
            String ijContent = "";
            String ijFeeling = "";
            String ijMoodDescription = "";
            String ijMoodImage = "";

            final JSONObject jHBody = new JSONObject(row.getAsString("body"));

            if (jHBody.has("content")) {

                // With a link preview, the body's content text is replaced by the preview link. A
                // missing link, title or description throws, which skips the mood and address
                // rendering below as well.
                if (isPreviewExist) {

                    final String previewLink = jHBody.getString("link");
                    final String previewTitle = jHBody.getString("title");
                    final String previewDesc = jHBody.getString("description");

                    holder.lnrPreview.setVisibility(View.VISIBLE);
                    holder.imgPreviewHeadIcon.setVisibility(View.VISIBLE);
                    holder.imgPreviewIcon.setVisibility(View.VISIBLE);
                    holder.tvPreviewHeadTitle.setVisibility(View.VISIBLE);
                    holder.tvPreviewTitle.setVisibility(View.VISIBLE);
                    holder.tvPreviewDEscription.setVisibility(View.VISIBLE);
                    holder.pbImagePreview.setVisibility(View.VISIBLE);

                    ijContent = previewLink;
                    aQuery.id(holder.imgPreviewHeadIcon).image(previewImage, true, true);

                    // Both outcomes hide the progress bar. A null bitmap falls back to the
                    // placeholder image.
                    aQuery.ajax(previewImage, Bitmap.class, 0L, new AjaxCallback<Bitmap>() {
                        @Override
                        public void callback(String url, Bitmap object, AjaxStatus status) {
                            super.callback(url, object, status);

                            if (object != null) {
                                holder.imgPreviewIcon.setImageBitmap(object);
                                holder.pbImagePreview.setVisibility(View.GONE);
                            } else {
                                holder.imgPreviewIcon.setImageResource(R.drawable.preview_placeholder);
                                holder.pbImagePreview.setVisibility(View.GONE);
                            }

                        }
                    });
                    holder.tvPreviewHeadTitle.setText(previewTitle);
                    holder.tvPreviewTitle.setText(previewTitle);
                    holder.tvPreviewDEscription.setText(previewDesc);
                    holder.lnrPreview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intentlink = new Intent(Intent.ACTION_VIEW);
                            intentlink.setData(Uri.parse(previewLink));
                            startActivity(intentlink);
                        }
                    });
                } else {
                    // Content is used only when it is a JSON string; objects or arrays under
                    // content are ignored.
                    if (jHBody.get("content") instanceof String) {
                        ijContent = jHBody.getString("content");
                    }
                }

            }

            if (jHBody.has("mood")) {

                // Only an object-shaped mood is used; the array form contributes nothing.
                if (jHBody.get("mood") instanceof JSONObject) {
                    final JSONObject ijMood = jHBody.getJSONObject("mood");

                    if (ijMood.has("description")) {
                        ijMoodDescription = ijMood.getString("description");
                    }
                    if (ijMood.has("image")) {
                        ijMoodImage = ijMood.getString("image");
                    }
                } else if (jHBody.get("mood") instanceof JSONArray) {

                }
            }
            if (jHBody.has("address")) {
                if (jHBody.get("address") instanceof JSONObject) {
                    final JSONObject ijAddressBody = jHBody.getJSONObject("address");

                    if (ijAddressBody.has("location")) {
                        // The location is appended as " -at <location>" after the mood text.
                        ijFeeling = " -at " + ijAddressBody.getString("location");
                    }
                } else if (jHBody.get("address") instanceof JSONArray) {

                }
            }

            // The pieces are joined in this order: content, mood image with a "- " prefix, mood
            // description, location. For example, content "Hi", mood image u, description "happy"
            // and location "Paris" give "Hi- <img … src='u' /> happy -at Paris".
            String preview = "";

            if (ijContent.length() > 0 && ijContent != null) {
                preview += ijContent;
            }
            if (ijMoodImage.length() > 0 && ijMoodImage != null) {
                preview += "- <img style='vertical-align:middle' src='" + ijMoodImage + "' /> ";
            }
            if (ijMoodDescription.length() > 0 && ijMoodDescription != null) {
                preview += ijMoodDescription;
            }
            if (ijFeeling.length() > 0 && ijFeeling != null) {
                preview += ijFeeling;
            }

            if (preview.length() > 0 && preview != null) {
                SpannableStringBuilder spanned;

                URLImageParser p = null;
                try {
                    p = new URLImageParser(holder.txtWallOrActivityMood, getActivity());
                    spanned = (SpannableStringBuilder) Html.fromHtml(preview, p, null);
                } catch (Throwable e) {
                    // The fallback renders only the mood description, with no image getter, so
                    // content, the mood image and the location are dropped.
                    spanned = (SpannableStringBuilder) Html.fromHtml(ijMoodDescription);
                }

                holder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                holder.txtWallOrActivityMood.setText(spanned);
                // Tapping the mood line opens the activity detail screen keyed by this row's "id".
                holder.txtWallOrActivityMood.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent postDetailIntent = new Intent(getActivity(), JomNotificationsDetailsActivity.class);
                        postDetailIntent.putExtra("ACTIVITY_ID", row.getAsString("id"));
                        startActivity(postDetailIntent);

                    }
                });

            } else {
                // The view is hidden when there is nothing to show, so a recycled holder does not
                // keep the previous row's mood text.
                holder.txtWallOrActivityMood.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Collapses the row into a single line: the content becomes the name line, and the avatar,
     * date, mood, options and bottom panel are hidden. The type is read from APP_TYPE, not "app".
     */
    public void ijAdvFriendsConnect(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {
        try {

            String appType = row.getAsString("APP_TYPE");
            JSONObject jBody = new JSONObject(row.getAsString("body"));


            if (jBody.has("content")) {
                String ijContent = jBody.getString("content");
                holder.jom_wall_activity_bottom_panel.setVisibility(View.GONE);
                holder.imgWallOrActvityUserAvatar.setVisibility(View.GONE);
                holder.btnWallOrActivityOptions.setVisibility(View.GONE);
                holder.txtWallOrActivityMood.setVisibility(View.GONE);
                holder.txtWallOrActvityUserName.setText((((JomMasterActivity) getActivity()).addClickablePart((((JomMasterActivity) getActivity()).getPlainText(ijContent)).replace("►", "▶"), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());

                holder.txtWallOrActvityDate.setVisibility(View.GONE);

            }
        } catch (JSONException je) {
            je.printStackTrace();
        }

        // These run after the views above are hidden, so any visibility they set on the same views
        // takes effect last.
        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);


    }

    /**
     * Header, bottom panel and options bind first, then the body's mood line and photo strip.
     */
    public void ijAdvPhoto(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {

        ijHeaderPanel(row, holder, position);
        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);


        JSONObject jBody = new JSONObject();
        try {

            jBody = new JSONObject(row.getAsString("body"));

            try {
                String ijFeeling = "";
                String ijMoodDescription = "";
                String ijMoodImage = "";
                String previewPostBody = "";
                String ijContent = "";

                jBody = new JSONObject(row.getAsString("body"));


                // myAlbumTitle is static, so every instance shares it and the last photo row bound
                // with an album object sets the value.
                if (jBody.has("album")
                        && jBody.get("album") instanceof JSONObject) {
                    final JSONObject part = jBody.getJSONObject("album");
                    String myAlbumTitle = part.getString("name");
                    this.myAlbumTitle = myAlbumTitle;
                }
                if (jBody.has("content")
                        && jBody.get("content") instanceof String) {
                    ijContent = jBody.getString("content");
                }

                if (jBody.has("mood")) {

                    if (jBody.get("mood") instanceof JSONObject) {
                        final JSONObject ijMood = jBody.getJSONObject("mood");

                        if (ijMood.has("description")) {
                            ijMoodDescription = ijMood.getString("description");
                        }
                        if (ijMood.has("image")) {
                            ijMoodImage = ijMood.getString("image");
                        }
                    } else if (jBody.get("mood") instanceof JSONArray) {

                    }
                }
                if (jBody.has("address")) {
                    if (jBody.get("address") instanceof JSONObject) {
                        final JSONObject ijAddressBody = jBody.getJSONObject("address");

                        if (ijAddressBody.has("location")) {
                            ijFeeling = " -at "
                                    + ijAddressBody.getString("location");
                        }
                    } else if (jBody.get("address") instanceof JSONArray) {

                    }

                }

                // A dash already in the content means no separator is needed before the mood image
                boolean isDash = false;
                // Any dash anywhere in the content counts. For example, "Well-done" makes the mood
                // image get a leading space instead of "- ".
                for (int i = 0; i < ijContent.length(); i++) {
                    char ch = ijContent.charAt(i);
                    if (ch == '-') {
                        isDash = true;
                    }

                }
                if (ijContent.length() > 0 && ijContent != null) {
                    previewPostBody += ijContent;
                }
                if (ijMoodImage.length() > 0 && ijMoodImage != null) {
                    if (isDash) {
                        previewPostBody += " <img style='vertical-align:middle' src='"
                                + ijMoodImage + "' /> ";
                    } else {
                        previewPostBody += "- <img style='vertical-align:middle' src='"
                                + ijMoodImage + "' /> ";
                    }
                }
                if (ijMoodDescription.length() > 0 && ijMoodDescription != null) {
                    previewPostBody += ijMoodDescription;
                }
                if (ijFeeling.length() > 0 && ijFeeling != null) {
                    previewPostBody += ijFeeling;
                }


                if (previewPostBody != null && previewPostBody.length() > 0) {

                    SpannableStringBuilder spanned;

                    URLImageParser p = null;
                    try {
                        p = new URLImageParser(holder.txtWallOrActivityMood, getActivity());
                        spanned = (SpannableStringBuilder) Html.fromHtml(previewPostBody, p, null);
                    } catch (Throwable e) {

                        spanned = (SpannableStringBuilder) Html.fromHtml(ijMoodDescription);

                    }

                    holder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                    holder.txtWallOrActivityMood.setText(spanned);
                    holder.txtWallOrActivityMood.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent postDetailIntent = new Intent(getActivity(), JomNotificationsDetailsActivity.class);
                            postDetailIntent.putExtra("ACTIVITY_ID", row.getAsString("id"));
                            startActivity(postDetailIntent);

                        }
                    });

                } else {
                    holder.txtWallOrActivityMood.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
            // Defaults to "1", so a body without photos_exist is treated as having photos. Only a
            // trimmed value of exactly "0" shows the removed-photo text.
            String isPhotoExists = "1";
            if (jBody.has("photos_exist")) {
                isPhotoExists = jBody.getString("photos_exist");
            }

            if (isPhotoExists.trim().equals("0")) {
                holder.txtWallOrActivityContent.setVisibility(View.VISIBLE);
                holder.txtWallOrActivityContent.setText(R.string.photo_removed);
            } else {
                holder.lnrWallOrActivityContentImage.setVisibility(View.VISIBLE);
                holder.imgContentImage.setVisibility(View.VISIBLE);
                holder.lnrContentImageScrollable.setVisibility(View.VISIBLE);
                preparePhotoList(holder, holder.lnrContentImageScrollable, row);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Renders album activity and profile likes. Unlike the photo path, the bottom panel and
     * options are bound last.
     */
    public void ijAdvAlbum(ContentValues row, RecyclerViewAdapter.ViewHolder holder, int position) {

        try {

            JSONObject header = new JSONObject(row.getAsString("header"));
            JSONObject actor = header.getJSONObject("actor");
            JSONObject meta = header.getJSONObject("meta");

            String createdTimeHeader = header.getString("createdTime");
            String statusHeader = header.getString("status");
            String appType = row.getAsString("app");

            String actorHeaderThumb = actor.getString("thumb_avatar");
            String contentMeta = meta.getString("content");


            if (statusHeader.equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeaderThumb, true, true);
                String userName = ((JomMasterActivity) getActivity()).getPlainText(contentMeta);
                holder.txtWallOrActvityUserName.setText((((JomMasterActivity) getActivity()).addClickablePart((userName.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());

                String dateTime = ((JomMasterActivity) getActivity()).getPlainText(createdTimeHeader);
                holder.txtWallOrActvityDate.setText((((JomMasterActivity) getActivity()).addClickablePart((dateTime.replace("►", "▶")), row, appType, IN_USERID)), TextView.BufferType.SPANNABLE);

            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);

            }


        } catch (Exception e) {
            e.printStackTrace();

        }

        try {

            JSONObject jBody = new JSONObject(row.getAsString("body"));

            String appType = row.getAsString("app");


            // The accepted types include both the "albums" and "album" prefixes.
            if (appType.equalsIgnoreCase("albums.comment")
                    || appType.equalsIgnoreCase("albums")
                    || appType.equalsIgnoreCase("albums.featured")
                    || appType.equalsIgnoreCase("album.like")) {
                String album_id = "";
                String album_title = "";
                String album_desc = "";
                String albumThumb = "";

                // A body without an album key throws here, and the catch below skips the whole
                // card.
                if (jBody.get("album") instanceof JSONObject) {
                    JSONObject jAlbum = jBody.getJSONObject("album");

                    holder.jom_wall_activity_album_details_item.setVisibility(View.VISIBLE);

                    // An empty or absent id leaves album_id as "", and that value is still passed
                    // to the detail screen.
                    if (jAlbum.has("id") && jAlbum.getString("id").length() > 0) {
                        album_id = jAlbum.getString("id");
                    }
                    // Each field only turns its view visible; nothing here hides it when the field
                    // is absent.
                    if (jAlbum.has("name") && jAlbum.getString("name").length() > 0) {
                        holder.txtWallOrActivityAlbumTitle.setVisibility(View.VISIBLE);
                        album_title = jAlbum.getString("name");
                        holder.txtWallOrActivityAlbumTitle.setText(album_title);
                    }
                    if (jAlbum.has("description") && jAlbum.getString("description").length() > 0) {
                        holder.txtWallOrActivityAlbumDesc.setVisibility(View.VISIBLE);
                        album_desc = jAlbum.getString("description");
                        holder.txtWallOrActivityAlbumDesc.setText(album_desc);
                    }
                    if (jAlbum.has("thumb") && jAlbum.getString("thumb").length() > 0) {
                        holder.imgWallOrActivityAlbumAvatar.setVisibility(View.VISIBLE);
                        albumThumb = jAlbum.getString("thumb");
                        aQuery.id(holder.imgWallOrActivityAlbumAvatar).image(albumThumb, true, true);
                    }


                    final String finalAlbumID = album_id;
                    final String finalAlbumNAME = album_title;
                    holder.jom_wall_activity_album_details_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), JomAlbumsDetailActivity.class);
                            intent.putExtra("IN_USERID", "0");
                            intent.putExtra("IN_ALBUM_ID", finalAlbumID);
                            intent.putExtra("IN_ALBUM_TITLE", finalAlbumNAME);
                            getActivity().startActivity(intent);
                        }
                    });

                }

            } else if (appType.equalsIgnoreCase("profile.like")) {
                // profile.like requires a user object, and only its avatar is shown in the album
                // card.
                JSONObject jUser = jBody.getJSONObject("user");

                holder.jom_wall_activity_album_details_item.setVisibility(View.VISIBLE);

                if (jUser.has("id")) {

                    final String id = jUser.getString("id");
                }

                if (jUser.has("avatar")) {

                    String avatar = jUser.getString("avatar");
                    aQuery.id(holder.imgWallOrActivityAlbumAvatar).image(avatar, true, true);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();

        }


        ijBottomPanel(row, holder, position);
        ijStreamOptions(row, holder, position);


    }

}
