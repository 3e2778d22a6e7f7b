/*
 * Shows a modal, centred dialog that explains in Chinese why the privacy agreement has to be
 * accepted. It offers two buttons: one only closes the dialog, and the other closes it, finishes
 * the calling activity and then calls AppExitUtil.exitApp. The back key and outside taps are
 * disabled, so the user must leave through one of the two buttons. The Dialog is returned so the
 * caller can still close it from code.
 */
package com.tortator.initiation.control.secret;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.util.AppExitUtil;

import screen.ScreenUtil;

/**
 * 描述：拒绝弹窗
 */
public class PrivacyRefuseDialog {
    private static final String TAG = "k";
    public static final String PRIVACY_MESSAGE =
            "因APP需要请求网络数据的网络报文需要获取ip等隐私规则限制，您需要同意隐私相关协议" +
                    "我们才能继续为您服务。";

    //返回按钮
    private static void dismissDialog(Dialog dialog,View view){
        dialog.dismiss();
    }
    //退出按钮
    private static void dismissAndExit(Dialog dialog, Activity activity, View view){
        // Dismiss comes before finishing, so the dialog's window is not left attached to an
        // activity that is being torn down.
        dialog.dismiss();
        // 退出客户端
        activity.finish();
        AppExitUtil.exitApp();
    }
    /**
     * 显示二次弹窗
     *
     * @param activity 上下文
     * @return Dialog 实例，便于外部控制
     */
    public static Dialog showRefuseDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.style_privacy_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_refuse, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvAgree = (TextView) view.findViewById(R.id.tv_agree);
        TextView tvDisagree = (TextView) view.findViewById(R.id.tv_disagree);

        tvContent.setText(PRIVACY_MESSAGE);
        // The tv_agree button only closes this dialog and leaves the current screen in place.
        tvAgree.setOnClickListener(v -> dismissDialog(dialog,v));
        tvDisagree.setOnClickListener(v -> dismissAndExit(dialog,activity,v));

        dialog.setContentView(view);
        // 设置居中
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Width is 78% of the screen width in integer maths, multiplying before dividing; a 1080
        // px screen gives 1080*78/100 = 842 px, with the fraction dropped.
        params.width = ScreenUtil.getScreenWidth(activity) * 78 / 100;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        // With both cancel paths off, the dialog stays until a button is pressed or the returned
        // Dialog is dismissed in code.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

}
