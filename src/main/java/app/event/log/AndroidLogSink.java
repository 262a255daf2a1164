/*
 * Writes log entries to Android's Log under a fixed tag prefix, using the Log method that matches
 * the level. When the system reports that prefix loggable at the level, the message is first
 * prefixed with the calling class's simple name, method and line, read from the current thread's
 * stack.
 */
package app.event.log;

import android.util.Log;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

public class AndroidLogSink implements LogSink {

    public String tag = StringDecoder2.decode(new byte[]{}, 53);
    public boolean enabled = true;


    /**
     * @param level 日志级别
     */
    @Override
    public void write(int level, String tag, String msg, Throwable tr) {

        boolean isLoggable = Log.isLoggable(this.tag, level);

        // An entry is dropped only when the sink is disabled and the tag is not loggable. Either
        // condition alone lets it through.
        if (!enabled && !isLoggable) {
            return;
        }

        if (isLoggable) {// 动态设置打印日志
            // Index 5 depends on a fixed call depth between the logging caller and this method.
            // Reaching write through a different chain of calls picks a different frame.
            StackTraceElement targetStackTrace = Thread.currentThread().getStackTrace()[5];
            String className = targetStackTrace.getClassName();
            String methodName = targetStackTrace.getMethodName();
            int lineNumber = targetStackTrace.getLineNumber();

            className = className.substring(className.lastIndexOf(StringDecoder2.decode(new byte[]{}, 10)) + 1);
            msg = className + AdLogger.decode(new byte[]{}, 8) + methodName + AdLogger.decode(new byte[]{}, 244) + lineNumber + StringDecoder2.decode(new byte[]{}, 35) + msg;
        }

        // The caller's tag is appended to the fixed prefix, so the final tag is the prefix
        // followed by the caller's tag.
        tag = this.tag + tag;

        switch (level) {

            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            // Unknown levels log at info, and the throwable is not passed on.
            default:
                Log.i(tag, msg);
                break;
        }

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
