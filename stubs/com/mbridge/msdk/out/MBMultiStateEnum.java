/*
 * Stand-in for the Mintegral SDK's on/off state of a native view's control.
 */
package com.mbridge.msdk.out;

public enum MBMultiStateEnum {
    positive,
    negative
}
