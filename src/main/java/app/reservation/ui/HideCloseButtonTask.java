package app.reservation.ui;

import android.view.View;

import com.calnotix.dangjib.legacy.ReferralCodeActivity;

public final class HideCloseButtonTask implements Runnable {
    public final ReferralCodeActivity activity;

    public HideCloseButtonTask(ReferralCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // GONE, so closeButton takes no space. This touches a view, so it must run on
        // the UI thread.
        this.activity.closeButton.setVisibility(View.GONE);
    }
}
