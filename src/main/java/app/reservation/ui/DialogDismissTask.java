package app.reservation.ui;

import android.content.DialogInterface;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Calls setResult(null) on the deferred whenever the dialog closes, whatever caused the dismissal.
 */
public final class DialogDismissTask implements DialogInterface.OnDismissListener
{
    public final int variant;
    public final TaskCompletionSource deferred;

    public DialogDismissTask(final int variant, final TaskCompletionSource deferred) {
        this.variant = variant;
        this.deferred = deferred;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // The variant only picks a branch; every value ends in the same setResult(null) call.
        switch (this.variant) {
            default: {
                this.deferred.setResult(null);
                return;
            }
            case 0: {
                this.deferred.setResult(null);
                return;
            }
        }
    }
}
