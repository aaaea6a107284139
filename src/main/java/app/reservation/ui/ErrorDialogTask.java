/*
 * Shows a server error as a dialog on the detail screen and is posted through runOnUiThread. Each
 * of the three types builds a dialog with the ParseException message and one positive button. The
 * types differ only in the dismiss listener: type 0 has none, type 1 uses
 * ReservationDetailDismissListener, and type 2 uses ReservationFinishListener.
 */
package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ErrorDialogTask implements Runnable {
    /**
     * Selects the switch case. A value outside 0 to 2 matches no case, so run() does nothing.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    public ErrorDialogTask(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                // For types 0 to 2, target must be a ReservationDetailActivity and payload must be
                // a ParseException, or these casts throw ClassCastException.
                ReservationDetailActivity activity = (ReservationDetailActivity) target;
                activity.getClass();
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.content(((ParseException) payload).getMessage());
                builder.positiveText(R.string.cancellation_confirm_title);
                builder.show();
                break;
            case 1:
                activity = (ReservationDetailActivity) target;
                activity.getClass();
                builder = new MaterialDialog.Builder(activity);
                builder.content(((ParseException) payload).getMessage());
                builder.positiveText(R.string.cancellation_confirm_title);
                builder.dismissListener(new ReservationDetailDismissListener(activity));
                builder.show();
                break;
            case 2:
                activity = (ReservationDetailActivity) target;
                activity.getClass();
                builder = new MaterialDialog.Builder(activity);
                builder.content(((ParseException) payload).getMessage());
                builder.positiveText(R.string.cancellation_confirm_title);
                builder.dismissListener(new ReservationFinishListener(activity));
                builder.show();
                break;
        }
    }
}
