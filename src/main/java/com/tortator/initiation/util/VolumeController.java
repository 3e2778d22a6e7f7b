/*
 * Reads and steps Android stream volumes through AudioManager, and forwards system volume-change
 * broadcasts to one VolumeListener. register creates a receiver for the volume-changed action and
 * stores the listener. unregister removes that receiver. A non-null receiver field is the only
 * record that registration is active, so each register needs one matching unregister.
 */
package com.tortator.initiation.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

public class VolumeController {
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    private AudioManager audioManager;
    private Context context;
    private VolumeListener listener;
    private VolumeReceiver receiver;

    private class VolumeReceiver extends BroadcastReceiver {
        private VolumeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast may concern any stream, but the listener always gets the level of
            // stream 3, read fresh from audioManager rather than taken from the intent.
            if (intent.getAction().equals(VolumeController.ACTION_VOLUME_CHANGED) && VolumeController.this.listener != null) {
                VolumeController.this.listener.onVolumeChanged(VolumeController.this.audioManager.getStreamVolume(3));
            }
        }
    }

    public interface VolumeListener {
        void onVolumeChanged(int i);
    }

    public VolumeController(Context context) {
        // Keeping the application context means the registration is not tied to the caller's own
        // context. It still lasts until unregister is called.
        this.context = context.getApplicationContext();
        this.audioManager = (AudioManager) context.getSystemService("audio");
    }

    public int getMaxVolume(int stream) {
        return this.audioManager.getStreamMaxVolume(stream);
    }

    public int getVolume(int stream) {
        return this.audioManager.getStreamVolume(stream);
    }

    public void volumeDown(int stream) {
        this.audioManager.adjustStreamVolume(stream, -1, 8);
    }

    public void volumeUp(int stream) {
        this.audioManager.adjustStreamVolume(stream, 1, 8);
    }

    @SuppressLint({"UnspecifiedRegisterReceiverFlag"})
    public void register(VolumeListener listener) {
        // While a receiver is registered, further register calls are ignored, their listener
        // included, so the first listener stays until unregister.
        if (this.receiver == null) {
            this.listener = listener;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_VOLUME_CHANGED);
            this.receiver = new VolumeReceiver();
            // From API 33 the overload with a flags argument is used; older releases use the
            // two-argument form.
            if (Build.VERSION.SDK_INT >= 33) {
                this.context.registerReceiver(this.receiver, filter, 4);
            } else {
                this.context.registerReceiver(this.receiver, filter);
            }
        }
    }

    public void unregister() {
        if (this.receiver != null) {
            this.context.unregisterReceiver(this.receiver);
            // Clearing the field lets a later register call set up a fresh receiver and listener.
            this.receiver = null;
        }
    }
}
