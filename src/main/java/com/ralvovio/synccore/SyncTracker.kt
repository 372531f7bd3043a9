package com.ralvovio.synccore

/**
 * A tracker the core talks to. Equality compares all fields, which CoreState relies on when it
 * compares its tracker arrays by content.
 */
data class SyncTracker(
    val address: String,
    val connectionType: ConnectionType,
    val connected: Boolean
) {

    /**
     * Protocol of a tracker connection. Decoded by ordinal (create, TransferWarningTrackerError),
     * so the order must match the core's integer codes.
     */
    enum class ConnectionType {
        UDP,
        TCP
    }

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(address: String, connectionType: Int, connected: Boolean): SyncTracker {
            // An out-of-range connectionType throws ArrayIndexOutOfBoundsException.
            return SyncTracker(address, ConnectionType.values()[connectionType], connected)
        }
    }
}
