/*
 * Handles Parse cloud-function results in two modes. Kind 0 finishes a reload after a registration
 * and posts CouponErrorRunnable or CouponListRunnable to the adapter's Activity. Other kinds
 * unpack a result map. They forward any coupon box list to a ResultCallback and show any server
 * message in a dialog over the fragment held by CouponBoxContext.
 */
package app.coupon;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.parse.FunctionCallback;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;

import com.afollestad.materialdialogs.MaterialDialog;
import app.reservation.ui.FragmentDialogTask;

/**
 * One class serves two callbacks, chosen by kind. Kind 0 expects (CouponAdapter,
 * MaterialDialog); any other value expects (ResultCallback, CouponBoxContext).
 */
public final class CouponCallback implements FunctionCallback<Object> {
    public final int kind;
    public final Object owner;
    public final Object target;

    public CouponCallback(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void done(Object result, ParseException e) {
        switch (kind) {
            case 0: {
                // Casting a null result succeeds, so on error the list is simply null and goes
                // unused.
                ArrayList<HashMap<String, Object>> couponList = (ArrayList<HashMap<String, Object>>) result;
                MaterialDialog dialog = (MaterialDialog) this.target;
                CouponAdapter adapter = (CouponAdapter) this.owner;

                // Both outcomes reach the dialogs and the list through runOnUiThread.
                if (e != null) {
                    ((Activity) adapter.context).runOnUiThread(new CouponErrorRunnable(adapter, dialog, e));
                } else {
                    ((Activity) adapter.context).runOnUiThread(new CouponListRunnable(adapter, dialog, couponList));
                }
                break;
            }
            default: {
                HashMap<String, Object> resultMap = (HashMap<String, Object>) result;
                ResultCallback callback = (ResultCallback) this.owner;
                CouponBoxContext context = (CouponBoxContext) this.target;

                // Errors go straight to the callback with a null list, and a null map with no
                // error does nothing.
                if (e != null) {
                    callback.done(null, e);
                } else if (resultMap != null) {
                    // The two keys are checked independently. A map holding both "couponBox" and
                    // "message" first delivers the list and then posts the message dialog, and e
                    // is null at this point.
                    if (resultMap.containsKey("couponBox")) {
                        callback.done((ArrayList<HashMap<String, Object>>) resultMap.get("couponBox"), e);
                    }
                    if (resultMap.containsKey("message")) {
                        String title = (String) resultMap.get("title");
                        String message = (String) resultMap.get("message");
                        Fragment fragment = context.fragment;
                        // The dialog is posted only while the fragment has an activity; otherwise
                        // the message is dropped.
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(new FragmentDialogTask(fragment, context.dialog, e, message, title, 1));
                        }
                    }
                }
            }
        }
    }
}
