/*
 * Stand-in for TapTap's region of the sign-in page (com.taptap.sdk.RegionType): mainland or
 * international.
 */
package com.taptap.sdk;

public enum RegionType {
    CN, IO
}
