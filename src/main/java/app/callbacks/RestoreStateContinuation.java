package app.callbacks;

import android.os.Bundle;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * After the session step, whatever its outcome: restoreState runs on the UI thread, and the
 * returned task completes when it has run.
 */
public final class RestoreStateContinuation implements Continuation<Object, Task<Void>> {
    public final BaseActivity activity;
    public final Bundle bundle;

    public RestoreStateContinuation(BaseActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public Task<Void> then(Task<Object> task) {
        TaskCompletionSource<Void> completionSource = new TaskCompletionSource<>();
        activity.runOnUiThread(new DeferredRunnable(activity, bundle, completionSource, 0));
        return completionSource.getTask();
    }
}
