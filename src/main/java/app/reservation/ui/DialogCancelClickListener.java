package app.reservation.ui;

import android.view.View;

import alert.ReservationDialog;

/**
 * Dismisses the dialog it was built with; the clicked view is ignored.
 */
public final class DialogCancelClickListener implements View.OnClickListener {
    public final ReservationDialog dialog;

    public DialogCancelClickListener(ReservationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
