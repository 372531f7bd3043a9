/*
 * Fades a view out or in over 200 ms with a decelerating interpolator, optionally sliding it
 * between its resting X offset and 42 dp to the right. Two static counters, shared by every view,
 * are incremented when a fade starts and decremented when it ends, so isAnimating reports whether
 * any fade in either direction is still running. Each end callback calls the caller's listener and
 * catches anything it throws.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewFadeAnimator {

    public static AtomicInteger enteringCount = new AtomicInteger(0);
    public static AtomicInteger exitingCount = new AtomicInteger(0);
    public static TimeInterpolator interpolator = new DecelerateInterpolator(2);

    public static AtomicInteger getEnteringCount() {
        return enteringCount;
    }

    public static AtomicInteger getExitingCount() {
        return exitingCount;
    }

    public static boolean isAnimating() {
        return enteringCount.get() > 0 || exitingCount.get() > 0;
    }

    static public void fadeOut(final View view, boolean withTranslation, final AnimationEndListener listener) {
        // The start values are forced first, so a fade-out runs from fully visible and, with
        // translation, from X offset 0.
        if (withTranslation) view.setTranslationX(0);
        view.setAlpha(1.0f);

        // Counted before start, so isAnimating is already true when this call returns.
        exitingCount.incrementAndGet();
        ViewPropertyAnimator viewPropertyAnimator = view.animate();

        if (withTranslation) viewPropertyAnimator.translationX(AndroidUtilsKt.dpToPxInt(42));

        viewPropertyAnimator
                .setInterpolator(interpolator)
                .alpha(0.0f).setDuration(200L)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // getAndDecrement yields the value before decrementing; the listener runs
                        // only if that value was positive.
                        final int count = exitingCount.getAndDecrement();

                        if (count > 0 && listener != null) {
                            try {
                                listener.onAnimationEnd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A count of 0 means the counter has just dropped to -1, so it is put back
                        // to 0.
                        if (count == 0) {
                            exitingCount.set(0);
                        }
                    }
                }).start();
    }

    static public void fadeIn(final View view, boolean withTranslation, final AnimationEndListener listener) {
        // Mirrors fadeOut: the view starts transparent and, with translation, 42 dp to the right,
        // then moves to opaque at offset 0.
        if (withTranslation) view.setTranslationX(AndroidUtilsKt.dpToPxInt(42));
        view.setAlpha(0);

        enteringCount.incrementAndGet();
        ViewPropertyAnimator viewPropertyAnimator = view.animate();

        if (withTranslation) viewPropertyAnimator.translationX(0);

        viewPropertyAnimator
                .setInterpolator(interpolator)
                .alpha(1f).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        final int count = enteringCount.getAndDecrement();

                        if (count > 0 && listener != null) {
                            try {
                                listener.onAnimationEnd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (count == 0) {
                            enteringCount.set(0);
                        }
                    }
                }).start();
    }

    public interface AnimationEndListener {

        void onAnimationEnd();
    }
}
