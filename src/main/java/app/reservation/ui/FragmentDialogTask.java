/*
 * Runs on the UI thread after an operation finishes for one of two fragment types. It closes the
 * dialog passed in, then either shows the ParseException message in an OK dialog or completes a
 * new TaskCompletionSource whose success listener is a ReservationFindCallback. When a message is
 * present, completion waits until the user dismisses the message dialog, through
 * DialogDismissTask. The two switch branches repeat the same steps and differ only in the fragment
 * cast and the ReservationFindCallback variant: 3 for CouponBoxFragment and 1 for
 * ReservationContext.
 */
package app.reservation.ui;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.calnotix.dangjib.R;
import com.parse.ParseException;

import com.afollestad.materialdialogs.MaterialDialog;
import app.coupon.CouponBoxFragment;
import app.reservation.ui.ReservationContext;
import com.google.android.gms.tasks.TaskCompletionSource;
import listeners.ReservationFindCallback;

public final class FragmentDialogTask implements Runnable
{
    // 0 serves ReservationContext, anything else CouponBoxFragment
    public final int variant;
    public final MaterialDialog dialog;
    /**
     * When non-null, its message is shown and no completion source is created, so
     * ReservationFindCallback is never reached.
     */
    public final ParseException error;
    public final Fragment fragment;
    /**
     * Body of the dialog shown before completion; a null or empty value completes the source at
     * once.
     */
    public final String message;
    /**
     * Used as that dialog's title only when it is non-empty.
     */
    public final String secondaryMessage;

    /**
     * The variant comes last here but picks the branch in run, so callers must pair 0 with a
     * ReservationContext and any other value with a CouponBoxFragment.
     */
    public FragmentDialogTask(final Fragment fragment, final MaterialDialog dialog, final ParseException error, final String message, final String secondaryMessage, final int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.dialog = dialog;
        this.error = error;
        this.message = message;
        this.secondaryMessage = secondaryMessage;
    }

    @Override
    public void run() {
        switch (this.variant) {
            default: {
                // A nonzero variant with a fragment that is not a CouponBoxFragment fails here
                // with ClassCastException.
                final CouponBoxFragment couponBoxFragment = (CouponBoxFragment)this.fragment;
                // The getClass() result is unused; the call only throws NullPointerException early
                // when fragment is null, since casting null succeeds.
                couponBoxFragment.getClass();
                // Dismissed before the getContext() check, so the dialog closes even when that check ends
                // the run.
                this.dialog.dismiss();
                // With no context nothing more is shown and no completion source is created.
                if (couponBoxFragment.getContext() == null) {
                    return;
                }
                if (error != null) {
                    final MaterialDialog.Builder errorBuilder = new MaterialDialog.Builder(couponBoxFragment.getContext());
                    errorBuilder.content(error.getMessage());
                    errorBuilder.positiveText(R.string.ok);
                    errorBuilder.show();
                    return;
                }
                // ReservationFindCallback is attached through addOnSuccessListener before setResult(null) is called on
                // either path below.
                final TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                taskCompletionSource.getTask().addOnSuccessListener(new ReservationFindCallback(3, couponBoxFragment));
                // With no message, setResult(null) runs at once. Otherwise it runs only when the message
                // dialog is dismissed, through DialogDismissTask.
                if (TextUtils.isEmpty(message)) {
                    taskCompletionSource.setResult(null);
                    return;
                }
                final MaterialDialog.Builder messageBuilder = new MaterialDialog.Builder(couponBoxFragment.getContext());
                messageBuilder.content(message);
                messageBuilder.positiveText(R.string.ok);
                // DialogDismissTask variants 1 and 0 both end in setResult(null), so the number
                // passed here does not change what happens on dismiss.
                messageBuilder.dismissListener(new DialogDismissTask(1, taskCompletionSource));
                // A null or empty secondary message leaves the title untouched.
                if (!TextUtils.isEmpty(secondaryMessage)) {
                    messageBuilder.title(secondaryMessage);
                }
                messageBuilder.show();
                return;
            }
            // Same steps as the default branch, but for ReservationContext and with
            // ReservationFindCallback variant 1 instead of 3.
            case 0: {
                // This cast throws ClassCastException when variant 0 is given a fragment of
                // another type.
                final ReservationContext reservationContext = (ReservationContext)this.fragment;
                reservationContext.getClass();
                this.dialog.dismiss();
                if (reservationContext.getContext() == null) {
                    return;
                }
                if (error != null) {
                    final MaterialDialog.Builder errorBuilder = new MaterialDialog.Builder(reservationContext.getContext());
                    errorBuilder.content(error.getMessage());
                    errorBuilder.positiveText(R.string.ok);
                    errorBuilder.show();
                    return;
                }
                final TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                taskCompletionSource.getTask().addOnSuccessListener(new ReservationFindCallback(1, reservationContext));
                if (TextUtils.isEmpty(message)) {
                    taskCompletionSource.setResult(null);
                    return;
                }
                final MaterialDialog.Builder messageBuilder = new MaterialDialog.Builder(reservationContext.getContext());
                messageBuilder.content(message);
                messageBuilder.positiveText(R.string.ok);
                messageBuilder.dismissListener(new DialogDismissTask(0, taskCompletionSource));
                if (!TextUtils.isEmpty(secondaryMessage)) {
                    messageBuilder.title(secondaryMessage);
                }
                messageBuilder.show();
            }
        }
    }
}
