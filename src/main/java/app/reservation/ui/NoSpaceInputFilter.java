package app.reservation.ui;

import android.text.InputFilter;
import android.text.Spanned;

public final class NoSpaceInputFilter implements InputFilter
{
	public NoSpaceInputFilter()
	{}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		int index = start;
		while (index < end) {
			char ch = source.charAt(index);
			// One space character rejects the whole inserted text. Returning null keeps the input
			// unchanged.
			if (Character.isSpaceChar(ch)) {
				return "";
			}
			index++;
		}
		return null;
	}
}
