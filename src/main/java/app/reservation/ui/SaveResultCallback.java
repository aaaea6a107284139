/*
 * Callback for a cloud function returning a map, bound to a ReservationContext. A failure shows
 * the error text in a dialog whose dismissal recreates the activity. A success passes the map to
 * ReservationContext.applyResult. The progress dialog is dismissed in both cases.
 */
package app.reservation.ui;

import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;

import java.util.HashMap;

public final class SaveResultCallback implements FunctionCallback<HashMap<String, Object>> {
	public final ReservationContext fragment;

	public SaveResultCallback(ReservationContext fragment) {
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

			// This dismiss happens immediately on the calling thread, before the posted error
			// dialog has necessarily appeared.
			fragment.progressDialog.dismiss();
		} else {
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// applyResult runs first, then the progress dialog is dismissed, in the same
					// UI-thread task.
					ReservationContext.applyResult(fragment, result);
					fragment.progressDialog.dismiss();
				}
			});
		}
	}
}
