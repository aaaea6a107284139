/*
 * Click handler for the confirm button of a reservation cancel-reason dialog. With the wait or
 * cancel button checked, it builds a reason string from the label and the checked button's text,
 * passes it with index to cancelReservation and dismisses the dialog. With nothing checked, it
 * shows a toast whose message depends on serviceCode.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

public final class ReservationRadioConfirmListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final RadioGroup radioGroup;
    public final TextView labelView;
    public final View contentView;
    public final int index;
    public final MaterialDialog dialog;

    public ReservationRadioConfirmListener(ReservationDetailActivity activity, RadioGroup radioGroup, TextView labelView, View contentView, int index, MaterialDialog dialog) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.labelView = labelView;
        this.contentView = contentView;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        // RadioGroup reports -1 when no button is checked. Any checked id other than the two
        // listed returns without a toast or a cancellation.
        if (checkedId != -1) {
            switch (checkedId) {
                case R.id.wait_radio_button:
                case R.id.cancel_radio_button:
                    // For example, the label "Reason" and the checked text "Changed plans" give
                    // "Reason:Changed plans", with no space after the colon.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.labelView.getText().toString());
                    stringBuilder.append(":");
                    // The checked button is looked up inside contentView, so the radio buttons
                    // must be descendants of that view.
                    stringBuilder.append(((RadioButton) this.contentView.findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString());
                    activity.cancelReservation(index, stringBuilder.toString());
                    dialog.dismiss();
                    return;
                default:
                    return;
            }
        }
        int messageId;
        // Only the serviceCode HCW selects the first message, and every other code gets the
        // second.
        if (activity.reservation.getString("serviceCode").equals("HCW")) {
            messageId = R.string.client_hcw_cancel_select_reason_dialog;
        } else {
            messageId = R.string.client_hcf_cancel_select_reason_dialog;
        }
        ReservationToastHelper.showToast(activity, messageId, activity, Toast.LENGTH_SHORT);
    }
}
