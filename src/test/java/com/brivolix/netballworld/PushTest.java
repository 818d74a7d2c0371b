/*
 * Sends RemoteMessage bundles straight to MyFirebaseMessagingService and reads the results from
 * Robolectric's shadow NotificationManager. A message with a notification part posts one
 * notification on the app's channel, and a data-only message posts nothing.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.brivolix.netballworld.utils.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    @Test
    public void aPushMessagePostsItsNotification() {
        Bundle message = new Bundle();
        // "gcm.n.e" set to "1" marks the bundle as a notification message, so RemoteMessage
        // exposes the title and body keys below as its notification.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Full time");
        message.putString("gcm.n.body", "Australia 62 - 48 Jamaica");

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Full time", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Australia 62 - 48 Jamaica", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("NETBALL_WORLD_NOTIFICATIONS", notification.getChannelId());
        // Exactly one channel is created for the posted notification.
        assertEquals(1, manager.getNotificationChannels().size());

        Bundle dataOnly = new Bundle();
        dataOnly.putString("matchId", "104");
        // This bundle has no notification keys, so the count of posted notifications stays at one.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
