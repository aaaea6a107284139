package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.booking.review.OptionListCallback;
import app.coupon.CouponFragmentCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Kind 0 reads the "couponBox" list from a map result. Other kinds expect the list itself. Both
 * branches need a non-null callback of the matching type.
 */
public final class CouponBoxCallback implements FunctionCallback<Object> {

    public final int kind;

    public final FunctionCallback callback;


    public CouponBoxCallback(final FunctionCallback callback, final int kind) {

        this.kind = kind;

        this.callback = callback;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        switch (this.kind) {

            case 0:

                final HashMap hMap = (HashMap) result;

                // A null map passes a null list along with whatever error e converts to.
                final ArrayList _result = null != hMap ? (ArrayList) hMap.get("couponBox") : null;

                final DangjibException error = DangjibException.fromParseException(e);

                final CouponFragmentCallback callback1 = (CouponFragmentCallback) this.callback;

                callback1.done(_result, error);

                break;

            default:

                final ArrayList _result1 = (ArrayList) result;

                final DangjibException error1 = DangjibException.fromParseException(e);

                final OptionListCallback callback2 = (OptionListCallback) this.callback;

                callback2.done(_result1, error1);

                break;

        }

    }

}
