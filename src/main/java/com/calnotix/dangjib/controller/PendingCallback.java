package com.calnotix.dangjib.controller;

/**
 * Bundles the key, query value and result callback for PagesRetryCallback.
 */
public final class PendingCallback {
    public final ApiManager manager;
    public final String key;
    public final String value;
    public final ApiManager.ResultCallback callback;

    public PendingCallback(ApiManager apiManager, String str, String str2, ApiManager.ResultCallback resultCallback) {
        this.manager = apiManager;
        this.key = str;
        this.value = str2;
        this.callback = resultCallback;
    }

    /**
     * A failure is delivered through onResult with null messages and a null next.
     */
    public final void fail(Throwable throwable) {
        this.callback.onResult(null, null, throwable);
    }
}
