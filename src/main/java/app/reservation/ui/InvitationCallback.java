/*
 * Receives the result of a Parse cloud function and routes it by action code. Code 0 hands it to
 * an InvitationCodeActivity by posting either an error-dialog runnable or a content updater onto
 * that activity's UI thread. Every other code passes the map's couponBox list to a
 * CouponLoadCallback, with the exception converted to a DangjibException.
 */
package app.reservation.ui;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.InvitationCodeActivity;
import com.calnotix.dangjib.model.DangjibException;

import java.util.ArrayList;
import java.util.HashMap;

public final class InvitationCallback implements FunctionCallback<Object> {
    public final int action;
    public final Object target;

    public InvitationCallback(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void done(Object result, ParseException parseException) {
        HashMap resultMap = (HashMap) result;
        switch (action) {
            case 0:
                final InvitationCodeActivity invitationCodeActivity = (InvitationCodeActivity) target;
                if (parseException != null) {
                    invitationCodeActivity.runOnUiThread(new InvitationErrorRunnable(invitationCodeActivity, parseException));
                    return;
                } else {
                    invitationCodeActivity.runOnUiThread(new InvitationContentUpdater(invitationCodeActivity, resultMap));
                    return;
                }
            // Any non-zero code lands here. A null result map gives a null coupon list instead of
            // failing on the lookup.
            default:
                ((CouponLoadCallback) target).done(resultMap != null ? (ArrayList) resultMap.get("couponBox") : null, DangjibException.fromParseException(parseException));
                return;
        }
    }
}
