/*
 * Holds every setting handed to the native core when it starts: working, temp, download, profile
 * and home directories, the UI and Android versions, device name, local IP, locale, the logcat
 * switch, the callback object, the move flag and extra arguments. The data class's generated
 * equality would compare the coreArgs array by reference, so equals and hashCode are written out
 * by hand and check each field in the same order.
 */
package com.ralvovio.synccore

data class CoreParams(
		var workingDirectory: String,
		var tempDirectory: String,

		var defaultDownloadDirectory: String,
		var defaultUserProfileDir: String,
		var defaultHomeDir: String,

		var uiVersion: String,
		var androidVersion: String,
		var deviceName: String,
		var localIP: String,
		var locale: String,

		var useLogcat: Boolean,

		var callbacks: ServiceCallbacks,
		var moveSupported: Boolean,

		var coreArgs: Array<String>
) {

	// coreArgs is compared and hashed by content
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// Requires the exact same runtime class, so the cast on the next line cannot fail.
		if (javaClass != other?.javaClass) return false

		other as CoreParams

		if (workingDirectory != other.workingDirectory) return false
		if (tempDirectory != other.tempDirectory) return false
		if (defaultDownloadDirectory != other.defaultDownloadDirectory) return false
		if (defaultUserProfileDir != other.defaultUserProfileDir) return false
		if (defaultHomeDir != other.defaultHomeDir) return false
		if (uiVersion != other.uiVersion) return false
		if (androidVersion != other.androidVersion) return false
		if (deviceName != other.deviceName) return false
		if (localIP != other.localIP) return false
		if (locale != other.locale) return false
		if (useLogcat != other.useLogcat) return false
		if (callbacks != other.callbacks) return false
		if (moveSupported != other.moveSupported) return false
		if (!coreArgs.contentEquals(other.coreArgs)) return false

		return true
	}

	override fun hashCode(): Int {
		// Each field's hash is folded in as result = 31 * result + h. For example, hashes 1 then 2
		// give 31 * 1 + 2 = 33. Because the fields match those in equals, equal objects always get
		// equal hashes.
		var result = workingDirectory.hashCode()
		result = 31 * result + tempDirectory.hashCode()
		result = 31 * result + defaultDownloadDirectory.hashCode()
		result = 31 * result + defaultUserProfileDir.hashCode()
		result = 31 * result + defaultHomeDir.hashCode()
		result = 31 * result + uiVersion.hashCode()
		result = 31 * result + androidVersion.hashCode()
		result = 31 * result + deviceName.hashCode()
		result = 31 * result + localIP.hashCode()
		result = 31 * result + locale.hashCode()
		result = 31 * result + useLogcat.hashCode()
		result = 31 * result + callbacks.hashCode()
		result = 31 * result + moveSupported.hashCode()
		result = 31 * result + coreArgs.contentHashCode()
		return result
	}
}
