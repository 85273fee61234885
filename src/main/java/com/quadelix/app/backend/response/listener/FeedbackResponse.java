/*
 * Single callback pair for creating feedback: no payload on success, an ErrorResponse on failure.
 */
package com.quadelix.app.backend.response.listener;

import com.quadelix.app.backend.response.ErrorResponse;

public interface FeedbackResponse {

  interface CreateFeedback extends BaseResponse {
    void onCreateFeedbackSuccess();
    void onCreateFeedbackFailed(ErrorResponse error);
  }
}
