/*
 * Click listener that closes the given MaterialDialog; ReservationDetailFragment attaches it to
 * the warning dialog's confirm button.
 */
package app.reservation.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public DismissDialogClickListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
