/*
 * Receives the coupon box result for a CouponBoxFragment and hands it to the UI thread. On failure
 * it posts ShowErrorRunnable, and on success it posts UpdateListRunnable with the list; both carry
 * the loading dialog.
 */
package app.coupon;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CouponFragmentCallback implements FunctionCallback<Object> {

    public final CouponBoxFragment fragment;
    public final MaterialDialog dialog;

    public CouponFragmentCallback(CouponBoxFragment fragment, MaterialDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void done(Object result, ParseException e) {
        // The unchecked cast runs before the attachment check, and a null result stays null.
        ArrayList<HashMap<String, Object>> couponList = (ArrayList<HashMap<String, Object>>) result;

        // Both branches post through getActivity(), so a fragment that was left before the answer
        // gets neither.
        if (fragment.getActivity() == null) {
            return;
        }
        if (e != null) {
            fragment.getActivity().runOnUiThread(new ShowErrorRunnable(fragment, dialog, e));
        } else {
            fragment.getActivity().runOnUiThread(new UpdateListRunnable(fragment, dialog, couponList));
        }
    }
}
