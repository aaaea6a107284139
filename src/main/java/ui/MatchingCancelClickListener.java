package ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

/**
 * "예약취소/해지" in the matching dialog: closes it and goes on to the cancel options.
 */
public final class MatchingCancelClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final MaterialDialog dialog;
    public final int cancelType;

    public MatchingCancelClickListener(ReservationDetailActivity activity, MaterialDialog dialog, int cancelType) {
        this.activity = activity;
        this.dialog = dialog;
        this.cancelType = cancelType;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showCancelOptionsDialog(cancelType);
    }
}
