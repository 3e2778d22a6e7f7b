/*
 * Shows a large volume icon over the activity's content while the music stream is below a tenth of
 * its maximum. The constructor builds and attaches the icon at once, but it stays invisible. After
 * startMonitoring, each volume change from VolumeController first goes to the caller's listener.
 * The icon is then shown or hidden from the new ratio and the enabled flag. stopMonitoring should
 * be paired with startMonitoring so the controller drops the listener.
 */
package com.tortator.initiation.ui.dialog;

import android.app.Activity;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortator.initiation.R;
import com.tortator.initiation.util.VolumeController;

import screen.ScreenUtil;

/**
 * 音量大图标.
 */

public class VolumeIndicator {

    /**
     * Ratio below which the volume counts as low. With a maximum of 15, a level of 1 gives 0.067
     * and is low, while a level of 2 gives 0.133 and is not.
     */
    private static final float VOLUME_THRESHOLD = 0.1f;

    /**
     * Created in the constructor and used both for reading levels and for registering the change
     * listener.
     */
    private VolumeController volumeMonitor;
    private ImageView iconView;
    private Activity activity;
    /**
     * Always called before the icon logic on every change, so it must not be null once monitoring
     * starts.
     */
    private VolumeController.VolumeListener callback;
    /**
     * Stays false until setEnabled(true), and until then volume changes can only hide the icon,
     * never show it.
     */
    private boolean enabled;

    /**
     * Registered by startMonitoring; it passes each change on to callback and then rechecks the
     * ratio.
     */
    private VolumeController.VolumeListener volumeListener = new VolumeController.VolumeListener() {
        @Override
        public void onVolumeChanged(int volume) {
            VolumeIndicator.this.callback.onVolumeChanged(volume);
            if (VolumeIndicator.this.isVolumeLow()) {
                VolumeIndicator.this.showIcon(VolumeIndicator.this.enabled);
            } else {
                VolumeIndicator.this.hideIcon();
            }
        }
    };

    public VolumeIndicator(Activity activity, VolumeController.VolumeListener callback) {
        this.activity = activity;
        this.callback = callback;
        volumeMonitor = new VolumeController(activity);

        setupView();
    }

    private boolean isVolumeLow() {
        // Multiplying by 1.0f forces float division, so a level of 3 of 15 yields 0.2 rather than
        // integer 0.
        float volumeRatio = 1.0f * volumeMonitor.getVolume(AudioManager.STREAM_MUSIC) / volumeMonitor.getMaxVolume(AudioManager.STREAM_MUSIC);
        return volumeRatio < VOLUME_THRESHOLD;
    }

    private void setupView() {
        iconView = new ImageView(activity);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        iconView.setImageResource(R.drawable.ic_volumn);

        // The icon is laid over the activity's content frame, above whatever the activity has set
        // as its content view.
        FrameLayout contentView = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // Square icon sized from screen width, so a 1080-pixel-wide screen gives 432 by 432.
        int iconWidth = (int) (ScreenUtil.getScreenWidth(activity) * 0.4);
        int iconHeight = iconWidth;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(iconWidth, iconHeight);
        lp.gravity = Gravity.CENTER;
        contentView.addView(iconView, lp);

        // Fires once after the first layout pass; the listener removes itself so later layouts do
        // not call layoutIcon again.
        iconView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                VolumeIndicator.this.iconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                VolumeIndicator.this.layoutIcon(VolumeIndicator.this.iconView, contentView);
            }
        });
        // Starts invisible but still occupies space, whereas hideIcon later uses GONE.
        iconView.setVisibility(View.INVISIBLE);
    }

    private void layoutIcon(ImageView iconView, ViewGroup content) {

    }

    /**
     * The view becomes visible only when the flag is true; with false the call leaves visibility
     * unchanged.
     */
    private void showIcon(boolean playAnim) {
        if (playAnim) {
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets callers check the current level on demand, for example before any change event has
     * arrived.
     */
    public void showIfLow(boolean playAnim) {
        if (isVolumeLow()) {
            showIcon(playAnim);
        }
    }

    public void hideIcon() {
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
    }

    public void startMonitoring() {
        volumeMonitor.register(volumeListener);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void stopMonitoring() {
        volumeMonitor.unregister();
    }

}
