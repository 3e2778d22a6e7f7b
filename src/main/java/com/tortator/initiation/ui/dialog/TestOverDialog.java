/*
 * Shows the end-of-test summary of total questions, correct answers and formatted elapsed time in
 * a square dialog that cannot be dismissed by back or outside touch. A single shared instance is
 * reused, with the activity replaced on each getInstance call. showResult builds a ResultDialog,
 * whose setContentView override locates the text views and buttons in the outer instance. It then
 * writes the numbers into those views. Each button closes the dialog and reports the choice to the
 * ResultListener.
 */
package com.tortator.initiation.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.util.UsageUtils;
import com.lanrivel.pub.butterknife.ButterKnife;

import screen.ScreenUtil;

/**
 * 测试结果对话框.
 */

public class TestOverDialog {

    /**
     * Shared, so a later showResult replaces the dialog and listener seen by earlier callers.
     */
    private static TestOverDialog instance;
    private static final String TAG ="k";
    public ResultDialog dialog;
    private TextView rightText;
    private TextView timeText;
    private TextView totalText;
    private Activity activity;
    private ResultListener listener;
    private Button testButton;
    private Button backButton;

    /**
     * Locks on the ResultDialog class during creation; the activity field is overwritten on every
     * call.
     */
    public static TestOverDialog getInstance(Activity activity) {
        if(instance == null) {
            synchronized (ResultDialog.class) {
                if(instance == null) {
                    instance = new TestOverDialog();
                }
            }
        }
        instance.activity = activity;
        return instance;
    }

    private TestOverDialog() {

    }

    /**
     * Exceptions from dismissing, such as a detached window, are printed and ignored.
     */
    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public ResultDialog showResult(
            int total,
            int right,
            long time,
            ResultListener listener) {
        setListener(listener);

        dialog = new ResultDialog(activity, R.style.commondialog);

        View mView =  LayoutInflater.from(activity).inflate(R.layout.dia_testover, null);
        ButterKnife.bindTarget(this, mView);

        dialog.setContentView(mView);
        // The only ways out are the two buttons, since back and outside touches are both disabled.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Width is 80 percent of the screen and height equals width, so a 1080-pixel-wide screen
        // gives 864 by 864.
        lp.width = ScreenUtil.getScreenWidth(activity) * 80 / 100;
        lp.height = lp.width * 100 / 100;

        // These views are filled by ResultDialog.setContentView, so this must come after that
        // call.
        totalText.setText("" + total);
        rightText.setText("" + right);
        // time is passed unchanged to UsageUtils.formatDuration, which decides its display format.
        timeText.setText("" + UsageUtils.formatDuration(time));

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    public interface ResultListener {
        void onBack();
        void onTest();
    }

    public class ResultDialog extends Dialog {

        public ResultDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);

            totalText = view.findViewById(R.id.tv_total_qa);
            rightText = view.findViewById(R.id.tv_right_qa);
            timeText = view.findViewById(R.id.tv_time_qa);
            backButton = view.findViewById(R.id.btn_back);
            testButton = view.findViewById(R.id.btn_test);


            testButton.setOnClickListener(v -> onTestClick(v));

            backButton.setOnClickListener(v -> onBackClick(v));
        }

        /**
         * The dialog is dismissed before the listener runs, so onTest can open new screens or
         * dialogs. With no listener set, the click does nothing and the dialog stays open.
         */
        private void onTestClick(View view) {
            if (listener != null) {
                dismissDialog();
                listener.onTest();
            }
        }

        /**
         * Same order as the test button: dismiss first, then onBack, and nothing at all when the
         * listener is null.
         */
        private void onBackClick(View view) {
            if (listener != null) {
                dismissDialog();
                listener.onBack();
            }
        }

    }

}
