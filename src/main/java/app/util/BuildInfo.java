/*
 * Computes boolean flags once, when the class loads, from Build fields and system values read
 * through ReflectInvoker, and keeps them as constants. DeviceInfo reads these constants, so values
 * that change later are not reflected.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import device.info.ReflectInvoker;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 构建信息类 - 根据 Build 字段和系统属性计算的标志
 */
public class BuildInfo extends Build {
    // 系统属性后缀是否匹配
    public static final boolean suffixMatched;
    // INCREMENTAL 是否匹配
    public static final boolean incrementalMatched;
    // 构建类型是否匹配
    public static final boolean typeMatched;
    // 系统属性是否包含标志
    public static final boolean propertyFlagged;

    static {

        // 判断 INCREMENTAL 是否匹配
        boolean incrementalMatch = false;
        // INCREMENTAL must be non-empty and match the pattern; String.matches needs the whole
        // string to match, not just a part of it.
        if (!TextUtils.isEmpty(VERSION.INCREMENTAL) && VERSION.INCREMENTAL.matches(StringDecoder2.decode(new byte[]{},89))) {
            incrementalMatch = true;
        }
        incrementalMatched = incrementalMatch;

        // 判断构建类型是否匹配
        String buildType = StringDecoder2.decode(new byte[]{},253);
        // equals is called on the decoded value, so a null Build.TYPE yields false instead of
        // throwing.
        boolean typeMatch = buildType.equals(Build.TYPE);
        // Keeps typeMatched and incrementalMatched from both being true: when INCREMENTAL matches,
        // the type flag is cleared.
        if (typeMatch && incrementalMatch) {
            typeMatch = false;
        }
        typeMatched = typeMatch;

        // 判断系统属性后缀是否匹配
        suffixMatched = ReflectInvoker.invokeStatic(StringDecoder2.decode(new byte[]{},206), "")
                .endsWith(StringDecoder2.decode(new byte[]{},223)) ||
                ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{},254), "").endsWith(StringDecoder2.decode(new byte[]{},74));

        // 比较结果未被使用
        String propertyValue = ReflectInvoker.invokeStaticWithDefault(StringDecoder2.decode(new byte[]{},210));
        StringDecoder2.decode(new byte[]{},25).equals(propertyValue);

        // 判断系统属性是否包含标志
        propertyFlagged = ReflectInvoker.invokeStatic(StringDecoder.decode(new byte[]{},58), "")
                .contains(StringDecoder2.decode(new byte[]{},112));

        // 判断是否是兼容设备（结果未被使用）
        isCompatibleDevice();
    }

    // 判断是否是兼容设备
    public static boolean isCompatibleDevice() {
        // Returns true only when the value read with a default contains the given substring.
        if (!ReflectInvoker.invokeStaticWithDefault(StringDecoder2.decode(new byte[]{},238)).contains(StringDecoder.decode(new byte[]{},115))) {
            return false;
        }
        return true;
    }
}
