/*
 * Stand-in for the ViewAnimator library (com.github.florent37.viewanimator): builds property
 * animations of a view fluently and plays them together.
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.List;

public class ViewAnimator {
    private final AnimatorSet set = new AnimatorSet();

    public static AnimationBuilder animate(View view) {
        return new AnimationBuilder(view);
    }

    ViewAnimator(List<Animator> animators, long duration, int repeatCount) {
        for (Animator a : animators) {
            if (a instanceof android.animation.ValueAnimator) {
                ((android.animation.ValueAnimator) a).setRepeatCount(repeatCount);
            }
        }
        set.playTogether(animators);
        set.setDuration(duration);
    }

    public ViewAnimator start() {
        set.start();
        return this;
    }

    public void cancel() {
        set.cancel();
    }
}
