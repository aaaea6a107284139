/*
 * Fragment that shows one service provider's profile card. onCreate reads a parcelable "provider"
 * and an optional "nameSuffix" from its arguments. onCreateView inflates the card and fills it
 * only when a provider was set. It loads the avatar asynchronously and shows the name with the
 * suffix, a star rating rounded up to half steps, activity and review counts, and the career. The
 * chat row appears only when the provider has an "opponentId"; that id becomes the chat room id
 * for ChatOpenClickListener.
 */
package app.reservation.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.booking.review.ServiceProviderBase;
import app.booking.review.UserAccount;

import androidx.core.content.ContextCompat;

import com.parse.GetDataStreamCallback;
import com.parse.ParseException;
import com.calnotix.dangjib.R;

import androidx.core.graphics.drawable.DrawableCompat;

import java.io.IOException;
import java.io.InputStream;

public class ProviderProfileFragment extends Fragment {
    public ServiceProviderBase provider;
    public UserAccount profile;
    public String nameSuffix;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist they must carry a provider, because getUser() is called on it
            // at once.
            provider = (ServiceProviderBase) args.getParcelable("provider");
            profile = provider.getUser();
            nameSuffix = args.getString("nameSuffix");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.provider_profile_frag_layout, container, false);

        // Without a provider, the card stays as the layout inflated it.
        if (provider != null) {
            final ImageView avatar = (ImageView) root.findViewById(R.id._profileImage);
            // The default avatar is set as the background, so it shows until a decoded image is
            // drawn over it.
            avatar.setBackgroundResource(R.drawable.avatar_default);

            provider.getProfileImageStream(new GetDataStreamCallback() {
                @Override
                public void done(final InputStream in, ParseException e) {
                    // A card that was left before the image came has no activity to post to.
                    if (e == null && getActivity() != null) {
                        // The UI update is posted to the activity because the stream callback may
                        // arrive off the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // createFromStream returns null if the data cannot be decoded, and
                                // the default background then stays visible. The stream is closed
                                // after decoding, and any close error is ignored.
                                avatar.setImageDrawable(Drawable.createFromStream(in, null));
                                try {
                                    in.close();
                                } catch (IOException ignore) {
                                }
                            }
                        });
                    }
                }
            });

            TextView nameText = (TextView) root.findViewById(R.id.nameText);
            // The name comes from the provider's user object under the "userFullName" key.
            nameText.setText(profile.getString("userFullName"));
            String suffix = nameSuffix;
            // The suffix is appended after one space, so "Kim" with the suffix "A" shows as "Kim
            // A". A null or empty suffix adds nothing.
            if (suffix != null && !suffix.isEmpty()) {
                nameText.append(" " + nameSuffix);
            }

            RatingBar ratingBar = (RatingBar) root.findViewById(R.id.ratingBar);
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            // Layer 2 of a RatingBar's progress LayerDrawable is the filled-star layer. The second
            // line tints the whole drawable with the same color.
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.ratingStar), PorterDuff.Mode.SRC_ATOP);
            DrawableCompat.setTint(ratingBar.getProgressDrawable(), ContextCompat.getColor(getContext(), R.color.ratingStar));

            double grade = provider.getReviewGradeAverage();
            // Rounds up to the next half star. For example, 3.2 becomes ceil(6.4) = 7, and 7 / 2 =
            // 3.5. A value of 4.0 stays 4.0.
            grade = Math.ceil(grade * 2) / 2; // 0.5 단위 올림
            ratingBar.setRating((float) grade);

            int activityCount = provider.getActivityCount();
            TextView activityText = (TextView) root.findViewById(R.id.activity_count_text);
            // Formatted with the default locale, so 12 shows as "12 활동".
            activityText.setText(String.format("%d 활동", activityCount));

            int reviewCount = provider.getReviewCount();
            TextView reviewCountText = (TextView) root.findViewById(R.id.review_count_text);
            reviewCountText.setText(String.format("%d 후기", reviewCount));

            String career = provider.getString("career");
            // With no career, the career text keeps whatever the layout already set.
            if (career != null) {
                TextView careerText = (TextView) root.findViewById(R.id.career_text);
                careerText.setText("경력 " + career);
            }

            View chatLayout = root.findViewById(R.id.chatButtonLayout);
            final String chatRoomId = provider.getString("opponentId");
            // TextUtils.isEmpty treats null and "" the same. In either case the row is hidden and
            // gets no click listener.
            boolean isNullOrEmpty = TextUtils.isEmpty(chatRoomId);
            chatLayout.setVisibility(isNullOrEmpty ? View.GONE : View.VISIBLE);
            if (!isNullOrEmpty) {
                chatLayout.setOnClickListener(new ChatOpenClickListener(this, chatRoomId));
            }
        }
        return root;
    }
}
