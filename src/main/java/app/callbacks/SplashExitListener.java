/*
 * Behaves the same as SplashDismissListener and FinishOnDismissListener mode 0: dismissing the
 * dialog finishes the held SplashActivity.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.calnotix.dangjib.SplashActivity;

public final class SplashExitListener implements DialogInterface.OnDismissListener {
    public final SplashActivity activity;

    public SplashExitListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
