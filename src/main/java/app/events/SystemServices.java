/*
 * Two thin helpers: one gets the UserManager system service from a context, the other sets a
 * StaticLayout builder's line limit.
 */
package app.events;

import android.content.Context;
import android.os.UserManager;
import android.text.StaticLayout;

public final class SystemServices {

    public static Object getUserManager(Context context) {
        return context.getSystemService(UserManager.class);
    }

    public static void setMaxLinesCompat(StaticLayout.Builder builder, int maxlines) {
        builder.setMaxLines(maxlines);
    }
}
