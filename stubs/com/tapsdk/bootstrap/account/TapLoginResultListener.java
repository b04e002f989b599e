/*
 * Stand-in for TapTap's sign-in result listener (com.tapsdk.bootstrap.account.TapLoginResultListener).
 */
package com.tapsdk.bootstrap.account;

import com.tapsdk.bootstrap.exceptions.TapError;
import com.tds.common.entities.AccessToken;

public interface TapLoginResultListener {
    void loginSuccess(AccessToken token);

    void loginFail(TapError error);

    void loginCancel();
}
