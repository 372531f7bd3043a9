package unnamed

import com.ralvovio.synccore.SyncTreeSorting

/**
 * Fixes both leading TreeConfig flags to false; only the sort mode varies.
 */
open class SortedTreeConfig(sortMode: SyncTreeSorting) : TreeConfig(
    false,
    false,
    /* sortMode = */ sortMode
)
