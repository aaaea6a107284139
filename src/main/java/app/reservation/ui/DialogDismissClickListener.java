/*
 * Click listener that dismisses the MaterialDialog passed to its constructor, whichever view was
 * clicked.
 */
package app.reservation.ui;

import android.view.View;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public DialogDismissClickListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
