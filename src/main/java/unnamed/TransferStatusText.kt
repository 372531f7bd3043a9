/*
 * Builds the styled status line for a transfer as a SpannableStringBuilder that mixes StatusIcon
 * images, plain words, transfer speeds and relative times. Sync folders are described by their
 * TransferStatus alone. Other transfer types are read as a TransferJob: a paused or stopped job
 * status takes priority, and otherwise the job state chooses the text. After the main text, an
 * error counter is added when there are errors, or else a warning counter when there are warnings.
 */
package unnamed

import android.text.SpannableStringBuilder
import com.ralvovio.synccore.BaseTransfer
import com.ralvovio.synccore.TransferJob
import com.ralvovio.synccore.TransferStatus

object TransferStatusText {
    @JvmStatic
    fun buildStatusText(transfer: BaseTransfer): CharSequence = SpannableStringBuilder().apply {
        if (transfer.type == BaseTransfer.TransferType.SYNC_FOLDER) {
            when (transfer.status) {
                TransferStatus.NONE -> append("None")
                TransferStatus.PAUSED -> appendIcon(StatusIcon.PAUSE).append("  Paused")
                TransferStatus.SYNCING -> {
                    // Both arrows are shown once the combined speed is above zero, so a direction
                    // that is idle still prints its formatted zero speed. For example, down 0 and
                    // up 2048 gives a down arrow with zero, then an up arrow with 2048.
                    if (transfer.statistics.downSpeed + transfer.statistics.upSpeed > 0)
                        appendIcon(StatusIcon.ARROW_DOWN).append(" ")
                            .append(RSyncUtils.formatFileSize(transfer.statistics.downSpeed)).append("/s")
                            .append("   ")
                            .appendIcon(StatusIcon.ARROW_UP).append(" ")
                            .append(RSyncUtils.formatFileSize(transfer.statistics.upSpeed)).append("/s")
                    else append("Syncing")
                }
                TransferStatus.NEVER_CONNECTED -> append("Never connected")
                TransferStatus.STOPPED -> append("Stopped")
                // Sending and receiving each show only their own direction's speed, and fall back
                // to a plain word when that speed is zero.
                TransferStatus.SENDING ->
                    if (transfer.statistics.upSpeed > 0)
                        appendIcon(StatusIcon.ARROW_UP).append(" ")
                            .append(RSyncUtils.formatFileSize(transfer.statistics.upSpeed)).append("/s")
                    else append("Sending")
                TransferStatus.RECEIVING ->
                    if (transfer.statistics.downSpeed > 0)
                        appendIcon(StatusIcon.ARROW_DOWN).append(" ")
                            .append(RSyncUtils.formatFileSize(transfer.statistics.downSpeed)).append("/s")
                    else append("Receiving")
                TransferStatus.NOPEERS -> append("No peers")
                // This status has three outcomes. A positive lastSyncCompleted gives a check icon
                // and the relative time of that value multiplied by 1000.
                TransferStatus.SYNCED -> {
                    if (transfer.statistics.lastSyncCompleted > 0)
                        appendIcon(StatusIcon.CHECK).append("  ")
                            .append(
                                RSyncUtils.formatRelativeDateTime(
                                    SyncAppHolder.getAppContext(),
                                    transfer.statistics.lastSyncCompleted * 1000
                                )
                            )
                    else if (transfer.statistics.dataTransferred() > 0)
                        // There is no completion time but some data has moved, so the text is
                        // "Almost synced". With neither, the text is "Never synced".
                        append("Almost synced")
                    else append("Never synced")
                }
                TransferStatus.INCOMPLETED -> append("Incompleted")
                TransferStatus.PENDING -> append("Pending")
                TransferStatus.INVALID -> append("Invalid")
                TransferStatus.ABORTED -> append("Aborted")
            }
        } else {
            // Every transfer type other than SYNC_FOLDER is read as a job from here on.
            val job = transfer.asJob

            // PAUSED and STOPPED on the job status are checked first and override whatever the job
            // state is.
            if (job.status == TransferStatus.PAUSED) appendIcon(StatusIcon.PAUSE).append("  Paused")
            else if (job.status == TransferStatus.STOPPED) append("Stopped")
            else {
                when (job.jobState) {
                    TransferJob.TransferJobState.ARCHIVING_LOGS -> append("Archiving logs")
                    TransferJob.TransferJobState.WAITING_COMMIT -> {
                        // Only SLAVE and FILES_SLAVE jobs whose transfer is sending, receiving or
                        // syncing show live speeds while waiting for commit. Every other
                        // combination shows "Loading metadata".
                        if ((job.jobType == TransferJob.TransferJobType.SLAVE || job.jobType == TransferJob.TransferJobType.FILES_SLAVE)
                            && (transfer.status == TransferStatus.SENDING
                                    || transfer.status == TransferStatus.RECEIVING
                                    || transfer.status == TransferStatus.SYNCING)
                        ) {
                            val downSpeed = transfer.statistics.downSpeed
                            val upSpeed = transfer.statistics.upSpeed
                            // Unlike the sync folder case, only the directions with a positive
                            // speed are printed. The three-space gap goes in only when both
                            // directions are printed.
                            if (downSpeed + upSpeed == 0L)
                                append("Working")
                            else {
                                if (downSpeed > 0) {
                                    appendIcon(StatusIcon.ARROW_DOWN).append(" ")
                                        .append(RSyncUtils.formatFileSize(downSpeed)).append("/s")
                                }
                                if (upSpeed > 0) {
                                    if (downSpeed > 0) append("   ")
                                    appendIcon(StatusIcon.ARROW_UP).append(" ")
                                        .append(RSyncUtils.formatFileSize(upSpeed)).append("/s")
                                }
                            }
                        } else append("Loading metadata")
                    }
                    TransferJob.TransferJobState.EXECUTING_COMPLETE_SCRIPT -> {
                        // The four script states share one pattern: SCRIPT_ONLY jobs get just the
                        // words, and all other job types get a script icon in front.
                        if (job.jobType != TransferJob.TransferJobType.SCRIPT_ONLY)
                            appendIcon(StatusIcon.SCRIPT).append(" ")
                        append("Executing complete script")
                    }
                    TransferJob.TransferJobState.EXECUTING_PRE_SCRIPT -> {
                        if (job.jobType != TransferJob.TransferJobType.SCRIPT_ONLY)
                            appendIcon(StatusIcon.SCRIPT).append(" ")
                        append("Executing pre script")
                    }
                    TransferJob.TransferJobState.EXECUTING_POST_SCRIPT -> {
                        if (job.jobType != TransferJob.TransferJobType.SCRIPT_ONLY)
                            appendIcon(StatusIcon.SCRIPT).append(" ")
                        append("Executing post script")
                    }
                    TransferJob.TransferJobState.WAITING_SCRIPT_EXECUTION -> {
                        if (job.jobType != TransferJob.TransferJobType.SCRIPT_ONLY)
                            appendIcon(StatusIcon.SCRIPT).append(" ")
                        append("Waiting script execution")
                    }
                    // SEEDING and WORKING share the same speed text: "Working" when both speeds
                    // are zero, otherwise an arrow and speed for each direction that is moving.
                    TransferJob.TransferJobState.SEEDING,
                    TransferJob.TransferJobState.WORKING -> {
                        val downSpeed = transfer.statistics.downSpeed
                        val upSpeed = transfer.statistics.upSpeed
                        if (downSpeed + upSpeed == 0L)
                            append("Working")
                        else {
                            if (downSpeed > 0) {
                                appendIcon(StatusIcon.ARROW_DOWN).append(" ")
                                    .append(RSyncUtils.formatFileSize(downSpeed)).append("/s")
                            }
                            if (upSpeed > 0) {
                                if (downSpeed > 0) append("   ")
                                appendIcon(StatusIcon.ARROW_UP).append(" ")
                                    .append(RSyncUtils.formatFileSize(upSpeed)).append("/s")
                            }
                        }
                    }
                    // An aborted job shows its expirationTime and any other job shows its
                    // finishTime, each multiplied by 1000 before formatting. A time of zero or
                    // less leaves only "Aborted " or "Finished " with a trailing space.
                    TransferJob.TransferJobState.COMPLETED,
                    TransferJob.TransferJobState.EXPIRED -> {
                        if (job.status == TransferStatus.ABORTED)
                            append("Aborted ").append(
                                if (job.expirationTime > 0) RSyncUtils.formatRelativeDateTime(
                                    SyncAppHolder.getAppContext(),
                                    job.expirationTime * 1000
                                ) else ""
                            )
                        else
                            append("Finished ").append(
                                if (job.finishTime > 0) RSyncUtils.formatRelativeDateTime(
                                    SyncAppHolder.getAppContext(),
                                    job.finishTime * 1000
                                ) else ""
                            )
                    }
                    TransferJob.TransferJobState.CLEANING_UP -> append("Cleaning up")
                    TransferJob.TransferJobState.INVALID -> append("Invalid")
                    TransferJob.TransferJobState.CRITICAL_ERROR -> appendIcon(StatusIcon.ERROR).append(" Error")
                    // This state appends nothing, so the line can be empty or hold only the error
                    // or warning suffix.
                    TransferJob.TransferJobState.STATE_VERSION -> append("")
                }
            }
        }
        // Errors win over warnings and at most one counter is shown. For example, 3 errors and 5
        // warnings add three spaces, an error icon and the counter "3".
        if (transfer.errorsCount > 0)
            append("   ").appendIcon(StatusIcon.ERROR)
                .appendCounter(TextHolder(transfer.errorsCount.toString(), 0xFFE54545.toInt()))
        else if (transfer.warningsCount > 0)
            append("   ").appendIcon(StatusIcon.WARNING)
                .appendCounter(TextHolder(transfer.warningsCount.toString(), 0xFFFFA71B.toInt()))
    }
}
