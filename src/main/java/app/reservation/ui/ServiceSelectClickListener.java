/*
 * Handles the confirm button of a dialog offering another team or cleaner. With no option checked
 * it shows a toast and keeps the dialog open. For either of the two listed options it cancels the
 * reservation with a "title:option" reason and dismisses the dialog. Any other checked id does
 * nothing.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ServiceSelectClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final RadioGroup radioGroup;
    public final TextView titleView;
    public final View rootView;
    public final int requestId;
    public final MaterialDialog dialog;

    public ServiceSelectClickListener(ReservationDetailActivity activity,
                                      RadioGroup radioGroup, TextView titleView,
                                      View rootView, int requestId, MaterialDialog dialog) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.titleView = titleView;
        this.rootView = rootView;
        this.requestId = requestId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.getClass();
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            // The prompt is the HCW string whatever the reservation's serviceCode is.
            ReservationToastHelper.showToast(activity, R.string.client_hcw_cancel_select_reason_dialog, activity, Toast.LENGTH_SHORT);
        } else {
            int selectedId = radioGroup.getCheckedRadioButtonId();
            switch(selectedId) {
                case R.id.change_other_club:
                case R.id.change_other_cleaner:
                    CharSequence labelSeq = titleView.getText();
                    String labelStr = labelSeq.toString();
                    int checkedId = radioGroup.getCheckedRadioButtonId();
                    // The checked id is looked up in rootView, so the radio buttons must be inside
                    // it and must be RadioButtons for the cast to succeed.
                    View reasonView = rootView.findViewById(checkedId);
                    RadioButton reasonButton = (RadioButton) reasonView;
                    String reasonText = reasonButton.getText().toString();
                    StringBuilder sb = new StringBuilder();
                    sb.append(labelStr);
                    sb.append(":");
                    sb.append(reasonText);
                    // For example, titleView "A" and option "B" give "A:B", the same format
                    // ClubSelectClickListener builds.
                    String fullReason = sb.toString();
                    // Unlike ClubSelectClickListener, this cancels with the stored requestId
                    // rather than calling requestHouseClean, and it sends no code or value.
                    activity.cancelReservation(requestId, fullReason);
                    dialog.dismiss();
                default:
            }
        }
    }
}
