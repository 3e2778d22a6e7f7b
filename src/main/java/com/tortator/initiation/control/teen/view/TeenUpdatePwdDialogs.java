/*
 * Builds and shows the dialog that changes the teen-mode password. The factory inflates the
 * layout, wires the views, assigns the callback, sizes the window, sets a warning tip and shows
 * the dialog. Submit validates the two entries and stores the new password into the saved
 * TeenModel through TeenModeHelper. It then hands the model to the callback and closes the dialog.
 */
package com.tortator.initiation.control.teen.view;

import android.app.Dialog;
import android.content.Context;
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
import com.lanrivel.pub.util.java.ToastUtil;
import screen.ScreenUtil;
import model.TeenModel;

public class TeenUpdatePwdDialogs {

    /**
     * Returns null after a global toast when mContext is null. Otherwise it returns the dialog
     * even if showTips or show threw.
     */
    public static Dialog showUpdatePwdDialog(Context mContext, UpdatePwdCallback callback) {
        if (mContext == null) {
            ToastUtil.showGlobalToast(MyApplication.getAppContext(), "context is null ");
        } else {
            UpdatePwdDialog dialog = new UpdatePwdDialog(mContext, R.style.baseMydialog);
            View mView = LayoutInflater.from(mContext).inflate(R.layout.tndia_update_pwd, null);
            // Must come before showTips, because the override is what assigns tipsText.
            dialog.setContentView(mView);
            dialog.callback = callback;
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // Integer math: a 1080-pixel-wide screen gives 1080 * 90 / 100 = 972 pixels.
            layoutParams.width = ScreenUtil.getScreenWidth(mContext) * 90 / 100;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            try {
                dialog.showTips();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showGlobalToast(MyApplication.getAppContext(), "弹框显示失败");
            }
            return dialog;
        }
        return null;
    }


    public interface UpdatePwdCallback {
        void onResult(TeenModel model);
    }


    public static class UpdatePwdDialog extends Dialog {
        public Context context;
        public Button cancelButton;
        public Button submitButton;
        public EditText passwordInput;
        public EditText confirmInput;
        public TextView tipsText;
        /**
         * Assigned by the factory after setContentView; submit calls it directly, so it must be
         * set before the user can submit.
         */
        UpdatePwdCallback callback;
        RelativeLayout titleLayout;

        public UpdatePwdDialog(Context context, int resId) {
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
            tipsText = findViewById(R.id.tv_tips);
            cancelButton.setOnClickListener(unused -> onCancelClicked(unused));
            submitButton.setOnClickListener(unused -> onSubmitClicked(unused));
        }

        private void onCancelClicked(View view) {
            dismiss();
        }

        private void onSubmitClicked(View view) {
            submit();
        }

        public void showTips() {
            tipsText.setText("无找回密码功能，请牢记输入的密码，若忘记密码只能等有效期到后再重新设置");
        }

        private void submit() {
            String password = this.passwordInput.getText().toString().trim();
            String confirmPassword = this.confirmInput.getText().toString().trim();

            // Stops at the first failed rule with a toast and keeps the dialog open: both fields
            // non-empty, the first one 4 to 10 characters after trimming, then both equal. Only
            // the first entry's length is checked, but the equality check makes the second one
            // match it.
            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
                ToastUtil.showToast(context, "密码不能为空");
                return;
            } else if (password.length() < 4 || password.length() > 10) {
                ToastUtil.showToast(context, "请输入4-10位密码");
                return;
            } else if (!password.equals(confirmPassword)) {
                ToastUtil.showToast(context, "两次输入密码不相同");
                return;
            }

            // Only the password is changed on the loaded model before it is saved and passed to
            // the callback.
            TeenModel model = TeenModeHelper.getTeenModel();
            model.setPassword(password);
            TeenModeHelper.saveTeenModel(model);
            callback.onResult(model);
            dismiss();
        }

    }


}
