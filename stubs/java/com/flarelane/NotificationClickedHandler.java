// Stand-in for the FlareLane SDK's click callback (not served here); called when a FlareLane push is tapped.
package com.flarelane;

public interface NotificationClickedHandler {
    void onClicked(FlareLaneNotification notification);
}
