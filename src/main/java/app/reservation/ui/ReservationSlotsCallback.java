/*
 * Forwards a slot lookup result to the UI thread: the dates, today's reservation strings, the
 * error and the stored position go to a ReservationDialogTask run on the activity.
 */
package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class ReservationSlotsCallback implements ReservationDetailActivity.ResultCallback
{
	public final ReservationDetailActivity activity;
	public final int position;

	public ReservationSlotsCallback(ReservationDetailActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onResult(ArrayList dates, ArrayList todayReservationStrings, ParseException error)
	{
		activity.runOnUiThread(new ReservationDialogTask(activity, error, position, dates, todayReservationStrings));
	}
}
