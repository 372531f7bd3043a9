/*
 * Extends TransferWarning with a first file name only. Unlike TransferWarningFiles, it carries no
 * list of files.
 */
package com.ralvovio.synccore

class TransferWarningTree(
    id: Int,
    warningType: TransferWarning.WarningType,
    time: Long,
    count: Long,
    val firstFileName: String
) : TransferWarning(id, warningType, time, count) {

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            id: Int,
            warningType: Int,
            time: Long,
            count: Long,
            firstFileName: String
        ): TransferWarningTree {
            // warningType is mapped by ordinal, so 9 gives INVALIDATED_FILES. Values outside 0..11
            // throw ArrayIndexOutOfBoundsException.
            return TransferWarningTree(
                id,
                TransferWarning.WarningType.values()[warningType],
                time,
                count,
                firstFileName
            )
        }
    }
}
