package app.reservation.ui;

import android.view.View;

import com.calnotix.dangjib.legacy.ReferralCodeActivity;

public final class HideProgressTask implements Runnable {
    public final ReferralCodeActivity activity;

    public HideProgressTask(ReferralCodeActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 8 is View.GONE, so closeButton takes no space. This touches a view, so it must run on
        // the UI thread.
        this.activity.closeButton.setVisibility(View.GONE);
    }
}
