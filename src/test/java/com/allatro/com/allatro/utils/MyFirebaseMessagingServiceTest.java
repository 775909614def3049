/*
 * Checks how the messaging service turns a received push message into a notification. It covers
 * the shown title, text, channel and tap target, the optional big picture fetched from a link, and
 * a data-only message, which shows nothing. Each test builds a message bundle, passes it straight
 * to onMessageReceived on a created service, and then reads back notification 0 from the shadow
 * notification manager.
 */
package com.allatro.com.allatro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.allatro.com.allatro.MainActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /** A message with a notification part, as the push service delivers it, and the given picture link. */
    private static Bundle offer(String pictureUrl) {
        Bundle message = new Bundle();
        // Together with the gcm.n title and body keys, this marks the bundle as carrying a
        // notification part; the data-only test leaves these keys out.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Offer");
        message.putString("gcm.n.body", "Gold is up");
        message.putString("picture_url", pictureUrl);
        return message;
    }

    /** Hands the message to the service as the push service would, and returns what was shown. */
    private static Notification receive(Bundle message) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Null when nothing was posted under id 0, which the data-only test relies on.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void showsTheMessageAsANotificationThatOpensTheAppWithoutAPictureThatCannotBeFetched() {
        // Nothing is expected to listen on port 1 of loopback, so the picture fetch fails and the
        // notification is shown without a picture.
        Notification notification = receive(offer("http://127.0.0.1:1/offer.png"));
        assertEquals("channel_id", notification.getChannelId());
        assertEquals("Offer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Gold is up", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent is read from the PendingIntent through the shadow and must target
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void aMessageWithOnlyDataShowsNothingAndDoesNotCrash() {
        Bundle message = new Bundle();
        message.putString("picture_url", "");
        assertNull(receive(message));
    }

    @Test
    public void addsThePictureWhenItCanBeFetched() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Real PNG bytes from the app's resources, read by a path relative to the working
        // directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/app_icon.png"));
        server.createContext("/offer.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            Notification notification = receive(offer(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/offer.png"));
            assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
            // With a picture, the body also appears as the summary text of the expanded view.
            assertEquals("Gold is up", notification.extras.getString(Notification.EXTRA_SUMMARY_TEXT));
        } finally {
            // Stops the server at once, even when an assertion fails.
            server.stop(0);
        }
    }
}
