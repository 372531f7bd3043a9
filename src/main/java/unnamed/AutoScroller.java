package unnamed;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import androidx.core.view.ViewCompat;

/**
 * Helper class for automatically scrolling a target view while a touch stays near its edges.
 *
 * <p>Call {@link #setActive(boolean)} with <code>true</code> to enable it and pass every touch event to
 * {@link #onTouch(android.view.View, MotionEvent)}. Subclasses tell whether the target can scroll and
 * perform the scrolling in {@link #scrollBy(int, int)}.</p>
 */
public abstract class AutoScroller implements View.OnTouchListener {

    private static final int EDGE_INSIDE = 0;
    private static final int EDGE_INSIDE_EXTEND = 1;
    private static final int EDGE_OUTSIDE = 2;

    private static final float EDGE_RELATIVE_LOW = 0.2f;
    private static final float MAX_VELOCITY_DP = 1575;
    private static final float RAMP_UP_TIME_DP = 315;
    public static final int DEFAULT_ACTIVATION_DELAY = ViewConfiguration.getTapTimeout();

    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    public static int clampInt(int value, int min, int max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    public final Scroller scroller = new Scroller();
    public final Interpolator interpolator = new AccelerateInterpolator();
    public final View target;

    // Parameters for auto-scroll edges
    public float[] relativeMin = new float[]{0.0f, 0.0f};
    public float[] relativeMax = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
    public float[] minSpeed = new float[]{0.0f, 0.0f};
    public float[] rampSpeed = new float[]{0.0f, 0.0f};
    public float[] maxSpeed = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};

    // Other properties
    public boolean enabled, animating, needsReset, touchStarted, delayPending;
    public Runnable scrollRunnable;
    public int activationDelay;
    public boolean consumeTouch;
    public int edgeType;

    public AutoScroller(final View target) {
        this.target = target;

        // Defaults are given in dp and converted to pixels with rounding. At density 2, 1575 dp
        // becomes 3150 px/s, stored as 3.15 px/ms, and 315 dp becomes 630 px/s (0.63 px/ms).
        float density = Resources.getSystem().getDisplayMetrics().density;

        setMaxSpeed((int)(MAX_VELOCITY_DP * density + 0.5f), (int)(MAX_VELOCITY_DP * density + 0.5f));
        setRampSpeed((int) (RAMP_UP_TIME_DP * density + 0.5f), (int) (RAMP_UP_TIME_DP * density + 0.5f));

        setEdgeType(EDGE_INSIDE_EXTEND);
        setMaxRelative(Float.MAX_VALUE, Float.MAX_VALUE);
        // Edge areas default to 20% of each axis with no pixel cap, e.g. 200 px of a 1000 px view.
        setMinRelative(EDGE_RELATIVE_LOW, EDGE_RELATIVE_LOW);

        // One target size per second: a 1000 px target gives 1 px/ms before clamping.
        setMinSpeed(1f, 1f);
        setActivationDelay(DEFAULT_ACTIVATION_DELAY);
        setDuration(500);
        setMaxDuration(500);
    }

    /**
     * Sends a synthetic ACTION_CANCEL so the target's own touch handling ends once auto-scrolling
     * takes over. The event is recycled right after.
     */
    public void cancelTouch() {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        target.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Computes the scroll velocity along one axis.
     *
     * @param axis Axis index, 0 = horizontal, 1 = vertical
     * @param value Touch coordinate on that axis
     * @param size Size of the touched view on that axis
     * @param coeff Size of the target view on that axis
     * @return the signed velocity, 0 when the touch is outside the edge areas
     */
    public final float computeAxisValue(int axis, float value, float size, float coeff) {
        float scrollValue = computeScrollValue(relativeMin[axis], size, relativeMax[axis], value);

        if (scrollValue == 0) {
            return 0;
        }

        // Speed scales with the target size, then is clamped to [rampSpeed, maxSpeed] with the
        // sign kept. Example: scrollValue -0.5 on a 1000 px target gives -0.5 px/ms, which the
        // default floor at density 2 raises to -0.63 px/ms.
        final float computedVel = coeff * minSpeed[axis];
        final float rampVel = rampSpeed[axis];
        final float maxVel = maxSpeed[axis];

        if (scrollValue > 0) {
            return clamp(scrollValue * computedVel, rampVel, maxVel);
        } else {
            return -clamp(-scrollValue * computedVel, rampVel, maxVel);
        }
    }

    /**
     * Computes how deep a coordinate lies in an edge area, depending on {@link AutoScroller#edgeType}.
     *
     * @param coordinate Distance from the edge
     * @param length Size of the edge area
     * @return a value between 0 (not in the edge area) and 1 (at the edge)
     */
    public final float computeRelativeDistance(float coordinate, float length) {
        // A zero-sized edge area means no auto-scroll, and returning here avoids dividing by zero.
        if (length == 0) {
            return 0;
        }

        switch (edgeType) {
            case EDGE_INSIDE_EXTEND:
                // A touch past the edge (negative coordinate) keeps full speed only while already
                // animating. Leaving the view never starts a scroll, but it does not stop one
                // either.
                if (coordinate < length) {
                    if (coordinate >= 0) {
                        return 1 - coordinate / length;
                    } else if (animating) {
                        return 1;
                    }
                }
                break;
            case EDGE_INSIDE:
                if (coordinate < length && coordinate >= 0) {
                    return 1 - coordinate / length;
                }
                break;
            // This value grows with the distance beyond the edge and is not capped here. With a
            // 200 px area, -100 gives 0.5 and -400 gives 2. computeScrollValue clamps the final
            // value to [-1, 1].
            case EDGE_OUTSIDE:
                if (coordinate < 0) {
                    return coordinate / -length;
                }
        }

        return 0;
    }

    /**
     * Returns a value in [-1, 1], where negative means toward the start edge. With default
     * settings, length 1000 gives a 200 px edge. Coordinate 50 then gives startEdge 0.75 and
     * endEdge 0, so -0.75, accelerated to -0.5625.
     */
    public final float computeScrollValue(float relativeDistance, float length, float maxRelativeDistance, float coordinate) {
        float lowEdge = clamp(relativeDistance * length, 0, maxRelativeDistance);
        float startEdge = computeRelativeDistance(coordinate, lowEdge);
        float endEdge = computeRelativeDistance(length - coordinate, lowEdge);

        // In a view smaller than two edge widths, a touch can lie in both edge areas, and the two
        // values partly cancel.
        float scroll = endEdge - startEdge;

        if (scroll < 0) {
            scroll = -interpolator.getInterpolation(-scroll);
        } else if (scroll > 0) {
            scroll = interpolator.getInterpolation(scroll);
        } else {
            return 0;
        }

        return clamp(scroll, -1, 1);
    }

    /**
     * @return true if the current velocity points in a direction in which the target can scroll.
     */
    public boolean canScroll() {
        Scroller scroller = this.scroller;
        int horizontalDirection = scroller.getDirectionY();
        int verticalDirection = scroller.getDirectionX();
        return horizontalDirection != 0 && canScrollPositive(horizontalDirection) || verticalDirection != 0 && canScrollNegative(verticalDirection);
    }

    public abstract boolean canScrollPositive(int verticalDirection);
    public abstract boolean canScrollNegative(int horizontalDirection);

    /**
     * While needsReset is still set, the scroller has not started because the activation delay is
     * pending. Clearing animating makes the pending runnable exit. Otherwise the scroller slides
     * out.
     */
    public final void requestStop() {
        if (needsReset) {
            animating = false;
        } else {
            scroller.stop();
        }
    }

    public AutoScroller setActivationDelay(int activationDelay) {
        this.activationDelay = activationDelay;
        return this;
    }

    public AutoScroller setEdgeType(int edgeType) {
        this.edgeType = edgeType;
        return this;
    }

    /**
     * Set whether or not this {@link AutoScroller} is active and should scroll the {@link View}. Disabling it
     * stops a running scroll.
     *
     * @param enabled Whether or not this {@link AutoScroller} is enabled.
     */
    public AutoScroller setActive(boolean enabled) {
        // Only a change from true to false stops scrolling.
        if (this.enabled && !enabled) {
            requestStop();
        }
        this.enabled = enabled;
        return this;
    }

    /**
     * Set the maximum size of the auto-scroll edge areas, in pixels.
     *
     * @param horizontal Maximum horizontal size of the auto-scroll area.
     * @param vertical Maximum vertical size of the auto-scroll area.
     */
    public AutoScroller setMaxRelative(float horizontal, float vertical) {
        relativeMax[0] = horizontal;
        relativeMax[1] = vertical;
        return this;
    }

    /**
     * Set the maximum speed of the auto-scroll (acts as a cap on speed-up).
     *
     * @param horizontalMax Maximum horizontal velocity (px / s)
     * @param verticalMax Maximum vertical velocity (px / s)
     */
    public AutoScroller setMaxSpeed(float horizontalMax, float verticalMax) {
        maxSpeed[0] = horizontalMax / 1000.0F;
        maxSpeed[1] = verticalMax / 1000.0F;
        return this;
    }

    /**
     * Handle a touch event. This method should be called from the corresponding {@link
     * android.view.View.OnTouchListener} representing the target area for this {@link AutoScroller}.
     *
     * @param target View to consider for intercepted events.
     * @param event MotionEvent to consume or ignore.
     * @return true if touches are consumed and scrolling is in progress.
     */
    @Override
    public boolean onTouch(View target, MotionEvent event) {
        if (!enabled) {
            return false;
        }

        switch (event.getActionMasked()) {
            // Falls through so a down event inside an edge area can start scrolling without
            // waiting for a move. touchStarted makes the first scroll frame cancel the target's
            // touch. Clearing delayPending makes that first start wait for the activation delay.
            case MotionEvent.ACTION_DOWN:
                touchStarted = true;
                delayPending = false;
                // No break
            case MotionEvent.ACTION_MOVE:
                // Edge areas use the touched view's size, while speed uses this.target's size.
                float velX = computeAxisValue(0, event.getX(), target.getWidth(), this.target.getWidth());
                float velY = computeAxisValue(1, event.getY(), target.getHeight(), this.target.getHeight());

                scroller.setVelocity(velX, velY);
                if (!animating && canScroll()) {
                    startScrolling();
                }

                return consumeTouch && animating;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                requestStop();
                return consumeTouch && animating;
        }

        return consumeTouch && animating;
    }

    /**
     * Set the lowest speed of the auto-scroll (acts as a floor on speed).
     *
     * @param horizontalRamp Minimum horizontal velocity (px / s)
     * @param verticalRamp Minimum vertical velocity (px / s)
     */
    public AutoScroller setRampSpeed(float horizontalRamp, float verticalRamp) {
        rampSpeed[0] = horizontalRamp / 1000.0F;
        rampSpeed[1] = verticalRamp / 1000.0F;
        return this;
    }

    public AutoScroller setMaxDuration(int durationMax) {
        scroller.setMaxDuration(durationMax);
        return this;
    }

    public AutoScroller setDuration(int durationMs) {
        scroller.setDuration(durationMs);
        return this;
    }

    /**
     * Set the relative size of the auto-scroll surface area, where 1 is the entire view.
     *
     * @param horizontal Relative horizontal surface of the auto-scroll area.
     * @param vertical Relative vertical surface of the auto-scroll area.
     */
    public AutoScroller setMinRelative(float horizontal, float vertical) {
        relativeMin[0] = horizontal;
        relativeMin[1] = vertical;
        return this;
    }

    /**
     * Set the auto-scroll speed relative to the size of the target view.
     *
     * @param horizontalMin Horizontal velocity (target widths / s)
     * @param verticalMin Vertical velocity (target heights / s)
     */
    public AutoScroller setMinSpeed(float horizontalMin, float verticalMin) {
        minSpeed[0] = horizontalMin / 1000.0F;
        minSpeed[1] = verticalMin / 1000.0F;
        return this;
    }

    public final void startScrolling() {
        if (scrollRunnable == null) {
            scrollRunnable = new ScrollRunnable();
        }

        animating = true;
        needsReset = true;
        // The delay applies only to the first start within a touch. delayPending stays set
        // afterwards, so restarts during the same gesture run at once.
        if (delayPending || activationDelay <= 0) {
            scrollRunnable.run();
        } else {
            ViewCompat.postOnAnimationDelayed(target, scrollRunnable, activationDelay);
        }

        delayPending = true;
    }

    /**
     * Time-based ease: movement ramps up over edgeDuration while scrolling, and after stop() ramps
     * back down over slideDuration.
     */
    public static class Scroller {

        public final float interpolate(float t) {
            // A parabola that peaks at 1 for t = 0.5 and is 0 at t = 0 and 1. It is symmetric, so
            // interpolate(t) equals interpolate(1 - t).
            return 4 * t - (4 * t) * t;
        }

        public int slideDuration;

        public long startTime = Long.MIN_VALUE;
        public long stopTime = -1;
        public long lastUpdate = 0;
        public int deltaX = 0;
        public int deltaY = 0;

        public int edgeDuration;
        public float easeFactor;
        public int maxDuration;
        public float velocityX;
        public float velocityY;

        public void advance() {
            if (lastUpdate == 0) {
                // Only start() sets lastUpdate, so calling this first throws.
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
            }
            final long now = AnimationUtils.currentAnimationTimeMillis();
            final float ease = computeEase(now);
            final float movement = interpolate(ease);
            final long duration = now - lastUpdate;
            lastUpdate = now;

            // Distance is velocity (px/ms) times elapsed ms times movement: 2 px/ms over 16 ms at
            // full movement is 32 px. The int cast truncates toward zero, so very slow frames can
            // move 0 px.
            deltaX = (int)(velocityX * (duration * movement));
            deltaY = (int)(duration * movement * velocityY);
        }

        public final float computeEase(long now) {
            // Before stop (stopTime -1), ease rises from 0 to 0.5 over edgeDuration. After stop it
            // runs from 1 - easeFactor up to 1. Because interpolate is symmetric, movement stays
            // continuous at the stop: stopping at ease 0.25 gives movement 0.75 on both sides.
            if (now < startTime) {
                return 0;
            }

            if (stopTime < 0 || now < stopTime) {
                return 0.5f * clamp((float) (now - startTime) / edgeDuration, 0, 1);
            } else {
                final float ease = clamp((float) (now - stopTime) / slideDuration, 0, 1);
                return (1 - easeFactor) + easeFactor * ease;
            }
        }

        // Sign of the horizontal velocity
        public int getDirectionX() {
            // Returns 1 or -1, and 0 for zero velocity, because 0/0 is NaN and casting NaN to int
            // yields 0.
            return (int) (velocityX / Math.abs(velocityX));
        }

        public int getDirectionY() {
            return (int) (velocityY / Math.abs(velocityY));
        }

        public boolean hasFinished() {
            // Always false before stop(), since start() leaves stopTime at -1.
            return stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > stopTime + slideDuration;
        }

        public void start() {
            this.startTime = stopTime = AnimationUtils.currentAnimationTimeMillis();
            lastUpdate = this.startTime;
            stopTime = -1;

            deltaY = deltaX = 0;

            easeFactor = 0.5f;
        }

        public void stop() {
            final long now = AnimationUtils.currentAnimationTimeMillis();
            // The slide-out lasts as long as the scroll has run, capped at maxDuration (500 ms by
            // default).
            slideDuration = clampInt((int)(now - startTime), 0, maxDuration);
            easeFactor = computeEase(now);
            stopTime = now;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public void setDuration(int durationMs) {
            edgeDuration = durationMs;
        }

        public void setVelocity(float x, float y) {
            this.velocityX = x;
            this.velocityY = y;
        }

        public int getDeltaX() {
            return deltaX;
        }

        public int getDeltaY() {
            return deltaY;
        }
    }

    public class ScrollRunnable implements Runnable {

        @Override
        public void run() {
            if (!animating) {
                return;
            }

            // The first frame after startScrolling() restarts the scroller clock.
            if (needsReset) {
                needsReset = false;
                scroller.start();
            }

            Scroller scroller = AutoScroller.this.scroller;
            // Reposts itself each animation frame until the slide-out finishes or the target
            // cannot scroll further, then clears animating.
            if (!scroller.hasFinished() && canScroll()) {
                if (touchStarted) {
                    touchStarted = false;
                    cancelTouch();
                }

                scroller.advance();

                final int deltaX = scroller.getDeltaX();
                final int deltaY = scroller.getDeltaY();

                scrollBy(deltaX, deltaY);

                ViewCompat.postOnAnimation(target, this);
            } else {
                animating = false;
            }
        }
    }

    /**
     * Scroll the target view by the given distance.
     *
     * @param deltaX The horizontal distance to scroll.
     * @param deltaY The vertical distance to scroll.
     */
    public abstract void scrollBy(int deltaX, int deltaY);
}
