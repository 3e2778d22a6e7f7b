/*
 * Saves a painting's bitmap as a PNG in the app's learn-paint folder (SELearnPaintCacheUtil) and
 * answers the saved file's path, or a text starting with "error" when nothing was written.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tortator.initiation.other.learnpaint.util.SELearnPaintCacheUtil;

public class ImageSaver {

    /**
     * The file is named by the time of saving; the caller passes no name (null).
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        String path = SELearnPaintCacheUtil.saveBitmap(context, SELearnPaintCacheUtil.PaintType.LEARNPAINT, bitmap);
        return TextUtils.isEmpty(path) ? "error_save" : path;
    }
}
