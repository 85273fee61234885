/*
 * Callback pair for fetching Language entries; Get does not extend BaseResponse, so it has no
 * unauthorized method.
 */
package com.quadelix.app.backend.response.listener;

import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.model.Language;

import java.util.ArrayList;

public interface LanguageResponse {

  interface Get {
    void onGetLanguageSuccess(ArrayList<Language> languages);

    void onGetLanguageFailed(ErrorResponse errorResponse);
  }
}
