/*
 * Stand-in for the WeChat OpenSDK reply handler (com.tencent.mm.opensdk.openapi.IWXAPIEventHandler),
 * implemented by the game's WXEntryActivity.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
