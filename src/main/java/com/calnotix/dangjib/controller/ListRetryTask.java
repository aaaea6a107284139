package com.calnotix.dangjib.controller;

import push.TokenCallback;

/**
 * Delayed retry of registerDeviceToken that reuses the same query and TokenCallback.
 */
public final class ListRetryTask implements Runnable {
    public final long delayMillis;
    public final TokenCallback callback;
    public final ListRetryCallback owner;
    public final String query;
    public final int retryCount;

    public ListRetryTask(ListRetryCallback listRetryCallback, String str, TokenCallback listCallback, int i, long j) {
        this.owner = listRetryCallback;
        this.query = str;
        this.callback = listCallback;
        this.retryCount = i;
        this.delayMillis = j;
    }

    @Override
    public final void run() {
        // The count goes up by one and the wait doubles, for example 4000 to 8000 ms.
        int nextRetry = this.retryCount + 1;
        long nextDelay = this.delayMillis * 2;
        this.owner.api.registerDeviceToken(this.query, this.callback, nextRetry, nextDelay);
    }
}
