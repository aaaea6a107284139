/*
 * Handles one configuration request. A failed or unsuccessful response reports an error message to
 * the ThrowableReporter. A success passes the update and tabs from the result to the reporter's
 * inner callback, and a network failure reschedules the request through ConfigRetryTask. On
 * success, the Parse installation id (when one is given) and
 * ReviewReminders.ReminderGate.defaultValue are both set before the result callback runs.
 */
package com.calnotix.dangjib.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.parse.DParseInstallation;
import com.calnotix.dangjib.model.DangjibException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConfigRetryCallback implements Callback<DangjibApi.ConfigManager.ConfigResponse> {
    public final DangjibApi.ConfigManager api;
    public final ThrowableReporter callback;
    public final long delayMillis;
    public final DangjibApi.ConfigManager.ConfigRequest request;
    public final int retryCount;

    public ConfigRetryCallback(DangjibApi.ConfigManager configManager, ThrowableReporter callback, int retryCount, DangjibApi.ConfigManager.ConfigRequest request, long delayMillis) {
        this.api = configManager;
        this.callback = callback;
        this.retryCount = retryCount;
        this.request = request;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onResponse(@NonNull Call<DangjibApi.ConfigManager.ConfigResponse> call, @NonNull Response<DangjibApi.ConfigManager.ConfigResponse> response) {
        String message;
        // An HTTP failure and a body with success false both take this path. When no error body
        // exists, the catch below turns the exception into the default text.
        if (!DangjibApi.isSuccessful(response) || !response.body().success) {
            try {
                String body = response.errorBody().string();
                // The message comes from result.message of the body parsed as
                // ApiResponse<ApiResult>. A parse exception or an empty message falls back to the
                // default text.
                message = ((DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>) new Gson().fromJson(body, TypeToken.getParameterized(DangjibApi.ApiResponse.class, DangjibApi.ApiResponse.ApiResult.class).getType())).result.message;
            } catch (Exception ignored) {
                message = null;
            }
            if (TextUtils.isEmpty(message)) {
                message = "오류가 발생했습니다.";
            }
            this.callback.onError(new Throwable(message));
            return;
        }
        DangjibApi.ConfigManager.ConfigResponse dataModel = response.body();
        DangjibApi.ConfigManager.ConfigResponse.ConfigResult configResult = dataModel.result;
        // A success without a result is reported through the inner callback with a
        // DangjibException and null values, not through onError.
        if (configResult == null) {
            this.callback.callback.onResult(null, null, new DangjibException());
            return;
        }
        // A null or empty installationId leaves the stored installation as it is.
        if (!TextUtils.isEmpty(configResult.installationId)) {
            DParseInstallation.setAsync(configResult.installationId);
        }
        ReviewReminders.ReminderGate.defaultValue = configResult.appStorePopup;
        this.callback.callback.onResult(configResult.update, configResult.tabs, null);
    }

    @Override
    public final void onFailure(@NonNull Call<DangjibApi.ConfigManager.ConfigResponse> call, @NonNull Throwable t) {
        // For a call started at count 0 with 1000 ms, repeated failures are retried after 1000,
        // 2000, 4000 and 8000 ms. The failure at count 4 goes to onError with the original
        // Throwable.
        if (this.retryCount < 4) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new ConfigRetryTask(this, this.request, this.callback, this.retryCount, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
            // The retry already scheduled still runs; the thread ends after it.
            executor.shutdown();
        } else {
            this.callback.onError(t);
        }
    }
}
