/*
 * Restyles a CodeInputDialog as its code field changes. Any text hides the hint and gives the
 * input and the confirm button their active backgrounds and full text color. An empty field brings
 * the hint back and restores the inactive look. Only onTextChanged acts; the other two callbacks
 * do nothing.
 */
package app.reservation.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.calnotix.dangjib.R;

import androidx.core.content.ContextCompat;

public final class ButtonStyleTextWatcher implements TextWatcher
{
	public final CodeInputDialog dialog;

	public ButtonStyleTextWatcher(CodeInputDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public final void afterTextChanged(Editable s)
	{}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// This runs on every edit, so deleting the last character (length 0) brings back the
		// inactive style at once.
		if (s.length() > 0) {
			dialog.hintView.setVisibility(View.GONE);
			dialog.codeInput.setBackgroundResource(R.drawable.rounded_button_active);
			dialog.confirmButton.setBackgroundResource(R.drawable.rounded_button_dark_active);
			dialog.confirmButton.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.textColorFull));
		} else {
			dialog.hintView.setVisibility(View.VISIBLE);
			dialog.codeInput.setBackgroundResource(R.drawable.rounded_button);
			dialog.confirmButton.setBackgroundResource(R.drawable.rounded_button_dark);
			dialog.confirmButton.setTextColor(ContextCompat.getColor(dialog.getContext(), R.color.textColorLight));
		}
	}
}
