/*
 * Keeps sleep-check settings in agent settings and combines them with battery saver status into
 * extension settings. Setters write and then post a change event; the provider reads stored values
 * when invoked.
 */
package unnamed

object SleepCheckHolder {
    object SleepPreferences {
        private val prefs get() = AgentSettings.instance

        /** Check interval when not charging */
        var checkInterval: Int
            get() = prefs.getInt("sleep_check_interval", PreferencesManager.CheckInterval.Long.value)
            set(v) {
                prefs.putInt("sleep_check_interval", v)
                notifyChanged()
            }

        /** Check interval when charging */
        var checkIntervalCharging: Int
            get() = prefs.getInt("sleep_check_interval_charging", PreferencesManager.CheckInterval.Default.value)
            set(v) {
                prefs.putInt("sleep_check_interval_charging", v)
                notifyChanged()
            }

        var sleepEnabled: Boolean
            get() = prefs.getBoolean("sleep_enabled", true)
            set(v) {
                prefs.putBoolean("sleep_enabled", v)

                notifyChanged()
            }

        /**
         * Fired after every write, so listeners read the already stored value.
         */
        private fun notifyChanged() {
            EventDispatcher.getInstance().dispatch(96)
        }
    }

    /**
     * Each access returns a new lambda; stored intervals with no matching enum value fall back to
     * Long, even for the charging interval, whose unset default is Default.
     */
    val statusProvider: () -> CoreSleepExtension.Settings
        get() = {
            with(SleepPreferences) {
                CoreSleepExtension.Settings(
                    sleepEnabled,
                    PreferencesManager.CheckInterval.fromValue(checkInterval) ?: PreferencesManager.CheckInterval.Long,
                    PreferencesManager.CheckInterval.fromValue(checkIntervalCharging) ?: PreferencesManager.CheckInterval.Long,
                    BatterySaverHolder.statusProvider.invoke()
                )
            }
        }
}
