/*
 * Handles the confirm button of a cancel-reason dialog: it needs a checked radio option, builds a
 * reason from that option's label and cancels the reservation through the activity. With nothing
 * checked it only shows a toast and leaves the dialog open. A checked id outside the two listed
 * options does nothing at all.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CancelReasonClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final RadioGroup radioGroup;
    public final View rootView;
    public final int requestId;
    public final MaterialDialog dialog;

    public CancelReasonClickListener(ReservationDetailActivity activity,
                                     RadioGroup radioGroup, View rootView,
                                     int requestId, MaterialDialog dialog) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.rootView = rootView;
        this.requestId = requestId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.getClass();
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            ReservationToastHelper.showToast(activity, R.string.client_hcf_cancel_select_reason_dialog, activity, Toast.LENGTH_SHORT);
        } else {
            int checkedId = radioGroup.getCheckedRadioButtonId();
            switch(checkedId) {
                case R.id.wait_radio_button:
                case R.id.cancel_radio_button:
                    checkedId = radioGroup.getCheckedRadioButtonId();
                    // The checked button is looked up in rootView, so it must sit inside that view
                    // for getText to work.
                    RadioButton rb = rootView.findViewById(checkedId);
                    // The reason is a fixed prefix followed directly by the button's label, so a
                    // button labelled X gives the prefix then X.
                    String reason = "클리닝팀 사정으로 취소:" + rb.getText().toString();
                    activity.cancelReservation(requestId, reason);
                    dialog.dismiss();
                default:
            }
        }
    }
}
