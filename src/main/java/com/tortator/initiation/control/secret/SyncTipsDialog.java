/*
 * Shows a modal dialog anchored to the top of the screen, with a message from the caller and a
 * single close button. Pressing the button first passes the dialog to the optional DismissListener
 * and then dismisses it. Back and outside taps are disabled, so that button is the user's only way
 * to close it. The Dialog is also returned so the caller can close it from code.
 */
package com.tortator.initiation.control.secret;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tortator.initiation.R;

import screen.ScreenUtil;

public class SyncTipsDialog {
    private static final String TAG = "m";

    /**
     * 关闭同步提示弹窗的监听器
     */
    public interface DismissListener {
        /**
         * Runs before dismiss, so the dialog is still showing when the listener gets it.
         */
        void onClose(Dialog dialog);
    }
    /**
     * 显示提示同步提示弹窗
     *
     * @param activity 上下文
     * @param msg 同步消息
     * @param listener 关闭事件监听器
     * @return Dialog 实例，便于外部控制
     */
    public static Dialog showSyncTips(Activity activity, String msg, DismissListener listener) {
        Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dia_promiss_synctips, null);
        TextView txtContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        txtContent.setText(msg);
        //关闭提示
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, and null just skips the notification.
                if(listener != null) {
                    listener.onClose(dialog);
                }
                // Dismiss happens whether or not a listener was given.
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        // 设置居上
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        // Width is 95% of the screen width with integer truncation; for example, 720 px gives
        // 720*95/100 = 684 px.
        params.width = ScreenUtil.getScreenWidth(activity) * 95 / 100;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
