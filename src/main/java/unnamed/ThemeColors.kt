package unnamed

/** The colours, styles and icons of a Theme. */
interface ThemeColors {
    val textColor: Int
    val accentStyle: Int
    val backIcon: Int
    val overflowIcon: Int
    val accentColor: Int
    val backgroundColor: Int
}
