package com.soltadex.socialcenterbtf;

import android.content.ContentValues;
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
 * Binds activity stream rows into RecyclerViewAdapter view holders. The fragment's host must be a
 * JomMasterActivity, since every clickable text and navigation casts getActivity() to it.
 */
public class JomActivitiesFragment extends SmartFragment {

    public static String myAlbumTitle;
    public static String myEventID;
    public static String myEventTitle;

    /**
     * Passed as the user id to every addClickablePart call in this fragment.
     */
    private String IN_USERID = "0";

    private AQuery aQuery;

    /**
     * Binds an event activity row in two steps. The header step fills the user line, and the body
     * step fills the mood line and the event card for the app type.
     */
    public void ijAdvEvent(ContentValues object, RecyclerViewAdapter.ViewHolder holder, int index){

        // Becomes true only when the header parses and its status is not "1". In that case the
        // body title is shown in txtEventHeadTitle in place of the hidden user header.
        boolean showBodyHeaderTitle = false;



        // Parsing is done again in the body step, so the header step's result here is not reused.
        HashMap<String, String> detailData = new HashMap<String, String>();
        try {
            detailData = ijGetJsonData(object, index);
            String appType = detailData.get("APP_TYPE");
            String appID = detailData.get("APP_ID");

            final JSONObject jsonObjHeader = new JSONObject(object.getAsString("header"));

            JSONObject jsonObjAcotrHeader = jsonObjHeader.getJSONObject("actor");
            JSONObject jsonObjMetaHeader = jsonObjHeader.getJSONObject("meta");

            String statusHeader = jsonObjHeader.getString("status");
            String createdTimeHeader = jsonObjHeader.getString("createdTime");
            String actorHeader = jsonObjAcotrHeader.getString("thumb_avatar");
            String contentMeta = jsonObjMetaHeader.getString("content");
            final String id = detailData.get("id");


            // These reads throw JSONException when the body has no "event" object with "title" and
            // "id". Because they come before the status check, that ends the header step and
            // leaves layoutUSerActivity and showBodyHeaderTitle as they were.
            final JSONObject jsonObj = new JSONObject(object.getAsString("body"));

            final JSONObject jsonObjRowEvent = jsonObj.getJSONObject("event");
            jsonObjRowEvent.getString("title");
            jsonObjRowEvent.getString("id");

            if (statusHeader.equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                showBodyHeaderTitle = false;

                // The two flags ask AQuery to use its memory and file caches for the avatar.
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
                // "►" is swapped for "▶" before the text is made clickable. This holds for every
                // field passed through addClickablePart.
                holder.txtWallOrActvityUserName.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(contentMeta).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtWallOrActvityDate.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);
                showBodyHeaderTitle = true;
            }
        } catch (JSONException e) {
        }//the end of try & catch for header


        try {
            detailData = ijGetJsonData(object, index);
            String appType = detailData.get("APP_TYPE");

            // A missing body skips all body rendering. The mood and event views then keep their
            // previous state.
            if (object.getAsString("body") != null) {

                String title = "";
                String description = "";
                String startdate = "";
                String location = "";
                String cover = "";

                java.lang.String mood = "";
                java.lang.String mood_location = "";
                java.lang.String mood_description = "";
                java.lang.String mood_image = "";
                java.lang.String mood_description_image = "";

                final JSONObject jsonObj = new JSONObject(object.getAsString("body"));

                final JSONObject jsonObjRowEvent = jsonObj.getJSONObject("event");
                // The click handlers below capture this ContentValues "id", not the "id" read from
                // detailData in the header step.
                String id = object.getAsString("id");
                String eventHeader = jsonObjRowEvent.getString("title");
                String eventIdHeader = jsonObjRowEvent.getString("id");

                // These static fields are overwritten by every event row bound. They hold the most
                // recently bound event, not necessarily the one the user tapped.
                myEventID=eventIdHeader;
                myEventTitle=eventHeader;

                // The title comes from the top level of the body, not from the event. The event
                // title is kept separately in eventHeader.
                if (jsonObj.has("title"))
                    title = jsonObj.getString("title");


                if (jsonObjRowEvent.has("description"))
                    description = jsonObjRowEvent.getString("description");


                if (jsonObjRowEvent.has("startdate"))
                    startdate = jsonObjRowEvent.getString("startdate");


                if (jsonObjRowEvent.has("location"))
                    location = jsonObjRowEvent.getString("location");


                if (jsonObjRowEvent.has("cover"))
                    cover = jsonObjRowEvent.getString("cover");





                try {

                    final JSONObject jsonObjRow = new JSONObject(object.getAsString("body"));


                    if (jsonObjRow.has("album")) // album has data
                    {
                        if (jsonObjRow.get("album") instanceof JSONObject) {
                            jsonObjRow.getJSONObject("album");


                            // The album title is the top-level body "title", not a field of the
                            // album object. It is only set when "album" is a JSON object.
                            myAlbumTitle=title;
                        }
                    }

                    if (jsonObjRow.has("content")) // content has data
                    {

                        if (jsonObjRow.get("content") instanceof String) {
                            mood = jsonObjRow.getString("content");
                        }
                    }


                    if (jsonObjRow.has("mood")) // mood has data
                    {
                        if (jsonObjRow.get("mood") instanceof JSONObject) {
                            final JSONObject jsonObjRowMood = jsonObjRow.getJSONObject("mood");


                            if (jsonObjRowMood.has("description")) // description has data
                            {
                                mood_description = jsonObjRowMood.getString("description");
                            }

                            if (jsonObjRowMood.has("image")) // image has data
                            {
                                mood_image = jsonObjRowMood.getString("image");
                            }

                        } else if (jsonObjRow.get("mood") instanceof JSONArray) {
                        }
                    }


                    if (jsonObjRow.has("address")) // address has data
                    {

                        if (jsonObjRow.get("address") instanceof JSONObject) {
                            final JSONObject jsonObjRowAddress = jsonObjRow.getJSONObject("address");


                            if (jsonObjRowAddress.has("location")) // location has data
                            {
                                mood_location = " -at " + jsonObjRowAddress.getString("location");
                            }

                        } else if (jsonObjRow.get("address") instanceof JSONArray) {
                        }
                    }

                    // The order of appends fixes the mood line layout. For content "Hi", image
                    // "x.png", description "happy" and location "Paris" the result is "Hi- <img
                    // style='vertical-align:middle' src='x.png' /> happy -at Paris". Any empty
                    // part is left out.
                    if (mood.length() > 0 && mood!=null)
                    {
                        mood_description_image += mood;
                    }

                    if (mood_image.length() > 0 && mood_image!=null)
                    {
                        mood_description_image += "- <img style='vertical-align:middle' src='"+mood_image+"' /> ";
                    }

                    if (mood_description.length() > 0 && mood_description!=null)
                    {
                        mood_description_image +=  mood_description ;
                    }

                    if (mood_location.length() > 0 && mood_location!=null)
                    {
                        mood_description_image += mood_location ;
                    }


                    // The string is never null here. Only an empty string hides the mood view.
                    if (mood_description_image!=null && mood_description_image.length() > 0)
                    {
                        SpannableStringBuilder htmlMoodDescription;
                        try{
                            URLImageParser p = new URLImageParser(holder.txtWallOrActivityMood, getActivity());
                            htmlMoodDescription = (SpannableStringBuilder) Html.fromHtml(mood_description_image, p, null);
                        }
                        catch (Throwable e) {
                            // On any failure in image-aware parsing, only the mood description is
                            // rendered. Content, image and location are dropped for this row.
                            htmlMoodDescription = (SpannableStringBuilder) Html.fromHtml(mood_description);
                        }

                        holder.txtWallOrActivityMood.setVisibility(View.VISIBLE);
                        holder.txtWallOrActivityMood.setText(htmlMoodDescription);
                    }
                    else
                    {
                        holder.txtWallOrActivityMood.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }




                // Only "events.wall" shows a plain status title. The other branches show the event
                // card, and their matches ignore case.
                if (appType.equalsIgnoreCase("events.wall")) {

                    String titleStatus = "";
                    if (jsonObj.has("title"))
                        titleStatus = jsonObj.getString("title");

                    holder.txtWallOrActvityTitle.setVisibility(View.VISIBLE);
                    holder.txtWallOrActvityTitle.setText(titleStatus);
                }
                else if (appType.equalsIgnoreCase("events.attend")) {

                    // Full card: cover, description and options button, plus the event stream
                    // options.
                    holder.jom_wall_activity_event_details_item.setVisibility(View.VISIBLE);
                    holder.imgEventCover.setVisibility(View.VISIBLE);
                    holder.txtEventTitle.setVisibility(View.VISIBLE);
                    holder.txtEventHeadTitle.setVisibility(View.VISIBLE);
                    holder.txtEventDesc.setVisibility(View.VISIBLE);
                    holder.txtEventStartEndDate.setVisibility(View.VISIBLE);
                    holder.txEventLocation.setVisibility(View.VISIBLE);
                    holder.btnEventOptions.setVisibility(View.VISIBLE);

                    ijStreamOptionsEvent(object,holder,index);


                    if (showBodyHeaderTitle)
                    {
                        holder.txtEventHeadTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(title).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                        holder.txtEventHeadTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }


                    holder.txtEventTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(eventHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    // Listeners are replaced on every bind, so a recycled holder always opens the
                    // event of the row it currently shows.
                    holder.txtEventTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                ((JomMasterActivity)getActivity()).gotoEvent(eventIdHeader, id,eventHeader);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    holder.txtEventDesc.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(description).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventStartEndDate.setText(startdate);
                    holder.txEventLocation.setText(location);
                    aQuery.id(holder.imgEventCover).image(cover, true, true);
                    holder.imgEventCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                ((JomMasterActivity)getActivity()).gotoEvent(eventIdHeader, id,eventHeader);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                else if (appType.equalsIgnoreCase("events")) {

                    // Card without the cover image or options, and the cover gets no click
                    // handler.
                    holder.jom_wall_activity_event_details_item.setVisibility(View.VISIBLE);
                    holder.txtEventTitle.setVisibility(View.VISIBLE);
                    holder.txtEventHeadTitle.setVisibility(View.VISIBLE);
                    holder.txtEventDesc.setVisibility(View.VISIBLE);
                    holder.txtEventStartEndDate.setVisibility(View.VISIBLE);
                    holder.txEventLocation.setVisibility(View.VISIBLE);


                    if (showBodyHeaderTitle)
                    {
                        holder.txtEventHeadTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(title).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                        holder.txtEventHeadTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }


                    holder.txtEventTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(eventHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventTitle.setMovementMethod(LinkMovementMethod.getInstance());


                    holder.txtEventTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {

                                ((JomMasterActivity)getActivity()).gotoEvent(eventIdHeader, id,eventHeader);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });


                    holder.txtEventDesc.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(description).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventStartEndDate.setText(startdate);
                    holder.txEventLocation.setText(location);
                }
                else{

                    // Card with cover and cover click, but no options button or
                    // ijStreamOptionsEvent. txtEventDesc visibility is not set in this branch,
                    // though its text is.
                    holder.jom_wall_activity_event_details_item.setVisibility(View.VISIBLE);
                    holder.imgEventCover.setVisibility(View.VISIBLE);
                    holder.txtEventTitle.setVisibility(View.VISIBLE);
                    holder.txtEventHeadTitle.setVisibility(View.VISIBLE);
                    holder.txtEventStartEndDate.setVisibility(View.VISIBLE);
                    holder.txEventLocation.setVisibility(View.VISIBLE);


                    if (showBodyHeaderTitle)
                    {
                        holder.txtEventHeadTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(title).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                        holder.txtEventHeadTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    }


                    holder.txtEventTitle.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(eventHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventTitle.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.txtEventTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                ((JomMasterActivity)getActivity()).gotoEvent(eventIdHeader, id,eventHeader);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });


                    holder.txtEventDesc.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(description).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                    holder.txtEventStartEndDate.setText(startdate);
                    holder.txEventLocation.setText(location);
                    aQuery.id(holder.imgEventCover).image(cover, true, true);
                    holder.imgEventCover.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                ((JomMasterActivity)getActivity()).gotoEvent(eventIdHeader, id,eventHeader);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            }
        }  catch (JSONException e) {
            e.printStackTrace();
        }

        // The bottom panel and stream options run even when either parse step failed, because both
        // catches swallow the error.
        ijBottomPanel(object, holder, index);

        ijStreamOptions(object,holder,index);

    }

    /**
     * Binds a system activity row. It draws the header from the precomputed detailData keys, then
     * like and comment counts from the footer.
     */
    public void ijAdvSystem(final ContentValues object, final RecyclerViewAdapter.ViewHolder holder, final int index){

        HashMap<String, String> detailData = new HashMap<String, String>();
        try {
            detailData = ijGetJsonData(object, index);
            String appType = detailData.get("APP_TYPE");
            String actorHeader = detailData.get("THUMB_AVATAR_HEADER");
            String contentMeta = detailData.get("content");
            String createdTimeHeader = detailData.get("CREATED_TIME_HEADER");

            // A missing "status" key throws NullPointerException here. The broad catch below
            // absorbs it and skips the header.
            if (detailData.get("status").equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
                holder.txtWallOrActvityUserName.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(contentMeta).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtWallOrActvityDate.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);
            }
        }//the end of try & catch for header
        catch (Exception e) {
        }


        try {
            // Any missing footer key ("status", "data", "like", "comment") throws JSONException
            // and ends the footer step silently.
            final JSONObject jsonObj = new JSONObject(object.getAsString("footer"));
            String  statusObj = jsonObj.getString("status");



            final JSONObject jsonObjData = jsonObj.getJSONObject("data");

            // Counts are only touched when the footer status is exactly "1".
            if (statusObj.equals("1"))
            {

                if (jsonObjData.get("like") instanceof JSONObject) {
                    final JSONObject jsonObjDataLike = jsonObjData.getJSONObject("like");

                    String showLikes = jsonObjDataLike.getString("show_likes");
                    String like = jsonObjDataLike.getString("total");

                    // show_likes and total must be integer strings. A non-numeric value throws
                    // NumberFormatException, which the JSONException catch does not take.
                    if (Integer.parseInt(showLikes)>=1)
                    {
                        // A total of 0 with show_likes at 1 or more leaves the like text
                        // unchanged. This step hides the count view but never makes it visible
                        // again.
                        if (Integer.parseInt(like)==1)
                            holder.txtWallOrActivityLikeCount.setText(like + getResources().getString(R.string.txt_person_like));
                        else if (Integer.parseInt(like)>1)
                            holder.txtWallOrActivityLikeCount.setText(like + getResources().getString(R.string.txt_people_like));
                    }
                    else
                    {
                        holder.txtWallOrActivityLikeCount.setVisibility(View.GONE);
                    }

                }
                else if (jsonObjData.get("like") instanceof JSONArray) {
                    jsonObjData.getJSONArray("like");

                }


                if (jsonObjData.get("comment") instanceof JSONObject) {
                    final JSONObject jsonObjDataComment = jsonObjData.getJSONObject("comment");

                    String status = jsonObjDataComment.getString("show_comments");
                    String commentCount = jsonObjDataComment.getString("total");


                    // The comment text is picked by the show_comments value, and the shown number
                    // is total. The count view is hidden here but never re-shown.
                    if (Integer.parseInt(status)>=1)
                    {
                        if (Integer.parseInt(status) > 1)
                            holder.txtWallOrActivityCommentCount.setText(commentCount + getResources().getString(R.string.txt_comments));
                        else if (Integer.parseInt(status) == 1)
                            holder.txtWallOrActivityCommentCount.setText(commentCount + getResources().getString(R.string.txt_comment));
                    }
                    else
                    {
                        holder.txtWallOrActivityCommentCount.setVisibility(View.GONE);
                    }

                }
                else if (jsonObjData.get("comment") instanceof JSONArray) {
                    jsonObjData.getJSONArray("comment");
                }



                if (jsonObjData.get("share") instanceof JSONObject) {
                    jsonObjData.getJSONObject("share");
                }
                else if (jsonObjData.get("share") instanceof JSONArray) {
                    jsonObjData.getJSONArray("share");
                }

            }
        } catch (JSONException e) {
        }


        ijBottomPanel(object, holder, index);

        ijStreamOptions(object,holder,index);

    }

    /**
     * Binds a generic app row with the header and the shared bottom panel only. Nothing is read
     * from the body.
     */
    public void ijAdvApp(final ContentValues object, final RecyclerViewAdapter.ViewHolder holder, final int index){

        HashMap<String, String> detailData = new HashMap<String, String>();
        try {
            detailData = ijGetJsonData(object, index);
            String appType = detailData.get("APP_TYPE");
            String actorHeader = detailData.get("THUMB_AVATAR_HEADER");
            String contentMeta = detailData.get("content");
            String createdTimeHeader = detailData.get("CREATED_TIME_HEADER");

            if (detailData.get("status").equals("1")) {
                holder.layoutUSerActivity.setVisibility(View.VISIBLE);
                aQuery.id(holder.imgWallOrActvityUserAvatar).image(actorHeader, true, true);
                holder.txtWallOrActvityUserName.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(contentMeta).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
                holder.txtWallOrActvityUserName.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtWallOrActvityDate.setText(((JomMasterActivity)getActivity()).addClickablePart(((JomMasterActivity)getActivity()).getPlainText(createdTimeHeader).replace("►", "▶"), object, appType, IN_USERID), TextView.BufferType.SPANNABLE);
            } else {
                holder.layoutUSerActivity.setVisibility(View.GONE);
            }
        }//the end of try & catch for header
        catch (Exception e) {
        }

        ijBottomPanel(object, holder, index);

        ijStreamOptions(object,holder,index);


    }
}
