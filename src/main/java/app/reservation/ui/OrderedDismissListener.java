package app.reservation.ui;

import android.view.View;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import app.reservation.ui.AppDialog;

/**
 * Closes the dialog on click.
 */
public final class OrderedDismissListener implements View.OnClickListener {
    public final int index;
    public final AppDialog dialog;

    public OrderedDismissListener(AppDialog dialog, int index) {
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int[] rowLayoutIds = ReservationDetailActivity.rowLayoutIds;

        AppDialog dialog = this.dialog;
        // Both branches dismiss, so the index does not change behavior.
        switch (this.index) {
            case 0:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
