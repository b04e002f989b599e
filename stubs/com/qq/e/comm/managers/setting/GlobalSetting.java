/*
 * Stand-in for the GDT SDK's GlobalSetting, where the adapters set the personalised-ads state
 * before each load (0 on, 1 off); the stand-in serves no personalised ads, so it has nothing to
 * change.
 */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    public static void setPersonalizedState(int state) {
    }
}
