/*
 * Confirms account cancellation through a dialog that keeps its submit button blocked for ten
 * seconds and until the agreement box is ticked. showDialog inflates the layout and sizes the
 * window. It then calls startCountdown, which fills the warning text and starts a once-per-second
 * Handler loop that counts the button label down. A valid submit deletes all records through
 * ShengZiDao, overwrites the stored device id entry, reports onConfirm(true) and dismisses. Cancel
 * or an outside touch just closes the dialog, and the listener is not called.
 */
package com.tortator.initiation.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dao.ShengZiDao;
import app.prefs.SpHelper;
import com.tortator.initiation.MyApplication;
import com.tortator.initiation.R;
import com.lanrivel.pub.util.java.ToastUtil;

import screen.ScreenUtil;

/**
 * 注销账号对话框.
 */

public class CancelAccountDialog {

    public interface OnConfirmListener {
        void onConfirm(boolean agreed);
    }

    /**
     * A null activity yields null instead of a dialog.
     */
    public static Dialog showDialog(Activity context, OnConfirmListener listener) {
        if(context==null){
            return null;
        }

        ConfirmDialog dlg = new ConfirmDialog(context, R.style.baseMydialog);
        View mView =  LayoutInflater.from(context).inflate(R.layout.dia_zhuxiao, null);

        // Must precede startCountdown, because the override is what assigns contentText,
        // agreeCheckBox and submitButton.
        dlg.setContentView(mView);
        dlg.listener = listener;

        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;

        // Width is 75 percent of screen width, for example 810 on a 1080-pixel screen, while the
        // height wraps the content.
        lp.width = ScreenUtil.getScreenWidth(context)*75/100;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dlg.getWindow().setAttributes(lp);
        dlg.setCancelable(true);
        dlg.setCanceledOnTouchOutside(true);

        dlg.startCountdown();

        try {
            dlg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dlg;
    }

    public static class ConfirmDialog extends Dialog {
         RelativeLayout titleLayout;
         public TextView contentText;
        public CheckBox agreeCheckBox;
        public Button submitButton;
        public Button cancelButton;

         OnConfirmListener listener;

        /**
         * The activity context
         */
        public Activity activity;

        /**
         * Remaining seconds before submit is accepted; the click handler rejects presses while it
         * is above zero.
         */
        private int countdownSeconds = 10;
        Handler countdownHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message 101 decrements the count and schedules the next one second later.
                // Starting from 10, the tenth message brings it to 0, and the eleventh sets the
                // plain label and schedules nothing further.
                switch(msg.what){
                    case 101:
                        if(countdownSeconds >0){
                            countdownSeconds--;
                            countdownHandler.sendEmptyMessageDelayed(101, 1000);
                            submitButton.setText("确定 "+ countdownSeconds +"s");
                        }else{
                            submitButton.setText("确定");
                        }
                        break;
                }
            }
        };

        public ConfirmDialog(Activity context, int themeResId) {
            super(context, themeResId);
            this.activity = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = view.findViewById(R.id.rl_title);
            contentText =  view.findViewById(R.id.tv_content);
            submitButton = view.findViewById(R.id.btn_submit);
            cancelButton =  view.findViewById(R.id.btn_cancel);
            agreeCheckBox =view.findViewById(R.id.cb_isagred);

            cancelButton.setOnClickListener(
                    v -> onCancelClick(v)
            );

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast includes the remaining seconds, and a press here does not shorten
                    // the wait.
                    if(countdownSeconds >0){
                        ToastUtil.showToast(activity,"请仔细阅读注意事项"+ countdownSeconds +"秒后再提交");
                        return;
                    }
                    if(agreeCheckBox.isChecked()!=true){
                        ToastUtil.showToast(activity,"请勾选同意注意事项");
                        return;
                    }
                    clearAccountData();
                }
            });
        }

        private void onCancelClick(View view) {
            dismiss();
        }

        /**
         * Data removal happens before the listener is told, so onConfirm(true) always follows the
         * clearing.
         */
        private void clearAccountData(){
            ShengZiDao.getInstance(activity).clearAll();

            SpHelper.putQuietly(MyApplication.getAppContext(), "key_deviceid", "");

            finishCancellation();
        }

        private void finishCancellation(){
            if(listener!=null){
                listener.onConfirm(true);
            }
            dismiss();
        }



        /**
         * Resets the count to 10 each time it is called, and the label starts at 9 seconds before
         * the first tick arrives.
         */
        public void startCountdown(){
            contentText.setText("注意：您正在进行清空学习记录（注销）操作，注销后您的数据将会被清空，请慎重操作。\n注销后数据不能还原，您确定要继续吗？。");
            agreeCheckBox.setVisibility(View.VISIBLE);

            countdownSeconds =10;
            countdownHandler.sendEmptyMessageDelayed(101, 1000);
            submitButton.setText("确定 "+ (countdownSeconds -1)+"s");

        }
    }
 }
