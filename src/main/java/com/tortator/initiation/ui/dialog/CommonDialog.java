/*
 * Base for dialogs whose confirm action a subclass supplies through onConfirm. Each show method
 * builds a new Dialog from one of several layouts, fills in the message and button texts, styles
 * it for day or night with applyTheme, and shows it. The newest dialog is kept in the dialog field
 * so dismissDialog and closeAndNotify act on it. Cancel buttons go through closeAndNotify, which
 * closes the dialog and then notifies the optional CloseListener. The night look follows a flag
 * read from CacheStore, not the clock.
 */
package com.tortator.initiation.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.control.cache.CacheStore;

import java.util.Calendar;

public abstract class CommonDialog {
    private Context context;
    /**
     * Replaced by every show call, so only the newest dialog is reachable. It is null until a show
     * method has run, and dismissDialog needs one to have run first.
     */
    private Dialog dialog;
    private CloseListener closeListener;

    public CommonDialog(Context context) {
        this.context = context;
    }

    /**
     * Each view is null-checked because findViewById returns null for an id the inflated layout
     * lacks. This lets one method style every layout used below.
     */
    private void applyTheme(View parent) {
        View contentBackground = parent.findViewById(R.id.dialog_content_layout);
        View bottomBarBackground = parent.findViewById(R.id.commondialog_bottom_layout);
        TextView tipmsg = (TextView) parent.findViewById(R.id.commondialog_tipmsg);
        Button ok = (Button) parent.findViewById(R.id.commondialog_ok);
        Button cancel = (Button) parent.findViewById(R.id.commondialog_cancel);
        ImageView ivLine = (ImageView) parent.findViewById(R.id.commondialog_row_line);

        // Night mode switches the content background, message color, bottom bar color, button
        // backgrounds and divider to dark resources. The else branch sets the day resources, so
        // every call sets each view it finds either way.
        if (isNightMode()) {
            if (contentBackground != null) {
                contentBackground.setBackgroundResource(R.drawable.seyyybboard_red_darkgrey_shape);
            }
            if (tipmsg != null) {
                tipmsg.setTextColor(context.getResources().getColor(R.color.dark_select_text_color));
            }
            if (bottomBarBackground != null) {
                bottomBarBackground.setBackgroundColor(context.getResources().getColor(R.color.btn_press_night));
            }
            if (ok != null) {
                ok.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (cancel != null) {
                cancel.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (ivLine != null) {
                ivLine.setBackgroundColor(context.getResources().getColor(R.color.black));
            }
        } else {
            if (contentBackground != null) {
                contentBackground.setBackgroundResource(R.drawable.seyyybboard_red_white_shape);
            }
            if (tipmsg != null) {
                tipmsg.setTextColor(context.getResources().getColor(R.color.common_txt_color));
            }
            if (bottomBarBackground != null) {
                bottomBarBackground.setBackgroundColor(context.getResources().getColor(R.color.bottom_bar_bg_color));
            }
            if (ok != null) {
                ok.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (cancel != null) {
                cancel.setBackgroundResource(R.drawable.btn_word_more_selector);
            }
            if (ivLine != null) {
                ivLine.setBackgroundColor(context.getResources().getColor(R.color.line_grey_color));
            }
        }
    }

    /**
     * Unlike dismiss, cancel also fires any cancel listener set on the Dialog.
     */
    public void dismissDialog(){
        dialog.cancel();
    }

    public CloseListener getCloseListener() {
        return closeListener;
    }

    /**
     * Reads the stored flag under "key_is_night", passing false as the default.
     */
    public boolean isNightMode() {
        return CacheStore.getValue(context, "key_is_night", Boolean.class, false);
    }

    /**
     * 是否为夜间时段.
     */
    public boolean isNightTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Covers 21:00 to 07:59 local time. For example, hour 21 or 7 gives true, while hour 8 or
        // 20 gives false.
        return hour >= 21 || hour <= 7;
    }

    /**
     * Called when the OK button of showMessage, showMessageWithOptions, showMessageNoCancel or
     * showTipAndConfirm is pressed. Only showTipAndConfirm closes the dialog before calling it;
     * the other paths leave the dialog open for the subclass to close.
     */
    public abstract void onConfirm(Dialog dialog);

    /**
     * Dismisses before notifying, so the listener sees the dialog already closed.
     */
    public void closeAndNotify() {
        dismissDialog();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    private void closeAndNotify(Dialog target) {
        target.cancel();
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // 自定义对话框，统ーbackground
    public void showMessage(String title, String message, String yes, String no, boolean messageCenter) {
        // Passes yesThenDismiss as true.
        showMessageWithOptions(title, message, yes, no, messageCenter, true);
    }


    // 自定义对话框，统ーbackground
    public void showMessageWithOptions(String title, String message, String yes, String no, boolean messageCenter, boolean yesThenDismiss) {
        // The layout, message gravity and theme are all set before setContentView and show, so the
        // dialog appears already styled.
        final Dialog dialog = new Dialog(context, R.style.commondialog);
        this.dialog = dialog;
        View view = dialog.getLayoutInflater().inflate(R.layout.dia_common, null);
        TextView tipmsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        // messageCenter chooses between centered and left-aligned message text.
        if (messageCenter) {
            tipmsg.setGravity(Gravity.CENTER);
        } else {
            tipmsg.setGravity(Gravity.LEFT);
        }
        tipmsg.setText(message);
        applyTheme(view);
        Button ok = (Button) view.findViewById(R.id.commondialog_ok);
        ok.setText(yes);
        // The OK button does not close the dialog itself; onConfirm decides.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(dialog);
            }
        });
        Button cancel = (Button) view.findViewById(R.id.commondialog_cancel);
        cancel.setText(no);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAndNotify(dialog);
            }
        });

        dialog.setContentView(view);

        // A back press closes this dialog without going through closeAndNotify, so the
        // CloseListener is not notified.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Builds the same dialog as showMessageWithOptions, except that a back press can't close it,
     * leaving the two buttons as the only way out.
     */
    public void showMessageNoCancel(String title, String message, String yes, String no, boolean messageCenter) {
        final Dialog dialog = new Dialog(context, R.style.commondialog);
        this.dialog = dialog;
        View view = dialog.getLayoutInflater().inflate(R.layout.dia_common, null);
        TextView tipmsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        if (messageCenter) {
            tipmsg.setGravity(Gravity.CENTER);
        } else {
            tipmsg.setGravity(Gravity.LEFT);
        }
        tipmsg.setText(message);
        applyTheme(view);
        Button ok = (Button) view.findViewById(R.id.commondialog_ok);
        ok.setText(yes);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(dialog);
            }
        });
        Button cancel = (Button) view.findViewById(R.id.commondialog_cancel);
        cancel.setText(no);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAndNotify(dialog);
            }
        });

        dialog.setContentView(view);

        dialog.setCancelable(false);
        dialog.show();
    }

    // 仅仅弹出对话框
    public void showTip(String msg, String confirmText) {
        //提示
        final Dialog dialog = new Dialog(context, R.style.commondialog);
        this.dialog = dialog;
        // Single-button tip: OK only cancels the dialog and never calls onConfirm.
        View view = dialog.getLayoutInflater().inflate(R.layout.dia_tip, null);
        TextView tipmsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        tipmsg.setText(msg);
        Button ok = (Button) view.findViewById(R.id.commondialog_ok);
        ok.setText(confirmText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        applyTheme(view);
        dialog.setContentView(view);

        dialog.setCancelable(true);
        dialog.show();
    }

    //提示并确认操作
    public void showTipAndConfirm(String msg, String confirmText) {
        final Dialog dialog = new Dialog(context, R.style.commondialog);
        this.dialog = dialog;
        View view = dialog.getLayoutInflater().inflate(R.layout.dia_tip, null);
        TextView tipmsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        tipmsg.setText(msg);
        Button ok = (Button) view.findViewById(R.id.commondialog_ok);
        ok.setText(confirmText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels first, then calls onConfirm with the already-closed dialog.
                dialog.cancel();
                onConfirm(dialog);
            }
        });
        applyTheme(view);
        dialog.setContentView(view);

        dialog.setCancelable(true);
        dialog.show();
    }

    // 自定义对话框，统ーbackground
    public void showImageDialog() {
        // Shows a fixed-content layout whose only control is the OK view, which cancels the
        // dialog.
        final Dialog dialog = new Dialog(context, R.style.commondialog);
        this.dialog = dialog;
        View view = dialog.getLayoutInflater().inflate(R.layout.seyyybdia_sheweitu, null);
        View ok = view.findViewById(R.id.commondialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        applyTheme(view);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * applyTheme isn't called here, so the message is red and centered over the layout's own
     * background in both day and night mode.
     */
    public void showRedTip(String message, String confirmText) {
        final Dialog dialog = new Dialog(context, R.style.commondialog);
        this.dialog = dialog;
        View view = dialog.getLayoutInflater().inflate(R.layout.dia_tip, null);
        TextView tipmsg = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        tipmsg.setText(message);
        tipmsg.setTextColor(context.getResources().getColor(R.color.red_ff0000));
        tipmsg.setGravity(Gravity.CENTER);
        Button ok = (Button) view.findViewById(R.id.commondialog_ok);
        ok.setText(confirmText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Notified after closeAndNotify has dismissed the dialog.
     */
    public interface CloseListener {
        void onClose();
    }
}
