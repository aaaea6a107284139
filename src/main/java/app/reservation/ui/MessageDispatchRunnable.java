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

    public MessageDispatchRunnable(int integer, Object Object, Object object2) {
        this.target = Object;
        this.variant = integer;
        this.argument = object2;
    }

    public final void run() {

        int kind = this.variant;
        Object arg = this.argument;
        Object receiver = this.target;
        switch (kind) {
            case 0: {
                ReservationDetailActivity reservationActivity = ((ReservationDetailActivity)receiver);
                String text = (String)arg;

                ReservationDetailActivity activity = reservationActivity;
                String message =  text;


                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();


                return;
            }
            default: {
                ((WebView)receiver).loadUrl(((String)arg));
            }
        }



}
}
