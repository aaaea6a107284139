package app.callbacks;

import com.afollestad.materialdialogs.MaterialDialog;

import app.chat.ChatListFragmentCallback;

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
                // onReady runs here before createdSignal completes. onResume calls onReady only once
                // both createdSignal and startedSignal are complete.
                baseActivity.onReady();
                baseActivity.createdSignal.setResult(null);
                return;
            default:
                // Any other mode shows a dialog built from the fragment's context with a fixed
                // message and a positive button.
                MaterialDialog.Builder appDialogBuilder = new MaterialDialog.Builder(((ChatListFragmentCallback) this.owner).fragment.requireContext());
                appDialogBuilder.content(com.calnotix.dangjib.R.string.fail_to_verify_id2);
                appDialogBuilder.positiveText(com.calnotix.dangjib.R.string.register_direct);
                appDialogBuilder.show();
                return;
        }
    }
}
