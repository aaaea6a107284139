/*
 * Each run hands registerDeviceToken a retry count one higher and a delay twice as long as the
 * ones this task holds.
 */
package com.calnotix.dangjib.controller;

import push.TokenCallback;

/**
 * Delayed retry of registerDeviceToken that reuses the same token and TokenCallback.
 */
public final class TokenRetryTask implements Runnable {
    public final long delayMillis;
    public final TokenCallback callback;
    public final TokenRetryCallback owner;
    public final String token;
    public final int retryCount;

    public TokenRetryTask(TokenRetryCallback owner, String token, TokenCallback callback, int retryCount, long delayMillis) {
        this.owner = owner;
        this.token = token;
        this.callback = callback;
        this.retryCount = retryCount;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        // For example, retryCount 2 and delayMillis 4000 become 3 and 8000; nothing here caps
        // either value.
        int nextRetry = this.retryCount + 1;
        long nextDelay = this.delayMillis * 2;
        this.owner.api.registerDeviceToken(this.token, this.callback, nextRetry, nextDelay);
    }
}
