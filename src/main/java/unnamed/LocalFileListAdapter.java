package unnamed;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.syncbase.FileListItem;

import java.util.Arrays;
import java.util.Comparator;

/**
 * FileListFragment2's rows: the files of one local folder as FileListItem rows, folders first. It
 * changes folder and goes up, telling its FolderListener; selected files (keyed by hashCode) show
 * as selected.
 */
public class LocalFileListAdapter extends SelectableAdapter {

    public interface FolderListener {
        void onFolderChanged(StorageFile folder);
    }

    private final SparseArray<StorageFile> selection;
    private final FolderListener listener;
    private StorageFile currentFolder;
    private StorageFile[] files = new StorageFile[0];
    private boolean selectionEnabled;

    public LocalFileListAdapter(StorageFile folder, SparseArray<StorageFile> selection, FolderListener listener) {
        this.selection = selection;
        this.listener = listener;
        changeFolder(folder);
    }

    public void changeFolder(StorageFile folder) {
        currentFolder = folder;
        StorageFile[] children = folder.listFiles();
        files = children == null ? new StorageFile[0] : children;
        Arrays.sort(files, Comparator.comparing((StorageFile f) -> !f.hasChildren())
                .thenComparing(f -> f.getName(), String.CASE_INSENSITIVE_ORDER));
        listener.onFolderChanged(folder);
    }

    /** False at the top of the storage, where there is no parent. */
    public boolean navigateUp() {
        StorageFile parent = currentFolder.getParentFile();
        if (parent == null) return false;
        changeFolder(parent);
        return true;
    }

    public StorageFile getCurrentFolder() {
        return currentFolder;
    }

    public String getCurrentPath() {
        return currentFolder.getPath();
    }

    /** With selection enabled files can be chosen; without it only folders are enabled. */
    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        notifyDataSetChanged();
    }

    public StorageFile getItem(int position) {
        return files[position];
    }

    @Override
    public int getItemCount() {
        return files.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new FileListItem(parent.getContext(),
                selectionEnabled ? FileListFragment.SelectionMode.CHOOSE_FILE : FileListFragment.SelectionMode.CHOOSE_FOLDER));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        StorageFile file = files[position];
        ((FileListItem) holder.itemView).bind(file);
        holder.itemView.setSelected(selection.get(file.hashCode()) != null);
    }
}
