package app.device.net;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The network values of the ad request's system block: the network type and the local address
 * as network.query.NetworkUtils reads them, the MAC address as device.info.FileUtil reads it,
 * and the SIM operator from the telephony service.
 */
public final class NetworkUtils {

    /** -1 on an unmetered (wifi) network, else the telephony network type; 0 offline. */
    public static int getNetworkType(Context context) {
        return network.query.NetworkUtils.getNetworkType2(context);
    }

    /** The SIM operator's MCC+MNC; "" without a SIM. */
    public static String getOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        return device.info.FileUtil.getMacAddress(context);
    }

    public static String getIpAddress() {
        return network.query.NetworkUtils.getLocalIpv4();
    }
}
