/*
 * Help screen offering operator chat, an inquiry page, the privacy policy and the terms of
 * service, with the version string formatted into a resource template. onReady gives the chat and
 * inquiry buttons their idle white fill and iceberg800 text. A click on either switches that
 * button to the quartz fill and iceberg text before navigating away. Ids not handled here fall
 * through to BaseActivity.onClick.
 */
package com.calnotix.dangjib.legacy;

import app.callbacks.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnotix.dangjib.MainActivity;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.ui.messenger.ChatActivity;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import session.SessionManager;

public class HelpActivity extends BaseActivity {
    public Button chatButton;
    public Button inquiryButton;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        chatButton = findViewById(R.id.chat_button);
        inquiryButton = findViewById(R.id.inquiry_button);
        ((TextView) findViewById(R.id.version_info)).setText(String.format(getString(R.string.title_version_info), "4.1.4"));
    }

    @Override
    public final void onReady() {
        chatButton.setBackgroundResource(R.drawable.shape_white_40_fill);
        chatButton.setTextColor(ContextCompat.getColor(this, R.color.iceberg800));

        inquiryButton.setBackgroundResource(R.drawable.shape_white_40_fill);
        inquiryButton.setTextColor(ContextCompat.getColor(this, R.color.iceberg800));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_button: {
                chatButton.setBackgroundResource(R.drawable.shape_quartz_40_fill);
                chatButton.setTextColor(ContextCompat.getColor(this, R.color.iceberg));
                // A logged-out user is sent to MainActivity with the messenger tab selected. A
                // logged-in user goes straight to ChatActivity with the "Operator" chat room. Both
                // intents use CLEAR_TOP with SINGLE_TOP, so an instance already on the back stack
                // is brought forward and reused instead of stacking a new copy.
                if (!SessionManager.isLoggedIn())
                    startActivity(
                            new Intent(this, MainActivity.class)
                                    .setFlags(
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .addFlags(
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .putExtra(MainActivity.EXTRA_TAB,
                                            MainActivity.MainTab.MESSENGER));
                else
                    startActivity(new Intent(this, ChatActivity.class)
                            .setFlags(
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .addFlags(
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            .putExtra("com.calnotix.dangjib.chatRoom", "Operator"));
                break;
            }
            case R.id.inquiry_button: {
                inquiryButton.setBackgroundResource(R.drawable.shape_quartz_40_fill);
                inquiryButton.setTextColor(ContextCompat.getColor(this, R.color.iceberg));
                // The inquiry URL comes from resources and opens in whatever app handles
                // ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW).setData(
                        Uri.parse(getString(R.string.url_inquiry))));
                break;
            }
            case R.id.policy_button: {
                // The policy and terms pages open in a Custom Tab whose URL bar hides as the page
                // scrolls.
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.enableUrlBarHiding();
                builder.build().launchUrl(this,
                        Uri.parse(getString(R.string.url_policy)));
                break;
            }
            case R.id.tos_button: {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.enableUrlBarHiding();
                builder.build().launchUrl(this,
                        Uri.parse(getString(R.string.url_tos)));
                break;
            }
            default:
                super.onClick(view);
                break;
        }
    }
}
