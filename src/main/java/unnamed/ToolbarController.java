/*
 * Builds and manages a toolbar area inside a FrameLayout: a scrim strip as tall as the status bar,
 * the main Toolbar below it, an optional second toolbar overlaid for a contextual menu, and a
 * bottom progress bar made on first use. getContainer builds the views on its first call, and
 * setMenuCallback and setProgressVisible assume that has happened. The shown flag decides whether
 * the scrim is visible and whether both toolbars get the status-bar top margin. shown can only
 * change while canShowToolbar holds. Menu clicks and menu show and hide events go to a
 * MenuCallback.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.ralvovio.syncbase.R;

public class ToolbarController implements Toolbar.OnMenuItemClickListener {

    public Toolbar toolbar;
    public Toolbar menuToolbar;

    public FrameLayout contentContainer;
    public FrameLayout scrim;
    public ProgressBar progressBar;

    /**
     * Selects a fixed background color for the scrim and toolbar in place of the theme's
     * background color.
     */
    public final boolean dark;
    public Theme themeSource;
    /**
     * True means the scrim shows and the toolbars sit IntentHelper.statusBarHeight below the top.
     * False puts the toolbars at the top and hides the scrim.
     */
    public boolean shown = true;
    /**
     * When set, lets canShowToolbar pass even if the status bar is not translucent.
     */
    public boolean locked;

    public NavigationIconType navigationIconType = NavigationIconType.ARROW_BACK;
    /**
     * True from setMenuCallback until hideMenu. setTitle writes to the menu toolbar only while it
     * is set.
     */
    public boolean active = false;

    public MenuCallback menuCallback;
    /**
     * Tinted with the theme's text color and shown for the CROSS type.
     */
    public TintedIconDrawable navigationIcon;

    public ToolbarController(boolean dark, Theme theme) {
        locked = false;
        this.dark = dark;
        themeSource = theme;
        navigationIcon = new TintedIconDrawable(ThemeProvider.Companion.getInstance(theme).getTextColor());
    }

    /** How the toolbar follows the content's scrolling; it does not move with it. */
    public enum ScrollMode { NONE }

    public ScrollMode scrollMode = ScrollMode.NONE;

    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    public interface MenuCallback {
        boolean onItemClicked(MenuItem menuItem);

        void onMenuShown(Toolbar toolbar);

        void onMenuHidden();
    }

    public enum NavigationIconType {
        ARROW_BACK,
        CROSS,
        NONE
    }

    /**
     * The shown state may change only when the status bar is translucent or the controller is
     * locked. Otherwise createToolbar forces shown to false.
     */
    public final boolean canShowToolbar() {
        return CoreReceivers.ReceiverFlags.FlagsHolder.isStatusBarTranslucent() || locked;
    }

    /**
     * Restores the scrim to the color createScrim gives it, undoing the menu color that
     * setMenuCallback applied. active is cleared even if no menu toolbar was ever made.
     */
    public void hideMenu() {
        if (menuToolbar != null) {
            menuToolbar.setVisibility(View.GONE);
            if (CoreReceivers.ReceiverFlags.FlagsHolder.isStatusBarTranslucent()) {
                scrim.setBackgroundColor(dark ? 0x88000000 : ThemeProvider.Companion.getInstance(themeSource).getBackgroundColor());
            }
            if (menuCallback != null) {
                menuCallback.onMenuHidden();
            }
        }

        active = false;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Builds the whole view tree on the first call and returns the same container afterwards.
     */
    public FrameLayout getContainer(Context context) {
        if (contentContainer == null) {
            createToolbar(context);
        }
        return contentContainer;
    }

    /**
     * Needs toolbar to exist, which is why setNavigationIconType calls it only once the container
     * is built.
     */
    public final void applyNavigationIcon() {
        if (navigationIconType == NavigationIconType.ARROW_BACK) {
            toolbar.setNavigationIcon(ThemeProvider.Companion.getInstance(themeSource).getBackIcon());
        } else if (navigationIconType == NavigationIconType.CROSS) {
            toolbar.setNavigationIcon(navigationIcon);
        } else if (navigationIconType == NavigationIconType.NONE) {
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Uses the theme's accent style. The bar starts INVISIBLE, so the first
     * setProgressVisible(true) resets its alpha and scale before fading it in.
     */
    public final void createProgressBar() {
        Context context2 = new ContextThemeWrapper(contentContainer.getContext(), ThemeProvider.Companion.getInstance(themeSource).getAccentStyle());
        progressBar = new ProgressBar(context2, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.INVISIBLE);
        contentContainer.addView(progressBar, LayoutParamsFactory.createFrameWithGravity(-1, -2, Gravity.BOTTOM, 0, 0, 0, -7));
    }

    /**
     * Does nothing until the container exists. The scrim's height is IntentHelper.statusBarHeight,
     * the same value the toolbar uses as its top margin, so the toolbar sits just below it.
     */
    public final void createScrim(Context context) {
        if (contentContainer != null) {
            scrim = new FrameLayout(context);
            scrim.setBackgroundColor(dark ? 0x88000000 : ThemeProvider.Companion.getInstance(themeSource).getBackgroundColor());
            scrim.setVisibility(shown ? View.VISIBLE : View.GONE);
            FrameLayout.LayoutParams marginLayoutParams = LayoutParamsFactory.createFrame(-1, 1);
            marginLayoutParams.height = IntentHelper.statusBarHeight;
            contentContainer.addView(scrim, marginLayoutParams);
        }
    }

    /**
     * Order matters: the scrim is added before the toolbar, and FrameLayout draws later children
     * on top. When the toolbar cannot be shown, no scrim is made and shown becomes false, which
     * gives the toolbar a top margin of 0.
     */
    public void createToolbar(Context context) {
        contentContainer = new FrameLayout(context);
        if (canShowToolbar()) {
            createScrim(context);
        } else {
            shown = false;
        }
        toolbar = new Toolbar(new ContextThemeWrapper(context, ThemeProvider.Companion.getInstance(themeSource).getAccentStyle()));
        toolbar.setBackgroundColor(dark ? 0x88000000 : ThemeProvider.Companion.getInstance(themeSource).getBackgroundColor());
        toolbar.setTitleTextColor(ThemeProvider.Companion.getInstance(themeSource).getTextColor());


        try {
            // A failure while loading the overflow icon is printed and ignored, leaving the
            // toolbar without the themed icon.
            toolbar.setOverflowIcon(AppCompatResources.getDrawable(context, ThemeProvider.Companion.getInstance(themeSource).getOverflowIcon()));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        applyNavigationIcon();
        FrameLayout.LayoutParams toolbarLayoutParams = LayoutParamsFactory.createFrame(-1, -2);

        toolbarLayoutParams.topMargin = shown ? IntentHelper.statusBarHeight : 0;
        contentContainer.addView(toolbar, toolbarLayoutParams);
    }

    public boolean isActive() {
        return active;
    }

    public boolean isShown() {
        return shown;
    }

    public void setTitle(CharSequence charSequence) {
        if (isActive()) {
            menuToolbar.setTitle(charSequence);
        }
    }

    public void setShown(boolean shown) {
        setShownAnimated(shown, false);
    }

    /**
     * locked is set first because canShowToolbar reads it. Passing true lets shown change even
     * when the status bar is not translucent. setShown passes false, which clears any earlier
     * lock.
     */
    public void setShownAnimated(boolean shown, boolean locked) {
        setLocked(locked);
        if (!canShowToolbar()) {
            return;
        }
        this.shown = shown;
        updateLayout();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (menuCallback != null) {
            return menuCallback.onItemClicked(item);
        }
        return false;
    }

    /**
     * Before the views exist, only the type is stored, and createToolbar applies it later.
     */
    public void setNavigationIconType(NavigationIconType type) {
        navigationIconType = type;
        if (contentContainer != null) {
            applyNavigationIcon();
        }
    }

    /**
     * Hiding a bar that was never created does nothing; showing one creates it.
     */
    public void setProgressVisible(final boolean visible) {
        if (progressBar == null) {
            if (!visible) {
                return;
            }
            createProgressBar();
        }
        if (visible) {
            // Alpha and scale are reset only when the bar was fully hidden, so a show during a
            // running hide continues from the current alpha.
            if (progressBar.getVisibility() == View.INVISIBLE) {
                progressBar.setAlpha(0.0f);
                progressBar.setScaleY(0.5f);
            }
            progressBar.setVisibility(View.VISIBLE);
            // The listener is cleared before cancel because cancelling ends the animation. A
            // pending hide listener would otherwise run and set the bar INVISIBLE just as it is
            // being shown.
            progressBar.animate().setListener(null).cancel();
            // The duration scales with the distance left to fade. From alpha 0.4 a show takes 250
            // × 0.6 = 150 ms, and from alpha 0 it takes 250 ms.
            progressBar.animate().alpha(1.0f).scaleY(1.0f).setDuration((long) (250.0f * (1.0f - progressBar.getAlpha())))
                    .setListener(null).start();
        } else if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.animate().setListener(null).cancel();
            // Hiding likewise takes alpha × 250 ms, for example 250 ms from full alpha. Only the
            // end listener makes the bar INVISIBLE.
            progressBar.animate().alpha(0.0f).scaleY(0.5f).setDuration((long) (progressBar.getAlpha() * 250.0f))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }
    }

    /**
     * Requires createToolbar to have run, since it reads toolbar's context and adds to
     * contentContainer. The menu toolbar is made once and reused. Each call clears its menu and
     * lets the callback fill it through onMenuShown. Its navigation button hides the menu again.
     */
    public void setMenuCallback(MenuCallback callback) {
        menuCallback = callback;
        if (menuToolbar == null) {
            menuToolbar = new Toolbar(toolbar.getContext());
            menuToolbar.setOverflowIcon(AppCompatResources.getDrawable(toolbar.getContext(), R.drawable.ic_more_overflow_white));
            menuToolbar.setBackgroundColor(0xFF6D6D6D);
            menuToolbar.setOnMenuItemClickListener(this);
            menuToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideMenu();
                }
            });
            menuToolbar.setNavigationIcon(new TintedIconDrawable(0xFFFFFFFF));
            menuToolbar.bringToFront();
            FrameLayout.LayoutParams marginLayoutParams = LayoutParamsFactory.createFrame(-1, -2);
            // Uses the same top-margin rule as the main toolbar so the two overlap exactly, and
            // updateLayout keeps them in step later.
            marginLayoutParams.topMargin = shown ? IntentHelper.statusBarHeight : 0;
            contentContainer.addView(menuToolbar, marginLayoutParams);
        }
        if (CoreReceivers.ReceiverFlags.FlagsHolder.isStatusBarTranslucent()) {
            // With a translucent status bar, the scrim takes the same color as the menu toolbar's
            // background. hideMenu restores the scrim color.
            scrim.setBackgroundColor(0xFF6D6D6D);
        }
        menuToolbar.setVisibility(View.VISIBLE);
        active = true;
        menuToolbar.getMenu().clear();
        if (callback != null) {
            callback.onMenuShown(menuToolbar);
        }
    }

    public static ProgressBar getProgressBar(ToolbarController toolbarController) {
        return toolbarController.progressBar;
    }

    /**
     * Does nothing before the views exist or while the toolbar cannot be shown. A missing scrim is
     * created here; this happens when createToolbar ran while canShowToolbar was false and the
     * lock was set later.
     */
    public void updateLayout() {
        if (contentContainer == null || !canShowToolbar()) {
            return;
        }
        ViewGroup.MarginLayoutParams toolbarMarginParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        toolbarMarginParams.topMargin = shown ? IntentHelper.statusBarHeight : 0;
        toolbar.setLayoutParams(toolbarMarginParams);
        if (menuToolbar != null) {
            ViewGroup.MarginLayoutParams menuMarginParams = (ViewGroup.MarginLayoutParams) menuToolbar.getLayoutParams();
            menuMarginParams.topMargin = shown ? IntentHelper.statusBarHeight : 0;
            menuToolbar.setLayoutParams(menuMarginParams);
        }
        if (scrim == null) {
            createScrim(contentContainer.getContext());
        }
        if (shown) {
            ViewGroup.MarginLayoutParams scrimLayoutParams = (ViewGroup.MarginLayoutParams) scrim.getLayoutParams();
            // The scrim height is reset to the current status bar height only while shown.
            scrimLayoutParams.height = IntentHelper.statusBarHeight;
            scrim.setLayoutParams(scrimLayoutParams);
        }
        scrim.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
