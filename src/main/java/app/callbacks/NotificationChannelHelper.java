/*
 * Looks up the fallback channel by the id FallbackChannelFactory uses, and turns on vibration for
 * a given channel.
 */
package app.callbacks;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelHelper {
    public static NotificationChannel findFallbackChannel(NotificationManager notificationManager) {
        // Returns null when no channel with that id has been created.
        return notificationManager.getNotificationChannel("fcm_fallback_notification_channel");
    }

    public static void enableVibration(NotificationChannel notificationChannel) {
        notificationChannel.enableVibration(true);
    }
}
