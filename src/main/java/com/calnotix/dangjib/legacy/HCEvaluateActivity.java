/*
 * Shows the review screen for a finished booking: a provider photo, a title built from the booked
 * date, three rating bars and a comment box. The submit button stays disabled at half opacity
 * until updateSubmitButton sees all three ratings above zero. On submit, the ratings and trimmed
 * comment are written into the evaluation, and submitReview runs behind a progress dialog. The
 * result then shows an error dialog, shows a toast and closes, or opens an optional follow-up
 * activity and closes. Whether the user may leave without reviewing is decided only by
 * evaluation.isCloseable(). The static checkPendingEvaluations throttles the cloud lookup for
 * pending reviews through the shared BookingReviewBase flag and timestamp.
 */
package com.calnotix.dangjib.legacy;

import com.afollestad.materialdialogs.MaterialDialog;

import app.callbacks.BaseActivity;
import app.booking.review.BookingReviewBase;
import app.booking.review.FindCallbackAdapter;
import app.booking.review.UserAccount;
import app.reservation.ui.CancelableDialogBuilder;
import app.reservation.ui.EvaluationListCallback;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.FunctionCallback;
import com.parse.GetDataStreamCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.calnotix.dangjib.R;
import com.calnotix.dangjib.controller.ListResultCallback;
import com.calnotix.dangjib.controller.ReviewReminders;
import com.calnotix.dangjib.legacy.model.ClearFocusOnBackPressedET;

import session.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class HCEvaluateActivity extends BaseActivity implements BaseActivity.EvaluationExempt {
    public BookingReviewBase evaluation;
    public Button submitButton;
    public ClearFocusOnBackPressedET commentInput;
    public TextView closeLabel;
    public RatingBar cleanRatingBar, serviceRatingBar, recommendRatingBar;
    public ScrollView scrollView;
    public RelativeLayout rootLayout;
    public boolean hasScrolled;
    public ImageView providerImage;

    /**
     * Starts the pending-review lookup only when the user is logged in, no check is already
     * running, and at least 15 minutes (1000 * 60 * 15 = 900000 ms) have passed since
     * BookingReviewBase.lastTimestamp. For example, 10 minutes gives 600000 < 900000, so the
     * lookup is skipped.
     */
    public static void checkPendingEvaluations(BaseActivity nonNullActivity) {
        EvaluationListCallback callback = new EvaluationListCallback(nonNullActivity);

        boolean loggedIn = SessionManager.isLoggedIn();
        AtomicBoolean initialized = BookingReviewBase.checkRunning;
        if (loggedIn && !initialized.get()
                && System.currentTimeMillis() - BookingReviewBase.lastTimestamp >= 1000 * 60 * 15) {
            // The shared flag is set before the asynchronous call. A second call made while it is
            // set matches neither branch and does nothing.
            initialized.set(true);

            FindCallbackAdapter adapter = new FindCallbackAdapter(callback);

            HashMap<String, String> params = new HashMap<>();
            params.put("version", "20170223");
            // The cloud result reaches the EvaluationListCallback through ListResultCallback, then
            // the FindCallbackAdapter.
            ParseCloud.callFunctionInBackground(
                    "getProvidersToReviewForParseObject",
                    params,
                    new ListResultCallback(adapter, 0));
        } else if (!initialized.get()) {
            // Reached when no check is running but the user is logged out or the 15 minutes have
            // not passed. The reminder gate's depth is reset to zero before it is flushed.
            ReviewReminders.ReminderGate.depth = 0;
            ReviewReminders.ReminderGate.flush();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    public final void restoreState(Bundle bundle) {
        // The evaluation extra is required, because the lines below dereference it without a null
        // check.
        evaluation = getIntent().getParcelableExtra("com.calnotix.dangjib.evaluate.EVALUATION");
        getIntent().getBooleanExtra("com.calnotix.dangjib.evaluate.LASTINDEX", false);
        hasScrolled = false;

        rootLayout = findViewById(R.id.evaluate_layout);
        scrollView = findViewById(R.id.scroll_view);
        closeLabel = findViewById(R.id.text_view_evaluate_close);
        closeLabel.setVisibility(evaluation.isCloseable() ? View.VISIBLE : View.GONE);
        providerImage = findViewById(R.id.profile_image);
        providerImage.setBackgroundResource(R.drawable.shape_circle_gray_shadow);
        // The image is set through providerImage.post, so the drawable is applied on the view's UI
        // thread, and the stream is closed only after decoding. A null stream leaves the gray
        // circle background in place.
        evaluation.getProvider().getProfileImageStream(new GetDataStreamCallback() {
            @Override
            public void done(final InputStream inputStream, ParseException e) {
                if (null != inputStream) {
                    providerImage.post(new Runnable() {
                        @Override
                        public void run() {
                            providerImage.setImageDrawable(Drawable.createFromStream(inputStream, null));
                            try {
                                inputStream.close();
                            } catch (IOException ignore) {
                            }
                        }
                    });
                }
            }
        });
        TextView evaluationMessage = findViewById(R.id.evaluation_message);
        UserAccount user = (UserAccount) evaluation.getParseUser("user");
        // With no linked user the message text is set to null.
        evaluationMessage.setText(user != null ? user.getString("userFullName") : null);

        TextView textViewEvaluateTitle;
        // The date pattern comes from a string resource and is formatted with the Korean locale.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.date_format_evaluate), Locale.KOREA);
        String bookedDate = sdf.format(evaluation.getBookedDate());
        textViewEvaluateTitle = findViewById(R.id.evaluate_title);
        textViewEvaluateTitle.setText(
                TextUtils.concat(
                        new SpannableString(bookedDate),
                        new SpannableString(" 가사청소"),
                        new SpannableString(" 서비스를 진행하였습니다.\n더 나은 서비스를 위해 후기를 남겨주세요!")
                )
        );
        commentInput = (ClearFocusOnBackPressedET) findViewById(R.id.evaluate_comment);
        // Gaining focus shows the keyboard and scrolls to the bottom. The scroll is posted to the
        // root layout's queue, so it runs after pending UI work and not inside the focus callback.
        // Losing focus hides the keyboard using the decor view's window token.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                final InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
                    rootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, rootLayout.getHeight());
                        }
                    });
                } else {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

        cleanRatingBar = findViewById(R.id.evaluate_clean);
        cleanRatingBar.setOnRatingBarChangeListener(new HCCleanRatingListener(this));

        serviceRatingBar = findViewById(R.id.evaluate_service);
        serviceRatingBar.setOnRatingBarChangeListener(new HCServiceRatingListener(this));

        recommendRatingBar = findViewById(R.id.evaluate_recommend);
        recommendRatingBar.setOnRatingBarChangeListener(new HCRecommendRatingListener(this));

        // Submit starts disabled and half transparent. Only updateSubmitButton changes this state.
        submitButton = findViewById(R.id.button_submit);
        submitButton.setAlpha(0.5f);
        submitButton.setClickable(false);
    }

    /**
     * All three ratings must be above zero. For example, clean 4, service 0 and recommend 5 keeps
     * the button disabled at 0.5 alpha.
     */
    public final void updateSubmitButton() {
        if (cleanRatingBar.getRating() > 0
                && recommendRatingBar.getRating() > 0
                && serviceRatingBar.getRating() > 0) {
            submitButton.setClickable(true);
            submitButton.setAlpha(1.0f);
        } else {
            submitButton.setClickable(false);
            submitButton.setAlpha(0.5f);
        }
    }

    @Override
    public final void onBackPressed() {
        // A non-closeable evaluation keeps the activity open and shows a centered toast. Only a
        // closeable one completes the reminder gate with false and goes back.
        boolean closeable = evaluation.isCloseable();
        if (!closeable) {
            closeLabel.setVisibility(View.GONE);
            Toast toast = Toast.makeText(HCEvaluateActivity.this, "평가를 작성해 주세요.", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        if (closeable) {
            ReviewReminders.ReminderGate.complete(false);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                // Ratings are truncated to whole numbers, so 3.5 stars is stored as 3.
                evaluation.put("ratingClean", (int) cleanRatingBar.getRating());
                evaluation.put("ratingService", (int) serviceRatingBar.getRating());
                evaluation.put("ratingRecommend", (int) recommendRatingBar.getRating());

                // The progress dialog is shown before the request, and the callback's first step
                // is to dismiss it.
                final MaterialDialog.Builder builder = new CancelableDialogBuilder(this);
                builder.title(R.string.title_evaluate_dialog);
                final MaterialDialog dialog = builder.show();

                evaluation.setReview(commentInput.getText().toString().trim());
                evaluation.submitReview(new FunctionCallback<HashMap<String, Object>>() {
                    @Override
                    public void done(HashMap<String, Object> result, ParseException e) {
                        dialog.dismiss();
                        if (null != e) {
                            // Any error code other than 1050 shows the message in a dialog and
                            // leaves the screen open, so the user can submit again. Code 1050
                            // shows the message as a toast and closes the screen.
                            if (e.getCode() != 1050) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MaterialDialog.Builder builder =
                                                new MaterialDialog.Builder(HCEvaluateActivity.this);
                                        builder.content(e.getMessage());
                                        builder.positiveText(R.string.button_ok);
                                        builder.show();
                                    }
                                });
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HCEvaluateActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                            HCEvaluateActivity.this.finish();
                            return;
                        }
                        // On success, an optional Class extra names the activity to open next.
                        // Either way the review screen finishes.
                        Class targetClass = (Class) getIntent().getSerializableExtra("com.calnotix.dangjib.evaluate.CLASS");
                        if (targetClass != null)
                            HCEvaluateActivity.this.startActivity(new Intent(HCEvaluateActivity.this, targetClass));

                        HCEvaluateActivity.this.finish();
                    }
                });
                return;
            // The close label is visible only for closeable evaluations. Tapping it completes the
            // reminder gate the same way a permitted back press does.
            case R.id.text_view_evaluate_close:
                ReviewReminders.ReminderGate.complete(false);
                finish();
                return;
            default:
                return;
        }
    }
}
