/*
 * A TRACKER_ERROR warning that carries an array of TransferWarningTrackerInfo entries. create
 * passes the array through as given, so the caller and the warning share it.
 */
package com.ralvovio.synccore

class TransferWarningTracker(
    id: Int,
    time: Long,
    count: Long,
    val info: Array<TransferWarningTrackerInfo>
) : TransferWarning(id, TransferWarning.WarningType.TRACKER_ERROR, time, count) {
    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            id: Int,
            time: Long,
            count: Long,
            info: Array<TransferWarningTrackerInfo>
        ): TransferWarningTracker {
            return TransferWarningTracker(
                id,
                time,
                count,
                info
            )
        }
    }
}
