/*
 * Shows an app-update prompt whose buttons never close it themselves. Every click goes to
 * UpdateCallback with a DialogAction, and the caller drives progress by calling setProgress and
 * setState on the returned UpdateDialogView. show inflates the layout, binds the notice and the
 * static labels, makes the dialog non-cancelable, sizes it from screen ratios and applies the
 * static icon and background settings. The static fields act as shared settings for every update
 * dialog built later.
 */
package com.lanrivel.pub.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import com.lanrivel.pub.util.java.Logger;
import app.textstyle.TextStyleUtil;
import com.tortator.initiation.R;

/**
 * 版本更新提示窗
 */
public class UpdateDialog {
    private static final String TAG = "g";
    private static UpdateDialog instance;
    /**
     * Fractions of the display size; a 1080x1920 screen gives 864 by 768 pixels.
     */
    public static float widthRatio = 0.8f;
    public static float heightRatio = 0.40f;
    public static float weight = 0;
    /**
     * 0 selects the built-in icon and title background; any other id replaces the icon and clears
     * the title background.
     */
    public static int iconRes = 0; //图标
    /**
     * 0 falls back to bg_submit and bg_cancel in show.
     */
    public static int confirmBackgroundRes = 0; //确认背景
    public static int cancelBackgroundRes = 0; //取消背景
    public static String titleText = "更新提示";
    public static String confirmText = "立即更新";
    public static String cancelText="暂不更新";



    private UpdateDialog() {

    }

    static String getTag() {
        return TAG;
    }


    public static UpdateDialog getInstance() {
        if (instance == null) {
            synchronized (UpdateDialog.class) {
                if (instance == null) {
                    instance = new UpdateDialog();
                }
            }
        }
        return instance;
    }


    public interface UpdateCallback {
        void onConfirm(DialogAction dialog);

        void onCancel(DialogAction dialog);
    }

    public class UpdateDialogView extends Dialog {

        /**
         * State values for setState; only values 1 to 3 change the view.
         */
        public final int STATE_IDLE = 0;
        public final int STATE_DOWNLOADING = 1;
        public final int STATE_ERROR = 2;
        public final int STATE_COMPLETE = 3;

        public int state = STATE_IDLE;
        public Button confirmButton;
        public Button cancelButton;
        public TextView titleView, contentView;
        public RelativeLayout root;
        public ImageView iconView;
        public boolean forced;
        public String message;


        public UpdateDialogView(Context context, int theme) {
            super(context, theme);
        }

        public void setTitle(String title) {
            this.titleView.setText(title);
        }

        /**
         * titleView is bound to tv_message and contentView to tv_update_title. So the notice goes
         * into the message area and titleText into the heading, and the buttons get the static
         * labels.
         */
        public void bind(boolean _forced, String notice) {
            this.forced = _forced;
            this.message = notice;
            this.titleView.setText(notice);
            this.contentView.setText(titleText);
            this.confirmButton.setText(confirmText);
            this.cancelButton.setText(cancelText);
                }

        /**
         * STATE_IDLE or any unknown value only records the state. The other three hide confirm and
         * show cancel, and error and complete also replace the notice text.
         */
        public void setState(int state) {
            this.state = state;
            if (state == STATE_DOWNLOADING) {
                this.confirmButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.cancelButton.setText("  取  消  ");
            } else if (state == STATE_ERROR) {
                this.confirmButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.setTitle("下载发生异常");
                this.cancelButton.setText("  取  消  ");
            } else if (state == STATE_COMPLETE) {
                this.confirmButton.setVisibility(View.GONE);
                this.cancelButton.setVisibility(View.VISIBLE);
                this.setTitle("下载完成");
                this.cancelButton.setText("  取  消  ");
            }
        }

        /**
         * Example: p = 42 shows text ending in "42%"; there is no range check, so a value above
         * 100 is shown as given.
         */
        public void setProgress(int p) {
            this.titleView.setText("当前下载进度 " + p + "%");
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            this.confirmButton = (Button) this.findViewById(R.id.bt_submit);
            this.cancelButton = (Button) this.findViewById(R.id.bt_cancel);
            this.titleView = (TextView) this.findViewById(R.id.tv_message);
            this.contentView = (TextView) this.findViewById(R.id.tv_update_title);
            this.root = (RelativeLayout) this.findViewById(R.id.rl_root);
            this.iconView = (ImageView) this.findViewById(R.id.iv_icon);
        }
    }



    public UpdateDialogView show(Activity activity ,boolean forced,  final String message,final UpdateCallback callback) {
        final UpdateDialogView dialog = new UpdateDialogView(activity, R.style.dialog_theme);

        // Must be called before setContentView, since the platform rejects window features
        // requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View convertView = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        dialog.setContentView(convertView);

        dialog.bind(forced,  message);
        // The back key and outside touches cannot close it. Only a dismiss call, such as one
        // through DialogAction.dialog in a callback, closes it.
        dialog.setCancelable(false);

        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        int swidth = d.getWidth();
        int sheight = d.getHeight();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = (int) (swidth * widthRatio);
        params.height = (int) (sheight * heightRatio);
        dialog.getWindow().setAttributes(params);
        if(weight>0) {
            // The cast needs contentView's parent to be a PercentRelativeLayout; with any other
            // parent it throws ClassCastException.
            ViewGroup.LayoutParams params1 = dialog.contentView.getLayoutParams();
            PercentRelativeLayout.LayoutParams prlp = (PercentRelativeLayout.LayoutParams)params1;
            PercentLayoutHelper.PercentLayoutInfo info=prlp.getPercentLayoutInfo();
            info.heightPercent=weight;
            dialog.contentView.setLayoutParams(prlp);
        }
        if (iconRes == 0) {
            dialog.iconView.setImageResource(R.drawable.ic_update);
            dialog.contentView.setBackgroundResource(R.drawable.bg_update_title);
        } else {
            dialog.iconView.setImageResource(iconRes);
            dialog.contentView.setBackgroundResource(0);
        }

        dialog.confirmButton.setBackgroundResource(confirmBackgroundRes == 0 ? R.drawable.bg_submit : confirmBackgroundRes);
        dialog.cancelButton.setBackgroundResource(cancelBackgroundRes == 0 ? R.drawable.bg_cancel : cancelBackgroundRes);
        TextStyleUtil.resetButtonTypefaces(dialog.cancelButton, dialog.confirmButton);
        TextStyleUtil.resetTextViewTypefaces(dialog.titleView, dialog.contentView);
        dialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives only a DialogAction, so to read state it must cast
                // DialogAction.dialog back to UpdateDialogView.
                Logger.log(getTag(), getTag() + "bt_submit " + " dialog.step=" + dialog.state);
                if (callback != null) {
                    callback.onConfirm(new DialogAction(dialog));
                }
            }
        });
        dialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(getTag(), getTag() + "bt_cancel " + " dialog.step=" + dialog.state);
                if (callback != null) {
                    callback.onCancel(new DialogAction(dialog));
                }
            }
        });
        // A failure to show is only printed; the dialog is still returned so the caller keeps its
        // handle.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


}
