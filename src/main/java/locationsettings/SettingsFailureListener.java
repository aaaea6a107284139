package locationsettings;

import android.content.IntentSender;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.calnotix.dangjib.ui.WebViewFragment;

/**
 * The location settings check failed. A resolvable failure asks the user to change the settings
 * (the answer comes back to the fragment as request 4); any other failure calls each gps error
 * script with GPS_UNAVAILABLE.
 */
public final class SettingsFailureListener implements OnFailureListener {

    public final WebViewFragment host;

    public SettingsFailureListener(WebViewFragment host) {
        this.host = host;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        if (e instanceof ResolvableApiException && host.isAdded()) {
            try {
                host.startIntentSenderForResult(((ResolvableApiException) e).getResolution().getIntentSender(),
                        4, null, 0, 0, 0, null);
                return;
            } catch (IntentSender.SendIntentException ignore) {
            }
        }
        // Each error script is cleared after its call, as in the other gps error paths.
        if (!TextUtils.isEmpty(host.gpsGetErrorScript)) {
            host.callJs(host.webView, host.gpsGetErrorScript, "GPS_UNAVAILABLE");
            host.gpsGetErrorScript = null;
        }
        if (!TextUtils.isEmpty(host.gpsOnErrorScript)) {
            host.callJs(host.webView, host.gpsOnErrorScript, "GPS_UNAVAILABLE");
            host.gpsOnErrorScript = null;
        }
    }
}
