/*
 * Stacks content above a speed view pinned to the bottom edge, and slides that speed view in and
 * out. Children added through addView(View) share one LayoutParams whose behavior watches the
 * speed view. The behavior sets each child's bottom padding to the visible part of the speed view,
 * so the content is not covered by it. showSpeedView and hideSpeedView animate the speed view's
 * vertical offset between 0 and its full height.
 */
package com.ralvovio.syncbase.ui;

import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import static unnamed.AndroidUtilsKt.dpToPxInt;

public class InfoViewLayout extends CoordinatorLayout {

    public static final int SPEED_VIEW_HEIGHT = dpToPxInt(36);

    public LayoutParams params = new LayoutParams(-1, -1);
    public SpeedView speedView;

    public InfoViewLayout(Context context) {
        super(context);
        this.speedView = new SpeedView(context);
        // Starts shifted down by its full height, which places it below the bottom edge, out of
        // sight.
        this.speedView.setTranslationY((float)SPEED_VIEW_HEIGHT);
        LayoutParams layoutParams = this.params;
        // Pads the content so that it stays above the visible part of the speed view
        Behavior behavior = new Behavior() {
            public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
                return dependency == InfoViewLayout.this.speedView;
            }

            public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
                if (dependency == speedView) {
                    // Padding equals the visible height: offset 0 gives the full
                    // SPEED_VIEW_HEIGHT, a full offset gives 0, and halfway gives half.
                    child.setPadding(0, 0, 0, (int)((float)SPEED_VIEW_HEIGHT - dependency.getTranslationY()));
                }

                return false;
            }
        };
        layoutParams.setBehavior(behavior);
        this.params.setBehavior(behavior);
        LayoutParams speedParams = new LayoutParams(-1, SPEED_VIEW_HEIGHT);
        speedParams.gravity = 80;
        this.addView(this.speedView, speedParams);
    }

    public void addView(View child) {
        // Index 0 keeps content beneath the speed view in drawing order; every child added this
        // way gets the same shared params object.
        this.addView(child, 0, this.params);
    }

    public void hideSpeedView() {
        if (this.speedView.getTranslationY() != (float)SPEED_VIEW_HEIGHT) {
            // Duration is proportional to the distance left: from fully shown it takes 250 ms, and
            // from halfway it takes 125 ms.
            this.speedView.animate().translationY((float)SPEED_VIEW_HEIGHT).setDuration((long)(250.0F * (((float)SPEED_VIEW_HEIGHT - this.speedView.getTranslationY()) / (float)SPEED_VIEW_HEIGHT))).setListener(null).start();
        }

    }

    public void showSpeedView() {
        if (this.speedView.getTranslationY() != 0.0F) {
            // From fully hidden this takes 250 ms; a call while already at offset 0 does nothing.
            this.speedView.animate().translationY(0.0F).setDuration((long)(250.0F * (this.speedView.getTranslationY() / (float)SPEED_VIEW_HEIGHT))).setListener(null).start();
        }

    }

    public SpeedView getSpeedView() {
        return this.speedView;
    }
}
