/*
 * Parse cloud function callback that reads the Boolean isOk from the result map and reports it to
 * a BooleanCallback. An error is built from the ParseException only when isOk is missing. When
 * isOk is present, the callback receives a null error whatever e holds.
 */
package com.calnotix.dangjib.controller;

import callbacks.BooleanCallback;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import java.util.HashMap;

public final class IsOkCallback implements FunctionCallback<Object> {
    public final BooleanCallback callback;

    public IsOkCallback(BooleanCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        try {
            HashMap map = (HashMap) result;
            Boolean isOk = null;

            if (map != null) {
                isOk = (Boolean) map.get("isOk");
            }
            DangjibException error;
            // For example, a map with isOk false gives (false, null), and a null result or a map
            // without isOk gives (null, an exception built from e).
            if (isOk == null) {
                error = new DangjibException(e);
            } else {
                error = null;
            }
            this.callback.done(isOk, error);
        } catch (Throwable thrown) {
            // Any exception thrown while casting or in the callback reaches the caller unchanged,
            // without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
