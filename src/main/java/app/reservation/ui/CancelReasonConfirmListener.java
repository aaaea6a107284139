/*
 * Handles the confirm button of the customer cancel dialog. With no reason checked it shows a
 * toast whose text depends on whether the reservation's serviceCode is "HCW". Otherwise the
 * checked id picks the path: a free-text or labelled reason goes to cancelReservation. A
 * date-change choice either fetches wantable dates (serviceCode "WA") or cancels directly. Each
 * listed option dismisses the dialog afterwards, and an unlisted id does nothing.
 */
package app.reservation.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CancelReasonConfirmListener implements View.OnClickListener {
    public final ReservationDetailActivity activity;
    public final RadioGroup radioGroup;
    public final View rootView;
    public final int requestId;
    public final MaterialDialog dialog;
    public final ClearFocusOnBackPressedET otherInput;
    public final View otherView;

    public CancelReasonConfirmListener(ReservationDetailActivity activity,
                                            RadioGroup radioGroup, View rootView,
                                            int requestId, MaterialDialog dialog,
                                            ClearFocusOnBackPressedET otherInput,
                                            View otherView) {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.rootView = rootView;
        this.requestId = requestId;
        this.dialog = dialog;
        this.otherInput = otherInput;
        this.otherView = otherView;
    }

    @Override
    public void onClick(View v) {
        activity.getClass();
        if (radioGroup.getCheckedRadioButtonId() == -1) {
            String serviceCode = activity.reservation.getString("serviceCode");
            int messageId;
            // Only an exact "HCW" gets the HCW prompt; every other code, including a differently
            // cased one, gets the HCF prompt.
            if (serviceCode.equals("HCW")) {
                messageId = R.string.client_hcw_cancel_select_reason_dialog;
            } else {
                messageId = R.string.client_hcf_cancel_select_reason_dialog;
            }
            ReservationToastHelper.showToast(activity, messageId, activity, Toast.LENGTH_SHORT);
        } else {
            int checkedId = radioGroup.getCheckedRadioButtonId();
            boolean isWaService;
            switch(checkedId) {
                case R.id.option_no:
                case R.id.option_reason:
                    String reason;
                    // The free-text "other" reason is used only when it was filled in
                    if (radioGroup.getCheckedRadioButtonId() == R.id.option_no && !otherInput.getText().toString().isEmpty()) {
                        CharSequence otherText = otherInput.getText();
                        String otherTextStr = otherText.toString();
                        // For example, typing "late" gives the fixed prefix followed by "late";
                        // whitespace alone still counts as filled in, since only isEmpty is
                        // checked.
                        reason = "기타:" + otherTextStr;
                    } else {
                        // Reached for option_reason, or for option_no with an empty text box; the
                        // reason is then the checked button's label, found through otherView
                        // rather than rootView.
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        RadioButton selectedButton = otherView.findViewById(selectedId);
                        reason = selectedButton.getText().toString();
                    }
                    // The dialog is dismissed only after cancelReservation returns, so an
                    // exception there leaves it open.
                    activity.cancelReservation(requestId, reason);
                    dialog.dismiss();
                    break;
                case R.id.option_date_change:
                    // For serviceCode "WA" the wantable dates are fetched instead, with
                    // ServiceResultCallback reporting the result. Other codes cancel directly
                    // through cancelReservation.
                    isWaService = activity.reservation.getString("serviceCode").equals("WA");
                    if (isWaService) {
                        checkedId = radioGroup.getCheckedRadioButtonId();
                        RadioButton checkedButton = rootView.findViewById(checkedId);
                        String checkedText = checkedButton.getText().toString();
                        // ServiceResultCallback keeps activity and requestId and hands them, with
                        // the fetched results, to a task run on the UI thread once the fetch
                        // reports back.
                        ReservationDetailActivity.ResultCallback callback = new ServiceResultCallback(activity, requestId);
                        activity.reservation.fetchWhiteApplianceWantableDates(checkedText, null, callback);
                    } else {
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        RadioButton selectedButton = rootView.findViewById(selectedId);
                        reason = selectedButton.getText().toString();
                        activity.cancelReservation(requestId, reason);
                    }

                    // Dismissal follows right after the fetch is started and does not wait for
                    // ServiceResultCallback.
                    dialog.dismiss();
                default:
            }
        }
    }
}
