// Stand-in for the QuickBlox SDK's BaseServiceException: a checked service error.
package com.quickblox.core.exception;

public class BaseServiceException extends Exception {}
