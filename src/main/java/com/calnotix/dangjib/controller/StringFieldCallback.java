/*
 * Parse cloud function callback that looks up a session token in the result map, under a key taken
 * from string resources. If the token is present, it passes the token to SessionManager.become,
 * and the outcome reaches the ExceptionCallback through a LoginResultCallback in mode 2. If the
 * token is absent or empty, the callback receives a DangjibException built from the
 * ParseException.
 */
package com.calnotix.dangjib.controller;

import android.content.Context;
import android.text.TextUtils;

import callbacks.LoginResultCallback;
import callbacks.ExceptionCallback;
import session.SessionManager;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.model.DangjibException;

import java.util.HashMap;

public final class StringFieldCallback implements FunctionCallback<Object> {
    public final Context context;
    public final ExceptionCallback callback;

    public StringFieldCallback(Context context, ExceptionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void done(Object result, ParseException e) {
        try {
            HashMap map = (HashMap) result;
            // A null map, a missing key and an empty string all lead to the error path below.
            String token = map == null ? null : (String) map.get(context.getString(R.string.key_session_token));
            if (!TextUtils.isEmpty(token)) {
                SessionManager.become(token, context, new LoginResultCallback(2, callback));
                // Without this return, callback would also receive the error below. On success, callback is
                // reached only through the adapter.
                return;
            }
            callback.done(new DangjibException(e));
        } catch (Throwable thrown) {
            // Exceptions from the cast, become or the callback reach the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
