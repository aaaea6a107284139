package app.reservation.ui;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.parse.ParseException;

import app.reservation.ui.AppDialog;
import app.reservation.ui.ReservationContext;
import listeners.ReservationFindCallback;

/**
 * Shows the outcome of a server call for one of two fragment types, after dismissing the dialog
 * passed in.
 */
public final class FragmentDialogTask implements Runnable
{
    // 0 serves CouponBoxFragment, anything else ReservationContext
    public final int variant;
    public final AppDialog dialog;
    public final ParseException error;
    public final Fragment fragment;
    public final String message;
    public final String secondaryMessage;

    public FragmentDialogTask(final Fragment fragment, final AppDialog dialog, final ParseException error, final String s, final String s2, final int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.dialog = dialog;
        this.error = error;
        this.message = s;
        this.secondaryMessage = s2;
    }

    @Override
    public void run() {
        final String message = this.message;
        final ParseException error = this.error;
        switch (this.variant) {
            default: {
                // A nonzero variant with a fragment that is not a ReservationContext fails here
                // with ClassCastException.
                final ReservationContext reservationContext = (ReservationContext)this.fragment;
                reservationContext.getClass();
                // Dismissed before the e() check, so the dialog closes even when that check ends
                // the run.
                this.dialog.dismiss();
                // With no e() value nothing more is shown and no completion source is created.
                if (reservationContext.e() == null) {
                    return;
                }
                if (error != null) {
                    final AppDialog.AppDialogBuilder appDialogBuilder = new AppDialog.AppDialogBuilder(reservationContext.e());
                    appDialogBuilder.setMessage(error.getMessage());
                    appDialogBuilder.setTitle(2131820916);
                    appDialogBuilder.show();
                    return;
                }
                // ReservationFindCallback is attached through a.h before b(null) is called on
                // either path below.
                final R1.g_2 taskCompletionSource = new R1.g_2<>();
                taskCompletionSource.a.h(new ReservationFindCallback(3, reservationContext));
                // With no message, b(null) runs at once. Otherwise it runs only when the message
                // dialog is dismissed, through DialogDismissTask.
                if (TextUtils.isEmpty((CharSequence)message)) {
                    taskCompletionSource.b(null);
                    return;
                }
                final AppDialog.AppDialogBuilder appDialogBuilder2 = new AppDialog.AppDialogBuilder(reservationContext.e());
                appDialogBuilder2.setMessage(message);
                appDialogBuilder2.setTitle(2131820916);
                appDialogBuilder2.onDismissListener = new DialogDismissTask(1, taskCompletionSource);
                final String secondaryMessage = this.secondaryMessage;
                // A null or empty secondary message leaves subMessage untouched.
                if (!TextUtils.isEmpty((CharSequence)secondaryMessage)) {
                    appDialogBuilder2.subMessage = secondaryMessage;
                }
                appDialogBuilder2.show();
                return;
            }
            // Same flow as the default branch, but with ReservationFindCallback tag 1 and
            // DialogDismissTask variant 0.
            case 0: {
                final CouponBoxFragment couponBoxFragment = (CouponBoxFragment)this.fragment;
                couponBoxFragment.getClass();
                this.dialog.dismiss();
                if (couponBoxFragment.e() == null) {
                    return;
                }
                if (error != null) {
                    final AppDialog.AppDialogBuilder appDialogBuilder3 = new AppDialog.AppDialogBuilder(couponBoxFragment.e());
                    appDialogBuilder3.setMessage(error.getMessage());
                    appDialogBuilder3.setTitle(2131820916);
                    appDialogBuilder3.show();
                    return;
                }
                final R1.g_2 taskCompletionSource2 = new R1.g_2<>();
                taskCompletionSource2.a.h(new ReservationFindCallback(1, couponBoxFragment));
                if (TextUtils.isEmpty((CharSequence)message)) {
                    taskCompletionSource2.b(null);
                    return;
                }
                final AppDialog.AppDialogBuilder appDialogBuilder4 = new AppDialog.AppDialogBuilder(couponBoxFragment.e());
                appDialogBuilder4.setMessage(message);
                appDialogBuilder4.setTitle(2131820916);
                appDialogBuilder4.onDismissListener = new DialogDismissTask(0, taskCompletionSource2);
                final String secondaryMessage2 = this.secondaryMessage;
                if (!TextUtils.isEmpty((CharSequence)secondaryMessage2)) {
                    appDialogBuilder4.subMessage = secondaryMessage2;
                }
                appDialogBuilder4.show();
            }
        }
    }
}
