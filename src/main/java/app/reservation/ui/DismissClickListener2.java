package app.reservation.ui;

import android.view.View;

import app.reservation.ui.AppDialog;

/**
 * Closes the given dialog on any click of the view it is set on.
 */
public final class DismissClickListener2 implements View.OnClickListener {
    public final AppDialog dialog;

    public DismissClickListener2(AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
