/*
 * Merges two tasks into one returned task, which is settled by whichever input first succeeds or
 * fails, and is cancelled only once both were cancelled.
 */
package app.events;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskAwaiter {
    /**
     * Runs continuations inline on the thread that completes each input task.
     */
    public static final Executor directExecutor = Runnable::run;

    public static Task awaitTask(Task thisTask, Task thatTask) {
        CancellationTokenSource cancellationSource = new CancellationTokenSource();
        // Binding the completion source to this token lets the continuation's cancel() cancel the
        // returned task.
        TaskCompletionSource completionSource = new TaskCompletionSource<>(cancellationSource.getToken());
        AtomicBoolean firstCancelled = new AtomicBoolean(false);
        FirstOutcomeContinuation continuation = new FirstOutcomeContinuation(completionSource, firstCancelled, cancellationSource);
        thisTask.continueWithTask(directExecutor, continuation);
        thatTask.continueWithTask(directExecutor, continuation);
        return completionSource.getTask();
    }
}
