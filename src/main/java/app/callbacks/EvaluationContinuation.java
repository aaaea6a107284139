/*
 * Starts the pending-evaluation step on the UI thread and returns a task that finishes only when
 * both that step's source and the first onResume have completed.
 */
package app.callbacks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import runners.PendingEvaluationRunnable;

/**
 * The step of BaseActivity's chain after restoreState.
 */
public final class EvaluationContinuation implements Continuation {
    public final Object owner;

    public EvaluationContinuation(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object then(Task task) {
        // The incoming task is never read, so this step runs even when the previous step failed.
        BaseActivity baseActivity = (BaseActivity) this.owner;
        TaskCompletionSource completionSource = new TaskCompletionSource<>();
        baseActivity.runOnUiThread(new PendingEvaluationRunnable(1, baseActivity, completionSource));
        // whenAll fails if either task fails, and that failure then reaches the ReadyCallback at
        // the end of the onCreate chain.
        return Tasks.whenAll(baseActivity.resumedSignal.getTask(), completionSource.getTask());
    }
}
