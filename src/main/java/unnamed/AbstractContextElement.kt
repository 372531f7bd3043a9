package unnamed

import kotlin.coroutines.CoroutineContext

// Context element that only supplies its key; the remaining members come from the interface defaults
abstract class AbstractContextElement(
    override val key: CoroutineContext.Key<*>
) : CoroutineContext.Element
