/*
 * Adapts the result of a Parse cloud function call to one of two callbacks chosen by kind. Kind 0
 * treats target as an ErrorCallback and passes it only the converted error. Any other kind treats
 * target as a FunctionCallback and extracts a Date stored under "validUntil" in a map result.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import callbacks.ErrorCallback;
import com.calnotix.dangjib.model.DangjibException;

import java.util.Date;
import java.util.HashMap;

public final class CardExpiryCallback implements FunctionCallback<Object> {

    public final int kind;

    public final Object target;


    public CardExpiryCallback(final int kind, final Object target) {

        this.kind = kind;

        this.target = target;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        switch (this.kind) {

            case 0:

                final ErrorCallback callback = (ErrorCallback) target;

                callback.done(DangjibException.fromParseException(e));

                break;

            default:

                final HashMap map = (HashMap) result;

                final FunctionCallback validUntilCallback = (FunctionCallback) target;

                // A null map, or a map without "validUntil", falls through to the error path
                // below, so the callback gets null plus a DangjibException wrapping e.
                if (null != map) {

                    Date validUntil = (Date) map.get("validUntil");

                    if (null != validUntil) {

                        if (null != validUntilCallback) {

                            validUntilCallback.done(validUntil, null);

                        }

                        // Returning here skips the error delivery below, so a found date is
                        // reported once and with no error.
                        return;

                    }

                }

                if (null != validUntilCallback) {

                    validUntilCallback.done(null, new DangjibException(e));

                }

                break;

        }

    }

}
