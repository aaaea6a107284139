package app.reservation.ui;

import android.content.DialogInterface;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;

import java.util.HashMap;

/**
 * Receives the result of a Parse cloud function call and applies it on the UI thread. On error,
 * closing the message dialog recreates the activity.
 */
public final class ReservationResultCallback implements FunctionCallback<HashMap<String, Object>> {
	public final ReservationContext fragment;

	public ReservationResultCallback(ReservationContext fragment) {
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

			// The progress dialog is closed on both paths. On error it is closed right away rather
			// than inside the posted runnable.
			fragment.progressDialog.dismiss();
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
