// Stand-in for the FlareLane push SDK (com.flarelane.FlareLane), which is not served here: a push
// service, so it only keeps what the app hands it (project id, click handler) and lets the app run.
package com.flarelane;

import android.content.Context;

public final class FlareLane {
    static String projectId;
    static NotificationClickedHandler notificationClickedHandler;

    public static void initWithContext(Context context, String projectId, boolean requestPermissionOnLaunch) {
        FlareLane.projectId = projectId;
    }

    public static void setNotificationClickedHandler(NotificationClickedHandler handler) {
        notificationClickedHandler = handler;
    }
}
