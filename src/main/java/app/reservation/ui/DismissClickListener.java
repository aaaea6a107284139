/*
 * Click listener that dismisses its dialog; both switch branches make the same dismiss call, so
 * mode has no effect on the outcome.
 */
package app.reservation.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final MaterialDialog dialog;
    public final int mode;

    public DismissClickListener(MaterialDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // ReservationCancelDialogTask passes 1 here, which lands in the default branch.
        switch (mode) {
            case 0: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
