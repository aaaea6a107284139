package ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.reservation.ui.HintSpinnerAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

/**
 * "네, 찾아주세요" in the dissatisfied-cleaning dialog. It needs a checked reason and a real choice
 * in both spinners, then asks for a new cleaner with a "title:reason" text, the date code and the
 * start-time code.
 */
public final class DissatisfiedConfirmListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final RadioGroup radioGroup;
    public final Spinner dateSpinner;
    public final HintSpinnerAdapter dateAdapter;
    public final Spinner timeSpinner;
    public final HintSpinnerAdapter timeAdapter;
    public final TextView titleView;
    public final View rootView;
    public final ArrayList<String> dateCodes;
    public final ArrayList<String> dateNames;
    public final ArrayList<String> timeCodes;
    public final ArrayList<String> timeNames;
    public final MaterialDialog dialog;

    public DissatisfiedConfirmListener(ReservationDetailActivity activity, RadioGroup radioGroup,
                                       Spinner dateSpinner, HintSpinnerAdapter dateAdapter,
                                       Spinner timeSpinner, HintSpinnerAdapter timeAdapter,
                                       TextView titleView, View rootView,
                                       ArrayList<String> dateCodes, ArrayList<String> dateNames,
                                       ArrayList<String> timeCodes, ArrayList<String> timeNames,
                                       MaterialDialog dialog) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.dateSpinner = dateSpinner;
        this.dateAdapter = dateAdapter;
        this.timeSpinner = timeSpinner;
        this.timeAdapter = timeAdapter;
        this.titleView = titleView;
        this.rootView = rootView;
        this.dateCodes = dateCodes;
        this.dateNames = dateNames;
        this.timeCodes = timeCodes;
        this.timeNames = timeNames;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == -1) {
            Toast.makeText(activity, "사유를 선택해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Position 0 of each spinner is its prompt, not a choice.
        if (dateSpinner.getSelectedItemPosition() == 0 || timeSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(activity, "날짜와 시작시간을 선택해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        String reason = titleView.getText().toString() + ":"
                + ((RadioButton) rootView.findViewById(checkedId)).getText().toString();
        String date = dateCodes.get(dateNames.indexOf(dateSpinner.getSelectedItem().toString()));
        String time = timeCodes.get(timeNames.indexOf(timeSpinner.getSelectedItem().toString()));
        activity.requestHouseClean(reason, date, time);
        dialog.dismiss();
    }
}
