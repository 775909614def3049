// Stand-in for the push service's message: its notification part and its data.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(Notification notification, Map<String, String> data) {
        this.notification = notification;
        this.data = data;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {

        private final String title;
        private final String text;

        public Notification(String title, String text) {
            this.title = title;
            this.text = text;
        }

        /** The text. */
        public String a() {
            return text;
        }

        /** The title. */
        public String b() {
            return title;
        }
    }
}
