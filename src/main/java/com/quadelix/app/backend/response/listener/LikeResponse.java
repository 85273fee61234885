/*
 * Callbacks for creating a Like; both the outer and the nested interface extend BaseResponse.
 */
package com.quadelix.app.backend.response.listener;

import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.model.Like;

public interface LikeResponse extends BaseResponse {

  interface CreateLike extends BaseResponse {
    void onLikeSuccess(Like like);

    void onLikeFailed(ErrorResponse error);
  }

}
