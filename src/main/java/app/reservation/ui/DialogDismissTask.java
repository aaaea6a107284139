package app.reservation.ui;

import android.content.DialogInterface;

/**
 * Calls b(null) on the deferred whenever the dialog closes, whatever caused the dismissal.
 */
public final class DialogDismissTask implements DialogInterface.OnDismissListener
{
    public final int variant;
    public final R1.g_2 deferred;

    public DialogDismissTask(final int variant, final R1.g_2 deferred) {
        this.variant = variant;
        this.deferred = deferred;
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {
        // The variant only picks a branch; every value ends in the same b(null) call.
        switch (this.variant) {
            default: {
                this.deferred.b(null);
                return;
            }
            case 0: {
                this.deferred.b(null);
                return;
            }
        }
    }
}
