package com.ralvovio.synccore

/**
 * Transfer or core-wide statistics. Speeds are bytes per second, lastSyncCompleted is in seconds
 * (0 means never). The no-argument form is all zeros; equality compares every field.
 */
data class TransferStats(
    val downSpeed: Long = 0,
    val upSpeed: Long = 0,
    val downloaded: Long = 0,
    val uploaded: Long = 0,
    val activeConnections: Int = 0,
    val lastSyncCompleted: Long = 0
) {

    /**
     * Bytes moved in both directions, e.g. 300 down and 200 up give 500.
     */
    fun dataTransferred(): Long = downloaded + uploaded

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            downSpeed: Long,
            upSpeed: Long,
            downloaded: Long,
            uploaded: Long,
            activeConnections: Int,
            lastSyncCompleted: Long
        ): TransferStats {
            return TransferStats(downSpeed, upSpeed, downloaded, uploaded, activeConnections, lastSyncCompleted)
        }
    }
}
