// Stand-in for per.goweii.anylayer.AnimatorHelper (AnyLayer, which no registry serves): the
// in/out animators the app passes to its layers.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Only the slide and fade animators the app uses are made here, unlike AnyLayer's AnimatorHelper,
 * which also offers others, such as slides from the other edges and zooms.
 */
public final class AnimatorHelper {
    private static final long DURATION = 300;

    private AnimatorHelper() {
    }

    /** Slides in from above the top edge of the target's parent. */
    public static Animator createTopInAnim(View target) {
        return animate(target, View.TRANSLATION_Y, -target.getBottom(), 0);
    }

    public static Animator createTopOutAnim(View target) {
        return animate(target, View.TRANSLATION_Y, 0, -target.getBottom());
    }

    /** Slides in from beyond the right edge of the target's parent. */
    public static Animator createRightInAnim(View target) {
        return animate(target, View.TRANSLATION_X, offRight(target), 0);
    }

    public static Animator createRightOutAnim(View target) {
        return animate(target, View.TRANSLATION_X, 0, offRight(target));
    }

    public static Animator createAlphaInAnim(View target) {
        return animate(target, View.ALPHA, 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View target) {
        return animate(target, View.ALPHA, 1f, 0f);
    }

    public static Animator createRightAlphaInAnim(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createRightInAnim(target), createAlphaInAnim(target));
        return set;
    }

    public static Animator createRightAlphaOutAnim(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(createRightOutAnim(target), createAlphaOutAnim(target));
        return set;
    }

    private static float offRight(View target) {
        View parent = (View) target.getParent();
        return (parent != null ? parent.getWidth() : target.getRight()) - target.getLeft();
    }

    private static Animator animate(View target, android.util.Property<View, Float> property, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, property, from, to);
        animator.setDuration(DURATION);
        return animator;
    }
}
