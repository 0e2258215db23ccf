// Small working stand-in for the ViewAnimator library (com.github.florent37.viewanimator):
// a builder that runs translationY / alpha ObjectAnimators on one view together.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {

    private final View view;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 300;
    private TimeInterpolator interpolator;

    private ViewAnimator(View view) {
        this.view = view;
    }

    public static ViewAnimator animate(View view) {
        return new ViewAnimator(view);
    }

    public ViewAnimator duration(long ms) {
        this.duration = ms;
        return this;
    }

    /** One value animates from the current translation; several are the keyframes. */
    public ViewAnimator translationY(float... values) {
        animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, values));
        return this;
    }

    /** One value animates from the current alpha; several are the keyframes. */
    public ViewAnimator alpha(float... values) {
        animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, values));
        return this;
    }

    /** Uses a DecelerateInterpolator (the spelling is the one the callers use). */
    public ViewAnimator descelerate() {
        this.interpolator = new DecelerateInterpolator();
        return this;
    }

    /** Starts all animations together and returns the running set. */
    public AnimatorSet start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.start();
        return set;
    }
}
