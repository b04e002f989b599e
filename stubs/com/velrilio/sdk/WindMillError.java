/*
 * Stand-in for the ad-mediation SDK's error list: a code and a message for each error.
 */
package com.velrilio.sdk;

public enum WindMillError {
    ERROR_AD_REQUEST(600100, "ad request failed"),
    ERROR_AD_NOT_READY(600101, "ad is not ready"),
    ERROR_AD_PLAY(600103, "ad play failed"),
    ERROR_PLACEMENT_ID_IS_EMPTY(600102, "placement id is empty");

    private final int errorCode;
    private String message;

    WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
