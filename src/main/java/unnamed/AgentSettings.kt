/*
 * Holds the agent's settings in a private preferences file, each exposed as a property that reads
 * with a default and writes immediately, and the companion shares one instance. Construction
 * creates the .sync folder under the app's files directory and folds an older separate host and
 * port into one host:port string.
 */
package unnamed

import android.content.Context
import java.io.File

class AgentSettings : SharedPrefsStore(SyncAppHolder.getAppContext().getSharedPreferences("agent_preferences", Context.MODE_PRIVATE)) {
	companion object: SingletonHolder<AgentSettings>({ AgentSettings() })

	val storagePath: String = SyncAppHolder.getAppContext().getFilesDir().path
	val syncPath: String

	var isAutostart: Boolean
		get() = getBoolean("autostart", true)
		set(enable) {
			putBoolean("autostart", enable)
		}

	var configFile: String?
		get() = getString("config_file", null)
		set(filePath) {
			putString("config_file", filePath)
		}

	var downloadPath: String
		get() = getString("download_path", StoragePaths.getDownloadsDirectory())!!
		set(path) {
			putString("download_path", path)
		}

	var isWakelock: Boolean
		get() = getBoolean("wakelock", false)
		set(enabled) {
			putBoolean("wakelock", enabled)
			// event 54: a power setting changed, so the core's wake and Wi-Fi locks follow it
			EventDispatcher.getInstance().dispatch(54)
		}

	/**
	 * Two keys back this value, and a port of -1 means no address, so assigning null writes a null
	 * host and -1.
	 */
	var serverAddress: Pair2<String, Int>?
		get() {
			val host = getString("serverAddress", null) ?: return null
			val port = getInt("serverPort", -1)
			return if (port == -1) null else Pair2(host, port)
		}
		set(address) {
			putString("serverAddress", address?.first)
			putInt("serverPort", if (address == null) -1 else address.second)
		}

	var serverAddressString: String?
		get() = getString("serverAddressString", null)
		set(address) {
			putString("serverAddressString", address)
		}

	var isCrashReporting: Boolean
		get() = getBoolean("crash_reporting", true)
		set(enabled) {
			putBoolean("crash_reporting", enabled)
		}

	init {
		val syncFolder = File(storagePath, ".sync")
		syncFolder.mkdirs()
		syncPath = syncFolder.path
		// migrate
		val addr = serverAddress
		if (addr != null) {
			serverAddressString = addr.first + ":" + addr.second
			serverAddress = null
		}
	}
}
