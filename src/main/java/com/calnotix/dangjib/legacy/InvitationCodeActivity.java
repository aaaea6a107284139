/*
 * Invitation screen. restoreState binds the views, hides the loading overlay by alpha and calls
 * the getInvitationInfo cloud function, whose answer goes to an InvitationCallback wrapped in
 * ValidUntilCallback. onClick then works from public string fields: the share button passes title,
 * subtitle and link to a KakaoTalk custom template, and the referral button opens
 * ReferralCodeActivity with the two referral texts. Those fields stay null until something assigns
 * them, so clicks before the answer send nulls. Other clicks go to BaseActivity.
 */
package com.calnotix.dangjib.legacy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.callbacks.BaseActivity;
import app.reservation.ui.InvitationCallback;
import app.reservation.ui.LinkResultHandler;

import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.ValidUntilCallback;
import com.kakao.sdk.link.LinkClient;
import com.parse.ParseCloud;

import java.util.HashMap;

/**
 * Invite friends: the server's texts, the user's own code (when logged in), sharing through
 * KakaoTalk, and entering a friend's code when the server allows it.
 */
public class InvitationCodeActivity extends BaseActivity {
    /**
     * Request code used when starting ReferralCodeActivity, so its result can be told apart from
     * other requests.
     */
    public static final int REQUEST_REFERRAL_CODE = 1;

    public TextView titleView;
    public TextView subtitleView;
    public TextView descriptionView;
    public View contentView;
    public View footerView;
    public View loadingOverlay;
    public View referralButton;
    public String invitationCode;
    public String title;
    public String subtitle;
    public String link;
    public String referralTitle;
    public String referralSubtitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    public void restoreState(Bundle bundle) {
        titleView = findViewById(R.id.title_view);
        subtitleView = findViewById(R.id.subtitle_view);
        descriptionView = findViewById(R.id.description_view);
        contentView = findViewById(R.id.content_layout);
        footerView = findViewById(R.id.footer_layout);
        loadingOverlay = findViewById(R.id.loading_overlay);
        referralButton = findViewById(R.id.referral_button);
        // Alpha 0 makes the overlay invisible while it stays in the layout; its visibility is not
        // changed.
        loadingOverlay.setAlpha(0f);
        // InvitationContentUpdater fills the views from the answer.
        ParseCloud.callFunctionInBackground("getInvitationInfo", new HashMap<String, Object>(),
                new ValidUntilCallback(new InvitationCallback(0, this), 0));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.share_button) {
            // The template id comes from an integer resource, so switching templates needs only a
            // resource change.
            int template = getResources().getInteger(R.integer.kakao_invitation_template);
            HashMap<String, String> args = new HashMap<>();
            args.put("title", title);
            args.put("subtitle", subtitle);
            args.put("link", link);
            // The three keys must match the template's own argument names; LinkResultHandler
            // receives the outcome of the share.
            LinkClient.instance.customTemplate(this, template, args, null, new LinkResultHandler(this));
        } else if (id == R.id.referral_button) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("invitationTitle", referralTitle);
            params.put("invitationSubtitle", referralSubtitle);
            // The map is passed as a Serializable extra under "params".
            startActivityForResult(new Intent(this, ReferralCodeActivity.class).putExtra("params", params),
                    REQUEST_REFERRAL_CODE);
        } else {
            // Ids not matched above fall through to BaseActivity's own click handling.
            super.onClick(view);
        }
    }
}
