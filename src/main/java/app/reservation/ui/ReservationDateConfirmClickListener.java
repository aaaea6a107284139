/*
 * Confirms a cancellation on the cleaning team's side from a dialog's radio group. With nothing
 * checked it shows a toast. With the wait or cancel button checked, it builds a reason string from
 * that button's text, cancels the reservation at the stored index and dismisses the dialog.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public final class ReservationDateConfirmClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final RadioGroup radioGroup;
    public final View targetView;
    public final int index;
    public final MaterialDialog dialog;

    public ReservationDateConfirmClickListener(ReservationDetailActivity activity, RadioGroup radioGroup, View targetView, int index, MaterialDialog dialog) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.targetView = targetView;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {

        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when no button is checked, which sends control to the
        // toast branch.
        if (checkedRadioButtonId != -1) {
            switch (checkedRadioButtonId) {
                // 취소 사유 선택지
                case R.id.wait_radio_button:
                case R.id.cancel_radio_button: {
                    final int selectedId = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioButton = (RadioButton) targetView.findViewById(selectedId);
                    // A button reading X yields "클리닝팀 사정으로 취소:X", so the stored reason always
                    // carries the cleaning-team prefix followed by the chosen option.
                    String reason = "클리닝팀 사정으로 취소:" + radioButton.getText().toString();
                    activity.cancelReservation(index, reason);

                    dialog.dismiss();
                    break;
                }
                // Any other checked id does nothing and leaves the dialog open.
                default:
                    break;
            }
        } else {
            ReservationToastHelper.showToast(activity, R.string.reserve_cleanerPenalty, activity, Toast.LENGTH_SHORT);
        }

    }
}
