package app.events;

import app.concurrent.DirectExecutor;
import app.tasks.CancellationSource;
import app.tasks.Task2;
import app.tasks.TaskCompletionSource;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskAwaiter {
    public static final DirectExecutor directExecutor = new DirectExecutor();

    /**
     * Both tasks share one continuation and one flag, so the returned task is cancelled only after
     * both reach the final branch of then.
     */
    public static Task2 awaitTask(Task thisTask, Task2 thatTask) {
        CancellationSource logTask = new CancellationSource();
        TaskCompletionSource task = new TaskCompletionSource<>(logTask.token);
        AtomicBoolean store = new AtomicBoolean(false);
        EventStoreReader continuation = new EventStoreReader(task, store, logTask);
        thisTask.i(directExecutor, continuation);
        thatTask.i(directExecutor, continuation);
        return task.task;
    }
}
