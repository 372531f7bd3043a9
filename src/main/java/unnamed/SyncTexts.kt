/*
 * Builds user-facing strings from the app context's resources: transfer speeds, a backup size
 * summary and folder display names.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.text.SpannableStringBuilder
import com.ralvovio.syncbase.R
import com.ralvovio.synccore.SyncFolder
import com.ralvovio.synccore.TransferSize
import java.io.File

object SyncTexts {
    val langId: String
        get() = SyncAppHolder.getAppContext().getString(R.string.lang_id)

    fun speedString(up: Long, down: Long): CharSequence {
        // Download is passed before upload as format arguments, which is the reverse of the
        // parameter order.
        return SyncAppHolder.getAppContext().getString(R.string.speed_string_nl, DeviceUtils.readableFileSize(down), DeviceUtils.readableFileSize(up))
    }

    fun arrowSpeedText(up: Long, down: Long): CharSequence {
        return SpannableStringBuilder()
                .appendIconOf(StatusIcon.ARROW_DOWN).appendText(" ${DeviceUtils.readableFileSize(down)}/s   ")
                .appendIconOf(StatusIcon.ARROW_UP).appendText(" ${DeviceUtils.readableFileSize(up)}/s")
    }

    fun backupSummary(cap: TransferSize.Capacity): String {
        // The plural word is chosen by the file count and appended after a space.
        return SyncAppHolder.getAppContext().getString(R.string.backup_files_mask, DeviceUtils.readableFileSize(cap.size), cap.files.toString()) +
                " " +
                SyncAppHolder.getAppContext().resources.getQuantityString(R.plurals.files_count, cap.files)
    }

    fun folderDisplayName(syncFolder: SyncFolder, context: Context): String {
        var name: String

        name = if (syncFolder.isContentFolder) {
            DeviceUtils.getFileNameFromUri(Uri.parse(Uri.decode(StorageFile.trimSeparators(syncFolder.path, true))))
        } else {
            syncFolder.path
        }

        // Keeps only the last path segment; for example, /storage/0/DCIM becomes DCIM.
        name = File(name).name

        // Only backup folders whose last segment is exactly DCIM, matched case-sensitively, get
        // the camera backup label.
        if (syncFolder.isBackup && name == "DCIM") {
            name = context.getString(R.string.camera_backup)
        }

        return name
    }
}
