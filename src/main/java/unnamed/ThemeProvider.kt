/*
 * Maps LIGHT to DefaultThemeColors and DARK to DarkThemeConfig, with an exhaustive when.
 */
package unnamed

class ThemeProvider {
    companion object {
        fun getInstance(style: Theme): ThemeColors =
            when(style) {
                Theme.LIGHT -> DefaultThemeColors
                Theme.DARK -> DarkThemeConfig
            }
    }
}
