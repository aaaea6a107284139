package app.reservation.ui;

import android.content.Context;

import com.appsflyer.internal.AFa1uSDK;
import com.appsflyer.internal.AFi1eSDK;
import com.appsflyer.internal.AFi1jSDK;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import app.booking.review.SaveCallbackListener;

// One class serves several single-method callbacks; the meaning of the two fields depends on which method is called.
public final class ReservationSaveHandler implements SaveCallbackListener, AFi1eSDK, j1.a_2.a_3, L2.e_2 {
    /**
     * Each method casts these fields to its own expected types. A handler built for one callback
     * throws ClassCastException if it is used as another.
     */
    public final Object target;
    public final Object dialog;

    public ReservationSaveHandler(Object target, Object dialog) {
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public Object a() {
        h1.l_2 source = (h1.l_2) target;
        source.c.h((Iterable) dialog);
        return null;
    }

    @Override
    public Object c(L2.v_2 factory) {
        Context context = factory.a(Context.class);
        String dispatcher = ((u3.e_2.a_2) dialog).d(context);
        return new u3.a_2((String) target, dispatcher);
    }

    @Override
    public void done(ParseException error) {
        ReservationDetailActivity activity = (ReservationDetailActivity) target;
        MaterialDialog dialog = (MaterialDialog) this.dialog;
        if (error != null) {
            int[] rowLayoutIds = ReservationDetailActivity.rowLayoutIds;
            dialog.dismiss();
            ErrorDialogTask task = new ErrorDialogTask(0, activity, error);
            activity.runOnUiThread(task);
        } else {
            activity.reservation.fetch(new ReservationCallback2(activity, dialog));
            activity.resultChanged = true;
        }
    }

    @Override
    public void onRequestFinished() {
        AFi1jSDK request = (AFi1jSDK) dialog;
        AFa1uSDK.g((AFa1uSDK) target, request);
    }
}
