/*
 * Stand-in for the WeChat OpenSDK reply base (com.tencent.mm.opensdk.modelbase.BaseResp): what
 * the WeChat app answers, handed to the game's WXEntryActivity through IWXAPI.handleIntent.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
