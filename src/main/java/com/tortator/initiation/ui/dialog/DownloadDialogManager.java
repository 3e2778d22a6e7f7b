/*
 * Keeps one process-wide manager that shows a download dialog that can't be cancelled, and updates
 * its progress, message and buttons. showDownloadDialog stores the activity and listener, builds a
 * DownloadDialog and shows it. DownloadDialog's setContentView writes its child views into the
 * manager's fields and wires both buttons to the manager's current listener. Later calls to
 * updateProgress, setConfirmText and dismiss act on the newest dialog, so a new showDownloadDialog
 * replaces the views that earlier calls touched.
 */
package com.tortator.initiation.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.lanrivel.pub.ui.dialog.DialogAction;

public class DownloadDialogManager {
    private static final String TAG = "c";
    private static DownloadDialogManager instance;
    private DownloadListener listener;
    /**
     * The newest dialog. It stays null until showDownloadDialog runs, and until then
     * updateProgress and dismiss do nothing.
     */
    public DownloadDialog dialog;

    /**
     * Assigned by DownloadDialog.setContentView, not by the manager's own methods.
     */
    Button confirmButton;
    Button cancelButton;
    TextView detailText;
    ProgressBar progressBar;

    private Activity activity;

    /**
     * Creates the single instance on first use, checking again inside the lock so that two threads
     * passing the first check together create only one instance.
     */
    public static DownloadDialogManager getInstance() {
        if (instance == null) {
            synchronized (DownloadDialogManager.class) {
                if (instance == null) {
                    instance = new DownloadDialogManager();
                }
            }
        }

        return instance;
    }

    private DownloadDialogManager() {
    }

    /**
     * Exceptions from dismiss, such as one raised when the window is already gone, are printed and
     * swallowed.
     */
    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Neither a back press nor an outside tap closes this dialog, so the listener or dismiss must
     * close it.
     */
    public DownloadDialog showDownloadDialog(Activity activity,
                                             DownloadListener listener) {
        this.activity = activity;
        setListener(listener);
        dialog = new DownloadDialog(activity, R.style.commondialog);
        LayoutInflater mInflater = LayoutInflater.from(activity);
        View root = mInflater.inflate(R.layout.dia_download, null);
        ButterKnife.bindTarget(this, root);

        dialog.setContentView(root);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Ignored unless the dialog is currently showing.
     */
    public void setConfirmText(String text) {
        if (dialog != null && dialog.isShowing() && confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    public void updateProgress(int progress, String detail, String submitText, String cancelText) {
        if (dialog != null) {
            dialog.updateView(progress, detail, submitText, cancelText);
        }
    }

    public interface DownloadListener {
        void onCancel(DialogAction param);

        void onConfirm(DialogAction param);
    }

    /**
     * An inner class, not static, so it writes the enclosing manager's view fields and reads its
     * listener at click time. Calling setListener after showing changes who receives later clicks.
     */
    public class DownloadDialog extends Dialog {

        public DownloadDialog(Context context, int theme) {
            super(context, theme);
        }

        /**
         * The value last given to updateView; at 100 the download is done and confirm only closes
         * the dialog.
         */
        private int progress;

        /**
         * A null button text hides that button, while empty text shows it with its previous label.
         * progress is out of a fixed maximum of 100, and a negative value hides the bar. For
         * example, updateView(-1, msg, null, "Cancel") shows only the message and a cancel button.
         */
        public void updateView(int progress, String detail, String submitText, String cancelText) {
            this.progress = progress;
            //设置消息
            detailText.setText(detail);

            //设置按钮、消息内容
            if (!TextUtils.isEmpty(submitText)) {
                confirmButton.setText(submitText);
            }

            if (!TextUtils.isEmpty(cancelText)) {
                cancelButton.setText(cancelText);
            }

            //隐藏按钮
            if (submitText == null) {
                confirmButton.setVisibility(View.GONE);
            } else {
                confirmButton.setVisibility(View.VISIBLE);
            }

            if (cancelText == null) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
            }


            //设置进度条
            progressBar.setMax(100);
            if (progress >= 0) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(view);
            // Looked up on the view passed in, which is the root just set as content.
            detailText = (TextView) view.findViewById(R.id.tv_detail);

            progressBar = (ProgressBar) view.findViewById(R.id.pb_download);

            confirmButton = (Button) view.findViewById(R.id.btn_submit);

            cancelButton = (Button) view.findViewById(R.id.btn_cancel);

            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (progress >= 100) {
                        DownloadDialog.this.dismiss();
                        return;
                    }
                    if (listener != null) {
                        listener.onConfirm(new DialogAction(DownloadDialog.this));
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel(new DialogAction(DownloadDialog.this));
                    }
                }
            });
        }
    }
}
