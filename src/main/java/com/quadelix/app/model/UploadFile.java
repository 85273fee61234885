package com.quadelix.app.model;

/**
 * Result of the avatar upload (URL.USER.ME_AVATAR); no caller reads any of its fields.
 */
public class UploadFile {
}
