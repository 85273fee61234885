package com.quadelix.app.util.constant;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.quadelix.app.backend.response.ErrorResponse;

import retrofit2.Response;

public class ErrorUtils {

    /**
     * Reads the error body as an ErrorResponse. Returns null when there is no response or body, or
     * the body is not an ErrorResponse JSON; the caller then reports an empty error.
     */
    public static ErrorResponse parseError(Response<?> response) {
        if (response == null || response.errorBody() == null)
            return null;
        try {
            return new Gson().fromJson(response.errorBody().charStream(), ErrorResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
