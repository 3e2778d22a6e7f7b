package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lanrivel.pub.enums.NTEnum;

/** Connection state from ConnectivityManager. */
public class NetworkUtil {
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) { return isNetworkAvailable(context); }
    public static boolean isNetworkConnected(Context context) { return isNetworkAvailable(context); }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected(Context context) { return isWifi(context); }

    /** The NTEnum label of the active connection. */
    public static String getNetworkType(Context context) {
        try {
            NetworkInfo info = activeInfo(context);
            if (info == null || !info.isConnected()) return NTEnum.DISCONNECT.getLabel();
            if (info.getType() == ConnectivityManager.TYPE_WIFI) return NTEnum.WIFI.getLabel();
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) return NTEnum.UNKNOWN.getLabel();
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NTEnum.NET2G.getLabel();
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NTEnum.NET4G.getLabel();
                default:
                    return NTEnum.NET3G.getLabel();
            }
        } catch (SecurityException e) {
            return NTEnum.NOPERMISSION.getLabel();
        } catch (Exception e) {
            return NTEnum.ERROR.getLabel();
        }
    }
}
