package unnamed

object PreferencesManager {
    /** How long the core sleeps between checks; value is the stored preference. */
    enum class CheckInterval(val value: Int, val minutes: Int) {
        Always(0, 0), Default(1, 15), Long(2, 60), Never(3, 0);

        /** "15 minutes", "1 hour"; Always and Never by name. */
        override fun toString(): String = if (minutes == 0) name else if (minutes < 60) "$minutes minutes" else "${minutes / 60} hour"

        companion object {
            fun fromValue(value: Int): CheckInterval? = entries.firstOrNull { it.value == value }

            /** The picker's choices: Always only while charging, Never only on battery. */
            fun availableIntervals(charging: Boolean): List<CheckInterval> = entries.filter { it != (if (charging) Never else Always) }
        }
    }
}
