/*
 * Holds one DownloadsSyncFolder, created when the object is first accessed, and returns it.
 */
package unnamed

object ServiceLocator {
	private val instance = DownloadsSyncFolder()

	fun getInstance(): DownloadsSyncFolder {
		return instance
	}
}
