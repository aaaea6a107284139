// Stand-in for the FlareLane push SDK (com.flarelane.FlareLane), which is not served here: a push
// service, so it only lets the app run.
package com.flarelane;

import android.content.Context;

public final class FlareLane {
    public static void initWithContext(Context context, String projectId, boolean requestPermissionOnLaunch) {
    }

    public static void setNotificationClickedHandler(NotificationClickedHandler handler) {
    }
}
