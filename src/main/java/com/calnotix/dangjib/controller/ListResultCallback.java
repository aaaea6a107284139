/*
 * Delivers a Parse cloud function result and its converted error to a stored callback whose type
 * depends on kind: a list goes to a FindCallbackAdapter, a map to a PaymentInfoCallback.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.booking.review.FindCallbackAdapter;
import app.reservation.ui.PaymentInfoCallback;

import java.util.ArrayList;
import java.util.HashMap;

public final class ListResultCallback implements FunctionCallback<Object> {

    // 0: list result, otherwise map result
    public final int kind;

    public final Object callback;


    public ListResultCallback(final Object callback, final int kind) {

        this.kind = kind;

        this.callback = callback;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        // The error is converted once, before the switch, so both branches share the same
        // instance.
        final DangjibException error = DangjibException.fromParseException(e);

        switch (this.kind) {

            case 0:

                final ArrayList list = (ArrayList) result;

                final FindCallbackAdapter adaptee = (FindCallbackAdapter) this.callback;

                adaptee.handleResult(list, error);

                // The list size, or 0 for a null or empty list, becomes the reminder gate's depth
                // before the flush. For example, 3 results set depth 3.
                ReviewReminders.ReminderGate.depth = null != list && !list.isEmpty() ? list.size() : 0;

                ReviewReminders.ReminderGate.flush();

                break;

            default:

                final HashMap map = (HashMap) result;

                ((PaymentInfoCallback) this.callback).done(map, error);

                break;

        }

    }

}
