/*
 * Builds a bottom sheet over an activity view: attach wraps the content view in a custom
 * FrameLayout root, stacks a dimming placeholder and a bottom menu container above it, and drives
 * the container with a ViewDragHelper between bottomPadding (open) and expandedTop (closed). open
 * and close only start slides; when the helper returns to idle, the drag-state callback calls
 * dispatchOpened or dispatchClosed, which update opened and post PanelListener callbacks to the
 * main-thread Handler. contentOffset carries the container's current top into the root's onLayout.
 */
package unnamed;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.ralvovio.syncbase.R;

public class SlidingPanel {
    // Quintic ease-out curve
    public static final Interpolator EASE_OUT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            float t = input - 1.0F;
            return t * t * t * t * t + 1.0F;
        }
    };
    public FrameLayout rootView;
    public View contentView;
    public FrameLayout bottomMenuContainer;
    public FrameLayout placeholderView;
    public ViewDragHelper dragHelper;
    /**
     * state mirrors the drag helper state, contentOffset is the container's current top, and
     * bottomPadding is both the open resting top and the container's bottom padding.
     */
    public int state, contentOffset, bottomPadding;
    /**
     * Display height: the closed resting top, the upper clamp bound and the vertical drag range.
     */
    public int expandedTop;
    public boolean opened;
    public Handler handler;
    public PanelListener listener;
    public int[] screenLocation = new int[2];

    public static SlidingPanel attach(final Activity activity, View view, final PanelListener listener) {
        final SlidingPanel panel = new SlidingPanel();
        panel.listener = listener;
        panel.rootView = new FrameLayout(activity) {
            @Override
            public void computeScroll() {
                // Advances the settle animation started by open, close or a release, and requests
                // another frame while it is still moving.
                if (panel.dragHelper.continueSettling(true))
                    ViewCompat.postInvalidateOnAnimation(this);
            }

            @Override
            public void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);
                // Re-places the container at contentOffset after the normal layout, so a layout
                // pass keeps the dragged or settled position instead of snapping it back.
                panel.bottomMenuContainer.layout(l, t + panel.contentOffset, r, b + panel.contentOffset);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                try {
                    // The gesture is taken only while opened, when the listener's panel does not
                    // handle the event, the container does not intercept it, the touch lies within
                    // the container's vertical span and the drag helper agrees.
                    if (panel.opened && panel.listener != null && panel.listener.getPanel() != null && !panel.listener.getPanel().isTouchHandled(-1, ev) && !panel.bottomMenuContainer.onInterceptTouchEvent(ev) && panel.isTouchInside(ev) && panel.dragHelper.shouldInterceptTouchEvent(ev))
                        return true;
                } catch (Exception exception) {
                    // fall back to the default handling
                }
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // While opened, events inside the container, or any event during a drag or settle,
                // go to the drag helper and are consumed, so a drag continues after the finger
                // leaves the container.
                if (panel.opened && (panel.isTouchInside(ev) || panel.isDragging())) {
                    panel.dragHelper.processTouchEvent(ev);
                    return true;
                }
                return super.onTouchEvent(ev);
            }
        };

        panel.dragHelper = ViewDragHelper.create(panel.rootView, 1f, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View view, int i) {
                // Only the bottom menu container can be dragged; the content view is never
                // captured.
                return view.getId() == R.id.bottom_menu_container;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int topBound = panel.expandedTop;
                int bottomBound = panel.bottomPadding;
                // Clamps the top to [bottomPadding, expandedTop]; with 0 and 2000, a top of -50
                // becomes 0 and 2100 becomes 2000.
                return Math.max(Math.min(top, topBound), bottomBound);
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return panel.expandedTop;
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == panel.state) return;

                // 0 = idle, 1 = dragging, 2 = settling
                if ((panel.state == 1 || panel.state == 2) && state == 0) {
                    // A drag or settle that ends at bottomPadding counts as opened and one ending
                    // at expandedTop as closed; a stop anywhere in between dispatches nothing.
                    if (panel.contentOffset == panel.bottomPadding) panel.dispatchOpened();
                    else if (panel.contentOffset == panel.expandedTop) panel.dispatchClosed();
                }

                if (state == 1 && panel.state == 0)
                    panel.dispatchDismissed();

                panel.state = state;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                panel.contentOffset = top;
                // positionModifier is 0 at expandedTop and 1 at top 0; with expandedTop 2000 and
                // top 500 it is 0.75, giving a black overlay of alpha 144 and a content scale of
                // 0.985.
                float positionModifier = ((float) panel.expandedTop - (float) top) / panel.expandedTop;
                int color = (int) (192 * positionModifier);
                panel.placeholderView.setBackgroundColor(color << 24);
                panel.contentView.setScaleX((float) (0.98 + 0.02 * (1f - positionModifier)));
                panel.contentView.setScaleY((float) (0.98 + 0.02 * (1f - positionModifier)));
                panel.rootView.requestLayout();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean isOpenedView;

                float ambit = panel.expandedTop;

                // A downward fling faster than 800 pixels per second settles at expandedTop and an
                // upward one at bottomPadding; otherwise it uses the nearer end, e.g. with
                // expandedTop 2000 an offset of 1200 exceeds 1000 and settles at expandedTop.
                if (yvel > 800) isOpenedView = true;
                else if (yvel < -800) isOpenedView = false;
                else isOpenedView = panel.contentOffset > (ambit / 2f);

                int top = isOpenedView ? panel.expandedTop : panel.bottomPadding;
                if (panel.dragHelper.settleCapturedViewAt(0, top))
                    ViewCompat.postInvalidateOnAnimation(panel.rootView);
            }
        });

        panel.contentView = view;
        panel.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Keeps the scale pivot at the content's centre after every layout, so the
                        // scaling in onViewPositionChanged shrinks it evenly.
                        panel.contentView.setPivotX(panel.contentView.getMeasuredWidth() / 2f);
                        panel.contentView.setPivotY(panel.contentView.getMeasuredHeight() / 2f);
                    }
                });

        panel.rootView.addView(panel.contentView, LayoutParamsFactory.create(-1, -1));

        panel.bottomPadding = CoreReceivers.ReceiverFlags.FlagsHolder.needsBottomInset() ? AndroidUtilsKt.dpToPxInt(25) : 0;

        panel.bottomMenuContainer = new FrameLayout(activity);
        panel.bottomMenuContainer.setId(R.id.bottom_menu_container);
        panel.bottomMenuContainer.setPadding(0, 0, 0, panel.bottomPadding);
        panel.bottomMenuContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // During a drag or settle, a layout change would move the container, so its
                // previous bounds are restored.
                if (panel.isDragging()) {
                    v.setTop(oldTop);
                    v.setBottom(oldBottom);
                    v.setLeft(oldLeft);
                    v.setRight(oldRight);
                }
            }
        });
        panel.expandedTop = RSyncUtils.getDisplaySize().y;

        // Children stack as content, then the dimming placeholder, then the container, which
        // bringToFront keeps on top; both overlays stay hidden until open.
        panel.placeholderView = new FrameLayout(activity);
        panel.placeholderView.setVisibility(View.GONE);
        panel.rootView.addView(panel.placeholderView, LayoutParamsFactory.create(-1, -1));

        panel.rootView.addView(panel.bottomMenuContainer, LayoutParamsFactory.create(-1, -1));
        panel.bottomMenuContainer.setVisibility(View.GONE);
        panel.bottomMenuContainer.bringToFront();

        // Listener callbacks are posted here, so they run on the main thread after the current
        // touch or layout call returns.
        panel.handler = new Handler(Looper.getMainLooper());
        return panel;
    }

    public final void dispatchDismissed() {
        if (listener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDismissed();
                }
            });
    }

    public void open() {
        // opened is set before the slide, so touch handling is active during the opening
        // animation; the container is first placed at expandedTop with its current height so it
        // slides up from below.
        if (opened) return;
        opened = true;
        int height = bottomMenuContainer.getHeight();
        bottomMenuContainer.setTop(expandedTop);
        bottomMenuContainer.setBottom(expandedTop + height);
        bottomMenuContainer.setVisibility(View.VISIBLE);
        placeholderView.setVisibility(View.VISIBLE);
        dragHelper.smoothSlideViewTo(bottomMenuContainer, bottomMenuContainer.getLeft(), bottomPadding);
        rootView.setBackgroundColor(0xff333333);
        rootView.postInvalidate();
    }


    public void close() {
        // Unlike open, there is no opened guard; onClosing is posted at once, while onClosed
        // follows only when the drag helper reaches idle at expandedTop.
        dragHelper.smoothSlideViewTo(bottomMenuContainer, bottomMenuContainer.getLeft(), expandedTop);
        rootView.postInvalidate();
        if (listener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onClosing();
                }
            });
    }

    public FrameLayout getBottomMenuContainer() {
        return bottomMenuContainer;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public final boolean isDragging() {
        // 1 = dragging, 2 = settling
        return state == 1 || state == 2;
    }

    public final boolean isTouchInside(MotionEvent event) {
        // Compares the raw screen Y of the event with the container's on-screen top and measured
        // height; the edges are excluded and X is not checked.
        bottomMenuContainer.getLocationOnScreen(screenLocation);
        int lowerY = screenLocation[1] + bottomMenuContainer.getMeasuredHeight();
        int upperY = screenLocation[1];
        int y = (int) event.getRawY();
        return y > upperY && y < lowerY;
    }

    public final void dispatchClosed() {
        // Clearing opened stops the root from intercepting touches; the placeholder is hidden and
        // the dark background set by open is removed.
        opened = false;
        placeholderView.setVisibility(View.GONE);
        ViewCompat.setBackground(rootView, null);
        if (listener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onClosed();
                }
            });
    }

    public final void dispatchOpened() {
        opened = true;
        if (listener != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onOpened();
                }
            });
    }

    /**
     * getPanel is called synchronously during touch interception, while the other four methods are
     * invoked through the main-thread Handler.
     */
    public interface PanelListener {

        Fragment getPanel();

        void onOpened();

        void onClosing();

        void onClosed();

        void onDismissed();
    }
}
