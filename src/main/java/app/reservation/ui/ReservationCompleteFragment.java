/*
 * Confirmation screen that shows the code and comment passed in its arguments. After a delay it
 * sets RESULT_OK on the host's activity and finishes the hosting activity with a custom exit
 * animation.
 */
package app.reservation.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnotix.dangjib.R;

public class ReservationCompleteFragment extends Fragment
{
	public String comment;
	public String code;
	public ReferralCodeHolder host;
	public Handler handler;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The arguments must carry code and comment; a missing key leaves the field null, and its
		// TextView then shows no text.
		Bundle args = getArguments();
		code = args.getString("code");
		comment = args.getString("comment");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View layout = inflater.inflate(R.layout.reservation_complete_screen, container, false);

		TextView codeView = (TextView) layout.findViewById(R.id.confirmation_code);
		codeView.setText(code);

		TextView labelView = (TextView) layout.findViewById(R.id.menu_label);
		labelView.setText(comment);

		// After 1000 ms the activity reports RESULT_OK and finishes, so this screen shows only
		// briefly. host must be set before the delay ends; a view destroyed sooner cancels it.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public final void run()
			{
				host.activity.setResult(Activity.RESULT_OK);
				getActivity().finish();
				// overridePendingTransition comes right after finish so this exit animation
				// replaces the default one.
				getActivity().overridePendingTransition(R.anim.disappear, R.anim.complete_exit);
			}
		}, 1000);

		return layout;
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		// Passing null removes every callback and message on this handler, not just the finish
		// runnable.
		handler.removeCallbacksAndMessages(null);
	}
}
