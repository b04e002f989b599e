/*
 * Stand-in for TapTap's sign-in module result callback (com.tapsdk.bootstrap.Callback).
 */
package com.tapsdk.bootstrap;

import com.tapsdk.bootstrap.exceptions.TapError;

public interface Callback<T> {
    void onSuccess(T result);

    void onFail(TapError error);
}
