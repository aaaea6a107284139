/*
 * Forwards only the converted error of a Parse cloud function call and discards its result. Kind 0
 * calls the SaveCallbackListener directly; other kinds cast the same field to ErrorCallback before
 * calling it.
 */
package com.calnotix.dangjib.controller;

import com.parse.FunctionCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.model.DangjibException;

import app.booking.review.SaveCallbackListener;
import callbacks.ErrorCallback;

public final class ErrorForwardingCallback implements FunctionCallback<Object> {

    public final int kind;

    public final SaveCallbackListener callback;


    public ErrorForwardingCallback(final SaveCallbackListener callback, final int kind) {

        this.kind = kind;

        this.callback = callback;

    }


    @Override
    public void done(final Object result, final ParseException e) {

        switch (this.kind) {

            case 0:

                this.callback.done(DangjibException.fromParseException(e));

                break;

            default:

                // This cast requires the stored listener to also implement ErrorCallback;
                // otherwise a ClassCastException is thrown here.
                final ErrorCallback errorCallback = (ErrorCallback) this.callback;

                errorCallback.done(DangjibException.fromParseException(e));

                break;

        }

    }

}
