/*
 * Reports a device as rooted (1) or not (0), unless a config override supplies the value. Rooted
 * means the build tags contain test-keys, or an su file exists at a listed path and looks
 * executable.
 */
package app.location.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import jad.sdk.core.config.SdkConfig;

public class RootChecker {

	/**
	 * @return 0 不是root 1 是root
	 */
	public static int checkRootStatus(){
		if (SdkConfig.ROOT_OVERRIDE) return SdkConfig.ROOT_OVERRIDE_VALUE;
		return (hasTestKeys() || hasSuBinary()) ? 1 : 0;
	}

	/**
	 * 检测是否包含test-keys
	 */
	public static boolean hasTestKeys(){
		String tags = Build.TAGS;
		return tags!=null && tags.contains("test-keys");
	}

	/**
	 * 检测是否有su命令
	 */
	public static boolean hasSuBinary() {
		String[] places = { "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
				"/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/system/app/Superuser.apk", "/su/bin/su" };
		for (String place : places) {
			if (new File(place).exists() && isSuExecutable(place)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isSuExecutable(String path) {
		Process process = null;
		try {
			process = Runtime.getRuntime().exec("ls -l " + path);
			BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String str = in.readLine();
			if (str != null && str.length() >= 4) {
				// Index 3 of an ls -l line is the owner execute bit. For example, -rwsr-xr-x gives
				// 's', which counts as executable; a missing line or one shorter than four
				// characters gives false.
				char flag = str.charAt(3);
				return flag == 's' || flag == 'x';
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if(process != null)process.destroy();
		}
		return false;
	}
}
