/*
 * Base activity that builds a layered screen of fragment containers and routes fragment requests
 * to a FragmentStackManager. onCreate stacks a fullscreen host, then either a sliding bottom panel
 * holding the menu container (phones) or a dimmed, centered popup frame (tablets), then an overlay
 * container and a progress view. It registers the matching containers with the presenter before
 * calling the subclass's onUiReady. Container hooks store a pending action in a field and start a
 * fade or panel move, and the end callback runs and clears that action. Animation flags block back
 * presses and touches until fades finish, and core status events drive the progress view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.ralvovio.syncbase.FragmentContainer;
import com.ralvovio.syncbase.R;
import com.ralvovio.syncbase.ui.FullscreenProgress;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public abstract class MainActivityBase extends BaseActivity implements EventDispatcher.EventListener {

    /**
     * Evaluated once when the class loads: 6 on Jelly Bean or later, otherwise 2.
     */
    public static final int maxFragments = RSyncUtils.isAtLeastJellyBean() ? 6 : 2;

    public FrameLayout rootLayout;
    /**
     * Both onMultiWindowModeChanged overloads update this flag; onCreate seeds it and treats
     * devices below Nougat as never in multi-window mode.
     */
    public boolean inMultiWindowMode = false;

    /**
     * Owns the fragment stacks of the registered containers. It is assigned in onCreate after the
     * views exist and set to null in onDestroy, so calls through it only work between those two
     * points.
     */
    public FragmentStackManager presenter;

    public FragmentContainer fullscreenContainer;
    public FragmentContainer popupContainer;
    public FragmentContainer menuContainer;
    public FragmentContainer overlayContainer;

    /**
     * A container hook stores each pending action, and the matching animation or panel callback
     * runs it once and then clears it. A newer request overwrites an older action that has not run
     * yet.
     */
    public Function0<Unit> overlayShowPendingAction;
    public Function0<Unit> overlayHidePendingAction;
    public Function0<Unit> fullscreenPendingAction;
    public Function0<Unit> popupHidePendingAction;
    public Function0<Unit> popupShowPendingAction;
    public Function0<Unit> menuPendingAction;

    /**
     * Tablet-only views: dimLayer covers the root and centers popupFrame, which hosts the popup
     * and menu containers. Both stay null until createPopupContainer runs, and that only happens
     * under an isTablet check.
     */
    public FrameLayout popupFrame;
    public FrameLayout dimLayer;
    /**
     * Parent of the menu container: popupFrame on tablets, the bottom panel's menu area on phones.
     */
    public FrameLayout decorContainer;
    public ViewGroup fullscreenHost;
    public SlidingPanel bottomBar;
    /**
     * Kept so that onDestroy can unregister this same instance from the decor view's tree
     * observer.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public FragmentConfig overlayFragmentContext;
    public FragmentConfig popupFragmentContext;
    public FragmentConfig menuFragmentContext;
    public FragmentConfig fullscreenFragmentContext;

    /**
     * Reused buffer filled on each global layout. visibleDisplayWidth and visibleDisplayHeight
     * hold the last size seen and start at 0, so the first non-empty frame counts as a change.
     */
    public Rect visibleDisplayFrame = new Rect();
    /**
     * Volatile flags, set at the start of each fade and cleared in its end callback;
     * isTransitioning reads them to gate back presses and touches.
     */
    public volatile boolean overlayAnimating = false;
    public volatile boolean popupAnimating = false;
    public FullscreenProgress progressView;
    public int visibleDisplayWidth;
    public int visibleDisplayHeight;
    /**
     * True between onStart and onStop; progress messages appear only while it is set.
     */
    public boolean started = false;
    /**
     * Forwards each system UI visibility change as event 65, with the visibility flags as its
     * argument.
     */
    public View.OnSystemUiVisibilityChangeListener systemUiListener = new View.OnSystemUiVisibilityChangeListener() {
        @Override
        public void onSystemUiVisibilityChange(int visibility) {
            EventDispatcher.getInstance().dispatch(65, visibility);
        }
    };
    public final PermissionManager.PermissionListener storagePermissionCallback = new PermissionManager.PermissionListener() {
        @Override
        public void onDenied(String permission, boolean canAskAgain, boolean permanentlyDenied) {
            // the storage permission is requested a second time only once
            if (canAskAgain && IntervalTypes.getBoolean("is_first_ask_for_storage", true)) {
                // Passes itself to the new request, so a second denial comes back here, where the
                // flag has been stored as false and stops any further retry. A grant needs no
                // action.
                PermissionManager.getInstance().requestPermission(permission, MainActivityBase.this.storagePermissionCallback);
                IntervalTypes.putBoolean("is_first_ask_for_storage", false);
            }
        }

        @Override
        public void onGranted(String permission) {}
    };

    /**
     * Tears down the presenter's containers, then fades out the popup and closes the bottom panel.
     * Each of those returns early when its view is missing, so this works on both phone and tablet
     * layouts.
     */
    public void dismissAllOverlays() {
        presenter.destroyContainers();
        hidePopupContainer(null);
        hideBottomBar();
    }

    /**
     * Runs on an ACTION_UP outside the popup frame; the dim layer closes the popup by popping the
     * presenter's primary entry.
     */
    public void closePresenterPanels() {
        presenter.popPrimary();
    }

    public FragmentStackManager getPresenter() {
        return presenter;
    }

    /**
     * Only hides the progress view while started, so status events arriving between onStop and
     * onStart leave it as it was.
     */
    public void hideProgressIfStarted() {
        if ( isStarted() ) hideProgress();
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * True while either fade run by this class is in flight or ViewFadeAnimator reports an
     * animation. While it is true, back presses are dropped and rootLayout intercepts every touch.
     */
    public final boolean isTransitioning() {
        return popupAnimating || overlayAnimating || ViewFadeAnimator.isAnimating();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        presenter.deliverActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while any fade runs. Otherwise the presenter handles the press
        // first, and the default handling, which can finish the activity, runs only if the
        // presenter returns false.
        if ( isTransitioning() ) {
            return;
        }

        if ( presenter.handleBackPressed() ) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * Serves as the show callback of every FragmentConfig; the two ints are enter and exit
     * animation values, passed through unchanged.
     */
    public void forwardPresenterShow(BaseFragment toShow, int enterAnim, int exitAnim, Bundle args) {
        presenter.popWithTransition(toShow, enterAnim, exitAnim, args);
    }

    /**
     * Serves as the close callback of every FragmentConfig.
     */
    public void forwardPresenterClose(BaseFragment toDestroy) {
        presenter.removeFragment(toDestroy);
    }

    public final void updatePopupPadding() {
        Logger.info(LOG_TAG, "[onVisibleDisplayFrameChanged] height = %d", visibleDisplayHeight);

        // Event 90 carries the new visible height to listeners on every change, on phones and
        // tablets alike.
        EventDispatcher.getInstance().dispatch(90, visibleDisplayHeight);
        if ( LayoutMode.getInstance().isTablet() ) {
            // Only tablets pad a popup frame, and the frame is created here on demand if it does
            // not exist yet.
            if ( popupFrame == null ) {
                createPopupContainer();
            }

            Point size = RSyncUtils.getDisplaySize();

            // The popup size follows the shorter display side. For 1080x1920, the compound
            // assignment gives width = (int)(1080 * 0.83) = 896, and height = (int)(896 * 1.145) =
            // 1025.
            int width = Math.min(size.x, size.y), height;
            width *= 0.83F;
            height = (int) ( width * 1.145F );

            // keep the popup above the part of the screen that is not visible (e.g. under the keyboard)
            int offset = ( size.y / 2 ) + ( height / 2 ) - visibleDisplayHeight  + RSyncUtils.dpToPx(4.0F);
            // The offset is how far the centered popup's bottom edge (half the display height plus
            // half the popup height) reaches past the visible frame, plus 4dp. For 1080x1920 that
            // edge is at 960 + 512 = 1472. With all 1920 px visible the offset is negative and
            // clamped to 0; a visible height of 1100 gives 372 px plus 4dp, which shrinks the
            // content area from the bottom.
            popupFrame.setPadding(0, 0, 0, Math.max(offset, 0));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-binds LayoutMode to this activity first, so the isTablet check below is made after
        // that update.
        LayoutMode.getInstance().setActivity(this);
        presenter.dispatchConfigurationChanged(newConfig);

        if ( LayoutMode.getInstance().isTablet() ) {
            if ( popupFrame == null ) {
                createPopupContainer();
            }

            // Uses the same 0.83 and 1.145 factors as createPopupContainer, so the popup keeps its
            // proportions after rotation. Only the frame's size changes here; its padding is left
            // to updatePopupPadding.
            Point newSize = WindowUtils.Companion.calculateSize(RSyncUtils.getDisplaySize(), 0.83F, 1.145F);
            ViewGroup.LayoutParams layout = popupFrame.getLayoutParams();
            layout.width = newSize.x;
            layout.height = newSize.y;

            popupFrame.setLayoutParams(layout);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The four FragmentConfig objects differ only in the first flag (true just for fullscreen)
        // and in the placement their add callback passes to showInContainer. Close and show both
        // go through the presenter, and each Unit-typed callback returns null.
        fullscreenFragmentContext = new FragmentConfig(true,
                new Function1<BaseFragment, Unit>() {
                    @Override
                    public Unit invoke(BaseFragment candidate) {
                        forwardPresenterClose(candidate);
                        return null;
                    }
                },
                new Function4<BaseFragment, Integer, Integer, Bundle, Unit>() {
                    @Override
                    public Unit invoke(BaseFragment toShow, Integer anim1, Integer anim2, Bundle args) {
                        forwardPresenterShow(toShow, anim1, anim2, args);
                        return null;
                    }
                },
                new Function2<BaseFragment, Bundle, Boolean>() {
                    @Override
                    public Boolean invoke(BaseFragment toAdd, Bundle args) {
                        return showInContainer(toAdd, args, BaseFragment.FragmentPlacement.FULLSCREEN);
                    }
                },
                Theme.DARK
        );

        menuFragmentContext = new FragmentConfig(false,
                new Function1<BaseFragment, Unit>() {
                    @Override
                    public Unit invoke(BaseFragment candidate) {
                        forwardPresenterClose(candidate);
                        return null;
                    }
                },
                new Function4<BaseFragment, Integer, Integer, Bundle, Unit>() {
                    @Override
                    public Unit invoke(BaseFragment toShow, Integer anim1, Integer anim2, Bundle args) {
                        forwardPresenterShow(toShow, anim1, anim2, args);
                        return null;
                    }
                },
                new Function2<BaseFragment, Bundle, Boolean>() {
                    @Override
                    public Boolean invoke(BaseFragment toAdd, Bundle args) {
                        return showInContainer(toAdd, args, BaseFragment.FragmentPlacement.MENU);
                    }
                },
                Theme.DARK
        );

        popupFragmentContext = new FragmentConfig(false,
                new Function1<BaseFragment, Unit>() {
                    @Override
                    public Unit invoke(BaseFragment candidate) {
                        forwardPresenterClose(candidate);
                        return null;
                    }
                },
                new Function4<BaseFragment, Integer, Integer, Bundle, Unit>() {
                    @Override
                    public Unit invoke(BaseFragment toShow, Integer anim1, Integer anim2, Bundle args) {
                        forwardPresenterShow(toShow, anim1, anim2, args);
                        return null;
                    }
                },
                new Function2<BaseFragment, Bundle, Boolean>() {
                    @Override
                    public Boolean invoke(BaseFragment toAdd, Bundle args) {
                        return showInContainer(toAdd, args, BaseFragment.FragmentPlacement.POPUP);
                    }
                },
                Theme.DARK
        );

        overlayFragmentContext = new FragmentConfig(false,
                new Function1<BaseFragment, Unit>() {
                    @Override
                    public Unit invoke(BaseFragment candidate) {
                        forwardPresenterClose(candidate);
                        return null;
                    }
                },
                new Function4<BaseFragment, Integer, Integer, Bundle, Unit>() {
                    @Override
                    public Unit invoke(BaseFragment toShow, Integer anim1, Integer anim2, Bundle args) {
                        forwardPresenterShow(toShow, anim1, anim2, args);
                        return null;
                    }
                },
                new Function2<BaseFragment, Bundle, Boolean>() {
                    @Override
                    public Boolean invoke(BaseFragment toAdd, Bundle args) {
                        return showInContainer(toAdd, args, BaseFragment.FragmentPlacement.OVERLAY);
                    }
                },
                Theme.DARK
        );

        LayoutMode.getInstance().setActivity(this);

        // During a transition, returning true from onInterceptTouchEvent keeps every touch away
        // from the child views until the fades finish.
        rootLayout = new FrameLayout(this) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return isTransitioning() || super.onInterceptTouchEvent(ev);
            }
        };

        fullscreenHost = new FrameLayout(this);
        // The fullscreen hooks run their action at once, with no animation. This is the only
        // container here that reports isBackBlocked as true, and it has the lowest priority, 0.
        fullscreenContainer = new FragmentContainer(this) {
            @Override
            public void runWhenReady(Function0<Unit> action) {
                action.invoke();
            }

            @Override
            public FragmentConfig getFragmentContext() {
                return fullscreenFragmentContext;
            }

            @Override
            public void runAfterLayout(Function0<Unit> action) {
                action.invoke();
            }

            @Override
            public boolean isBackBlocked() {
                return true;
            }

            @Override
            public int getPriority() {
                return 0;
            }
        };
        fullscreenHost.addView(fullscreenContainer, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The popup hooks defer: runWhenReady stores the action and fades the dim layer out, while
        // runAfterLayout stores it and fades the layer in. Each fade's end callback runs the
        // stored action. Without dimLayer both fades return at once and the action stays pending.
        popupContainer = new FragmentContainer(this) {
            @Override
            public void runWhenReady(Function0<Unit> action) {
                popupHidePendingAction = action;
                hidePopupContainer(null);
            }

            @Override
            public FragmentConfig getFragmentContext() {
                return popupFragmentContext;
            }

            @Override
            public void runAfterLayout(Function0<Unit> action) {
                popupShowPendingAction = action;
                showPopupContainer();
            }

            @Override
            public int getPriority() {
                return 2;
            }
        };

        // Phones wrap fullscreenHost in a sliding panel whose bottom menu area later receives the
        // menu container. Tablets build the dimmed popup frame instead and add fullscreenHost
        // directly. Because dimLayer is added to rootLayout before fullscreenHost,
        // showPopupContainer must bring it to the front.
        if (!LayoutMode.getInstance().isTablet()) {
            bottomBar = SlidingPanel.attach(this, fullscreenHost, new SlidingPanel.PanelListener() {
                @Override
                public void onClosing() {
                    // The panel callbacks pause the top menu fragment when the panel is closing or
                    // dismissed, and resume it when the panel opens.
                    menuContainer.pauseTop();
                }

                @Override
                public void onClosed() {
                    // A close requested through the menu container's runWhenReady runs the stored
                    // action; a close with no stored action clears the whole menu stack.
                    if ( menuPendingAction != null ) {
                        menuPendingAction.invoke();
                        menuPendingAction = null;
                    } else {
                        menuContainer.clearStack();
                    }
                }

                @Override
                public void onOpened() {
                    // fullscreenPendingAction is the action stored by the menu container's
                    // runAfterLayout, so an open it requested runs that action instead of resuming
                    // the top fragment.
                    if ( fullscreenPendingAction != null ) {
                        fullscreenPendingAction.invoke();
                        fullscreenPendingAction = null;
                    } else {
                        menuContainer.resumeTop();
                    }
                }

                @Override
                public Fragment getPanel() {
                    return menuContainer.getPop();
                }

                @Override
                public void onDismissed() {
                    menuContainer.pauseTop();
                }
            });
            rootLayout.addView(bottomBar.getRootView(), LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            createPopupContainer();
            rootLayout.addView(fullscreenHost, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        final View decorRoot = getWindow().getDecorView().getRootView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Reacts only when the size of the visible frame changes, so updatePopupPadding
                // does not run again on every layout pass.
                decorRoot.getWindowVisibleDisplayFrame(visibleDisplayFrame);
                int newHeight = visibleDisplayFrame.height();
                int newWidth = visibleDisplayFrame.width();
                if ( newHeight != visibleDisplayHeight || newWidth != visibleDisplayWidth ) {
                    visibleDisplayHeight = newHeight;
                    visibleDisplayWidth = newWidth;
                    updatePopupPadding();
                }
            }
        };
        decorRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // The menu hooks drive the bottom panel: runWhenReady stores the action and closes the
        // panel, and runAfterLayout stores it and opens the panel. The panel listener runs them in
        // onClosed and onOpened. openBottomBar expects the phone layout's panel, while
        // hideBottomBar returns early without it.
        menuContainer = new FragmentContainer(this) {
            @Override
            public void runWhenReady(Function0<Unit> action) {
                menuPendingAction = action;
                hideBottomBar();
            }

            @Override
            public FragmentConfig getFragmentContext() {
                return menuFragmentContext;
            }

            @Override
            public void runAfterLayout(Function0<Unit> action) {
                fullscreenPendingAction = action;
                openBottomBar();
            }

            @Override
            public int getPriority() {
                return 2;
            }
        };

        // The overlay hooks mirror the popup ones but fade the overlay container itself; its
        // priority of 3 is the highest of the four containers.
        overlayContainer = new FragmentContainer(this) {
            @Override
            public void runWhenReady(Function0<Unit> action) {
                overlayHidePendingAction = action;
                hideOverlayContainer(null);
            }

            @Override
            public FragmentConfig getFragmentContext() {
                return overlayFragmentContext;
            }

            @Override
            public void runAfterLayout(Function0<Unit> action) {
                overlayShowPendingAction = action;
                showOverlayContainer();
            }

            @Override
            public int getPriority() {
                return 3;
            }
        };
        rootLayout.addView(overlayContainer, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(rootLayout);

        if (LayoutMode.getInstance().isTablet()) {
            decorContainer = popupFrame;
        } else {
            decorContainer = bottomBar.getBottomMenuContainer();
        }

        decorContainer.addView(menuContainer, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        IntervalTypes.putBoolean("was_migration", true);

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(systemUiListener);

        // isInMultiWindowMode exists only from Nougat on, so the short-circuit keeps older devices
        // from calling it.
        inMultiWindowMode = RSyncUtils.isAtLeastNougat() && isInMultiWindowMode();
        if (RSyncUtils.isAtLeastLollipop()) {
            rootLayout.setFitsSystemWindows(true);
            rootLayout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                @SuppressLint("NewApi")
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    // Insets arrive during layout, after onCreate has assigned presenter. The top
                    // inset is stored in a static field as the status bar height and the presenter
                    // is resumed. Consuming the insets keeps them from being applied again to the
                    // child views.
                    IntentHelper.statusBarHeight = insets.getSystemWindowInsetTop();
                    resumePresenter();
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        // Registers for event 10, which onEvent answers by rereading the core status; onDestroy
        // removes this same registration.
        EventDispatcher.getInstance().addListener(this, 10);

        // Registration order puts fullscreen first and overlay last. Tablets register the popup
        // container and phones the menu container, never both.
        presenter = new FragmentStackManager(this);
        presenter.addContainer(fullscreenContainer);

        if (LayoutMode.getInstance().isTablet()) {
            presenter.addContainer(popupContainer);
        } else {
            presenter.addContainer(menuContainer);
        }

        presenter.addContainer(overlayContainer);

        // Added last, so the progress view starts above every container; it stays hidden until a
        // status message is shown.
        progressView = new FullscreenProgress(this);
        progressView.setVisibility(View.GONE);
        rootLayout.addView(progressView, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Subclasses can count on presenter, all four containers and the progress view being set
        // when onUiReady runs.
        onUiReady();
    }

    public abstract void onUiReady();

    @Override
    public void onDestroy() {
        // dismissAllOverlays needs presenter, so it runs before presenter is set to null. The
        // layout listener is removed only on tablets, and a failure there is printed instead of
        // stopping the rest of the teardown.
        dismissAllOverlays();
        if (LayoutMode.getInstance().isTablet()) {
            try {
                if (layoutListener != null) {
                    ViewUtils.removeGlobalLayoutListener(getWindow().getDecorView().getRootView(), layoutListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventDispatcher.getInstance().removeListener(this, 10);
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        this.inMultiWindowMode = isInMultiWindowMode;
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
        // started is set before the status check because showStatusMessage needs it in order to
        // show the startup and shutdown messages.
        started = true;

        presenter.resume();

        CoreStatus s = ComponentHolder.Companion.getInstance().getStore();

        // Status events that arrived while stopped changed nothing, so the current core state is
        // applied here on every start.
        if ( s.isRunning() ) {
            hideProgressIfStarted();
        } else if ( s.isStarting() ) {
            showStatusMessage(R.string.startup);
        } else if ( s.isStopping() ) {
            showStatusMessage(R.string.shutdown);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared before pausing, so status events after this point leave the progress view alone.
        started = false;
        presenter.pause();
    }

    @Override
    public void onEvent(int event, Object... args) {
        // Only event 10 is handled. A stopped core finishes the activity and a running one hides
        // the progress view. Starting and stopping show a message, but only while the activity is
        // started.
        if ( event == 10 ) {
            CoreStatus s = ComponentHolder.Companion.getInstance().getStore();

            if ( s.isRunning() ) {
                hideProgressIfStarted();
            } else if ( s.isStopped() ) {
                finish();
            } else if ( s.isStarting() ) {
                showStatusMessage(R.string.startup);
            } else if ( s.isStopping() ) {
                showStatusMessage(R.string.shutdown);
            }
        }
    }

    public void showStatusMessage(int resId) {
        if ( isStarted() ) {
            showProgressMessage(resId);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // Both overloads set the flag to the same value, so it stays correct whichever one the
        // platform calls.
        this.inMultiWindowMode = isInMultiWindowMode;
    }

    /**
     * @param resId The string resource id of the message to be displayed
     */
    public final void showProgressMessage(int resId) {
        progressView.show(getString(resId));
    }

    public final void hideProgress() {
        progressView.hide();
    }

    public final void openBottomBar() {
        bottomBar.open();
    }

    public final void hideBottomBar() {
        if ( this.bottomBar == null ) {
            return;
        }

        this.bottomBar.close();
    }

    public final void hidePopupContainer(final ViewFadeAnimator.AnimationEndListener callback) {
        if ( dimLayer == null ) {
            return;
        }

        popupAnimating = true;

        // The fade duration scales with the remaining opacity: a fully visible layer takes 200 ms,
        // a half-faded one 100 ms, and a transparent one 0 ms.
        float currentAlpha = dimLayer.getAlpha();

        // Clearing the listener before cancel keeps the interrupted animation's callback from
        // running, so a stale fade neither clears the flag nor runs a pending action.
        dimLayer.animate().setListener(null).cancel();
        dimLayer.animate().alpha(0.0F)
                .setDuration((long) (currentAlpha * 200.0F))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            // The body runs only while the flag is still set. It hides the layer,
                            // then calls the caller's callback before the stored pending action.
                            // Exceptions are reported instead of escaping the animation callback.
                            if ( popupAnimating ) {
                                popupAnimating = false;
                                dimLayer.setVisibility(View.GONE);

                                if ( callback != null ) {
                                    callback.onAnimationEnd();
                                }

                                if ( popupHidePendingAction != null ) {
                                    popupHidePendingAction.invoke();
                                    popupHidePendingAction = null;
                                }
                            }
                        } catch ( Exception e ) {
                            CrashReporter.logException(new IllegalStateException(String.format(Locale.US, "[MainActivityNew#hidePopupContainer] %s\n%s",
                                    e.getClass(), e.getMessage()), e));
                        }
                    }
                }).start();
    }

    public final void hideOverlayContainer(final ViewFadeAnimator.AnimationEndListener callback) {
        // Follows the same scheme as hidePopupContainer, but on the overlay container itself,
        // which exists from onCreate on.
        overlayAnimating = true;

        float currentAlpha = overlayContainer.getAlpha();

        overlayContainer.animate().setListener(null).cancel();
        overlayContainer.animate().alpha(0.0F)
                .setDuration((long) (currentAlpha * 200.0F))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            if ( overlayAnimating ) {
                                overlayAnimating = false;
                                overlayContainer.setVisibility(View.GONE);

                                if ( callback != null ) {
                                    callback.onAnimationEnd();
                                }

                                if ( overlayHidePendingAction != null ) {
                                    overlayHidePendingAction.invoke();
                                    overlayHidePendingAction = null;
                                }
                            }
                        } catch ( Exception e ) {
                            CrashReporter.logException(new IllegalStateException(String.format(Locale.US, "[MainActivityNew#hideOverlayContainer] %s\n%s",
                                    e.getClass(), e.getMessage()), e));
                        }
                    }
                }).start();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void createPopupContainer() {
        // Builds a full-screen, semi-transparent black dimLayer around popupFrame, which in turn
        // holds popupContainer. The layer is left GONE for showPopupContainer. popupContainer must
        // already exist, and onCreate makes sure of that by creating it first.
        dimLayer = new FrameLayout(this);
        dimLayer.setLayoutParams(LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dimLayer.setBackgroundColor(0x99000000);

        // Reused buffer for the frame's on-screen position, refilled on each touch.
        final int[] location = new int[2];

        // a tap outside the popup closes it, a tap inside is swallowed
        dimLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float x = event.getRawX();
                float y = event.getRawY();

                popupFrame.getLocationOnScreen(location);

                // Raw coordinates are compared to the frame's on-screen bounds, which are
                // exclusive at the edges. With the frame at x 92 and 896 px wide, an ACTION_UP at
                // x 93 stays inside, while one at x 92 closes the popup. Every event is consumed
                // either way, so nothing below the layer receives touches.
                if ( event.getAction() == MotionEvent.ACTION_UP ) {
                    if ( x > location[0] && x < ( location[0] + popupFrame.getWidth() )
                            && y > location[1] && y < ( location[1] + popupFrame.getHeight() ) ) {
                        return true;
                    } else {
                        closePresenterPanels();
                    }
                }

                return true;
            }
        });

        popupFrame = new FrameLayout(this);
        popupFrame.setLayoutParams(LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if ( RSyncUtils.isAtLeastLollipop() ) {
            popupFrame.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The rounded clip stops above the bottom padding set by updatePopupPadding,
                    // so the padded strip is cut off along with anything drawn in it.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() - view.getPaddingBottom(), RSyncUtils.dpToPx(4.0F));
                }
            });
            popupFrame.setClipToOutline(true);
            popupFrame.setElevation(RSyncUtils.dpToPx(12.0F));
        } else {
            // Before Lollipop there is no outline or elevation, so a shadow drawable on the popup
            // container supplies the shadow.
            popupContainer.setBackgroundResource(R.drawable.popup_shadow);
        }

        // create content dialog
        FrameLayout.LayoutParams params = LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        Point newSize = WindowUtils.Companion.calculateSize(RSyncUtils.getDisplaySize(), 0.83F, 1.145F);

        params.width = newSize.x;
        params.height = newSize.y;

        // popupFrame is centered in the dim layer at the computed size, which replaces its earlier
        // match-parent params.
        dimLayer.addView(popupFrame, params);
        popupFrame.addView(popupContainer, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rootLayout.addView(dimLayer, LayoutParamsFactory.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dimLayer.setVisibility(View.GONE);
    }

    public final void showPopupContainer() {
        if (dimLayer == null) {
            return;
        }

        popupAnimating = true;

        // Any running fade is cancelled without its callback and the alpha is reset to 0. The
        // layer is lifted above the other children of rootLayout before it fades in over 200 ms,
        // and the end callback clears the flag and runs the stored show action.
        dimLayer.animate().setListener(null).cancel();
        dimLayer.setAlpha(0.0F);
        dimLayer.bringToFront();
        dimLayer.setVisibility(View.VISIBLE);

        dimLayer.animate().alpha(1.0F).setDuration(200L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                popupAnimating = false;
                if ( popupShowPendingAction != null ) {
                    popupShowPendingAction.invoke();
                    popupShowPendingAction = null;
                }
            }
        }).start();
    }

    public final void showOverlayContainer() {
        overlayAnimating = true;

        // Works like showPopupContainer for the overlay; bringToFront also lifts the overlay above
        // the progress view.
        overlayContainer.animate().setListener(null).cancel();
        overlayContainer.setAlpha(0.0F);
        overlayContainer.bringToFront();
        overlayContainer.setVisibility(View.VISIBLE);

        overlayContainer.animate().alpha(1.0F).setDuration(200L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                overlayAnimating = false;
                if ( overlayShowPendingAction != null ) {
                    overlayShowPendingAction.invoke();
                    overlayShowPendingAction = null;
                }
            }
        }).start();
    }

    public final void resumePresenter() {
        // Called by the window insets listener each time insets are applied.
        presenter.resume();
    }

    public boolean showFullscreen(BaseFragment page) {
        return showFullscreenWithBundle(page, null);
    }

    public boolean showFullscreenWithBundle(BaseFragment page, Bundle args) {
        return showInContainer(page, args, BaseFragment.FragmentPlacement.FULLSCREEN);
    }

    public boolean showInContainer(BaseFragment page, Bundle args, BaseFragment.FragmentPlacement containerType) {
        // Stamps the placement on the page before picking its container. Any placement other than
        // OVERLAY, MENU or POPUP falls back to the fullscreen container, and the result is
        // whatever the presenter's add returns.
        page.setPlacement(containerType);

        FragmentContainer container;

        switch ( containerType ) {
            case OVERLAY:
                container = overlayContainer;
                break;
            case MENU:
                container = menuContainer;
                break;
            case POPUP:
                container = popupContainer;
                break;
            case FULLSCREEN:
            default:
                container = fullscreenContainer;
        }

        return presenter.addFragment(container, page, args);
    }

    public boolean resetAndShowFullscreen(BaseFragment page, Bundle args) {
        // Hides the progress view and runs dismissAllOverlays before adding the page, so the popup
        // and panel are closing as it appears.
        hideProgress();
        dismissAllOverlays();
        return showFullscreenWithBundle(page, args);
    }

    public boolean showDefault(BaseFragment page, Bundle args) {
        // The placement comes from FragmentPlacement.getDefault() instead of from the caller.
        return showInContainer(page, args, BaseFragment.FragmentPlacement.getDefault());
    }

    public boolean showDefaultAtIndex(BaseFragment page, int index, Bundle args) {
        // The index is the request code that the page's result comes back under.
        page.setRequestCode(index);

        return showDefault(page, args);
    }

    public boolean showInContainerAtIndex(BaseFragment page, int index, Bundle args, BaseFragment.FragmentPlacement containerType) {
        // Same as showDefaultAtIndex, but with a placement the caller chooses.
        page.setRequestCode(index);

        return showInContainer(page, args, containerType);
    }

}
