/*
 * Shows each incoming Firebase Cloud Messaging message that carries a notification part as a
 * system notification, using its title and body. Messages with only a data payload are dropped. On
 * Android O and later, it first creates or updates a channel whose id comes from a string resource
 * and whose name and description are the message's title and body, then posts the notification to
 * that channel.
 */
package com.brivolix.netballworld.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brivolix.netballworld.R;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String ADMIN_CHANNEL_ID ="NETBALL_WORLD_NOTIFICATIONS";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A data-only message has no notification part, so there is nothing to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        // Random id from 0 to 59999; when two messages draw the same id, the later notification
        // replaces the earlier one instead of stacking.
        int notificationID = new Random().nextInt(60000);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_fixtures)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setColor(getApplicationContext().getResources().getColor(R.color.colorPrimary))
                .setSound(defaultSoundUri);


        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels are required from Android O onwards
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelID = getApplicationContext().getString(R.string.default_notification_channel_id);
            // Creating a channel with an id that already exists updates its name and description,
            // so each message renames the same single channel.
            NotificationChannel notificationChannel = new NotificationChannel(channelID,remoteMessage.getNotification().getTitle(), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(remoteMessage.getNotification().getBody());
            notificationManager.createNotificationChannel(notificationChannel);
            // Replaces the ADMIN_CHANNEL_ID set on the builder; that id applies only below O,
            // where the platform ignores channels.
            notificationBuilder.setChannelId(channelID);
        }

        notificationManager.notify(notificationID,notificationBuilder.build());

    }

}
