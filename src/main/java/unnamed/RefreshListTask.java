/*
 * Rebuilds the adapter's list after entries change, then posts the fragment's refreshListTask so
 * toolbar progress and the empty view follow.
 */
package unnamed;

public class RefreshListTask extends FolderFilesFragment.GuardedRunnable {
    public final FolderFilesFragment fragment;

    public RefreshListTask(FolderFilesFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onRun() {
        fragment.adapter.rebuildList();
        fragment.recyclerView.post(fragment.refreshListTask);
    }
}
