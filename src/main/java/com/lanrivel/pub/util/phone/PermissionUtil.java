package com.lanrivel.pub.util.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

/** Runtime permission checks and the storage permission request. */
public class PermissionUtil {
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasPermission(Context context, String permission) {
        return XXPermissions.isGranted(context, permission);
    }

    public static boolean hasStoragePermission(Context context) {
        return XXPermissions.isGranted(context, STORAGE);
    }

    /** Shared storage is mounted and the app may write to it. */
    public static boolean canUseExternalStorage(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasStoragePermission(context);
    }

    public static void requestStoragePermission(Activity activity, OnPermissionCallback callback) {
        XXPermissions.with(activity).permission(STORAGE).request(callback);
    }
}
