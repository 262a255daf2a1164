/*
 * Provides a millisecond clock that returns System.currentTimeMillis while that value is positive.
 * Otherwise it switches, once, to a counter that a background Timer raises every second.
 */
package app.timing;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimeTicker {
    public AtomicBoolean started = new AtomicBoolean(false);
    public long elapsedMillis = -1;
    public volatile static TimeTicker instance;

    /**
     * 获取单例
     */
    public static TimeTicker getInstance() {
        if (instance == null) {
            synchronized (TimeTicker.class) {
                if (instance == null) {
                    instance = new TimeTicker();
                }
            }
        }

        return instance;
    }


    /**
     * 返回当前时间(毫秒); 系统时间无效时改用每秒递增的计时
     * @return 毫秒数
     */
    public synchronized long elapsedSinceStart() {
        // While started is false, each call reads the wall clock afresh. For example, a first read
        // of 0 sets started and schedules the timer; after three ticks the call returns 3000, and
        // the wall clock is never read again.
        if (!started.get()) {
            elapsedMillis = System.currentTimeMillis();
            if (elapsedMillis <= 0) {
                if (started.compareAndSet(false, true)) {
                    // 启动计时器线程, 一秒更新一次时间
                    startTimer();
                }
                else {
                    // 其他线程正在启动
                    elapsedMillis = 0;
                }
            }
        }

        return elapsedMillis;
    }

    /**
     * 开始每隔一秒就更新一次流逝的时间
     */
    public void startTimer() {
        // The Timer is not kept, so nothing cancels it; it adds 1000 every second, starting one
        // second after scheduling.
        new java.util.Timer().schedule(
                new java.util.TimerTask() {
                    @Override
                    public void run() {
                        // Locks the ticker itself, the same monitor that elapsedSinceStart holds,
                        // so a tick and a read never interleave.
                        synchronized (TimeTicker.this) { elapsedMillis += 1000; }
                    }
                },
                1000,
                1000
        );
    }
}
