/*
 * Click listener that closes the given MaterialDialog and stores an index alongside it.
 */
package app.reservation.ui;

import android.view.View;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class OrderedDismissListener implements View.OnClickListener {
    public final int index;
    public final MaterialDialog dialog;

    public OrderedDismissListener(MaterialDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        // Both branches dismiss, so the stored index has no effect; every click closes the dialog.
        switch (this.index) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
