/*
 * Callbacks for creating an S3Signature and for an upload whose success carries no payload; both
 * interfaces take an ErrorResponse on failure and inherit unauthorized.
 */
package com.quadelix.app.backend.response.listener;

import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.model.S3Signature;

public interface S3SignatureResponse {

    interface Create extends BaseResponse {
        void onCreateS3SignatureSuccess(S3Signature signature);
        void onCreateS3SignatureFailed(ErrorResponse errorResponse);
    }

    interface Upload extends BaseResponse {
        void onUploadS3SignatureSuccess();
        void onUploadS3SignatureFailed(ErrorResponse error);
    }
}
