/*
 * Handles the save result after the push switch is toggled. On failure, the UI thread flips the
 * switch back to the opposite of the requested state and shows the error in a custom-layout
 * dialog. The switch becomes clickable again when that dialog is dismissed. On success it becomes
 * clickable again at once.
 */
package app.reservation.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.booking.review.SaveCallbackListener;

import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ProfileActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ProfileUpdateCallback implements SaveCallbackListener {
    public final ProfileActivity activity;
    /**
     * The state the user asked for. It is used to undo the toggle when the save fails.
     */
    public final boolean checked;

    public ProfileUpdateCallback(ProfileActivity activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    @Override
    public final void done(ParseException e) {
        if (e != null) {
            // done() may run off the main thread, so every view change in the error path is posted
            // to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Example: the user turned the switch on (checked true) and the save failed,
                    // so the switch goes back to off.
                    activity.pushSwitch.setChecked(!checked);
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.customView(R.layout.dialog_content, false);
                    builder.dismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialog) {
                            ProfileUpdateCallback.this.activity.pushSwitch.setClickable(true);
                        }
                    });
                    // build() is used instead of show() so the custom view can be filled in before
                    // the dialog appears.
                    MaterialDialog dialog = builder.build();
                    View contentView = dialog.getCustomView();
                    ((TextView) contentView.findViewById(R.id.dialogBody)).setText(e.getMessage());
                    // The layout's confirm button dismisses the dialog, and that dismissal fires
                    // the listener above that makes the switch clickable again.
                    contentView.findViewById(R.id.confirmBtn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            activity.pushSwitch.setClickable(true);
        }
    }
}
