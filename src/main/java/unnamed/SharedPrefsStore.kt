/*
 * Thin wrapper over one SharedPreferences that offers typed getters with defaults and setters that
 * each open an editor for a single key.
 */
package unnamed

import android.content.SharedPreferences

open class SharedPrefsStore(protected val preferences: SharedPreferences) {

	fun getBoolean(key: String, defaultValue: Boolean): Boolean {
		return preferences.getBoolean(key, defaultValue)
	}

	fun getInt(key: String, defaultValue: Int): Int {
		return preferences.getInt(key, defaultValue)
	}

	fun getString(key: String, defaultValue: String?): String? {
		return preferences.getString(key, defaultValue)
	}

	fun putBoolean(key: String, value: Boolean) {
		val editor = preferences.edit()
		editor.putBoolean(key, value)
		// apply updates memory at once and writes to disk asynchronously, so a read right after
		// sees the new value.
		editor.apply()
	}

	fun putInt(key: String, value: Int) {
		val editor = preferences.edit()
		editor.putInt(key, value)
		editor.apply()
	}

	fun putString(key: String, value: String?) {
		val editor = preferences.edit()
		editor.putString(key, value)
		editor.apply()
	}
}
