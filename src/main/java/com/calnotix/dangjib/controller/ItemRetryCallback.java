package com.calnotix.dangjib.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.calnotix.dangjib.model.DangjibException;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Callback for one session fetch. Unsuccessful responses go straight to reportError, and only
 * Throwables are retried.
 */
public final class ItemRetryCallback implements k5.d_2<DangjibApi.ConfigManager.SessionResponse> {
    public final ErrorReporter callback;
    public final DangjibApi.ConfigManager api;
    public final long delayMillis;
    public final int retryCount;

    public ItemRetryCallback(DangjibApi.ConfigManager configManager, ErrorReporter errorReporter, int i, long j) {
        this.api = configManager;
        this.callback = errorReporter;
        this.retryCount = i;
        this.delayMillis = j;
    }

    @Override
    public final void a(@NonNull k5.b_2<DangjibApi.ConfigManager.SessionResponse> call, @NonNull k5.y_2<DangjibApi.ConfigManager.SessionResponse> response) {
        String message;
        if (!DangjibApi.isSuccessful(response) || !((DangjibApi.ApiResponse) response.b).success) {
            try {
                String body = response.c.n();
                // The message comes from result.message of the body parsed as
                // ApiResponse<ApiError>. Exceptions and empty text give the default.
                message = ((DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiError>) new Gson().fromJson(body, D3.a_2.a(DangjibApi.ApiResponse.ApiError.class).b)).result.message;
            } catch (Exception ignored) {
                message = null;
            }
            if (TextUtils.isEmpty(message)) {
                message = "오류가 발생했습니다.";
            }
            this.callback.reportError(new Throwable(message));
            return;
        }
        DangjibApi.ConfigManager.SessionResponse dataModel = response.b;
        DangjibApi.ConfigManager.SessionResponse.SessionResult sessionResult = (DangjibApi.ConfigManager.SessionResponse.SessionResult) dataModel.result;
        // A missing result goes to onResult as a DangjibException with a null token and user, not
        // through reportError.
        if (sessionResult != null) {
            this.callback.reporter.onResult(sessionResult.sessionToken, sessionResult.user, null);
        } else {
            this.callback.reporter.onResult(null, null, new DangjibException());
        }
    }

    @Override
    public final void b(@NonNull k5.b_2<DangjibApi.ConfigManager.SessionResponse> call, @NonNull Throwable t) {
        // At most four retries are made. The fifth Throwable goes to reportError.
        if (this.retryCount < 4) {
            Executors.newSingleThreadScheduledExecutor().schedule(new ItemRetryTask(this, this.callback, this.retryCount, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
        } else {
            this.callback.reportError(t);
        }
    }
}
