package com.calnotix.dangjib.controller;

import app.reservation.ui.SaveResultCallback;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import java.util.HashMap;

/**
 * Forwards a HashMap result and the error to a SaveResultCallback. Both overloads behave the same,
 * but the Throwable one also requires a ParseException.
 */
public final class MapResultForwarder implements FunctionCallback {
    @Override
    public final void done(Object result, ParseException error) {
        HashMap map = (HashMap) result;
        callback.done(map, DangjibException.fromParseException(error));
    }

    @Override
    public final void done(Object result, Throwable error) {
        HashMap map = (HashMap) result;
        ParseException parseError = (ParseException) error;
        callback.done(map, DangjibException.fromParseException(parseError));
    }

    public final SaveResultCallback callback;

    public MapResultForwarder(SaveResultCallback callback) {
        this.callback = callback;
    }
}
