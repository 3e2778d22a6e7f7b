/*
 * Collects device identifiers (IMEI, Android ID, wlan0 MAC, brand, model, SDK level), merges them
 * into one persisted device ID, and also offers root detection and a clipboard helper. Each getter
 * follows the same order: return the static in-memory value if it is set, else the value stored
 * through SpHelper, else query the system and persist any non-empty result, so later calls and
 * later process runs skip the query. IMEI and MAC reads are limited to one attempt per eight hours
 * through stored timestamps. IMEI, Android ID and MAC return "" whenever ChannelManager's enabled
 * flag is off. getDeviceIdWithFallback calls these getters in a fixed order to build the final ID.
 */
package com.lanrivel.pub.util.phone;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.prefs.ChannelManager;
import app.prefs.SpHelper;

import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.NumberFormatUtil;
import com.lanrivel.pub.util.java.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfo {
    private static final String LOG_TAG = "BPhoneInfo";

    /**
     * SpHelper keys; the *_PRE_TIME and *_time keys hold the millisecond timestamp of the last
     * system query, not a value.
     */
    private static final String KEY_IMEI_DEVICE_ID = "key_imeiDeviceId";
    private static final String KEY_SYS_IMEI_PRE_TIME = "key_sysImei_preTime";
    private static final String KEY_SYS_ANDROID_ID = "key_sysAndroidId";
    private static final String KEY_SYS_MAC = "key_sysMac";
    private static final String KEY_SYS_MAC_PRE_TIME = "key_sysMac_preTime";
    private static final String KEY_SYS_DEVICE_BRAND = "key_sysDeviceBrand";
    private static final String KEY_SYS_DEVICE_MODEL = "key_sysDeviceModel";
    private static final String KEY_VERSION_INT = "key_VersionInt";
    private static final String KEY_VERSION_INT_TIME = "key_VersionInt_time";

    /**
     * In-memory caches shared by all callers; an empty value means not yet known and sends the
     * next call to the stored preference.
     */
    private static String imei = "";
    /**
     * Starts as null, unlike the other caches; TextUtils.isEmpty treats null and "" alike, so both
     * mean unresolved.
     */
    private static String deviceId;
    private static String androidId = "";
    private static String macAddress = "";
    private static String deviceBrand = "";
    private static String deviceModel = "";
    private static int versionInt = 0;


    /** 获取设备的 Android ID (ANDROID_ID) */
    public static String getAndroidId(Context context) {
        // With the flag off nothing is read or cached, and getDeviceIdWithFallback then treats the
        // Android ID as unavailable.
        if (!ChannelManager.getInstance().enabled) return "";

        androidId = !TextUtils.isEmpty(androidId) ? androidId : SpHelper.getString(context, KEY_SYS_ANDROID_ID, "");
        if (!TextUtils.isEmpty(androidId)) return androidId;

        try {
            // A failure here is only printed, and androidId keeps its previous value, which is
            // empty at this point.
            androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only non-empty results are persisted, so a failed read is retried on the next call.
        if (!TextUtils.isEmpty(androidId)) SpHelper.putQuietly(context, KEY_SYS_ANDROID_ID, androidId);
        return androidId;
    }

    // 品牌
    public static String getDeviceBrand(Context context) {

        // Uses the same memory-then-preference lookup as getAndroidId, but with no enabled-flag
        // check; Build.BRAND is the last resort.
        deviceBrand = !TextUtils.isEmpty(deviceBrand) ? deviceBrand : SpHelper.getString(context, KEY_SYS_DEVICE_BRAND, "");
        if (!TextUtils.isEmpty(deviceBrand)) return deviceBrand;

        deviceBrand = Build.BRAND;
        if (!TextUtils.isEmpty(deviceBrand)) SpHelper.putQuietly(context, KEY_SYS_DEVICE_BRAND, deviceBrand);
        return deviceBrand;
    }


    /**
     * Calls getDeviceIdWithFallback with the brand, model and SDK suffixes enabled.
     */
    public static String getDeviceId2(Context context) {
        return getDeviceIdWithFallback(context, true);
    }



    /** 生成设备唯一标识字符串，包含降级策略 */
    public static String getDeviceIdWithFallback(Context context, boolean useFallback) {
        // Once set, the ID stays the same for the life of the process, and because it is persisted
        // at the end it also survives restarts.
        if (!TextUtils.isEmpty(deviceId)) return deviceId;

        // 优先读取缓存
        deviceId = SpHelper.getValueOfType(context, "key_deviceid", String.class, "");
        Logger.debug(LOG_TAG + " getMysDeviceId  deviceIdfile=" + deviceId);
        if (!TextUtils.isEmpty(deviceId)) return deviceId;

        Logger.debug(LOG_TAG + " getMysDeviceId  notCorrectImei=" + deviceId);
        // With the flag off, the ID is the current millisecond count followed by four random
        // digits from randomInt(1000, 9999).
        if (!ChannelManager.getInstance().enabled) {
            deviceId = System.currentTimeMillis() + "" + NumberFormatUtil.randomInt(1000, 9999);
        } else {

            // 获取基础设备标识
            deviceId = getImei(context);
            // Fetched up front because both the MAC suffix and the final fallback use it.
            String androidId = getAndroidId(context);
            Logger.debug(LOG_TAG + " getMysDeviceId  deviceId=" + deviceId + "  androidId=" + androidId);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getMacAddress(context);
                Logger.debug(LOG_TAG + " getMysDeviceId  mac deviceId=" + deviceId);
                // Both forms of this fixed address are treated as no MAC, so devices that report
                // it fall through to the final fallback.
                if (deviceId != null)
                    if (deviceId.equals("020000000000") || deviceId.equals("02:00:00:00:00:00")) deviceId = "";
                // useFallback only controls the suffixes; without it the bare MAC becomes the ID.
                if (!TextUtils.isEmpty(deviceId) && useFallback) {
                    // Appends the first three characters of the Android ID, which must be longer
                    // than three; e.g. MAC "a1b2c3d4e5f6" and Android ID "9f3e..." give
                    // "a1b2c3d4e5f69f3".
                    if (!TextUtils.isEmpty(androidId) && androidId.length() > 3) deviceId += androidId.substring(0, 3);

                    String brand = getDeviceBrand(context);
                    // The brand adds its first two lowercase characters, e.g. "AbcPhone" gives
                    // "ab", but only when it is longer than two characters and
                    // StringUtil.isInvalid does not reject it.
                    if (!TextUtils.isEmpty(brand) && brand.length() > 2 && !StringUtil.isInvalid(brand))
                        brand = brand.toLowerCase().substring(0, 2);
                    else brand = "";
                    deviceId += brand;

                    String model = getDeviceModel(context);
                    // The model adds its last two lowercase characters, e.g. "XY-12A" gives "2a",
                    // under the same length and validity rules as the brand.
                    if (!TextUtils.isEmpty(model) && model.length() > 2 && !StringUtil.isInvalid(model)) model = model.toLowerCase().substring(model.length() - 2, model.length());
                    else model = "";
                    deviceId += model;


                    // The SDK level is appended whole when it has fewer than five digits, e.g. 33
                    // gives "33".
                    String sysInt = getVersionInt(context) + "";
                    if (!TextUtils.isEmpty(sysInt) && sysInt.length() < 5) sysInt = sysInt.substring(0, sysInt.length());
                    else sysInt = "";
                    deviceId += sysInt;
                }
            }


            // 保底方案：使用ANDROID_ID+随机数，或时间戳+随机数
            if (TextUtils.isEmpty(deviceId)) {
                if (!TextUtils.isEmpty(androidId))
                    deviceId = androidId + NumberFormatUtil.randomInt(1000, 9999);
                else
                    deviceId = System.currentTimeMillis() + "" + NumberFormatUtil.randomInt(1000, 9999);
            }
        }

        // Stored under "key_deviceid" so the preference lookup above returns it on the next start.
        SpHelper.putQuietly(context, "key_deviceid", deviceId);
        return deviceId;
    }





    // 型号
    public static String getDeviceModel(Context context) {

        // Uses the same cache pattern as getDeviceBrand, with Build.MODEL as the source.
        deviceModel = !TextUtils.isEmpty(deviceModel) ? deviceModel : SpHelper.getString(context, KEY_SYS_DEVICE_MODEL, "");
        if (!TextUtils.isEmpty(deviceModel)) return deviceModel;

        deviceModel = Build.MODEL;
        if (!TextUtils.isEmpty(deviceModel)) SpHelper.putQuietly(context, KEY_SYS_DEVICE_MODEL, deviceModel);
        return deviceModel;
    }


    public static String getImei(Context context) {
        if (!ChannelManager.getInstance().enabled) return "";

        imei = !TextUtils.isEmpty(imei) ? imei : SpHelper.getString(context, KEY_IMEI_DEVICE_ID, "");
        if (!TextUtils.isEmpty(imei)) return imei;

        // A system IMEI read is attempted at most once per 8*3600*1000 = 28,800,000 ms; inside
        // that window the method returns "" without touching TelephonyManager.
        long time = System.currentTimeMillis();
        long preTime = SpHelper.getLong(context, KEY_SYS_IMEI_PRE_TIME, 0L);
        long getSpace = time - preTime;

        if (getSpace < 8 * 3600 * 1000) {
            Logger.debug(LOG_TAG + " getImei***************12 getSpace=" + getSpace);
            return "";
        }

        // The attempt time is saved before the read, so a failed or rejected read still starts a
        // new eight-hour wait.
        SpHelper.putQuietly(context, KEY_SYS_IMEI_PRE_TIME, time);
        try {
            // Any exception here, for example from a missing phone-state permission, is only
            // printed, and imei stays empty.
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.debug(LOG_TAG + " getImei 暂未验证 sysImeiDeviceId=" + imei);
        // Rejects null, values that start with "0", and anything isCorrectImei refuses; only
        // accepted values are persisted.
        if (imei == null || imei.startsWith("0") || !isCorrectImei(imei)) imei = "";

        if (!TextUtils.isEmpty(imei)) SpHelper.putQuietly(context, KEY_IMEI_DEVICE_ID, imei);
        return imei;
    }


    /**
     * Returns "" when the context or WifiManager is missing, but null when the connection info
     * cannot be read; a non-empty address is upper-cased.
     */
    private static String getWifiMacAddress(Context context) {
        if (context == null) return "";

        WifiManager mWifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifi == null) return "";

        WifiInfo info = null;
        try {
            info = mWifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) return null;
        String macAddress = info.getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        return macAddress;
    }


    // mac
    public static String getMacAddress(Context mContext) {
        if (!ChannelManager.getInstance().enabled) return "";

        macAddress = !TextUtils.isEmpty(macAddress) ? macAddress : SpHelper.getString(mContext, KEY_SYS_MAC, "");
        if (!TextUtils.isEmpty(macAddress)) {
            Logger.debug("BPhoneInfo getMac***************return by cache sysMac=" + macAddress);
            return macAddress;
        }

        // Uses the same eight-hour limit as getImei, but with its own timestamp key.
        long time = System.currentTimeMillis();
        long preTime = SpHelper.getLong(mContext, KEY_SYS_MAC_PRE_TIME, 0L);
        long getSpace = time - preTime;

        if (getSpace < 8 * 3600 * 1000) {
            Logger.debug("BPhoneInfo getMac***************12 getSpace=" + getSpace);
            return "";
        }

        SpHelper.putQuietly(mContext, KEY_SYS_MAC_PRE_TIME, time);
        String Mac = getWlan0MacFromInterfaces();
        // Converted to lowercase hex without colons, e.g. "A1:B2:C3:D4:E5:F6" becomes
        // "a1b2c3d4e5f6", which is the form getDeviceIdWithFallback compares against
        // "020000000000".
        if (!TextUtils.isEmpty(Mac)) Mac = Mac.replaceAll(":", "").toLowerCase();
        macAddress = Mac;

        if (!TextUtils.isEmpty(macAddress)) SpHelper.putQuietly(mContext, KEY_SYS_MAC, macAddress);
        Logger.debug("BPhoneInfo getMac***************13 sysMac=" + macAddress);
        return Mac;
    }


    /**
     * Returns the first line of the sysfs file, null if the file is empty, or "" on IOException.
     */
    private static String readWlan0AddressFile() {
        String strMacAddr = "";
        try {
            // 读取wlan0的mac地址
            String wlan0Path = "/sys/class/net/wlan0/address";
            BufferedReader buf = new BufferedReader(new FileReader(new File(wlan0Path)));
            strMacAddr = buf.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strMacAddr;
    }


    private static String getWlan0MacFromInterfaces() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    // A wlan0 interface that has no hardware address ends the search with "".
                    if (macBytes == null) return "";

                    StringBuilder resBuilder = new StringBuilder();
                    // Each byte becomes two upper-case hex digits and a colon; the trailing colon
                    // is removed next, giving e.g. "A1:B2:C3:D4:E5:F6".
                    for (byte b : macBytes) resBuilder.append(String.format("%02X:", b));

                    if (resBuilder.length() > 0) resBuilder.deleteCharAt(resBuilder.length() - 1);
                    return resBuilder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    public static int getVersionInt(Context context) {
        // This cache is filled only when Build is read, not when a saved value is returned, so the
        // preference check repeats on each call until then.
        if (versionInt > 0) return versionInt;

        long time = System.currentTimeMillis();
        int savedVersion = SpHelper.getInt(context, KEY_VERSION_INT, 0);
        long preTime = SpHelper.getLong(context, KEY_VERSION_INT_TIME, 0L);

        // A saved value is reused for at most three days (259,200,000 ms) after it was stored;
        // after that Build.VERSION.SDK_INT is read again and the timestamp is refreshed.
        if (savedVersion > 0 && preTime > 0 && time - preTime <= 3 * 24 * 60 * 60 * 1000)
            return savedVersion;

        versionInt = Build.VERSION.SDK_INT;
        SpHelper.putQuietly(context, KEY_VERSION_INT, versionInt);
        SpHelper.putQuietly(context, KEY_VERSION_INT_TIME, time);
        return versionInt;
    }


    /** 校验 IMEI 是否合法 */
    public static Boolean isCorrectImei(String imei) {
        // Checks run in order, and each log line carries a letter A to E showing which rule
        // rejected the value.
        if (TextUtils.isEmpty(imei)) {
            Logger.warn(LOG_TAG + " isCorrectImei=false A imei=" + imei);
            return false;
        }
        if (imei.equals("000000000000000") || imei.equals("012345678912345")) {
            Logger.warn(LOG_TAG + " isCorrectImei=false A imei=" + imei);
            return false;
        }
        // A fixed blocklist holding a single value.
        final List<String> list = Arrays.asList("867400020316612");
        if (list.contains(imei)) {
            Logger.warn(LOG_TAG + " isCorrectImei=false B imei=" + imei);
            return false;
        }
        // Any run of six zeros anywhere in the value is rejected.
        if (imei.contains("000000")) {
            Logger.warn(LOG_TAG + " isCorrectImei=false C imei=" + imei);
            return false;
        }
        // Only values that start with "86" or "3" reach the checksum.
        if (!(imei.startsWith("86") || imei.startsWith("3"))) {
            Logger.warn(LOG_TAG + " isCorrectImei=false D imei=" + imei);
            return false;
        }
        // Luhn checksum on 15-digit values; any other length falls through to false. Example with
        // the first 14 digits "49015420323751": the even-index digits sum to 22; the odd-index
        // digits are doubled with their digits summed (9→18→9, 7→14→5), giving 30; the total is
        // 52, 52 % 10 = 2, so the expected check digit is 8.
        if (imei.length() == 15) {
            String checkDigit = imei.substring(14);// 获取第15位校验这一位是否正确
            int checkDigitInt = Integer.valueOf("" + checkDigit);// int的校验位
            imei = imei.substring(0, 14);
            final char[] array = imei.toCharArray();
            int oddSum = 0;// 奇数位之和
            int evenSum = 0;// 偶数位数之和
            int evenMul = 0;// 偶数位乘以2之后可能一位数也可能是两位数。
            int totalSum = 0;// 最终的和
            for (int i = 0; i < 14; i++) {
                if (i % 2 == 0) {
                    // 奇数位偶数下标
                    oddSum += Integer.parseInt(String.valueOf(array[i]));
                } else {
                    // 偶数位
                    evenMul = Integer.parseInt(String.valueOf(array[i])) * 2;
                    if (evenMul >= 10) {
                        evenSum += (evenMul / 10 + evenMul % 10);
                    } else {
                        evenSum += evenMul;// 如果只是一位数则直接相加。例如2*2=4
                    }
                }
            }
            totalSum = oddSum + evenSum;
            int verifyDigit = totalSum % 10;
            // A remainder of 0 maps to check digit 0 rather than 10.
            verifyDigit = (verifyDigit == 0) ? 0 : 10 - verifyDigit;
            if (verifyDigit == checkDigitInt) {
                Logger.debug(LOG_TAG + " isCorrectImei=true  imei=" + imei);
                return true;// 符合15位imei号要求则认为是一个真实有效的imei号
            }
        }
        // For 15-digit inputs imei has already been cut to 14 digits, so this log shows the value
        // without its check digit.
        Logger.warn(LOG_TAG + " isCorrectImei=false E imei=" + imei);
        return false;
    }


    /**
     * 获取su文件的权限,一般是有s标志的为有root权限
     */
    private static boolean isSuExecutable(String path) {
        // Runs "ls -l" on the path and reads the fourth character of the first output line, the
        // owner-execute slot, e.g. "-rwsr-xr-x" gives 's'. Short output or an IOException gives
        // false, and the process is always destroyed.
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + path);
            BufferedReader in = new BufferedReader(new InputStreamReader(process
                    .getInputStream()));
            String str = in.readLine();
            Log.i("BPhoneInfo", String.valueOf(str));
            if (str != null && str.length() >= 4) {
                char flag = str.charAt(3);
                return flag == 's' || flag == 'x';
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) process.destroy();
        }
        return false;
    }

    /** 通过文件判断是否有root */
    public static boolean isRooted() {
        // Checks both su locations; either one existing and passing isSuExecutable counts as
        // rooted.
        boolean isRootBin = false;
        boolean isRootXBin = false;
        if (new File("/system/bin/su").exists() && isSuExecutable("/system/bin/su"))
            isRootBin = true;
        if (new File("/system/xbin/su").exists() && isSuExecutable("/system/xbin/su"))
            isRootXBin = true;
        boolean isRoot = isRootBin || isRootXBin;
        Logger.debug("BasePhoneUtil isRoot isRootBin=" + isRootBin + "   isRootXBin=" + isRootXBin);
        return isRoot;
    }

    /** 复制文字到剪贴板 */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "label" is only the clip's description; the text itself becomes the primary clip.
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
    }
}
