/*
 * Builds and shows the dialog offered when leaving the app, in one of three forms: another app's
 * icon and text, a request to rate this app, or a plain exit prompt. Both buttons call the
 * optional listener and then dismiss. The back key exits the app outright when pressed again soon
 * after the activity's last back press. The caller receives the dialog already shown.
 */
package com.tortator.initiation.recom.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.activity.MainActivity;

import model.OtherApp;
import app.textstyle.TextStyleUtil;

public class ExistDialog {

    public static Dialog showExistDialog(final Activity activity, OtherApp app, final ExistDialogListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.baseMydialog);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dia_exist, null);
        Button commondialog_ok = (Button) dialogView.findViewById(R.id.commondialog_ok);
        Button commondialog_cancel = (Button) dialogView.findViewById(R.id.commondialog_cancel);
        RelativeLayout rl_appmessage = (RelativeLayout) dialogView.findViewById(R.id.rl_appmessage);
        ImageView iv_app_icon = (ImageView) dialogView.findViewById(R.id.iv_app_icon);
        TextView commondialog_tipmsg = (TextView) dialogView.findViewById(R.id.commondialog_tipmsg);
        TextView tv_exist = (TextView) dialogView.findViewById(R.id.tv_exist);
        RelativeLayout rl_exist = (RelativeLayout) dialogView.findViewById(R.id.rl_exist);
        TextView[] textViews = new TextView[]{commondialog_tipmsg, tv_exist};
        Button[] buttons = new Button[]{commondialog_ok, commondialog_cancel};
        TextStyleUtil.resetTextViewTypefaces(textViews);
        TextStyleUtil.resetButtonTypefaces(buttons);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            long now = System.currentTimeMillis();
                            // The cast requires the activity to be a MainActivity;
                            // lastBackPressTime is only read from it, not updated here.
                            long interval = now - ((MainActivity) activity).lastBackPressTime;
                            // Within 2000 ms, for example 1500 ms after the last press, the app
                            // exits and the key is consumed.
                            if (interval <= 2000) {
                                ((MainActivity) activity).exitApp();
                                return true;
                            }
                        }
                    // A back press outside that window falls through to here and returns false,
                    // leaving the cancelable dialog to close as usual.
                    default:
                        return false;
                }
            }
        });
        // The null check must come first because packageName is read next; an app matching this
        // package counts as the self-recommendation.
        if (app != null && !app.packageName.equals(activity.getPackageName())) {
            rl_exist.setVisibility(View.GONE);
            rl_appmessage.setVisibility(View.VISIBLE);
            iv_app_icon.setImageResource(app.iconRes);
            commondialog_tipmsg.setText(app.recommendText);
            commondialog_cancel.setText("退出");
            commondialog_ok.setText("去看看");
        } else {
            // Exit panel: with no app it shows the oa_exist text, and with this app itself it
            // shows oa_recommend and a different confirm label.
            rl_exist.setVisibility(View.VISIBLE);
            rl_appmessage.setVisibility(View.GONE);
            commondialog_cancel.setText("退出");
            if (app == null) {
                tv_exist.setText(activity.getResources().getString(R.string.oa_exist));
                commondialog_ok.setText("再学学");
            } else {
                commondialog_ok.setText("给好评");
                tv_exist.setText(activity.getResources().getString(R.string.oa_recommend));
            }
        }

        // The listener runs before dismiss and may be null, in which case the button just closes
        // the dialog.
        commondialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
            }
        });
        commondialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        // Being cancelable lets an unconsumed back press close the dialog without calling either
        // listener method.
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Callbacks for the two buttons; neither one is called when the back key cancels the dialog.
     */
    public interface ExistDialogListener {
        void onConfirm();

        void onCancel();
    }
}
