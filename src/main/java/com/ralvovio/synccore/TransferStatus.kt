package com.ralvovio.synccore

/**
 * Decoded by ordinal in BaseTransfer.create, so the order must stay fixed and new statuses belong
 * at the end (TransferStatusText handles every constant).
 */
enum class TransferStatus {
    NONE,
    PAUSED,
    SYNCING,
    NEVER_CONNECTED,
    STOPPED,
    SENDING,
    RECEIVING,
    NOPEERS,
    SYNCED,
    INCOMPLETED,
    PENDING,
    INVALID,
    ABORTED
}
