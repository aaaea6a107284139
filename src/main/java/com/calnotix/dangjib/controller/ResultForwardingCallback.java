/*
 * Casts a Parse cloud function result to a Reservation and forwards it, with the converted error,
 * to an optional callback; nothing is delivered when the callback is null.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.booking.review.Reservation;

public final class ResultForwardingCallback implements FunctionCallback<Object> {

    public final FunctionCallback callback;


    public ResultForwardingCallback(final FunctionCallback callback) {

        this.callback = callback;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        // The cast runs before the null check, so a result that is not a Reservation throws even
        // when no callback is set.
        final Reservation reservation = (Reservation) result;

        final FunctionCallback reviewUploadCallback = this.callback;

        if (null != reviewUploadCallback) {

            reviewUploadCallback.done(reservation, DangjibException.fromParseException(e));

        }

    }

}
