/*
 * Runnable that ConfigRetryCallback's scheduler runs to repeat the configure request once its wait
 * has passed. It sends the same request through the ConfigManager of the callback that scheduled
 * it, attaching a new callback with the count raised by one and the delay doubled. For example, a
 * 1000 ms wait at count 0 leads to a 2000 ms wait at count 1.
 */
package com.calnotix.dangjib.controller;

public final class ConfigRetryTask implements Runnable {
    public final long delayMillis;
    public final ThrowableReporter callback;
    public final ConfigRetryCallback owner;
    public final DangjibApi.ConfigManager.ConfigRequest request;
    public final int retryCount;

    public ConfigRetryTask(ConfigRetryCallback owner, DangjibApi.ConfigManager.ConfigRequest request, ThrowableReporter callback, int retryCount, long delayMillis) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
        this.retryCount = retryCount;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        int nextRetry = this.retryCount + 1;
        long nextDelay = this.delayMillis * 2;
        DangjibApi.ConfigManager api = this.owner.api;
        api.getConfigService().configure(this.request).enqueue(new ConfigRetryCallback(api, this.callback, nextRetry, this.request, nextDelay));
    }
}
