package app.reservation.ui;

import android.content.Context;

import app.reservation.ui.AppDialog;

public final class CancelableDialogBuilder extends AppDialog.AppDialogBuilder {
    public CancelableDialogBuilder(Context context) {
        super(context);
        // applyDefaults runs first so the three settings below override it: cancelable, not on
        // outside touch, title shown.
        applyDefaults();
        this.cancelable = true;
        this.cancelOnTouchOutside = false;
        this.hideTitle = false;
    }
}
