package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartApplication;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartUtils;
import com.smart.webservice.SmartWebManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that renders JomSocial activity rows: it shows their photos, opens the photo detail
 * screen, shares posts and sets the privacy icon.
 */
public class JomActivitiesFragment extends SmartFragment {

    private AQuery aQuery;

    private RecyclerViewAdapter recyclerViewAdapter;


    // Hides every optional section of a wall/activity row before it is filled.
    public void ijViewHider(RecyclerViewAdapter.ViewHolder holder) {
        holder.jom_wall_activity_rss_product_addition.setVisibility(View.GONE);
        holder.webViewRSSProduct.setVisibility(View.GONE);
        holder.imgContentImage.setVisibility(View.GONE);
        holder.lnrContentImageScrollable.setVisibility(View.GONE);
        holder.txtWallOrActivityContent.setVisibility(View.GONE);
        holder.imgWallOrActivityContent.setVisibility(View.GONE);
        holder.txtWallOrActivityMood.setVisibility(View.GONE);
        holder.lnrWallOrActivityContentCoverPhoto.setVisibility(View.GONE);
        holder.imgWallOrActivityShare.setVisibility(View.GONE);
        holder.lnrWallOrActivityContentImage.setVisibility(View.GONE);
        holder.btnWallOrActivityOptions.setVisibility(View.GONE);
        holder.btnWallOrActivityPrivacyImg.setVisibility(View.GONE);
        holder.jom_wall_activity_attachment_details_item.setVisibility(View.GONE);
        holder.txtAttachmentHeader.setVisibility(View.GONE);
        holder.jom_wall_activity_album_details_item.setVisibility(View.GONE);
        holder.imgWallOrActivityAlbumAvatar.setVisibility(View.GONE);
        holder.txtWallOrActivityAlbumTitle.setVisibility(View.GONE);
        holder.txtWallOrActivityAlbumDesc.setVisibility(View.GONE);
        holder.jom_wall_activity_video_details_item.setVisibility(View.GONE);
        holder.imgWallOrActivityContentVideo.setVisibility(View.GONE);
        holder.txtWallOrActivityContentVideoTitle.setVisibility(View.GONE);
        holder.txtWallOrActivityContentVideoDesc.setVisibility(View.GONE);
        holder.jom_wall_activity_event_details_item.setVisibility(View.GONE);
        holder.imgEventCover.setVisibility(View.GONE);
        holder.txtEventTitle.setVisibility(View.GONE);
        holder.txtEventHeadTitle.setVisibility(View.GONE);
        holder.txtEventDesc.setVisibility(View.GONE);
        holder.txtEventStartEndDate.setVisibility(View.GONE);
        holder.txEventLocation.setVisibility(View.GONE);
        holder.jom_wall_group_photos_item.setVisibility(View.GONE);
        holder.imgGroupPhotosCoverItem.setVisibility(View.GONE);
        holder.txtGroupPhotosTitle.setVisibility(View.GONE);
        holder.txtGroupPhotosDescription.setVisibility(View.GONE);
        holder.txtWallOrActvityTitle.setVisibility(View.GONE);
        holder.jom_wall_activity_group_details_item.setVisibility(View.GONE);
        holder.imgGroupCover.setVisibility(View.GONE);
        holder.txtGroupTitle.setVisibility(View.GONE);
        holder.txtGroupDescription.setVisibility(View.GONE);
        holder.txtGroupHeadTitle.setVisibility(View.GONE);
        holder.jom_wall_activity_discussion_details_item.setVisibility(View.GONE);
        holder.txtDiscussionTitle.setVisibility(View.GONE);
        holder.txtDiscussionDiscription.setVisibility(View.GONE);
        holder.jom_wall_activity_annoucement_details_item.setVisibility(View.GONE);
        holder.txtAnnouncementTitle.setVisibility(View.GONE);
        holder.txtAnnouncementTitleShort.setVisibility(View.GONE);
        holder.jom_wall_activity_bottom_panel.setVisibility(View.GONE);
        holder.lnrPreview.setVisibility(View.GONE);
        holder.imgPreviewHeadIcon.setVisibility(View.GONE);
        holder.imgPreviewIcon.setVisibility(View.GONE);
        holder.tvPreviewHeadTitle.setVisibility(View.GONE);
        holder.tvPreviewTitle.setVisibility(View.GONE);
        holder.tvPreviewDEscription.setVisibility(View.GONE);
        holder.pbImagePreview.setVisibility(View.GONE);
    }

    /**
     * Opens JomAlbumPhotosDetailActivity with every photo of the row, starting at pos. Any parse
     * failure is only logged and the screen is not opened.
     */
    private void openPhotoDetails(ContentValues row, int pos) {
        try {

            row.getAsString("id");
            row.getAsString("app");
            JSONObject body = new JSONObject(row.getAsString("body"));
            JSONObject photo = new JSONObject();
            JSONArray photos = null;


            int size =0;
            ArrayList<ContentValues> photorow = new  ArrayList<ContentValues>();

            if(body.has("group"))
            {
                if(body.has("group") && (body.has("photo") || body.has("photos"))) {
                    if(body.has("photo") && (body.get("photo") instanceof JSONObject)) {
                            photo = body.getJSONObject("photo");
                            photorow.add(((JomMasterActivity)getActivity()).jsonToContentValues(photo));
                            size = 1;
                    }else{
                        if(body.has("photo")) {
                            if(body.get("photo") instanceof JSONArray){
                                photos = body.getJSONArray("photo");
                            }
                        }else if(body.has("photos")){
                            photos = body.getJSONArray("photos");
                        }
                        // If neither "photo" nor "photos" is present, or "photo" is neither object
                        // nor array, photos is still null here. The resulting exception goes to
                        // the outer catch and nothing opens.
                        size = photos.length();
                        for (int h = 0; h < size; h++) {
                            photo = photos.getJSONObject(h);
                        }
                        //Put response row in Content Values
                        for (int j = 0; j < size; j++) {
                            photorow.add(((JomMasterActivity)getActivity()).jsonToContentValues(photos.getJSONObject(j)));

                        }
                    }

                }else if(body.has("group")){

                    // In this branch size stays 0, so IN_TOTAL_COUNT is 0 even though photorow
                    // holds one entry.
                    photo = body.getJSONObject("group");

                    photorow.add(((JomMasterActivity)getActivity()).jsonToContentValues(photo));

                }
            }else {
                if (body.has("photo") && (body.get("photo") instanceof JSONObject)) {
                    photo = body.getJSONObject("photo");
                    photorow.add(((JomMasterActivity) getActivity()).jsonToContentValues(photo));
                    size = 1;
                } else {
                    if (body.has("photo")) {
                        if (body.get("photo") instanceof JSONArray) {
                            photos = body.getJSONArray("photo");
                        }
                    } else if (body.has("photos")) {
                        photos = body.getJSONArray("photos");
                    }
                    size = photos.length();
                    for (int h = 0; h < size; h++) {
                        photo = photos.getJSONObject(h);
                    }


                    //Put response row in Content Values
                    for (int j = 0; j < size; j++) {
                        photorow.add(((JomMasterActivity) getActivity()).jsonToContentValues(photos.getJSONObject(j)));

                    }
                }
            }

            // photo is whatever the branches above left in it, so with an array this is the last
            // element's album_id. With a "group"-only body it is the group object.
            ContentValues IN_ALBUM = ((JomMasterActivity)getActivity()).jsonToContentValues(photo);


            // getString throws JSONException when "id" is absent, so the intent below is never
            // started for such a photo.
            photo.getString("id");

            Log.v("@@@@@IN_ALBUM_row",IN_ALBUM.toString());

            Intent in_photo_detail = new Intent(getActivity(),JomAlbumPhotosDetailActivity.class);
            in_photo_detail.putExtra("IN_PHOTO_LIST", photorow);
            in_photo_detail.putExtra("IN_SELECTED_INDEX", pos);
            in_photo_detail.putExtra("IN_TOTAL_COUNT", size);
            in_photo_detail.putExtra("IN_ALBUM_ID", IN_ALBUM.getAsString("album_id"));
            startActivity(in_photo_detail);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Fills the content image and the horizontal thumbnail strip of one row from the JSON in row's
     * "body". The photos come from "photo" (object or array), else "photos", else "attachments".
     */
    private void preparePhotoList(final RecyclerViewAdapter.ViewHolder holder, final LinearLayout lnrScrollable, final ContentValues row) {

        holder.pbrContentImage.setVisibility(View.VISIBLE);
        try {
            row.getAsString("id");
            row.getAsString("app");

            JSONObject body = new JSONObject();
            try {
                body = new JSONObject(row.getAsString("body"));
            } catch (Exception ar) {
                ar.printStackTrace();
            }
            JSONObject photo_obj = new JSONObject();

            JSONArray photo_arr = null;

            JSONObject photo1 = null;

            if (body.has("photo")) {
                if (body.get("photo") instanceof JSONArray) {
                    photo_arr = body.getJSONArray("photo");
                } else if (body.get("photo") instanceof JSONObject) {
                    photo1 = body.getJSONObject("photo");
                }
            } else if (body.has("photos")) {
                photo_arr = body.getJSONArray("photos");

                // photo_obj is only filled in this branch and the "attachments" branch, and ends
                // as the last array element.
                int size = photo_arr.length();
                for (int h = 0; h < size; h++) {
                    photo_obj = photo_arr.getJSONObject(h);
                }
            } else {
                // Also reached when "body" failed to parse and stayed empty. getJSONArray then
                // throws and the outer catch ends the method with the spinner still visible.
                photo_arr = body.getJSONArray("attachments");
                int size = photo_arr.length();
                for (int h = 0; h < size; h++) {
                    photo_obj = photo_arr.getJSONObject(h);
                }
            }

            if (photo1 != null) {
                // AQuery arguments are memory cache, file cache, target width (the image is
                // downsampled to the screen width) and fallback resource 0 (none).
                aQuery.id(holder.imgContentImage).image(photo1.getString("url"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0,
                        new BitmapAjaxCallback() {
                            @Override
                            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                // super.callback is what puts the bitmap into the ImageView, so it
                                // must stay before hiding the spinner.
                                super.callback(url, iv, bm, status);
                                holder.pbrContentImage.setVisibility(View.GONE);
                            }
                        });

                holder.imgContentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPhotoDetails(row, 0);
                    }
                });
            }

            if (photo_arr != null) {

                if (photo_arr.length() == 1) {
                    aQuery.id(holder.imgContentImage).image(photo_obj.getString("url"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0,
                            new BitmapAjaxCallback() {
                                @Override
                                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                    super.callback(url, iv, bm, status);
                                    holder.pbrContentImage.setVisibility(View.GONE);
                                }
                            });

                    holder.imgContentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPhotoDetails(row, 0);
                        }
                    });

                    // Row views are recycled, so thumbnails from a previously bound row must be
                    // cleared or they would stack up.
                    lnrScrollable.removeAllViews();
                } else {
                    int index = 0;
                    // With five or more photos the large image shows photo_obj and the strip
                    // starts at index 1. For example, 6 photos put element 5 in the large image
                    // and elements 1 to 5 in the strip. With 2 to 4 photos the large image is
                    // hidden and the strip shows all of them from 0.
                    if (photo_arr.length() >= 5) {
                        index = 1;
                        aQuery.id(holder.imgContentImage).image(photo_obj.getString("url"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0,
                                new BitmapAjaxCallback() {
                                    @Override
                                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                        super.callback(url, iv, bm, status);
                                        holder.pbrContentImage.setVisibility(View.GONE);
                                    }
                                });

                        holder.imgContentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Always opens at index 0, whichever photo the large image shows.
                                openPhotoDetails(row, 0);
                                Log.v("2323 row value ", " " + String.valueOf(row));
                            }
                        });
                    } else {
                        holder.imgContentImage.setVisibility(View.GONE);
                    }

                    // Same clearing as above, done before the strip is refilled.
                    lnrScrollable.removeAllViews();
                    JSONObject photo_list_object = new JSONObject();

                    int finalIndex = index;
                    LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                    for (int i = finalIndex; i < photo_arr.length(); i++) {
                        photo_list_object = photo_arr.getJSONObject(i);

                        // The click listener captures i, so it needs a final copy taken per
                        // iteration.
                        final int s = i;
                        // Inflated without a parent, so the item's XML layout params are not
                        // applied. The params passed to addView below size it instead.
                        final View photoView = layoutInflater.inflate(R.layout.jom_activities_photos_item, null, false);
                        photoView.setTag(i);
                        ImageView imgPhoto = (ImageView) photoView.findViewById(R.id.imgPhoto);
                        final ProgressBar progressBar = (ProgressBar) photoView.findViewById(R.id.progressBar);
                        progressBar.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams contentImageScrollableparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // These margins are in pixels, not dp.
                        contentImageScrollableparams.setMargins(5, 5, 5, 5);

                        aQuery.id(imgPhoto).image(photo_list_object.getString("thumb"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0,
                                new BitmapAjaxCallback() {
                                    @Override
                                    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                                        super.callback(url, iv, bm, status);
                                        progressBar.setVisibility(View.GONE);
                                        // Thumbnails also hide the main spinner, which is the only
                                        // thing that clears it when the large image is hidden for
                                        // 2 to 4 photos.
                                        holder.pbrContentImage.setVisibility(View.GONE);
                                    }
                                });

                        photoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPhotoDetails(row, s);
                            }
                        });
                        lnrScrollable.addView(photoView, contentImageScrollableparams);
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    


    /**
     * Sends a shareActivity task to the server. The list is refreshed only on HTTP 200, and the
     * loading dialog is hidden on every outcome.
     */
    public void sharePost(String shareActID, String message, String privacy) {

        SmartUtils.showLoadingDialog(getActivity());

        HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object> requestParams = new HashMap<SmartWebManager.REQUEST_METHOD_PARAMS, Object>();
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.CONTEXT, getActivity());
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.REQUEST_TYPES, SmartWebManager.REQUEST_TYPE.JSON_OBJECT);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.TAG, "removeWallOrActivities");
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.URL, SmartApplication.REF_SMART_APPLICATION.DOMAIN_NAME);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extName", "jomsocial");
            jsonObject.put("extView", "ij_js_activity");
            jsonObject.put("extTask", "shareActivity");


            JSONObject taskData = new JSONObject();
            try {
                // A failure here leaves taskData partly filled, and it is still sent.
                taskData.put("share_actid", shareActID);
                taskData.put("message", message);
                taskData.put("privacy", privacy);

            } catch (Throwable th) {
            }

            jsonObject.put("taskData", taskData);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.PARAMS, jsonObject);
        requestParams.put(SmartWebManager.REQUEST_METHOD_PARAMS.RESPONSE_LISTENER, new SmartWebManager.OnResponseReceivedListener() {
            @Override
            public void onResponseReceived(org.json.JSONObject response, boolean isValidResponse, int responseCode) {
                // Other codes are not reported to the user; the dialog just closes.
                if (responseCode == 200) {
                    recyclerViewAdapter.notifyDataSetChanged();
                    getWall(false);

                }
                SmartUtils.hideLoadingDialog();
            }

            @Override
            public void onResponseError() {
                SmartUtils.hideLoadingDialog();
            }
        });

        // The request goes through the multipart queue with no file and an empty file name.
        SmartWebManager.getInstance(getActivity()).addToRequestQueueMultipart(requestParams, null, "", true);
    }


    /**
     * Maps privacy codes "10", "20", "30" and "40" to their icons. Any other value leaves the icon
     * as it was, which on a recycled row is the previous row's icon. A null value is caught and
     * only logged.
     */
    private void updatePrivacy(String privacyValue, ImageView imgPrivacyValue) {
        try {
            if (privacyValue.equals("10")) {
                imgPrivacyValue.setImageResource(R.drawable.soltadex_privacy_public);
            } else if (privacyValue.equals("20")) {
                imgPrivacyValue.setImageResource(R.drawable.soltadex_privacy_sitemember);
            } else if (privacyValue.equals("30")) {
                imgPrivacyValue.setImageResource(R.drawable.soltadex_privacy_friend);

            } else if (privacyValue.equals("40")) {
                imgPrivacyValue.setImageResource(R.drawable.soltadex_privacy_onlyme);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



}
