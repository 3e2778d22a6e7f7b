/*
 * Records audio into a file path behind a non-cancellable dialog, after first asking for
 * microphone permission. requestRecordPermission is the entry point, and granting permission opens
 * the dialog and starts AudioRecorder. Pressing stop ends the recording, cancels the dialog and
 * calls the subclass's onRecordingFinished. If stop comes within one second of the start, that
 * finish is deferred through a Handler message so the recording lasts at least about 1.1 seconds.
 * Separate helpers report night mode from a cached flag or from the clock, and restyle a common
 * dialog layout for night or day.
 */
package com.tortator.initiation.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.tortator.initiation.control.cache.CacheStore;
import com.tortator.initiation.util.AudioRecorder;
import com.tortator.initiation.util.appstore.AppPermissionHelper;

import java.util.Calendar;
import java.util.List;

/**
 * 录音等待框.
 */
public abstract class RecordingDialog {
    /**
     * Package-visible output path handed to AudioRecorder when recording begins.
     */
    String filePath;
    private Context context;
    /**
     * Set on each stop press and used only to compute how long recording has run.
     */
    private long stopTime;
    private long startTime;
    /**
     * Time still needed to reach 1.1 seconds, computed when stop is pressed too early.
     */
    private long delayMillis;
    private Dialog dialog;
    private AudioRecorder recorder;
    /**
     * Handles message 100, the deferred stop, with the same steps as an immediate stop. It is
     * created on the constructing thread, so it should be the main thread where the dialog lives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (RecordingDialog.this.recorder != null) {
                        RecordingDialog.this.recorder.stopRecording();
                    }
                    RecordingDialog.this.dialog.cancel();
                    RecordingDialog.this.onRecordingFinished(RecordingDialog.this.dialog);
                    return;
            }
        }
    };

    public RecordingDialog(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
    }

    /**
     * Every lookup is null-checked, so the same method can style layouts that lack some of these
     * views. Night mode uses dark backgrounds and text colours and returns early; otherwise the
     * day resources are applied.
     */
    private void applyTheme(View view) {
        View contentLayout = view.findViewById(R.id.dialog_content_layout);
        View bottomLayout = view.findViewById(R.id.commondialog_bottom_layout);
        TextView tipText = (TextView) view.findViewById(R.id.commondialog_tipmsg);
        Button okButton = (Button) view.findViewById(R.id.commondialog_ok);
        Button cancelButton = (Button) view.findViewById(R.id.commondialog_cancel);
        ImageView lineView = (ImageView) view.findViewById(R.id.commondialog_row_line);
        if (this.isNightMode()) {
            if (contentLayout != null) {
                contentLayout.setBackgroundResource(R.drawable.seyyybboard_red_darkgrey_shape);
            }
            if (tipText != null) {
                tipText.setTextColor(this.context.getResources().getColor(R.color.dark_select_text_color));
            }
            if (bottomLayout != null) {
                bottomLayout.setBackgroundColor(this.context.getResources().getColor(R.color.btn_press_night));
            }
            if (okButton != null) {
                okButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (cancelButton != null) {
                cancelButton.setBackgroundResource(R.drawable.btn_grey_black_selector);
            }
            if (lineView != null) {
                lineView.setBackgroundColor(this.context.getResources().getColor(R.color.black));
            }
            return;
        }
        if (contentLayout != null) {
            contentLayout.setBackgroundResource(R.drawable.seyyybboard_red_white_shape);
        }
        if (tipText != null) {
            tipText.setTextColor(this.context.getResources().getColor(R.color.common_txt_color));
        }
        if (bottomLayout != null) {
            bottomLayout.setBackgroundColor(this.context.getResources().getColor(R.color.bottom_bar_bg_color));
        }
        if (okButton != null) {
            okButton.setBackgroundResource(R.drawable.btn_word_more_selector);
        }
        if (cancelButton != null) {
            cancelButton.setBackgroundResource(R.drawable.btn_word_more_selector);
        }
        if (lineView != null) {
            lineView.setBackgroundColor(this.context.getResources().getColor(R.color.line_grey_color));
        }
    }

    /**
     * Reached only through the permission-granted callback. The recorder and startTime are set
     * after the dialog is shown, so the stop button must not be pressed before this method
     * returns.
     */
    private void showRecordingDialog() {
        dialog = new Dialog(this.context, R.style.commondialog);
        View view = this.dialog.getLayoutInflater().inflate(R.layout.seyyybdia_recording, null);
        Button stopButton = (Button) view.findViewById(R.id.dialog_recording_stop_btn);
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RecordingDialog.this.handler.hasMessages(100)) {
                    return;
                }
                RecordingDialog.this.stopTime = System.currentTimeMillis();
                long elapsed = RecordingDialog.this.stopTime - RecordingDialog.this.startTime;
                if (elapsed < 1000L) {
                    // Too short: delay the stop so the recording lasts about 1.1 s.
                    RecordingDialog.this.delayMillis = 1100L - elapsed;
                    stopButton.setText("正在停止录音.....");
                    // For example, a press after 400 ms sends message 100 delayed by 700 ms, so
                    // the recorder stops at about 1100 ms. Meanwhile the label shows that stopping
                    // is in progress.
                    RecordingDialog.this.handler.sendEmptyMessageDelayed(100, RecordingDialog.this.delayMillis);
                } else {
                    if (RecordingDialog.this.recorder != null) {
                        RecordingDialog.this.recorder.stopRecording();
                    }
                    RecordingDialog.this.dialog.cancel();
                    RecordingDialog.this.onRecordingFinished(RecordingDialog.this.dialog);
                }
            }
        });
        this.dialog.setContentView(view);
        // Back and outside touches cannot close it, so the stop button is the only way out.
        this.dialog.setCancelable(false);
        this.dialog.show();
        ((AnimationDrawable) view.findViewById(R.id.recording_rotate_imageview).getBackground()).start();
        // A new recorder is created for each dialog, so every session writes to filePath again.
        this.recorder = new AudioRecorder(this.filePath);
        this.recorder.startRecording();
        this.startTime = System.currentTimeMillis();
    }

    /**
     * Called after the recorder has stopped and the dialog has been cancelled, with the
     * now-cancelled dialog.
     */
    public abstract void onRecordingFinished(Dialog dialog);

    public void cancelDialog() {
        this.dialog.cancel();
    }

    /**
     * Calendar field 11 is HOUR_OF_DAY, so this is true from 21:00 through 07:59 local time.
     */
    public boolean isNightTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(11);
        return (hour >= 21) || (hour <= 7);
    }

    public void dismiss() {
        cancelDialog();
    }

    public boolean isNightMode() {
        // Reads the cached night flag, and it is false when nothing has been stored.
        return CacheStore.getCached(this.context, "key_is_night", Boolean.class, Boolean.valueOf(false)).booleanValue();
    }

    public void requestRecordPermission() {
        // The context must be an Activity because of this cast. A denial does nothing, so no
        // dialog appears and no recording starts.
        AppPermissionHelper.requestRecordAudioPermission((Activity) this.context, "跟读录音", new AppPermissionHelper.AudioPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean neverAsk) {
            }

            @Override
            public void onGranted() {
                RecordingDialog.this.showRecordingDialog();
            }
        });
    }
}
