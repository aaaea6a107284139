/*
 * Turns the dismissal of a payment dialog into the end of the payment screen, handing the stored
 * string back to the caller as a cancelled result.
 */
package app.reservation.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.calnotix.dangjib.legacy.PayActivity;

/**
 * On dismiss, the activity returns the stored value under PAYMENT_RESULT_EXTRA with result code
 * RESULT_CANCELED and finishes.
 */
public final class PayCancelDismissListener implements DialogInterface.OnDismissListener {
    private final PayActivity.PayActivityCallback owner;
    private final String value;

    public PayCancelDismissListener(PayActivity.PayActivityCallback owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void onDismiss(DialogInterface dialog) {
        Intent resultIntent = new Intent();
        Intent intent = resultIntent.putExtra(PayActivity.PAYMENT_RESULT_EXTRA, this.value);
        // The activity is read from the callback when the dialog is dismissed, not when the
        // listener is built, and setResult comes before finish so the result is set as the
        // activity closes.
        PayActivity activity = owner.activity;
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
