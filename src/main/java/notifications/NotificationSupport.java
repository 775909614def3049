package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

/** Builds notifications on android.app.Notification, with the channel given where it exists. */
public final class NotificationSupport {

    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            // Channels exist only from API 26; before that the id is not needed.
            builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            builder.setLargeIcon(icon);
            return this;
        }

        public Builder setColor(int argb) {
            builder.setColor(argb);
            return this;
        }

        public Builder setLights(int argb, int onMs, int offMs) {
            builder.setLights(argb, onMs, offMs);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setStyle(PictureStyle style) {
            builder.setStyle(style.style);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    /** Shows a large picture in the expanded notification. */
    public static class PictureStyle {

        final Notification.BigPictureStyle style = new Notification.BigPictureStyle();

        public PictureStyle setPicture(Bitmap picture) {
            style.bigPicture(picture);
            return this;
        }

        public PictureStyle setSummaryText(CharSequence text) {
            style.setSummaryText(text);
            return this;
        }
    }
}
