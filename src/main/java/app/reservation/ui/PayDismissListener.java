/*
 * Dialog dismiss listener that finishes the PayActivity it holds, so closing the dialog by button
 * or back press also closes the payment screen.
 */
package app.reservation.ui;

import android.content.DialogInterface;

import com.calnotix.dangjib.legacy.PayActivity;

public final class PayDismissListener implements DialogInterface.OnDismissListener {
    public final PayActivity activity;

    public PayDismissListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
