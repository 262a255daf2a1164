/*
 * Formats and writes logcat messages. Each level-gated entry point builds a tag from the prefix,
 * the caller's text and the current thread label through buildTag, then hands the body to
 * printChunked, which splits it into slices sent at the requested priority. logErrorWithTrace
 * instead writes a single error line whose stack trace has IP addresses replaced. Levels run from
 * 0 (error) to 4 (verbose), and a message is emitted only when logLevel is at least its own
 * number.
 */
package app.launch;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class LogUtils {
    /**
     * Captured once at class load; buildTag compares against it to tell the main thread from
     * worker threads.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();
    /**
     * The default of 1 lets level 0 calls through, while logDebug and logDebugValues need a value
     * of 3 or more.
     */
    public static int logLevel = 1;
    public static String tagPrefix = StringDecoder2.decode(new byte[] {}, 117);

    public static String buildTag(String message) {
        String mainName = "";
        if (mainThreadId == Thread.currentThread().getId()) {
            mainName = AdLogger.decode(new byte[] {}, 172);
        } else {
            // Worker threads are labelled by name, falling back to the numeric thread id when the
            // name is empty.
            mainName = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }
        String tag = null;
        String fileName = null;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(tagPrefix);
        stringBuilder.append(AdLogger.decode(new byte[] {}, 174));
        stringBuilder.append(message);
        stringBuilder.append(AdLogger.decode(new byte[] {}, 18));
        if (!TextUtils.isEmpty(tag)) {
            stringBuilder.append(tag);
            stringBuilder.append(AdLogger.decode(new byte[] {}, 221));
        }
        if (!TextUtils.isEmpty(fileName)) {
            stringBuilder.append(AdLogger.decode(new byte[] {}, 202));
            stringBuilder.append(fileName);
            stringBuilder.append(AdLogger.decode(new byte[] {}, 20));
            stringBuilder.append(StringDecoder2.decode(new byte[] {}, 222));
        }
        // The thread label is appended last, so each tag ends with the thread that produced the
        // message.
        stringBuilder.append(AdLogger.decode(new byte[] {}, 130)).append(mainName).append(AdLogger.decode(new byte[] {}, 172));
        return stringBuilder.toString();
    }

    // Prints the message in chunks of 3000 characters at the given level (0 error .. 4 verbose).
    public static void printChunked(String str, String str2, int i) {
        if (!TextUtils.isEmpty(str2)) {
            // length counts the full 3000-character slices, and the loop runs length + 1 times to
            // cover any remainder; for example, 6500 characters give length 2 and the slices
            // 0–3000, 3000–6000 and 6000–6500.
            int length = str2.length() / 3000;
            int i3 = 0;
            while (i3 <= length) {
                int min = Math.min(str2.length(), (i3 + 1) * 3000);
                // Skips the extra pass when the length is an exact multiple: 6000 characters give
                // length 2, and on i3 = 2 the start of 6000 equals min, so nothing is logged.
                if (i3 * 3000 < min) {
                    String substring = str2.substring(i3 * 3000, min);
                    // Levels outside 0..4 match no case, so nothing is printed.
                    switch (i) {
                        case 4:
                            Log.v(str, substring);
                            break;
                        case 3:
                            Log.d(str, substring);
                            break;
                        case 2:
                            Log.i(str, substring);
                            break;
                        case 1:
                            Log.w(str, substring);
                            break;
                        case 0:
                            Log.e(str, substring);
                            break;
                    }
                }
                i3++;
            }
        }
    }

    public static void logErrorWithTrace(String str, String str2, Throwable th) {
        if (logLevel >= 0) {
            str = buildTag(str);
            // IP addresses in the stack trace are masked
            String replaceAll = Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(th)).replaceAll(AdLogger.decode(new byte[] {}, 95));
            // Unlike the other entry points, this writes through a single Log.e call without
            // chunking, so the 3000-character split does not apply here.
            Log.e(str, str2 + StringDecoder2.decode(new byte[] {}, 170) + replaceAll);
        }
    }

    public static void logDebug(String str, String str2) {
        if (logLevel >= 3) {
            printChunked(buildTag(str), str2, 3);
        }
    }

    public static void logError(String str, String str2) {
        if (logLevel >= 0) {
            printChunked(buildTag(str), str2, 0);
        }
    }

    public static void logDebugValues(String str, Object... objArr) {
        if (logLevel >= 3) {
            StringBuilder stringBuilder = new StringBuilder();
            int length = objArr.length;
            for (int i = 0;i < length;i++) {
                Object obj = objArr[i];
                // Null arguments are skipped instead of appearing as text, and the rest are joined
                // with no separator; for example, ("a", null, 5) becomes "a5".
                if (obj != null) {
                    stringBuilder.append(obj.toString());
                }
            }
            // Passes the raw tag, because logDebug applies buildTag and repeats the level check
            // itself.
            LogUtils.logDebug(str, stringBuilder.toString());
        }
    }
}
