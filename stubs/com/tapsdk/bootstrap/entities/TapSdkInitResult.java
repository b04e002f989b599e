/*
 * Stand-in for TapTap's init result (com.tapsdk.bootstrap.entities.TapSdkInitResult).
 */
package com.tapsdk.bootstrap.entities;

public class TapSdkInitResult {
}
