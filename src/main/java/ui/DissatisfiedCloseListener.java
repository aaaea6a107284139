package ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Close button of the dissatisfied-cleaning dialog.
 */
public final class DissatisfiedCloseListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public DissatisfiedCloseListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
