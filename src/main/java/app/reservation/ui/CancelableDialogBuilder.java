package app.reservation.ui;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CancelableDialogBuilder extends MaterialDialog.Builder {
    public CancelableDialogBuilder(Context context) {
        super(context);
        // progress runs first so the three settings below override it: cancelable, not on
        // outside touch, title shown.
        progress(true, 0);
        cancelable(true);
        canceledOnTouchOutside(false);
        progressIndeterminateStyle(false);
    }
}
