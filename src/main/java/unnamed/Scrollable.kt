package unnamed

/** A view that scrolls its own content. */
interface Scrollable
