package com.qq.e.comm.managers.setting;

/**
 * Stand-in for the Tencent ad SDK's global settings (that SDK is not part of this program):
 * the personalised-ads state, 0 on and 1 off.
 */
public class GlobalSetting {
    public static int personalizedState;

    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }
}
