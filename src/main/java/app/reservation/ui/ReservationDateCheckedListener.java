/*
 * Reacts to a choice in a reservation dialog's radio group by showing a message and turning the
 * status text purple. When either the dates or the times list is empty, it only recolors the label
 * and asks whether to find another cleaning team on the reserved date. Otherwise it shows both
 * spinners and wires them. The date spinner gets a ReservationSpinnerListener. The time spinner
 * gets a touch guard and a selection listener. All of these share the same adapters and label
 * view.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.ReservationSpinnerListener;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class ReservationDateCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final ReservationDetailActivity activity;
    public final TextView messageView;
    public final TextView statusView;
    public final ArrayList dates;
    public final ArrayList times;
    public final Spinner dateSpinner;
    public final Spinner timeSpinner;
    public final HintSpinnerAdapter startAdapter;
    public final TextView labelView;
    public final HintSpinnerAdapter endAdapter;
    public final View timeContainer;
    public final ArrayList timeLabels;
    public final ArrayList dateLabels;


    public ReservationDateCheckedListener(ReservationDetailActivity activity, TextView messageView, TextView statusView, ArrayList dates, ArrayList times, Spinner dateSpinner, Spinner timeSpinner, View timeContainer, HintSpinnerAdapter startAdapter, TextView labelView, HintSpinnerAdapter endAdapter, View timeContainerView, ArrayList timeLabels, ArrayList dateLabels) {
        this.activity = activity;

        this.messageView = messageView;
        this.statusView = statusView;

        this.dates = dates;
        this.times = times;

        this.dateSpinner = dateSpinner;
        this.timeSpinner = timeSpinner;

        this.startAdapter = startAdapter;
        this.labelView = labelView;
        this.endAdapter = endAdapter;

        this.timeContainer = timeContainerView;
        this.timeLabels = timeLabels;
        this.dateLabels = dateLabels;
    }


    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        // The message becomes visible on any selection; checkedId is never consulted.
        this.messageView.setVisibility(View.VISIBLE);

        final int purpleColor = ContextCompat.getColor(activity, R.color.darkPurple);
        this.statusView.setTextColor(purpleColor);

        // An empty dates or times list means there is no alternative slot to offer, so the
        // spinners are not made visible here.
        if (this.dates.size() == 0 || this.times.size() == 0) {
            this.labelView.setTextColor(ContextCompat.getColor(activity, R.color.darkPurple));
            this.messageView.setText("예약 날짜에 다른 클리닝팀을 찾아드릴까요?");
        } else {
            dateSpinner.setVisibility(View.VISIBLE);
            timeSpinner.setVisibility(View.VISIBLE);
            AdapterView.OnItemSelectedListener listener = new ReservationSpinnerListener(startAdapter,
                this.endAdapter,
                timeContainer,
                dateSpinner,
                timeSpinner,
                labelView,
                activity,
                times,
                dates,
                this.timeLabels,
                this.dateLabels);
            // Setting listeners replaces earlier ones, so repeated checks do not stack handlers on
            // the spinners.
            dateSpinner.setOnItemSelectedListener(listener);

            // The time spinner's touch guard is built from the date spinner and start adapter. Its
            // selection listener shares the end adapter and label view.
            timeSpinner.setOnTouchListener(new SpinnerTouchGuard(activity, dateSpinner, startAdapter));
            timeSpinner.setOnItemSelectedListener(new TimeSlotSelectionListener(activity, endAdapter, labelView, dateSpinner, startAdapter));
            this.messageView.setText("날짜를 변경하여 다른 클리닝팀을 찾아드릴까요?");
        }
    }
}
