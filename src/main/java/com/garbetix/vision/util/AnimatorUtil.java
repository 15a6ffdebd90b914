/*
 * Drives a view's height with a 300 ms integer ValueAnimator. Each frame writes the animated value
 * into the view's existing layout params. An end listener then runs the optional callback once.
 */
package com.garbetix.vision.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimatorUtil {
    public interface AnimationEnd {
        void OnEnd();
    }

    /** Animates the view's height from one pixel value to another, then calls end. */
    public static void animateHeight(final View view, int from, int to, final AnimationEnd end) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                // Reassigning the params is what requests a relayout; changing lp.height alone
                // would not show the new height until something else triggered layout.
                view.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.OnEnd();
                }
            }
        });
        animator.setDuration(300).start();
    }
}
