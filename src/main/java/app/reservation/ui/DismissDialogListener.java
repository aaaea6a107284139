package app.reservation.ui;

import android.view.View;

import app.reservation.ui.AppDialog;

/**
 * Click listener whose only effect is closing the given dialog.
 */
public final class DismissDialogListener implements View.OnClickListener
{
	public final AppDialog dialog;

	public DismissDialogListener(AppDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		dialog.dismiss();
	}
}
