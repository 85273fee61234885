/*
 * Callbacks for user requests: creation, the current user, updates, single and list lookups, likes
 * and dislikes, avatar and message uploads, subscriptions and coordinate updates. Each nested
 * interface pairs a success method with an ErrorResponse failure and inherits unauthorized.
 */
package com.quadelix.app.backend.response.listener;

import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.model.UploadFile;
import com.quadelix.app.model.User;

import java.util.List;

public interface UserResponse extends BaseResponse {

  interface Create extends BaseResponse {
    void onCreateSuccess(User user);

    void onCreateFailed(ErrorResponse error);
  }

  interface Me extends BaseResponse {
    void onMeSuccess(User user);

    void onMeFailed(ErrorResponse error);
  }

  interface Update extends BaseResponse {
    void onUpdateSuccess(User user);

    void onUpdateFailed(ErrorResponse errorResponse);
  }

  interface GetUser extends BaseResponse {
    void onUserSuccess(User user);

    void onUserFailed(ErrorResponse error);
  }

  interface GetUsers extends BaseResponse {
    void onUsersSuccess(List<User> userList);

    void onUsersFailed(ErrorResponse error);
  }

  interface Like extends BaseResponse {
    /**
     * Fully qualified because the nested interface named Like hides the model class Like inside
     * UserResponse.
     */
    void onLikeSuccess(com.quadelix.app.model.Like like);

    void onLikeFailed(ErrorResponse errorResponse);
  }

  interface Dislike extends BaseResponse {
    void onDislikeSuccess(com.quadelix.app.model.Like like);

    void onDislikeFailed(ErrorResponse errorResponse);
  }

  interface UploadAvatar extends BaseResponse {
    void onUploadAvatarSuccess(UploadFile result);

    void onUploadAvatarFailed(ErrorResponse error);
  }

  interface UploadMessage extends BaseResponse {
    void onUploadMessageSuccess(User user);

    void onUploadMessageFailed(ErrorResponse errorResponse);
  }

  interface Subscription extends BaseResponse {
    /**
     * Qualified for the same reason: the nested Subscription interface hides the model type of
     * that name.
     */
    void onSubscriptionSuccess(com.quadelix.app.model.base.Subscription subscription);

    void onSubscriptionFailed(ErrorResponse error);
  }

  interface UpdateCoordinates extends BaseResponse {
    /**
     * LocationManager.sendLocation implements this interface; there, success and unauthorized both
     * stop that service, and a failure retries the upload.
     */
    void onUpdateCoordinatesSuccess();

    void onUpdateCoordinatesFailed(ErrorResponse error);
  }

}
