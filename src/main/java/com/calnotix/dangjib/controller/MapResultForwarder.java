/*
 * Adapter from ParseCloud's FunctionCallback to SaveResultCallback. It holds no state except the
 * target callback and converts the ParseException with DangjibException.fromParseException.
 */
package com.calnotix.dangjib.controller;

import app.reservation.ui.SaveResultCallback;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import java.util.HashMap;

/**
 * Forwards a HashMap result and the error to a SaveResultCallback.
 */
public final class MapResultForwarder implements FunctionCallback<Object> {
    @Override
    public final void done(Object result, ParseException error) {
        // A null result passes through as null. Any result that is not a HashMap raises
        // ClassCastException.
        HashMap map = (HashMap) result;
        callback.done(map, DangjibException.fromParseException(error));
    }

    public final SaveResultCallback callback;

    public MapResultForwarder(SaveResultCallback callback) {
        this.callback = callback;
    }
}
