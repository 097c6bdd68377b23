/*
 * Opens the app screen that matches a push notification type, given the type string and a JSON row
 * holding its details. The one static method tests the type, ignoring case, against five groups of
 * type names: event, group, inbox message, friend/profile and photo. For the matching group it
 * copies the needed id field from the row into an Intent extra, sets IN_IS_FROM_BACK_PUSH to "1",
 * and starts the activity from the given context. A type outside these groups starts nothing.
 */
package com.soltadex.src;

import android.content.Context;
import android.content.Intent;

import com.soltadex.socialcenterbtf.JomAlbumsDetailActivity;
import com.soltadex.socialcenterbtf.JomEventDetailActivity;
import com.soltadex.socialcenterbtf.JomGroupDetailActivity;
import com.soltadex.socialcenterbtf.JomMessageConversations;
import com.soltadex.socialcenterbtf.JomProfileActivity;

import org.json.JSONObject;

public class ClickActionHelper {

    /**
     * Both arguments must be non-null for a screen to open. A null type throws on the first
     * equalsIgnoreCase, and a missing id key makes JSONObject.getString throw. Either exception is
     * caught and printed, so the caller gets no signal that nothing opened.
     */
    public static void startActivityBackCustom(String eventType, JSONObject row, Context context) {
        try {

            try {
                if (eventType.equalsIgnoreCase("events.wall.create") ||
                        eventType.equalsIgnoreCase("events.invite") ||
                        eventType.equalsIgnoreCase("groups.create.event") ||
                        eventType.equalsIgnoreCase("events.invitation.approved") ||
                        eventType.equalsIgnoreCase("event.notify.creator") ||
                        eventType.equalsIgnoreCase("events.activity.add.comment") ||
                        eventType.equalsIgnoreCase("events.wall.create") ||
                        eventType.equalsIgnoreCase("events.submit.wall.comment") ||
                        eventType.equalsIgnoreCase("events.activity.reply.comment") ||
                        eventType.equalsIgnoreCase("events.sendmail")) {
                    // Example: eventType "EVENTS.INVITE" with row {"eventID":"12"} matches here
                    // despite the case and starts the event detail screen with IN_EVENT_ID "12".
                    Intent eventIntent = new Intent(context, JomEventDetailActivity.class);
                    eventIntent.putExtra("IN_EVENT_ID", row.getString("eventID"));
                    // Every branch adds this flag. FireBaseMessagingService builds intents for the
                    // same types without it.
                    eventIntent.putExtra("IN_IS_FROM_BACK_PUSH","1");
                    context.startActivity(eventIntent);


                } else if (eventType.equalsIgnoreCase("groups.wall.create") ||
                        eventType.equalsIgnoreCase("groups.member.approved") ||
                        eventType.equalsIgnoreCase("groups.member.join") ||
                        eventType.equalsIgnoreCase("groups.activity.add.comment") ||
                        eventType.equalsIgnoreCase("groups.sendmail") ||
                        eventType.equalsIgnoreCase("groups.notify.creator")) {
                    Intent groupsIntent = new Intent(context, JomGroupDetailActivity.class);
                    groupsIntent.putExtra("IN_GROUP_ID", row.getString("groupID"));
                    groupsIntent.putExtra("IN_IS_FROM_BACK_PUSH","1");
                    context.startActivity(groupsIntent);

                } else if (eventType.equalsIgnoreCase("inbox.create.message")) {
                    Intent messageIntent = new Intent(context, JomMessageConversations.class);
                    messageIntent.putExtra("IN_CHAT_ID", row.getString("chat_id"));
                    messageIntent.putExtra("IN_IS_FROM_BACK_PUSH","1");
                    context.startActivity(messageIntent);

                } else if (eventType.equalsIgnoreCase("friends.create.connection") ||
                        eventType.equalsIgnoreCase("profile.like") ||
                        eventType.equalsIgnoreCase("friends.request.connection")) {
                    Intent profileIntent = new Intent(context, JomProfileActivity.class);
                    // profile.like opens the profile screen with no IN_USERID; only the two friend
                    // types pass the actor's id from the row.
                    if (eventType.equalsIgnoreCase("friends.create.connection") || eventType.equalsIgnoreCase("friends.request.connection"))
                        profileIntent.putExtra("IN_USERID", row.getString("actorID"));
                    profileIntent.putExtra("IN_IS_FROM_BACK_PUSH","1");
                    context.startActivity(profileIntent);

                } else if (eventType.equalsIgnoreCase("photos.submit.wall") ||
                        eventType.equalsIgnoreCase("photos.reply.wall") ||
                        eventType.equalsIgnoreCase("photos.tagging") ||
                        eventType.equalsIgnoreCase("photos.like") ||
                        eventType.equalsIgnoreCase("groups.create.album")) {
                    Intent detail = new Intent(context, JomAlbumsDetailActivity.class);
                    // The user id is fixed at "0"; only the album id comes from the row.
                    detail.putExtra("IN_USERID","0");
                    detail.putExtra("IN_ALBUM_ID", row.getString("albumID"));
                    detail.putExtra("IN_IS_FROM_BACK_PUSH","1");
                    context.startActivity(detail);
                }
            } catch (Exception e) {
                // Any failure lands here and is only printed, including one thrown by
                // startActivity itself.
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
