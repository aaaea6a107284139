/*
 * Reacts to a change in the cleaner-option radio group of the reservation detail screen. It always
 * greys the cancel button and may reveal the warning text. If both the cleaner id list and the
 * cleaner list hold entries, it shows the two spinners and wires their selection and touch
 * listeners, handing on the shared adapters, lists and buttons. Otherwise it greys the confirm
 * button and leaves the spinners untouched. The warning text gets one of two messages, depending
 * on which branch runs.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.ColorOnSelectListener;
import com.calnotix.dangjib.legacy.DateSelectListener;

import java.util.ArrayList;

public final class CleanerOptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final ReservationDetailActivity activity;
    public final TextView warningText;
    public final TextView cancelButton;
    public final ArrayList cleanerIds;
    public final ArrayList cleaners;
    public final Spinner servicesSpinner;
    public final Spinner serviceIdSpinner;
    public final HintSpinnerAdapter servicesAdapter;
    public final TextView confirmButton;
    public final HintSpinnerAdapter serviceIdAdapter;
    public final TextView titleView;
    public final ArrayList services;
    public final ArrayList serviceIds;

    public CleanerOptionCheckedListener(ReservationDetailActivity activity, TextView warningText, TextView cancelButton, ArrayList cleanerIds, ArrayList cleaners, Spinner servicesSpinner, Spinner serviceIdSpinner, View optionsView, HintSpinnerAdapter servicesAdapter, TextView confirmButton, HintSpinnerAdapter serviceIdAdapter, TextView titleView, ArrayList services, ArrayList serviceIds) {
        this.activity = activity;
        this.warningText = warningText;
        this.cancelButton = cancelButton;
        this.cleanerIds = cleanerIds;
        this.cleaners = cleaners;
        this.servicesSpinner = servicesSpinner;
        this.serviceIdSpinner = serviceIdSpinner;
        this.servicesAdapter = servicesAdapter;
        this.confirmButton = confirmButton;
        this.serviceIdAdapter = serviceIdAdapter;
        this.titleView = titleView;
        this.services = services;
        this.serviceIds = serviceIds;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The warning is only ever made visible here, never hidden. When the reservation reports
        // house cleaning as not wantable, the text keeps whatever visibility it already had, yet
        // its message is still replaced below.
        boolean isHouseCleanNotWantable = activity.reservation.isHouseCleanNotWantable();
        if (!isHouseCleanNotWantable) {
            warningText.setVisibility(View.VISIBLE);
        }
        int color = ContextCompat.getColor(activity, R.color.black4);
        cancelButton.setTextColor(color);
        // Either list being null or empty counts as no cleaners, and the short-circuit order means
        // a null list is never sized.
        if (cleanerIds == null || this.cleaners == null || cleanerIds.size() == 0 || this.cleaners.size() == 0) {
            confirmButton.setTextColor(ContextCompat.getColor(activity, R.color.black4));
            warningText.setText("\uc608\uc57d \ub0a0\uc9dc\uc5d0 \ub2e4\ub978 \ud074\ub9ac\ub108\ub97c \ucc3e\uc544\ub4dc\ub9b4\uae4c\uc694?");
            return;
        }
        // Each checked change installs fresh listeners on both spinners, replacing any that an
        // earlier call set rather than adding to them.
        this.servicesSpinner.setVisibility(View.VISIBLE);
        this.serviceIdSpinner.setVisibility(View.VISIBLE);
        DateSelectListener dateSelectListener = new DateSelectListener(activity, this.servicesAdapter, confirmButton, this.serviceIdAdapter, this.serviceIdSpinner, cleanerIds, this.cleaners, this.servicesSpinner, this.titleView, this.services, this.serviceIds);
        this.servicesSpinner.setOnItemSelectedListener(dateSelectListener);
        this.serviceIdSpinner.setOnTouchListener(new CleanerTimeTouchGuard(activity, this.servicesSpinner, this.servicesAdapter));
        this.serviceIdSpinner.setOnItemSelectedListener(new ColorOnSelectListener(activity, this.serviceIdAdapter, confirmButton, this.servicesSpinner, this.servicesAdapter));
        warningText.setText("\ub0a0\uc9dc\ub97c \ubcc0\uacbd\ud558\uc5ec \ub2e4\ub978 \ud074\ub9ac\ub108\ub97c \ucc3e\uc544\ub4dc\ub9b4\uae4c\uc694?");
    }
}
