package com.xiaomi.ad.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the mediation common library's executors: f = the file and config worker.
 */
public class c_2 {
    public static final ExecutorService f = Executors.newSingleThreadExecutor();
}
