package com.calnotix.dangjib.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import lists.ListCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Callback for one registerDeviceToken attempt. The ListCallback is only passed on to retries.
 */
public final class ListRetryCallback implements k5.d_2<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiError>> {
    public final DangjibApi.ConfigManager api;
    public final ListCallback callback;
    public final long delayMillis;
    public final String query;
    public final int retryCount;

    public ListRetryCallback(DangjibApi.ConfigManager configManager, ListCallback listCallback, int i, String str, long j) {
        this.api = configManager;
        this.callback = listCallback;
        this.retryCount = i;
        this.query = str;
        this.delayMillis = j;
    }

    @Override
    public final void a(@NonNull k5.b_2<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiError>> call, @NonNull k5.y_2<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiError>> response) {
        // Success requires both isSuccessful and a true success flag.
        if (DangjibApi.isSuccessful(response) && response.b.success) {
            return;
        }
        String string = null;
        try {
            String body = response.c.n();
            // The message comes from result.message of the body parsed as ApiResponse<ApiError>.
            // Exceptions and empty text give the default.
            string = ((DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiError>) new Gson().fromJson(body, D3.a_2.a(DangjibApi.ApiResponse.ApiError.class).b)).result.message;
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(string)) {
            string = "오류가 발생했습니다.";
        }
        new Throwable(string);
    }

    @Override
    public final void b(@NonNull k5.b_2<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiError>> call, @NonNull Throwable t) {
        // Reschedules while fewer than four retries have run, waiting the current delay.
        if (this.retryCount < 4) {
            Executors.newSingleThreadScheduledExecutor().schedule(new ListRetryTask(this, this.query, this.callback, this.retryCount, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
        }
    }
}
