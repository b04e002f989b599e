/*
 * Stand-in for TapTap's region of the sign-in page (com.taptap.sdk.RegionType): LoginSdkConfig's
 * default, mainland China.
 */
package com.taptap.sdk;

public enum RegionType {
    CN
}
