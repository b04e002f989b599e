/*
 * Codes follow declaration order from ERROR_NO_APPID at 0, so a cancel is 3 here but 2 in the QQ
 * codes.
 */
package com.soldavio.okjoysdk.login.third.wx;

/**
 * 微信登录错误码。序号（ordinal）作为错误码回调给调用方，顺序不可改变。
 */
public enum SoldaVioWXLoginErrorCode {
    ERROR_NO_APPID,
    ERROR_UNINSTALL,
    ERROR_FAILURE,
    ERROR_CANCEL
}
