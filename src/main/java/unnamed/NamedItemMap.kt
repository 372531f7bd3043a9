/*
 * Extends ItemContainer with a mutable map of NamedItem values keyed by String.
 */
package unnamed

class NamedItemMap : ItemContainer() {
    val items = mutableMapOf<String, NamedItem>()
}
