/*
 * Adapts a Parse cloud function reply to an IntegerCallback. It takes the credit value out of the
 * result map and converts the ParseException with DangjibException.fromParseException.
 */
package com.calnotix.dangjib.controller;

import reservation.IntegerCallback;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import java.util.HashMap;

public final class CreditCallback implements FunctionCallback<Object> {
    public final IntegerCallback callback;

    public CreditCallback(IntegerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        HashMap map = (HashMap) result;
        // A null result map gives a null credit, and the converted error is passed in both cases.
        Integer credit = map == null ? null : (Integer) map.get("credit");
        this.callback.done(credit, DangjibException.fromParseException(e));
    }
}
