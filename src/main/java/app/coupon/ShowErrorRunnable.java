package app.coupon;

import dialog.ReservationDialog;
import com.parse.ParseException;
import com.calnotix.dangjib.R;

/**
 * Closes the progress dialog, then shows the Parse error message with a confirm button. This
 * touches dialogs, so it must run on the UI thread.
 */
public final class ShowErrorRunnable implements Runnable {
    public final CouponBoxFragment fragment;
    public final ReservationDialog dialog;
    public final ParseException e;

    public ShowErrorRunnable(CouponBoxFragment fragment, ReservationDialog dialog, ParseException e) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.e = e;
    }

    @Override
    public void run() {
        this.dialog.dismiss();

        ReservationDialog.AppDialogBuilder builder = new ReservationDialog.AppDialogBuilder(this.fragment.e());
        builder.setMessage(this.e.getMessage());
        builder.setPositiveButton(R.string.confirm);
        builder.show();
    }
}
