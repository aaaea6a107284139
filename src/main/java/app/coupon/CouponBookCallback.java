package app.coupon;

import android.app.Activity;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.calnotix.dangjib.controller.FunctionCallbackWrapper;

import java.util.HashMap;

import dialogs.ReservationDialog;

/**
 * Handles the coupon registration result. An error shows its message; success reloads the coupon
 * book.
 */
public final class CouponBookCallback implements FunctionCallback {
    public final CouponAdapter adapter;
    public final ReservationDialog dialog;

    public CouponBookCallback(CouponAdapter adapter, ReservationDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void done(Object o, Throwable e) {
        // Null passes the cast; any other non-ParseException throwable throws ClassCastException.
        done(o, (ParseException) e);
    }

    @Override
    public final void done(Object o, ParseException e) {
        // adapter.context must be an Activity so the error dialog can be posted to its UI thread.
        if (e != null) {
            ((Activity) adapter.context).runOnUiThread(new CouponErrorRunnable(adapter, dialog, e));
        } else {
            // Kind 0 makes CouponCallback swap in the reloaded list and close this dialog.
            CouponCallback callback = new CouponCallback(0, adapter, dialog);
            ParseCloud.callFunctionInBackground("getCouponBook", new HashMap<String, Object>(), new FunctionCallbackWrapper(callback, 0));
        }
    }
}
