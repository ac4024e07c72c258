/*
 * Stand-in for android.support.v4.app.NotificationCompat of the support-v4 library (not served by
 * any registry here): Builder and BigTextStyle as thin wrappers over android.app.Notification's.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public final class NotificationCompat {

    private NotificationCompat() {
    }

    public static class Builder {
        /**
         * Each setter goes straight to the platform Notification.Builder, so this stub needs the
         * platform API for every call, whereas the library's builder also runs on older releases.
         */
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            builder.setStyle(style.style);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    public static class BigTextStyle {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public BigTextStyle bigText(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }
}
