package com.ixtefen.android.push;

/**
 * Stand-in for the push SDK's local notification.
 */
public class NotificationData {
    public String message, packageName, title;
    public int notificationId;

    public static class NotificationBuilder {
        private final NotificationData data = new NotificationData();

        public NotificationBuilder setMessage(String message) {
            data.message = message;
            return this;
        }

        public NotificationBuilder setPackageName(String packageName) {
            data.packageName = packageName;
            return this;
        }

        public NotificationBuilder setNotificationId(int notificationId) {
            data.notificationId = notificationId;
            return this;
        }

        public NotificationBuilder setTitle(String title) {
            data.title = title;
            return this;
        }

        public NotificationData build() {
            return data;
        }
    }
}
