/*
 * Stand-in for TapTap's licence result callback (com.taptap.pay.sdk.library.TapLicenseCallback):
 * told when the player holds a licence for the game. The stand-in helper never tells it.
 */
package com.taptap.pay.sdk.library;

public interface TapLicenseCallback {
    void onLicenseSuccess();
}
