/*
 * Rejects a whole insertion containing any space character: pasting "AB C" inserts nothing, while
 * "ABC" passes through unchanged via null.
 */
package app.coupon;

import android.text.InputFilter;
import android.text.Spanned;

public final class NoSpaceFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (Character.isSpaceChar(source.charAt(i))) {
                return "";
            }
        }

        return null;
    }
}
