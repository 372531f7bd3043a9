package unnamed

/** Told by a section when one of its rows has an event. */
interface TableChangeListener {
    fun dispatchChange(type: TableEventType, section: Int, rowBegin: Int, rowCount: Int, vararg data: Any?)
}
