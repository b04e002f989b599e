/*
 * Receives one operation's outcome: a typed value on success, or a TapFriendError.
 */
package com.tapsdk.friends;

import com.tapsdk.friends.exceptions.TapFriendError;

public interface Callback<T> {
    void onSuccess(T t);

    void onFail(TapFriendError error);
}
