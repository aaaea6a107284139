package app.callbacks;

import android.os.Bundle;

import com.appsflyer.internal.AFi1bSDK;
import com.appsflyer.internal.AFj1rSDK;

/**
 * Mode 0 restores saved state and then calls b(null); any other mode hands its three values to
 * AFj1rSDK.e.
 */
public final class DeferredRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object extra;
    public final Object callback;

    public DeferredRunnable(Object owner, Object extra, Object callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((BaseActivity) this.owner).restoreState((Bundle) this.extra);
                ((R1.g_2) this.callback).b(null);
                return;
            default:
                AFi1bSDK signal = (AFi1bSDK) this.extra;
                Runnable runnable = (Runnable) this.callback;
                AFj1rSDK.e((AFj1rSDK) this.owner, signal, runnable);
                return;
        }
    }
}
