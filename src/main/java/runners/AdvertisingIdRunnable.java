package runners;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Run on a worker thread by SplashActivity: completes the source with the advertising id, or with
 * null when it cannot be had (no Play services, ad tracking limited); it never fails.
 */
public final class AdvertisingIdRunnable implements Runnable {
    public final Context context;
    public final TaskCompletionSource<Object> source;

    public AdvertisingIdRunnable(int mode, Context context, TaskCompletionSource<Object> source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public void run() {
        String adid = null;
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (!info.isLimitAdTrackingEnabled()) {
                adid = info.getId();
            }
        } catch (Exception e) {
            // no advertising id
        }
        source.setResult(adid);
    }
}
