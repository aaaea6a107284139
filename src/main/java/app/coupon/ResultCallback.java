/*
 * Acts as a Parse function callback in two modes chosen by kind. Kind 0 closes the loading dialog
 * and posts the coupon box list, or the error, to a CouponBoxFragment. Other kinds read an access
 * token from a login result. They either start the session through SessionManager or report
 * failure to an ErrorCallback. CouponCallback forwards coupon box lists here by calling done
 * directly.
 */
package app.coupon;

import android.text.TextUtils;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.user.LogInActivity;
import com.calnotix.dangjib.model.DangjibException;

import java.util.ArrayList;
import java.util.HashMap;

import callbacks.LoginResultCallback;
import com.afollestad.materialdialogs.MaterialDialog;
import callbacks.ErrorCallback;
import session.SessionManager;

/**
 * kind 0 loads the coupon box for (CouponBoxFragment, MaterialDialog). Any other kind logs in
 * for (LogInActivity, ErrorCallback).
 */
public final class ResultCallback implements FunctionCallback<Object> {
    public final int kind;
    public final Object owner;
    public final Object target;

    public ResultCallback(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    private void showCouponBox(Object result, ParseException e) {
        ArrayList<HashMap<String, Object>> couponList = (ArrayList<HashMap<String, Object>>) result;

        CouponBoxFragment fragment = (CouponBoxFragment) owner;
        MaterialDialog dialog = (MaterialDialog) target;

        // The dialog is dismissed on both paths before posting, and the same dialog still travels
        // to the posted runnable.
        if (e != null) {
            dialog.dismiss();
            fragment.getActivity().runOnUiThread(new ShowErrorRunnable(fragment, dialog, e));
        } else {
            dialog.dismiss();
            fragment.getActivity().runOnUiThread(new UpdateListRunnable(fragment, dialog, couponList));
        }
    }

    private void logIn(Object result, ParseException e) {
        HashMap<String, Object> resultMap = (HashMap<String, Object>) result;

        String accessToken;
        ErrorCallback callback = (ErrorCallback) target;

        if (resultMap != null) {
            LogInActivity activity = (LogInActivity) owner;
            // The key into the result map comes from a string resource, so the activity supplies
            // it.
            accessToken = (String) resultMap.get(activity.getString(R.string.accessTokenKey));
            // An empty or missing token falls through to the failure report.
            if (!TextUtils.isEmpty(accessToken)) {
                SessionManager.become(accessToken, activity, new LoginResultCallback(4, callback));
                return;
            }
        }
        // Reached on an error, or on a result without a token. In the second case e may be null
        // and is still wrapped in the app's exception type.
        callback.done(new DangjibException(e));
    }

    @Override
    public final void done(Object result, ParseException e) {
        try {
            switch (kind) {
                case 0:
                    showCouponBox(result, e);
                    break;
                default:
                    logIn(result, e);
            }
        } catch (Throwable throwable) {
            // rethrow always throws, so this throw only closes the statement for the language.
            // Checked throwables leave unwrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, checked ones included.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
