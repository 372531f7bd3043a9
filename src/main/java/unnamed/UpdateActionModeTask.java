/*
 * Calls updateActionMode(false), refreshing toolbar progress and the empty view;
 * requestActionModeUpdate and RefreshListTask post it.
 */
package unnamed;

public class UpdateActionModeTask extends FolderFilesFragment.GuardedRunnable {
    public final FolderFilesFragment fragment;

    public UpdateActionModeTask(FolderFilesFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onRun() {
        fragment.updateActionMode(false);
    }
}
