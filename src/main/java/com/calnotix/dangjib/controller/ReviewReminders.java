/*
 * Starts review or snooze reminders through the shared API controller, and gathers outcomes from
 * the review screen into one Boolean result. scheduleReminder maps a kind to a stage name and
 * passes it to the controller's store manager. ReminderGate keeps static state that complete()
 * updates and flush() reads, and it completes the queued task once.
 */
package com.calnotix.dangjib.controller;

import location.ReviewStateListener;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicReference;

public final class ReviewReminders {

    /** Schedules the review (kind 1) or snooze (kind 2) reminder. */
    public static void scheduleReminder(int kind) {
        DangjibApi api = ApiManager.getInstance().getApiController();
        // The manager is created on first use and stored on the controller, so later calls reuse
        // it.
        if (api.appStoreManager == null) api.appStoreManager = api.new AppStoreManager();
        DangjibApi.AppStoreManager manager = api.appStoreManager;
        String stage;
        if (kind != 1) {
            if (kind != 2) {
                throw new NullPointerException();
            }
            stage = "snooze";
        } else {
            stage = "review";
        }
        manager.submitReview(stage, new ReviewStateListener(9), 0, 1000L);
    }

    /**
     * Holds a pending review result and delivers it once, when
     * {@link #depth} has dropped to zero.
     */
    public static final class ReminderGate {

        public static final AtomicReference<TaskCompletionSource<Boolean>> queue =
                new AtomicReference<>(new TaskCompletionSource<>());

        /**
         * flush() delivers only when this is exactly zero, and each complete() lowers it by one,
         * so starting from 1 a single completion allows delivery.
         */
        public static int depth = -1;
        public static boolean defaultValue;
        public static Boolean pendingValue;

        public static void flush() {
            // Returns while completions are still outstanding or the task already has a result, so
            // the task is completed at most once.
            if (depth != 0 || queue.get().getTask().isComplete()) return;

            TaskCompletionSource<Boolean> out = queue.get();
            out.setResult(pendingValue != null ? pendingValue : defaultValue);
            defaultValue = false;
        }

        public static void complete(boolean verdict) {
            --depth;
            if (pendingValue == null) pendingValue = false;
            // Verdicts are ORed, so false followed by true gives true.
            pendingValue |= verdict;
            flush();
        }
    }
}
