package unnamed

/** The parameters an entry collection was built with. */
interface SyncParams
