/*
 * Focus listener for the dialog's code field that shows the soft keyboard when the field gains
 * focus and hides it when the field loses focus.
 */
package app.reservation.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FocusShowsKeyboardListener implements View.OnFocusChangeListener
{
	public final CodeInputDialog dialog;

	public FocusShowsKeyboardListener(CodeInputDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(View v, boolean gainFocus)
	{
		InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (gainFocus) {
			imm.showSoftInput(dialog.codeInput, InputMethodManager.SHOW_IMPLICIT);
		} else {
			// Hiding uses the window token of the dialog window's decor view, not the view passed
			// in.
			imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
		}
	}
}
