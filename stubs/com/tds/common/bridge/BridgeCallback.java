/*
 * Stand-in for TapTap's engine bridge callback (com.tds.common.bridge.BridgeCallback): a bridged
 * service answers the game engine through it with a JSON text.
 */
package com.tds.common.bridge;

public interface BridgeCallback {
    void onResult(String result);
}
