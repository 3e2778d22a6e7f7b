/*
 * Stand-in for the ViewAnimator library's AnimationBuilder (see ViewAnimator.java).
 */
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 300;
    private int repeatCount;

    AnimationBuilder(View view) {
        this.view = view;
    }

    private AnimationBuilder property(String name, float... values) {
        animators.add(ObjectAnimator.ofFloat(view, name, values));
        return this;
    }

    public AnimationBuilder duration(long ms) { duration = ms; return this; }
    public AnimationBuilder repeatCount(int count) { repeatCount = count; return this; }
    public AnimationBuilder alpha(float... values) { return property("alpha", values); }
    public AnimationBuilder scale(float... values) { return property("scaleX", values).property("scaleY", values); }
    public AnimationBuilder rotation(float... values) { return property("rotation", values); }
    public AnimationBuilder translationX(float... values) { return property("translationX", values); }
    public AnimationBuilder translationY(float... values) { return property("translationY", values); }

    public AnimationBuilder pulse() { return scale(1f, 1.1f, 1f); }
    public AnimationBuilder bounce() { return translationY(0, -view.getHeight() / 4f, 0, -view.getHeight() / 8f, 0); }
    public AnimationBuilder flipHorizontal() { return property("rotationY", 0, 360); }
    public AnimationBuilder flipVertical() { return property("rotationX", 0, 360); }
    public AnimationBuilder tada() { return scale(1f, 0.9f, 1.1f, 1.1f, 1f).rotation(0, -3, 3, -3, 3, 0); }
    public AnimationBuilder rollIn() { return translationX(-view.getWidth(), 0).rotation(-120, 0).alpha(0, 1); }

    public ViewAnimator start() {
        return new ViewAnimator(animators, duration, repeatCount).start();
    }
}
