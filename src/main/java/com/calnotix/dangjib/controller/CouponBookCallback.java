/*
 * Passes a Parse cloud function result, with its converted error, to a wrapped callback, reading
 * by kind either a map that holds a coupon list or the list itself.
 */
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

                final HashMap map = (HashMap) result;

                if (null != this.callback) {

                    // A null map yields a null list instead of a lookup, and a missing key also
                    // gives null, so the callback still runs and receives the error.
                    final ArrayList couponBook = null != map ? (ArrayList) map.get("couponBook") : null;

                    final DangjibException error = DangjibException.fromParseException(e);

                    this.callback.done(couponBook, error);

                }

                break;

            default:

                // The cast is unchecked; a result that is not an ArrayList throws
                // ClassCastException here, before any callback runs.
                final ArrayList list = (ArrayList) result;

                final DangjibException listError = DangjibException.fromParseException(e);

                final MoveCleanOptionListCallback listCallback = (MoveCleanOptionListCallback) this.callback;

                listCallback.done(list, listError);

                break;

        }

    }

}
