/*
 * Gives a notification channel the same label that EventChannelFactory uses as the event channel's
 * name.
 */
package app.callbacks;

import android.app.NotificationChannel;

public final class ChannelDescriptionHelper {
    public static void applyEventDescription(NotificationChannel notificationChannel) {
        notificationChannel.setDescription("\uc774\ubca4\ud2b8");
    }
}
