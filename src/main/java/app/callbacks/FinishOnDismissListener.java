/*
 * Finishes an activity when the dialog it is set on is dismissed, with mode choosing the activity
 * type to cast to.
 */
package app.callbacks;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.calnotix.dangjib.SplashActivity;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final AppCompatActivity activity;

    public FinishOnDismissListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            // Mode 0 expects a SplashActivity, and any other mode expects a
            // ReservationDetailActivity; a wrong pairing throws ClassCastException on dismiss.
            case 0:
                ((SplashActivity) activity).finish();
                return;
            default:
                ((ReservationDetailActivity) activity).finish();
                return;
        }
    }
}
