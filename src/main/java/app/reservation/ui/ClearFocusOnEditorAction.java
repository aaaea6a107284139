/*
 * Clears focus from the given edit text when the keyboard's Done action fires, and returns false
 * so the action is not marked as consumed.
 */
package app.reservation.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

public final class ClearFocusOnEditorAction implements TextView.OnEditorActionListener
{
	public final ClearFocusOnBackPressedET editText;

	public ClearFocusOnEditorAction(ClearFocusOnBackPressedET editText)
	{
		this.editText = editText;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			editText.clearFocus();
		}
		return false;
	}
}
