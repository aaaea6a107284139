package app.reservation.ui;

import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import session.SessionManager;

import com.calnotix.dangjib.legacy.InvitationCodeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Fills the invitation screen from a server map. "title", "titlebold", "subtitle", "subtitlebold"
 * and the three "share" keys must be present, or toString throws.
 */
public final class InvitationContentUpdater implements Runnable {
    public final InvitationCodeActivity activity;
    public final HashMap result;

    public InvitationContentUpdater(InvitationCodeActivity invitationCodeActivity, HashMap hashMap) {
        this.activity = invitationCodeActivity;
        this.result = hashMap;
    }

    @Override
    public final void run() {
        HashMap hashMap = this.result;
        String obj = hashMap.get("title").toString();
        SpannableString spannableString = new SpannableString(obj);
        Iterator it = ((ArrayList) hashMap.get("titlebold")).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            // Only the first occurrence of each fragment is bolded (StyleSpan 1 is bold). A
            // fragment missing from the text gives indexOf -1, which setSpan rejects.
            int indexOf = obj.indexOf(str);
            spannableString.setSpan(new StyleSpan(1), indexOf, str.length() + indexOf, 33);
        }
        InvitationCodeActivity invitationCodeActivity = this.activity;
        invitationCodeActivity.titleView.setText(spannableString, TextView.BufferType.SPANNABLE);
        obj = hashMap.get("subtitle").toString();
        spannableString = new SpannableString(obj);
        Iterator it2 = ((ArrayList) hashMap.get("subtitlebold")).iterator();
        while (it2.hasNext()) {
            String str2 = (String) it2.next();
            int indexOf2 = obj.indexOf(str2);
            spannableString.setSpan(new StyleSpan(1), indexOf2, str2.length() + indexOf2, 0);
        }
        invitationCodeActivity.subtitleView.setText(spannableString);
        // "invitationCode" is read only for a logged-in user. Otherwise the content is hidden (8
        // is GONE) and the footer shown.
        if (SessionManager.isLoggedIn()) {
            invitationCodeActivity.invitationCode = hashMap.get("invitationCode").toString();
            invitationCodeActivity.contentView.setVisibility(View.VISIBLE);
            invitationCodeActivity.footerView.setVisibility(View.GONE);
            invitationCodeActivity.descriptionView.setText(invitationCodeActivity.invitationCode);
        } else {
            invitationCodeActivity.contentView.setVisibility(View.GONE);
            invitationCodeActivity.footerView.setVisibility(View.VISIBLE);
        }
        invitationCodeActivity.title = hashMap.get("shareTitle").toString();
        invitationCodeActivity.subtitle = hashMap.get("shareSubtitle").toString();
        invitationCodeActivity.link = hashMap.get("shareLink").toString();
        invitationCodeActivity.loadingOverlay.animate().alpha(1.0f);
        // The referral texts are required only when "invitationCodeEnterable" is true. A missing
        // flag counts as false.
        if (hashMap.get("invitationCodeEnterable") != null && ((Boolean) hashMap.get("invitationCodeEnterable")).booleanValue()) {
            invitationCodeActivity.referralSubtitle = hashMap.get("invitationSubtitle").toString();
            invitationCodeActivity.referralTitle = hashMap.get("invitationTitle").toString();
            invitationCodeActivity.referralButton.setVisibility(View.VISIBLE);
        }
    }
}
