/*
 * Chains each new job onto the task of the one before it, so jobs run one after another on the
 * wrapped service.
 */
package app.events;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

// 배타적으로 Task 를 실행하는 Executor 이다. 새 작업은 직전 작업이 끝난 뒤에 이어서 실행된다.
public final class SerialExecutor implements Executor {
    public final Object lock = new Object();
    public final ExecutorService executorService;

    /**
     * Starts as an already-completed task so the first job runs at once.
     */
    public Task<?> lastTask = Tasks.forResult(null);
    public SerialExecutor(ExecutorService executorService) {
        this.executorService = executorService;
    }

    public final Task<Void> enqueue(final Runnable runnable) {
        synchronized (lock) {
            // The lock keeps reading and replacing lastTask atomically, so two callers never chain
            // onto the same predecessor. continueWithTask runs even after a failed job, so one
            // failure does not stall the queue.
            lastTask = lastTask.continueWithTask(executorService, new DialogCallback(0, runnable));
            return (Task<Void>) lastTask;
        }
    }

    public final Task submit(final Callable callable) {
        synchronized (lock) {
            lastTask = lastTask.continueWithTask(executorService, new DeferredAction(0, callable));
            return lastTask;
        }
    }


    @Override
    public final void execute(Runnable runnable) {
        // This path skips the chain and gives no ordering.
        executorService.execute(runnable);
    }
}
