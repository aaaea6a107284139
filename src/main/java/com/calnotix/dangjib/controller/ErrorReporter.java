/*
 * Wraps a thrown error in a DangjibException with code 1100 and the throwable's message. It
 * delivers that exception to a ResultDispatcher with both result arguments null.
 */
package com.calnotix.dangjib.controller;

import com.calnotix.dangjib.model.DangjibException;

import data.ResultDispatcher;

public final class ErrorReporter {
    public final void reportError(Throwable throwable) {
        this.reporter.onResult(null, null,
                new DangjibException(1100, throwable.getMessage()));
    }

    public final ResultDispatcher reporter;

    public ErrorReporter(ResultDispatcher reporter) {
        this.reporter = reporter;
    }
}
