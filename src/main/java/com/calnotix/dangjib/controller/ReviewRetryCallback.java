/*
 * Retrofit callback for the review history post started by AppStoreManager.submitReview. A reply
 * with an HTTP success status and success true ends the exchange. Otherwise it reads the error
 * body as an ApiResponse to get result.message, falling back to a fixed Korean message. Network
 * failures are retried through ReviewRetryTask on a one-shot scheduled executor until attempt
 * reaches 4. Each task raises the attempt and doubles the delay.
 */
package com.calnotix.dangjib.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import location.ReviewStateListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.reflect.TypeToken;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReviewRetryCallback implements Callback<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> {
    @Override
    public final void onResponse(@NonNull Call<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> call, @NonNull Response<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> res) {
        // isSuccessful guarantees res.body() is non-null before success is read.
        if (DangjibApi.isSuccessful(res) && res.body().success) {
            return;
        }
        String msg = null;
        try {
            // Retrofit gives no error body for a 2xx status, so a reply with success false can
            // throw here. That exception, a parse failure or a missing result are all swallowed
            // and leave msg null.
            String errorJson = res.errorBody().string();
            msg = ((DangjibApi.ApiResponse) new Gson().fromJson(errorJson, TypeToken.getParameterized(DangjibApi.ApiResponse.class, DangjibApi.ApiResponse.ApiResult.class).getType())).result.message;
        } catch (Exception e) {
        }
        String errorMessage = TextUtils.isEmpty(msg) ? "오류가 발생했습니다." : msg;
        // The error is built but not passed on to the listener.
        new Throwable(errorMessage);
    }

    @Override
    public final void onFailure(@NonNull Call<DangjibApi.ApiResponse<DangjibApi.ApiResponse.ApiResult>> call, @NonNull Throwable t) {
        // If the first call used attempt 0 and 1000 ms, retries wait 1000, 2000, 4000 and 8000 ms,
        // ending at attempt 4. A failure at attempt 4 schedules no further request.
        if (this.attempt < 4) {
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(new ReviewRetryTask(this, this.state, this.listener, this.attempt, this.delayMillis), this.delayMillis, TimeUnit.MILLISECONDS);
            // The retry already scheduled still runs; the thread ends after it.
            executor.shutdown();
        }
    }

    public final DangjibApi.AppStoreManager appStoreManager;
    public final ReviewStateListener listener;
    public final int attempt;
    public final String state;
    public final long delayMillis;

    public ReviewRetryCallback(DangjibApi.AppStoreManager appStoreManager, ReviewStateListener listener, int attempt, String state, long delayMillis) {
        this.appStoreManager = appStoreManager;
        this.listener = listener;
        this.attempt = attempt;
        this.state = state;
        this.delayMillis = delayMillis;
    }
}
