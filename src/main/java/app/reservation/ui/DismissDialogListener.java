/*
 * Click handler that only dismisses the dialog it was built with, so any view can act as a close
 * button.
 */
package app.reservation.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

public final class DismissDialogListener implements View.OnClickListener
{
	public final MaterialDialog dialog;

	public DismissDialogListener(MaterialDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
