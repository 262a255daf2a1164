/*
 * Classifies the current connection and reads a few network facts. getNetworkType2 asks
 * ConnectivityManager and TelephonyManager for a numeric type, with -1 standing for unmetered.
 * toNetState sorts that number into NONE, WIFI or a 2G/3G/4G class, and getNetState, isWifi,
 * checkNetState, getNetStateName and isNetAllowed all build on that pair. Separate helpers return
 * the first five characters of the subscriber ID and the first non-loopback IPv4 address, plain or
 * in Base64. Failures are swallowed and reported as null, 0 or NONE.
 */
package network.query;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import app.strings.AdLogger;
import app.strings.StringDecoder2;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class NetworkUtils {

    /**
     * The codes are TelephonyManager network types plus the -1 from getNetworkType2. Zero and any
     * unlisted code, such as 18, map to NONE.
     */
    public static NetState toNetState(int networkType) {
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return NetState.MN2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return NetState.MN3G;
            case 13:
            case 19:
            case 20:
                return NetState.MN4G;
            case -1:
                return NetState.WIFI;
            default:
                return NetState.NONE;
        }
    }

    public static String getSubscriberPrefix(Context context) {
        String subscriberId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(AdLogger.decode(new byte[]{}, 127));
            subscriberId = tm.getSubscriberId();
            // With fewer than five characters there is no prefix to return. A missing permission
            // or a null service object ends in the catch and also gives null.
            if (TextUtils.isEmpty(subscriberId) || subscriberId.length() < 5) {
                return null;
            }
            return subscriberId.substring(0, 5);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Only AdNetType interprets netType. Each state checks only its own allowance, and NONE or any
     * other state gives false without consulting netType.
     */
    public static boolean isNetAllowed(Context context, int netType) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        }
        // WIFI -1
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(netType);
        }
        // MN_2G 1 2 4 7 11 16
        if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(netType);
        }
        // MN_3G 3 5 6 8 9 10 12 14 15 17
        if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(netType);
        }
        // MN_4G 13 19 20
        if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(netType);
        }
        return false;
    }

    public static boolean isWifi(Context context) {
        NetState netState = getNetState(context);
        return NetState.WIFI.equals(netState);
    }

    public static String getNetStateName(Context context) {
        return getNetState(context).name();
    }

    public static boolean checkNetState(Context context) {
        return getNetState(context) != NetState.NONE;
    }

    /**
     * Returns -1 for an unmetered (wifi) network, otherwise the telephony network type;
     * 0 when there is no connection.
     */
    public static int getNetworkType2(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 72));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // From API 16 the metered flag decides. An unmetered mobile link therefore also
                // returns -1, and a metered Wi-Fi falls through to the telephony type. Older
                // releases check for TYPE_WIFI instead.
                if (Build.VERSION.SDK_INT >= 16) {
                    if (!cm.isActiveNetworkMetered()) {
                        return -1;
                    }
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return -1;
                }
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 158));
                // The raw telephony code is returned. It can be 0 (unknown), which maps to NONE
                // even while a connection is up.
                return telephonyManager.getNetworkType();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static String getLocalIpBase64() {
        String ipv4 = getLocalIpv4();
        if (TextUtils.isEmpty(ipv4)) {
            return null;
        }
        try {
            // getBytes uses the platform default charset. Null means no address was found, while
            // an empty string means encoding threw.
            return Base64.encodeToString(ipv4.getBytes(), Base64.NO_WRAP);
        } catch (Exception e) {
        }

        return "";
    }

    public static String getLocalIpv4() {
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            List<NetworkInterface> networkInterfaces = Collections.list(enumeration);
            // The first match in interface enumeration order wins, so with several interfaces the
            // choice depends on that order. IPv6 and loopback addresses are skipped.
            for (NetworkInterface networkInterface : networkInterfaces) {
                List<InetAddress> inetAddresses = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : inetAddresses) {
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static NetState getNetState(Context context) {
        return toNetState(getNetworkType2(context));
    }

}
