package unnamed

/**
 * What a table's sections and rows share: its colours, read as `theme` (or `colors`).
 */
class TableContext(val theme: TableTheme = TableTheme()) {
    val colors get() = theme
    val backgroundColor get() = theme.backgroundColor
}

/** The colours of a table, as ARGB ints. */
class TableTheme(
    val backgroundColor: Int = 0xFFFFFFFF.toInt(),
    val titleColor: Int = 0xFF212121.toInt(),
    val subtitleColor: Int = 0xFF757575.toInt(),
    val valueTextColor: Int = 0xFF9E9E9E.toInt(),
    val defaultTextColor: Int = 0xFF212121.toInt(),
    val textColor: Int = 0xFF757575.toInt(),
    val separatorColor: Int = 0xFFE0E0E0.toInt(),
    val dividerColor: Int = 0xFFE0E0E0.toInt(),
    val headerTextColor: Int = 0xFF616161.toInt(),
    val footerTextColor: Int = 0xFF757575.toInt(),
    val accent: Int = 0xFF0097EE.toInt(),
    val primary: Int = 0xFF212121.toInt()
)
