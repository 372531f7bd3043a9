/*
 * A WARNING-type BaseTransferError tagged with a WarningType and count, whose identifier is its id
 * widened to Long.
 */
package com.ralvovio.synccore

open class TransferWarning(
    val id: Int,
    val warningType: TransferWarning.WarningType,
    time: Long,
    count: Long
) : BaseTransferError(BaseTransferError.Type.WARNING, time, count) {

    override val identifier: Long
        get() = id.toLong()

    /**
     * Factories index this enum by ordinal, so keep the order fixed.
     */
    enum class WarningType {
        INVALID,
        CONFLICT,
        LOCKED_FILES,
        MODIFIED_FILES,
        TIME_DIFF,
        CANNOT_WRITE_ACL,
        NO_ONLINE_PEERS,
        NO_SOURCE,
        TRACKER_ERROR,
        INVALIDATED_FILES,
        CANNOT_READ_ACL,
        CANNOT_SET_MODIFICATION_TIME
    }
}
