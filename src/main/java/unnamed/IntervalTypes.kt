package unnamed

import android.content.Context

/** The app's own preferences (file "app_preferences"). */
object IntervalTypes {
    private lateinit var store: SharedPrefsStore

    @JvmStatic
    fun init(context: Context) {
        store = SharedPrefsStore(context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE))
    }

    @JvmStatic fun getBoolean(key: String, defaultValue: Boolean) = store.getBoolean(key, defaultValue)
    @JvmStatic fun putBoolean(key: String, value: Boolean) = store.putBoolean(key, value)
    @JvmStatic fun getString(key: String, defaultValue: String?) = store.getString(key, defaultValue)
    @JvmStatic fun putString(key: String, value: String?) = store.putString(key, value)

    /** Before Android 8 the service runs in the foreground only when this is set. */
    @JvmStatic fun isForegroundRequired() = getBoolean("foreground_required", false)
    @JvmStatic fun isForegroundAllowed() = getBoolean("foreground_allowed", true)
    @JvmStatic fun isMobileAllowed() = getBoolean("use_mobile_data", true)

    /** The folder last chosen in the folder picker (FileListFragment2). */
    @JvmStatic fun setLastFolderPath(path: String?) = putString("last_folder_path", path)

    /** The app is in use: its notification then has a higher priority. */
    @JvmStatic fun isActive() = AppForeground.getInstance().isInForeground

    /** Search with the older whole-phrase filter (LegacyEntryFilter). */
    @JvmStatic fun isLegacyEnabled() = getBoolean("legacy_search", false)
}
