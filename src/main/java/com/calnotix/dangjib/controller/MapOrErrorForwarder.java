/*
 * One Parse callback serving two caller types, chosen by resultKind at construction. Kind 0 treats
 * the callback as a ReservationCancelCallback and passes the result map plus the converted error.
 * Any other kind treats it as a LoadCompletionCallback and passes only the error.
 */
package com.calnotix.dangjib.controller;

import app.reservation.ui.LoadCompletionCallback;
import app.reservation.ui.ReservationCancelCallback;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import java.util.HashMap;

public final class MapOrErrorForwarder implements FunctionCallback<Object> {
    public final int resultKind;
    public final Object callback;

    /**
     * The callback object has to match resultKind; a mismatch makes the cast in done fail with
     * ClassCastException when the reply arrives.
     */
    public MapOrErrorForwarder(int resultKind, Object callback) {
        this.resultKind = resultKind;
        this.callback = callback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        switch (this.resultKind) {
            case 0: {
                HashMap map = (HashMap) result;
                ((ReservationCancelCallback) callback).done(map,
                        DangjibException.fromParseException(e));
                return;
            }
            default:
                ((LoadCompletionCallback) callback).done(
                        DangjibException.fromParseException(e));
                return;
        }
    }
}
