package app.callbacks;

import com.google.android.gms.tasks.Task;
import com.calnotix.dangjib.MainActivity;

import java.util.Iterator;

/**
 * Serves two callbacks with different owner types: a() needs h1.n_2, and e() needs a MainActivity.
 */
public final class TaskCallback implements R1.b_2, j1.a_2.a_3 {
    public final Object owner;

    public TaskCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public Object a() {
        h1.n_2 initializer = (h1.n_2) this.owner;
        Iterator<b1.s_2> it = initializer.b.v().iterator();
        // Each element of b.v() goes to c.a with 1; an empty collection does nothing.
        while (it.hasNext()) {
            initializer.c.a(it.next(), 1);
        }
        return null;
    }

    @Override
    public Object e(Task task) {
        String tag = MainActivity.TAG;
        return ((MainActivity) this.owner).ensureSession();
    }
}
