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

/**
 * Runs when a date option is checked. It shows the spinners and wires them only when both
 * candidate lists have entries.
 */
public final class ReservationDateCheckedListener2 implements RadioGroup.OnCheckedChangeListener {
    public final ReservationDetailActivity activity;
    public final TextView hintView;
    public final TextView titleView;
    public final ArrayList firstList;
    public final ArrayList secondList;
    public final Spinner firstSpinner;
    public final Spinner secondSpinner;
    public final HintSpinnerAdapter firstAdapter;
    public final TextView selectionTitleView;
    public final HintSpinnerAdapter secondAdapter;
    public final TextView extraView;
    public final ArrayList thirdList;
    public final ArrayList fourthList;

    public ReservationDateCheckedListener2(ReservationDetailActivity reservationDetailActivity, TextView textView, TextView textView2, ArrayList arrayList, ArrayList arrayList2, Spinner spinner, Spinner spinner2, View view, HintSpinnerAdapter hintSpinnerAdapter, TextView textView3, HintSpinnerAdapter hintSpinnerAdapter2, TextView textView4, ArrayList arrayList3, ArrayList arrayList4) {
        this.activity = reservationDetailActivity;
        this.hintView = textView;
        this.titleView = textView2;
        this.firstList = arrayList;
        this.secondList = arrayList2;
        this.firstSpinner = spinner;
        this.secondSpinner = spinner2;
        this.firstAdapter = hintSpinnerAdapter;
        this.selectionTitleView = textView3;
        this.secondAdapter = hintSpinnerAdapter2;
        this.extraView = textView4;
        this.thirdList = arrayList3;
        this.fourthList = arrayList4;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        ReservationDetailActivity reservationDetailActivity = this.activity;
        boolean isHouseCleanNotWantable = reservationDetailActivity.reservation.isHouseCleanNotWantable();
        TextView textView = this.hintView;
        // The hint is shown only when house cleaning is wantable. It is never hidden here.
        if (!isHouseCleanNotWantable) {
            textView.setVisibility(View.VISIBLE);
        }
        int color = ContextCompat.getColor(reservationDetailActivity, R.color.black4);
        TextView textView2 = this.titleView;
        textView2.setTextColor(color);
        ArrayList arrayList = this.firstList;
        TextView textView3 = this.selectionTitleView;
        // If either list is null or empty, the spinners stay as they were and only the hint text
        // and colour change.
        if (arrayList == null || this.secondList == null || arrayList.size() == 0 || this.secondList.size() == 0) {
            textView3.setTextColor(ContextCompat.getColor(reservationDetailActivity, R.color.black4));
            textView.setText("\uc608\uc57d \ub0a0\uc9dc\uc5d0 \ub2e4\ub978 \ud074\ub9ac\ub108\ub97c \ucc3e\uc544\ub4dc\ub9b4\uae4c\uc694?");
            return;
        }
        // Visibility 0 is VISIBLE.
        this.firstSpinner.setVisibility(View.VISIBLE);
        this.secondSpinner.setVisibility(View.VISIBLE);
        // Every check change builds new listeners, and these replace any set on an earlier change.
        DateSelectListener dateSelectListener = new DateSelectListener(reservationDetailActivity, this.firstAdapter, textView3, this.secondAdapter, this.secondSpinner, arrayList, this.secondList, this.firstSpinner, this.extraView, this.thirdList, this.fourthList);
        Spinner spinner = this.firstSpinner;
        spinner.setOnItemSelectedListener(dateSelectListener);
        // The second spinner's touch guard reads the first spinner's position, so it blocks
        // opening until a first choice exists.
        this.secondSpinner.setOnTouchListener(new SpinnerTouchListener3(reservationDetailActivity, spinner, this.firstAdapter));
        spinner = this.secondSpinner;
        spinner.setOnItemSelectedListener(new ColorOnSelectListener(reservationDetailActivity, this.secondAdapter, textView3, this.firstSpinner, this.firstAdapter));
        textView.setText("\ub0a0\uc9dc\ub97c \ubcc0\uacbd\ud558\uc5ec \ub2e4\ub978 \ud074\ub9ac\ub108\ub97c \ucc3e\uc544\ub4dc\ub9b4\uae4c\uc694?");
    }
}
