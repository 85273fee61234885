/*
 * Treats a billing response code as success only when it equals 0.
 */
package com.quadelix.billing;

public class RespondeCode {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    public static boolean isOK(int responseCode) {
        return responseCode == BILLING_RESPONSE_RESULT_OK;
    }
}
