/*
 * Reacts to any change of the checked option in a reservation change dialog; checkedId is not
 * read, so every option does the same. It shows the message view unless house clean is not
 * wantable, and colors the status text primary. With alternative clinic and time lists it reveals
 * the date and time spinners, wires their selection and touch listeners, and sets a prompt to
 * search on a changed date. Without them it only recolors the cleaner label and sets a same-day
 * prompt.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.DefaultColorListener;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.StartTimeSelectListener;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public final class ServiceDateCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ReservationDetailActivity activity;
    public final TextView messageView;
    public final TextView statusView;
    public final ArrayList clinicList;
    public final ArrayList timeList;
    public final Spinner dateSpinner;
    public final Spinner timeSpinner;
    public final HintSpinnerAdapter cleanerSelector;
    public final TextView cleanerLabel;
    public final HintSpinnerAdapter altCleanerSelector;
    public final TextView altCleanerLabel;
    public final ArrayList cleanerNames;
    public final ArrayList cleanerIds;

    public ServiceDateCheckListener(
            ReservationDetailActivity activity,
            TextView messageView,
            TextView statusView,
            ArrayList clinicList,
            ArrayList timeList,
            Spinner dateSpinner,
            Spinner timeSpinner,
            View button,
            HintSpinnerAdapter cleanerSelector,
            TextView cleanerLabel,
            HintSpinnerAdapter altCleanerSelector,
            TextView altCleanerLabel,
            ArrayList cleanerNames,
            ArrayList cleanerIds) {
        this.activity = activity;
        this.messageView = messageView;
        this.statusView = statusView;
        this.clinicList = clinicList;
        this.timeList = timeList;
        this.dateSpinner = dateSpinner;
        this.timeSpinner = timeSpinner;
        this.cleanerSelector = cleanerSelector;
        this.cleanerLabel = cleanerLabel;
        this.altCleanerSelector = altCleanerSelector;
        this.altCleanerLabel = altCleanerLabel;
        this.cleanerNames = cleanerNames;
        this.cleanerIds = cleanerIds;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // A not-wantable reservation leaves the message view's visibility as it was; this method
        // never hides it.
        if (!activity.reservation.isHouseCleanNotWantable()) {
            this.messageView.setVisibility(View.VISIBLE);
        }

        int color = ContextCompat.getColor(activity, R.color.textPrimary);
        this.statusView.setTextColor(color);

        // Without alternative dates only the same-day search is offered
        if (clinicList == null || timeList == null
                || clinicList.size() == 0 || timeList.size() == 0) {
            // A null or empty list on either side lands here; the spinners are not made visible,
            // so they keep their earlier visibility.
            cleanerLabel.setTextColor(
                    ContextCompat.getColor(activity, R.color.textPrimary));
            messageView.setText("예약 날짜에 다른 클리너를 찾아드릴까요?");
            return;
        }

        dateSpinner.setVisibility(View.VISIBLE);
        timeSpinner.setVisibility(View.VISIBLE);

        // A view holds one listener of each kind, so each check replaces the listeners set by the
        // previous one with new instances.
        dateSpinner.setOnItemSelectedListener(
                new StartTimeSelectListener(
                        activity,
                        cleanerSelector,
                        cleanerLabel,
                        altCleanerSelector,
                        timeSpinner,
                        clinicList,
                        timeList,
                        dateSpinner,
                        altCleanerLabel,
                        cleanerNames,
                        cleanerIds));

        // The time spinner's touches go through SpinnerTouchGuard, which gets the date spinner and
        // the cleaner selector.
        timeSpinner.setOnTouchListener(
                new SpinnerTouchGuard(
                        activity,
                        dateSpinner,
                        cleanerSelector));

        timeSpinner.setOnItemSelectedListener(
                new DefaultColorListener(
                        activity,
                        altCleanerSelector,
                        cleanerLabel,
                        dateSpinner,
                        cleanerSelector));

        // The prompt is set last, after both spinners are visible and wired.
        messageView.setText("날짜를 변경하여 다른 클리너를 찾아드릴까요?");
    }
}
