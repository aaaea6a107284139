/*
 * Builds the channel with id messenger at IMPORTANCE_HIGH, so its notifications can make sound and
 * pop up as heads-up.
 */
package app.callbacks;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class MessengerChannelFactory {
    public static NotificationChannel createMessengerChannel() {
        return new NotificationChannel("messenger", "\uba54\uc2e0\uc800", NotificationManager.IMPORTANCE_HIGH);
    }
}
