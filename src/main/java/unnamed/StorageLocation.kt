/*
 * A named storage path with an icon resource, plus factories for the app storage and the file
 * system root.
 */
package unnamed

class StorageLocation(
    val title: String,
    val path: String,
    val iconRes: Int = 2131231103
) : Identifiable {

    /**
     * Derived only from the path's hash, so two locations with the same path share an identifier
     * regardless of title.
     */
    override val identifier: Long get() {
        return path.hashCode().toLong()
    }

    companion object {
        fun applicationStorage(): StorageLocation {
            return StorageLocation("Application storage", AgentSettings.getInstance().storagePath)
        }

        fun fileSystemRoot(): StorageLocation {
            return StorageLocation("File system root", "/")
        }
    }
}
