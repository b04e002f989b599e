/*
 * Lists the login methods; each gives a decorated name that defaults to its constant's name, while
 * NONE gives null and Alipay gives ZhiFuBao.
 */
package com.tds.tapdb.sdk;

public enum LoginType {

    NONE {
        @Override
        public String getDecoratedName() {
            // Callers receive null rather than any name when there is no login.
            return null;
        }
    },

    /**
     * TapTap 登陆
     */
    TapTap,

    /**
     * 微信登陆
     */
    WeiXin,

    /**
     * QQ登陆
     */
    QQ,

    /**
     * 游客登陆
     */
    Tourist,

    /**
     * Apple登陆
     */
    Apple,

    /**
     * 支付宝登陆
     */
    Alipay {
        @Override
        public String getDecoratedName() {
            return "ZhiFuBao";
        }
    },

    /**
     * Facebook登陆
     */
    Facebook,

    /**
     * Google登陆
     */
    Google,

    /**
     * Twitter登陆
     */
    Twitter,

    /**
     * 手机号登陆
     */
    PhoneNumber,

    /**
     * 邮箱登陆
     */
    Email,

    /**
     * 自定义登陆
     */
    Custom;

    public String getDecoratedName() {
        return name();
    }

}
