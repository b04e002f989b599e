/*
 * Stand-in for the QQ sign-in SDK's result listener (com.tencent.tauth.IUiListener). See Tencent.
 */
package com.tencent.tauth;

public interface IUiListener {

    /** Signed in: response is a JSONObject with "openid" and "access_token". */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
