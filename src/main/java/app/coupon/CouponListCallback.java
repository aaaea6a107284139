package app.coupon;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

import dialogs.ReservationDialog;
import errors.DialogErrorTask;

/**
 * Fetches the coupon book for CouponBookFragment and posts the result through its activity, which
 * must still be attached.
 */
public final class CouponListCallback implements FunctionCallback {

    public final CouponBookFragment fragment;
    public final ReservationDialog dialog;

    public CouponListCallback(CouponBookFragment fragment, ReservationDialog dialog) {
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
        if (e != null) {
            fragment.getActivity().runOnUiThread(new DialogErrorTask(fragment, dialog, e, 1));
        } else {
            // Kind 0 makes ResultRunnable show the coupon book.
            fragment.getActivity().runOnUiThread(new ResultRunnable(fragment, dialog, couponList, 0));
        }
    }
}
