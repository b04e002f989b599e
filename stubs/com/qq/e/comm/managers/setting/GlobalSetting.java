/*
 * Stand-in for the GDT SDK's GlobalSetting: keeps the personalised-ads state the adapters set
 * before each load (0 on, 1 off).
 */
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    private static volatile int personalizedState = 0;

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
