/*
 * Holds a target, an argument and a variant code, and performs one UI action on them when run.
 */
package app.reservation.ui;

import android.webkit.WebView;
import android.widget.Toast;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

/**
 * Variant 0 toasts a string on the activity, and any other value loads arg as a URL in a WebView.
 */
public final class MessageDispatchRunnable implements Runnable {
    private final Object argument;
    private final Object target;
    private final int variant;

    public MessageDispatchRunnable(int variant, Object target, Object argument) {
        this.target = target;
        this.variant = variant;
        this.argument = argument;
    }

    public final void run() {
        switch (variant) {
            case 0: {
                // For variant 0 the target must be the activity and the argument a String message,
                // shown with the long toast duration.
                ReservationDetailActivity activity = ((ReservationDetailActivity)target);
                String message = (String)argument;
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                return;
            }
            // Every variant other than 0 lands here, so the target must be a WebView and the
            // argument a String, or the casts throw ClassCastException at run time.
            default: {
                ((WebView)target).loadUrl(((String)argument));
            }
        }
    }
}
