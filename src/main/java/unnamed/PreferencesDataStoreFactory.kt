/*
 * Builds a preferences DataStore by passing the PREFERENCES file type to DataStoreFactory and
 * wrapping its result in PreferencesDataStore.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.CoroutineScope

object PreferencesDataStoreFactory {
	fun create(
		corruptionHandler: CorruptionHandler<Preferences>?,
		migrations: List<SuspendStore<Preferences>>,
		scope: CoroutineScope,
		produceFile: () -> File
	): DataStore<Preferences> {
		val delegate = DataStoreFactory.create(
			DataFileType.PREFERENCES,
			corruptionHandler,
			migrations,
			scope) {
			val file = produceFile()
			val fileExtension = file.extension
			val fileType = DataFileType.PREFERENCES
			// Whenever the delegate asks for the file, check throws IllegalStateException unless
			// the file's extension matches the extension PREFERENCES requires.
			check(fileExtension == fileType.fileExtension) {
				"File extension for file: $file does not match required extension for Preferences file: ${fileType.fileExtension}"
			}
			file
		}
		return PreferencesDataStore(delegate)
	}
}
