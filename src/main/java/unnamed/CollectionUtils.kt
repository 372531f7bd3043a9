package unnamed

/** Base of LifecycleBase; its subclasses use none of its members. */
public open class CollectionUtils
