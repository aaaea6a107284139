/*
 * Wraps a Parse cloud function callback so the caller gets the result map unchanged and the error
 * only after DangjibException.fromParseException has converted it.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import java.util.HashMap;

/**
 * Forwards a HashMap result with the converted error to a map callback.
 */
public final class CloudCallbackAdapter implements FunctionCallback<HashMap<String, Object>> {
    public final FunctionCallback<HashMap<String, Object>> callback;

    public CloudCallbackAdapter(FunctionCallback<HashMap<String, Object>> callback, int kind) {
        this.callback = callback;
    }

    @Override
    public void done(HashMap<String, Object> result, ParseException e) {
        // The conversion runs on every call, whether or not it succeeded.
        this.callback.done(result, DangjibException.fromParseException(e));
    }
}
