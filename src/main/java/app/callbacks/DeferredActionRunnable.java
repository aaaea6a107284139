/*
 * Runs a deferred UI action on one of two target types, chosen by mode.
 */
package app.callbacks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Meant to be posted: mode 0 shows a MaterialDialog, and any other mode asks the keyboard to
 * show for a View.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int mode;
    /**
     * Typed as KeyEvent.Callback so that both a Dialog and a View fit; run casts it by mode, so a
     * mismatched pair throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    /**
     * The argument order is target then mode, the reverse of ActionRunnable's constructor.
     */
    public DeferredActionRunnable(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((MaterialDialog) this.target).show();
                return;
            default:
                View view = (View) this.target;
                Context context = view.getContext();
                InputMethodManager service = ContextCompat.getSystemService(context, InputMethodManager.class);
                // showSoftInput acts on a view that has input focus, and SHOW_IMPLICIT marks the
                // request as not explicitly user-initiated, so the system may decline it.
                service.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
        }
    }
}
