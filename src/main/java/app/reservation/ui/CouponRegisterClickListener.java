/*
 * Registers the coupon code typed into the code dialog. An empty field only regains focus.
 * Otherwise a progress dialog is shown and the registerCoupon cloud function is called in the
 * background. The call uses a CouponBoxCallback built from success and error handlers that both
 * hold that progress dialog, wrapped in a MapForwarder.
 */
package app.reservation.ui;

import android.text.Editable;
import android.view.View;

import app.booking.review.CouponBoxCallback;
import com.parse.ParseCloud;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.MapForwarder;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

public final class CouponRegisterClickListener implements View.OnClickListener {
    public final CodeInputDialog codeDialog;

    public CouponRegisterClickListener(CodeInputDialog codeDialog) {
        this.codeDialog = codeDialog;
    }

    @Override
    public void onClick(View view) {
        Editable codeText = codeDialog.codeInput.getText();
        // Empty input sends no request; focusing the field prompts the user to type.
        if (codeText.length() == 0) {
            codeDialog.codeInput.requestFocus();
        } else {
            codeDialog.codeInput.clearFocus();
            // 입력 리스너를 가진 쿠폰 화면
            ReservationContext couponService = codeDialog.ownerListener.host;

            String couponCode = codeDialog.codeInput.getText().toString();
            CancelableDialogBuilder dialogBuilder = new CancelableDialogBuilder(couponService.requireContext());
            dialogBuilder.content(couponService.getString(R.string.coupon_adding_coupon));
            MaterialDialog dialog = dialogBuilder.show();

            HashMap callMap = new HashMap<>();
            callMap.put("couponCode", couponCode);

            FragmentLoadCallback callbackSuccess = new FragmentLoadCallback(couponService, dialog);
            DialogHolder callbackError = new DialogHolder(couponService, dialog);
            // Both keys must be in the map before the call, since the map is passed as the cloud
            // function's parameters.
            callMap.put("earnType", 2);

            CouponBoxCallback callback = new CouponBoxCallback(callbackSuccess, callbackError);

            ParseCloud.callFunctionInBackground("registerCoupon", callMap, new MapForwarder(callback));
        }
    }
}
