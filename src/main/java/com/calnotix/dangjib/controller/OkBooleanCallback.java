/*
 * Reads the "isOk" flag from a Parse cloud function map result and passes it, with the converted
 * error, to an InvitationCodeCallback.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.reservation.ui.InvitationCodeCallback;

import java.util.HashMap;

public final class OkBooleanCallback implements FunctionCallback<Object> {

    public final InvitationCodeCallback callback;


    public OkBooleanCallback(final InvitationCodeCallback callback) {

        this.callback = callback;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        final HashMap map = (HashMap) result;

        // A null map leaves isOk false, so the callback still receives a definite boolean.
        boolean isOk = false;

        if (null != map) {

            isOk = (Boolean) map.get("isOk");

        }

        final DangjibException error = DangjibException.fromParseException(e);

        this.callback.done(isOk, error);

    }

}
