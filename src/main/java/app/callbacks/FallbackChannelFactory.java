/*
 * Builds the channel with the fixed id that NotificationChannelHelper.findFallbackChannel looks
 * up, at default importance, using a name supplied by the caller.
 */
package app.callbacks;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class FallbackChannelFactory {
    public static NotificationChannel createFallbackChannel(String name) {
        return new NotificationChannel("fcm_fallback_notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
