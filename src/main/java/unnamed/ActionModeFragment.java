package unnamed;

/**
 * A screen whose toolbar turns into a selection menu (the action mode) while items are selected.
 */
public abstract class ActionModeFragment extends BaseFragment implements EventDispatcher.EventListener,
        androidx.appcompat.widget.Toolbar.OnMenuItemClickListener {

    /** The selection menu, shown over the toolbar by ToolbarController. */
    public class ActionMode {
        /** While false, start does nothing: there is nothing to select. */
        public boolean selectionAvailable = true;

        public boolean isActive() {
            return getToolbarController() != null && getToolbarController().isActive();
        }

        public void start(ToolbarController.MenuCallback callback) {
            if (selectionAvailable && getToolbarController() != null) {
                getToolbarController().setMenuCallback(callback);
            }
        }

        public void finish() {
            if (isActive()) {
                getToolbarController().hideMenu();
            }
        }

        public void setTitle(CharSequence title) {
            if (isActive()) {
                getToolbarController().setTitle(title);
            }
        }

        public void setSelectionAvailable(boolean available) {
            selectionAvailable = available;
            if (!available) {
                finish();
            }
        }
    }

    public final ActionMode actionMode = new ActionMode();

    public ActionMode getActionMode() {
        return actionMode;
    }

    /** Called when the search item is opened; the selection menu is closed first. */
    public void onShowSearch() {
        actionMode.finish();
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
