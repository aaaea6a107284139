package com.calnotix.dangjib.controller;

import listener.SendFailureHandler;

/**
 * Delayed retry that reruns the whole sendMessage call with the advanced retry state.
 */
public final class LoadRetryTask implements Runnable {
    public final long delayMillis;
    public final String firstArg;
    public final LoadRetryCallback owner;
    public final String secondArg;
    public final int retryCount;
    public final SendFailureHandler request;

    public LoadRetryTask(LoadRetryCallback callback, String str, String str2, SendFailureHandler sendFailureHandler, int i, long j) {
        this.owner = callback;
        this.firstArg = str;
        this.secondArg = str2;
        this.request = sendFailureHandler;
        this.retryCount = i;
        this.delayMillis = j;
    }

    @Override
    public final void run() {
        // The next attempt carries a count one higher and twice the wait, for example 2000 to 4000
        // ms.
        int i = this.retryCount + 1;
        long j = this.delayMillis * 2;
        this.owner.api.sendMessage(this.firstArg, this.secondArg, this.request, i, j);
    }
}
