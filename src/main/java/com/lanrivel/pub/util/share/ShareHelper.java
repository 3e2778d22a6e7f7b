/*
 * Opens the share panel for a web link. shareView and shareQrCode send a picture of the given view
 * (the app logo when there is none) as the link's thumbnail.
 */
package com.lanrivel.pub.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.tortator.initiation.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import config.LoadingColors;

public class ShareHelper {

    public static void shareWeb(Activity activity, String url, UMImage thumb, String title, String text,
                                UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setThumb(thumb);
        web.setTitle(title);
        web.setDescription(text);
        new ShareAction(activity).withMedia(web).setCallback(listener).open();
    }

    public static void shareView(Activity activity, View view, String url, String title, UMShareListener listener) {
        shareWeb(activity, url, viewImage(activity, view), title, "", listener);
    }

    public static void shareQrCode(Activity activity, String title, String text, View customView, int style,
                                   int size, float x, float y, String logoText, float textX, float textY,
                                   int textColor, int textSize, UMShareListener listener) {
        shareWeb(activity, LoadingColors.SHARE_URL, viewImage(activity, customView), title, text + "\n" + logoText,
                listener);
    }

    private static UMImage viewImage(Activity activity, View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return new UMImage(activity, R.drawable.logo);
        }
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bmp));
        return new UMImage(activity, bmp);
    }
}
