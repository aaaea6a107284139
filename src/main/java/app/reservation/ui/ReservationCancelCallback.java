package app.reservation.ui;

import android.content.DialogInterface;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;

import java.util.HashMap;

/**
 * Receives the cancel result. On success it applies the result on the UI thread. On error it shows
 * a message dialog whose dismissal recreates the activity.
 */
public final class ReservationCancelCallback implements FunctionCallback<HashMap<String, Object>> {
	public final ReservationContext fragment;

	public ReservationCancelCallback(ReservationContext fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void done(final HashMap<String, Object> result, final ParseException error) {
		if (error != null) {
			fragment.c().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					B0.g_2.a_2 b = new B0.g_2.a_2(fragment.e());
					b.b(error.getMessage());
					b.d(R.string.message_title_0);
					b.D_3 = new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							fragment.c().recreate();
						}
					};
					b.f();
				}
			});

			fragment.progressDialog.dismiss();
			// The activity is also recreated here directly, without waiting for the error dialog
			// to be dismissed.
			fragment.c().recreate();
		} else {
			fragment.c().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ReservationContext.applyResult(fragment, result);
					fragment.progressDialog.dismiss();
				}
			});
		}
	}
}
