/*
 * Same hand-off as ReservationSlotsCallback, but it runs a ReservationFormTask: the dates, today's
 * reservation strings, the error and the stored position are passed to it on the activity's UI
 * thread.
 */
package app.reservation.ui;

import com.parse.ParseException;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class ReservationSlotsRetryCallback implements ReservationDetailActivity.ResultCallback
{
	public final ReservationDetailActivity activity;
	public final int position;

	public ReservationSlotsRetryCallback(ReservationDetailActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onResult(ArrayList dates, ArrayList todayReservationStrings, ParseException error)
	{
		activity.runOnUiThread(new ReservationFormTask(activity, error, position, dates, todayReservationStrings));
	}
}
