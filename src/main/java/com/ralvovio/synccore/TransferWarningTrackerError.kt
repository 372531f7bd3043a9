/*
 * Pairs a connection protocol with a numeric error code and a description.
 */
package com.ralvovio.synccore

class TransferWarningTrackerError(
    val protocol: SyncTracker.ConnectionType,
    val code: Int,
    val description: String
) {
    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            protocol: Int,
            code: Int,
            description: String
        ): TransferWarningTrackerError {
            // protocol is an ordinal into SyncTracker.ConnectionType, and an out-of-range value
            // throws ArrayIndexOutOfBoundsException.
            return TransferWarningTrackerError(
                SyncTracker.ConnectionType.values()[protocol],
                code,
                description
            )
        }
    }
}
