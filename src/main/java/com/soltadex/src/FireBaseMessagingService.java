/*
 * Receives Firebase Cloud Messaging pushes and, while the app process is in the foreground, turns
 * each into a system notification whose tap opens a screen chosen by the message's "type".
 * onMessageReceived logs the title, body and data map and hands them to sendNotification. That
 * method builds a PendingIntent from the type and the JSON in the "details" field, then calls
 * isAppOnForeground before building and posting the notification. The static count is shared by
 * every instance in the process and serves as both the PendingIntent request code and the
 * notification id; it advances only when a notification is posted.
 */
package com.soltadex.src;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.soltadex.socialcenterbtf.JomAlbumsDetailActivity;
import com.soltadex.socialcenterbtf.JomEventDetailActivity;
import com.soltadex.socialcenterbtf.JomGroupAnnouncementDetailsActivity;
import com.soltadex.socialcenterbtf.JomGroupDetailActivity;
import com.soltadex.socialcenterbtf.JomGroupDiscussionDetailsActivity;
import com.soltadex.socialcenterbtf.JomMessageConversations;
import com.soltadex.socialcenterbtf.JomNotificationsDetailsActivity;
import com.soltadex.socialcenterbtf.JomProfileActivity;
import com.soltadex.socialcenterbtf.R;
import com.smart.framework.Constants;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FireBaseMessagingService extends FirebaseMessagingService implements Constants {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Starts at 0 in each new process. A PendingIntent is matched by request code plus the
     * Intent's target, not its extras, so a separate code per posted notification keeps
     * FLAG_UPDATE_CURRENT from overwriting an earlier notification's extras. Example: event 5
     * posted under 0 and event 9 under 1 each keep their IN_EVENT_ID; with one shared code, both
     * taps would open event 9.
     */
    private static int count=0;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Expects each message to carry both a notification payload and a data map. The title and
        // body come from the former and the routing fields from the latter.
        Log.d(TAG, "Notification Message TITLE: " + remoteMessage.getNotification().getTitle());
        Log.d(TAG, "Notification Message BODY: " + remoteMessage.getNotification().getBody());
        Log.d(TAG, "Notification Message DATA: " + remoteMessage.getData().toString());

        //Calling method to generate notification
        sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), remoteMessage.getData());
    }
    //Builds the push notification and, while the app is in the foreground, shows it
    private void sendNotification(String messageTitle, String messageBody, Map<String, String> data) {

        // Stays null when the type matches no branch or when reading details fails. The
        // notification is then posted with no content intent.
        PendingIntent pendingIntent = null;
        // The data map must hold a "type" key, since it is read here outside the try below. These
        // three types get an Intent with no target class, so a tap names no screen of this app.
        if (data.get("type").equalsIgnoreCase("system.messaging") || data.get("type").equalsIgnoreCase("videos.convert.success") || data.get("type").equalsIgnoreCase("user.online")) {
            // The request code is count, the id the notification is posted under; every branch
            // below uses the same form.
            pendingIntent = PendingIntent.getActivity(this, count, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            //        Redirection code goes here
            try {

                // details is a JSON string. A null or malformed value, or any id key absent from
                // it, throws inside this try. The catch then leaves pendingIntent null, because
                // each branch assigns it only after all its reads.
                String details = data.get("details");
                JSONObject detailsObj = new JSONObject(details);
                // Same event type list as ClickActionHelper, but the extras carry only the event
                // id.
                if (data.get("type").equalsIgnoreCase("events.wall.create") ||
                        data.get("type").equalsIgnoreCase("events.invite") ||
                        data.get("type").equalsIgnoreCase("groups.create.event") ||
                        data.get("type").equalsIgnoreCase("events.invitation.approved") ||
                        data.get("type").equalsIgnoreCase("event.notify.creator") ||
                        data.get("type").equalsIgnoreCase("events.activity.add.comment") ||
                        data.get("type").equalsIgnoreCase("events.wall.create") ||
                        data.get("type").equalsIgnoreCase("events.submit.wall.comment") ||
                        data.get("type").equalsIgnoreCase("events.activity.reply.comment") ||
                        data.get("type").equalsIgnoreCase("events.sendmail")) {
                    Intent eventIntent = new Intent(this, JomEventDetailActivity.class);
                    eventIntent.putExtra("IN_EVENT_ID", detailsObj.getString("eventID"));
                    pendingIntent = PendingIntent.getActivity(this, count, eventIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                } else if (data.get("type").equalsIgnoreCase("groups.wall.create") ||
                        data.get("type").equalsIgnoreCase("groups.member.approved") ||
                        data.get("type").equalsIgnoreCase("groups.member.join") ||
                        data.get("type").equalsIgnoreCase("groups.activity.add.comment") ||
                        data.get("type").equalsIgnoreCase("groups.sendmail") ||
                        data.get("type").equalsIgnoreCase("groups.notify.creator")) {
                    Intent groupsIntent = new Intent(this, JomGroupDetailActivity.class);
                    groupsIntent.putExtra("IN_GROUP_ID", detailsObj.getString("groupID"));
                    pendingIntent = PendingIntent.getActivity(this, count, groupsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                } else if (data.get("type").equalsIgnoreCase("groups.create.discussion") ||
                        data.get("type").equalsIgnoreCase("groups.discussion.reply") ||
                        data.get("type").equalsIgnoreCase("groups.discussion.newfile")) {
                    // Discussion and announcement screens take the group under IN_GROUPID, not the
                    // IN_GROUP_ID key used by the group-detail branch above, plus their own item
                    // id.
                    Intent groupsIntent = new Intent(this, JomGroupDiscussionDetailsActivity.class);
                    groupsIntent.putExtra("IN_GROUPID", detailsObj.getString("groupID"));
                    groupsIntent.putExtra("IN_DISCUSSION_ID", detailsObj.getString("discussionID"));
                    pendingIntent = PendingIntent.getActivity(this, count, groupsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                } else if (data.get("type").equalsIgnoreCase("groups.create.news")) {
                    Intent groupsIntent = new Intent(this, JomGroupAnnouncementDetailsActivity.class);
                    groupsIntent.putExtra("IN_GROUPID", detailsObj.getString("groupID"));
                    groupsIntent.putExtra("IN_ANNOUNCEMENT_ID", detailsObj.getString("announcementID"));
                    pendingIntent = PendingIntent.getActivity(this, count, groupsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                } else if (data.get("type").equalsIgnoreCase("inbox.create.message")) {
                    Intent messageIntent = new Intent(this, JomMessageConversations.class);
                    messageIntent.putExtra("IN_CHAT_ID", detailsObj.getString("chat_id"));
                    pendingIntent = PendingIntent.getActivity(this, count, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);


                } else if (data.get("type").equalsIgnoreCase("profile.activity.add.comment") ||
                        data.get("type").equalsIgnoreCase("profile.activity.reply.comment")) {
                    // Comment activity on a profile opens the notifications detail screen by
                    // activity id, the same target and extra as the comments.like branch further
                    // down.
                    Intent commentsIntent = new Intent(this, JomNotificationsDetailsActivity.class);
                    commentsIntent.putExtra("ACTIVITY_ID", detailsObj.getString("actID"));
                    pendingIntent = PendingIntent.getActivity(this, count, commentsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                } else if (data.get("type").equalsIgnoreCase("friends.create.connection") ||
                        data.get("type").equalsIgnoreCase("profile.like") ||
                        data.get("type").equalsIgnoreCase("friends.request.connection")) {
                    Intent profileIntent = new Intent(this, JomProfileActivity.class);
                    // profile.like opens the profile with no IN_USERID; only the friend types pass
                    // the actor's id.
                    if (data.get("type").equalsIgnoreCase("friends.create.connection") || data.get("type").equalsIgnoreCase("friends.request.connection"))
                        profileIntent.putExtra("IN_USERID", detailsObj.getString("actorID"));
                    pendingIntent = PendingIntent.getActivity(this, count, profileIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                } else if (data.get("type").equalsIgnoreCase("videos.tagging") ||
                        data.get("type").equalsIgnoreCase("video.comment") ||
                        data.get("type").equalsIgnoreCase("profile.status.update") ||
                        data.get("type").equalsIgnoreCase("videos.like") ||
                        data.get("type").equalsIgnoreCase("groups.create.video") ||
                        data.get("type").equalsIgnoreCase("videos.reply.wall") ||
                        data.get("type").equalsIgnoreCase("videos.submit.wall")) {
                    // videoID is required and throws if missing. groupID and eventID are added
                    // only when present, tested with has() so their absence does not throw.
                    Intent vidIntent = new Intent(this, JomNotificationsDetailsActivity.class);
                    vidIntent.putExtra("IN_VIDEO_ID", detailsObj.getString("videoID"));
                    if(detailsObj.has("groupID"))
                        vidIntent.putExtra("IN_GROUPID",detailsObj.getString("groupID"));
                    if(detailsObj.has("eventID"))
                        vidIntent.putExtra("IN_EVENT_ID",detailsObj.getString("eventID"));
                    pendingIntent = PendingIntent.getActivity(this, count, vidIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                } else if (data.get("type").equalsIgnoreCase("photos.submit.wall") ||
                        data.get("type").equalsIgnoreCase("photos.reply.wall") ||
                        data.get("type").equalsIgnoreCase("photos.tagging") ||
                        data.get("type").equalsIgnoreCase("photos.like") ||
                        data.get("type").equalsIgnoreCase("groups.create.album")) {
                    Intent detail = new Intent(this, JomAlbumsDetailActivity.class);
                    // User id fixed at "0"; only the album id comes from details.
                    detail.putExtra("IN_USERID", "0");
                    detail.putExtra("IN_ALBUM_ID", detailsObj.getString("albumID"));
                    pendingIntent = PendingIntent.getActivity(this, count, detail, PendingIntent.FLAG_UPDATE_CURRENT);
                } else if (data.get("type").equalsIgnoreCase("comments.like") || data.get("type").equalsIgnoreCase("profile.stream.like")) {
                    Intent commentsIntent = new Intent(this, JomNotificationsDetailsActivity.class);
                    commentsIntent.putExtra("ACTIVITY_ID", detailsObj.getString("actID"));
                    pendingIntent = PendingIntent.getActivity(this, count, commentsIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                }
            } catch (Exception e) {
                // The failure is only printed. Execution continues and posts the notification, if
                // in the foreground, with pendingIntent still null on this path.
                e.printStackTrace();
            }
        }

        // In the background nothing is posted and count stays the same, so the next posted
        // notification reuses that number.
        if (isAppOnForeground(this)) {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = null;
            // API 21 and up gets the dedicated small icon tinted with the accent color; older
            // versions fall back to the launcher icon without a color.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_pn_social_center)
                        .setColor(getResources().getColor(R.color.accent))
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(messageTitle)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
            }


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under count and then incrementing gives each notification a new id, so they
            // stack instead of replacing one another. The first gets id 0 and the next id 1;
            // setAutoCancel removes each when tapped.
            notificationManager.notify(count , notificationBuilder.build());
            count++;
        }


    }

    /**
     * Returns true only if some running process is both named exactly as the package and marked
     * IMPORTANCE_FOREGROUND. A process of this app under a different name, such as one with a
     * suffix, does not count.
     */
    private boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; that is treated as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        final String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
