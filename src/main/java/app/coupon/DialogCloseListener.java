package app.coupon;

import android.view.View;

import dialogs.ReservationDialog;

/**
 * Closes the given dialog on any click and holds no other state.
 */
public final class DialogCloseListener implements View.OnClickListener {
    public final ReservationDialog dialog;

    public DialogCloseListener(ReservationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
