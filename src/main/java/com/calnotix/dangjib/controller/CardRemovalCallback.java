/*
 * Routes a Parse cloud function result to one of two handlers by kind. Kind 0 finishes a card
 * deletion started from a confirm dialog: it dismisses the dialog, then either posts an error
 * dialog or removes the card from the owning adapter's list and posts a reload, each through
 * runOnUiThread. Other kinds cast the result to a map and hand it, with the converted error, to a
 * ResultCallback.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.legacy.CardRemoveClickListener;
import com.calnotix.dangjib.legacy.CreditCardActivity;
import com.calnotix.dangjib.legacy.DeleteCardCallback;
import com.calnotix.dangjib.legacy.ErrorDialogRunnable;
import com.calnotix.dangjib.legacy.ReloadRunnable;
import com.calnotix.dangjib.model.DangjibException;

import results.ResultCallback;

import java.util.HashMap;

public final class CardRemovalCallback implements FunctionCallback<Object> {

    public final int kind;

    public final Object target;


    public CardRemovalCallback(final int kind, final Object target) {

        this.kind = kind;

        this.target = target;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        final HashMap map = (HashMap) result;

        switch (this.kind) {

            case 0:

                final DeleteCardCallback callback = (DeleteCardCallback) this.target;

                final DangjibException error = DangjibException.fromParseException(e);

                // The dialog is dismissed before the error check, so it closes on success and
                // failure alike.
                callback.dialog.dismiss();

                final CardRemoveClickListener.RemoveConfirmListener listener = callback.listener;

                if (null != error) {

                    final Runnable errorDialogRunnable = new ErrorDialogRunnable(callback, error);

                    listener.clickListener.owner.activity.runOnUiThread(errorDialogRunnable);

                } else {

                    // The card leaves the clicked adapter's list, and that list is then assigned
                    // to the activity's adapter so the reload shows the shortened list.
                    listener.clickListener.owner.cards.remove(listener.card);

                    final CreditCardActivity.CardAdapter owner = listener.clickListener.owner;

                    final CreditCardActivity.CardAdapter adapter = owner.activity.cardsAdapter;

                    adapter.cards = owner.cards;

                    final Runnable reloadRunnable = new ReloadRunnable(adapter);

                    // The reload is posted through the adapter's own activity, while the error
                    // dialog is posted through the listener owner's activity.
                    adapter.activity.runOnUiThread(reloadRunnable);

                }

                break;

            default:

                final ResultCallback resultCallback = (ResultCallback) this.target;

                resultCallback.done(map, DangjibException.fromParseException(e));

                break;

        }

    }

}
