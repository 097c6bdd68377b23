/*
 * Tests what a Firebase push does: the service shows a notification, and its tap intent opens a
 * screen chosen by the push type. PUSHES lists five types with their details JSON and the screen
 * and extra each should open. A separate test follows a video push tap through the notifications
 * details screen to the loaded video. The last test starts the login screen the way a tapped
 * background push does and checks that ClickActionHelper opens the same screens, marked as coming
 * from a background push.
 */
package com.soltadex.src;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.soltadex.socialcenterbtf.JomAlbumsDetailActivity;
import com.soltadex.socialcenterbtf.JomEventDetailActivity;
import com.soltadex.socialcenterbtf.JomGroupDetailActivity;
import com.soltadex.socialcenterbtf.JomHomeActivity;
import com.soltadex.socialcenterbtf.JomMessageConversations;
import com.soltadex.socialcenterbtf.JomNotificationsDetailsActivity;
import com.soltadex.socialcenterbtf.JomProfileActivity;
import com.soltadex.socialcenterbtf.JomVideoDetailsActivity;
import com.soltadex.socialcenterbtf.R;
import com.soltadex.socialcenterbtf.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /** type, details, the screen it opens, the extra that screen gets, its value. */
    private static final String[][] PUSHES = {
            {"inbox.create.message", "{\"chat_id\":\"1\"}", JomMessageConversations.class.getName(), "IN_CHAT_ID", "1"},
            {"events.invite", "{\"eventID\":\"2\"}", JomEventDetailActivity.class.getName(), "IN_EVENT_ID", "2"},
            {"groups.member.join", "{\"groupID\":\"2\"}", JomGroupDetailActivity.class.getName(), "IN_GROUP_ID", "2"},
            {"friends.request.connection", "{\"actorID\":\"3\"}", JomProfileActivity.class.getName(), "IN_USERID", "3"},
            {"photos.like", "{\"albumID\":\"4\"}", JomAlbumsDetailActivity.class.getName(), "IN_ALBUM_ID", "4"}};

    /** Delivers a push of the given type and details, and returns the notification it shows. */
    private static Notification push(FireBaseMessagingService service, String type, String details) {
        // The gcm.n entries build the message's notification part, while type and details go in as
        // data entries.
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Social Center");
        bundle.putString("gcm.n.body", "Something new: " + type);
        bundle.putString("type", type);
        bundle.putString("details", details);
        // Calls the service's handler directly, as the messaging library would on delivery.
        service.onMessageReceived(new RemoteMessage(bundle));
        List<Notification> shown = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Notifications accumulate, so the last one in the list is the one this push showed.
        return shown.get(shown.size() - 1);
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensTheScreenForItsType() {
        // One service shows all five pushes in turn.
        FireBaseMessagingService service = Robolectric.setupService(FireBaseMessagingService.class);
        for (String[] push : PUSHES) {
            Notification n = push(service, push[0], push[1]);
            assertEquals("Something new: " + push[0], shadowOf(n).getContentText().toString());
            // The saved intent inside the PendingIntent is what a tap would start.
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(push[2], tap.getComponent().getClassName());
            assertEquals(push[4], tap.getStringExtra(push[3]));
        }
    }

    @Test
    public void videoPushTapShowsTheVideo() {
        // Logging in first lets the video screen load its data from the stub server.
        StandIn.loginAs("alice", "alice123");
        Notification n = push(Robolectric.setupService(FireBaseMessagingService.class), "videos.like", "{\"videoID\":\"1\"}");
        // A video push opens the notifications details screen, which then starts the video screen.
        Activity tapped = Robolectric.buildActivity(JomNotificationsDetailsActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        Activity video = Robolectric.buildActivity(JomVideoDetailsActivity.class, LoginTest.started(tapped)).setup().get();
        // The description comes from the stub server's video with id 1.
        StandIn.idleUntil(() -> "Our first gig".equals(((TextView) video.findViewById(R.id.txtVideoDescription)).getText().toString()));
    }

    @Test
    public void backgroundPushTapOpensTheScreenForItsTypeAfterLogin() throws Exception {
        StandIn.server();
        // Carries type and details as plain extras, as a tap on a background push delivers them to
        // the launcher.
        Intent tapped = new Intent().putExtra("type", "inbox.create.message").putExtra("details", "{\"chat_id\":\"1\"}");
        SoltadexLoginActivity launcher = Robolectric.buildActivity(SoltadexLoginActivity.class, tapped).setup().get();
        LoginTest.type(launcher, R.id.edtUserName, "alice");
        LoginTest.type(launcher, R.id.edtPassword, "alice123");
        launcher.findViewById(R.id.btnLogin).performClick();
        // After login, the chat from the push is started first.
        Intent chat = LoginTest.started(launcher);
        assertEquals(JomMessageConversations.class.getName(), chat.getComponent().getClassName());
        assertEquals("1", chat.getStringExtra("IN_CHAT_ID"));
        // The home screen is started after the chat.
        assertEquals(JomHomeActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        for (String[] push : PUSHES) {
            // Called directly with the launcher as context, so each started intent is read from
            // the launcher's queue.
            ClickActionHelper.startActivityBackCustom(push[0], new JSONObject(push[1]), launcher);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(push[2], started.getComponent().getClassName());
            assertEquals(push[4], started.getStringExtra(push[3]));
            // Every screen opened this way gets IN_IS_FROM_BACK_PUSH set to "1".
            assertEquals("1", started.getStringExtra("IN_IS_FROM_BACK_PUSH"));
        }
    }
}
