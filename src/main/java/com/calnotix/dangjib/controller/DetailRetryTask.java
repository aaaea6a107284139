package com.calnotix.dangjib.controller;

/**
 * Delayed retry of the config fetch that reuses the same ConfigRequest and reporter.
 */
public final class DetailRetryTask implements Runnable {
    public final long delayMillis;
    public final ThrowableReporter callback;
    public final DetailRetryCallback owner;
    public final DangjibApi.ConfigManager.ConfigRequest request;
    public final int retryCount;

    public DetailRetryTask(DetailRetryCallback detailRetryCallback, DangjibApi.ConfigManager.ConfigRequest configRequest, ThrowableReporter throwableReporter, int i, long j) {
        this.owner = detailRetryCallback;
        this.request = configRequest;
        this.callback = throwableReporter;
        this.retryCount = i;
        this.delayMillis = j;
    }

    @Override
    public final void run() {
        // The count and wait advance before the new callback is built. A chain at count 4
        // therefore ends on its next Throwable.
        int nextRetry = this.retryCount + 1;
        long nextDelay = this.delayMillis * 2;
        DangjibApi.ConfigManager api = this.owner.api;
        api.getConfigService().configure(this.request).enqueue(new DetailRetryCallback(api, this.callback, nextRetry, this.request, nextDelay));
    }
}
