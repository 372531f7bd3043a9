/*
 * Redraws all rows of the fragment's adapter without rebuilding its list, after the controller
 * reports updated entries.
 */
package unnamed;

public class RefreshAdapterTask extends FolderFilesFragment.GuardedRunnable {
    public final FolderFilesFragment fragment;

    public RefreshAdapterTask(FolderFilesFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onRun() {
        fragment.adapter.notifyDataSetChanged();
    }
}
