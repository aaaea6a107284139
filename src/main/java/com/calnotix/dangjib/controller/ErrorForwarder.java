/*
 * Parse cloud function callback that ignores the result. It hands only the error, converted by
 * DangjibException.fromParseException, to a ReservationSaveHandler.
 */
package com.calnotix.dangjib.controller;

import app.reservation.ui.ReservationSaveHandler;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

public final class ErrorForwarder implements FunctionCallback<Object> {
    public final ReservationSaveHandler callback;

    public ErrorForwarder(ReservationSaveHandler callback) {
        this.callback = callback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        DangjibException exception = DangjibException.fromParseException(e);

        callback.done(exception);
    }
}
