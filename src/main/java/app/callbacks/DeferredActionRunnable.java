package app.callbacks;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import dialogs.ReservationDialog;

/**
 * Meant to be posted: mode 0 shows a ReservationDialog, and any other mode asks the keyboard to
 * show for a View.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int mode;
    public final KeyEvent.Callback view;

    public DeferredActionRunnable(KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.view = callback;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((ReservationDialog) this.view).show();
                return;
            default:
                View view = (View) this.view;
                Context context = view.getContext();
                int sdkInt = Build.VERSION.SDK_INT;
                Object service;
                // From API 23 the service is looked up by its class. Older versions go through a
                // name lookup instead.
                if (sdkInt >= 23) {
                    service = D.a_2.b_2.b(context, InputMethodManager.class);
                } else {
                    // Older platforms resolve the service by its registered name
                    String serviceName;
                    if (sdkInt >= 23) {
                        serviceName = D.a_2.b_2.c(context, InputMethodManager.class);
                    } else {
                        serviceName = D.a_2.f_2.a.get(InputMethodManager.class);
                    }
                    service = serviceName != null ? context.getSystemService(serviceName) : null;
                }
                ((InputMethodManager) service).showSoftInput(view, 1);
                return;
        }
    }
}
