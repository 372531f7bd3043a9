/*
 * Presents a StorageFile as a local SyncEntry. Name, size, path, time and type are read from the
 * file on each call, and their setters ignore input, so those values track the file. Sync state,
 * availability, locality and progress live in fields that callers may change.
 */
package unnamed

import com.ralvovio.synccore.NodeInfo
import com.ralvovio.synccore.SyncEntry

open class LocalFileEntry
    internal constructor(private val file: StorageFile, root: StorageFile) : SyncEntry() {
    private var synced: Boolean = false
    private var progress: Int = 0
    private val syncEntryType: EntryType
    private var available: Boolean = false
    private var local: Boolean = false

    // Type and isFolder both come from hasChildren, so they always agree.
    override fun getType(): FileType {
        return if (file.hasChildren()) FileType.FOLDER else FileType.FILE
    }

    override fun getModificationTime(): Long {
        // For example, 5,500 becomes 5, dropping the remainder.
        return file.getLastModified() / 1000
    }

    override fun getName(): String {
        return file.getName()
    }

    override fun getSize(): Long {
        return file.getSize()
    }

    override fun getFullPath(): String {
        return file.getPath()
    }

    override fun getEntryType(): EntryType {
        return this.syncEntryType
    }

    override fun getNodeInfo(): NodeInfo? {
        // Folders get a NodeInfo holding zeros and their modification time; files get null.
        return if (isFolder()) NodeInfo(0L, 0L, 0, 0, 0, getModificationTime()) else null
    }

    init {
        // Fixed transfer id shared by all local entries
        transferId = 456737464L
        id = file.hashCode()
        // Path relative to the root folder
        path = StorageFile.trimSeparators(file.getPath().substring(root.getPath().length until file.getPath().length), false)
        generateCachedValues(SyncAppHolder.getAppContext())
        syncEntryType =  EntryType.LOCAL
        // The field initializers above run before this block, so these lines replace their false
        // defaults.
        available = true
        local = true
    }

    override fun isFolder(): Boolean {
        return file.hasChildren()
    }

    override fun isAvailable(): Boolean {
        return available
    }

    override fun setName(name: String) {}

    override fun setSize(size: Long) {}

    override fun setFullPath(path: String) {}

    override fun setModificationTime(modificationTime: Long) {}

    override fun setNodeInfo(nodeInfo: NodeInfo?) {}

    override fun isSync(): Boolean {
        return synced
    }

    override fun setSync(sync: Boolean) {
        this.synced = sync
    }

    override fun setAvailable(available: Boolean) {
        this.available = available
    }

    override fun isLocal(): Boolean {
        return local
    }

    override fun setLocal(local: Boolean) {
        this.local = local
    }

    override fun setProgress(progress: Int) {
        this.progress = progress
    }

    override fun getProgress(): Int {
        return progress
    }
}
