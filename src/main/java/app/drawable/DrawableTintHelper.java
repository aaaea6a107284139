/*
 * Static helpers for Drawable tinting and outlines that branch on the platform API level.
 * tintDrawable returns null, a wrapped mutable copy or the original drawable; getTintList reads a
 * color list from color drawables; setTintColor sets or clears a single-color tint. The nested
 * helpers pass a Path to an Outline.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

public final class DrawableTintHelper {
    /**
     * Only whether tint is null is checked here; when it is set, the wrapped copy receives
     * tintMode, provided tintMode is non-null.
     */
    public static Drawable tintDrawable(final Drawable base, final ColorStateList tint, final PorterDuff.Mode tintMode) {
        final boolean preMarshmallow = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        Drawable drawable;
        if (base == null) {
            drawable = null;
        } else if (tint != null) {
            // mutate stops the tint mode from spreading to other drawables that share the same
            // constant state.
            drawable = DrawableCompat.wrap(base).mutate();
            if (tintMode != null) {
                DrawableCompat.setTintMode(drawable, tintMode);
            }
        } else if (preMarshmallow) {
            // Older platforms share drawable state, so mutate in place and keep the original instance
            base.mutate();
            drawable = base;
        } else {
            // On API 23 and later, with no tint, the base drawable is returned unchanged.
            drawable = base;
        }
        return drawable;
    }

    /**
     * This returns null for any drawable that is not a plain color drawable, so callers must
     * handle null.
     */
    public static ColorStateList getTintList(final Drawable drawable) {
        ColorStateList list;
        if (drawable instanceof ColorDrawable) {
            list = ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable instanceof ColorStateListDrawable) {
            list = ((ColorStateListDrawable) drawable).getColorStateList();
        } else {
            list = null;
        }
        return list;
    }

    public static void setTintColor(@NonNull final Drawable drawable, final int color) {
        // Color 0, which is fully transparent, means "clear the tint" rather than "tint
        // transparent".
        final boolean hasColor = color != 0;
        // Only API 21 exactly uses a SRC_IN color filter, which paints the color through the
        // drawable's alpha; other levels use DrawableCompat tinting.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            if (hasColor) {
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            } else {
                drawable.setColorFilter(null);
            }
        } else if (hasColor) {
            DrawableCompat.setTint(drawable, color);
        } else {
            DrawableCompat.setTintList(drawable, null);
        }
    }

    public static final class OutlineConvexPathHelper {
        public static void setConvexPath(@NonNull final Outline outline, @NonNull final Path path) {
            outline.setConvexPath(path);
        }
    }

    public static final class OutlinePathHelper {
        /**
         * Outline.setPath exists only from API 30, so callers must check the level before using
         * this helper.
         */
        public static void setOutlinePath(@NonNull final Outline outline, @NonNull final Path path) {
            outline.setPath(path);
        }
    }
}
