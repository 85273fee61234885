/*
 * Unauthorized-request callback that every listener interface extending it must also implement.
 */
package com.quadelix.app.backend.response.listener;

public interface BaseResponse {
  void unauthorized();
}
