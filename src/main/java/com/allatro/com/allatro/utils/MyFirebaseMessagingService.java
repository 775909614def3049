/*
 * Builds and posts a system notification from a message's notification part, using its title and
 * body. If the data map has a non-empty "picture_url", the image is downloaded on the calling
 * thread and shown in the expanded big-picture style. On Android O and later, the channel named in
 * the builder is created before posting. Every notification uses id 0, so each new one replaces
 * the one shown before.
 */
package com.allatro.com.allatro.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.allatro.com.allatro.MainActivity;
import com.allatro.com.allatro.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * Turns each received message that has a notification part into a notification that opens MainActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private void showNotification(RemoteMessage.Notification notification , Map<String, String> data)
    {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);

        Intent intent = new Intent(this,MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity in the task and finishes any activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        // "channel_id" must match the channel created below for the notification to show on
        // Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"channel_id")
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setTicker(notification.getTitle())
                .setLargeIcon(bitmap)
                .setColor(Color.RED)
                .setLights(Color.RED, 1000, 300)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.app_icon);
        try
        {
            String pictureUrl = data.get("picture_url");
            if(pictureUrl!=null && !"".equals(pictureUrl))
            {
                URL url = new URL(pictureUrl);
                // Try-with-resources closes the stream even when decoding fails.
                try (InputStream in = url.openConnection().getInputStream())
                {
                    // decodeStream returns null for data it cannot decode.
                    Bitmap bigPicture = BitmapFactory.decodeStream(in);
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(notification.getBody()));
                }
            }

        } catch (IOException e)
        {
            e.printStackTrace();
        }


        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Creating a channel that already exists keeps its existing importance and settings,
            // so repeated calls on each message are harmless.
            NotificationChannel channel = new NotificationChannel("channel_id","channel_name",NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("channel description");
            channel.setShowBadge(true);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100,200,300,400,500});
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(0,builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages with only a data part show nothing here.
        if(remoteMessage.getNotification()!=null)
        {
            showNotification(remoteMessage.getNotification(), remoteMessage.getData());
        }
    }
}
