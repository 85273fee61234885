/*
 * Callbacks for loading, updating and creating Sparkd items, including questions and answers; each
 * success hands back the affected Sparkd, or a list of them for GetSparks.
 */
package com.quadelix.app.backend.response.listener;

import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.model.Sparkd;

import java.util.List;

public interface SparkResponse {

  interface GetSparks extends BaseResponse {
    /**
     * GetSpark reuses these method names with a single Sparkd, so a class implementing both
     * interfaces shares one onGetSparkFailed and overloads onGetSparkSuccess.
     */
    void onGetSparkSuccess(List<Sparkd> sparkds);
    void onGetSparkFailed(ErrorResponse errorResponse);
  }

  interface GetSpark extends BaseResponse {
    void onGetSparkSuccess(Sparkd sparkd);
    void onGetSparkFailed(ErrorResponse errorResponse);
  }

  interface UpdateSpark extends BaseResponse {
    void onUpdateSparkSuccess(Sparkd sparkd);
    void onUpdateSparkFailed(ErrorResponse errorResponse);
  }

  interface CreateQuestion extends BaseResponse {
    void onCreateQuestionSuccess(Sparkd sparkd);
    void onCreateQuestionFailed(ErrorResponse error);
  }

  interface CreateAnswer extends BaseResponse {
    void onCreateAnswerSuccess(Sparkd sparkd);
    void onCreateAnswerFailed(ErrorResponse error);
  }
}
