package com.ralvovio.synccore

/**
 * Space a transfer takes: what is stored on this device and the whole folder. The no-argument
 * form is all zeros.
 */
data class TransferSize(
    val currentCapacityOnDisk: Capacity = Capacity(0, 0),
    val totalFolderCapacity: Capacity = Capacity(0, 0)
) {

    /**
     * A size in bytes with the number of files it holds.
     */
    data class Capacity(val size: Long, val files: Int)

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            localSize: Long,
            localFiles: Int,
            totalSize: Long,
            totalFiles: Int
        ): TransferSize {
            return TransferSize(Capacity(localSize, localFiles), Capacity(totalSize, totalFiles))
        }
    }
}
