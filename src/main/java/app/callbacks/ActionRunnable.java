package app.callbacks;

import com.appsflyer.internal.AFd1ySDK;

import app.chat.ChatListFragmentCallback;
import dialogs.ReservationDialog;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final Object owner;

    public ActionRunnable(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BaseActivity baseActivity = (BaseActivity) this.owner;
                // onReady runs here before createdSignal.b(null). onResume calls onReady only once
                // both createdSignal and startedSignal report n().
                baseActivity.onReady();
                baseActivity.createdSignal.b(null);
                return;
            case 1:
                AFd1ySDK.c((AFd1ySDK) this.owner);
                return;
            default:
                // Any other mode shows a dialog built from outer.e() with a fixed message and a
                // positive button.
                ReservationDialog.AppDialogBuilder appDialogBuilder = new ReservationDialog.AppDialogBuilder(((ChatListFragmentCallback) this.owner).outer.e());
                appDialogBuilder.setMessage(com.calnotix.dangjib.R.string.fail_to_verify_id2);
                appDialogBuilder.setPositiveText(com.calnotix.dangjib.R.string.register_direct);
                appDialogBuilder.show();
                return;
        }
    }
}
