/*
 * Checks that the running app's package name and the MD5 of its first signing certificate match
 * fixed expected values, and shows a warning dialog when they don't. Both dialog buttons end the
 * process, and the confirm button first opens LoadingColors.downloadUrl. getSignMd5Str takes the
 * installed signature from PackageManager and hashes its bytes with md5Hex.
 * getUninstalledApkSignature reads an APK file's certificate through reflection on PackageParser.
 */
package com.lanrivel.pub.util.phone;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.ui.dialog.DialogHelper;

import config.LoadingColors;
import callback.DialogCallback;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {
    /**
     * Compared case-insensitively against the lowercase hex produced by md5Hex.
     */
    public static String EXPECTED_SIGN_MD5 = "BF35A2E6ED91BB7E5CC3E7286CC7CB12";
    public static boolean checkSignatureOrWarn(final Activity activity, String name) {
        // The result is returned at once; the dialog is only shown on a mismatch and is not waited
        // for.
        boolean match = isSignatureMatching(activity, name);
        if (!match) {
            DialogHelper.DialogParams params = new DialogHelper.DialogParams("您正在使用盗版软件，请卸载并使用正版软件!", " 下载正版 ", " 取  消 ", false,
                    new DialogCallback() {
                        @Override
                        public void onCancel(DialogAction dialogAction) {
                            if (dialogAction != null && dialogAction.dialog != null) dialogAction.dialog.dismiss();
                            // Cancelling also terminates the process, so the app cannot continue
                            // after a mismatch.
                            System.exit(0);
                        }

                        @Override
                        public void onConfirm(DialogAction dialogAction) {
                            if (dialogAction != null && dialogAction.dialog != null) dialogAction.dialog.dismiss();
                            // Opens the download URL before exiting.
                            PhoneUtil.openUrl(activity, LoadingColors.downloadUrl);
                            System.exit(0);
                        }
                    });
            params.systemWindow = false;
            params.autoShow = true;
            params.title = "警告!";
            params.showTitle = false;
            DialogHelper.showCustomDialog(activity, params);
        }
        return match;
    }


    public static boolean isSignatureMatching(Context context, String str) {
        // A package name other than str fails before any signature is read.
        if (!context.getPackageName().equals(str)) return false;
        String signStr = getSignMd5Str(context, context.getPackageName());// md5签名
        // When no signature could be read, signStr is "" and never matches, so a read failure
        // counts as a mismatch.
        boolean b = signStr.equalsIgnoreCase(EXPECTED_SIGN_MD5);
        Log.d("SignUtil", "getSignMd5Str isOk=" + b);
        return b;
    }


    /** 字节数组转成 32 位的16进制MD5 字符串,如果错误返回不是32 位字符串 */
    public static String md5Hex(byte[] bytes) {
        // Each digest byte is masked with 0xFF to drop sign extension and padded to two hex
        // digits, e.g. 0x0A gives "0a" and -1 gives "ff", for 32 lowercase characters; if MD5 is
        // unavailable the result is "".
        StringBuffer localStringBuffer = new StringBuffer();
        MessageDigest localMessageDigest;
        try {
            localMessageDigest = MessageDigest.getInstance("MD5");// 返回一个表示MD5函数的
            // MessageDigest 对象。
            localMessageDigest.reset();// 重置摘要以供再次使用。
            localMessageDigest.update(bytes);
            byte[] arrayOfByte = localMessageDigest.digest();// 在执行摘要之后完成哈希计算。
            for (int i = 0; i < arrayOfByte.length; i++) {
                // 将0xFF与arrayOfByte[ i ] 做二进制与运算 再转化成字符串
                if (Integer.toHexString(0xFF & arrayOfByte[i]).length() == 1) {
                    localStringBuffer.append("0").append(Integer.toHexString(0xFF & arrayOfByte[i]));// 将整数0xFF & arrayOfByte[ i ]
                    // 转换成16进制形式的String
                } else
                    localStringBuffer.append(Integer.toHexString(0xFF & arrayOfByte[i]));
            }
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
            localNoSuchAlgorithmException.printStackTrace();
        }
        return localStringBuffer.toString();// 32位的十六进制字符串
    }


    /** 获取未安装Apk的签名 */
    public static Signature getUninstalledApkSignature(String archiveFilePath) {

        try {
            // Looks up PackageParser(String), parsePackage(File, String, DisplayMetrics, int),
            // collectCertificates(Package, int) and the mSignatures field by reflection; if any
            // lookup fails, the exception is printed and null is returned. Only the first
            // signature is returned.
            Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
            Constructor<?> pkgParserCt = pkgParserCls.getConstructor(String.class);
            Object pkgParser = pkgParserCt.newInstance(archiveFilePath);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            final File sourceFile = new File(archiveFilePath);
            Object pkgParserPkg = null;

            Class<?>[] typeArgs0 = new Class[4];
            typeArgs0[0] = File.class;
            typeArgs0[1] = String.class;
            typeArgs0[2] = DisplayMetrics.class;
            typeArgs0[3] = int.class;
            Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs0);
            Object[] valueArgs0 = new Object[4];
            valueArgs0[0] = sourceFile;
            valueArgs0[1] = archiveFilePath;
            valueArgs0[2] = metrics;
            valueArgs0[3] = PackageManager.GET_SIGNATURES;
            pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs0);

            Class<?>[] typeArgs2 = new Class[2];
            typeArgs2[0] = pkgParserPkg.getClass();
            typeArgs2[1] = int.class;
            Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates", typeArgs2);
            Object[] valueArgs2 = new Object[2];
            valueArgs2[0] = pkgParserPkg;
            valueArgs2[1] = PackageManager.GET_SIGNATURES;
            pkgParser_collectCertificatesMtd.invoke(pkgParser, valueArgs2);
            // 签名字段存在pkg对象中
            Field packageInfoFld = pkgParserPkg.getClass().getDeclaredField("mSignatures");
            Signature[] info = (Signature[]) packageInfoFld.get(pkgParserPkg);

            System.out.println("SingInfo------showUninstallAPKSignatures--------" + info[0].toCharsString());
            return info[0];

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /** 获取已安装的签名 */
    public static Signature getInstalledSignature(Context context, String packageName) {
        try {
            PackageInfo localPackageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first of the package's signatures is used; any failure, including an
            // unknown package, returns null.
            return localPackageInfo.signatures[0];
        } catch (Exception localException) {
            localException.printStackTrace();
            return null;
        }
    }


    /** 获取签名md5字符串 */
    public static String getSignMd5Str(Context context, String packageName) {
        Signature installedSignature = getInstalledSignature(context, packageName);
        String signStr = "";
        if (installedSignature != null) signStr = SignUtil.md5Hex(installedSignature.toByteArray());
        Log.d("SignUtil", "getSignMd5Str signStr=" + signStr);
        return signStr;
    }


}
