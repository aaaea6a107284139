/*
 * Wraps an ApiManager reference and holds nothing else.
 */
package com.calnotix.dangjib.controller;

public final class ControllerRef {
    public final ApiManager manager;

    public ControllerRef(ApiManager apiManager) {
        this.manager = apiManager;
    }
}
