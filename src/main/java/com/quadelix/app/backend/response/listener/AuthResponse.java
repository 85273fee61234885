/*
 * Callback contracts for authentication requests: each nested interface pairs a success method
 * with a failure method and inherits unauthorized from BaseResponse.
 */
package com.quadelix.app.backend.response.listener;

import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.model.Auth;

public interface AuthResponse {

  /**
   * Verify code, Facebook and Google return an Auth on success, while SMS and Firebase carry no
   * payload.
   */
  interface Sms extends BaseResponse {
    void onSmsSuccess();

    void onSmsFailed(ErrorResponse errorResponse);
  }

  interface VerifyCode extends BaseResponse {
    void onVerifyCodeSuccess(Auth auth);

    void onVerifyCodeFailed(ErrorResponse errorResponse);
  }

  interface Facebook extends BaseResponse {
    void onFacebookSuccess(Auth auth);

    void onFacebookFailed(ErrorResponse errorResponse);
  }

  interface Google extends BaseResponse {
    void onGoogleSuccess(Auth auth);

    void onGoogleFailed(ErrorResponse errorResponse);
  }

  interface Firebase extends BaseResponse {
    void onAuthFirebaseSuccess();

    void onAuthFirebaseFailed(ErrorResponse error);
  }

}
