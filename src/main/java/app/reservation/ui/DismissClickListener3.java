package app.reservation.ui;

import android.view.View;

public final class DismissClickListener3 implements View.OnClickListener {
    public final CodeInputDialog fragment;

    public DismissClickListener3(CodeInputDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Closes the CodeInputDialog given at construction. The click view is ignored.
        fragment.dismiss();
    }
}
