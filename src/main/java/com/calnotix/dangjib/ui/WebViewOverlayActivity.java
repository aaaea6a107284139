/*
 * Shows the web view screen as a window sized to a share of the display. restoreState reads the
 * width and height percentage extras and resizes the content frame. It then delegates to
 * WebViewActivity.restoreState, which checks the URL and adds the fragment into that frame.
 */
package com.calnotix.dangjib.ui;

import app.callbacks.BaseActivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calnotix.dangjib.R;

public class WebViewOverlayActivity extends WebViewActivity implements BaseActivity.WindowFeatureEnabled {

    public static final String WIDTH_EXTRA = WebViewOverlayActivity.class.getCanonicalName() + ".WIDTH";
    public static final String HEIGHT_EXTRA = WebViewOverlayActivity.class.getCanonicalName() + ".HEIGHT";
    public static final String CANCELABLE_EXTRA = WebViewOverlayActivity.class.getCanonicalName() + ".CANCELABLE";

    @Override
    public final int getLayoutId() {
        return R.layout.activity_webview_overlay;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        if (intent != null) {
            int width = intent.getIntExtra(WIDTH_EXTRA, 0);
            int height = intent.getIntExtra(HEIGHT_EXTRA, 0);
            // Sizing applies only when both extras are positive. Otherwise the layout keeps its
            // own size and the cancelable extra is not read.
            if (width > 0 && height > 0) {
                // Width and height extras are percentages of the screen size
                final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                // Multiplying before dividing keeps integer precision: 80 on a 1080-pixel-wide
                // screen gives 1080 * 80 / 100 = 864.
                width = displayMetrics.widthPixels * width / 100;
                height = displayMetrics.heightPixels * height / 100;

                final FrameLayout view = findViewById(R.id.content);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(width, height);
                } else {
                    layoutParams.width = width;
                    layoutParams.height = height;
                }

                view.setLayoutParams(layoutParams);

                // When the cancelable extra is absent or false, outside touches are set not to
                // finish the activity; otherwise the existing setting stays.
                if (!intent.getBooleanExtra(CANCELABLE_EXTRA, false)) {
                    setFinishOnTouchOutside(false);
                }
            }
        }
        super.restoreState(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The user-portrait orientation is requested on every API level except 26 (O), and before
        // super.onCreate runs.
        if (Build.VERSION_CODES.O != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }
}
