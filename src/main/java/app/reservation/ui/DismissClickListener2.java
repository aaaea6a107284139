package app.reservation.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Closes the given dialog on any click of the view it is set on.
 */
public final class DismissClickListener2 implements View.OnClickListener {
    public final MaterialDialog dialog;

    public DismissClickListener2(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
