/*
 * Builds the channel with id event at IMPORTANCE_LOW, so its notifications make no sound.
 */
package app.callbacks;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class EventChannelFactory {
    public static NotificationChannel createEventChannel() {
        return new NotificationChannel("event", "\uc774\ubca4\ud2b8", NotificationManager.IMPORTANCE_LOW);
    }
}
