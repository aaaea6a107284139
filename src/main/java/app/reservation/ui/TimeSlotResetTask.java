/*
 * Runs on the UI thread after a slot spinner changes. Index 0 is the hint: the status label turns
 * to the hint color and the time spinner is cut back to its hint row. Any other index maps the
 * selected item to its code and asks the reservation for wantable dates. The reply goes through
 * ReservationLoadCallback to ListUpdateTask, which refills timeAdapter, keyList and valueList.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.DateSpinnerListener;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import java.util.ArrayList;

public final class TimeSlotResetTask implements Runnable {
    public final DateSpinnerListener reservationModel;
    public final ArrayList codeList;
    public final ArrayList nameList;
    public final HintSpinnerAdapter timeSlotAdapter;
    public final Spinner timeSpinner;
    public final HintSpinnerAdapter timeAdapter;
    /**
     * The new position of the slot spinner. 0 means its hint row.
     */
    public final int slotIndex;
    public final ArrayList keyList;
    public final ArrayList valueList;
    public final TextView statusText;
    public final View rootView;
    public final Spinner itemSpinner;

    public TimeSlotResetTask(DateSpinnerListener reservationModel, int slotIndex, HintSpinnerAdapter timeSlotAdapter, TextView statusText, HintSpinnerAdapter timeAdapter, Spinner timeSpinner, View rootView, ArrayList codeList, ArrayList nameList, Spinner itemSpinner, ArrayList keyList, ArrayList valueList) {
        this.reservationModel = reservationModel;
        this.slotIndex = slotIndex;
        this.timeSlotAdapter = timeSlotAdapter;
        this.statusText = statusText;
        this.timeAdapter = timeAdapter;
        this.timeSpinner = timeSpinner;
        this.rootView = rootView;
        this.codeList = codeList;
        this.nameList = nameList;
        this.itemSpinner = itemSpinner;
        this.keyList = keyList;
        this.valueList = valueList;
    }

    @Override
    public final void run() {
        reservationModel.getClass();
        timeSlotAdapter.getClass();
        ReservationDetailActivity activity = reservationModel.activity;
        if (slotIndex == 0) {
            statusText.setTextColor(ContextCompat.getColor(activity, R.color.textHint));
            // Re-adding the hint keeps position 0 as the hint, the same layout ListUpdateTask
            // builds. keyList and valueList are not cleared here.
            timeAdapter.clear();
            timeAdapter.add("시작시간 선택");
            timeSpinner.setSelection(0);
            return;
        }
        // The dialog's txt_title text is the first argument to the fetch.
        String textValue = ((TextView) rootView.findViewById(R.id.txt_title)).getText().toString();
        String selectedItem = itemSpinner.getSelectedItem().toString();
        // The selected label must be in nameList, or get(-1) throws. For example, nameList
        // ["X","Y"] and codeList ["c1","c2"] map "Y" to "c2".
        int itemIndex = nameList.indexOf(selectedItem);
        String itemCode = (String) codeList.get(itemIndex);
        // The fetch returns later through the callback, and this branch changes no view before
        // then.
        activity.reservation.fetchWhiteApplianceWantableDates(textValue, itemCode, new ReservationLoadCallback(reservationModel, timeAdapter, keyList, valueList));
    }
}
