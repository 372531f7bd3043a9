package unnamed

/** The key an entry collection is kept under in TaskRegistry. */
interface SearchRequestId
