package unnamed

/** What happened in a table: a row was clicked, or a row's switch changed (its state is the first data value). */
enum class TableEventType { CLICK, CHECKED }
