/*
 * Handles one attempt to register a device token with the config API. A network failure schedules
 * TokenRetryTask after the current delay while the count is below 4. The token and TokenCallback
 * are handed on to each scheduled task.
 */
package com.calnotix.dangjib.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import push.TokenCallback;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for one registerDeviceToken attempt. The TokenCallback is only passed on to retries.
 */
public final class TokenRetryCallback implements Callback<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> {
    public final DangjibApi.ConfigManager api;
    public final TokenCallback callback;
    public final long delayMillis;
    public final String token;
    public final int retryCount;

    public TokenRetryCallback(DangjibApi.ConfigManager configManager, TokenCallback callback, int retryCount, String token, long delayMillis) {
        this.api = configManager;
        this.callback = callback;
        this.retryCount = retryCount;
        this.token = token;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onResponse(@NonNull Call<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> call, @NonNull Response<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> response) {
        // Success needs both DangjibApi.isSuccessful and a true success flag; if either fails, the
        // error body is read.
        if (DangjibApi.isSuccessful(response) && response.body().success) {
            return;
        }
        String string = null;
        try {
            String body = response.errorBody().string();
            // The message comes from result.message of the body parsed as ApiResponse<ApiResult>.
            // Exceptions and empty text give the default.
            string = ((DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>) new Gson().fromJson(body, TypeToken.getParameterized(DangjibApi.ApiResponse.class, DangjibApi.ApiResponse.ApiResult.class).getType())).result.message;
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(string)) {
            string = "오류가 발생했습니다.";
        }
        new Throwable(string);
    }

    @Override
    public final void onFailure(@NonNull Call<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> call, @NonNull Throwable t) {
        // Counts 0 to 3 reschedule after delayMillis; at count 4 the method returns without any
        // further call.
        if (this.retryCount < 4) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new TokenRetryTask(this, this.token, this.callback, this.retryCount, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
            // The retry already scheduled still runs; the thread ends after it.
            executor.shutdown();
        }
    }
}
