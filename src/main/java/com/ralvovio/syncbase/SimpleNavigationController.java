/*
 * Manages a list of fragments used as a stack, with the last element as the visible top, and keeps
 * their views as children of this FrameLayout. push creates the fragment and attaches its view,
 * then removes the view below it either at once or after a fade-in. popWithTransition puts the
 * lower view back just under the top and then fades out or removes the top. These methods drive
 * the fragments' resume, pause, release and transition callbacks, and back presses go to the top
 * fragment first.
 */
package com.ralvovio.syncbase;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.Fragment;
import unnamed.FragmentConfig;
import unnamed.LayoutParamsFactory;
import unnamed.LogUtils;
import unnamed.MainActivityBase;
import unnamed.ViewFadeAnimator;

/**
 * Keeps a stack of fragments and shows their views inside this layout.
 */

public class SimpleNavigationController extends FrameLayout {

    public FragmentConfig navigator;
    public View emptyView;
    public static final String TAG = LogUtils.makeTag("SimpleNavigationController");
    public List<Fragment> stack = new ArrayList<>();

    public SimpleNavigationController(Context context, FragmentConfig navigator) {
        super(context);
        this.navigator = navigator;
    }

    /**
     * Walks from top to bottom, detaching each fragment's view from its parent and releasing the
     * fragment, then empties the list; every stacked fragment is expected to have a view.
     */
    public void clearStack() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Fragment item = stack.get(i);
            View view = item.getView();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
            item.release();
        }
        stack.clear();
    }

    public void pop(boolean destroy, boolean animated) {
        popWithTransition(destroy, true, animated);
    }

    /**
     * Returns without changes when the stack is empty or the top has no view. With removeFromStack
     * false, the top stays in the list even after its view is faded or removed; pop always passes
     * true.
     */
    public void popWithTransition(boolean destroy, boolean removeFromStack, boolean animated) {
        if (stack.isEmpty()) {
            return;
        }

        final Fragment top = stack.get(stack.size() - 1);
        final View view = top.getView();
        if(view == null)
            return;

        // Only the second-to-last fragment is restored; with a single fragment nothing is
        // re-added.
        final Fragment below = stack.size() > 1 ? stack.get(stack.size() - 2) : null;
        if (below != null) {
            View v = below.getView();
            v = detachFromParent(v);
            // The index is read after the detach and before the insert. Adding the lower fragment
            // at that index puts its view just beneath the top view, so the fade-out reveals it.
            int index = indexOfChild(view);
            addView(v, index, LayoutParamsFactory.createFrame(-1, -1));
            if(!below.isResumed())
                below.resume();
        }
        top.onTransitionStart();
        // isAnimationEnabled returns false here, so this branch is taken exactly when animated is
        // false.
        if (!animated && !isAnimationEnabled()) {
            // Without destroy, the top is neither paused nor removed, so its view stays above the
            // re-added lower view.
            if (destroy) {
                top.pause();
                removeView(view);
                top.release();
            }
            if (below != null) {
                below.onTransitionEnd();
            }
        } else {
            ViewFadeAnimator.fadeOut(view, top.getTransitionStyle(), new ViewFadeAnimator.AnimationEndListener() {

                @Override
                public void onAnimationEnd() {
                    if (destroy) {
                        top.pause();
                        removeView(view);
                        top.release();
                    }
                    if (below != null)
                        below.onTransitionEnd();
                }
            });
        }
        // The list changes right away, before any fade ends, so getCurrentFragment returns the
        // lower fragment while the animation still runs.
        if (removeFromStack) {
            stack.remove(stack.size() - 1);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }

    public boolean isStackEmpty() {
        return stack.isEmpty();
    }

    /**
     * Returns true when the top fragment consumed the press or a pop happened. The last remaining
     * fragment is never popped, so with one fragment the result is whatever that fragment returns.
     */
    public boolean handleBackPress() {
        if (isStackEmpty()) {
            return false;
        }
        boolean handled = getCurrentFragment().onBackPressed();
        if (!handled && getStackSize() > 1) {
            pop(true, true);
            handled = true;
        }
        return handled;
    }

    public List<Fragment> getStack() {
        return stack;
    }

    public int getStackSize() {
        return stack.size();
    }

    public void resumeTop() {
        if (isStackEmpty()) {
            return;
        }
        getCurrentFragment().resume();
    }

    public void pauseTop() {
        if (isStackEmpty()) {
            return;
        }
        getCurrentFragment().pause();
    }

    /**
     * Returns false, with the stack untouched, when create fails or gives no view. Past that point
     * the fragment is already stacked and attached, so a false caused by an inactive fragment
     * still leaves it there.
     */
    public boolean push(MainActivityBase context, final Fragment fragment, Bundle args, boolean resume,
                        boolean animated) {
        if (!fragment.create(context, args, navigator)) {
            return false;
        }
        View newView = fragment.getView();
        if (newView == null) {
            return false;
        }
        newView = detachFromParent(newView);
        addView(newView, LayoutParamsFactory.createFrame(-1, -1));
        // The previous top is captured before the add, so the code below pauses and removes it
        // rather than the new fragment.
        final Fragment below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        stack.add(fragment);
        if(resume)
            fragment.resume();

        boolean active = fragment.isActive();
        if (!active) {
            return false;
        }
        if (!animated && !isAnimationEnabled()) {
            if (below != null && below.isActive()) {
                below.pause();
                removeView(below.getView());
            }
        } else {
            ViewFadeAnimator.fadeIn(newView, fragment.getTransitionStyle(), new ViewFadeAnimator.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    // A transparent fragment leaves the one below attached and running so it shows
                    // through; this check exists only on the animated path.
                    if (!fragment.isTransparent()) {
                        if (below != null && below.isActive()) {
                            below.pause();
                            removeView(below.getView());
                        }
                    }
                    fragment.onTransitionEnd();
                }
            });
        }

        fragment.onTransitionStart();
        return true;
    }

    public Fragment getCurrentFragment() {
        if (stack.size() > 0) {
            return stack.get(stack.size() - 1);
        }
        return null;
    }

    public final View detachFromParent(View view) {
        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
        if (parentViewGroup != null) {
            parentViewGroup.removeView(view);
        }
        return view;
    }

    public void showEmptyView() {
        if (emptyView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != this) {
            if (parent != null) {
                parent.removeView(emptyView);
            }
            // Index 0 places the empty view beneath every fragment view, so any stacked fragment
            // covers it.
            addView(emptyView, 0, LayoutParamsFactory.createFrame(-1, -1));
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    public boolean isAnimationEnabled() {
        return false;
    }

    /**
     * Only calls onDestroy on each fragment; the list and the attached views are left as they are.
     */
    public void destroyAll() {
        for (Fragment fragment : stack) {
            fragment.onDestroy();
        }
    }
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (Fragment fragment : stack) {
            fragment.onConfigurationChanged(newConfig);
        }
    }
}
