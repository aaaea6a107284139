package app.coupon;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

import dialogs.ReservationDialog;

/**
 * Delivers the coupon box result to CouponBoxFragment's UI thread as an error dialog or a list
 * update.
 */
public final class CouponFragmentCallback implements FunctionCallback {

    public final CouponBoxFragment fragment;
    public final ReservationDialog dialog;

    public CouponFragmentCallback(CouponBoxFragment fragment, ReservationDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void done(Object o, Throwable e) {
        done(o, (ParseException) e);
    }

    @Override
    public final void done(Object o, ParseException e) {
        ArrayList<HashMap<String, Object>> couponList = (ArrayList<HashMap<String, Object>>) o;

        // The fragment must still be attached, because both branches post through getActivity().
        if (e != null) {
            fragment.getActivity().runOnUiThread(new ShowErrorRunnable(fragment, dialog, e));
        } else {
            fragment.getActivity().runOnUiThread(new UpdateListRunnable(fragment, dialog, couponList));
        }
    }
}
