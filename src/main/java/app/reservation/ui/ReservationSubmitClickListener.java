/*
 * Submit button of the cleaning request dialog. Both spinners must be past their hint rows, or a
 * toast shows and nothing is sent. The date label maps to an id through the nameList and idList
 * pair. The time label maps to a value through the keyList and valueList pair, which
 * ListUpdateTask refills on each time-slot load. The memo, date id and time value then go to
 * requestHouseClean, and the dialog is dismissed after that call.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

public final class ReservationSubmitClickListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final Spinner dateSpinner;
    public final HintSpinnerAdapter dateAdapter;
    public final Spinner timeSpinner;
    public final HintSpinnerAdapter timeAdapter;
    public final ArrayList idList;
    public final ArrayList nameList;
    public final ArrayList valueList;
    public final ArrayList keyList;
    public final TextView noteText;
    public final MaterialDialog dialog;

    public ReservationSubmitClickListener(ReservationDetailActivity activity, Spinner dateSpinner, HintSpinnerAdapter dateAdapter, Spinner timeSpinner, HintSpinnerAdapter timeAdapter, TextView noteText, ArrayList idList, ArrayList nameList, ArrayList valueList, ArrayList keyList, MaterialDialog dialog) {
        this.activity = activity;
        this.dateSpinner = dateSpinner;
        this.dateAdapter = dateAdapter;
        this.timeSpinner = timeSpinner;
        this.timeAdapter = timeAdapter;
        this.noteText = noteText;
        this.idList = idList;
        this.nameList = nameList;
        this.valueList = valueList;
        this.keyList = keyList;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.getClass();
        // Either spinner on position 0 (its hint row) counts as an empty choice.
        if (dateSpinner.getSelectedItemPosition() == 0 || timeSpinner.getSelectedItemPosition() == 0) {
            ReservationToastHelper.showToast(activity, R.string.validationMsgEmpty, activity, Toast.LENGTH_SHORT);
            return;
        }
        String memoText = this.noteText.getText().toString();
        String selectedDateText = dateSpinner.getSelectedItem().toString();
        // Example: nameList ["Mon","Tue"] and idList ["d1","d2"]. Choosing "Tue" gives index 1,
        // which gives "d2". A label missing from nameList gives -1, and get(-1) throws
        // IndexOutOfBoundsException.
        int dateIndex = nameList.indexOf(selectedDateText);
        String dateId = (String) idList.get(dateIndex);
        String selectedTimeText = timeSpinner.getSelectedItem().toString();
        // keyList holds the time labels from the last load in adapter order after the hint, so the
        // selected label is found there.
        int timeIndex = keyList.indexOf(selectedTimeText);
        String timeValue = (String) valueList.get(timeIndex);
        // The request runs while the dialog is still showing; the dialog is dismissed right after.
        activity.requestHouseClean(memoText, dateId, timeValue);
        dialog.dismiss();
    }
}
