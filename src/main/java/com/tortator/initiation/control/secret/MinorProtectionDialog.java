/*
 * Shows a modal, non-cancelable age confirmation dialog that runs as a two-step state machine.
 * show inflates the layout, resets the state to the initial step and fills the buttons and text
 * from it. Agreeing at either step reports onAgree to the AgreementCallback and closes the dialog.
 * Disagreeing first switches to a guardian-consent step with links to the privacy texts, and a
 * second disagree closes the activity and exits the app. The state is a static field, so all
 * instances share it and every show resets it.
 */
package com.tortator.initiation.control.secret;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.util.AppExitUtil;

import screen.ScreenUtil;

/**
 * 未成年人年龄确认弹框
 */

public class MinorProtectionDialog {
    private static final String TAG = "c";

    public static final String STRING_TITLE="青少年防护";
    public static final String STRING_BODY_INITIAL="我们非常重视未成年的个人信息防护，请确认您的年龄，便于平台基于个人信息防护政策为您提供更加有效的保护措施";
    public static final String STRING_BODY_GUARDIAN="由于您未满14岁，请先确认已获得监护人同意，再使用App内的功能。请认真阅读";
    /**
     * Only these two states exist; each branch below tests for exactly these values and does
     * nothing for any other.
     */
    private static int STATE_INITIAL = 0, STATE_GUARDIAN_CONFIRM = 1;
    private static int currentState = STATE_INITIAL;

    Dialog dialog;
    Activity activity;
    AgreementCallback listener;
    TextView agreeButton,disagreeButton,contentView;

    public Dialog show(Activity activity,AgreementCallback listener) {
        this.activity=activity;
        this.listener=listener;
        dialog=new Dialog(activity, R.style.style_privacy_dialog);
        View parent= LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_child,null);
        contentView =(TextView)parent.findViewById(R.id.tv_content);
        agreeButton=(TextView)parent.findViewById(R.id.tv_agree);
        disagreeButton=(TextView)parent.findViewById(R.id.tv_disagree);
        // The reset is needed because currentState is static and may still hold the guardian step
        // from an earlier dialog.
        currentState =STATE_INITIAL;
        agreeButton.setOnClickListener(v->{onAgreeClick(v);});
        disagreeButton.setOnClickListener(v->{onDisagreeClick(v);});
        refreshButtons();
        refreshContent();

        dialog.setContentView(parent);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 83% of screen width, so a 1080-pixel screen gives 896; the height follows the
        // content.
        lp.width = ScreenUtil.getScreenWidth(activity) * 83 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // Neither the back key nor an outside touch closes it, so the user must pick one of the
        // two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
    private void onAgreeClick(View v){
        confirmAgree();
    }
    private void onDisagreeClick(View v){
        onDisagree();
    }
    /**
     * Both states act the same: the listener is told first, then the dialog is dismissed.
     */
    private void confirmAgree(){
        if(currentState ==STATE_INITIAL){
            listener.onAgree();
            dialog.dismiss();
        }else if(currentState ==STATE_GUARDIAN_CONFIRM){
            listener.onAgree();
            dialog.dismiss();
        }

    }
    /**
     * The first disagree only advances to the guardian step and redraws in place; the second
     * dismisses the dialog, finishes the activity and exits the app.
     */
    private void onDisagree(){
        if(currentState ==STATE_INITIAL){
            currentState =STATE_GUARDIAN_CONFIRM;
            refreshButtons();
            refreshContent();
        }else if(currentState ==STATE_GUARDIAN_CONFIRM){
            dialog.dismiss();
            activity.finish();
            AppExitUtil.exitApp();
        }
    }
    private void refreshButtons(){
        if(currentState ==STATE_INITIAL){
            agreeButton.setText("已满14岁");
            disagreeButton.setText("未满14岁");
        }else if(currentState ==STATE_GUARDIAN_CONFIRM){
            agreeButton.setText("监护人已同意");
            disagreeButton.setText("退出APP");
        }
    }

    private void refreshContent(){
        if(currentState ==STATE_INITIAL){
            contentView.setText(STRING_BODY_INITIAL);
        }else if(currentState ==STATE_GUARDIAN_CONFIRM){
            contentView.setText("由于您未满14岁，请先确认已获得监护人同意，再使用App内的功能。请认真阅读《隐私政策》和《儿童版隐私政策》");

            // Offsets are read from the buffer as each piece is appended, so end1 falls just after
            // the first title and start2 to end2 covers the second title.
            StringBuilder buffer = new StringBuilder();
            buffer.append("由于您未满14岁，请先确认已获得监护人同意，再使用App内的功能。请认真阅读");
            String yinsiName = "《隐私政策》";
            String yinsiChild = "《儿童版隐私政策》";
            buffer.append(yinsiName);
            int end1 = buffer.length();
            buffer.append("和");
            int start2 = buffer.length();
            buffer.append(yinsiChild);
            int end2 = buffer.length();
            final int color = Color.parseColor("#299ded");
            SpannableStringBuilder style = new SpannableStringBuilder(buffer.toString());
            //设置文字的前景色，
            style.setSpan(new ForegroundColorSpan(color), 38, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(color), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans
            // set below.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            // Each clickable title opens the matching PrivacyContentDialog on top of this one;
            // updateDrawState gives it the link colour and an underline.
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PrivacyContentDialog.showContentDialog(activity,PrivacyContentDialog.TYPE_PRIVACY);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, 38, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PrivacyContentDialog.showContentDialog(activity, PrivacyContentDialog.TYPE_MINOR);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The styled text replaces the plain text set at the start of this branch.
            contentView.setText(style);
        }
    }

}
