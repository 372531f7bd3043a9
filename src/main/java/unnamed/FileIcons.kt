/*
 * Maps a file name or a file type to a drawable resource id. For a name, the type is first derived
 * through FileType.fromFileName.
 */
package unnamed

import com.ralvovio.syncbase.R

class FileIcons {
    companion object {
        fun getIconForName(name: String): Int {
            return getIconForType(FileType.fromFileName(name))
        }

        fun getIconForType(type: FileType): Int {
            return when (type) {
                FileType.Photo -> R.drawable.file_image
                FileType.Video -> R.drawable.file_video
                FileType.Music -> R.drawable.file_audio
                FileType.PDF -> R.drawable.file_pdf
                FileType.Archive -> R.drawable.file_archive
                // Text and Documents share one icon.
                FileType.Text, FileType.Documents -> R.drawable.file_doc
                FileType.Book -> R.drawable.file_book
                FileType.Code -> R.drawable.file_code
                // Unknown, and any type not listed above, fall back to the common file icon.
                FileType.Unknown -> R.drawable.file_common
                else -> R.drawable.file_common
            }
        }
    }
}
