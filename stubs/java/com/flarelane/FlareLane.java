// Stand-in for the FlareLane push SDK (com.flarelane.FlareLane), which is not served here: a push
// service, so it only keeps the click handler that the app hands it, for NotificationClickedActivity.
package com.flarelane;

import android.content.Context;

public final class FlareLane {
    static NotificationClickedHandler notificationClickedHandler;

    public static void initWithContext(Context context, String projectId, boolean requestPermissionOnLaunch) {
    }

    public static void setNotificationClickedHandler(NotificationClickedHandler handler) {
        notificationClickedHandler = handler;
    }
}
