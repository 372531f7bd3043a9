package unnamed;

/**
 * A screen whose toolbar turns into a selection menu (the action mode) while items are selected.
 */
public abstract class ActionModeFragment extends BaseFragment implements EventDispatcher.EventListener,
        androidx.appcompat.widget.Toolbar.OnMenuItemClickListener {

    /** The selection menu (start: setMenuCallback, finish: hideMenu), shown over the toolbar. */
    public ToolbarController getActionMode() {
        return getToolbarController();
    }

    /** Called when the search item is opened; the selection menu is closed first. */
    public void onShowSearch() {
        if (getActionMode().isActive()) {
            getActionMode().hideMenu();
        }
    }

    public void closeScreen() {
        close();
    }

    /** True while the screen has its view, so posted work can still touch it. */
    public boolean isAttachedToScreen() {
        return getView() != null && getActivity() != null;
    }

    public boolean isInForeground() {
        return isResumed();
    }

    /** Runs before the view is created; false keeps the screen from opening. */
    public boolean onCreate(MainActivityBase activity) {
        return true;
    }

    @Override
    public boolean onAttach(MainActivityBase activity) {
        return super.onAttach(activity) && onCreate(activity);
    }

    @Override
    public void onEvent(int event, Object... args) {
    }
}
