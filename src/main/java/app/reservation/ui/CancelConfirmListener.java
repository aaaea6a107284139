/*
 * Click handler that reads the given TextView's text as the cancel reason, passes it with the
 * stored list position to the activity's cancelReservation, then dismisses the dialog.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.TextView;

import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CancelConfirmListener implements View.OnClickListener
{
	public final ReservationDetailActivity activity;
	public final TextView codeView;
	public final int position;
	public final MaterialDialog dialog;

	public CancelConfirmListener(ReservationDetailActivity activity, TextView codeView, int position, MaterialDialog dialog)
	{
		this.activity = activity;
		this.codeView = codeView;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v)
	{
		// The text is read at click time, so whatever the view shows at that moment is sent, even
		// an empty string.
		String reason = codeView.getText().toString();
		activity.cancelReservation(position, reason);
		dialog.dismiss();
	}
}
