/*
 * Stores the deep link value in the static MainApplication.deepLinkUrl only when the result status
 * is FOUND; any other status leaves an earlier stored value unchanged.
 */
package app.callbacks;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.calnotix.dangjib.MainApplication;

public final class DeepLinkHandler implements DeepLinkListener {
    @Override
    public final void onDeepLinking(DeepLinkResult deepLinkResult) {
        if (DeepLinkResult.Status.FOUND == deepLinkResult.getStatus()) {
            MainApplication.deepLinkUrl = deepLinkResult.getDeepLink().getDeepLinkValue();
        }
    }
}
