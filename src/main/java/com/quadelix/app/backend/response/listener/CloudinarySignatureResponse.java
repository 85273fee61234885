/*
 * Callbacks for creating a CloudinarySignature and for an upload that yields an Image; each
 * interface has a failure method taking an ErrorResponse and inherits unauthorized.
 */
package com.quadelix.app.backend.response.listener;

import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.model.CloudinarySignature;
import com.quadelix.app.model.base.Image;

public interface CloudinarySignatureResponse {

  interface Create extends BaseResponse {
    void onCreateCloudinarySignatureSuccess(CloudinarySignature signature);

    void onCreateCloudinarySignatureFailed(ErrorResponse errorResponse);
  }

  interface Upload extends BaseResponse {
    void onUploadCloudinarySignatureSuccess(Image result);

    void onUploadCloudinarySignatureFailed(ErrorResponse error);
  }
}
