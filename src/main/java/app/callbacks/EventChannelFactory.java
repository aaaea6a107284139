package app.callbacks;

import android.app.NotificationChannel;

public final class EventChannelFactory {
    public static NotificationChannel createEventChannel() {
        // Importance 2 is the low level, the lowest of the three channels here.
        return new NotificationChannel("event", "\uc774\ubca4\ud2b8", 2);
    }
}
