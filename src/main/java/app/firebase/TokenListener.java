package app.firebase;

import com.google.android.gms.tasks.OnSuccessListener;
import com.calnotix.dangjib.controller.ApiManager;
import com.calnotix.dangjib.controller.DangjibApi;

/**
 * Receives the push token from FirebaseMessaging and registers it with common/token.
 */
public final class TokenListener implements OnSuccessListener<String> {
    @Override
    public void onSuccess(String token) {
        DangjibApi api = ApiManager.getInstance().getApiController();
        if (api.configManager == null) {
            api.configManager = api.new ConfigManager();
        }
        // Network failures are retried by TokenRetryCallback; nothing reads the outcome.
        api.configManager.registerDeviceToken(token, null, 0, 1000L);
    }
}
