/*
 * Run on the UI thread by DismissFocusListener after a dialog closes. It puts focus back on the
 * listener's input field and asks the input method manager to show the keyboard for that field.
 */
package com.calnotix.dangjib.legacy;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class FocusRequestRunnable implements Runnable {
    public final DismissFocusListener listener;

    public FocusRequestRunnable(DismissFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) listener.activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(listener.editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
