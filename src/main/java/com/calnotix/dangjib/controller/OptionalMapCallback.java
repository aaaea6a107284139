package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.booking.review.TypedFunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Kind 0 needs a non-null TypedFunctionCallback and an ArrayList result. Other kinds expect a
 * HashMap result and skip a null callback.
 */
public final class OptionalMapCallback implements FunctionCallback<Object> {

    // 0: list result, otherwise map result
    public final int kind;

    public final FunctionCallback callback;


    public OptionalMapCallback(final FunctionCallback callback, final int kind) {

        this.kind = kind;

        this.callback = callback;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        switch (this.kind) {

            case 0:

                final ArrayList list = (ArrayList) result;

                final TypedFunctionCallback callback1 = (TypedFunctionCallback) this.callback;

                callback1.done(list, DangjibException.fromParseException(e));

                break;

            default:

                final HashMap _result = (HashMap) result;

                final FunctionCallback callback2 = this.callback;

                // With no callback the map result is dropped.
                if (null != callback2) {

                    callback2.done(_result, DangjibException.fromParseException(e));

                }

                break;

        }

    }

}
