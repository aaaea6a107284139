/*
 * Passes a Parse cloud function's result, cast to a HashMap of coupon data, to a CouponBoxCallback
 * together with the error converted by DangjibException.fromParseException.
 */
package com.calnotix.dangjib.controller;

import app.booking.review.CouponBoxCallback;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import java.util.HashMap;

public final class MapForwarder implements FunctionCallback<Object> {
    public final CouponBoxCallback callback;

    public MapForwarder(CouponBoxCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        // A null result passes through as null. A result that is not a HashMap raises
        // ClassCastException before the callback runs.
        HashMap couponsData = (HashMap) result;
        DangjibException exception = DangjibException.fromParseException(e);

        this.callback.done(couponsData, exception);
    }
}
