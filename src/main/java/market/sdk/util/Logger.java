/*
 * Writes to Android's Log with a "MarketSdk-" tag prefix, splitting messages longer than 3000
 * characters into several entries. The public entry points add the prefix, the chunking methods
 * cut the text, and the print methods map this class's own priority numbers (0 for error up to 4
 * for verbose) to the matching Log call.
 */
package market.sdk.util;

import android.text.TextUtils;
import android.util.Log;

/*
 * Logger.debug(TAG, msg) 对应于 Log.d("MarketSdk-"+TAG, msg)。
 *     Logger 的各种函数帮助用户在 Log 的 Tag 中加上 MarketSdk- 的前缀。
 */
public class Logger {
    private static final int LOG_MAX_SIZE = 3000;

    private static final int ERROR = 0;
    private static final int WARN = 1;
    private static final int INFO = 2;
    private static final int DEBUG = 3;
    private static final int VERBOSE = 4;

    public static String buildTag(String TAG) {
        return "MarketSdk-" + TAG;
    }

    public static void error(String tag, String message) {
        logChunked(buildTag(tag), message, ERROR);
    }

    public static void error(String tag, String message, Throwable throwable) {
        logChunkedThrowable(buildTag(tag), message, throwable, ERROR);
    }

    /**
     * A null message is logged as empty text; a priority outside 0 to 4 prints nothing.
     */
    public static void printLogThrowable(String tag, String msg, Throwable tr,
                                         int priority) {
        if (null == msg) {
            msg = "";
        }
        switch (priority) {
            case DEBUG:
                Log.d(tag, msg, tr);
                break;
            case INFO:
                Log.i(tag, msg, tr);
                break;
            case WARN:
                Log.w(tag, msg, tr);
                break;
            case ERROR:
                Log.e(tag, msg, tr);
                break;
            case VERBOSE:
                Log.v(tag, msg, tr);
                break;
        }
    }

    public static void printLog(String tag, String msg, int priority) {
        if (null == msg) {
            msg = "";
        }
        switch (priority) {
            case DEBUG:
                Log.d(tag, msg);
                break;
            case INFO:
                Log.i(tag, msg);
                break;
            case WARN:
                Log.w(tag, msg);
                break;
            case ERROR:
                Log.e(tag, msg);
                break;
            case VERBOSE:
                Log.v(tag, msg);
                break;
        }
    }

    public static void debug(String tag, String message) {
        logChunked(buildTag(tag), message, DEBUG);
    }

    /**
     * Uses the same chunking as logChunked, but passes the throwable with each chunk, so its stack
     * trace repeats once per chunk.
     */
    public static void logChunkedThrowable(String tag, String message, Throwable tr, int priority) {
        if (!TextUtils.isEmpty(message) && message.length() > LOG_MAX_SIZE) {
            for (int i = 0; i <= message.length() / LOG_MAX_SIZE; i++) {
                int start = i * LOG_MAX_SIZE;
                int end = (i + 1) * LOG_MAX_SIZE;
                end = end > message.length() ? message.length() : end;
                if (start < end) {
                    printLogThrowable(tag, message.substring(start, end), tr, priority);
                }
            }
        } else {
            printLogThrowable(tag, message, tr, priority);
        }
    }

    public static void logChunked(String tag, String message, int priority) {
        // Empty, null or short messages go straight to printLog in one call.
        if (!TextUtils.isEmpty(message) && message.length() > LOG_MAX_SIZE) {
            // Runs length/3000 + 1 times: for 7000 characters i goes from 0 to 2, giving [0,3000),
            // [3000,6000) and [6000,7000). For exactly 6000 characters the third pass has start
            // equal to end and is skipped by the check below.
            for (int i = 0; i <= message.length() / LOG_MAX_SIZE; i++) {
                int start = i * LOG_MAX_SIZE;
                int end = (i + 1) * LOG_MAX_SIZE;
                end = end > message.length() ? message.length() : end;
                if (start < end) {
                    printLog(tag, message.substring(start, end), priority);
                }
            }
        } else {
            printLog(tag, message, priority);
        }
    }
}
