/*
 * Provides a lazily created shared logger that passes each entry first to an optional pluggable
 * sink and then to an Android sink. Long messages are split into pieces for the Android sink only.
 */
package app.event.log;

import android.text.TextUtils;

import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
    public static ReentrantLock lock = new ReentrantLock();
    public static volatile LogManager instance;
    public AndroidLogSink androidSink = new AndroidLogSink();

    public LogSink logSink;

    public static LogManager getInstance() {
        // The volatile field plus the second null check under the lock keep concurrent first
        // callers from creating two instances.
        if (instance == null) {// 若一个instance已经初始化完了，则不用去加锁
            lock.lock();// 获取锁

            if (instance == null) {
                instance = new LogManager();
            }
            lock.unlock();
        }
        return instance;
    }

    /**
     * @param level 日志级别
     */
    public void log(final int level, String tag, String msg, Throwable tr) {
        if (this.logSink != null) {
            this.logSink.write(level, tag, msg, tr);
        }
        if (this.androidSink != null) {
            // Null or empty messages still reach the pluggable sink but are never written to the
            // Android sink.
            if (!TextUtils.isEmpty(msg)) {
                int maxLogSize = 3000;
                // Pieces are 3000 characters and the last piece takes the remainder. For a
                // 7000-character message, count is 2, giving ranges 0–3000 and 3000–7000, so the
                // last piece can exceed 3000. Under 3000 characters, count is 0 and the message
                // goes out whole.
                int count = msg.length() / maxLogSize;//切割成串数
                if (count >= 1) {
                    for (int i = 0; i < count; i++) {

                        String msgsub = i == (count - 1) ? msg.substring(maxLogSize * i) : msg.substring(maxLogSize * i, maxLogSize * (i + 1));
                        androidSink.write(level, tag, msgsub, tr);
                    }
                } else {
                    androidSink.write(level, tag, msg, tr);
                }
            }

        }
    }

    /**
     * Toggles only the Android sink; the pluggable sink is unaffected.
     */
    public void setEnabled(boolean enabled) {
        if (this.androidSink != null) {
            this.androidSink.setEnabled(enabled);
        }
    }

}
