/*
 * Shows the first-run consent dialog, with a body that links three policy documents and
 * agree/disagree buttons. Agreeing does not finish consent on its own: it opens
 * MinorProtectionDialog with a PolicyConfirmCallback that wraps the caller's PolicyCallback and
 * this dialog. The consent flag is therefore saved, and this dialog closed, only after the age
 * step is accepted. Disagreeing saves the flag as false and tells the caller, leaving the dialog
 * open. buildPolicyText produces the linked body text and can also be used on its own.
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

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;

import app.textstyle.TextStyleUtil;
import screen.ScreenUtil;

/**
 * 服务协议和隐私政策弹框
 */

public class PrivacyPolicyDialog {
    private static final String TAG = "h";

    public interface PolicyCallback {
        void onAgree();

        void onDisagree();
    }

    /**
     * The policy dialog is passed on rather than dismissed here, so it stays behind the age dialog
     * until PolicyConfirmCallback.onAgree closes it.
     */
    private static void onAgreeClicked(final Activity activity, final PolicyCallback callback, final Dialog policyDialog, final View v) {
        MinorProtectionDialog dialog = new MinorProtectionDialog();
        dialog.show(activity, new PolicyConfirmCallback(callback, policyDialog));
    }

    /**
     * The flag is written even when callback is null, and this dialog is not dismissed, so the
     * caller decides what happens next.
     */
    private static void onDisagreeClicked(PolicyCallback callback, final View v) {
        PrivacyUtil.setAgreePrivacy(false);
        if (callback != null) {
            callback.onDisagree();
        }
    }

    /**
     * Returns the plain text and, as a side effect, puts a styled copy with three clickable titles
     * into textView.
     */
    public static String buildPolicyText(final Activity activity, TextView textView) {
        String APP_NAME;
        String result;
        // Without an application context a fixed name is used, so the text can still be built.
        if (MyApplication.getAppContext() == null) {
            APP_NAME = "初中数学助手";
        } else {
            APP_NAME = MyApplication.getAppContext().getResources().getString(R.string.app_name);
        }
        final StringBuilder buffer = new StringBuilder();
        buffer.append("　　欢迎使用" + APP_NAME + "，我们非常重视您的个人信息和隐私保护，" +
                "在您使用" + APP_NAME + "服务之前，请您务必审慎阅读");
        String yinsi1 = "《隐私政策》";
        String yinsi2 = "《儿童版隐私政策》";
        String yinsi3 = "《用户协议》";
        // Each title's start and end are read from the buffer length around its append, so the
        // spans stay on the titles whatever the length of the app name.
        int start1 = buffer.length();
        buffer.append(yinsi1);
        int end1 = buffer.length();
        buffer.append("、");
        int start2 = buffer.length();
        buffer.append(yinsi2);
        int end2 = buffer.length();
        buffer.append("和");
        int start3 = buffer.length();
        buffer.append(yinsi3);
        int end3 = buffer.length();
        buffer.append("，并充分理解协议条款内容，我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。");

        final int color = Color.parseColor("#299ded");
        result = buffer.toString();
        SpannableStringBuilder style = new SpannableStringBuilder(buffer.toString());
        //设置文字的前景色，
        style.setSpan(new ForegroundColorSpan(color), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(color), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(color), start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Needed for the ClickableSpans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // Each title opens its own PrivacyContentDialog type; updateDrawState draws it in the link
        // colour with an underline.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyContentDialog.showContentDialog(activity, PrivacyContentDialog.TYPE_PRIVACY);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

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

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyContentDialog.showContentDialog(activity, PrivacyContentDialog.TYPE_USER_AGREEMENT);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(style);
        return result;
    }

    public static Dialog showPolicyDialog(final Activity activity, final PolicyCallback callback) {

        final Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        View parent = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_policy, null);

        TextView contentView = (TextView) parent.findViewById(R.id.tv_content);
        TextView agreeButton = (TextView) parent.findViewById(R.id.tv_agree);
        TextView disagreeButton = (TextView) parent.findViewById(R.id.tv_disagree);
        TextView yonghuxiyi = (TextView) parent.findViewById(R.id.tv_yonghuxieyi);
        TextView yinsizhencei = (TextView) parent.findViewById(R.id.tv_yinsizhengce);
        TextView yinsizhencei_child = (TextView) parent.findViewById(R.id.tv_yinsizhengce_child);
        TextView titleTv = (TextView) parent.findViewById(R.id.tv_title);
        // The three separate link labels go through TextStyleUtil.applyCurrentStyle, then two of them get fixed
        // captions; the privacy label keeps the text from its layout.
        TextStyleUtil.applyCurrentStyle(yinsizhencei);
        TextStyleUtil.applyCurrentStyle(yinsizhencei_child);
        TextStyleUtil.applyCurrentStyle(yonghuxiyi);
        yonghuxiyi.setText("用户协议");
        yinsizhencei_child.setText("儿童版隐私政策");
        // Fills contentView with the linked body text.
        buildPolicyText(activity, contentView);

        yinsizhencei_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrivacyContentDialog.showContentDialog(activity, PrivacyContentDialog.TYPE_MINOR);
            }
        });
        yinsizhencei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyContentDialog.showContentDialog(activity, PrivacyContentDialog.TYPE_PRIVACY);

            }
        });
        yonghuxiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrivacyContentDialog.showContentDialog(activity, PrivacyContentDialog.TYPE_USER_AGREEMENT);

            }
        });
        // Agree and disagree go through the static helpers above, which receive the activity, the
        // callback and this dialog.
        agreeButton.setOnClickListener(v -> {
            onAgreeClicked(activity, callback, dialog, v);
        });

        disagreeButton.setOnClickListener(v -> {
            onDisagreeClicked(callback, v);
        });

        dialog.setContentView(parent);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog takes 90% of screen width and its height from the content; it blurs what lies
        // behind it and cannot be cancelled, so the user must answer with a button.
        lp.width = ScreenUtil.getScreenWidth(activity) * 90 / 100;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

}
