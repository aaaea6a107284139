package runners;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.callbacks.BaseActivity;

/**
 * Posted to the UI thread by BaseActivity's chain: the first check for pending evaluations (onStart
 * skips it until the activity is created), then completes the source.
 */
public final class PendingEvaluationRunnable implements Runnable {
    public final BaseActivity activity;
    public final TaskCompletionSource<Void> source;

    public PendingEvaluationRunnable(int mode, BaseActivity activity, TaskCompletionSource<Void> source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void run() {
        activity.evaluateIfNeeded();
        source.setResult(null);
    }
}
