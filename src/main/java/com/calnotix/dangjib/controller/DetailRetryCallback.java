package com.calnotix.dangjib.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.parse.DParse$ParseInstallation;
import com.calnotix.dangjib.model.DangjibException;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Callback for one config fetch. Error responses are reported immediately, and Throwables are
 * retried up to four times.
 */
public final class DetailRetryCallback implements k5.d_2<DangjibApi.ConfigManager.ConfigResponse> {
    public final DangjibApi.ConfigManager api;
    public final ThrowableReporter callback;
    public final long delayMillis;
    public final DangjibApi.ConfigManager.ConfigRequest request;
    public final int retryCount;

    public DetailRetryCallback(DangjibApi.ConfigManager configManager, ThrowableReporter throwableReporter, int i, DangjibApi.ConfigManager.ConfigRequest configRequest, long j) {
        this.api = configManager;
        this.callback = throwableReporter;
        this.retryCount = i;
        this.request = configRequest;
        this.delayMillis = j;
    }

    @Override
    public final void a(@NonNull k5.b_2<DangjibApi.ConfigManager.ConfigResponse> call, @NonNull k5.y_2<DangjibApi.ConfigManager.ConfigResponse> response) {
        String message;
        if (!DangjibApi.isSuccessful(response) || !((DangjibApi.ApiResponse) response.b).success) {
            try {
                String body = response.c.n();
                // The message comes from result.message of the body parsed as
                // ApiResponse<ApiError>. A parse exception or an empty message falls back to the
                // default text.
                message = ((DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiError>) new Gson().fromJson(body, D3.a_2.a(DangjibApi.ApiResponse.ApiError.class).b)).result.message;
            } catch (Exception ignored) {
                message = null;
            }
            if (TextUtils.isEmpty(message)) {
                message = "오류가 발생했습니다.";
            }
            this.callback.onError(new Throwable(message));
            return;
        }
        DangjibApi.ConfigManager.ConfigResponse dataModel = response.b;
        DangjibApi.ConfigManager.ConfigResponse.ConfigResult configResult = (DangjibApi.ConfigManager.ConfigResponse.ConfigResult) dataModel.result;
        // A success without a result still goes to the result callback, but only with a
        // DangjibException and no data.
        if (configResult == null) {
            this.callback.callback.onResult(null, null, new DangjibException());
            return;
        }
        // An empty installation id leaves the installation untouched.
        if (!TextUtils.isEmpty(configResult.installationId)) {
            DParse$ParseInstallation.setAsync(configResult.installationId);
        }
        // This static default is set before onResult, so code run from the callback sees the new
        // value.
        ReminderGate.State.defaultValue = configResult.appStorePopup;
        this.callback.callback.onResult(configResult.update, configResult.tabs, null);
    }

    @Override
    public final void b(@NonNull k5.b_2<DangjibApi.ConfigManager.ConfigResponse> call, @NonNull Throwable t) {
        if (this.retryCount < 4) {
            Executors.newSingleThreadScheduledExecutor().schedule(new DetailRetryTask(this, this.request, this.callback, this.retryCount, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
        } else {
            this.callback.onError(t);
        }
    }
}
