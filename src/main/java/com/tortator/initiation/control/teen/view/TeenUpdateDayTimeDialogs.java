/*
 * Builds and shows the dialog that sets the daily usage time in teen mode. The factory inflates
 * the layout, wires the views, assigns the callback, sizes the window, fills the tip text and
 * shows the dialog. Both the hour and minute fields recompute and display the total in minutes on
 * every text change. Saving reuses that total, caps it at one day and writes it into the stored
 * TeenModel through TeenModeHelper. It then passes the model to the callback and closes the
 * dialog.
 */
package com.tortator.initiation.control.teen.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class TeenUpdateDayTimeDialogs {

    /**
     * Returns null after a global toast when mContext is null. Otherwise it returns the dialog
     * even if showTips or show threw.
     */
    public static Dialog showUpdateDayTimeDialog(Context mContext, UpdateDayTimeCallback callback) {
        if (mContext == null) {
            ToastUtil.showGlobalToast(MyApplication.getAppContext(), "context is null ");
        } else {
            UpdateDayTimeDialog dialog = new UpdateDayTimeDialog(mContext, R.style.baseMydialog);
            View mView = LayoutInflater.from(mContext).inflate(R.layout.tndia_update_day_time, null);
            // Must come before showTips, since the override is what looks up tipsText and attaches
            // the text watchers.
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


    public interface UpdateDayTimeCallback {
        void onResult(TeenModel model);
    }


    public static class UpdateDayTimeDialog extends Dialog {
        public Context context;
        public Button cancelButton;
        public Button submitButton;
        public EditText hourInput;
        public EditText minuteInput;
        public TextView totalTimeText;
        public TextView tipsText;
        /**
         * Assigned by the factory after setContentView; save calls it directly, so it must be set
         * before the user can save.
         */
        UpdateDayTimeCallback callback;
        RelativeLayout titleLayout;

        public UpdateDayTimeDialog(Context context, int resId) {
            super(context, resId);
            this.context = context;
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            titleLayout = findViewById(R.id.rl_title);
            submitButton = findViewById(R.id.btn_submit);
            cancelButton = findViewById(R.id.btn_cancel);
            hourInput = findViewById(R.id.edt_hour);
            minuteInput = findViewById(R.id.edt_minute);
            totalTimeText = findViewById(R.id.tv_total_time);
            tipsText = findViewById(R.id.tv_tips);
            cancelButton.setOnClickListener(unused -> onCancelClicked(unused));
            submitButton.setOnClickListener(unused -> onSaveClicked(unused));
            // Both watchers act only in onTextChanged, so the displayed total follows every edit
            // in either field.
            hourInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    refreshTotalMinutes();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            minuteInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    refreshTotalMinutes();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        private void onCancelClicked(View view) {
            dismiss();
        }

        private void onSaveClicked(View view) {
            save();
        }

        private void save() {
            // Parses both fields again rather than reading the label, so the saved value always
            // matches the current text.
            int totalMinutes = refreshTotalMinutes();
            // At most one whole day (24 * 60 minutes)
            if (totalMinutes > 1440) {
                // For example, 30 hours and 0 minutes gives 1800, which is saved as 1440. Empty or
                // zero fields give 0, which is saved unchanged.
                totalMinutes = 1440;
            }
            // Loads the stored model and changes only the usage minutes. It is saved back before
            // the callback sees it, so the other fields keep their stored values.
            final TeenModel model = TeenModeHelper.getTeenModel();
            model.setDailyLimit(totalMinutes);
            TeenModeHelper.saveTeenModel(model);
            callback.onResult(model);
            dismiss();
        }

        /**
         * Empty fields count as 0, and minutes may exceed 60: hour 1 and minute 90 give 1 * 60 +
         * 90 = 150. The total is returned uncapped, so the label can show more than a day until
         * save caps it.
         */
        private int refreshTotalMinutes() {
            final String hourString = hourInput.getText().toString().trim();
            final String minuteString = minuteInput.getText().toString().trim();
            final int hour = TextUtils.isEmpty(hourString) ? 0 : Integer.parseInt(hourString);
            final int minute = TextUtils.isEmpty(minuteString) ? 0 : Integer.parseInt(minuteString);
            final int totalMinutes = hour * 60 + minute;
            final String timeText = TeenModeHelper.formatMinutes(totalMinutes);
            totalTimeText.setText("当前设定：" + timeText);
            return totalMinutes;
        }

        /**
         * Precondition: setContentView has already assigned tipsText.
         */
        public void showTips() {
            tipsText.setText("总时间为=小时+分钟。分钟数可以大于60，总时间若大于24小时或都填0或不填时候为【全天】。\n注意：实际使用时长和设定时间可能会有误差。");
        }

    }


}
