/*
 * Adds a fixed offset, chosen by a persisted size level from 0 to 4, to the base sizes callers
 * pass in. The level is cached in static textSizeLevel, which starts at -100 as an unread marker;
 * until getTextSizeLevel or setTextSizeLevel runs, the offset is 0.
 */
package app.textstyle;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import app.prefs.SpHelper;

public class TextSizeUtil {

    public static int textSizeLevel = -100;
    public static final String textSizeLevelKey = "key_textsize_level";

    /**
     * Levels 0 to 4 map to -2, 0, 2, 4 and 6; any other value, including -100, gives 0.
     */
    private static int getSizeOffset() {
        int offset = 0;
        if (textSizeLevel == TextSizeUtil.LEVEL_SMALLEST) {
            offset = -2;
        } else if (textSizeLevel == TextSizeUtil.LEVEL_SMALL) {
            offset = 0;
        } else if (textSizeLevel == TextSizeUtil.LEVEL_NORMAL) {
            offset = 2;
        } else if (textSizeLevel == TextSizeUtil.LEVEL_LARGE) {
            offset = 4;
        } else if (textSizeLevel == TextSizeUtil.LEVEL_LARGEST) {
            offset = 6;
        }
        return offset;
    }

    public static int getTextSizeLevel(Context ctx) {
        // Any negative value means the level is not loaded yet; the stored default is LEVEL_SMALL.
        if (textSizeLevel < 0) {
            textSizeLevel = SpHelper.getValueOfType(ctx,textSizeLevelKey,Integer.class,TextSizeUtil.LEVEL_SMALL);
        }
        return textSizeLevel;
    }

    public static void setTextSizeLevel(Context ctx, int level) {
        textSizeLevel = level;
        SpHelper.putQuietly(ctx,textSizeLevelKey,textSizeLevel);;
    }

    public static void setTextSizeDip(TextView view, int dipSizeAtNormal) {
        // For example, base 14 at LEVEL_LARGE gives 18 dip.
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipSizeAtNormal + getSizeOffset());
    }

    public static void setTextSizePx(TextView view, int intSizeAtNormal) {
        // Here the offset is added as raw pixels, not scaled by density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, intSizeAtNormal + getSizeOffset());
    }

    public static void setTextSizeSp(TextView view, int spSizeAtNormal) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSizeAtNormal + getSizeOffset());
    }

    public static final int LEVEL_SMALLEST = 0;// the smallest
    public static final int LEVEL_SMALL = 1;// the normal
    public static final int LEVEL_NORMAL = 2;
    public static final int LEVEL_LARGE = 3;
    public static final int LEVEL_LARGEST = 4;

}
