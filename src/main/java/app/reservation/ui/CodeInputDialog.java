/*
 * MaterialDialog subclass whose public fields hold the code field, the hint, the confirm button
 * and the helper listeners and filter. The helpers read these fields back through their dialog
 * reference.
 */
package app.reservation.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

public final class CodeInputDialog extends MaterialDialog
{
	public EditText codeInput;
	public TextView hintView;
	public Button confirmButton;
	public ButtonStyleTextWatcher textWatcher;
	public CodeInputOwnerListener ownerListener;
	public FocusShowsKeyboardListener focusListener;
	public NoSpaceInputFilter spaceFilter;

	@Override
	public final void dismiss()
	{
		// Clearing focus first lets a focus listener on the field hide the keyboard while the
		// window still exists; codeInput must be set before dismiss runs.
		codeInput.clearFocus();
		super.dismiss();
	}

	public CodeInputDialog(MaterialDialog.Builder builder)
	{
		super(builder);
	}

	public static final class Builder extends MaterialDialog.Builder
	{
		public Builder(Context context)
		{
			super(context);
		}
	}
}
