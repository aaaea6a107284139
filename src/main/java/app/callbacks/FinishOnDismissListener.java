package app.callbacks;

import android.content.DialogInterface;

import com.calnotix.dangjib.SplashActivity;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

/**
 * Mode 0 expects a SplashActivity and any other mode a ReservationDetailActivity; any other
 * activity type fails the cast.
 */
public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final g.f_2 activity;

    public FinishOnDismissListener(g.f_2 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        g.f_2 activity = this.activity;
        switch (this.mode) {
            case 0:
                int state = SplashActivity.initialState;
                ((SplashActivity) activity).finish();
                return;
            default:
                int[] rowLayouts = ReservationDetailActivity.rowLayoutIds;
                ((ReservationDetailActivity) activity).finish();
                return;
        }
    }
}
