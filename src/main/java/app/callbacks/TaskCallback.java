/*
 * A Continuation that ignores the incoming task and returns MainActivity's ensureSession task, so
 * the chain waits on the session check instead of the previous result.
 */
package app.callbacks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.calnotix.dangjib.MainActivity;

/**
 * Continues a MainActivity task with its session check.
 */
public final class TaskCallback implements Continuation {
    public final Object owner;

    public TaskCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object then(Task task) {
        return ((MainActivity) this.owner).ensureSession();
    }
}
