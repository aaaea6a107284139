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

/**
 * Shows the outcome of a server call for one of two fragment types, after dismissing the dialog
 * passed in.
 */
public final class FragmentDialogTask implements Runnable
{
    // 0 serves ReservationContext, anything else CouponBoxFragment
    public final int variant;
    public final MaterialDialog dialog;
    public final ParseException error;
    public final Fragment fragment;
    public final String message;
    public final String secondaryMessage;

    public FragmentDialogTask(final Fragment fragment, final MaterialDialog dialog, final ParseException error, final String s, final String s2, final int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.dialog = dialog;
        this.error = error;
        this.message = s;
        this.secondaryMessage = s2;
    }

    @Override
    public void run() {
        switch (this.variant) {
            default: {
                // A nonzero variant with a fragment that is not a CouponBoxFragment fails here
                // with ClassCastException.
                final CouponBoxFragment couponBoxFragment = (CouponBoxFragment)this.fragment;
                couponBoxFragment.getClass();
                // Dismissed before the getContext() check, so the dialog closes even when that check ends
                // the run.
                this.dialog.dismiss();
                // With no context nothing more is shown and no completion source is created.
                if (couponBoxFragment.getContext() == null) {
                    return;
                }
                if (error != null) {
                    final MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(couponBoxFragment.getContext());
                    appDialogBuilder.content(error.getMessage());
                    appDialogBuilder.positiveText(R.string.ok);
                    appDialogBuilder.show();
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
                final MaterialDialog.Builder appDialogBuilder2 = new MaterialDialog.Builder(couponBoxFragment.getContext());
                appDialogBuilder2.content(message);
                appDialogBuilder2.positiveText(R.string.ok);
                appDialogBuilder2.dismissListener(new DialogDismissTask(1, taskCompletionSource));
                // A null or empty secondary message leaves the title untouched.
                if (!TextUtils.isEmpty(secondaryMessage)) {
                    appDialogBuilder2.title(secondaryMessage);
                }
                appDialogBuilder2.show();
                return;
            }
            // Same flow as the default branch, but with ReservationFindCallback tag 1 and
            // DialogDismissTask variant 0.
            case 0: {
                final ReservationContext reservationContext = (ReservationContext)this.fragment;
                reservationContext.getClass();
                this.dialog.dismiss();
                if (reservationContext.getContext() == null) {
                    return;
                }
                if (error != null) {
                    final MaterialDialog.Builder appDialogBuilder3 = new MaterialDialog.Builder(reservationContext.getContext());
                    appDialogBuilder3.content(error.getMessage());
                    appDialogBuilder3.positiveText(R.string.ok);
                    appDialogBuilder3.show();
                    return;
                }
                final TaskCompletionSource taskCompletionSource2 = new TaskCompletionSource<>();
                taskCompletionSource2.getTask().addOnSuccessListener(new ReservationFindCallback(1, reservationContext));
                if (TextUtils.isEmpty(message)) {
                    taskCompletionSource2.setResult(null);
                    return;
                }
                final MaterialDialog.Builder appDialogBuilder4 = new MaterialDialog.Builder(reservationContext.getContext());
                appDialogBuilder4.content(message);
                appDialogBuilder4.positiveText(R.string.ok);
                appDialogBuilder4.dismissListener(new DialogDismissTask(0, taskCompletionSource2));
                final String secondaryMessage2 = this.secondaryMessage;
                if (!TextUtils.isEmpty(secondaryMessage2)) {
                    appDialogBuilder4.title(secondaryMessage2);
                }
                appDialogBuilder4.show();
            }
        }
    }
}
