package app.reservation.ui;

import android.view.View;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Click handler that only dismisses the given dialog, whichever view was clicked.
 */
public final class DismissClickListener4 implements View.OnClickListener {
    public final MaterialDialog dialog;

    public DismissClickListener4(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
