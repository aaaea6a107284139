/*
 * Holds an ApiManager so ListDispatchCallback can reach its roomListeners map.
 */
package com.calnotix.dangjib.controller;

public final class CallbackOwner {
    public final ApiManager manager;

    public CallbackOwner(ApiManager apiManager) {
        this.manager = apiManager;
    }
}
