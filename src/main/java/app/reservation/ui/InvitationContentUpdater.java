/*
 * Fills an InvitationCodeActivity's views from a cloud-function result map and is posted to run on
 * the UI thread. The title and subtitle become spannable text with the listed fragments bolded.
 * The invitation-code block or the footer is shown depending on login state, and the share texts
 * are stored on the activity. The referral button is revealed when the result allows code entry.
 */
package app.reservation.ui;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import session.SessionManager;

import com.calnotix.dangjib.legacy.InvitationCodeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class InvitationContentUpdater implements Runnable {
    public final InvitationCodeActivity activity;
    public final HashMap result;

    public InvitationContentUpdater(InvitationCodeActivity activity, HashMap result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        String text = result.get("title").toString();
        SpannableString spannableString = new SpannableString(text);
        // titlebold must be a list of strings. For example, the title "Invite friends" with the
        // fragment "friends" gives start 7 and a bold span over characters 7 to 14.
        Iterator titleBoldParts = ((ArrayList) result.get("titlebold")).iterator();
        while (titleBoldParts.hasNext()) {
            String boldPart = (String) titleBoldParts.next();
            // Only the first occurrence of each fragment is bolded. A
            // fragment missing from the text gives indexOf -1, which setSpan rejects.
            int start = text.indexOf(boldPart);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, boldPart.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        activity.titleView.setText(spannableString, TextView.BufferType.SPANNABLE);
        text = result.get("subtitle").toString();
        spannableString = new SpannableString(text);
        Iterator subtitleBoldParts = ((ArrayList) result.get("subtitlebold")).iterator();
        while (subtitleBoldParts.hasNext()) {
            String boldPart = (String) subtitleBoldParts.next();
            int start = text.indexOf(boldPart);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, boldPart.length() + start, 0);
        }
        activity.subtitleView.setText(spannableString);
        // "invitationCode" is read only for a logged-in user. Otherwise the content is hidden and
        // the footer shown.
        if (SessionManager.isLoggedIn()) {
            activity.invitationCode = result.get("invitationCode").toString();
            activity.contentView.setVisibility(View.VISIBLE);
            activity.footerView.setVisibility(View.GONE);
            activity.descriptionView.setText(activity.invitationCode);
        } else {
            activity.contentView.setVisibility(View.GONE);
            activity.footerView.setVisibility(View.VISIBLE);
        }
        // The share fields are read for every result, whether or not the user is logged in, so a
        // result missing any of them throws NullPointerException from toString.
        activity.title = result.get("shareTitle").toString();
        activity.subtitle = result.get("shareSubtitle").toString();
        activity.link = result.get("shareLink").toString();
        // Animates the loading overlay's alpha to fully opaque once the content has been filled
        // in.
        activity.loadingOverlay.animate().alpha(1.0f);
        // A missing or false invitationCodeEnterable leaves the referral button as it was. The
        // referral texts are read only when the flag is true.
        if (result.get("invitationCodeEnterable") != null && ((Boolean) result.get("invitationCodeEnterable")).booleanValue()) {
            activity.referralSubtitle = result.get("invitationSubtitle").toString();
            activity.referralTitle = result.get("invitationTitle").toString();
            activity.referralButton.setVisibility(View.VISIBLE);
        }
    }
}
