/*
 * Shows one reservation loaded from the launching intent and drives its cancel, change-request and
 * rescheduling flows through MaterialDialog popups. restoreState binds the views, reads the
 * reservation, shows a loading dialog and starts fetchReservation. onClick then sends taps on the
 * status, change-request and make-reservation views to a matching or cancel-options dialog, chosen
 * by serviceCode, cancelQuestionType and the reservation's wanting flags. Every dialog uses the
 * club_rules frame and inflates its content into layout_select_contents. Each dialog hands its
 * views, lists and this activity to helper listeners. cancelReservation and the request methods
 * call Parse Cloud functions in the background behind a progress dialog.
 */
package com.calnotix.dangjib.legacy;

import com.afollestad.materialdialogs.MaterialDialog;

import app.callbacks.BaseActivity;
import app.callbacks.ParseDoneCallback;
import common.MoveCleanWantedCallback;

import app.booking.review.Reservation;

import app.reservation.ui.CancelableDialogBuilder;
import app.reservation.ui.ClearFocusOnEditorAction;
import app.reservation.ui.ClubSelectClickListener;
import app.reservation.ui.HintSpinnerAdapter;
import app.reservation.ui.DialogCancelClickListener;
import app.reservation.ui.DialogDismissClickListener;
import app.reservation.ui.DismissClickListener;
import app.reservation.ui.CleanerDialogCloseListener;
import app.reservation.ui.InputFocusListener;
import app.reservation.ui.LoadCompletionCallback;
import app.reservation.ui.OrderedDismissListener;
import ui.ReloadRunnable;
import app.reservation.ui.ReservationConfirmListener;
import app.reservation.ui.CleanerOptionCheckedListener;
import app.reservation.ui.ReservationOrCreditCallback;
import app.reservation.ui.ReservationOptionCheckedListener;
import app.reservation.ui.ReservationOptionClickListener;
import app.reservation.ui.ReservationRadioConfirmListener;
import app.reservation.ui.ReservationSaveHandler;
import app.reservation.ui.SaveDoneCallback;
import app.reservation.ui.SaveFieldClickListener;
import app.reservation.ui.ServiceDateCheckListener;
import app.reservation.ui.ServiceOptionsClickListener;
import app.reservation.ui.ServiceSelectClickListener;
import app.reservation.ui.ServiceTimeTouchGuard;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.ErrorForwarder;
import com.calnotix.dangjib.controller.ErrorForwardingCallback;
import com.calnotix.dangjib.controller.MapOrErrorForwarder;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the click listener for its own views. Ids that onClick does not handle go to
 * BaseActivity's onClick.
 */
public class ReservationDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three id arrays are parallel by index and each has four entries, matching the four-slot
     * view arrays below. restoreState fills slot i from entry i of each array.
     */
    public static final int[] rowLayoutIds = {
            R.id.row_request,
            R.id.row_processing,
            R.id.row_confirmed,
            R.id.row_completed
    };

    public static final int[] statusLabelIds = {
            R.id.txt_status_request,
            R.id.txt_status_processing,
            R.id.txt_status_confirmed,
            R.id.txt_status_completed
    };

    public static final int[] statusValueIds = {
            R.id.txt_value_request,
            R.id.txt_value_processing,
            R.id.txt_value_confirmed,
            R.id.txt_value_completed
    };

    public final LinearLayout[] statusRows = new LinearLayout[4];
    public final TextView[] statusLabels = new TextView[4];
    public final TextView[] statusValues = new TextView[4];
    public LinearLayout contentLayout;
    public LinearLayout actionLayout;
    public LinearLayout bottomLayout;
    public TextView statusText;
    public TextView serviceText;
    public TextView priceText;
    public TextView changeRequestText;
    public TextView titleText;

    /**
     * Set from the intent in restoreState. The dialogs and request methods read serviceCode,
     * requestId, objectId and the wanting flags from it, so none of them works before restoreState
     * has run.
     */
    public Reservation reservation;
    /**
     * Holds the loading dialog shown while fetchReservation runs, kept in a field so code handed
     * this activity can reach it.
     */
    public MaterialDialog dialog;
    /**
     * When true, the back button finishes with result code 3; otherwise the result is left at its
     * default.
     */
    public boolean resultChanged;

    public final String[] bookingStatusNames = {"예정", "진행중", "완료"};
    public final String[] requestStatusNames = {"견적 요청", "계약", "진행중", "완료"};

    /**
     * Receives parallel code and name lists together with a ParseException from a load.
     */
    public interface ResultCallback {
        void onResult(ArrayList codes, ArrayList names, ParseException exception);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_reservation_detail;
    }

    /**
     * Binds the fixed views, then reads the Reservation parcel stored under the b4.A key. It then
     * shows a loading dialog before starting fetchReservation with a ReservationOrCreditCallback
     * that is given this activity.
     */
    @Override
    public final void restoreState(Bundle savedInstanceState) {
        contentLayout = (LinearLayout)findViewById(R.id.layout_content);
        statusText = (TextView)findViewById(R.id.txt_status);
        titleText = (TextView)findViewById(R.id.txt_reservation_title);
        serviceText = (TextView)findViewById(R.id.txt_service);
        priceText = (TextView)findViewById(R.id.txt_price);
        actionLayout = (LinearLayout)findViewById(R.id.layout_action);
        bottomLayout = (LinearLayout)findViewById(R.id.layout_bottom);
        changeRequestText = (TextView)findViewById(R.id.txt_change_request);

        // The loop bound 4 must equal the length of the three id arrays and the three view arrays,
        // so adding a status row means growing all six together.
        for (int i = 0; i < 4; i++) {
            statusRows[i] = (LinearLayout)findViewById(rowLayoutIds[i]);
            statusLabels[i] = (TextView)findViewById(statusLabelIds[i]);
            statusValues[i] = (TextView)findViewById(statusValueIds[i]);
        }

        Intent intent = getIntent();
        reservation = intent.getParcelableExtra("b4.A");
        getIntent().getBooleanExtra("isPast", false);

        MaterialDialog.Builder builder = new CancelableDialogBuilder(this);
        builder.content(R.string.progress_loading);
        dialog = builder.show();

        reservation.fetchReservation(new ReservationOrCreditCallback(0, this));

    }

    @Override
    public final void onReady() {

    }

    /**
     * Posts a ReloadRunnable to the UI thread, so this can be called from a background callback.
     * The reload work itself happens in that runnable.
     */
    public final void reloadOnUiThread() {
        runOnUiThread(new ReloadRunnable(0, this));
    }

    /**
     * The status view branches on cancelQuestionType: 2 shows a plain info dialog, 0 picks a
     * dialog by serviceCode, and any other value does nothing. The change-request view always
     * opens the cancel options as type 1, and make-reservation uses type 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                if (resultChanged) {
                    setResult(3);
                }
                finish();
                break;
            case R.id.txt_status: {
                int cancelQuestionType = reservation.getInt("cancelQuestionType");

                if (cancelQuestionType == 2) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.title(getText(R.string.cancel_question_title));
                    builder.content(R.string.cancel_question_message);
                    builder.positiveText(R.string.confirm);
                    builder.show();
                } else if (cancelQuestionType == 0) {
                    // For MC, WA and HC, a reservation already in its wanting state gets the
                    // matching dialog, and any other reservation gets the cancel options, both as
                    // type 0. Any other serviceCode, HCW included, shows nothing from this view.
                    if ("MC".equals(reservation.getString("serviceCode"))) {

                        if (reservation.isMoveCleanWanting()) {
                            showMatchingDialog(0);
                        } else {
                            showCancelOptionsDialog(0);
                        }

                    } else if ("WA".equals(reservation.getString("serviceCode"))) {

                        if (reservation.isApplianceWanting()) {
                            showMatchingDialog(0);
                        } else {
                            showCancelOptionsDialog(0);
                        }

                    } else if ("HC".equals(reservation.getString("serviceCode"))) {

                        if (reservation.isHouseCleanWanting()) {
                            showMatchingDialog(0);
                        } else {
                            showCancelOptionsDialog(0);
                        }
                    }
                }
                break;
            }
            case R.id.txt_change_request:
                showCancelOptionsDialog(1);
                break;
            case R.id.txt_make_reservation:

                // Type 3 checks only the house-clean wanting flag, whatever the serviceCode is.
                if (reservation.isHouseCleanWanting()) {
                    showMatchingDialog(3);
                } else {
                    showCancelOptionsDialog(3);
                }
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    /**
     * Spinners are filled only when dateCodes and dateNames are both non-null and non-empty.
     * Otherwise they keep no adapter. serviceCode must be non-null, since getString(...).equals is
     * called on it.
     */
    public final void showCleanerCancelDialog(int cancelType, ArrayList<String> dateCodes, ArrayList<String> dateNames) {

        // Both lists start empty. The same instances go to both the confirm listener and the
        // checked-change listener, so anything one of them adds is visible to the other.
        ArrayList serviceIds = new ArrayList<>();
        ArrayList services = new ArrayList<>();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.club_rules, false);
        builder.canceledOnTouchOutside(false);

        // build() is used instead of show(), so the custom view can be filled and wired before
        // dialog.show() runs at the end.
        final MaterialDialog dialog = builder.build();

        View clubSelectView = dialog.getCustomView();
        TextView titleView = (TextView)clubSelectView.findViewById(R.id.txt_title);

        ImageButton closeButton = (ImageButton)(clubSelectView.findViewById(R.id.btn_close));
        closeButton.setOnClickListener(new CleanerDialogCloseListener(dialog));

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the options layout becomes a child of
        // layout_select_contents inside the dialog and its views are found from optionsView.
        View optionsView = inflater.inflate(R.layout.select_cleaning_options, (ViewGroup) clubSelectView.findViewById(R.id.layout_select_contents), true);

        RadioGroup optionsGroup = (RadioGroup)optionsView.findViewById(R.id.radioGroup_cleaner);

        RadioButton waitButton = (RadioButton)optionsView.findViewById(R.id.wait_radio_button);
        RadioButton reportButton = (RadioButton)optionsView.findViewById(R.id.cancel_radio_button);

        Spinner dateSpinner = (Spinner)optionsView.findViewById(R.id.spinner_services);
        Spinner timeSpinner = (Spinner)optionsView.findViewById(R.id.spinner_time);
        TextView warningText = (TextView)optionsView.findViewById(R.id.txt_noti);

        // The cast requires every child of the group to be a RadioButton. Each button gets its own
        // drawable from createRadioDrawable.
        for (int i = 0; i < optionsGroup.getChildCount(); i++) {
            ((RadioButton)optionsGroup.getChildAt(i)).setButtonDrawable(createRadioDrawable());
        }

        // Only HC and HCW get the cancel or termination wording. Other service codes keep the
        // layout's own text for the title and both buttons.
        if (reservation.getString("serviceCode").equals("HC")) {
            titleView.setText("클리너 사정으로 취소");
            waitButton.setText("상의 후 취소");
            reportButton.setText("(신고) 클리너의 일방적인 취소");
        } else if (reservation.getString("serviceCode").equals("HCW")) {
            titleView.setText("클리너 사정으로 해지");
            waitButton.setText("상의 후 해지");
            reportButton.setText("(신고) 클리너의 일방적인 해지");
        }

        final HintSpinnerAdapter dateAdapter = new HintSpinnerAdapter(this);
        final HintSpinnerAdapter timeAdapter = new HintSpinnerAdapter(this);

        // With dateNames [A, B], the date adapter ends up as [prompt, A, B] and the time adapter
        // as [prompt]. Times are added only later, by the listeners.
        if (dateCodes != null && dateNames != null && dateCodes.size() != 0 && dateNames.size() != 0) {

            dateAdapter.setDropDownViewResource(R.layout.item_club);
            if (reservation.getString("serviceCode").equals("HC")) {
                // HC uses a plain date prompt, and every other code uses a start-date prompt.
                dateAdapter.add("날짜 선택");
            } else {
                dateAdapter.add("시작날짜 선택");
            }
            dateAdapter.addAll(dateNames);

            dateSpinner.setAdapter(dateAdapter);

            timeAdapter.setDropDownViewResource(R.layout.item_club);
            timeAdapter.add("시작시간 선택");
            timeSpinner.setAdapter(timeAdapter);

        }

        TextView confirmButton = (TextView)clubSelectView.findViewById(R.id.txt_confirm);
        // When the reservation is not wantable, the confirm button and the warning are hidden. The
        // button still gets its text and listener below.
        if (reservation.isHouseCleanNotWantable()) {
            confirmButton.setVisibility(View.GONE);
            warningText.setVisibility(View.GONE);
        }

        confirmButton.setText("네, 찾아주세요");
        // Confirm receives the spinners, the adapters, the passed date lists, the shared services
        // and serviceIds lists, and the dialog, but not cancelType.
        confirmButton.setOnClickListener(new ClubSelectClickListener(this, optionsGroup, dateSpinner, dateAdapter, timeSpinner, timeAdapter, titleView, clubSelectView, dateCodes, dateNames, services, serviceIds, dialog));

        TextView cancelButton = (TextView)clubSelectView.findViewById(R.id.txt_cancel);

        if (reservation.getString("serviceCode").equals("HC")) {
            cancelButton.setText("예약취소");
        } else {
            cancelButton.setText("예약해지");
        }
        cancelButton.setVisibility(View.VISIBLE);
        // cancelType reaches only this radio-confirm listener. The cancel label above is
        // HC-specific, and every other code gets the termination label.
        cancelButton.setOnClickListener(new ReservationRadioConfirmListener(this, optionsGroup, titleView, clubSelectView, cancelType, dialog));

        optionsGroup.setOnCheckedChangeListener(new CleanerOptionCheckedListener(this, warningText, cancelButton, dateCodes, dateNames, dateSpinner, timeSpinner, optionsView, dateAdapter, confirmButton, timeAdapter, titleView, services, serviceIds));
        dialog.show();
    }

    /**
     * Same structure as showCleanerCancelDialog. dateNames fills the date spinner, and the
     * time spinner starts with only its prompt.
     */
    public final void showDissatisfiedDialog(int cancelType, ArrayList<String> dateCodes, ArrayList<String> dateNames) {

        // As in showCleanerCancelDialog, these empty lists are shared by the confirm listener and
        // the checked-change listener.
        ArrayList serviceIds = new ArrayList<>();
        ArrayList services = new ArrayList<>();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.club_rules, false);
        builder.canceledOnTouchOutside(false);

        final MaterialDialog dialog = builder.build();

        final View clubSelectView = dialog.getCustomView();
        TextView titleView = (TextView)clubSelectView.findViewById(R.id.txt_title);
        // Unlike the cleaner dialog, this title is fixed and does not depend on serviceCode.
        titleView.setText("클리닝상태 불만족");

        ImageButton closeButton = (ImageButton)clubSelectView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new CleanerDialogCloseListener(dialog));

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View optionsView = inflater.inflate(R.layout.select_dissatisfied_options, (ViewGroup)clubSelectView.findViewById(R.id.layout_select_contents), true);

        final RadioGroup optionsGroup = (RadioGroup)optionsView.findViewById(R.id.radioGroup_dissatisfied);

        final Spinner dateSpinner = (Spinner)optionsView.findViewById(R.id.spinner_services);
        final Spinner timeSpinner = (Spinner)optionsView.findViewById(R.id.spinner_time);
        final TextView warningText = (TextView)optionsView.findViewById(R.id.txt_noti);

        for (int i = 0; i < optionsGroup.getChildCount(); i++) {
            ((RadioButton)optionsGroup.getChildAt(i)).setButtonDrawable(createRadioDrawable());
        }

        final HintSpinnerAdapter dateAdapter = new HintSpinnerAdapter(this);
        final HintSpinnerAdapter timeAdapter = new HintSpinnerAdapter(this);

        if (dateCodes != null && dateNames != null && dateCodes.size() != 0 && dateNames.size() != 0) {

            dateAdapter.setDropDownViewResource(R.layout.item_club);

            // Always the start-date prompt, whatever the serviceCode.
            dateAdapter.add("시작날짜 선택");

            dateAdapter.addAll(dateNames);

            dateSpinner.setAdapter(dateAdapter);

            timeAdapter.setDropDownViewResource(R.layout.item_club);

            timeAdapter.add("시작시간 선택");

            timeSpinner.setAdapter(timeAdapter);

        }

        final TextView confirmButton = (TextView)clubSelectView.findViewById(R.id.txt_confirm);
        if (reservation.isHouseCleanNotWantable()) {
            confirmButton.setVisibility(View.GONE);
            warningText.setVisibility(View.GONE);
        }

        confirmButton.setText("네, 찾아주세요");
        confirmButton.setOnClickListener(new ClubSelectClickListener(this, optionsGroup, dateSpinner, dateAdapter, timeSpinner, timeAdapter, titleView, clubSelectView, dateCodes, dateNames, services, serviceIds, dialog));

        TextView cancelButton = (TextView)clubSelectView.findViewById(R.id.txt_cancel);

        // The cancel button always gets the same label here. It uses ServiceSelectClickListener,
        // and the group uses ServiceDateCheckListener, where the cleaner dialog uses the
        // radio-confirm and cleaner-option listeners.
        cancelButton.setText("예약해지");
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new ServiceSelectClickListener(this, optionsGroup, titleView, clubSelectView, cancelType, dialog));

        optionsGroup.setOnCheckedChangeListener(new ServiceDateCheckListener(this, warningText, cancelButton, dateCodes, dateNames, dateSpinner, timeSpinner, optionsView, dateAdapter, confirmButton, timeAdapter, titleView, services, serviceIds));
        dialog.show();
    }

    /**
     * The title follows isHouseCleanWanting even when this is opened for MC or WA. The warning and
     * button labels follow serviceCode instead: HCW gets termination wording, and every other code
     * gets cancel wording.
     */
    public final void showMatchingDialog(int cancelType) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.club_rules, false);
        builder.canceledOnTouchOutside(false);

        final MaterialDialog dialog = builder.build();

        View clubSelectView = dialog.getCustomView();

        TextView titleText = (TextView)clubSelectView.findViewById(R.id.txt_title);
        if (reservation.isHouseCleanWanting()) {
            titleText.setText("클리너를 찾는 중입니다.");
        } else {
            titleText.setText("클리닝팀을 찾는 중입니다.");
        }

        ImageButton closeButton = (ImageButton)clubSelectView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new OrderedDismissListener(dialog, 0));

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View optionsView = inflater.inflate(R.layout.find_cleaner, (ViewGroup)clubSelectView.findViewById(R.id.layout_select_contents), true);

        TextView confirmButton = (TextView)clubSelectView.findViewById(R.id.txt_confirm);
        confirmButton.setTextColor(ContextCompat.getColor(this, R.color.black));
        confirmButton.setOnClickListener(new DialogCancelClickListener(dialog));

        TextView cancelButton = (TextView)clubSelectView.findViewById(R.id.txt_cancel);
        cancelButton.setTextColor(ContextCompat.getColor(this, R.color.black));
        cancelButton.setVisibility(View.VISIBLE);
        // Only the cancel button carries cancelType, passing it to ServiceOptionsClickListener
        // along with this activity and the dialog. Confirm is given only the dialog.
        cancelButton.setOnClickListener(new ServiceOptionsClickListener(this, dialog, cancelType));

        TextView warningText = (TextView)optionsView.findViewById(R.id.txt_noti);
        if (reservation.getString("serviceCode").equals("HCW")) {
            warningText.setText("그래도 해지하시겠습니까?");
            cancelButton.setText("예약해지");
            confirmButton.setText("해지안함");
        } else {
            warningText.setText("그래도 취소하시겠습니까?");
            cancelButton.setText("예약취소");
            confirmButton.setText("취소안함");
        }

        dialog.show();
    }

    /**
     * For HC and HCW, type 3 uses the termination title and reveals option_cancel, while type 1
     * hides option_cleaner_adjust. Other service codes use the team wording and change no visibility.
     */
    public final void showCancelOptionsDialog(int cancelType) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.club_rules, false);
        builder.canceledOnTouchOutside(false);

        final MaterialDialog dialog = builder.build();

        View clubSelectView = dialog.getCustomView();

        TextView titleText = (TextView)clubSelectView.findViewById(R.id.txt_title);

        ImageButton closeButton = (ImageButton)clubSelectView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new DismissClickListener(dialog, 0));

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View cancelOptionsView = inflater.inflate(R.layout.select_cancel_options, (ViewGroup)clubSelectView.findViewById(R.id.layout_select_contents), true);

        RadioGroup cancelOptionsGroup = (RadioGroup)cancelOptionsView.findViewById(R.id.radioGroup);
        RadioButton btnClubCancel = (RadioButton)cancelOptionsView.findViewById(R.id.option_date_adjust);

        RadioButton cleanerCancel = (RadioButton)cancelOptionsView.findViewById(R.id.option_cleaner_adjust);

        // For type 0 on HC or HCW, the cancel title and cleaner wording apply, and every option
        // keeps the visibility the layout gives it.
        if (reservation.getString("serviceCode").equals("HCW") || reservation.getString("serviceCode").equals("HC")) {
            if (cancelType == 3) {
                titleText.setText(getString(R.string.cancel_reservation_title_2));
                btnClubCancel.setText("클리너 사정으로 해지");

                RadioButton btnCustomerCancel = (RadioButton)cancelOptionsView.findViewById(R.id.option_cancel);
                btnCustomerCancel.setVisibility(View.VISIBLE);
            } else {
                titleText.setText(getString(R.string.cancel_reservation_title_1));
                btnClubCancel.setText("클리너 사정으로 취소");

                if (cancelType == 1) {
                    cleanerCancel.setVisibility(View.GONE);
                }

            }
        } else {
            titleText.setText(getString(R.string.cancel_reservation_title_1));
            btnClubCancel.setText("클리닝팀 사정으로 취소");
        }
        for (int i = 0; i < cancelOptionsGroup.getChildCount(); i++) {
            ((RadioButton)cancelOptionsGroup.getChildAt(i)).setButtonDrawable(createRadioDrawable());
        }

        // The free-text reason field starts hidden. The checked-change listener below is given
        // this field together with the confirm button.
        final ClearFocusOnBackPressedET cancelReasonEt = (ClearFocusOnBackPressedET)(clubSelectView.findViewById(R.id.et_input));
        cancelReasonEt.setVisibility(View.GONE);

        // Editor actions and focus changes on the reason field go to helper listeners. The focus
        // listener also holds the option group and the dialog.
        cancelReasonEt.setOnEditorActionListener(new ClearFocusOnEditorAction(cancelReasonEt));
        cancelReasonEt.setOnFocusChangeListener(new InputFocusListener(this, cancelReasonEt, cancelOptionsGroup, dialog));

        TextView confirmButton = (TextView)clubSelectView.findViewById(R.id.txt_confirm);
        confirmButton.setText("완료");
        // Confirm passes cancelType, the options view, the dialog and the reason field to
        // ReservationOptionClickListener.
        confirmButton.setOnClickListener(new ReservationOptionClickListener(this, cancelOptionsGroup, cancelType, cancelOptionsView, dialog, cancelReasonEt));

        cancelOptionsGroup.setOnCheckedChangeListener(new ReservationOptionCheckedListener(this, confirmButton, cancelReasonEt));
        dialog.show();
    }

    /**
     * Shows a progress dialog, checks the reservation's ids, then calls the cancelReservation
     * cloud function. Type 0, and type 3 after it becomes 0, sends requestId, while type 1 sends
     * the reservation's objectId. Any other non-negative type passes the checks but sends nothing.
     * Both sends carry serviceCode as serviceId, the type and the reason, and report through
     * SaveDoneCallback with the chosen success message.
     */
    public final void cancelReservation(int cancelType, String cancelReason) {

        MaterialDialog.Builder builder = new CancelableDialogBuilder(this);

        String successMessage;

        // Type 3 picks the cleaner-cancel texts. Every other type, 0 and 1 included, uses the
        // prepay dialog text and the plain cancel message.
        if (cancelType == 3) {
            builder.content(R.string.cancel_dialog);
            successMessage = getString(R.string.cleaning_canceled_cleaner);

            // type 3 is sent to the server as a request cancel
            cancelType = 0;
        } else {
            builder.content(R.string.cancel_dialog_prepay);
            successMessage = getString(R.string.cleaning_canceled);
        }
        MaterialDialog progressDialog = builder.show();

        SaveDoneCallback callback = new SaveDoneCallback(this, progressDialog, successMessage);

        // The checks run after the progress dialog is shown. A missing value throws
        // IllegalArgumentException before any cloud call is made.
        String requestId = reservation.getString("requestId");
        if (requestId == null) {
            throw new IllegalArgumentException("requestId cannot be null on Reservation$cancelReservation");
        }
        String reservationId = reservation.getObjectId();
        if (reservationId == null) {
            throw new IllegalArgumentException("reservationId cannot be null on Reservation$cancelReservation");
        }
        String serviceCode = reservation.getString("serviceCode");
        if (serviceCode == null) {
            throw new IllegalArgumentException("serviceId cannot be null on Reservation$cancelReservation");
        }
        // Negative types are rejected here. Because type 3 has already been turned into 0, only 0
        // and 1 reach a branch below.
        if (cancelType < 0) {
            throw new IllegalArgumentException("cancelType cannot be less than 0 on Reservation$cancelReservation");
        }

        // For example, cancelType 3 arrives here as 0 and sends {serviceId, cancelType 0,
        // requestId, reason}.
        if (cancelType == 0) {
            ParseDoneCallback requestCallback = new ParseDoneCallback(1, callback);
            HashMap<String, Object> params = new HashMap<>();
            params.put("serviceId", serviceCode);
            params.put("cancelType", cancelType);
            params.put("requestId", requestId);
            params.put("reason", cancelReason);
            ParseCloud.callFunctionInBackground("cancelReservation", params, new ErrorForwardingCallback(requestCallback, 0));
        } else if (cancelType == 1) {
            ParseDoneCallback reservationCallback = new ParseDoneCallback(1, callback);
            HashMap<String, Object> params = new HashMap<>();
            params.put("serviceId", serviceCode);
            params.put("cancelType", cancelType);
            params.put("reservationId", reservationId);
            params.put("reason", cancelReason);
            ParseCloud.callFunctionInBackground("cancelReservation", params, new ErrorForwardingCallback(reservationCallback, 0));
        }
    }

    /**
     * dateCodes and dateNames must be non-null, since size() is called directly. If either
     * is empty, a toast appears but the dialog is still shown with empty spinners.
     */
    public final void showUnavailableDateDialog(final int cancelType, final ArrayList<String> dateCodes, ArrayList<String> dateNames) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.customView(R.layout.club_rules, false);
        builder.canceledOnTouchOutside(false);

        final MaterialDialog dialog = builder.build();

        View dialogView = dialog.getCustomView();
        ((TextView)dialogView.findViewById(R.id.txt_title)).setText("예약 날짜에 불가능");

        ImageButton closeButton = (ImageButton)dialogView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new DialogDismissClickListener(dialog));

        LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.rescheduling, (ViewGroup) dialogView.findViewById(R.id.layout_select_contents), true);

        final Spinner dateSpinner = (Spinner)(contentView.findViewById(R.id.spinner_services));
        final Spinner timeSpinner = (Spinner)(contentView.findViewById(R.id.spinner_time));

        // These empty lists are shared by the confirm listener and the date listener, which hands
        // them on to the time-loading callback.
        final ArrayList serviceIds = new ArrayList<>();
        final ArrayList services = new ArrayList<>();

        final HintSpinnerAdapter dateAdapter = new HintSpinnerAdapter(this);
        final HintSpinnerAdapter timeAdapter = new HintSpinnerAdapter(this);

        if (dateNames.size() == 0 || dateCodes.size() == 0) {

            Toast.makeText(this, "다시 시도해주세요.", Toast.LENGTH_SHORT).show();

        } else {

            dateAdapter.setDropDownViewResource(R.layout.item_club);
            dateAdapter.add("날짜 선택");
            dateAdapter.addAll(dateNames);
            dateSpinner.setAdapter(dateAdapter);

            timeAdapter.setDropDownViewResource(R.layout.item_club);
            timeAdapter.add("시작시간 선택");
            // services is still empty at this point, so the time adapter holds only its prompt
            // until a date is picked.
            timeAdapter.addAll(services);
            timeSpinner.setAdapter(timeAdapter);

        }

        final TextView confirmButton = (TextView)dialogView.findViewById(R.id.txt_confirm);
        confirmButton.setText("네, 찾아주세요");
        confirmButton.setOnClickListener(new ReservationConfirmListener(this, dateSpinner, dateAdapter, timeSpinner, timeAdapter, dialogView, dateCodes, dateNames, serviceIds, services, dialog));

        // Choosing a date fetches its start times into timeAdapter.
        dateSpinner.setOnItemSelectedListener(new ServiceSelectListener(dateAdapter, timeAdapter, dialogView, dateSpinner, timeSpinner, confirmButton, this, dateCodes, dateNames, services, serviceIds));

        // Touches on the time spinner go first to ServiceTimeTouchGuard, which is given the date
        // spinner and its adapter.
        timeSpinner.setOnTouchListener(new ServiceTimeTouchGuard(this, dateSpinner, dateAdapter));
        // Time choices only recolor confirm: position 0 grays it, and any other position blackens
        // it only when a date is chosen too. Otherwise the color is left as it is.
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                if (position == 0) {
                    confirmButton.setTextColor(ContextCompat.getColor(ReservationDetailActivity.this, R.color.color_text_gray));

                } else if (dateSpinner.getSelectedItemPosition() != 0) {
                    confirmButton.setTextColor(ContextCompat.getColor(ReservationDetailActivity.this, R.color.black));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                confirmButton.setTextColor(ContextCompat.getColor(ReservationDetailActivity.this, R.color.color_text_gray));
            }
        });

        TextView cancelButton = (TextView)dialogView.findViewById(R.id.txt_cancel);
        cancelButton.setTextColor(ContextCompat.getColor(this, R.color.black));
        cancelButton.setText("예약취소");
        cancelButton.setVisibility(View.VISIBLE);
        // cancelType reaches only the cancel button's SaveFieldClickListener.
        cancelButton.setOnClickListener(new SaveFieldClickListener(this, dialogView, cancelType, dialog));

        dialog.show();
    }

    /**
     * bookedDate and time are sent only when non-null and non-empty, so the cloud function sees
     * them absent rather than blank. reservationId and reason are always put into the map, even
     * when null.
     */
    public final void requestWhiteAppliance(String reason, String bookedDate, String time) {

        MaterialDialog.Builder builder = new CancelableDialogBuilder(this);
        builder.content(R.string.progress_requesting);

        MaterialDialog dialog = builder.show();

        LoadCompletionCallback callback = new LoadCompletionCallback(this, dialog);
        String reservationId = reservation.getObjectId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("reservationId", reservationId);
        params.put("reason", reason);
        if (bookedDate != null && !TextUtils.isEmpty(bookedDate)) {
            params.put("bookedDate", bookedDate);
        }
        if (time != null && !TextUtils.isEmpty(time)) {
            params.put("time", time);
        }
        ParseCloud.callFunctionInBackground("WhiteAppliance.wanted", params, new MapOrErrorForwarder(1, callback));
    }

    /**
     * HC maps to HouseClean.wanted, and every other serviceCode maps to HouseCleanWeekly.wanted,
     * so HCW calls the weekly function. serviceCode must be non-null for the equals call. The time
     * key here is startTime, not time as in requestWhiteAppliance.
     */
    public final void requestHouseClean(@NonNull String reason, String bookedDate, String startTime) {

        MaterialDialog.Builder builder = new CancelableDialogBuilder(this);
        builder.content(R.string.progress_requesting);

        MaterialDialog dialog = builder.show();

        ReservationSaveHandler callback = new ReservationSaveHandler(this, dialog);
        String serviceCode = reservation.getString("serviceCode");
        String reservationId = reservation.getObjectId();
        String functionName = serviceCode.equals("HC") ? "HouseClean.wanted" : "HouseCleanWeekly.wanted";
        HashMap<String, Object> params = new HashMap<>();
        params.put("reservationId", reservationId);
        params.put("reason", reason);
        if (bookedDate != null && !TextUtils.isEmpty(bookedDate)) {
            params.put("bookedDate", bookedDate);
        }
        if (startTime != null && !TextUtils.isEmpty(startTime)) {
            params.put("startTime", startTime);
        }
        ParseCloud.callFunctionInBackground(functionName, params, new ErrorForwarder(callback));
    }

    /**
     * Follows the same pattern with only reason and an optional bookedDate; no time value is sent.
     */
    public final void requestMoveClean(String reason, String bookedDate) {

        MaterialDialog.Builder builder = new CancelableDialogBuilder(this);
        builder.content(R.string.progress_requesting);

        MaterialDialog dialog = builder.show();

        MoveCleanWantedCallback callback = new MoveCleanWantedCallback(this, dialog);
        String reservationId = reservation.getObjectId();
        HashMap<String, Object> params = new HashMap<>();
        params.put("reservationId", reservationId);
        params.put("reason", reason);
        if (bookedDate != null && !TextUtils.isEmpty(bookedDate)) {
            params.put("bookedDate", bookedDate);
        }
        ParseCloud.callFunctionInBackground("MoveClean.wanted", params, new ErrorForwardingCallback(callback, 1));
    }

    /**
     * Builds a new two-state drawable on each call, so each radio button gets its own instance and
     * state. The checked state is added first, and the negated entry covers unchecked.
     */
    public final StateListDrawable createRadioDrawable() {

        Resources resources = getResources();
        Resources.Theme theme = getTheme();

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_checked }, ResourcesCompat.getDrawable(resources, R.drawable.radio_on, theme));
        drawable.addState(new int[] { -android.R.attr.state_checked }, ResourcesCompat.getDrawable(resources, R.drawable.radio_off, theme));

        return drawable;
    }

}
