package unnamed

object PreferencesManager {
    /** How long the core sleeps between checks; value is the stored preference. */
    enum class CheckInterval(val value: Int, val minutes: Int) {
        Always(0, 0), Default(1, 15), Long(2, 60), Never(3, 0);

        companion object {
            fun fromValue(value: Int): CheckInterval? = entries.firstOrNull { it.value == value }
        }
    }
}
