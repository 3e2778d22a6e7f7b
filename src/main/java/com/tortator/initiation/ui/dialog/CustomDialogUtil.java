/*
 * Builds and shows alert dialogs. showCustomDialog is the configurable path: it takes an
 * AlertConfig and inflates the alert layout into a CustomDialog. It then sizes and centers the
 * window from the config or from screen fractions, shows or hides each button by its text and
 * background settings, and routes clicks to the config's DialogCallback. showConfirmDialog and
 * showOkDialog instead use the platform AlertDialog.Builder with fixed button labels. showTip and
 * showTipWithRatio fill an AlertConfig for a one-button tip and pass it to showCustomDialog.
 * CustomDialog binds its child views only when its content view is set, so that call must come
 * before any of its fields is read.
 */
package com.tortator.initiation.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.lanrivel.pub.ui.dialog.DialogAction;
import callback.DialogCallback;
import screen.ScreenUtil;
import app.textstyle.TextStyleUtil;

public class CustomDialogUtil {

    /**
     * Returns null without showing anything when context is null. A null config is replaced by the
     * defaults of AlertConfig().
     */
    public static Dialog showCustomDialog(Context context, AlertConfig config) {
        if (context == null)
            return null;

        CustomDialog dialog = new CustomDialog(context, R.style.baseMydialog);

        if (config == null) {
            config = new AlertConfig();
        }

        /**------设置内容区域------*/
        //布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.dia_alert, null);
        // Must run before the button and text fields are used, because CustomDialog fills them
        // only inside setContentView.
        dialog.setContentView(view);

        /**------设置样式-位置、大小-----*/
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        //对话框窗口在屏幕位置
        lp.gravity = Gravity.CENTER;

        //获取屏幕宽高
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display.getWidth and getHeight give the screen size in pixels, which is the base for the
        // default window size below.
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        //对话框窗口大小
        lp.gravity = Gravity.CENTER;
        // Zero or a negative size means use the default: 50% of screen height and 80% of width.
        // For example, on a 1080x1920 screen that gives 1080*80/100 = 864 wide and 1920*50/100 =
        // 960 tall. A positive value is taken as pixels.
        if (config.height > 0) {
            lp.height = config.height;
        } else {
            lp.height = screenHeight * 50 / 100;
        }
        if (config.width > 0) {
            lp.width = config.width;
        } else {
            lp.width = screenWidth * 80 / 100;
        }

        /**------设置按钮-----*/
        //position button
        if (config.positiveText != null && config.positiveBackground >= 0) {
            // A button shows when its text is non-null and its background is zero or more; null
            // text or a negative background hides it. Empty text keeps the layout's label and a
            // zero background keeps the layout's drawable, so the AlertConfig defaults ("" and 0)
            // show both buttons with their stock look.
            dialog.submitButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(config.positiveText)) {
                dialog.submitButton.setText(config.positiveText);
            }
            if (config.positiveBackground > 0) {
                dialog.submitButton.setBackgroundResource(config.positiveBackground);
            }
        } else {
            dialog.submitButton.setVisibility(View.GONE);
        }
        //negative button
        if (config.negativeText != null && config.negativeBackground >= 0) {
            dialog.cancelButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(config.negativeText)) {
                dialog.cancelButton.setText(config.negativeText);
            }
            if (config.negativeBackground > 0) {
                dialog.cancelButton.setBackgroundResource(config.negativeBackground);
            }
        } else {
            dialog.cancelButton.setVisibility(View.GONE);
        }

        /**------绑定按钮点击回调-----*/
        final DialogCallback callback = config.listener;
        // The config's callback and flag are copied into finals so the click listeners below can
        // capture them. With no callback, a click just dismisses the dialog. With a callback, the
        // callback gets a DialogAction wrapping the dialog, and the dialog then closes only if
        // dismissOnClick is true, so with dismissOnClick false the callback decides whether to
        // close.
        final boolean dismissOnClick = config.dismissOnClick;
        dialog.submitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                if (callback != null) {
                    callback.onConfirm(new DialogAction(dialog));
                } else {
                    dialog.dismiss();
                }

                if (dismissOnClick) {
                    dialog.dismiss();
                }
            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                if (callback != null) {
                    callback.onCancel(new DialogAction(dialog));
                } else {
                    dialog.dismiss();
                }

                if (dismissOnClick) {
                    dialog.dismiss();
                }
            }
        });

        /**------设置内容-----*/
        //粗体
        if (config.boldText) {
            // boldText affects only the message view, not the title.
            TextStyleUtil.setBold(dialog.detailView);
        }

        //标题
        String title = TextUtils.isEmpty(config.title)? "" : config.title;
        // A null title and an empty title both end up as an empty title line.
        dialog.titleView.setText(title);

        //内容
        dialog.detailView.setGravity(config.gravity);
        // Gravity defaults to Gravity.CENTER in AlertConfig, so the message is centered unless the
        // caller sets another value.
        dialog.detailView.setText(config.message);
        dialog.detailView.setText(config.message);

        // textSize is in dp; zero or below leaves the layout's own size.
        if (config.textSize > 0) {
            dialog.detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.textSize);
        }

        //设置焦点在确定按钮上
        dialog.submitButton.requestFocus();

        /**------其他设置-----*/
        dialog.getWindow().setAttributes(lp);

        // The gravity and size written to lp above reach the window only through the setAttributes
        // call just before this line. cancelable controls closing by the back key, and
        // canceledOnTouchOutside controls closing by a tap beside the window.
        dialog.setCancelable(config.cancelable);
        dialog.setCanceledOnTouchOutside(config.canceledOnTouchOutside);

        // TYPE_SYSTEM_ALERT puts the dialog in a system-level window, which needs the app to hold
        // the system alert window permission.
        if (config.systemWindow) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // With autoShow false, the dialog is returned unshown for the caller to show. Any
        // exception from show, such as one raised when the window can't be added, is printed, and
        // the dialog is still returned.
        try {
            if (config.autoShow) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Platform dialog with fixed "确认" and "取消" buttons. Each button forwards a DialogAction to the
     * callback when one is given, and AlertDialog itself closes the dialog after either button.
     */
    public static Dialog showConfirmDialog(Context context, String title, String desc, final DialogCallback callback) {
        Dialog realDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onConfirm(new DialogAction(dialog));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel(new DialogAction(dialog));
                        }
                    }
                }).create();

        realDialog.show();

        return realDialog;
    }

    /**
     * Like showConfirmDialog, but with only the confirm button.
     */
    public static Dialog showOkDialog(Context context, String title, String desc, final DialogCallback callback) {
        Dialog realDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(desc)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onConfirm(new DialogAction(dialog));
                        }
                    }
                }).create();

        realDialog.show();

        return realDialog;
    }

    /**
     * A ratio of 0 makes showTipWithRatio fall back to 35% of screen height.
     */
    public static void showTip(Activity activity, String content) {
        showTipWithRatio(activity, content, 0);
    }

    public static void showTipWithRatio(Activity activity, String content, float ratio) {
        // Builds a tip that neither the back key nor an outside tap closes. With no callback, the
        // remaining button just dismisses it.
        AlertConfig alertConfig = new AlertConfig(content, false, false, true, true, null);
        // Null negative text hides the cancel button. positiveText stays "", so the confirm button
        // shows with the layout's label.
        alertConfig.negativeText = null;
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        // A ratio in (0, 1] is a fraction of screen height: 0.5 on a 1920-pixel screen gives 960,
        // while any other value uses 1920*35/100 = 672. Width stays 0, so showCustomDialog applies
        // its 80% default.
        if (ratio > 0 && ratio <= 1) {
            alertConfig.height = (int) (screenHeight * ratio);
        } else {
            alertConfig.height = screenHeight * 35 /100;
        }
        CustomDialogUtil.showCustomDialog(activity, alertConfig);
    }


    /**
     * 对话框配置
     */
    public static class AlertConfig {
        /**
         * A null or empty title shows as an empty title line.
         */
        public String title = null;
        public String message = "";
        public int textSize = 0;//字体大小

        /**
         * Pixel sizes; 0 makes showCustomDialog use a fraction of the screen.
         */
        public int width;
        public int height;

        /**
         * "" shows the button with its layout label, while null hides it.
         */
        public String positiveText = "";
        /**
         * 0 keeps the layout's background, a positive value is a drawable resource id, and a
         * negative value hides the button.
         */
        public int positiveBackground;

        public String negativeText = "";
        public int negativeBackground;

        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = true;
        public boolean systemWindow = false;
        public boolean autoShow = true;
        public int gravity = Gravity.CENTER;
        public boolean boldText = false;
        public boolean keepOpen = true;
        public boolean dismissOnClick = true;//点击按钮时，自动关闭对话框

        public DialogCallback listener;

        public AlertConfig() {
        }

        public AlertConfig(String message, boolean cancelable, boolean canceledOnTouchOutside, DialogCallback listener) {
            this.message = message;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.listener = listener;
        }

        public AlertConfig(String message, DialogCallback listener) {
            this.message = message;
            this.listener = listener;
        }

        public AlertConfig(String message, boolean cancelable, boolean canceledOnTouchOutside, boolean keepOpen, boolean dismissOnClick, DialogCallback listener) {
            this.message = message;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.keepOpen = keepOpen;
            this.dismissOnClick = dismissOnClick;
            this.listener = listener;
        }

        public AlertConfig(String message, String positiveText, String negativeText,
                           boolean cancelable, DialogCallback listener) {
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.cancelable = cancelable;
            this.listener = listener;
        }

        public AlertConfig(String message, String positiveText, String negativeText,
                           boolean cancelable, boolean keepOpen, boolean dismissOnClick, DialogCallback listener) {
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.cancelable = cancelable;
            this.keepOpen = keepOpen;
            this.dismissOnClick = dismissOnClick;
            this.listener = listener;
        }

        public AlertConfig(String message, String positiveText, String negativeText,
                           boolean cancelable, boolean systemWindow, boolean autoShow, int height, int gravity, DialogCallback listener) {
            this.message = message;
            this.positiveText = positiveText;
            this.negativeText = negativeText;
            this.cancelable = cancelable;
            this.systemWindow = systemWindow;
            this.autoShow = autoShow;
            this.height = height;
            this.gravity = gravity;
            this.listener = listener;
        }
    }

    /**
     * 对话框
     */
    public static class CustomDialog extends Dialog {
        /**
         * Filled by setContentView from ids in the content layout. These are null until then, and
         * stay null for any id the layout lacks.
         */
        public Button submitButton;
        public Button cancelButton;
        public TextView titleView;
        public TextView detailView;
        public RelativeLayout buttonLayout;

        public CustomDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * Needs setContentView to have run first, since detailView is assigned there.
         */
        public void setDetailText(String text) {
            detailView.setText(text);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            submitButton = (Button) findViewById(R.id.btn_submit);
            cancelButton = (Button) findViewById(R.id.btn_cancel);
            titleView = (TextView) findViewById(R.id.tv_title);
            detailView = (TextView) findViewById(R.id.tv_detail);
            buttonLayout = (RelativeLayout) findViewById(R.id.rl_btns);
        }
    }
}
