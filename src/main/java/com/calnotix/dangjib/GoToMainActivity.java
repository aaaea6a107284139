/*
 * Trampoline that opens MainActivity on its home tab, reusing the existing instance and dropping
 * activities above it (clear-top plus single-top), then finishes so it leaves nothing on the back
 * stack.
 */
package com.calnotix.dangjib;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class GoToMainActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(
                new Intent(this, MainActivity.class)
                        .putExtra(MainActivity.EXTRA_TAB, MainActivity.MainTab.HOME)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        );
        finish();
    }
}
