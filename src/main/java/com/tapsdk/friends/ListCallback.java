/*
 * Same success-or-error outcome as Callback, but success delivers a List.
 */
package com.tapsdk.friends;

import com.tapsdk.friends.exceptions.TapFriendError;

import java.util.List;

public interface ListCallback<T> {
    void onSuccess(List<T> result);

    void onFail(TapFriendError error);
}
