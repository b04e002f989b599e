/*
 * Stand-in for the Mintegral SDK's bid listener (the name is the SDK's).
 */
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {

    void onFailed(String msg);

    void onSuccessed(BidResponsed bidResponsed);
}
