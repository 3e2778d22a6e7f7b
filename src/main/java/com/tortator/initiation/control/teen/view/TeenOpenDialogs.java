/*
 * Builds and shows the dialog that turns teen mode on. The static factory inflates the layout,
 * wires the views, assigns the callback, sizes the window, starts a clock tick and shows the
 * dialog. While the dialog is open, a handler refreshes an on-screen time line every 3 seconds and
 * records each tick time in the shared static startTime. On a valid submit, the password, the day
 * count and that recorded time go to TeenModeHelper.openTeenMode. The resulting model goes to the
 * callback and the dialog closes.
 */
package com.tortator.initiation.control.teen.view;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.tortator.initiation.control.teen.util.TeenModeHelper;
import com.lanrivel.pub.util.java.DateUtil;
import com.lanrivel.pub.util.java.ToastUtil;
import screen.ScreenUtil;
import model.TeenModel;

public class TeenOpenDialogs {

    /**
     * Returns null after a global toast when mContext is null. Otherwise it always returns the
     * dialog, even when starting or showing it threw and only a toast reports the failure.
     */
    public static Dialog showOpenDialog(Context mContext, OpenCallback callback) {
        if (mContext == null) {
            ToastUtil.showGlobalToast(MyApplication.getAppContext(), "context is null ");
        } else {
            OpenDialog dialog = new OpenDialog(mContext, R.style.baseMydialog);
            View mView = LayoutInflater.from(mContext).inflate(R.layout.tndia_teen_open, null);
            // Must run before startTimer, because the overridden setContentView is what looks up
            // tipsText and timeTipText, which startTimer writes to.
            dialog.setContentView(mView);
            dialog.callback = callback;
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // Multiplies before dividing so integer math keeps precision: a 1080-pixel-wide screen
            // gives 1080 * 90 / 100 = 972 pixels.
            layoutParams.width = ScreenUtil.getScreenWidth(mContext) * 90 / 100;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            try {
                // Posts the first tick before show(), so the time line is filled as soon as the
                // handler runs. If this throws, show() is skipped but the dialog is still
                // returned.
                dialog.startTimer();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showGlobalToast(MyApplication.getAppContext(), "弹框显示失败");
            }
            return dialog;
        }
        return null;
    }


    public interface OpenCallback {
        void onResult(TeenModel model);
    }


    public static class OpenDialog extends Dialog {
        public Context context;
        public Button cancelButton;
        public Button submitButton;
        public EditText passwordInput;
        public EditText confirmInput;
        public EditText daysInput;
        public TextView tipsText;
        public TextView timeTipText;
        /**
         * Assigned by showOpenDialog after setContentView; submit calls it directly, so it must be
         * set before the user can submit.
         */
        OpenCallback callback;
        RelativeLayout titleLayout;

        public static final int MSG_TIME_TICK = 101;
        /**
         * Static, so every OpenDialog instance shares it. Each tick overwrites it, and submit
         * falls back to the current time while it is still 0 or less.
         */
        public static long startTime = 0;
        // Shows the current time every 3 seconds so the user can check the device clock
        Handler timeHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_TIME_TICK) {
                    // The time stored here is the start time that submit passes on, so it can lag
                    // the actual submit moment by up to about 3 seconds.
                    startTime = System.currentTimeMillis();
                    String timeText = DateUtil.formatChineseMinute(startTime);
                    timeTipText.setText("当前时间：" + timeText + "，请确保时间正确");
                    // Re-posting itself keeps the loop running until onStop or submit removes
                    // pending MSG_TIME_TICK messages.
                    timeHandler.sendEmptyMessageDelayed(MSG_TIME_TICK, 3000);
                }
            }
        };

        public OpenDialog(Context context, int resId) {
            super(context, resId);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            passwordInput = findViewById(R.id.edt_password1);
            confirmInput = findViewById(R.id.edt_password2);
            daysInput = findViewById(R.id.edt_enddays);
            tipsText = findViewById(R.id.tv_tips);
            timeTipText = findViewById(R.id.tv_time_tip);
            cancelButton.setOnClickListener(unused -> onCancelClicked(unused));
            submitButton.setOnClickListener(unused -> onSubmitClicked(unused));
        }

        @Override
        protected void onStop() {
            super.onStop();
            // Ends the self-repeating tick whenever the dialog stops, whether it was closed by
            // cancel, an outside touch or submit.
            timeHandler.removeMessages(MSG_TIME_TICK);
        }

        private void onCancelClicked(View view) {
            dismiss();
        }

        private void onSubmitClicked(View view) {
            submit();
        }

        /**
         * Precondition: setContentView has already run, otherwise tipsText and timeTipText are not
         * yet assigned.
         */
        public void startTimer() {
            tipsText.setText("有效天数：1到180天，到期后自动失效。中途取消和修改需要密码验证；无找回密码功能，若忘记密码只能等到期后再重新设置");
            timeHandler.sendEmptyMessage(MSG_TIME_TICK);
        }

        private void submit() {
            String password = this.passwordInput.getText().toString().trim();
            String confirmPassword = this.confirmInput.getText().toString().trim();
            String endDays = this.daysInput.getText().toString().trim();

            // Checks run in order and stop at the first failure with a toast, leaving the dialog
            // open: both passwords present, the first one 4 to 10 characters after trimming, both
            // equal, then days from 1 to 180. For example, " abcd " trims to "abcd" and passes,
            // while days "0" or "181" is rejected.
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
                ToastUtil.showToast(context, "密码不能为空");
                return;
            } else if (password.length() < 4 || password.length() > 10) {
                ToastUtil.showToast(context, "请输入4-10位密码");
                return;
            } else if (!password.equals(confirmPassword)) {
                ToastUtil.showToast(context, "两次输入密码不相同");
                return;
            } else if (TextUtils.isEmpty(endDays) || Integer.parseInt(endDays) < 1 || Integer.parseInt(endDays) > 180) {
                ToastUtil.showToast(context, "有效天数要在1到180之间");
                return;
            }

            // Covers a submit that happens before any tick has stored a time.
            if (startTime <= 0) {
                startTime = System.currentTimeMillis();
            }
            TeenModel model = TeenModeHelper.openTeenMode(password, Integer.parseInt(endDays), startTime);
            callback.onResult(model);
            // Cancels pending ticks before dismiss, so no tick is left queued after the model has
            // been handed to the callback.
            timeHandler.removeMessages(MSG_TIME_TICK);
            dismiss();
        }

    }


}
