/*
 * Closes the MaterialDialog given at construction when the view it is attached to is clicked; the
 * clicked view itself is not read.
 */
package app.reservation.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public DialogCancelClickListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
