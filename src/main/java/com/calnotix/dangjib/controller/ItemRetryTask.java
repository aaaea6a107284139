package com.calnotix.dangjib.controller;

/**
 * Delayed retry that reruns fetchSession with the count raised by one and the wait doubled.
 */
public final class ItemRetryTask implements Runnable {
    public final long delayMillis;
    public final ErrorReporter request;
    public final int retryCount;
    public final ItemRetryCallback owner;

    public ItemRetryTask(ItemRetryCallback itemRetryCallback, ErrorReporter errorReporter, int i, long j) {
        this.owner = itemRetryCallback;
        this.request = errorReporter;
        this.retryCount = i;
        this.delayMillis = j;
    }

    @Override
    public final void run() {
        int nextRetry = this.retryCount + 1;
        long nextDelay = this.delayMillis * 2;
        this.owner.api.fetchSession(this.request, nextRetry, nextDelay);
    }
}
