package unnamed

/** The key of a folder tree's listing (a transfer node, or a search in one). */
interface SyncKey : SearchRequestId
