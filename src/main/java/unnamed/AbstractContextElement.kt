package unnamed

// Context element that only supplies its key; the remaining members come from the interface defaults
abstract class AbstractContextElement(
    override val key: hl2.c<*>
) : hl2.b
