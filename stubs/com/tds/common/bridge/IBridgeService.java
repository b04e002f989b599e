/*
 * Stand-in for TapTap's engine bridge service type (com.tds.common.bridge.IBridgeService): marks a
 * service the game engine calls through the bridge.
 */
package com.tds.common.bridge;

public interface IBridgeService {
}
