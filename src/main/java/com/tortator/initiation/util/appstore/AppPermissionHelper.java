/*
 * Shows a rationale alert before asking Android for storage, phone, location or audio permissions,
 * and only starts the system request through PermissionUtil or XXPermissions after the user
 * confirms. While the system prompt is open, a SyncTipsDialog tip shows a second text, and both
 * the grant and the deny branch dismiss it. Startup storage and location prompts limit themselves
 * with static once-per-process flags and timestamps in CacheStore, so they do not return within 48
 * hours. Denials may go through onPermissionDenied, which opens a settings shortcut when a
 * permission is permanently refused.
 */
package com.tortator.initiation.util.appstore;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.control.secret.SyncTipsDialog;
import com.tortator.initiation.ui.dialog.CustomDialogUtil;
import com.tortator.initiation.ui.dialog.CustomDialogUtil.AlertConfig;
import com.lanrivel.pub.ui.dialog.DialogAction;
import com.lanrivel.pub.util.java.CollectionUtil;
import com.lanrivel.pub.util.java.Logger;
import com.lanrivel.pub.util.java.ToastUtil;
import com.lanrivel.pub.util.phone.PermissionUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import callback.DialogCallback;
import screen.ScreenUtil;

import java.util.List;

public class AppPermissionHelper {
    private final static String logTag = "f";

    /**
     * CacheStore keys whose values are epoch milliseconds from System.currentTimeMillis(); a
     * missing entry is read back as 0L and treated as never shown.
     */
    public static final String lastShowStorageTimeKey = "key_last_showstorge_time";
    public static final String prePhonePermissionLocalTimeKey = "key_prephone_permis_localtime";
    public static final String prePhonePermissionServerTimeKey = "key_prephone_permis_servertime";
    public static final String preshowLocationTimeKey = "key_preshow_loca_permis_time";
    public static final String requestedStoragePermissionTimeKey = "key_requested_storage_perm_time";

    /**
     * Process-wide flags with no persistence: they start false in each new process, and the
     * methods set them before any other check so later calls in the same process return early.
     */
    public static boolean locationPermissionRequested;
    public static boolean phonePermissionRequested;
    public static boolean storagePermissionRequested;




    /**
     * The first text fills the rationale alert and the second fills the tip that stays visible
     * during the system prompt.
     */
    public static void requestSaveImagePermission(final Activity activity, AppPermissionHelper.PermissionCallback listener) {
        String noticeMsg = "软件需要读取存储空间权限，\n目的：您正在使用保存图片功能，需要拥有该权限才能将图片保存到存储空间；\n方式：在您同意权限后，调用系统存储接口存入到您手机存储空间；\n范围：访问手机存储空间；";
        String noticeMsg2 = "软件需要读取存储空间权限，\n目的：您正在使用保存图片功能，需要拥有该权限才能将图片保存到存储空间；\n方式、范围及其他详情可在关于我们页面隐私协议里面查看。";
        requestStoragePermission(activity, noticeMsg, noticeMsg2, listener);
    }
    public static void requestImageAccessPermission(final Activity activity, String purpose, AppPermissionHelper.PermissionCallback listener) {
        String noticeMsg = "正在使用的" + purpose + "功能需要申请访问图片存储空间权限，，\n目的：拥有该权限后才能访问手机图片文件；\n方式：访问系统图片列表，将图片展示给您供您选择；范围：手机存储空间里面的图片；";
        String noticeMsg2 = "正在使用的" + purpose + "功能需要申请访问图片存储空间权限，，\n目的：拥有该权限后才能访问手机图片文件；\n方式：访问系统图片列表接口，将图片展示给您供您选择；范围：手机存储空间里面的图片；";
        requestStoragePermission(activity, noticeMsg, noticeMsg2, listener);
    }
    public static void requestStorageReadPermission(final Activity activity, String purpose, PermissionCallback listener) {
        String noticeMsg = "软件需要读取存储空间权限，\n目的：您正在使用" + purpose + "，需要拥有该权限才能保存到存储空间；\n方式：调用系统存储空间访问接口；范围：访问手机存储空间；";
        String noticeMsg2 = "软件需要读取存储空间权限，\n目的：您正在使用" + purpose + "，需要拥有该权限才能保存到存储空间；\n方式：调用系统存储空间访问接口；范围：访问手机存储空间；";
        requestStoragePermission(activity, noticeMsg, noticeMsg2, listener);
    }
    /**
     * One text serves both the alert and the tip.
     */
    public static void requestStoragePermissionForPurpose(final Activity activity, String purpose, AppPermissionHelper.PermissionCallback listener) {
        String noticeMsg = "软件需要读取存储空间权限，\n目的：" + purpose + "；\n方式：调用系统存储空间访问接口；范围：访问手机存储空间；";
        requestStoragePermission(activity, noticeMsg, noticeMsg, listener);
    }
    /**
     * If storage is already granted, the listener receives onGranted(null, true) at once with no
     * dialog, so callers must accept a null list. Otherwise the listener gets onCancel if the
     * alert is dismissed, or one onDenied or onGranted from the system result after confirming.
     */
    public static void requestStoragePermission(final Activity activity, String noticeMsg, final String noticeMsg2, final AppPermissionHelper.PermissionCallback listener) {
        if (PermissionUtil.hasStoragePermission(activity)) {
            listener.onGranted(null, true);
            return;
        }
        CustomDialogUtil.AlertConfig alertConfig = new CustomDialogUtil.AlertConfig(noticeMsg, true, true
                , new DialogCallback() {
            @Override
            public void onConfirm(DialogAction dialog) {
                // The tip dialog must be dismissed in every result branch below, or it stays over
                // the activity.
                final Dialog tipsDialog = SyncTipsDialog.showSyncTips(activity, noticeMsg2, null);
                PermissionUtil.requestStoragePermission(activity,
                        new OnPermissionCallback() {

                            @Override
                            public void onDenied(List<String> list, boolean never) {
                                tipsDialog.dismiss();
                                listener.onDenied(list, never);
                            }

                            @Override
                            public void onGranted(List<String> list, boolean all) {
                                tipsDialog.dismiss();
                                // Records the grant time only on success; a denial or cancel
                                // leaves the key unchanged.
                                CacheStore.put(requestedStoragePermissionTimeKey,
                                        System.currentTimeMillis());
                                listener.onGranted(list, all);
                            }
                        });
            }

            @Override
            public void onCancel(DialogAction dialog) {
                listener.onCancel(dialog);
            }
        });
        alertConfig.gravity = 3;
        alertConfig.textSize = 13;
        // Multiplication comes before integer division to keep precision: a 1080 px wide screen
        // gives 1080 * 90 / 100 = 972 px, and a 2400 px tall screen gives a height of 1200 px.
        alertConfig.width = ScreenUtil.getScreenWidth(MyApplication.getAppContext()) * 90 / 100;
        alertConfig.height = ScreenUtil.getScreenHeight(MyApplication.getAppContext()) * 50 / 100;
        CustomDialogUtil.showCustomDialog(activity, alertConfig);
    }



    /**
     * 请求存储权限
     *
     * @param activity
     */
    @TargetApi(23)
    public static void requestStoragePermissionOnStartup(Activity activity) {
        // Runs at most once per process, even when the permission is already held or the time
        // checks below return early.
        if (storagePermissionRequested) {
            //一次启动授权一次就行了
            return;
        }
        storagePermissionRequested = true;
        if (PermissionUtil.hasStoragePermission(activity)) {
            // 已有存储权限
            return;
        }
        // Both reads default to 0L, so a device with no stored times skips both 48-hour checks and
        // shows the prompt.
        long lastServerTime = CacheStore.get(prePhonePermissionServerTimeKey, 0L);
        long lastShowLocalTime = CacheStore.get(lastShowStorageTimeKey, 0L);
        long currentTime = System.currentTimeMillis();
        // Milliseconds become whole minutes, and 48 hours is 60 * 48 = 2880 minutes; a time 47
        // hours ago gives 2820 minutes, below the limit, so the method returns.
        int minuteDiff1 = (int) ((currentTime - lastServerTime) / 1000 / 60);
        int minuteDiff2 = (int) ((currentTime - lastShowLocalTime) / 1000 / 60);
        if (lastServerTime > 0 && minuteDiff1 < 60 * 48) {
            //48个小时内不再提示
            return;
        }
        if (lastShowLocalTime > 0 && minuteDiff2 < 60 * 48) {
            //48个小时内不再提示
            return;
        }
        String noticeMsg = "申请访问存储空间(图片文件)权限，\n   目的：缓存软件加载的图片信息，数据信息，避免重复加载减少网络请求，\n   方式：同意权限后通过系统提供的接口访问；\n   范围：系统允许的存储空间；\n请点击确认后再允许和打开访问申请";
        // Cancelling this alert does nothing further and no callback exists, so the startup flow
        // reports results only through toasts and dialogs.
        AlertConfig alertConfig = new AlertConfig(noticeMsg, false, false, true, true, new DialogCallback() {

            @Override
            public void onConfirm(DialogAction dialog) {
                final Dialog tipsDialog = SyncTipsDialog.showSyncTips(activity, "申请访问设备存储空间、图片文件权限，\n目的：缓存软件加载的图片信息，数据信息，避免重复加载减少网络请求，\n方式、范围、更多隐私详情可在关于我们页面查看隐私协议", null);
                PermissionUtil.requestStoragePermission(activity, new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> list, boolean never) {
                        tipsDialog.dismiss();
                        // A permanent denial with a non-empty list leads to the settings dialog,
                        // and any other denial to a short toast.
                        onPermissionDenied(activity, never, list,
                                "权限申请被拒绝，程序访问缓存空间，可能会引起部分功能使用异常",
                                "权限申请被永久拒绝，无法弹出权限同意弹框，请在手机设置里手动允许权限，点击'查看授权'为您跳转到系统设置页面");
                    }

                    @Override
                    public void onGranted(List<String> list, boolean all) {
                        // The success toast appears before the tip is dismissed; the order only
                        // affects what is on screen.
                        showMessage(activity, "申请成功");
                        tipsDialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancel(DialogAction dialog) {

            }
        });
        alertConfig.title = "申请存储权限";
        alertConfig.positiveText = "同意";
        alertConfig.gravity = 3;
        alertConfig.width = ScreenUtil.getScreenWidth(MyApplication.getAppContext()) * 90 / 100;
        alertConfig.height = ScreenUtil.getScreenHeight(MyApplication.getAppContext()) * 55 / 100;
        CustomDialogUtil.showCustomDialog(activity, alertConfig);
        // The show time is saved as soon as the alert is displayed, whatever the user picks, so a
        // cancel also starts the 48-hour wait.
        CacheStore.put(activity, lastShowStorageTimeKey, System.currentTimeMillis());
    }

    /**
     * 请求获取手机权限(设备识别码，被叫权限)
     */
    @TargetApi(23)
    public static void requestPhonePermission(Activity activity, String noticeMsg, String noti) {
        // Has no check for an existing grant and no throttling, so it shows the alert on every
        // call; noticeMsg fills the alert and noti the tip, and the outcome reaches the user only
        // as a toast, never the caller.
        AlertConfig alertConfig = new AlertConfig(noticeMsg, false, false
                , true, true, new DialogCallback() {
            @Override
            public void onConfirm(DialogAction dialog) {
                final Dialog tipsDialog = SyncTipsDialog.showSyncTips(activity, noti, null);
                // Asks only for READ_PHONE_STATE directly through XXPermissions, not through
                // PermissionUtil.
                XXPermissions.with(activity).permission(Manifest.permission.READ_PHONE_STATE).request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> list, boolean never) {
                        tipsDialog.dismiss();
                        showMessage(activity, "您拒绝了电话权限，账号可能会导致账号初始化异常");
                    }

                    @Override
                    public void onGranted(List<String> list, boolean all) {
                        tipsDialog.dismiss();
                        showMessage(activity, "申请成功");
                    }
                });
            }

            @Override
            public void onCancel(DialogAction dialog) {

            }
        });
        alertConfig.title = "申请电话权限";
        alertConfig.positiveText = "同意";
        alertConfig.gravity = 3;
        alertConfig.textSize = 13;
        alertConfig.width = ScreenUtil.getScreenWidth(MyApplication.getAppContext()) * 98 / 100;
        alertConfig.height = ScreenUtil.getScreenHeight(MyApplication.getAppContext()) * 50 / 100;
        CustomDialogUtil.showCustomDialog(activity, alertConfig);
    }

    /**
     * 请求位置权限
     */
    @TargetApi(23)
    public static void requestLocationPermission(Activity activity, boolean alwaysRequest) {
        // alwaysRequest skips the once-per-process flag, the new-user check and the 48-hour wait,
        // but the flag is still set so later non-forced calls return.
        if (locationPermissionRequested && !alwaysRequest) {
            return;
        }
        locationPermissionRequested = true;
        // A non-forced request goes ahead only when AppStoreUtil.isNewUserShowAd() returns true.
        if (!AppStoreUtil.isNewUserShowAd() && !alwaysRequest) {
            return;
        }
        boolean hasCoarseLocation = PermissionUtil.hasPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasFineLocation = PermissionUtil.hasPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Reads through the typed CacheStore getter with a 0L default, meaning never shown.
        long lastShowTime = CacheStore.get(activity, preshowLocationTimeKey, Long.class, 0L);
        long currentTime = System.currentTimeMillis();
        // Whole hours, truncated: a prompt 47.9 hours ago gives 47, still under 48, so a
        // non-forced call stays quiet.
        int hourDiff = (int) ((currentTime - lastShowTime) / 1000 / 60 / 60);
        Logger.info(logTag + " reqLocationPer  hasCourseLoc=" + hasCoarseLocation + " hasFineLoc=" + hasFineLocation
                + "  lastShowTime=" + lastShowTime + "  时差=" + hourDiff);
        // Prompts when either coarse or fine location is missing; when both are already held,
        // nothing is shown and no time is stored.
        if (!hasCoarseLocation || !hasFineLocation) {
            //上次弹出不足48小时且非手动请求时不再提醒
            if (lastShowTime > 0 && hourDiff < 48 && !alwaysRequest) {
                Logger.info(logTag + " reqLocationPer：时间不够 " + hourDiff);
                return;
            }
            String noticeMsg = "申请定位权限，目的：给您分配最佳服务器访问，达到最佳数据加载体验；\n方式：系统定位接口；\n范围：系统给的定位；\n请问您同意开启吗？";
            final String noti = "申请定位权限，目的：给您分配最佳服务器访问，达到最佳数据加载体验；\n方式、范围、更多隐私详情可在关于我们页面查看隐私协议";
            AlertConfig alertConfig = new AlertConfig(noticeMsg, false, false
                    , new DialogCallback() {

                @Override
                public void onConfirm(DialogAction dialog) {
                    final Dialog tipsDialog = SyncTipsDialog.showSyncTips(activity, noti, null);
                    // Requests coarse and fine together, so one system flow covers both even if
                    // only one was missing.
                    XXPermissions.with(activity)
                            .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> list, boolean never) {
                                    tipsDialog.dismiss();
                                    showMessage(activity, "您拒绝了定位权限，我们无法为您分配最佳服务器，可能会影响数据加载");
                                }

                                @Override
                                public void onGranted(List<String> list, boolean all) {
                                    tipsDialog.dismiss();
                                    showMessage(activity, "申请成功");
                                }
                            });
                }

                @Override
                public void onCancel(DialogAction dialog) {

                }
            });
            alertConfig.title = "申请定位权限";
            alertConfig.positiveText = "同意";
            CustomDialogUtil.showCustomDialog(activity, alertConfig);
            // The time stored is the one read before the alert, saved right after showing it
            // whatever the user chooses.
            CacheStore.put(activity, preshowLocationTimeKey, currentTime);
        }
    }


    public static void requestRecordAudioPermission(final Activity activity, String purpose,
                                                    AppPermissionHelper.AudioPermissionCallback callback) {
        boolean hasPermission = PermissionUtil.hasPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (hasPermission) {
            // Already granted: the callback runs synchronously and no dialog appears.
            callback.onGranted();
        } else {
            String noticeMsg = "申请录音权限权限，\n   目的：实现" + purpose + "功能需要；\n   方式：点击‘确定’后会弹出系统的申请权限提示框，选择同意权限申请。\n   范围：在录音功能使用过程时设备周边可采集到的声音；\n点击取消放弃使用该功能。";
            final String noticeMsg2 = "申请录音权限权限，\n目的：实现" + purpose + "功能需要；\n方式、范围、更多详情可在关于我们-隐私政策里面查看";
            AlertConfig alertConfig = new AlertConfig(noticeMsg, true, true
                    , new DialogCallback() {

                @Override
                public void onConfirm(DialogAction dialog) {
                    final Dialog tipsDialog = SyncTipsDialog.showSyncTips(activity, noticeMsg2, null);
                    XXPermissions.with(activity)
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> list, boolean never) {
                                    // Logs only the never flag, under a fixed message text.
                                    Logger.warn(" hasReadExternal= noPermission " + never);
                                    tipsDialog.dismiss();
                                    // The caller is told before the denial toast or settings
                                    // dialog is shown, so it may react while that UI appears.
                                    callback.onDenied(list, never);
                                    onPermissionDenied(activity, never, list, "录音权限未同意，" + purpose + "功能无法实现",
                                            "录音权限被永久拒绝授权，" + purpose + "功能无法实现，点击'查看授权'可跳转到系统设置页面手动授予");
                                }

                                @Override
                                public void onGranted(List<String> list, boolean all) {
                                    tipsDialog.dismiss();
                                    callback.onGranted();
                                }
                            });
                }

                @Override
                public void onCancel(DialogAction dialog) {
                    // Dismissing the rationale is reported as onDenied(null, false), so
                    // implementations must accept a null list.
                    callback.onDenied(null, false);
                    ToastUtil.show(activity, "您取消了权限申请，" + purpose + "功能无法实现");
                }
            });
            // Has no textSize, unlike the storage alert, so the dialog default applies.
            alertConfig.gravity = 3;
            alertConfig.width = ScreenUtil.getScreenWidth(MyApplication.getAppContext()) * 90 / 100;
            alertConfig.height = ScreenUtil.getScreenHeight(MyApplication.getAppContext()) * 55 / 100;
            CustomDialogUtil.showCustomDialog(activity, alertConfig);
        }
    }

    public static final String permissionDeniedMessage = "您拒绝了权限申请，抱歉因权限限制程序无法实现此功能";
    public static final String permanentDeniedMessage = "您拒绝了永久权限申请，抱歉因权限限制程序无法实现此功能，点击'查看授权'为您跳转到系统设置页面手动授权";

    /**
     * Shows a dialog only when never is true and the list has entries; confirming opens the system
     * settings page for exactly those permissions. A permanent denial with a null or empty list
     * falls back to the msg1 toast, since there is nothing to pass to the settings screen.
     */
    public static void onPermissionDenied(Activity activity, boolean never, List<String> listPermission,
                                          String msg1, String msg2) {
        if (never && !CollectionUtil.isEmpty(listPermission)) {
            AlertConfig cfg = new AlertConfig(msg2, true, true, new DialogCallback() {
                @Override
                public void onConfirm(DialogAction dialog) {
                    XXPermissions.startPermissionActivity(activity, listPermission);
                }

                @Override
                public void onCancel(DialogAction dialog) {

                }
            });
            // Replaces the default confirm label so the button matches the wording in the msg2
            // texts.
            cfg.positiveText = "查看授权";
            CustomDialogUtil.showCustomDialog(activity, cfg);
        } else {
            ToastUtil.show(activity, msg1);
        }
    }

    /**
     * Long-duration toast, where showMessage uses the default duration.
     */
    public static void showNotice(Context context, String msg) {
        ToastUtil.showLong(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        ToastUtil.show(context, msg);
    }

    /**
     * onGranted may receive a null list when the permission was already held; onCancel fires only
     * when the rationale alert is dismissed, before any system request.
     */
    public interface PermissionCallback {

        void onDenied(List<String> list, boolean never);

        void onGranted(List<String> list, boolean all);

        void onCancel(DialogAction dialog);
    }

    /**
     * Has no cancel method: a dismissed rationale comes through onDenied with a null list and
     * never set to false.
     */
    public interface AudioPermissionCallback {

        void onDenied(List<String> list, boolean never);

        void onGranted();
    }
}
