package helpers;

import android.app.Activity;
import android.content.DialogInterface;

import com.calnotix.dangjib.legacy.PayActivity;

/**
 * Cancelling the payment's progress dialog gives up the payment: the screen closes with
 * RESULT_CANCELED.
 */
public final class PayCancelListener implements DialogInterface.OnCancelListener {
    public final PayActivity activity;

    public PayCancelListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
