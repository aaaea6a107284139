/*
 * Cloud-function callback tied to a ReservationContext. An error produces a dialog showing the
 * message, and dismissing that dialog recreates the activity. A result map goes to
 * ReservationContext.applyResult. The context's progress dialog is closed on either path.
 */
package app.reservation.ui;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;

import java.util.HashMap;

public final class ReservationResultCallback implements FunctionCallback<HashMap<String, Object>> {
	public final ReservationContext fragment;

	public ReservationResultCallback(ReservationContext fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void done(final HashMap<String, Object> result, final ParseException error) {
		if (error != null) {
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MaterialDialog.Builder builder = new MaterialDialog.Builder(fragment.getContext());
					builder.content(error.getMessage());
					builder.positiveText(R.string.message_title_0);
					builder.dismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							fragment.getActivity().recreate();
						}
					});
					builder.show();
				}
			});

			// Unlike on the success path, this dismiss is not posted; it runs on whichever thread
			// invoked done.
			fragment.progressDialog.dismiss();
		} else {
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The result is applied before the progress dialog goes away, within one
					// UI-thread task.
					ReservationContext.applyResult(fragment, result);
					fragment.progressDialog.dismiss();
				}
			});
		}
	}
}
