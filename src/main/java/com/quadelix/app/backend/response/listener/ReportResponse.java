/*
 * Single callback pair for creating a report: no payload on success, an ErrorResponse on failure.
 */
package com.quadelix.app.backend.response.listener;

import com.quadelix.app.backend.response.ErrorResponse;

public interface ReportResponse {

  interface CreateReport extends BaseResponse {
    void onCreateReportSuccess();
    void onCreateReportFailed(ErrorResponse error);
  }
}
