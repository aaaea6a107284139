package app.reservation.ui;

import android.view.View;

import app.reservation.ui.AppDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final AppDialog dialog;

    public DismissDialogClickListener(AppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismisses the dialog given at construction, e.g. the warning dialog's confirm button.
        dialog.dismiss();
    }
}
