/*
 * Tree config with both flags false and the given sort mode.
 */
package unnamed

import com.ralvovio.synccore.SyncTreeSorting

open class SortedTreeConfig(sortMode: SyncTreeSorting) : SyncTreeConfig(
    false,
    false,
    /* sortMode = */ sortMode
)
