package unnamed

/** Base of NamedItemMap; its subclasses use none of its members. */
open class ItemContainer

/** An entry of NamedItemMap, stored under its name. */
class NamedItem
