/*
 * Dismisses its dialog and cancels the reservation, using the text typed into the
 * cancel_other_reason view as the reason.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ConfirmTextClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final MaterialDialog dialog;
    public final View rootView;

    public ConfirmTextClickListener(ReservationDetailActivity activity, MaterialDialog dialog, View rootView) {
        this.activity = activity;
        this.dialog = dialog;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        activity.getClass();
        dialog.dismiss();
        int viewId = R.id.cancel_other_reason;
        TextView tv = rootView.findViewById(viewId);
        CharSequence reason = tv.getText();
        String reasonText = reason.toString();
        // Unlike the other cancel listeners, this passes 0 as the request id rather than a stored
        // requestId, and it accepts empty text as the reason.
        activity.cancelReservation(0, reasonText);
    }
}
