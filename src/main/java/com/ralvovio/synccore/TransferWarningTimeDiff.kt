/*
 * A TIME_DIFF warning that names a peer id and has its count fixed at 1. create forwards id, time
 * and peerId unchanged.
 */
package com.ralvovio.synccore

class TransferWarningTimeDiff(
    id: Int,
    time: Long,
    val peerId: String
) : TransferWarning(id, TransferWarning.WarningType.TIME_DIFF, time, 1L) {

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            id: Int,
            time: Long,
            peerId: String
        ) = TransferWarningTimeDiff(
            id,
            time,
            peerId
        )
    }
}
