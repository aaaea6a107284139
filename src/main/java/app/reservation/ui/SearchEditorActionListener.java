package app.reservation.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final CodeInputDialog codeDialog;

    public SearchEditorActionListener(CodeInputDialog codeDialog) {
        this.codeDialog = codeDialog;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the Done action presses the confirm button. Returning false leaves the event
        // unconsumed.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            codeDialog.confirmButton.performClick();
        }
        return false;
    }
}
