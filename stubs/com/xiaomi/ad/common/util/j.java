package com.xiaomi.ad.common.util;

/**
 * Stand-in for the mediation common library's time units: a = one second in milliseconds.
 */
public class j {
    public static final int a = 1000;
}
