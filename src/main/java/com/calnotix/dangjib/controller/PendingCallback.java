/*
 * Passed unchanged through every retry of one loadPages call, so each attempt reports to the same
 * ResultCallback. fail delivers the Throwable with null messages and a null cursor.
 */
package com.calnotix.dangjib.controller;

/**
 * Bundles the next cursor, room id and result callback for PagesRetryCallback.
 */
public final class PendingCallback {
    public final ApiManager manager;
    public final String next;
    public final String roomId;
    public final ApiManager.ResultCallback callback;

    public PendingCallback(ApiManager apiManager, String next, String roomId, ApiManager.ResultCallback callback) {
        this.manager = apiManager;
        this.next = next;
        this.roomId = roomId;
        this.callback = callback;
    }

    public final void fail(Throwable throwable) {
        this.callback.onResult(null, null, throwable);
    }
}
