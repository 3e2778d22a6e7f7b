/*
 * Builds and shows the dialog that asks for the current teen-mode password. The factory inflates
 * the layout, wires the views, assigns the callback, sizes the window, calls prepare and shows the
 * dialog. Submit compares the trimmed entry with the password stored in the TeenModel from
 * TeenModeHelper. It calls the callback with that model only on a match.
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

public class TeenValidatePwdDialogs {

    /**
     * Returns null after a global toast when mContext is null. Otherwise it returns the dialog
     * even if prepare or show threw.
     */
    public static Dialog showValidatePwdDialog(Context mContext, ValidatePwdCallback callback) {
        if (mContext == null) {
            ToastUtil.showGlobalToast(MyApplication.getAppContext(), "context is null ");
        } else {
            ValidatePwdDialog dialog = new ValidatePwdDialog(mContext, R.style.baseMydialog);
            View mView = LayoutInflater.from(mContext).inflate(R.layout.tndia_validate_pwd, null);
            // Must run first, because the override looks up the views that submit reads.
            dialog.setContentView(mView);
            dialog.callback = callback;
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            // Integer math: a 720-pixel-wide screen gives 720 * 90 / 100 = 648 pixels.
            layoutParams.width = ScreenUtil.getScreenWidth(mContext) * 90 / 100;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            try {
                dialog.prepare();
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showGlobalToast(MyApplication.getAppContext(), "弹框显示失败");
            }
            return dialog;
        }
        return null;
    }


    public interface ValidatePwdCallback {
        void onResult(TeenModel model);
    }


    public static class ValidatePwdDialog extends Dialog {
        public Context context;
        public Button cancelButton;
        public Button submitButton;
        public EditText passwordInput;
        public TextView tipsText;
        /**
         * Assigned by the factory after setContentView; submit calls it directly, so it must be
         * set before the user can submit.
         */
        ValidatePwdCallback callback;
        RelativeLayout titleLayout;

        public ValidatePwdDialog(Context context, int resId) {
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

        public void prepare() {

        }

        private void submit() {
            String password = this.passwordInput.getText().toString().trim();
            // Empty input is rejected before the stored model is loaded.
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(context, "密码不能为空");
                return;
            }

            final TeenModel teenModel = TeenModeHelper.getTeenModel();
            // On a mismatch the method returns with a toast and the dialog stays open for another
            // try. Only the input is trimmed before this exact, case-sensitive comparison.
            if (!password.equals(teenModel.getPassword())) {
                ToastUtil.showToast(context, "密码错误");
                return;
            }

            // The callback receives the stored model unchanged; nothing is saved here.
            callback.onResult(teenModel);
            dismiss();
        }


    }


}
