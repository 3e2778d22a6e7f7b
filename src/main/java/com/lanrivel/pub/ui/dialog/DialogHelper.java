/*
 * Builds and shows dialogs. showCustomDialog inflates the shared base layout into a CustomDialog
 * and sets its size, buttons, texts, callback wiring and window flags from a DialogParams; the
 * ratio and confirm helpers fill a DialogParams and delegate to it. The two AlertDialog helpers
 * use the platform builder instead and route button clicks to the same DialogCallback, wrapping
 * each click in a new DialogAction. Every method shows the dialog before returning, except
 * showCustomDialog when autoShow is false.
 */
package com.lanrivel.pub.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;

import callback.DialogCallback;

import screen.ScreenUtil;

import app.textstyle.TextStyleUtil;

public class DialogHelper {

    public static Dialog showCustomDialog(Context context, DialogParams params) {
        // When params is null, every DialogParams default applies.
        final CustomDialog dialog = new CustomDialog(context, R.style.DialogTheme);
        if(params==null){
            params= new DialogParams();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.l_dialog_base, null);
        // setContentView must come first, because CustomDialog resolves its button and text fields
        // there and every later step dereferences them.
        dialog.setContentView(view);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        wl.gravity = Gravity.CENTER;
        // Non-positive sizes mean automatic: 85% of screen width and 45% of screen height, for
        // example 918 by 864 on a 1080 by 1920 display, using integer division.
        if (params.width > 0) {
            wl.width = params.width;
        } else {
            wl.width = screenWidth * 85 / 100;
        }
        if (params.height > 0) {
            wl.height = params.height;
        } else {
            wl.height = screenHeight * 45 / 100;
        }
        // A null button text hides that button; the defaults in DialogParams keep both buttons
        // visible.
        if (params.confirmText != null) {
            dialog.confirmButton.setText(params.confirmText);
        } else {
            dialog.confirmButton.setVisibility(View.GONE);
        }
        if (params.cancelText != null) {
            dialog.cancelButton.setText(params.cancelText);
        } else {
            dialog.cancelButton.setVisibility(View.GONE);
        }
        // Zero means no resource, so the layout's own background stays.
        if (params.confirmBackground > 0) {
            dialog.confirmButton.setBackgroundResource(params.confirmBackground);
        }

        if (params.cancelBackground > 0) {
            dialog.cancelButton.setBackgroundResource(params.cancelBackground);
        }
        final DialogCallback callback = params.callback;
        final boolean dismissOnClick = params.dismissOnClick;
        // With a callback, the callback decides whether to dismiss, and dismissOnClick also
        // dismisses right after it; without a callback the click always dismisses.
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        if(params.useTextStyle) {
            TextStyleUtil.applyToTextViews(dialog.messageView, dialog.titleView);
            TextStyleUtil.applyToButtons(dialog.cancelButton, dialog.confirmButton);
        }
        // A null or empty title falls back to the built-in default title text.
        dialog.titleView.setText(TextUtils.isEmpty(params.title) ? "提示" : params.title);
        dialog.titleView.setVisibility(params.showTitle ? View.VISIBLE : View.GONE);
        dialog.messageView.setGravity(params.gravity);
        dialog.messageView.setText(params.message);
        dialog.confirmButton.requestFocus();
        // The size and gravity computed above take effect only when written back to the window
        // here.
        dialog.getWindow().setAttributes(wl);
        dialog.setCancelable(params.cancelable);
        dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);

        if (params.systemWindow) {
            // TYPE_SYSTEM_ALERT lets the dialog appear without an activity window; the device must
            // grant the overlay permission for this.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // Show failures are printed and swallowed, and the dialog is returned either way, so
        // callers cannot tell whether it is visible.
        try {
            if (params.autoShow) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * The empty title falls back to the default title, and the zero ratio selects the 45% height.
     */
    public static void showConfirmDialog(Activity activity, String message, DialogCallback callback) {
        showRatioDialog(activity, "", message, 0, callback);
    }

    /**
     * Width is always 90% of the screen. A heightRatio in (0, 1] scales the screen height, for
     * example 0.3 of 2000 gives 600; any other value, such as 0 or 1.5, uses 45%. Back press and
     * outside touch both cancel, and every button click dismisses.
     */
    public static void showRatioDialog(Activity activity, String title, String message, float heightRatio, DialogCallback callback) {
        DialogHelper.DialogParams params = new DialogHelper.DialogParams(title, message, true, true, callback);
        params.dismissOnClick = true;
        params.dontAskAgain = true;
        params.width = ScreenUtil.getScreenWidth(activity) * 90 / 100;
        params.gravity = Gravity.CENTER;
        int height = ScreenUtil.getScreenHeight(activity);
        if (heightRatio > 0 && heightRatio <= 1) {
            params.height = (int) (height * heightRatio);
        } else {
            params.height = height * 45 / 100;
        }
        showCustomDialog(activity, params);
    }

    /**
     * Platform AlertDialog with fixed confirm and cancel texts. Its buttons dismiss the dialog by
     * themselves, so the callback does not have to, and a null callback leaves plain dismissing
     * buttons.
     */
    public static Dialog showConfirmCancelDialog(Context context, String title, String message, final DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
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
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A single confirm button; with a null callback it still dismisses the dialog.
     */
    public static Dialog showAlertDialog(Context context, String message, String title, final DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onConfirm(new DialogAction(dialog));
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Settings holder read by showCustomDialog; each constructor overwrites only the fields it
     * takes, and all others keep the defaults below.
     */
    public static class DialogParams {
        /**
         * Null or empty shows the default title.
         */
        public String title = null;
        public boolean showTitle = true;
        public String message = "";
        public String confirmText = "确认";
        public String cancelText = "取消";
        public boolean cancelable = false;
        public boolean canceledOnTouchOutside = true;
        public boolean systemWindow = false;
        public boolean autoShow = true;
        /**
         * Gravity of the message text only; the window itself is always centred.
         */
        public int gravity = Gravity.CENTER;
        public boolean useTextStyle = true;

        /**
         * Drawable resource ids; 0 keeps the layout's button backgrounds.
         */
        public int confirmBackground;
        public int cancelBackground;
        public boolean dontAskAgain = true;
        public boolean dismissOnClick = true;
        /**
         * In pixels; 0 or less lets showCustomDialog use 85% of the screen width and 45% of the
         * screen height.
         */
        public int width = 0;
        public int height = 0;
        public boolean enabled = true;
        public DialogCallback callback;

        public DialogParams(String message, DialogCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public DialogParams(String message, String confirmText, String cancelText, boolean cancelable, DialogCallback callback) {
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.callback = callback;
        }

        public DialogParams() {

        }

        public DialogParams(String message, String confirmText, String cancelText, boolean cancelable, boolean dontAskAgain, boolean dismissOnClick, DialogCallback callback) {
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.dontAskAgain = dontAskAgain;
            this.dismissOnClick = dismissOnClick;
            this.callback = callback;
        }

        public DialogParams(String title, String message, boolean cancelable, boolean canceledOnTouchOutside, DialogCallback callback) {
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.callback = callback;
        }

        /**
         * The argument order is message then title, unlike the title-first constructors.
         */
        public DialogParams(String message, String title, int confirmBackground, int cancelBackground, String confirmText, String cancelText, boolean cancelable, boolean dontAskAgain, boolean dismissOnClick, DialogCallback callback) {

            this.message = message;
            this.title = title;
            this.confirmBackground = confirmBackground;
            this.cancelBackground = cancelBackground;

            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;

            this.dontAskAgain = dontAskAgain;
            this.dismissOnClick = dismissOnClick;
            this.callback = callback;
        }

        /**
         * Sets every field; the button backgrounds are taken from the int resource ids
         * confirmBackground1 and cancelBackground1.
         */
        public DialogParams(String title, String message, String confirmText, String cancelText, boolean cancelable, boolean canceledOnTouchOutside, boolean systemWindow, boolean autoShow, int gravity, boolean useTextStyle, boolean dontAskAgain, boolean dismissOnClick, int width, int height, boolean enabled, Drawable confirmBackground, Drawable cancelBackground, int confirmBackground1, int cancelBackground1, DialogCallback callback) {

            this.title = title;
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.systemWindow = systemWindow;
            this.autoShow = autoShow;
            this.gravity = gravity;
            this.useTextStyle = useTextStyle;

            this.dontAskAgain = dontAskAgain;
            this.dismissOnClick = dismissOnClick;
            this.width = width;
            this.height = height;
            this.enabled = enabled;
            this.confirmBackground = confirmBackground1;
            this.cancelBackground = cancelBackground1;
            this.callback = callback;
        }
    }

    /**
     * The widget fields are filled by setContentView and stay null until then. Any view passed in
     * must contain the confirm, cancel, message, titleTextView and buttonContainer ids, otherwise
     * the matching field is null.
     */
    public static class CustomDialog extends Dialog {
        public RelativeLayout buttonContainer;
        public TextView messageView;
        public Button confirmButton;
        public Button cancelButton;
        public TextView titleView;

        public CustomDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        /**
         * Valid only after setContentView, because messageView is null before it.
         */
        public void setMessage(String message) {
            messageView.setText(message);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            confirmButton = (Button) this.findViewById(R.id.confirm);
            cancelButton = (Button) this.findViewById(R.id.cancel);
            messageView = (TextView) this.findViewById(R.id.message);
            titleView = (TextView) this.findViewById(R.id.titleTextView);
            buttonContainer = (RelativeLayout) this.findViewById(R.id.buttonContainer);
        }

    }
}
