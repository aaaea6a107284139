/*
 * Keeps an owner, an extra and a callback for an action run later; only mode 0 does anything, and
 * any other mode returns without effect.
 */
package app.callbacks;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Mode 0 restores saved state and then completes the source.
 */
public final class DeferredRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final Object extra;
    public final Object callback;

    /**
     * Mode comes last here, unlike the mode-first constructors of the other callbacks.
     */
    public DeferredRunnable(Object owner, Object extra, Object callback, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // The source is completed only after restoreState returns, so anything waiting on it
            // sees the restored state; an exception from restoreState leaves it incomplete.
            case 0:
                ((BaseActivity) this.owner).restoreState((Bundle) this.extra);
                ((TaskCompletionSource) this.callback).setResult(null);
                return;
        }
    }
}
