/*
 * Describes a transfer error with a numeric code, message and Scope. It is reported as an
 * ERROR-type BaseTransferError with a count of 1, and its id, widened to Long, serves as the
 * identifier.
 */
package com.ralvovio.synccore

class TransferError(
    val id: Int,
    time: Long,
    val code: Int,
    val message: String,
    val scope: Scope
) : BaseTransferError(BaseTransferError.Type.ERROR, time, 1L) {

    override val identifier: Long
        get() = id.toLong()

    enum class Scope {
        INVALID,
        SYNC_MANAGER,
        ACL,
        DISK,
        DATABASE,
        MUTEX_FILE,
        TRANSFER_JOB
    }

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            id: Int,
            time: Long,
            code: Int,
            message: String,
            scope: Int
        ): TransferError {
            // The scope integer is an ordinal into Scope, so 0 gives INVALID and 6 gives
            // TRANSFER_JOB. Any value outside 0..6 throws ArrayIndexOutOfBoundsException.
            return TransferError(
                id,
                time,
                code,
                message,
                Scope.values()[scope]
            )
        }
    }
}
