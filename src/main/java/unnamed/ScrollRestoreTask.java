/*
 * Scrolls to the first visible row saved for the current path, or to the top when none was saved.
 */
package unnamed;

public class ScrollRestoreTask extends FolderFilesFragment.GuardedRunnable {
    public final FolderFilesFragment fragment;

    public ScrollRestoreTask(FolderFilesFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onRun() {
        fragment.layoutManager.scrollToPositionWithOffset(fragment.scrollPositions.get(fragment.currentPath.hashCode(), 0), 0);
    }
}
