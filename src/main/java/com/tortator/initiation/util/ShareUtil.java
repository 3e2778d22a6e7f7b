/*
 * Shares web links, images and QR codes through the Umeng social SDK. Most public methods only
 * fill in arguments and funnel into shareWithResId or shareWithImage, which supply defaults and
 * call ShareHelper.shareWeb. createShareListener wraps the caller's optional listener so each
 * callback is forwarded and, when isShowToast is set, the outcome is also shown as a toast. The
 * view-based methods turn a View into a bitmap through its drawing cache. The platform methods
 * instead open an Umeng ShareAction panel limited to chosen platforms and pass the caller's
 * listener on unwrapped.
 */
package com.tortator.initiation.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.tortator.initiation.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.lanrivel.pub.util.java.ToastUtil;
import com.lanrivel.pub.util.share.ShareHelper;
import config.LoadingColors;
import screen.ScreenUtil;

public class ShareUtil {
    private static final String TAG = "i";
    /**
     * Style value that shareQrView passes to ShareHelper.shareQrCode.
     */
    private static final int DEFAULT_STYLE = 0;

    /**
     * shareListener may be null; each callback forwards first and toasts afterwards, using the
     * captured context.
     */
    private static UMShareListener createShareListener(final Context context, final boolean isShowToast, final UMShareListener shareListener){
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                if (null != shareListener) {
                    shareListener.onStart(share_media);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                if (null != shareListener) {
                    shareListener.onResult(share_media);
                }
                if (isShowToast) {
                    ToastUtil.show(context, "分享成功");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable t) {
                if (null != shareListener) {
                    shareListener.onError(share_media, t);
                }
                if (isShowToast) {
                    // The error toast appends the throwable's string form to its message.
                    ToastUtil.show(context, "分享异常：" + t);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (null != shareListener) {
                    shareListener.onCancel(share_media);
                }
                if (isShowToast) {
                    // Cancellation gets its own toast text, separate from the error toast.
                    ToastUtil.show(context, "分享失败");
                }
            }
        };
    }

    public static void shareWithResId(final Activity activity, final String actionUrl, final int resId,
                                      final String title, final String text, final boolean isShowToast, final UMShareListener shareListener){
        // The resource is always wrapped in a non-null UMImage, so the logo fallback in
        // shareWithImage never applies on this path.
        shareWithImage(activity, actionUrl, new UMImage(activity, resId),
                title, text, isShowToast, shareListener);
    }

    public static void shareWithImage(final Activity activity, final String actionUrl, final UMImage thumb,
                                      final String title, final String text, final boolean isShowToast, final UMShareListener shareListener){
        // Defaults: an empty URL becomes LoadingColors.SHARE_URL, a null thumbnail becomes the app
        // logo, and an empty title becomes the app_name string.
        String realUrl = TextUtils.isEmpty(actionUrl) ? LoadingColors.SHARE_URL : actionUrl;
        UMImage umImage = thumb == null ? new UMImage(activity, R.drawable.logo) : thumb;
        String realTitle = TextUtils.isEmpty(title) ? activity.getResources().getString(R.string.app_name) : title;
        ShareHelper.shareWeb(activity, realUrl, umImage, realTitle, text,
                createShareListener(activity, isShowToast, shareListener));
    }

    public static void shareQrCodeInvite(Activity activity, boolean isShowToast, final UMShareListener shareListener) {
        String text = "扫描加入" + activity.getResources().getString(R.string.app_name) + "\n或点击图片长按选择识别二维码";
        // No view is passed, so ShareHelper.shareQrCode receives null for customView.
        shareQrView(activity, null, text, isShowToast, shareListener);
    }

    public static void shareAppLogo(Activity activity, String text) {
        // Always shows toasts and passes no listener.
        shareWithResId(activity, LoadingColors.SHARE_URL, R.drawable.logo, activity.getResources().getString(R.string.app_name), text, true, null);
    }

    public static void shareResIdWithTitle(Activity activity, int resId, String title, String text, boolean isShowToast, final
                                                UMShareListener shareListener) {
        shareWithResId(activity, LoadingColors.SHARE_URL, resId, title, text, isShowToast, shareListener);
    }

    public static void shareViewWithTitle(Activity activity, View customView, String title, String text, boolean isShowToast, final UMShareListener shareListener) {
        // Captures customView as the image and uses the default share URL.
        shareViewImage(activity, customView, LoadingColors.SHARE_URL, title, text, isShowToast, shareListener);
    }

    public static void shareImageWithTitle(Activity activity, UMImage thumb, String title, String text, boolean isShowToast, final UMShareListener shareListener) {
        shareWithImage(activity, LoadingColors.SHARE_URL, thumb, title, text, isShowToast, shareListener);
    }

    public static void shareLogoWithTitle(Activity activity, String title, String text, boolean isShowToast,
                                          final UMShareListener shareListener) {
        shareWithResId(activity, LoadingColors.SHARE_URL, R.drawable.logo, title, text, isShowToast, shareListener);
    }

    public static void shareAppName(Activity activity, String text, boolean isShowToast, final UMShareListener shareListener) {
        shareWithResId(activity, LoadingColors.SHARE_URL, R.drawable.logo, activity.getResources().getString(R.string.app_name), text, isShowToast, shareListener);
    }

    public static void shareWithIconAndUrl(Activity activity, String url,
                                           String title, String text, boolean isShowToast, final UMShareListener shareListener) {
        // A null or empty url still falls back to LoadingColors.SHARE_URL inside shareWithImage.
        shareWithResId(activity, url, R.drawable.logo, title, text, isShowToast, shareListener);
    }

    public static void shareUrlWithAppName(Activity activity, String url,
                                           String text, boolean isShowToast, final UMShareListener shareListener) {
        shareWithResId(activity, url, R.drawable.logo, activity.getResources().getString(R.string.app_name), text, isShowToast, shareListener);
    }

    public static void shareViewImage(Activity activity, View customView, String url, String title, String text, boolean isShowToast, final UMShareListener shareListener) {
        // The drawing cache has to be enabled before getDrawingCache can return the view's image;
        // it is disabled again only after the share call returns.
        customView.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(customView.getDrawingCache());
        shareWithImage(activity, url, new UMImage(activity, bmp), title, text, isShowToast, shareListener);
        customView.setDrawingCacheEnabled(false);
    }

    public static void shareViewToPlatforms(Activity activity, View customView, String url, String title, String text, boolean isShowToast, final UMShareListener shareListener) {
        customView.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(customView.getDrawingCache());
        UMImage thumb = new UMImage(activity, bmp);
        // Here isShowToast chooses the platform list, not toasts: true offers only WEIXIN_CIRCLE
        // and QZONE, false adds WEIXIN and QQ.
        if (isShowToast) {
            shareWebToMedias(activity, url, thumb, title, text, shareListener,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
        } else {
            shareWebToMedias(activity, url, thumb, title, text, shareListener,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ);
        }
        customView.setDrawingCacheEnabled(false);
    }

    public static void shareLogoToPlatforms(Activity activity, String url, String title, String text, boolean isShowToast, UMShareListener shareListener) {
        // Unlike shareWithResId, url and title get no defaults on this path.
        UMImage thumb = new UMImage(activity, R.drawable.logo);
        if (isShowToast) {
            shareWebToMedias(activity, url, thumb, title, text, shareListener,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE);
        } else {
            shareWebToMedias(activity, url, thumb, title, text, shareListener,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ);
        }
    }

    private static void shareWebToMedias(Activity activity, String url, UMImage thumb, String title, String text,
                                         UMShareListener shareListener, SHARE_MEDIA... medias) {
        // A null or empty list falls back to all four platforms; every caller in this class passes
        // an explicit list.
        if (medias == null || medias.length == 0) {
            medias = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ};
        }
        UMWeb web = new UMWeb(url);
        web.setThumb(thumb);
        web.setDescription(text);
        web.setTitle(title);
        // setDisplayList limits the panel to the given platforms, and the callback is the raw
        // shareListener, which may be null.
        new ShareAction(activity).withMedia(web).setDisplayList(medias).setCallback(shareListener).open();
    }

    public static void shareViewLink(Activity activity, View customView, String url, String title, boolean isShowToast, final UMShareListener shareListener) {
        // Passes the wrapped listener, so isShowToast controls toasts here.
        ShareHelper.shareView(activity, customView, url, title, createShareListener(activity, isShowToast, shareListener));
    }

    public static void shareQrView(Activity activity, View customView, String logoText, boolean isShowToast, final UMShareListener shareListener) {
        final String shareText = "欢迎使用 " + activity.getResources().getString(R.string.app_name);
        // The size argument is 9% of the screen width, truncated by integer division: a 1080 px
        // screen gives 1080 * 9 / 100 = 97. The text size is 13 dp converted to pixels.
        ShareHelper.shareQrCode(activity, activity.getResources().getString(R.string.app_name),
                shareText, customView, DEFAULT_STYLE, ScreenUtil.getScreenWidth(activity) * 9 / 100,
                0f, 0f, logoText, 0f, 0f, Color.BLACK, ScreenUtil.dpToPx(activity, 13f), createShareListener(activity, isShowToast, shareListener));
    }

    public static void shareQrInviteView(Activity activity, View customView, boolean isShowToast, final UMShareListener shareListener) {
        // Same invite text as shareQrCodeInvite, but with the caller's view.
        String text = "扫描加入" + activity.getResources().getString(R.string.app_name) + "\n或点击图片长按选择识别二维码";
        shareQrView(activity, customView, text, isShowToast, shareListener);
    }

}
