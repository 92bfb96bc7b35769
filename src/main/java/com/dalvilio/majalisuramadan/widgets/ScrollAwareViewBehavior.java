package com.dalvilio.majalisuramadan.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Fades a LinearLayout out while nested content scrolls down and back in when it scrolls up.
 */
public class ScrollAwareViewBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    /**
     * The (Context, AttributeSet) constructor lets CoordinatorLayout build this behavior from a
     * layout_behavior attribute.
     */
    public ScrollAwareViewBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(
            CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild,
            View target, int axes) {
        // Accepting every vertical nested scroll is what makes onNestedScroll get called for this
        // child.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedScroll(
            CoordinatorLayout coordinatorLayout, LinearLayout child, View target,
            int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);
        // Only consumed vertical movement counts; the direction of dyConsumed alone picks hide or
        // show.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // User scrolled down and the view is currently visible -> hide the view
            child
                .animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Hidden only once the fade has reached 0, so the fade-out is seen; a
                            // fade cut short by the next downward event leaves that one to hide it.
                            if (child.getAlpha() == 0f) child.setVisibility(View.INVISIBLE);
                        }
                    });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // User scrolled up and the view is currently not visible -> show the view
            child
                .animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // Shown when the fade-in starts, so the fade is seen and later upward
                            // events fail the check above and start no new animation.
                            child.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }
}
