/*
 * Records audio to a file with MediaRecorder and reports loudness to an AmplitudeListener while
 * recording. startRecording configures and starts the recorder, then starts a loop on handler that
 * samples peak amplitude every pollIntervalMs. The loop ends by itself once stopRecording or
 * discardRecording sets recorder to null. The output path must be set, by the constructor or
 * setOutputPath, before each start.
 */
package com.tortator.initiation.util;

import android.media.MediaRecorder;
import android.os.Handler;

import com.lanrivel.pub.util.java.Logger;

import java.io.File;

public class AudioRecorder {
    public static final int MAX_DURATION_MS = 600000;
    private final String TAG = AudioRecorder.class.getName();
    private AmplitudeListener listener;
    private MediaRecorder recorder;

    public interface AmplitudeListener {
        void onAmplitude(double d, long j);

        void onError(String str);
    }
    private long startTime;
    private long stopTime;
    private int referenceAmplitude = 1;
    private int pollIntervalMs = 100;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs this
     * object.
     */
    private final Handler handler = new Handler();
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            AudioRecorder.this.sampleAmplitude();
        }
    };
    private String outputPath;
    public AudioRecorder(String path) {
        this.outputPath = path;
    }

    private void sampleAmplitude() {
        if (this.recorder != null) {
            // Dividing by referenceAmplitude (1 by default) gives the ratio behind the decibel
            // value: a peak of 1000 yields 20 * log10(1000) = 60.
            double ratio = ((double) this.recorder.getMaxAmplitude()) / ((double) this.referenceAmplitude);
            // Ratios of 1 or less, silence included, are not reported, but polling still continues
            // below.
            if (ratio > 1.0d) {
                double amp = 20.0d * Math.log10(ratio);
                if (this.listener != null) {
                    this.listener.onAmplitude(amp, System.currentTimeMillis() - this.startTime);
                }
            }
            this.handler.postDelayed(this.pollTask, this.pollIntervalMs);
        }
    }
    public void discardRecording() {
        try {
            this.recorder.stop();
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        } catch (RuntimeException e) {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }
        File f = new File(this.outputPath);
        if (f.exists()) {
            f.delete();
        }
        // Clearing outputPath means setOutputPath must be called before the next startRecording.
        this.outputPath = "";
    }

    public void setListener(AmplitudeListener listener) {
        this.listener = listener;
    }

    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    public void startRecording() {
        // An existing recorder, such as the fresh one kept after a failed stop, is reused.
        if (this.recorder == null) {
            this.recorder = new MediaRecorder();
        }
        try {
            this.recorder.setAudioSource(1);
            this.recorder.setOutputFormat(0);
            this.recorder.setAudioEncoder(1);
            this.recorder.setOutputFile(this.outputPath);
            this.recorder.setMaxDuration(MAX_DURATION_MS);
            this.recorder.prepare();
            this.recorder.start();
            this.startTime = System.currentTimeMillis();
            sampleAmplitude();
            Logger.info(this.TAG, "startRecord startTime = " + this.startTime);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(this.TAG, "call startAmr(File mRecAudioFile) failed!");
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
            if (this.listener != null) {
                this.listener.onError(e.toString());
            }
        }
    }

    public long stopRecording() {
        long useTime;
        if (this.recorder == null) {
            return 0;
        }
        this.stopTime = System.currentTimeMillis();
        // Elapsed time is wall-clock time since startTime; it is not a duration read from the
        // recorder.
        useTime = this.stopTime - this.startTime;
        try {
            this.recorder.setOnErrorListener(null);
            this.recorder.stop();
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        } catch (Exception e) {
            e.printStackTrace();
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
            // After a failed stop, a new unconfigured recorder is kept so that startRecording can
            // set it up again.
            this.recorder = new MediaRecorder();
            this.handler.removeCallbacks(this.pollTask);
        }
        return useTime;
    }
}
