/*
 * Stand-in for TapTap's sign-in module error (com.tapsdk.bootstrap.exceptions.TapError).
 */
package com.tapsdk.bootstrap.exceptions;

public class TapError {

    public final String detailMessage;

    public TapError(String detailMessage) {
        this.detailMessage = detailMessage;
    }
}
