package listeners;

import android.text.TextUtils;

import com.flarelane.FlareLaneNotification;
import com.flarelane.NotificationClickedHandler;
import com.calnotix.dangjib.MainApplication;

/**
 * A tapped FlareLane push: the SDK opens the app, and its link is kept for the web page, which
 * reads it once through the bridge command dynamicLink.
 */
public final class ClickHandler implements NotificationClickedHandler {
    public ClickHandler(int mode) {
    }

    @Override
    public void onClicked(FlareLaneNotification notification) {
        if (!TextUtils.isEmpty(notification.url)) {
            MainApplication.deepLinkUrl = notification.url;
        }
    }
}
