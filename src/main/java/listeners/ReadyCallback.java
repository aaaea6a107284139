package listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.callbacks.ActionRunnable;
import app.callbacks.BaseActivity;

/**
 * The end of BaseActivity's start chain: once it is restored and first resumed, onReady runs on
 * the UI thread and the created signal is set.
 */
public final class ReadyCallback implements OnCompleteListener<Object> {
    public final BaseActivity activity;

    public ReadyCallback(int mode, BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(@NonNull Task<Object> task) {
        activity.runOnUiThread(new ActionRunnable(0, activity));
    }
}
