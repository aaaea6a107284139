/*
 * Receives the getCouponBook result for CouponBookFragment and posts it to the UI thread. An error
 * goes to ShowErrorRunnable, and a list goes to a ResultRunnable of kind 0 that installs a
 * CouponAdapter. Both get the loading dialog.
 */
package app.coupon;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CouponListCallback implements FunctionCallback<Object> {

    public final CouponBookFragment fragment;
    public final MaterialDialog dialog;

    public CouponListCallback(CouponBookFragment fragment, MaterialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void done(Object result, ParseException e) {
        ArrayList<HashMap<String, Object>> couponList = (ArrayList<HashMap<String, Object>>) result;
        // getActivity() is used directly, so the fragment must still be attached when the result
        // arrives.
        if (e != null) {
            fragment.getActivity().runOnUiThread(new ShowErrorRunnable(fragment, dialog, e));
        } else {
            fragment.getActivity().runOnUiThread(new ResultRunnable(fragment, dialog, couponList, 0));
        }
    }
}
