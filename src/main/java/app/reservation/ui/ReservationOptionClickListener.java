/*
 * Confirms the option chosen in a reservation change or cancel dialog and routes it by radio id.
 * The two date options start a wantable-dates fetch chosen by the reservation's serviceCode (WA,
 * MC, or HC and HCW), each with its own handler class, or cancel the reservation directly. The
 * cleaner option fetches house-clean dates or posts a dissatisfied dialog, and the cancel and no
 * options cancel with a reason. requestCode is passed to every handler and cancel call, and the
 * selected button's label is the text sent along.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

public final class ReservationOptionClickListener implements View.OnClickListener {
    public final RadioGroup optionGroup;
    public final int requestCode;
    public final View rootView;
    public final MaterialDialog dialog;
    public final ClearFocusOnBackPressedET otherInput;
    public final ReservationDetailActivity activity;

    public ReservationOptionClickListener(
        ReservationDetailActivity activity,
        RadioGroup optionGroup,
        int requestCode,
        View rootView,
        MaterialDialog dialog,
        ClearFocusOnBackPressedET otherInput
    ) {
        this.activity = activity;
        this.optionGroup = optionGroup;
        this.requestCode = requestCode;
        this.rootView = rootView;
        this.dialog = dialog;
        this.otherInput = otherInput;
    }

    @Override
    public void onClick(View view) {
        // A checked id that matches none of the four branches below does nothing and leaves the
        // dialog open.
        int checkedId = optionGroup.getCheckedRadioButtonId();

        // -1 means no button is checked; requestCode 3 picks the hcw message, any other code the
        // hcf one, and the dialog stays open.
        if (checkedId == -1) {
            int errorMessage = requestCode == 3
              ? R.string.client_hcw_cancel_select_reason_dialog
              : R.string.client_hcf_cancel_select_reason_dialog;
            ReservationToastHelper.showToast(activity, errorMessage, activity, Toast.LENGTH_SHORT);
            return;
        }

        if (checkedId == R.id.option_date_adjust) {
            String selectedText = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();

            // A serviceCode outside WA, MC, HC and HCW matches no branch, yet the dialog below is
            // still dismissed.
            if (activity.reservation.getString("serviceCode").equals("WA")) {
                activity.reservation.fetchWhiteApplianceWantableDates(
                    selectedText, null, new WhiteApplianceDatesHandler(activity, requestCode));
            } else if (activity.reservation.getString("serviceCode").equals("MC")) {
                activity.reservation.fetchMoveCleanWantableDates(
                    selectedText, new MoveCleanDatesHandler(activity, requestCode));
            } else if (activity.reservation.getString("serviceCode").equals("HC")
                || activity.reservation.getString("serviceCode").equals("HCW")) {

                // requestCode 1 cancels at once with the label and skips any fetch; the second
                // date option does the same.
                if (requestCode == 1) {
                    activity.cancelReservation(requestCode, selectedText);
                } else if (activity.reservation.isHouseCleanNotWantable()) {
                    // When house clean is not wantable, a cancel dialog is posted instead of
                    // fetching dates.
                    activity.runOnUiThread(
                        new CleanerCancelDialogRunnable(activity, requestCode));
                } else {
                    activity.reservation.fetchHouseCleanWantableDates(
                        selectedText, null, new HouseCleanDatesHandler(activity, requestCode));
                }
            }

            // The dialog closes right after the fetch starts; its result arrives later through the
            // handler.
            dialog.dismiss();

        } else if (checkedId == R.id.option_date_cleaner_adjust) {
            String selectedText = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();

            // Same routing as the first date option, but each service hands its result to a
            // different handler class.
            if (activity.reservation.getString("serviceCode").equals("WA")) {
                activity.reservation.fetchWhiteApplianceWantableDates(
                    selectedText, null, new ReservationLoadedTask(activity, requestCode));
            } else if (activity.reservation.getString("serviceCode").equals("MC")) {
                activity.reservation.fetchMoveCleanWantableDates(
                    selectedText, new ReservationSlotsCallback(activity, requestCode));
            } else if (activity.reservation.getString("serviceCode").equals("HC")
                || activity.reservation.getString("serviceCode").equals("HCW")) {

                if (requestCode == 1) {
                    activity.cancelReservation(requestCode, selectedText);
                } else if (activity.reservation.isHouseCleanNotWantable()) {
                    // Unlike the first date option, a not-wantable reservation is canceled
                    // directly rather than shown a dialog.
                    activity.cancelReservation(requestCode, selectedText);
                } else {
                    activity.reservation.fetchHouseCleanWantableDates(
                        selectedText, null, new ReservationSlotsRetryCallback(activity, requestCode));
                }
            }

            dialog.dismiss();

        } else if (checkedId == R.id.option_cleaner_adjust) {
            // This option does not check serviceCode and always goes to house-clean dates or the
            // dissatisfied dialog.
            if (activity.reservation.isHouseCleanNotWantable()) {
                activity.runOnUiThread(new DissatisfiedDialogRunnable(activity, requestCode));
            } else {
                String selectedText = ((RadioButton) rootView.findViewById(checkedId)).getText().toString();

                activity.reservation.fetchHouseCleanWantableDates(
                    selectedText, null, new HouseCleanTimesCallback(activity, requestCode));
            }

            dialog.dismiss();

        } else if (checkedId == R.id.option_cancel || checkedId == R.id.option_no) {
            // A filled-in free-text reason replaces the option label
            String reason = (optionGroup.getCheckedRadioButtonId() == R.id.option_no
                && !otherInput.getText().toString().isEmpty())
              ? "기타:" + otherInput.getText().toString()
              : ((RadioButton) rootView.findViewById(checkedId)).getText().toString();

            // With option_no and typed text such as "late", the reason is "기타:late". Empty text,
            // or option_cancel even with typed text, sends the button label.
            activity.cancelReservation(requestCode, reason);
            dialog.dismiss();
        }
    }
}
