/*
 * Immutable pair of a numeric response code and a message. Only RESPONSE_OK counts as success, so
 * codes 1, 3, 6 or any other number all make isFailure true. toString puts both together, for
 * example "BillingResult: Purchase cancelled. (response 1)".
 */
package com.selletor.billing;

public class BillingResult {

    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_USER_CANCELED = 1;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    public static final int RESPONSE_ERROR = 6;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (response " + response + ")";
    }
}
