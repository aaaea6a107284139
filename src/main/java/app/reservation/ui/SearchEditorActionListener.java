package app.reservation.ui;

import android.view.KeyEvent;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final CodeInputDialog fragment;

    public SearchEditorActionListener(CodeInputDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only action id 6 presses the confirm button. Returning false leaves the event
        // unconsumed.
        if (actionId == 6) {
            fragment.confirmButton.performClick();
        }
        return false;
    }
}
