/*
 * Handles one session request. On success, the session token and user from the result reach the
 * ErrorReporter's inner reporter, and a success without a result reports a DangjibException
 * instead. Unsuccessful responses report a message through reportError. Network failures
 * reschedule SessionRetryTask with the current count and delay until count 4, when the Throwable
 * itself is reported.
 */
package com.calnotix.dangjib.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.calnotix.dangjib.model.DangjibException;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SessionRetryCallback implements Callback<DangjibApi.ConfigManager.SessionResponse> {
    public final ErrorReporter callback;
    public final DangjibApi.ConfigManager api;
    public final long delayMillis;
    public final int retryCount;

    public SessionRetryCallback(DangjibApi.ConfigManager configManager, ErrorReporter callback, int retryCount, long delayMillis) {
        this.api = configManager;
        this.callback = callback;
        this.retryCount = retryCount;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void onResponse(@NonNull Call<DangjibApi.ConfigManager.SessionResponse> call, @NonNull Response<DangjibApi.ConfigManager.SessionResponse> response) {
        String message;
        // HTTP errors and bodies with success false both take this path; when no error body
        // exists, the catch gives the default text.
        if (!DangjibApi.isSuccessful(response) || !response.body().success) {
            try {
                String body = response.errorBody().string();
                // The message comes from result.message of the body parsed as
                // ApiResponse<ApiResult>. Exceptions and empty text give the default.
                message = ((DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>) new Gson().fromJson(body, TypeToken.getParameterized(DangjibApi.ApiResponse.class, DangjibApi.ApiResponse.ApiResult.class).getType())).result.message;
            } catch (Exception ignored) {
                message = null;
            }
            if (TextUtils.isEmpty(message)) {
                message = "오류가 발생했습니다.";
            }
            this.callback.reportError(new Throwable(message));
            return;
        }
        DangjibApi.ConfigManager.SessionResponse dataModel = response.body();
        DangjibApi.ConfigManager.SessionResponse.SessionResult sessionResult = dataModel.result;
        // A missing result is reported through reporter.onResult rather than reportError, so it
        // arrives where a token would.
        if (sessionResult != null) {
            this.callback.reporter.onResult(sessionResult.sessionToken, sessionResult.user, null);
        } else {
            this.callback.reporter.onResult(null, null, new DangjibException());
        }
    }

    @Override
    public final void onFailure(@NonNull Call<DangjibApi.ConfigManager.SessionResponse> call, @NonNull Throwable t) {
        // For a call started at count 0 with 1000 ms, repeated failures wait 1000, 2000, 4000 and
        // 8000 ms before the fifth failure is reported.
        if (this.retryCount < 4) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new SessionRetryTask(this, this.callback, this.retryCount, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
            // The retry already scheduled still runs; the thread ends after it.
            executor.shutdown();
        } else {
            this.callback.reportError(t);
        }
    }
}
