// Stand-in for the FlareLane SDK's tap target (not served here): the activity that a tapped FlareLane
// push opens; it hands the push, with its link (extra "url"), to the app's click handler, opens the
// app (its launch intent) and closes.
package com.flarelane;

import android.app.Activity;
import android.os.Bundle;

public class NotificationClickedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlareLaneNotification notification = new FlareLaneNotification();
        notification.url = getIntent().getStringExtra("url");
        FlareLane.notificationClickedHandler.onClicked(notification);
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }
}
