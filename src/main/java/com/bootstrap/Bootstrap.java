package com.bootstrap;

/**
 * The hook AnalyticsManager runs once when it starts. Nothing in the project hangs work on it.
 */
public final class Bootstrap {

    public static void run() {
    }
}
