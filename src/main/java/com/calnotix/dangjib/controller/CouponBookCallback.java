package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.booking.review.MoveCleanOptionListCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Kind 0 reads "couponBook" from a map and tolerates a null callback. Other kinds expect the list
 * itself and need a non-null MoveCleanOptionListCallback.
 */
public final class CouponBookCallback implements FunctionCallback<Object> {

    public final int kind;

    public final FunctionCallback callback;


    public CouponBookCallback(final FunctionCallback callback, final int kind) {

        this.kind = kind;

        this.callback = callback;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        switch (this.kind) {

            case 0:

                final HashMap hMap = (HashMap) result;

                // Checked first, so with no callback the map is not read at all.
                if (null != this.callback) {

                    final ArrayList _result = null != hMap ? (ArrayList) hMap.get("couponBook") : null;

                    final DangjibException error = DangjibException.fromParseException(e);

                    final FunctionCallback callback1 = this.callback;

                    callback1.done(_result, error);

                }

                break;

            default:

                final ArrayList _result1 = (ArrayList) result;

                final DangjibException error1 = DangjibException.fromParseException(e);

                final MoveCleanOptionListCallback callback2 = (MoveCleanOptionListCallback) this.callback;

                callback2.done(_result1, error1);

                break;

        }

    }

}
