/*
 * Settles the shared TaskCompletionSource from whichever watched task reaches it. A success copies
 * the result and a failure copies the exception. A cancelled task only flips the flag, and the
 * second cancellation cancels the source, so the combined task is cancelled only when both inputs
 * were.
 */
package app.events;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The shared continuation of TaskAwaiter: completionSource is the TaskCompletionSource,
 * firstCancelled the flag and cancellationSource the CancellationTokenSource.
 */
public final class FirstOutcomeContinuation implements Continuation {
    public final Object completionSource;
    public final Object firstCancelled;
    public final Object cancellationSource;

    public FirstOutcomeContinuation(Object completionSource, Object firstCancelled, Object cancellationSource) {
        this.completionSource = completionSource;
        this.firstCancelled = firstCancelled;
        this.cancellationSource = cancellationSource;
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            ((TaskCompletionSource) completionSource).setResult(task.getResult());
        } else if (task.getException() != null) {
            ((TaskCompletionSource) completionSource).setException(task.getException());
        } else {
            // getAndSet returns false on the first cancellation and true on the second, so only
            // the second one reaches cancel().
            if (((AtomicBoolean) firstCancelled).getAndSet(true)) {
                ((CancellationTokenSource) cancellationSource).cancel();
            }
        }
        // continueWithTask requires a Task back, so a completed null task is returned whatever
        // happened above.
        return Tasks.forResult(null);
    }
}
