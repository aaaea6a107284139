/*
 * Performs one delayed step of the session fetch retry chain: SessionRetryCallback schedules it
 * after a Throwable, and it starts fetchSession again with the same ErrorReporter.
 */
package com.calnotix.dangjib.controller;

/**
 * Delayed retry that reruns fetchSession with the count raised by one and the wait doubled.
 */
public final class SessionRetryTask implements Runnable {
    public final long delayMillis;
    public final ErrorReporter callback;
    public final int retryCount;
    public final SessionRetryCallback owner;

    public SessionRetryTask(SessionRetryCallback owner, ErrorReporter callback, int retryCount, long delayMillis) {
        this.owner = owner;
        this.callback = callback;
        this.retryCount = retryCount;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        int nextRetry = this.retryCount + 1;
        // Waits double at each step, for example 1000, 2000, then 4000 ms; once the count reaches
        // 4, SessionRetryCallback reports the next Throwable instead of retrying.
        long nextDelay = this.delayMillis * 2;
        this.owner.api.fetchSession(this.callback, nextRetry, nextDelay);
    }
}
