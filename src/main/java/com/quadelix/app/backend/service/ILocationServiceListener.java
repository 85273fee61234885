package com.quadelix.app.backend.service;

public interface ILocationServiceListener {
  /**
   * Receives a new position as latitude and longitude in degrees.
   */
  void onLocationChanged(double latitude, double longitude);
}
