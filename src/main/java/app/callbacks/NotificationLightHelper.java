/*
 * Turns on the notification light setting of the given channel.
 */
package app.callbacks;

import android.app.NotificationChannel;

public final class NotificationLightHelper {
    public static void enableLights(NotificationChannel notificationChannel) {
        notificationChannel.enableLights(true);
    }
}
