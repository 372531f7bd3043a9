package com.ralvovio.synccore

/**
 * Outcome of a folder operation (add, create, rename, selective switch): the core's result code
 * and the id of the folder it concerns.
 */
class FolderEntryResult(val code: Int, val folderId: Long) {

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(code: Int, folderId: Long): FolderEntryResult {
            return FolderEntryResult(code, folderId)
        }
    }
}
