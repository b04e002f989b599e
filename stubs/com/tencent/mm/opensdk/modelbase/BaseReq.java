/*
 * Stand-in for the WeChat OpenSDK request base (com.tencent.mm.opensdk.modelbase.BaseReq): what
 * the game sends to the WeChat app through IWXAPI.sendReq.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
