/*
 * Dismisses the dialog, then asks the reservation for wantable dates, using the typed
 * cancel_other_reason text plus a fixed suffix as the reason.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import listeners.ReservationFindCallback;
import com.afollestad.materialdialogs.MaterialDialog;

public final class MismatchClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final MaterialDialog dialog;
    public final View rootView;

    public MismatchClickListener(ReservationDetailActivity activity, MaterialDialog dialog, View rootView) {
        this.activity = activity;
        this.dialog = dialog;
        this.rootView = rootView;
    }

    @Override
    public void onClick(View v) {
        activity.getClass();
        // Dismissal comes first, so the dialog closes even if the fetch call throws.
        dialog.dismiss();
        TextView tv = rootView.findViewById(R.id.cancel_other_reason);
        // For example, typed text abc becomes abc followed by the fixed parenthesised suffix;
        // empty text leaves just the suffix.
        String reason = tv.getText().toString() + "(매칭실패)";
        activity.reservation.fetchWhiteApplianceWantableDates(reason, null, new ReservationFindCallback(2, activity));
    }
}
