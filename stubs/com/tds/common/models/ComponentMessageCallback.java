/*
 * Stand-in for TapTap's module message callback (com.tds.common.models.ComponentMessageCallback):
 * receives the messages a module dispatches (e.g. TapFriends' invitation events).
 */
package com.tds.common.models;

import java.util.Map;

public interface ComponentMessageCallback {
    void onMessage(int messageType, Map<String, String> data);
}
