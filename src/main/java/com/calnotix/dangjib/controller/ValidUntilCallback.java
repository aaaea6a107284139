/*
 * Handles a Parse cloud function map result by kind. Kind 0 passes the whole map and the converted
 * error to an InvitationCallback. Other kinds extract a Date under "validUntil" for an optional
 * FunctionCallback.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.reservation.ui.InvitationCallback;

import java.util.Date;
import java.util.HashMap;

public final class ValidUntilCallback implements FunctionCallback<Object> {

    public final int kind;

    public final FunctionCallback callback;


    public ValidUntilCallback(final FunctionCallback callback, final int kind) {

        this.kind = kind;

        this.callback = callback;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        final HashMap map = (HashMap) result;

        switch (this.kind) {

            case 0:

                final InvitationCallback invitationCallback = (InvitationCallback) this.callback;

                final DangjibException error = DangjibException.fromParseException(e);

                invitationCallback.done(map, error);

                break;

            default:

                // With no map or no "validUntil" entry, the callback instead receives null and a
                // DangjibException wrapping e.
                if (null != map) {

                    final Date validUntil = (Date) map.get("validUntil");

                    if (null != validUntil) {

                        if (null != callback) {

                            callback.done(validUntil, null);

                        }

                        // Returning skips the error delivery below, so a found date is reported
                        // once and with no error.
                        return;

                    }

                }

                if (null != callback) {

                    callback.done(null, new DangjibException(e));

                }

                break;

        }

    }

}
