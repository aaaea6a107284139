/*
 * Closes the given MaterialDialog when the view it is attached to is clicked, with no other
 * effect.
 */
package app.reservation.ui;

import android.view.View;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CleanerDialogCloseListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public CleanerDialogCloseListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
