/*
 * Shows a disc image for the current audio track, with an outer ring whose radius pulses without
 * end. The image path may be set before or after the view exists. setAudioPath stores it, and
 * onCreateView binds the views, marks viewCreated and then loads whatever path was stored; later
 * calls load at once. When the path is null or empty, or starting the image request throws, a
 * default disc drawable is shown instead of the album image.
 */
package com.tortator.initiation.other.listen.activity;

import androidx.annotation.NonNull;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tortator.initiation.R;
import com.tortator.initiation.other.listen.view.ListenScaleCircleView;
import com.tortator.initiation.ui.fragment.BaseTabFragment;
import com.tortator.initiation.util.glide.RoundedCornersTransform;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import com.makeramen.roundedimageview.RoundedImageView;

public class AudioDiscFragment extends BaseTabFragment {

    @BindView(R.id.iv_outer) ListenScaleCircleView outerCircleView;
    @BindView(R.id.iv_audio_disc) RoundedImageView discView;
    @BindView(R.id.iv_audio_disc_default) ImageView defaultDiscView;

    private String audioPath = "";
    private ObjectAnimator radiusAnimator;
    /**
     * Set once the views are bound. Until then setAudioPath only stores the path, because the
     * bound views would still be null.
     */
    private boolean viewCreated;

    @Override
    public void onActivityCreated(@NonNull Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so outerCircleView is already bound when the animator is built.
        startPulseAnimation();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @NonNull ViewGroup container, @NonNull Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio_disc,null,false);
        ButterKnife.bindTarget(this,view);
        // Must be set after bind so that later setAudioPath calls can reach the views directly.
        viewCreated = true;

        refreshDisc();

        return view;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        if (radiusAnimator != null) {
            radiusAnimator.cancel();
            radiusAnimator = null;
        }
        super.onDestroyView();
    }

    /**
     * 刷新唱片
     */
    private void refreshDisc() {
        loadDiscImage(audioPath);
    }

    /**
     * 显示默认唱片
     */
    private void showDefaultDisc() {
        // The two image views are toggled so that only one of them is visible at a time.
        defaultDiscView.setVisibility(View.VISIBLE);
        discView.setVisibility(View.GONE);
        defaultDiscView.setImageResource(R.drawable.shape_disc);
    }

    /**
     * 开启外圈半径的往复动画
     */
    private void startPulseAnimation() {
        // The animator is built once and reused, so repeated calls restart the same animation
        // instead of stacking new ones.
        if (radiusAnimator == null) {
            // ObjectAnimator drives the radius by calling a setRadius(int) setter on the view. It
            // runs from 125 to 140 and back, 900 ms each way, so a full pulse takes 1800 ms and
            // repeats forever.
            radiusAnimator = ObjectAnimator.ofInt(outerCircleView,"radius",125,140);
            radiusAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            radiusAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            radiusAnimator.setDuration(900);
        }
        radiusAnimator.start();
    }

    /**
     * 加载专辑图片
     */
    private void loadDiscImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            showDefaultDisc();
        } else {
            // Only exceptions thrown while the request is built and started land in the catch. A
            // load that fails later inside Glide does not reach it.
            try {
                defaultDiscView.setVisibility(View.GONE);
                discView.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions().centerCrop()
                        .transform(new RoundedCornersTransform(8));

                Glide.with(activity)
                        .load(imagePath)
                        .apply(options)
                        .into(discView);
            } catch (Exception e) {
                e.printStackTrace();
                showDefaultDisc();
            }
        }
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
        if(viewCreated) {
            loadDiscImage(audioPath);
        }
    }

}
