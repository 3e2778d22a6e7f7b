package com.lanrivel.pub.util.phone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import privacy.CryptoConfig;

/** Package, install and contact helpers. */
public class PhoneUtil {
    /** True in a debuggable build, the developer's own environment. */
    public static boolean isSafeEnvironment(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** versionCode of an installed package, or 0 when it is not installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Those of packageNames that are installed. */
    public static List<String> getInstalledPackages(Context context, List<String> packageNames) {
        List<String> installed = new ArrayList<>();
        for (String name : packageNames) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                installed.add(name);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return installed;
    }

    /** Hands the APK at path to the system installer through the app's FileProvider. */
    public static void installApk(Activity activity, String path) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        start(activity, intent, -1, "无法打开安装程序");
    }

    private static Intent marketIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /** Opens an installed app, else its page in the app store. */
    public static void launchApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        start(activity, intent != null ? intent : marketIntent(packageName), -1, "未找到应用市场");
    }

    /** Opens the app-store page of packageName (for the app itself: to rate it). */
    public static void launchAppForResult(Activity activity, String packageName, int requestCode) {
        start(activity, marketIntent(packageName), requestCode, "未找到应用市场");
    }

    public static void openUrl(Activity activity, String url) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), -1, "无法打开链接");
    }

    /** Chat with the service QQ. */
    public static void openQq(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + CryptoConfig.SERVICE_QQ)), -1, "请先安装QQ");
    }

    public static void joinQqGroup(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("mqqapi://card/show_pslcard?card_type=group&uin=" + CryptoConfig.QQ_GROUP)), -1, "请先安装QQ");
    }

    private static void start(Activity activity, Intent intent, int requestCode, String failMsg) {
        try {
            if (requestCode >= 0) activity.startActivityForResult(intent, requestCode);
            else activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("PhoneUtil start " + intent, e);
            ToastUtil.show(activity, failMsg);
        }
    }
}
