/*
 * Millisecond constants plus a check of elapsed time against a limit.
 */
package app.util;

/**
 * 时间工具类 - 用于处理时间相关计算
 */
public final class TimeUtils {
    
    public static int SECOND_MS = 1000;
    public static int MINUTE_MS = 60 * 1000;
    public static int HOUR_MS = 60 * 60 * 1000;
    public static int DAY_MS = 24 * 60 * 60 * 1000;
    
    /**
     * 判断距开始时间是否已超过时间限制
     * @param startTime 开始时间
     * @param timeLimit 时间限制
     */
    public static boolean exceedsLimit(long startTime, long timeLimit) {
        // The absolute difference means a start in the future also counts: start 10 s ahead with a
        // limit of 5000 returns true.
        return Math.abs(System.currentTimeMillis() - startTime) > timeLimit;
    }
}
