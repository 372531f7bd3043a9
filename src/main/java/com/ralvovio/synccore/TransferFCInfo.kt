/*
 * Holds a mutable snapshot of one path's status: its Type, loading and indexing flags, file
 * counts, disk I/O queue and tree sizes, a file-system error count and per-priority queue sizes.
 * The companion factory receives the type as an integer and converts it to Type.
 */
package com.ralvovio.synccore

@Suppress("UNUSED")
class TransferFCInfo(
    var path: String,
    var type: Type,
    var loaded: Boolean,
    var indexing: Boolean,
    var remoteIndexing: Boolean,
    var indexingNewFiles: Boolean,
    var remoteFilesToProcess: Int,
    var invalidatedFiles: Int,
    var diskIOQueueSize: Long,
    var treeAllocatedSize: Long,
    var fsErrorsNumber: Int,
    var queuesSize: TransferQueuesSize
) {

    /**
     * create maps integers to these constants by position, so reordering or inserting entries
     * changes how incoming values are read.
     */
    enum class Type {
        FOLDER_RW,
        FOLDER_RO,
        FOLDER_VIRTUAL,
        FOLDER_VIRTUAL_RO,
        FOLDER_MOBILE_BACKUP,
        FOLDER_ARCHIVE,
    }

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            path: String,
            type: Int,
            loaded: Boolean,
            indexing: Boolean,
            remoteIndexing: Boolean,
            indexingNewFiles: Boolean,
            remoteFilesToProcess: Int,
            invalidatedFiles: Int,
            diskIOQueueSize: Long,
            treeAllocatedSize: Long,
            fsErrorsNumber: Int,
            queuesSize: TransferQueuesSize
        ): TransferFCInfo {
            // type is an ordinal, so 0 gives FOLDER_RW and 5 gives FOLDER_ARCHIVE. Values outside
            // 0..5 throw ArrayIndexOutOfBoundsException.
            return TransferFCInfo(
                path,
                Type.values()[type],
                loaded,
                indexing,
                remoteIndexing,
                indexingNewFiles,
                remoteFilesToProcess,
                invalidatedFiles,
                diskIOQueueSize,
                treeAllocatedSize,
                fsErrorsNumber,
                queuesSize
            )
        }
    }
}
