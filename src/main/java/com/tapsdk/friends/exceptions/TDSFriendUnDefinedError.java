package com.tapsdk.friends.exceptions;

import com.tapsdk.friends.constants.Constants;

/**
 * Carries code UNDEFINED (9999) and an empty detail message.
 */
public class TDSFriendUnDefinedError extends TapFriendError {
    public TDSFriendUnDefinedError() {
        super(Constants.COMMON_ERROR_CODE.UNDEFINED, "Undefined error", "");
    }
}
