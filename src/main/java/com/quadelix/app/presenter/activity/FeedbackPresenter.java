/*
 * Presenter for the feedback screen. It reads a title and description from the view and, when at
 * least one has text, shows progress and posts them as a Feedback. On success it hides progress,
 * shows a thank-you toast and closes the screen; on failure it hides progress and shows a network
 * error toast.
 */
package com.quadelix.app.presenter.activity;

import android.util.Log;

import com.quadelix.app.R;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.FeedbackResponse;
import com.quadelix.app.model.Feedback;
import com.quadelix.app.presenter.interfaces.iview.activity.IFeedbackView;

public class FeedbackPresenter implements
        FeedbackResponse.CreateFeedback {

    private static final String TAG = FeedbackPresenter.class.getSimpleName();
    private IFeedbackView mView;

    public FeedbackPresenter(IFeedbackView view) {
        Log.d(TAG, "Init");
        this.mView = view;
    }

    public void submit() {
        String title = mView.getTextTitle();
        String description = mView.getTextDescription();

        // Passes when either field has text, so a title "Bug" with an empty description is still
        // sent; only two empty fields show the prompt toast.
        if (!mView.getTextTitle().isEmpty() || !mView.getTextDescription().isEmpty()) {
            mView.showProgress(mView.getContext().getString(R.string.label_sending_feedback));
            Feedback.asHttp(mView.getContext()).create(new Feedback(title, description), this);
        } else {
            mView.showToast(mView.getContext().getString(R.string.message_complete_any_fields));
        }
    }

    @Override
    public void onCreateFeedbackSuccess() {
        // Progress is dismissed before the toast and finish so the dialog does not outlive the
        // screen.
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.message_success_feedback));
        mView.finish();
    }

    @Override
    public void onCreateFeedbackFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void unauthorized() {

    }
}
