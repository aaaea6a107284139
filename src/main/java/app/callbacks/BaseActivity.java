package app.callbacks;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.parse.DParse$ParseUser;
import com.calnotix.dangjib.controller.ApiController;
import com.calnotix.dangjib.controller.ApiManager;
import com.calnotix.dangjib.controller.ErrorReporter;
import com.calnotix.dangjib.legacy.HCEvaluateActivity;

import listeners.IndexedCallback;
import session.SessionCheckCallback;
import session.SessionManager;

/**
 * onReady can run from ActionRunnable and again on every qualifying resume, so subclasses must
 * tolerate repeated calls.
 */
public abstract class BaseActivity extends g.f_2 {
    public final R1.g_2<Void> createdSignal = new R1.g_2<>();
    public final R1.g_2<Void> startedSignal = new R1.g_2<>();
    public final R1.g_2<Void> resumedSignal = new R1.g_2<>();

    public R1.z_2 getSessionTask() {
        return ensureSession();
    }

    public void onReady() {
    }

    public void evaluateIfNeeded() {
        if (!(this instanceof EvaluationExempt)) {
            HCEvaluateActivity.checkPendingEvaluations(this);
        }
    }

    public final R1.z_2 ensureSession() {
        // The server check is skipped when it has already been done or no session token exists;
        // null and empty tokens both count as none.
        if (SessionManager.sessionChecked || TextUtils.isEmpty(DParse$ParseUser.getCurrentSessionToken())) {
            return R1.i_2.e(null);
        }
        R1.g_2 completionSource = new R1.g_2<>();
        ParseDoneCallback parseDoneCallback = new ParseDoneCallback(0, completionSource);
        SessionCheckCallback sessionCheckCallback = new SessionCheckCallback(this, parseDoneCallback);
        ApiController apiController = ApiManager.getInstance().getApiController();
        // The request queue is created on first use
        if (apiController.requestQueue == null) {
            apiController.requestQueue = apiController.new RequestQueue();
        }
        // The returned value is settled only through parseDoneCallback, once the queued check
        // calls back.
        apiController.requestQueue.enqueue(new ErrorReporter(sessionCheckCallback), 0, 1000L);
        return completionSource.a;
    }

    public void onClick(View view) {
        if (view.getId() == com.calnotix.dangjib.R.id.back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this instanceof WindowFeatureEnabled) {
            // Feature 1 is no-title. It has to be requested before setContentView, or the platform
            // throws.
            supportRequestWindowFeature(1);
        }
        // The layout is set first. restoreState runs only after the session step in the chain
        // below.
        setContentView(getLayoutId());
        ((R1.z_2) getSessionTask().i(R1.h_2.a, new RestoreStateContinuation(this, bundle))).i(R1.h_2.a, new TransportRequestHandler(this)).h(new IndexedCallback(2, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        R1.g_2<Void> taskCompletionSource = this.resumedSignal;
        // b(null) runs only while a.n() is false, so later resumes skip it.
        if (!taskCompletionSource.a.n()) {
            taskCompletionSource.b(null);
        }
        // onReady runs on every resume once both the started and created signals report n().
        if (this.startedSignal.a.n() && this.createdSignal.a.n()) {
            onReady();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        R1.g_2<Void> taskCompletionSource = this.startedSignal;
        if (!taskCompletionSource.a.n()) {
            taskCompletionSource.b(null);
        }
        // Pending evaluations are checked on each start, but only after creation has been
        // signalled.
        if (this.createdSignal.a.n()) {
            evaluateIfNeeded();
        }
    }

    public abstract int getLayoutId();

    public abstract void restoreState(Bundle bundle);

    public interface WindowFeatureEnabled {
    }

    public interface EvaluationExempt {
    }
}
