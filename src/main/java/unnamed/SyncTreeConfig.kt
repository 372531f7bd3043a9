package unnamed

import com.ralvovio.synccore.SyncTreeSorting

/** How a folder tree is listed: the leading flags of uSyncLib.goTo and the sort order. */
open class SyncTreeConfig(val zeroDepth: Boolean, val historyEnabled: Boolean, val sorting: SyncTreeSorting) : SyncParams
