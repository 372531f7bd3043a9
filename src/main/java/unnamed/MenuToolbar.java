/*
 * Contract for a toolbar-like widget, letting callers attach and query its action menu and
 * overflow state, collapse an expanded action view, set its icon, and hand it the window title and
 * callback.
 */
package unnamed;

import android.view.Menu;
import android.view.Window;
import androidx.appcompat.view.menu.MenuPresenter;

public interface MenuToolbar {
    boolean canShowOverflowMenu();

    void collapseActionView();

    boolean hasExpandedActionView();

    boolean hasIcon();

    boolean hasLogo();

    boolean isOverflowMenuShowing();

    void setIcon(int resId);

    void setMenu(Menu menu, MenuPresenter.Callback callback);

    void setMenuPrepared();

    void setWindowCallback(Window.Callback callback);

    void setWindowTitle(CharSequence title);
}
