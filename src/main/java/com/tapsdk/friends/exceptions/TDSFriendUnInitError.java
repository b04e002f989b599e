/*
 * Error with code UNINITIALIZED (80001), a fixed debug message and an empty detail message.
 */
package com.tapsdk.friends.exceptions;

import com.tapsdk.friends.constants.Constants;

public class TDSFriendUnInitError extends TapFriendError {
    public TDSFriendUnInitError() {
        super(Constants.COMMON_ERROR_CODE.UNINITIALIZED, "Not initialized yet", "");
    }
}
