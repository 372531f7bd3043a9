/*
 * Shows a folder's entries as rows, reading from a snapshot array copied out of an EntryCollection
 * rather than from the collection itself. Rebuilds asked for while paused are deferred and run
 * once when the adapter is resumed. The selection is a set of entry ids rather than positions, so
 * selected entries stay selected when a rebuild reorders rows. Row taps look up the row's current
 * position when they happen and pass it to the item listener, and getEntry turns that position
 * back into an entry.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.syncbase.ui.list.cells.FileListItemOld;
import com.ralvovio.synccore.BaseTransfer;
import com.ralvovio.synccore.SyncEntry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The rows of a folder listing: a snapshot of the entry collection's entries, with a selection
 * kept by entry id (narrowed to int) so it survives rebuilds.
 */
public class FileListAdapter extends SelectableAdapter {

    /** Adds the row's icon tap (onItemAction) and info button (onItemDetails) to the taps. */
    public interface ItemListener extends SelectableAdapter.ItemListener {
        void onItemAction(int position, View view);

        void onItemDetails(int position, View view);
    }

    public final BaseTransfer transfer;
    public final Context context;
    public final boolean dynamicHeight;
    public final FolderFilesFragment.FolderMode folderMode;

    /**
     * This is null before setEntryCollection and after release; rebuildList then produces an empty
     * list.
     */
    private EntryCollection<?, ?, SyncEntry> collection;
    /**
     * getItemCount and onBindViewHolder read only this array, so changes to the collection show
     * only after rebuildList.
     */
    private SyncEntry[] entries = new SyncEntry[0];
    /**
     * A LinkedHashSet keeps ids in the order they were first selected. An id that is toggled off
     * and on again moves to the end of getSelectedIds.
     */
    private final Set<Integer> selectedIds = new LinkedHashSet<>();
    private boolean selectionMode;
    private boolean actionMode;
    private boolean paused;
    /** A rebuild asked for while paused, run when the adapter is resumed. */
    private boolean rebuildPending;
    private int firstVisible;
    private int lastVisible;

    public FileListAdapter(BaseTransfer transfer, Context context, boolean dynamicHeight, FolderFilesFragment.FolderMode folderMode) {
        this.transfer = transfer;
        this.context = context;
        this.dynamicHeight = dynamicHeight;
        this.folderMode = folderMode;
    }

    /**
     * The raw collection is stored under the wildcard type. Setting it rebuilds at once, or marks
     * a rebuild as pending while paused.
     */
    @SuppressWarnings("unchecked")
    public void setEntryCollection(EntryCollection collection) {
        this.collection = collection;
        rebuildList();
    }

    public EntryCollection<?, ?, SyncEntry> getCollection() {
        return collection;
    }

    /** Takes a new snapshot of the collection's entries. */
    public void rebuildList() {
        if (paused) {
            rebuildPending = true;
            return;
        }
        rebuildPending = false;
        // The lambda clones the array it is given, so the rows keep their own array until the next
        // rebuild. The clone is shallow, so the entry objects themselves are shared.
        entries = collection == null ? new SyncEntry[0] : collection.withEntries(array -> array.clone());
        notifyDataSetChanged();
    }

    /** Binds every row again, so changed entry states and thumbnails show. */
    public void reloadItems() {
        notifyDataSetChanged();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        // Any number of rebuildList calls made while paused collapse into this one rebuild.
        if (!paused && rebuildPending) {
            rebuildList();
        }
    }

    public boolean isSearchActive() {
        if (collection == null) {
            return false;
        }
        // Search is active for a QueryNode id with a non-empty query, or for a
        // DFTreeSearchRequestId. Any other id counts as not searching.
        Object id = collection.getId();
        if (id instanceof QueryNode) {
            return !((QueryNode) id).getQuery().isEmpty();
        }
        return id instanceof DFTreeSearchRequestId;
    }

    public void setVisibleRange(int first, int last) {
        firstVisible = first;
        lastVisible = last;
    }

    public SyncEntry getEntry(int position) {
        // Out-of-range positions, such as NO_POSITION (-1), give null instead of throwing.
        return position >= 0 && position < entries.length ? entries[position] : null;
    }

    @Override
    public int getItemCount() {
        return entries.length;
    }

    /** On while the search view is open: rows show the folder of each match. */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so each one picks up the new actionMode flag.
     */
    public void onActionModeStarted() {
        actionMode = true;
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        SyncEntry entry = getEntry(position);
        if (entry == null) {
            return;
        }
        // Ids are narrowed to int, so two ids that agree in their low 32 bits count as the same
        // selection.
        int id = (int) entry.getId();
        // remove returns false when the id is absent, so a single call toggles the entry either
        // way.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
        notifyItemChanged(position);
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public List<Integer> getSelectedIds() {
        // Returns a copy, so changes made by the caller leave the selection unchanged.
        return new ArrayList<>(selectedIds);
    }

    /** Ends the action mode's look: nothing selected, rows back to normal. */
    public void clearSelection() {
        selectedIds.clear();
        actionMode = false;
        notifyDataSetChanged();
    }

    /**
     * paused and rebuildPending are kept, and a later rebuild gives an empty list until a new
     * collection is set.
     */
    public void release() {
        collection = null;
        entries = new SyncEntry[0];
        selectedIds.clear();
        setItemListener(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FileListItemOld item = new FileListItemOld(context, dynamicHeight, folderMode == FolderFilesFragment.FolderMode.BACKUP);
        // The position is read when the tap happens because holders are reused and rows move after
        // rebuilds. NO_POSITION, for a row that has been removed or is waiting for layout, is
        // ignored.
        item.setOnClickListener(view -> {
            int position = viewPosition(item);
            if (position != RecyclerView.NO_POSITION && getItemListener() != null) {
                getItemListener().onItemClick(position, item);
            }
        });
        item.setOnLongClickListener(view -> {
            int position = viewPosition(item);
            // Returns false when there is no position or no listener, so the long press is not
            // consumed.
            return position != RecyclerView.NO_POSITION && getItemListener() != null
                    && getItemListener().onItemLongClick(position, item);
        });
        item.setDelegate(new FileListItemOld.ItemActionListener() {
            @Override
            public void onRowClick(View view, View infoButton) {
                int position = viewPosition(item);
                // Icon and info taps reach only listeners that implement this adapter's
                // ItemListener; other listeners get only clicks and long clicks. onItemDetails
                // receives the info button, not the row.
                if (position != RecyclerView.NO_POSITION && getItemListener() instanceof ItemListener) {
                    ((ItemListener) getItemListener()).onItemAction(position, view);
                }
            }

            @Override
            public void onInfoClick(View view, View infoButton) {
                int position = viewPosition(item);
                if (position != RecyclerView.NO_POSITION && getItemListener() instanceof ItemListener) {
                    ((ItemListener) getItemListener()).onItemDetails(position, infoButton);
                }
            }
        });
        return new SelectableAdapter.ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Indexes entries directly, relying on RecyclerView passing positions below getItemCount.
        SyncEntry entry = entries[position];
        // Uses the same int narrowing as toggleSelection, so the lookups match.
        boolean selected = selectedIds.contains((int) entry.getId());
        // Selected rows go grey while the action mode is on; search mode shows where matches are.
        ((FileListItemOld) holder.itemView).bind(entry, position, selected, selected, actionMode, selectionMode);
    }
}
