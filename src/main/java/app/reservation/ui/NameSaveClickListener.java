/*
 * Save button in a cancel dialog. It reads the text field, passes the stored id and that text to
 * the activity's cancelReservation, and then dismisses the dialog.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.TextView;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class NameSaveClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final MaterialDialog dialog;
    public final int id;
    public final TextView textField;

    public NameSaveClickListener(ReservationDetailActivity activity, TextView textField, int id, MaterialDialog dialog) {
        this.activity = activity;
        this.textField = textField;
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.getClass();
        // The text is read before dismiss(), while the dialog's field still exists on screen.
        activity.cancelReservation(this.id, this.textField.getText().toString());
        this.dialog.dismiss();
    }
}
