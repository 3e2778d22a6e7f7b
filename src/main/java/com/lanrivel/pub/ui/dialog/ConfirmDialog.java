/*
 * Builds a custom confirm dialog from a ConfirmOptions bag, or a stock platform AlertDialog
 * through showAlert. The convenience methods fill in a ConfirmOptions and hand it to show. show
 * inflates the layout into a ConfirmDialogWindow, whose setContentView override binds the buttons
 * and text views. It then applies texts, backgrounds, window size, click handling and cancel
 * rules, and shows the dialog if asked. Button clicks reach the caller through DialogCallback with
 * a DialogAction wrapping the dialog, so the caller can close it when dismissOnClick is false.
 */
package com.lanrivel.pub.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.DialogCallback;
import app.textstyle.TextStyleUtil;
import com.tortator.initiation.R;
import screen.ScreenUtil;

public class ConfirmDialog {

    /**
     * Plain settings holder that show reads once while building. Later edits to an instance do not
     * change a dialog that is already built. Left at its defaults, it gives both buttons with
     * default labels, the default title and 85% of the screen width.
     */
    public static class ConfirmOptions {
        public String title = null;
        public String message = "";
        /**
         * A drawable resource id for the confirm button. show applies only values above 0, so 0
         * keeps the layout's own background; cancelBackground works the same way.
         */
        public int confirmBackground;
        public int cancelBackground;
        public Drawable confirmBackgroundDrawable;
        public Drawable cancelBackgroundDrawable;
        /**
         * A null label makes show hide the matching button instead of showing empty text;
         * cancelText behaves the same.
         */
        public String confirmText = "确认";
        public String cancelText = "取消";
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = true;
        /**
         * When true, show sets the window type to TYPE_SYSTEM_ALERT before showing.
         */
        public boolean systemAlert = false;
        /**
         * When false, show builds and returns the dialog without showing it, and the caller must
         * call show on the result.
         */
        public boolean autoShow = true; //是否自动显示
        /**
         * Used only for the message text alignment; show always centers the window itself.
         */
        public int gravity = Gravity.CENTER;
        public boolean styledButtons = true; //是否应用自定义样式
        public boolean closeOnBack = true;
        /**
         * When true, the dialog is also closed after the callback runs. When false, the callback
         * must close it through DialogAction.dialog.
         */
        public boolean dismissOnClick =true; //点击后是否自动关闭
        /**
         * Window width in pixels; 0 or less makes show use 85% of the screen width.
         */
        public int width = 0;
        public boolean fullWidth =true;
        public DialogCallback callback;

        public ConfirmOptions() {

        }

        /**
         * Everything not passed keeps its default, so the title falls back to show's default title
         * text.
         */
        public ConfirmOptions(String message, DialogCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public ConfirmOptions(String message, String confirmText, String cancelText, boolean cancelable, DialogCallback callback) {
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.callback = callback;
        }

        public ConfirmOptions(String title, String message, boolean cancelable, boolean canceledOnTouchOutside, DialogCallback callback) {
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.callback = callback;
        }

        public ConfirmOptions(String message, String confirmText, String cancelText, boolean cancelable, boolean closeOnBack, boolean dismissOnClick, DialogCallback callback) {
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.closeOnBack = closeOnBack;
            this.dismissOnClick = dismissOnClick;
            this.callback = callback;
        }

        public ConfirmOptions(String title, String message, String confirmText, String cancelText, boolean cancelable, boolean cancelOnTouchOutside, boolean systemAlert, boolean autoShow, int gravity, boolean styledButtons, boolean closeOnBack, boolean dismissOnClick,int width, boolean fullWidth,
                              Drawable confirmBackground, Drawable cancelBackground, int confirmBackgroundRes,
                              int cancelBackgroundRes, DialogCallback callback) {
            this.title = title;
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelOnTouchOutside;
            this.systemAlert = systemAlert;
            this.autoShow = autoShow;
            this.gravity = gravity;
            this.styledButtons = styledButtons;
            this.closeOnBack = closeOnBack;
            this.dismissOnClick = dismissOnClick;
            this.width = width;
            this.fullWidth = fullWidth;
            this.confirmBackground = confirmBackgroundRes;
            this.cancelBackground = cancelBackgroundRes;
            this.confirmBackgroundDrawable = confirmBackground;
            this.cancelBackgroundDrawable = cancelBackground;
            this.callback = callback;
        }

        /**
         * Takes message before title, the reverse of the five-argument title constructor, so
         * callers must watch the argument order.
         */
        public ConfirmOptions(String message, String title, int confirmBackgroundRes, int cancelBackgroundRes, String confirmText, String cancelText, boolean cancelable, boolean closeOnBack, boolean dismissOnClick, DialogCallback callback) {
            this.message = message;
            this.title = title;
            this.confirmBackground = confirmBackgroundRes;
            this.cancelBackground = cancelBackgroundRes;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.closeOnBack = closeOnBack;
            this.dismissOnClick = dismissOnClick;
            this.callback = callback;
        }
    }

    /**
     * Passes an empty title, which show replaces with its default title text.
     */
    public static void showMessage(Activity activity, String message, DialogCallback confirmcb) {
        showWithTitle(activity, "", message, confirmcb);
    }

    public static void showWithTitle(Activity activity, String title, String message, DialogCallback confirmcb) {
        // Passes true for both cancelable and canceledOnTouchOutside, unlike the ConfirmOptions
        // default where cancelable is false.
        ConfirmOptions options = new ConfirmOptions(title, message, true, true, confirmcb);
        options.dismissOnClick = true;
        options.closeOnBack = true;
        // Integer math multiplies before dividing, so a 1080-pixel screen gives 1080 * 90 / 100 =
        // 972 pixels.
        options.width = ScreenUtil.getScreenWidth(activity) * 90 / 100;
        options.gravity = Gravity.CENTER;
        show(activity, options);
    }

    /**
     * 显示原始默认消息提示
     */
    public static Dialog showAlert(Context context, String title, String message, final DialogCallback callback) {
        // Uses the platform AlertDialog rather than the custom layout, so no ConfirmOptions
        // styling applies. The platform closes it after either button, and the method shows it
        // before returning it.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)// 设置对话框标题
                .setMessage(message)// 设置显示的内容
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {// 添加确定按钮
                    @Override

                    public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
                        if (callback != null) {
                            // The DialogAction wraps the DialogInterface handed to the listener,
                            // which is the dialog itself.
                            callback.onConfirm(new DialogAction(dialog));
                        }
                    }

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {// 添加取消按钮

                    @Override

                    public void onClick(DialogInterface dialog, int which) {// 响应事件
                        if (callback != null) {
                            callback.onCancel(new DialogAction(dialog));
                        }
                    }

                }).create();
        dialog.show();
        return dialog;
    }

    /**
     * A null options falls back to a fresh default ConfirmOptions. The window attributes are read
     * early, changed in place and written back with setAttributes near the end, so the size and
     * gravity take effect there.
     */
    public static Dialog show(Context context, ConfirmOptions options) {
        final ConfirmDialogWindow dialog = new ConfirmDialogWindow(context, R.style.dialog_theme);
        if (options == null) {
            options = new ConfirmOptions();
        }

        // setContentView must run before any access to the dialog's button and text fields,
        // because the override is what fills them.
        View convertView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        dialog.setContentView(convertView);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Example: width 0 on a 1080-pixel screen gives 1080 * 85 / 100 = 918 pixels.
        if (options.width > 0) {
            params.width = options.width;
        } else {
            int swidth = ScreenUtil.getScreenWidth(context);
            params.width = swidth * 85 / 100;
        }

        if (options.confirmText != null) {
            dialog.confirmButton.setText(options.confirmText);
        } else {
            dialog.confirmButton.setVisibility(View.GONE);
        }
        if (options.cancelText != null) {
            dialog.cancelButton.setText(options.cancelText);
        } else {
            dialog.cancelButton.setVisibility(View.GONE);
        }
        // Resource ids are positive, so 0 means no custom background and the layout's own one
        // stays.
        if (options.confirmBackground > 0) {
            dialog.confirmButton.setBackgroundResource(options.confirmBackground);
        } else if (options.confirmBackgroundDrawable != null) {
            dialog.confirmButton.setBackgroundDrawable(options.confirmBackgroundDrawable);
        }
        if (options.cancelBackground > 0) {
            dialog.cancelButton.setBackgroundResource(options.cancelBackground);
        } else if (options.cancelBackgroundDrawable != null) {
            dialog.cancelButton.setBackgroundDrawable(options.cancelBackgroundDrawable);
        }

        // Copied into final locals so the anonymous listeners capture the values as they were when
        // the dialog was built.
        final DialogCallback callback = options.callback;
        final boolean dismissOnClick = options.dismissOnClick;

        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, the click simply closes the dialog.
                if (callback != null) {
                    callback.onConfirm(new DialogAction(dialog));
                } else {
                    dialog.dismiss();
                }
                // After the callback, the dialog is closed too when dismissOnClick is set.
                // Otherwise it stays open until the callback dismisses it.
                if (dismissOnClick) {
                    dialog.dismiss();
                }
            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Runs only when styledButtons is true; otherwise the layout's own text and button styles
        // remain.
        if (options.styledButtons) {
            TextStyleUtil.applyToTextViews(dialog.messageView, dialog.titleView);
            TextStyleUtil.applyToButtons(dialog.cancelButton, dialog.confirmButton);
        }
        // A null or empty title shows the built-in default title.
        dialog.titleView.setText(!TextUtils.isEmpty(options.title)?options.title:"操作确认提示");
        dialog.messageView.setGravity(options.gravity); //文本对齐方式
        dialog.messageView.setText(options.message);
        dialog.confirmButton.requestFocus();
        dialog.getWindow().setAttributes(params);
        // On a platform Dialog, setCanceledOnTouchOutside(true) also turns cancelable on. With the
        // defaults (cancelable false, canceledOnTouchOutside true), the back key therefore still
        // closes the dialog.
        dialog.setCancelable(options.cancelable);
        dialog.setCanceledOnTouchOutside(options.canceledOnTouchOutside);
        if (!options.closeOnBack) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        if (options.systemAlert) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT); //系统弹框方式
        }
        // A failure to show, such as BadTokenException on a finished activity, is only printed;
        // the dialog is still returned, unshown.
        try {
            if (options.autoShow) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Dialog subclass whose view fields stay null until setContentView is called with a layout
     * holding those ids.
     */
    public static class ConfirmDialogWindow extends Dialog {
        public ConfirmDialogWindow(Context context, int theme) {
            super(context, theme);
        }

        public Button confirmButton;
        public Button cancelButton;
        public TextView messageView;
        public TextView titleView;
        public RelativeLayout contentLayout;

        /**
         * Only changes the message text, so it can be called while the dialog is showing.
         */
        public void setMessage(String message) {
            messageView.setText(message);
        }

        /**
         * Looks up the views by id after the platform sets the content; any id missing from the
         * layout leaves its field null.
         */
        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            confirmButton = (Button) this.findViewById(R.id.bt_submit);
            cancelButton = (Button) this.findViewById(R.id.bt_cancel);
            messageView = (TextView) this.findViewById(R.id.tv_message);
            titleView = (TextView) this.findViewById(R.id.tv_title);
            contentLayout = (RelativeLayout) this.findViewById(R.id.rl_root);
        }


    }


}
