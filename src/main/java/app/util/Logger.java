/*
 * Gates calls to android.util.Log by a numeric level and decorates the tag of each level method
 * through buildMessage with a prefix, optional suffixes and the calling thread's name. Plain
 * messages go through printChunked so long text is split, while variants taking a Throwable log
 * once, with the stack trace appended by formatThrowable. The short-named and log-prefixed methods
 * at the end only forward to these, so they obey the same level gate. The thresholds are error 0,
 * warn 1, info 2 and debug 3.
 */
package app.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class Logger {

    public static volatile String tagSuffixValue;
    /**
     * The default 1 lets only error and warn through; setVerbose(true) raises it to 1000, which
     * passes every level, and false restores 1.
     */
    public static int logLevel = 1;

    public static String logPrefix = StringDecoder.decode(new byte[]{}, 217);
    public static String tagSuffix;

    /**
     * Captured once at class load so buildMessage can tell main-thread calls apart by thread id.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static void setVerbose(boolean verbose) {
        logLevel = verbose ? 1000 : 1;
    }

    // mode: 0 error, 1 warn, 2 info, 3 debug, 4 verbose; the message is logged in chunks of 3000 characters
    public static void printChunked(String tag, String msg, int mode) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        int MAX_LEN = 3000;
        String tempMsg;
        String subStr;
        // n counts whole chunks and the loop runs n + 1 times to cover the remainder: 3500
        // characters give n = 1 and chunks 0-3000 and 3000-3500, while exactly 6000 gives n = 2
        // and an empty third range that the check below skips.
        int n = msg.length() / MAX_LEN;
        for (int i = 0; i <= n; i++) {
            int from = i * MAX_LEN;
            int to = Math.min(msg.length(), (i + 1) * MAX_LEN);
            if (from >= to) {
                continue;
            }
            // A mode outside 0 to 4 matches no case, so nothing is logged.
            switch (mode) {
                case 0:
                    Log.e(tag, msg.substring(from, to));
                    break;
                case 1:
                    tempMsg = msg.substring(from, to);
                    Log.w(tag, tempMsg);
                    break;
                case 2:
                    subStr = msg.substring(from, to);
                    Log.i(tag, subStr);
                    break;
                case 3:
                    subStr = msg.substring(from, to);
                    Log.d(tag, subStr);
                    break;
                case 4:
                    subStr = msg.substring(from, to);
                    Log.v(tag, subStr);
                    break;
            }
        }
    }

    /**
     * Throwable variants log the message and trace in one call without chunking.
     */
    public static void debugWithThrowable(String tag, String msg, Throwable thr) {
        if (logLevel >= 3) {
            Log.d(buildMessage(tag), formatThrowable(msg, thr));
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable thr) {
        if (logLevel >= 0) {
            Log.e(buildMessage(tag), formatThrowable(msg, thr));
        }
    }

    public static void error(String tag, String msg) {
        if (logLevel >= 0) {
            printChunked(buildMessage(tag), msg, 0);
        }
    }

    public static void warn(String tag, String msg) {
        if (logLevel >= 1) {
            printChunked(buildMessage(tag), msg, 1);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable thr) {
        if (logLevel >= 1) {
            Log.w(buildMessage(tag), formatThrowable(msg, thr));
        }
    }

    public static void info(String tag, String msg, Throwable thr) {
        if (logLevel >= 2) {
            Log.i(buildMessage(tag), formatThrowable(msg, thr));
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel >= 2) {
            printChunked(buildMessage(tag), msg, 2);
        }
    }

    public static void debug(String tag, String msg) {
        if (logLevel >= 3) {
            printChunked(buildMessage(tag), msg, 3);
        }
    }

    public static void debugAll(String tag, Object... args) {
        // Non-null arguments are joined with no separator and nulls are skipped; a null array logs
        // nothing, and the joined text still passes through the level check in debug.
        if (logLevel >= 3 && args != null) {
            StringBuilder builder = new StringBuilder();
            for (Object arg : args) {
                if (arg != null) {
                    builder.append(arg.toString());
                }
            }
            String message = builder.toString();
            debug(tag, message);
        }
    }

    public static String buildMessage(String tag) {
        String threadName;
        // Main-thread calls get a fixed decoded name; other threads use their name, or their
        // numeric id when the name is empty.
        if (mainThreadId == Thread.currentThread().getId()) {
            threadName = StringDecoder2.decode(new byte[]{}, 146);
        } else {
            threadName = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(logPrefix);
        sb.append(StringDecoder.decode(new byte[]{}, 200));
        sb.append(tag);
        sb.append(StringDecoder2.decode(new byte[]{}, 90));
        // Each suffix section is appended only when its value is non-empty, so unset suffixes add
        // no separators.
        if (!TextUtils.isEmpty(tagSuffix)) {
            sb.append(tagSuffix);
            sb.append(StringDecoder2.decode(new byte[]{}, 99));
        }
        if (!TextUtils.isEmpty(tagSuffixValue)) {
            sb.append(StringDecoder2.decode(new byte[]{}, 250));
            sb.append(tagSuffixValue);
            sb.append(StringDecoder2.decode(new byte[]{}, 119));
            sb.append(StringDecoder.decode(new byte[]{}, 243));
        }
        sb.append(StringDecoder.decode(new byte[]{}, 86));
        sb.append(threadName);
        sb.append(StringDecoder2.decode(new byte[]{}, 240));

        return sb.toString();
    }

    // IP addresses in the stack trace are masked
    public static String formatThrowable(String msg, Throwable t) {
        // Matches come from the platform Patterns.IP_ADDRESS expression and are each replaced with
        // a decoded string; the message and trace are then joined with another decoded separator.
        String stackTrace = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(t)).replaceAll(StringDecoder.decode(new byte[]{}, 49));

        return msg + StringDecoder.decode(new byte[]{}, 164) + stackTrace;
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable thr) {
        errorWithThrowable(tag, msg, thr);
    }

    public static void logException(String tag, String msg, Throwable thr) {
        errorWithThrowable(tag, msg, thr);
    }

    public static void logError(String tag, String msg, Throwable thr) {
        errorWithThrowable(tag, msg, thr);
    }
}
