/*
 * Kotlin two-argument callback for a Kakao link request: when a result arrives, the invitation
 * code screen starts the intent that result carries. The error argument is not read, and null is
 * returned.
 */
package app.reservation.ui;

import com.kakao.sdk.link.model.LinkResult;
import com.calnotix.dangjib.legacy.InvitationCodeActivity;

import kotlin.jvm.functions.Function2;

public final class LinkResultHandler implements Function2 {

    public final InvitationCodeActivity activity;

    public LinkResultHandler(InvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Object result, Object error) {
        LinkResult linkResult = (LinkResult) result;

        if (linkResult != null) {
            activity.startActivity(linkResult.getIntent());
        }

        return null;
    }
}
