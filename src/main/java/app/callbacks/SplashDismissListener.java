/*
 * Finishes the held SplashActivity whenever the dialog it is set on is dismissed, whether by a
 * button, back or code.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.calnotix.dangjib.SplashActivity;

public final class SplashDismissListener implements DialogInterface.OnDismissListener {
    public final SplashActivity activity;

    public SplashDismissListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
