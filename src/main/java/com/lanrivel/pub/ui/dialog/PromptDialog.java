/*
 * Shows a prompt dialog with an optional "don't ask again" checkbox. Its look comes from static
 * fields, which act as global settings for every prompt built after they change. Callers get the
 * singleton through getInstance and use showConfirm, showWithDontAskAgain or show, which all end
 * in buildAndShow. buildAndShow inflates the layout into a PromptDialogView, sizes it from screen
 * ratios, applies the static styling and wires the buttons. Clicks go through handleConfirm and
 * handleCancel, which report the checkbox state and optionally dismiss.
 */
package com.lanrivel.pub.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import app.textstyle.AppSettings;
import app.textstyle.TextStyleUtil;
import com.tortator.initiation.R;

public class PromptDialog {

    private static PromptDialog instance;
    /**
     * Fractions of the display size; 0.85 of a 1080-pixel-wide screen gives 918 pixels.
     */
    public static float widthRatio = 0.85f;
    public static float heightRatio = 0.45f;
    /**
     * When above 0, buildAndShow writes it into the title's percent layout info; 0 leaves the
     * layout untouched.
     */
    public static float weight = 0;
    public static int backgroundRes = 0; //图标背景
    /**
     * A negative value hides the confirm button in buildAndShow, and 0 falls back to bg_submit;
     * cancelBackgroundRes works the same way.
     */
    public static int confirmBackgroundRes = R.drawable.bg_submit; //确认背景
    public static int cancelBackgroundRes = R.drawable.bg_cancel; //取消背景
    public static int checkBoxButtonRes=0; //选框按钮背景
    public static String titleText = "提 示";
    /**
     * Null hides the confirm button; cancelText does the same for cancel.
     */
    public static String confirmText = "确 定";
    public static String cancelText="取 消";


    public static boolean useAlternateLayout = false; //是否使用替代样式
    /**
     * A color of 0 counts as unset, so fully transparent black cannot be chosen through these
     * color fields.
     */
    public static int messageColor=0;//文本颜色

    public static int titleColor=0;//标题颜色
    public static int checkBoxColor=0;//选框文本颜色
    public static int confirmColor=0;//确认颜色
    public static int cancelColor=0;//取消颜色


    /**
     * dontask is true only when the checkbox was shown and checked.
     */
    public interface PromptCallback {
        void onConfirm(DialogAction dialog, boolean dontask);

        void onCancel(DialogAction dialog);
    }

    /**
     * An inner, non-static class, so it needs a PromptDialog instance, which buildAndShow
     * supplies.
     */
    public class PromptDialogView extends Dialog {

        public Button confirmButton;
        public Button cancelButton;
        public TextView messageView, titleView;
        public RelativeLayout contentLayout;
        public CheckBox dontAskCheckBox;
        public ImageView iconView;
        public ScrollView scrollView;

        public PromptDialogView(Context context, int theme) {
            super(context, theme);
        }



        /**
         * Writes its argument into the message view, not the title. The title always comes from
         * the static titleText, and null button labels keep the layout's text.
         */
        public void setTitle(String message) {
            this.messageView.setText(message);
            this.titleView.setText(titleText);
            if(confirmText!=null) {
                confirmButton.setText(confirmText);
            }
            if(cancelText!=null) {
                cancelButton.setText(cancelText);
            }
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            this.confirmButton = (Button) this.findViewById(R.id.bt_submit);
            this.cancelButton = (Button) this.findViewById(R.id.bt_cancel);
            this.messageView = (TextView) this.findViewById(R.id.tv_message);
            this.titleView = (TextView) this.findViewById(R.id.tv_title);
            this.contentLayout = (RelativeLayout) this.findViewById(R.id.rl_root);
            this.dontAskCheckBox = (CheckBox) this.findViewById(R.id.cb_dont_ask);
            this.iconView = (ImageView) this.findViewById(R.id.iv_icon);
            this.scrollView=(ScrollView) this.findViewById(R.id.sv_message);
        }
    }


    private PromptDialog() {

    }


    /**
     * Checked again inside the class lock, so two threads racing on the first call do not each
     * create an instance.
     */
    public static PromptDialog getInstance() {
        if (instance == null) {
            synchronized (PromptDialog.class) {
                if (instance == null) {
                    instance = new PromptDialog();
                }
            }
        }
        return instance;
    }

    private static void handleConfirm(PromptDialogView dialog, final PromptCallback callback, boolean dismissOnClick, View view) {
        boolean dontAsk = false;
        // A hidden checkbox counts as unchecked, even if its checked state was left set.
        if (dialog.dontAskCheckBox.getVisibility() == View.VISIBLE && dialog.dontAskCheckBox.isChecked()) {
            dontAsk = true;
        }
        if (callback != null) {
            callback.onConfirm(new DialogAction(dialog), dontAsk);
        }
        // Dismissal runs after the callback, so the callback still sees an open dialog.
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }

    private static void handleCancel(final PromptCallback callback, PromptDialogView dialog, boolean dismissOnClick, View view) {
        if (callback != null) {
            callback.onCancel(new DialogAction(dialog));
        }
        if (dismissOnClick) {
            dialog.dismiss();
        }
    }


    /**
     * No checkbox, and the dialog closes after either button.
     */
    public PromptDialogView showConfirm(Activity activity,String message,  final PromptCallback callback) {
        return show(activity,message, false, true, callback);
    }

    /**
     * Wraps the caller's callback so the checkbox result is saved through AppSettings before the
     * caller hears of it; cancel saves nothing.
     */
    public PromptDialogView showWithDontAskAgain(Activity activity,String message,  final PromptCallback callback) {
        return getInstance().buildAndShow(activity,message, true, "以后直接扣除不再确认", true, new PromptCallback() {
            @Override
            public void onConfirm(DialogAction dialog, boolean dontask) {
                // Checked means confirmation is no longer required, so false is stored; an
                // unchecked confirm sets it back to true.
                if (dontask) {
                    AppSettings.setCoinPayHintEnabled(activity, false);
                } else {
                    AppSettings.setCoinPayHintEnabled(activity, true);
                }
                if (callback != null) {
                    callback.onConfirm(dialog, dontask);
                }
            }

            @Override
            public void onCancel(DialogAction dialog) {
                if (callback != null) {
                    callback.onCancel(dialog);
                }
            }
        });

    }


    /**
     * A null or empty dontChechText keeps the checkbox text from the layout.
     */
    public PromptDialogView buildAndShow( Activity activity , String message,boolean dontCheckShow,
                                String dontChechText
            , boolean dismissOnClick, final PromptCallback callback) {
        final PromptDialogView dialog = new PromptDialogView(activity, R.style.prompt_dialog_theme);
        View convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt, null);
        // Must come before setTitle and any use of a view field, since the override binds those
        // fields.
        dialog.setContentView(convertView);
        dialog.setTitle(message);
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        // Example: a 1080x1920 display with the default ratios gives 918 by 864 pixels; the int
        // casts drop any fraction.
        int swidth = d.getWidth();
        int sheight = d.getHeight();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (swidth * widthRatio);
        params.height = (int) (sheight * heightRatio);
        dialog.getWindow().setAttributes(params);
        if(weight>0) {
            ViewGroup.LayoutParams params1 = dialog.titleView.getLayoutParams();
            // The cast needs the title's parent to be a PercentRelativeLayout; with any other
            // parent it throws ClassCastException.
            PercentRelativeLayout.LayoutParams prlp = (PercentRelativeLayout.LayoutParams)params1;
            PercentLayoutHelper.PercentLayoutInfo info=prlp.getPercentLayoutInfo();
            info.heightPercent=weight;
            dialog.titleView.setLayoutParams(prlp);
        }
        if(backgroundRes>0) {
            dialog.iconView.setBackgroundResource(backgroundRes);
            // With a custom icon background set, the title and scroll area backgrounds are cleared
            // to transparent.
            dialog.titleView.setBackgroundColor(0);
            dialog.scrollView.setBackgroundColor(0);
        }
        // Only positive ids are applied. 0 or a negative id falls back to the default drawable,
        // and a negative id also hides the button further down.
        dialog.confirmButton.setBackgroundResource(confirmBackgroundRes > 0 ? confirmBackgroundRes : R.drawable.bg_submit);
        dialog.cancelButton.setBackgroundResource(cancelBackgroundRes > 0 ? cancelBackgroundRes : R.drawable.bg_cancel);
        if(useAlternateLayout){
            TextStyleUtil.resetTextViewTypefaces(dialog.cancelButton, dialog.confirmButton, dialog.titleView,dialog.messageView);
        }else {
            TextStyleUtil.applyToTextViews(dialog.cancelButton, dialog.confirmButton, dialog.titleView,dialog.messageView);
        }
        if(messageColor!=0){
            dialog.messageView.setTextColor(messageColor);
        }
        if(titleColor!=0){
            dialog.titleView.setTextColor(titleColor);
        }
        if(confirmColor!=0){
            dialog.confirmButton.setTextColor(confirmColor);
        }
        if(cancelColor!=0){
            dialog.cancelButton.setTextColor(cancelColor);
        }
        if(checkBoxColor!=0){
            dialog.dontAskCheckBox.setTextColor(checkBoxColor);
        }
        dialog.dontAskCheckBox.setVisibility(dontCheckShow ? View.VISIBLE : View.GONE); //显示checkbox
        if(checkBoxButtonRes>0){
            dialog.dontAskCheckBox.setButtonDrawable(checkBoxButtonRes);
        }
        if (!TextUtils.isEmpty(dontChechText)) {
            dialog.dontAskCheckBox.setText(dontChechText);
        }
        // Example: confirmBackgroundRes -1 hides confirm even when it has a label, and a null
        // cancelText hides cancel.
        if (confirmText!=null&&confirmBackgroundRes>=0) {
            dialog.confirmButton.setVisibility(View.VISIBLE);
        } else {
            dialog.confirmButton.setVisibility(View.GONE);
        }
        if (cancelText!=null&&cancelBackgroundRes>=0) {
            dialog.cancelButton.setVisibility(View.VISIBLE);
        } else {
            dialog.cancelButton.setVisibility(View.GONE);
            // When cancel is gone and confirm is showing, confirm's percent info leftMarginPercent is set to
            // 0 before its layout params are reapplied.
            if(dialog.confirmButton.getVisibility() == View.VISIBLE) {
                ViewGroup.LayoutParams params1 = dialog.confirmButton.getLayoutParams();
                PercentRelativeLayout.LayoutParams _params1 = (PercentRelativeLayout.LayoutParams)params1;
                PercentLayoutHelper.PercentLayoutInfo info=_params1.getPercentLayoutInfo();
                info.leftMarginPercent=0F;
                dialog.confirmButton.setLayoutParams(_params1);
             }
        }

        // The lambdas capture this dialog's callback and dismissOnClick, so later calls do not
        // change how these buttons behave.
        dialog.confirmButton.setOnClickListener(view -> handleConfirm(dialog, callback, dismissOnClick, view));
        dialog.cancelButton.setOnClickListener(view -> handleCancel(callback, dialog, dismissOnClick, view));
        // A failure to show is only printed; the unshown dialog is still returned.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public PromptDialogView show( Activity activity ,String message , boolean showCheckBox,
                                 boolean dismissOnClick, final PromptCallback callback) {
        // Passes null checkbox text, so the checkbox keeps the label from the layout.
        return buildAndShow(activity,message, showCheckBox, null, dismissOnClick, callback);
    }
}
