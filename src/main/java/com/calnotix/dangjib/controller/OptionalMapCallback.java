/*
 * Forwards a Parse cloud function result with its converted error. For kind 0 the result is cast
 * to a list for a TypedFunctionCallback; for any other kind it is cast to a map.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.booking.review.TypedFunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;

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

                // The cast is unchecked; a result of another type throws ClassCastException before
                // the callback runs.
                final ArrayList list = (ArrayList) result;

                final TypedFunctionCallback listCallback = (TypedFunctionCallback) this.callback;

                listCallback.done(list, DangjibException.fromParseException(e));

                break;

            default:

                final HashMap map = (HashMap) result;

                // The map branch skips delivery when no callback is set, while the list branch
                // requires one.
                if (null != this.callback) {

                    this.callback.done(map, DangjibException.fromParseException(e));

                }

                break;

        }

    }

}
