/*
 * Stand-in for the ad-mediation SDK's adapter error: a code and a message an adapter reports.
 */
package com.velrilio.sdk.base;

public class WMAdapterError {

    private final int errorCode;
    private final String message;

    public WMAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
