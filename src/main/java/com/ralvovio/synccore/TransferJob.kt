/*
 * Extends BaseTransfer with a job's type, state, expiration and finish times, and its first file
 * name and entries. update copies these fields from another TransferJob, but only after the base
 * class accepts the update. completeTime picks one of the base completion values depending on the
 * job type.
 */
package com.ralvovio.synccore

class TransferJob(
    baseTransfer: BaseTransfer,
    var jobType: TransferJobType,
    var jobState: TransferJobState,
    var expirationTime: Long,
    var finishTime: Long,
    var firstFileName: String,
    var firstEntries: Array<SyncEntry>?
) : BaseTransfer(baseTransfer) {

    val completeTime: Long
        get() = if (jobType == TransferJobType.FILES_SLAVE) {
            // Only FILES_SLAVE uses firstSyncCompleted. Every other type, including MAX_TYPE,
            // falls through to totalLastSyncCompleted.
            firstSyncCompleted
        } else totalLastSyncCompleted

    /**
     * Returns true only when super.update succeeds and new is a TransferJob. When super.update
     * returns false, this class's fields are left untouched.
     */
    override fun update(`new`: Any): Boolean {
        if (super.update(`new`)) {
            val update = `new` as? TransferJob
            val ok = if (update != null) {
                this.jobType = update.jobType
                this.jobState = update.jobState
                this.expirationTime = update.expirationTime
                this.finishTime = update.finishTime
                this.firstFileName = update.firstFileName
                // This assigns the same array reference, so both jobs then share one firstEntries
                // array.
                this.firstEntries = update.firstEntries
                true
            } else {
                false
            }

            if (ok) {
                return true
            }
        }

        return false
    }

    enum class TransferJobType {
        MASTER_SINGLE,
        MASTER_CONTINUOUS,
        SLAVE,
        SCRIPT_ONLY,
        FILES_MASTER,
        FILES_SLAVE,
        MAX_TYPE
    }

    enum class TransferJobState {
        INVALID,
        WAITING_COMMIT,
        EXECUTING_PRE_SCRIPT,
        WORKING,
        CLEANING_UP,
        WAITING_SCRIPT_EXECUTION,
        EXECUTING_POST_SCRIPT,
        SEEDING,
        EXECUTING_COMPLETE_SCRIPT,
        ARCHIVING_LOGS,
        COMPLETED,
        EXPIRED,
        CRITICAL_ERROR,
        STATE_VERSION
    }

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            baseTransfer: BaseTransfer,
            type: Int,
            state: Int,
            expirationTime: Long,
            finishTime: Long,
            firstFileName: String,
            firstEntries: Array<SyncEntry>?
        ): TransferJob {
            // type and state are ordinals, so type 5 gives FILES_SLAVE and state 10 gives
            // COMPLETED. Out-of-range values throw ArrayIndexOutOfBoundsException.
            return TransferJob(
                baseTransfer,
                TransferJobType.values()[type],
                TransferJobState.values()[state],
                expirationTime,
                finishTime,
                firstFileName,
                firstEntries
            )
        }
    }
}
