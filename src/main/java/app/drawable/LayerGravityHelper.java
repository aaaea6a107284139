package app.drawable;

import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

public final class LayerGravityHelper {
    public static void applyLayerGravity(final LayerDrawable layer) {
        // Layer index 1 is the second layer.
        layer.setLayerGravity(1, Gravity.CENTER);
    }
}
