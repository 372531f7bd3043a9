package unnamed

/** The colour scheme of a screen and its toolbar. */
enum class Theme { LIGHT, DARK }
