/*
 * A broadcast receiver that asks ServiceLocator to fetch configuration whenever the active network
 * is available. Without the network-state permission it does nothing, and any exception is logged.
 */
package app.location.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ads.sdk.lib.core.service.ServiceLocator;

/**
 *  定义一个广播，用于网络状态监测
 *      网络可用时请求配置
 */
public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Without this permission, reading network info can throw, so the check comes first.
			if (!PermissionUtil.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) return;

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				LogUtil.logDebug("[net] is ok & request config");
				requestConfig();
			} else {
				LogUtil.logDebug("[net] is fail");
			}
		} catch (Exception e) {
			LogUtil.logError( e.getMessage());
		}
	}

	/**
	 * 发起配置请求
	 */
	public final void requestConfig() {
		ServiceLocator.fetch();
	}

}
