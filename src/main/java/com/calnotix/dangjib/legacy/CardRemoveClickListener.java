/*
 * Handles the remove action on a card row: a confirm dialog first, then, on the positive button, a
 * progress dialog and a background call to the deleteCreditCard cloud function with the card's
 * object id. The result goes through CardRemovalCallback to a DeleteCardCallback. That object
 * holds the confirm listener and the progress dialog, so later handlers can walk back to the
 * adapter and its activity.
 */
package com.calnotix.dangjib.legacy;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.booking.review.CreditCard;
import app.reservation.ui.CancelableDialogBuilder;

import android.view.View;

import androidx.annotation.NonNull;

import com.parse.ParseCloud;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.CardRemovalCallback;

import java.util.HashMap;

public final class CardRemoveClickListener implements View.OnClickListener {
    public final CreditCardActivity.CardAdapter owner;
    public final CreditCardActivity.CardAdapter.Holder item;

    public CardRemoveClickListener(CreditCardActivity.CardAdapter owner, CreditCardActivity.CardAdapter.Holder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        final int pos = this.item.getAdapterPosition();
        // A position of -1 is dropped here, since cards.get(-1) would throw.
        if (-1 == pos) {
            return;
        }
        final CreditCard card = this.owner.cards.get(pos);
        if (card == null) {
            return;
        }
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this.owner.activity);
        dialogBuilder.title(R.string.credit_remove_confirm);
        dialogBuilder.positiveText(R.string.remove);
        // The card is captured now, so the confirm acts on this card even if the list changes
        // while the dialog is open.
        dialogBuilder.onPositive(new RemoveConfirmListener(card));
        dialogBuilder.content(this.owner.activity.getText(R.string.credit_remove_warning));
        dialogBuilder.show();
    }

    // Named so that the delete callback can reach this listener and its card adapter.
    public final class RemoveConfirmListener implements MaterialDialog.SingleButtonCallback {
        /**
         * Exposes the enclosing listener, so holders of this object, such as ErrorDialogRunnable,
         * can reach the adapter's activity.
         */
        public final CardRemoveClickListener clickListener = CardRemoveClickListener.this;
        public final CreditCard card;

        RemoveConfirmListener(CreditCard card) {
            this.card = card;
        }

        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            MaterialDialog.Builder dialogBuilder = new CancelableDialogBuilder(CardRemoveClickListener.this.owner.activity);
            dialogBuilder.title(R.string.credit_remove_progress);
            MaterialDialog progressDialog = dialogBuilder.show();
            DeleteCardCallback cardCallback = new DeleteCardCallback(this, progressDialog);
            String objectId = card.getObjectId();
            // A card without an object id throws IllegalArgumentException here, after the progress
            // dialog is shown and before any server call.
            if (objectId == null) {
                throw new IllegalArgumentException("creditCardId cannot be null on CreditCard$removeCreditCard");
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("creditCardId", objectId);
            ParseCloud.callFunctionInBackground("deleteCreditCard", params, new CardRemovalCallback(0, cardCallback));
        }
    }
}
