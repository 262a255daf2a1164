/*
 * Static helpers for device and build identification: they re-expose the flags BuildInfo computes
 * at class load, forward identifier requests to IdProvider, and read a boolean and a string by
 * reflection from classes found by name at run time. getBuildTag collapses the BuildInfo flags
 * into a single label. No method keeps state of its own, and the first flag read runs BuildInfo's
 * static initializer.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;

import device.info.IdProvider;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 设备信息工具类 - 用于获取设备基础信息
 */
public final class DeviceInfo {
    
    static {
        // 集合创建后未被保存
        new HashSet<String>(Arrays.asList(
                StringDecoder2.decode(new byte[]{},180),
                StringDecoder2.decode(new byte[]{},104),
                StringDecoder.decode(new byte[]{},26),
                StringDecoder2.decode(new byte[]{},246),
                StringDecoder2.decode(new byte[]{},150),
                StringDecoder2.decode(new byte[]{},18),
                StringDecoder2.decode(new byte[]{},7),
                StringDecoder.decode(new byte[]{},209),
                StringDecoder2.decode(new byte[]{},81),
                StringDecoder2.decode(new byte[]{},32),
                StringDecoder2.decode(new byte[]{},146),
                StringDecoder2.decode(new byte[]{},181),
                StringDecoder2.decode(new byte[]{},251),
                StringDecoder2.decode(new byte[]{},160),
                StringDecoder2.decode(new byte[]{},15),
                StringDecoder.decode(new byte[]{},46),
                StringDecoder2.decode(new byte[]{},27),
                StringDecoder2.decode(new byte[]{},76),
                StringDecoder.decode(new byte[]{},199),
                StringDecoder2.decode(new byte[]{},140),
                StringDecoder2.decode(new byte[]{},222),
                StringDecoder2.decode(new byte[]{},186),
                StringDecoder2.decode(new byte[]{},110),
                StringDecoder2.decode(new byte[]{},190),
                StringDecoder2.decode(new byte[]{},106),
                StringDecoder.decode(new byte[]{},190),
                StringDecoder2.decode(new byte[]{},74),
                StringDecoder.decode(new byte[]{},93)
        ));
    }
    
    /**
     * 根据构建标志返回对应标识
     */
    public static String getBuildTag() {
        // Flags are tested in fixed priority: suffix, then type, then incremental, and the last
        // label is used when none hold. For example, with suffixMatched and typeMatched both true
        // the first label is returned; typeMatched and incrementalMatched are never both true, as
        // BuildInfo clears one.
        if (isSuffixMatched()) {
            return StringDecoder2.decode(new byte[]{},230);
        } else if (isTypeMatched()) {
            return StringDecoder2.decode(new byte[]{},136);
        } else if (isIncrementalMatched()) {
            return StringDecoder.decode(new byte[]{},107);
        } else {
            return StringDecoder2.decode(new byte[]{},64);
        }
    }
    
    /**
     * 获取包标识
     */
    public static String getPackageTag(Context context) {
        // The value comes straight from IdProvider.getPrimaryId, with no caching or checks here.
        return IdProvider.getPrimaryId(context);
    }
    
    /**
     * 系统属性后缀是否匹配
     */
    public static boolean isSuffixMatched() {
        // Reads the constant set in BuildInfo's static block; the first such read may run that
        // block.
        return BuildInfo.suffixMatched;
    }
    
    /**
     * 通过反射读取布尔标志
     */
    public static boolean hasContentFlag(Context context) {
        // Finds a class and a static method taking a ContentResolver by name and calls it with a
        // null receiver; any failure, whether a missing class or method, access or an exception
        // thrown inside, is swallowed.
        try {
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{},134));
            Method method = clazz.getDeclaredMethod(StringDecoder2.decode(new byte[]{},249), ContentResolver.class);
            Object result = method.invoke(null, context.getContentResolver());
            // A null or non-Boolean result also falls through, so every unusable outcome reads as
            // false.
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
            // 忽略异常
        }
        return false;
    }
    
    /**
     * 获取内容标识
     */
    public static String getContentTag(Context context) {
        // The value comes straight from IdProvider.getSecondaryId, unchanged.
        return IdProvider.getSecondaryId(context);
    }
    
    /**
     * 构建类型是否匹配
     */
    public static boolean isTypeMatched() {
        // Reads the BuildInfo constant; it is false whenever incrementalMatched is true.
        return BuildInfo.typeMatched;
    }
    
    /**
     * 系统属性是否包含标志
     */
    public static boolean isPropertyFlagged() {
        // Reads the constant set once when BuildInfo loads.
        return BuildInfo.propertyFlagged;
    }
    
    /**
     * 通过反射读取字符串标识
     */
    public static String getSystemTag(Context context) {
        // Same reflective pattern as hasContentFlag, but expecting a String result from the static
        // method.
        try {
            Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[]{},68));
            Method method = clazz.getDeclaredMethod(StringDecoder.decode(new byte[]{},236), ContentResolver.class);
            Object result = method.invoke(null, context.getContentResolver());
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Exception e) {
            // 忽略异常
        }
        // Failure and a non-String or null result both give the empty string, so callers cannot
        // tell a failure from a real empty value.
        return "";
    }
    
    /**
     * INCREMENTAL 是否匹配
     */
    public static boolean isIncrementalMatched() {
        // Reads the constant set once when BuildInfo loads.
        return BuildInfo.incrementalMatched;
    }
    
    /**
     * 获取应用标识
     */
    public static String getAppTag(Context context) {
        // The value comes straight from IdProvider.getTertiaryId, unchanged.
        return IdProvider.getTertiaryId(context);
    }
}
