package listeners;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

import app.coupon.CouponBoxFragment;
import app.reservation.ui.ReservationContext;

/**
 * One callback for several screens, chosen by kind. Kinds 1 (ReservationContext) and 3
 * (CouponBoxFragment) run once the server's message dialog after a coupon code is closed. Kind 2
 * (ReservationDetailActivity) receives the wantable dates of a cancel request.
 */
public final class ReservationFindCallback implements OnSuccessListener<Object>, ReservationDetailActivity.ResultCallback {
    public final int kind;
    public final Object target;

    public ReservationFindCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 1) {
            // The code dialog closes after its message was read.
            ((ReservationContext) target).codeDialog.dismiss();
        } else {
            // The redeemed code is cleared from the field.
            ((CouponBoxFragment) target).codeInput.setText("");
        }
    }

    @Override
    public void onResult(final ArrayList codes, final ArrayList names, final ParseException e) {
        final ReservationDetailActivity activity = (ReservationDetailActivity) target;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An error is only shown; otherwise the dates are offered in the date dialog.
                if (e != null) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    activity.showUnavailableDateDialog(0, codes, names);
                }
            }
        });
    }
}
