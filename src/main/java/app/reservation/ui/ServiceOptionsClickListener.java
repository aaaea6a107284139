/*
 * Builds the service options dialog shown from the reservation detail screen: a titled dialog that
 * cannot be cancelled, whose body is a radio group of options plus a hidden referrer text field.
 * The field, done button and radio group are wired together through separate listeners, and the
 * dialog is shown only after all of them are set.
 */
package app.reservation.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.ReservationDetailActivity;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Replaces the current dialog with a service options dialog. The radio choice, reviewIndex and
 * referrer field go to CancelReasonConfirmListener.
 */
public final class ServiceOptionsClickListener implements  View.OnClickListener  {
    private final int reviewIndex;
    private final MaterialDialog dialog;
    private final ReservationDetailActivity activity;

    public ServiceOptionsClickListener(ReservationDetailActivity activity, MaterialDialog dialog, int reviewIndex) {
        this.activity = activity;
        this.dialog = dialog;
        this.reviewIndex = reviewIndex;
    }



    public void onClick(View view) {
        // Throws NullPointerException at once if activity is null, before any dialog work.
        activity.getClass();


        // The caller's dialog is closed first, so the two dialogs are not on screen together.
        dialog.dismiss();

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.customView(R.layout.id_custom_dialog, false);

        builder.cancelable(false);

        MaterialDialog appDialog = builder.build();

        View customView = appDialog.getCustomView();

        TextView title = customView.findViewById(R.id.title);



        // Service code "HCW" picks the white-appliance title; any other code gets the generic
        // detail-options title.
        if( activity.reservation.getString("serviceCode").equals("HCW") ){
            title.setText(activity.getString(R.string.ko_service_whiteappliance_service));
        }else{
            title.setText(activity.getString(R.string.ko_service_detail_options));

        }



        ImageButton closeButton = customView.findViewById(R.id.close);

        closeButton.setOnClickListener(new IndexedDismissListener(appDialog, 0));



        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is true, so bodyView is the body_layout container and the radio group
        // lookup searches inside it.
        View bodyView = inflater.inflate(R.layout.id_create_reservation_service_options,  customView.findViewById(R.id.body_layout), true);

        RadioGroup radioGroup =  bodyView.findViewById(R.id.rg);






        // Every direct child of the group is cast to RadioButton, so that group may hold only
        // radio buttons; each gets the activity's custom button drawable.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton viewRadio = (RadioButton) radioGroup.getChildAt(i);
            viewRadio.setButtonDrawable(activity.createRadioDrawable());


        }



        ClearFocusOnBackPressedET referrerInput =  customView.findViewById(R.id.visit_referrer);

        // Hidden at start; ExtraFieldCheckedListener receives it along with the done button and
        // runs when the checked option changes.
        referrerInput.setVisibility(View.GONE);


        referrerInput.setOnEditorActionListener(new ClearFocusOnEnterListener(referrerInput));

        referrerInput.setOnFocusChangeListener(new SizedInputFocusListener(activity, referrerInput, radioGroup, appDialog));

        TextView doneButton = customView.findViewById(R.id.ok);
        doneButton.setText("완료");



        CancelReasonConfirmListener serviceOptionConfirmListener =  new CancelReasonConfirmListener(activity, radioGroup, bodyView, reviewIndex, appDialog,  referrerInput, customView);

        doneButton.setOnClickListener(serviceOptionConfirmListener);



        // 라디오그룹에 리스너 추가
        radioGroup.setOnCheckedChangeListener(new ExtraFieldCheckedListener(activity, doneButton, referrerInput));
        appDialog.show();
    }
}
