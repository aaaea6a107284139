/*
 * On click, reads the memo from txt_title in the dialog's root view, asks the activity to cancel
 * with the stored fieldId and that memo, then closes the dialog.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class SaveFieldClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final View rootView;
    public final int fieldId;
    public final MaterialDialog dialog;

    public SaveFieldClickListener(ReservationDetailActivity activity,
                           View rootView, int fieldId, MaterialDialog dialog) {
        this.activity = activity;
        this.rootView = rootView;
        this.fieldId = fieldId;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        String memoText = ((TextView) this.rootView.findViewById(R.id.txt_title)).getText().toString();
        // cancelReservation runs before dismiss, so it starts while the dialog is still showing.
        activity.cancelReservation(this.fieldId, memoText);
        dialog.dismiss();
    }
}
