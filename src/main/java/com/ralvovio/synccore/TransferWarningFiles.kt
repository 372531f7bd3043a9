/*
 * Extends TransferWarning with a first file name and a list of file names.
 */
package com.ralvovio.synccore

open class TransferWarningFiles(
    id: Int,
    warningType: TransferWarning.WarningType,
    time: Long,
    count: Long,
    val firstFileName: String,
    val files: Array<String>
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
        ): TransferWarningFiles {
            // create always sets files to an empty array. It maps warningType by ordinal, so 1
            // gives CONFLICT, and values outside 0..11 throw ArrayIndexOutOfBoundsException.
            return TransferWarningFiles(
                id,
                TransferWarning.WarningType.values()[warningType],
                time,
                count,
                firstFileName,
                emptyArray()
            )
        }
    }
}
