/*
 * Submits the credit amount typed into a CreditUseDialog against the current reservation. The
 * comma-free amount is checked first against creditLimit and then against a minimum of 1000. A
 * rejection shows a message dialog and keeps the credit dialog open. An accepted amount shows the
 * holder fragment's progress dialog, starts the useCreditOnReserved cloud function with the
 * reservation id and the amount, and closes the credit dialog without waiting for the reply.
 */
package app.reservation.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseCloud;
import com.parse.ParseObject;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.CloudCallbackAdapter;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.NumberFormat;
import java.util.HashMap;

public final class CreditUseClickListener implements View.OnClickListener {
    public final CreditUseDialog dialog;

    public CreditUseClickListener(CreditUseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Integer credit = Integer.valueOf(dialog.amountInput.getText().toString().replace(",", ""));
        int creditValue = credit;
        int remaining = dialog.creditLimit - creditValue;
        // Passes when the amount uses the whole limit or leaves at least 100. With creditLimit
        // 5000: 5000 leaves 0 and passes, 4900 leaves 100 and passes, 4950 leaves 50 and is
        // rejected, and 6000 leaves -1000 and is rejected too.
        if (remaining == 0 || !(remaining < 100)) {
            // Amounts under 1000 only show the minimum-use message, and the dialog stays open.
            if (creditValue < 1000) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(dialog.getContext());
                builder.content(dialog.getContext().getString(R.string.credit_use_min));
                builder.positiveText(R.string.ok);
                builder.show();
            } else {
                dialog.amountInput.clearFocus();
                ReservationContext loader = dialog.holder.fragment;
                loader.progressDialog.show();
                // Not cancelable, so the spinner cannot be closed by the user while the cloud call
                // runs; the callback built from loader receives the result.
                loader.progressDialog.setCancelable(false);
                loader.progressDialog.setContentView(R.layout.progress_loading);
                loader.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ParseObject reservation = loader.reservation;
                ReservationResultCallback callback = new ReservationResultCallback(loader);
                String objectId = reservation.getObjectId();
                HashMap<String, Object> params = new HashMap<>();
                params.put("reservationId", objectId);
                params.put("credit", credit);
                // Runs in the background. ReservationResultCallback receives the result.
                ParseCloud.callFunctionInBackground("useCreditOnReserved", params, new CloudCallbackAdapter(callback, 0));
                // The loader's credit dialog closes right after the call starts, while the
                // progress dialog stays up.
                loader.creditDialog.dismiss();
            }
        } else {
            // A remainder below 100 is not allowed, so fall back to leaving exactly 100
            MaterialDialog.Builder builder = new MaterialDialog.Builder(dialog.getContext());
            builder.content(dialog.getContext().getString(R.string.credit_remaining_min));
            builder.positiveText(R.string.ok);
            builder.show();
            TextView amountInput = dialog.amountInput;
            // Example: with creditLimit 5000, a rejected 4950 or 6000 is replaced by 4900.
            long resetAmount = dialog.creditLimit - 100;
            NumberFormat numberFormat = dialog.numberFormat;
            amountInput.setText(numberFormat.format(resetAmount));
            // Puts the cursor after the last character of the same formatted text.
            dialog.amountInput.setSelection(numberFormat.format(dialog.creditLimit - 100).length());
        }

    }

}
