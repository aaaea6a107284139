/*
 * Wraps a DialogCallback so that any Throwable is reported to it as a DangjibException carrying
 * code 1100 and the throwable's message.
 */
package com.calnotix.dangjib.controller;

import com.calnotix.dangjib.model.DangjibException;

import app.events.DialogCallback;

public final class ThrowableReporter {

    public final DialogCallback callback;


    public ThrowableReporter(final DialogCallback callback) {

        this.callback = callback;

    }


    public void onError(final Throwable tr) {

        final DangjibException error = new DangjibException(1100, tr.getMessage());

        // Both result arguments are null, so only the error carries information.
        callback.onResult(null, null, error);

    }

}
