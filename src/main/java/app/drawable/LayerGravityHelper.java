package app.drawable;

import android.graphics.drawable.LayerDrawable;

public final class LayerGravityHelper {
    public static void applyLayerGravity(final LayerDrawable layer) {
        // Layer index 1 is the second layer; 17 equals Gravity.CENTER.
        layer.setLayerGravity(1, 17);
    }
}
