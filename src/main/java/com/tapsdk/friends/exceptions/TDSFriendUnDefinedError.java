package com.tapsdk.friends.exceptions;

import com.tapsdk.friends.constants.Constants;

/**
 * Carries code UNINITIALIZED (80001) and an empty detail message, the same values as
 * TDSFriendUnInitError.
 */
public class TDSFriendUnDefinedError extends TapFriendError {
    public TDSFriendUnDefinedError() {
        super(Constants.COMMON_ERROR_CODE.UNINITIALIZED, "Not initialized yet", "");
    }
}
