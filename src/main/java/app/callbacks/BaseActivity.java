/*
 * Base screen that orders its setup through three one-shot TaskCompletionSource signals marking
 * the first onCreate, onStart and onResume. onCreate sets the subclass layout, then chains on the
 * main thread the session step, a RestoreStateContinuation given the saved bundle, an
 * EvaluationContinuation and a ReadyCallback in mode 2. onStart and onResume complete their own
 * signals and read the others to decide whether evaluation or onReady may run. Subclasses supply
 * getLayoutId and restoreState, and implement the marker interfaces to drop the title bar or skip
 * pending evaluations.
 */
package app.callbacks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.parse.DParseUser;
import com.calnotix.dangjib.controller.DangjibApi;
import com.calnotix.dangjib.controller.ApiManager;
import com.calnotix.dangjib.controller.ErrorReporter;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.legacy.HCEvaluateActivity;
import com.calnotix.dangjib.ui.WebViewFragment;

import listeners.ReadyCallback;
import session.SessionCheckCallback;
import session.SessionManager;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Completed by ActionRunnable mode 0 right after it calls onReady; until then onStart skips
     * evaluation and onResume skips onReady.
     */
    public final TaskCompletionSource<Void> createdSignal = new TaskCompletionSource<>();
    /**
     * Set on the first onStart; setResult on an already completed source throws, which is why
     * onStart checks isComplete first.
     */
    public final TaskCompletionSource<Void> startedSignal = new TaskCompletionSource<>();
    /**
     * EvaluationContinuation waits on this together with its own source, so the onCreate chain
     * cannot finish before the first onResume.
     */
    public final TaskCompletionSource<Void> resumedSignal = new TaskCompletionSource<>();

    public Task getSessionTask() {
        return ensureSession();
    }

    /**
     * Empty hook that may run more than once: ActionRunnable mode 0 calls it once, and onResume
     * calls it on later resumes.
     */
    public void onReady() {
    }

    public void evaluateIfNeeded() {
        if (!(this instanceof EvaluationExempt)) {
            HCEvaluateActivity.checkPendingEvaluations(this);
        }
    }

    /**
     * Resolves at once with null when the session was already checked or no session token exists;
     * otherwise it hands completionSource to ParseDoneCallback mode 0, which fails it with a
     * reported ParseException or sets null, and requests the session with arguments 0 and 1000L.
     */
    public final Task ensureSession() {
        if (SessionManager.sessionChecked || TextUtils.isEmpty(DParseUser.getCurrentSessionToken())) {
            return Tasks.forResult(null);
        }
        TaskCompletionSource completionSource = new TaskCompletionSource<>();
        ParseDoneCallback parseDoneCallback = new ParseDoneCallback(0, completionSource);
        SessionCheckCallback sessionCheckCallback = new SessionCheckCallback(this, parseDoneCallback);
        DangjibApi apiController = ApiManager.getInstance().getApiController();
        // The config manager is created on first use
        if (apiController.configManager == null) {
            apiController.configManager = apiController.new ConfigManager();
        }
        apiController.configManager.fetchSession(new ErrorReporter(sessionCheckCallback), 0, 1000L);
        return completionSource.getTask();
    }

    /** Plays the exit animation of the WebViewFragment.Transition the screen was started with, if any. */
    public final void playExitTransition() {
        WebViewFragment.Transition transition = (WebViewFragment.Transition) getIntent()
                .getSerializableExtra(WebViewFragment.Transition.TRANSITION_KEY);
        if (transition != null) {
            overridePendingTransition(R.anim.activity_none, transition.getExitAnim());
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The no-title feature must be requested before setContentView, so this check has to stay
        // ahead of it.
        if (this instanceof WindowFeatureEnabled) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(getLayoutId());
        // continueWithTask passes the previous task on whether it succeeded or failed, so each
        // continuation decides how to treat a failed session step.
        getSessionTask().continueWithTask(TaskExecutors.MAIN_THREAD, new RestoreStateContinuation(this, bundle)).continueWithTask(TaskExecutors.MAIN_THREAD, new EvaluationContinuation(this)).addOnCompleteListener(new ReadyCallback(2, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // setResult runs only while the task is not complete, so later resumes skip it.
        if (!this.resumedSignal.getTask().isComplete()) {
            this.resumedSignal.setResult(null);
        }
        // onReady runs on every resume once both the started and created signals are complete.
        if (this.startedSignal.getTask().isComplete() && this.createdSignal.getTask().isComplete()) {
            onReady();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!this.startedSignal.getTask().isComplete()) {
            this.startedSignal.setResult(null);
        }
        // Evaluation runs here only once the created signal is complete; before that the onCreate
        // chain handles it.
        if (this.createdSignal.getTask().isComplete()) {
            evaluateIfNeeded();
        }
    }

    public abstract int getLayoutId();

    /**
     * Receives the onCreate bundle, which is null on a fresh start.
     */
    public abstract void restoreState(Bundle bundle);

    public interface WindowFeatureEnabled {
    }

    /**
     * Marker: evaluateIfNeeded skips HCEvaluateActivity.checkPendingEvaluations for implementing
     * activities.
     */
    public interface EvaluationExempt {
    }
}
