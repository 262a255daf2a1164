package com.xiaomi.ad.mediation.internal.loader;

/**
 * Stand-in for the mediation SDK's record of which ad networks have been started.
 */
public class TaskCreateInterceptor {
    public static boolean bytedanceInitState;
    public static boolean tencentInitState;
    public static boolean jingdongInitState;

    public static void setBytedanceInitState(boolean state) { bytedanceInitState = state; }
    public static void setTencentInitState(boolean state) { tencentInitState = state; }
    public static void setJingdongInitState(boolean state) { jingdongInitState = state; }
}
