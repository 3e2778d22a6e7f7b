/*
 * Holds the current text style in a shared static int that AppSettings loads and sets. The style
 * is applied by clearing a view's typeface with setTypeface(null), so the view falls back to its
 * default. Under STYLE_SYSTEM the style-aware helpers leave views untouched, while the reset
 * methods always clear. Null views are logged and skipped instead of throwing.
 */
package app.textstyle;

import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

import com.lanrivel.pub.util.java.Logger;

// 文字样式设置
public class TextStyleUtil {

    public static final int STYLE_NORMAL = 0;//常规
    public static final int STYLE_BOLD = 1;//粗体
    public static final int STYLE_SYSTEM = 2;//系统


    /**
     * Starts at 0 (STYLE_NORMAL) until AppSettings assigns it.
     */
    public static int currentStyle;

    /**
     * 应用文字样式到控件
     */
    public static void applyCurrentStyle(TextView textView) {
        if (currentStyle != STYLE_SYSTEM) {
            resetTypeface(textView);
        } else {
            // 系统默认，不做处理
        }
    }

    /**
     * Behaves exactly like applyCurrentStyle.
     */
    public static void applyNormalStyle(TextView textView) {
        if (currentStyle != STYLE_SYSTEM) {
            resetTypeface(textView);
        }
    }

    public static boolean isSystemStyle() {
        return currentStyle == STYLE_SYSTEM;
    }

    public static boolean isBoldStyle() {
        return currentStyle == STYLE_BOLD;
    }

    /**
    * 设置 Button 的样式（系统 or 字体包）
    * @param buttons Button 实例
    */
    public static void applyToButtons(Button... buttons) {
        // A null element is logged by resetTypeface, but a null array itself is not checked here.
        if (!TextStyleUtil.isSystemStyle()) {
            for (Button button : buttons) {
                TextStyleUtil.resetTypeface(button);
            }
        }
    }

    public static void applyToTextViews(TextView... textviews) {
        if (!TextStyleUtil.isSystemStyle()) {
            for (TextView textView : textviews) {
                TextStyleUtil.resetTypeface(textView);
            }
        }
    }

    public static void resetTypeface(TextView textview) {

        if (textview != null) {
            textview.setTypeface(null);
        } else {
            Logger.log("TextStyleUtil setTextSystemStyle textView is null");
        }
    }

    public static void setBold(TextView textview) {
        if (textview != null) {
            textview.setTypeface(textview.getTypeface(), Typeface.BOLD);
        } else {
            Logger.log("TextStyleUtil setBold textView is null");
        }
    }

    public static void resetButtonTypefaces(Button... button) {
        // Unlike applyToButtons, this tolerates a null array and ignores currentStyle.
        if (button != null) {
            for (TextView textview : button) {
                if (textview != null) {
                    textview.setTypeface(null);
                } else {
                    Logger.log("TextStyleUtil setTextSystemStyle button is null");
                }
            }
        }
    }

    public static void resetTextViewTypefaces(TextView... textview) {
        if (textview != null) {
            for (TextView view : textview) {
                if (view != null) {
                    view.setTypeface(null);
                } else {
                    Logger.log("TextStyleUtil setTextSystemStyle textView is null");
                }
            }
        }
    }

}
