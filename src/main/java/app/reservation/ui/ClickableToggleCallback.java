/*
 * Cloud-function callback for the profile's push switch. It first locks the switch and dismisses
 * the pending dialog. It then either shows an error dialog or sets the switch from the returned
 * Boolean, with that UI work posted through runOnUiThread.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ProfileActivity;

public final class ClickableToggleCallback implements FunctionCallback<Boolean> {

	public final ProfileActivity profile;
	public final MaterialDialog dialog;

	public ClickableToggleCallback(ProfileActivity profile, MaterialDialog dialog) {
		this.profile = profile;
		this.dialog = dialog;
	}

	@Override
	public final void done(final Boolean result, final ParseException e) {
		// The switch stays unclickable until the error dialog is confirmed or a non-null result
		// arrives. If both result and error are null, it stays locked.
		profile.pushSwitch.setClickable(false);
		dialog.dismiss();
		if (e != null) {
			profile.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final MaterialDialog.Builder builder = new MaterialDialog.Builder(profile);
					builder.customView(R.layout.view_dialog_info, false);
					final MaterialDialog errorDialog = builder.build();

					View root = errorDialog.getCustomView();
					TextView content = (TextView) root.findViewById(R.id.txt_dialog_info_message);
					content.setText(e.getMessage());

					View confirm = root.findViewById(R.id.confirm);
					confirm.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							errorDialog.dismiss();
							profile.pushSwitch.setClickable(true);
						}
					});

					errorDialog.show();
				}
			});
		} else if (result != null) {
			profile.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The switch is set to the opposite of result, so a result of true leaves it
					// unchecked.
					profile.pushSwitch.setChecked(!result);
					profile.pushSwitch.setClickable(true);
				}
			});
		}
	}
}
