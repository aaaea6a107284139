/*
 * Converts a Parse cloud function result into a coupon list and forwards it with the converted
 * error, choosing by kind how to read the result and which callback type to cast to. Kind 0 reads
 * "couponBox" from a map for a CouponFragmentCallback; other kinds take the result itself as the
 * list for an OptionListCallback.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.booking.review.OptionListCallback;
import app.coupon.CouponFragmentCallback;

import java.util.ArrayList;
import java.util.HashMap;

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

                final HashMap map = (HashMap) result;

                // A null map yields a null list, so the fragment callback still runs and receives
                // the error alone.
                final ArrayList couponBox = null != map ? (ArrayList) map.get("couponBox") : null;

                final DangjibException error = DangjibException.fromParseException(e);

                final CouponFragmentCallback fragmentCallback = (CouponFragmentCallback) this.callback;

                fragmentCallback.done(couponBox, error);

                break;

            default:

                final ArrayList list = (ArrayList) result;

                final DangjibException listError = DangjibException.fromParseException(e);

                final OptionListCallback listCallback = (OptionListCallback) this.callback;

                listCallback.done(list, listError);

                break;

        }

    }

}
