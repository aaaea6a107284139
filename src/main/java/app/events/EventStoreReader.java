package app.events;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The shared continuation of TaskAwaiter: owner is the TaskCompletionSource, state the flag and
 * result the CancellationTokenSource.
 */
public final class EventStoreReader implements Continuation {
    public final Object owner;
    public final Object state;
    public final Object result;

    public EventStoreReader(Object owner, Object state, Object result) {
        this.owner = owner;
        this.state = state;
        this.result = result;
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            ((TaskCompletionSource) owner).setResult(task.getResult());
        } else if (task.getException() != null) {
            ((TaskCompletionSource) owner).setException(task.getException());
        } else {
            // This branch cancels only on its second arrival: the first call sets the flag and
            // does nothing else.
            if (((AtomicBoolean) state).getAndSet(true)) {
                ((CancellationTokenSource) result).cancel();
            }
        }
        // Always returns a completed null task, whatever branch ran.
        return Tasks.forResult(null);
    }
}
