/*
 * Receives the outcome of registering a coupon. A failure goes to CouponErrorRunnable on the UI
 * thread. A success reloads the coupon book through a CouponCallback of kind 0, which keeps the
 * same adapter and loading dialog.
 */
package app.coupon;

import android.app.Activity;

import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CouponBookCallback implements FunctionCallback<Object> {
    public final CouponAdapter adapter;
    public final MaterialDialog dialog;

    public CouponBookCallback(CouponAdapter adapter, MaterialDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void done(Object result, ParseException e) {
        // adapter.context must be an Activity for this cast to hold.
        if (e != null) {
            ((Activity) adapter.context).runOnUiThread(new CouponErrorRunnable(adapter, dialog, e));
        } else {
            CouponCallback callback = new CouponCallback(0, adapter, dialog);
            ParseCloud.callFunctionInBackground("getCouponBook", new HashMap<String, Object>(), new com.calnotix.dangjib.controller.CouponBookCallback(callback, 0));
        }
    }
}
