package app.location.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import jad.sdk.core.http.NetworkUtil;

public class NetworkTypeHelper {

    public static int getDefaultDataSubId() {
        int subId = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            subId = SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return subId;
    }

    public static boolean isNrConnected(String ss){
        if(TextUtils.isEmpty(ss)){
            return false;
        }
        return ss.contains("nrState=NOT_RESTRICTED")||ss.contains("nrState=CONNECTED");
    }

    /**
     * 判断当前是否为5G网络
     *
     * @param context 上下文
     * @param network 基本网络类型
     * @return 5G网络时返回MOBILE_5G，否则返回传入的网络类型
     */
    public static NetworkUtil.NetworkType detectNetworkType(Context context, NetworkUtil.NetworkType network) throws Throwable {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
                context.checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            return network;
        }
        String methodName;
        Object ret;
        Class<?>[] parameters ;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ServiceState serviceState = null;
        int subId;

        subId = getDefaultDataSubId();
        if (subId == -1) {
            serviceState = telephonyManager.getServiceState();
        } else {
            methodName = "getServiceStateForSubscriber";
            // 获取方法的参数
            parameters = new Class[1];
            parameters[0] = Integer.TYPE;
            ret = ReflectUtil.invokeMethod(telephonyManager, "android.telephony.TelephonyManager", methodName, parameters, subId);
            if (ret instanceof ServiceState){
                serviceState  = ((ServiceState) ret);
            }
            if (serviceState == null){
                serviceState = telephonyManager.getServiceState();
            }
        }
        if (serviceState != null && isNrConnected(serviceState.toString())){
            return NetworkUtil.NetworkType.MOBILE_5G;
        }
        return network;
    }
}
