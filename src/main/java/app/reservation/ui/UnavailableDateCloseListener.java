/*
 * Click handler that dismisses the one dialog it was given. It holds no other state and does
 * nothing else.
 */
package app.reservation.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class UnavailableDateCloseListener implements View.OnClickListener {
    public final MaterialDialog dialog;

    public UnavailableDateCloseListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
