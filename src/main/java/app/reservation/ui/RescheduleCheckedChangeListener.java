/*
 * Updates a reschedule dialog whenever a radio choice changes: it shows dateLabel, resets
 * priceLabel's colour and picks the question text by whether time slots are available. When both
 * timeSlots and timeNames are non-empty, it shows the spinner and attaches a
 * TextColorSpinnerListener. Otherwise it recolours the hint and asks about the original date.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class RescheduleCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final ReservationDetailActivity activity;
    public final TextView dateLabel;
    public final TextView priceLabel;
    public final ArrayList<String> timeSlots;
    public final ArrayList<String> timeNames;
    public final Spinner spinner;
    public final HintSpinnerAdapter clubAdapter;
    public final TextView hintView;

    public RescheduleCheckedChangeListener(ReservationDetailActivity activity,
                                           TextView dateLabel, TextView priceLabel,
                                           ArrayList<String> timeSlots, ArrayList<String> timeNames,
                                           Spinner spinner, View rootView,
                                           HintSpinnerAdapter clubAdapter, TextView hintView) {
        this.activity = activity;
        this.dateLabel = dateLabel;
        this.priceLabel = priceLabel;
        this.timeSlots = timeSlots;
        this.timeNames = timeNames;
        this.spinner = spinner;
        this.clubAdapter = clubAdapter;
        this.hintView = hintView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.getClass();
        dateLabel.setVisibility(View.VISIBLE);
        int color = ContextCompat.getColor(activity, R.color.textPrimary);
        priceLabel.setTextColor(color);
        // Both lists must be non-null, and an empty list on either side is enough to take the
        // branch without a spinner.
        if (timeSlots.size() != 0 && timeNames.size() != 0) {
            spinner.setVisibility(View.VISIBLE);
            // A new TextColorSpinnerListener replaces the spinner's listener on every change, so
            // only the latest one stays attached.
            spinner.setOnItemSelectedListener(
                new TextColorSpinnerListener(activity, clubAdapter, hintView)
            );
            dateLabel.setText("날짜를 변경하여 다른 클리닝팀을 찾아드릴까요?");
        } else {
            hintView.setTextColor(ContextCompat.getColor(activity, R.color.textPrimary));
            dateLabel.setText("예약 날짜에 다른 클리닝팀을 찾아드릴까요?");
        }
    }
}
