package app.reservation.ui;

import android.view.View;

import alert.ReservationDialog;

/**
 * Dismisses the dialog it was built with; the clicked view is ignored.
 */
public final class DialogCloseClickListener implements View.OnClickListener {
    public final ReservationDialog dialog;

    public DialogCloseClickListener(ReservationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
