/*
 * Handles the result of the invitation-code cloud call for an InvitationCodeFragment. On error, it
 * shows the error message in the fragment's hint view and clears its submitting flag on the UI
 * thread; on a true result, it calls the fragment's proceed.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.TextView;

import com.parse.FunctionCallback;
import com.parse.ParseException;

public final class InvitationCodeCallback implements FunctionCallback<Boolean>
{
	public final InvitationCodeFragment fragment;

	public InvitationCodeCallback(InvitationCodeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void done(Boolean v, ParseException error)
	{
		if (error != null) {
			int code = error.getCode();
			// Error code 1042 is also passed on as the activity's result code.
			if (code == 1042) {
				fragment.requireActivity().setResult(1042);
			}
			fragment.requireActivity().runOnUiThread(new Runnable() {
				@Override
				public final void run()
				{
					InvitationCodeCallback.this.fragment.hintView.setVisibility(View.VISIBLE);
					((TextView) InvitationCodeCallback.this.fragment.hintView).setText(error.getMessage());
					InvitationCodeCallback.this.fragment.submitting = false;
				}
			});
		} else if (v != null && v.booleanValue()) {
			fragment.proceed();
		}
	}
}
