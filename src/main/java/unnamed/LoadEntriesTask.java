/*
 * Asks the fragment for data on its visible rows; scheduleLoad posts it after a one-second
 * debounce.
 */
package unnamed;

public class LoadEntriesTask extends FolderFilesFragment.GuardedRunnable {
    public final FolderFilesFragment fragment;

    public LoadEntriesTask(FolderFilesFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onRun() {
        fragment.loadVisibleEntries();
    }
}
