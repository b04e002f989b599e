/*
 * Saved values run from 0 to 5 in declaration order; for example, LOGIN_TYPE_VISITOR is stored as
 * 2.
 */
package com.soldavio.okjoysdk.user;

/**
 * 登录方式。序号（ordinal）作为本地账号记录的 loginType 保存，顺序不可改变。
 */
public enum SoldaVioSdkLoginType {
    LOGIN_TYPE_PHONE_CODE,
    LOGIN_TYPE_ACCOUNT,
    LOGIN_TYPE_VISITOR,
    LOGIN_TYPE_WECHART,
    LOGIN_TYPE_QQ,
    LOGIN_TYPE_TAPTAP
}
